/*
 * Screen that shows the calculation_battery layout and wraps its visible lifetime in a Flurry
 * session, started in onStart with AppConf.flurryId and ended in onStop.
 */
package com.brinenex.be;

import android.app.Activity;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

public class CalculationBatteryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculation_battery);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, AppConf.flurryId);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
