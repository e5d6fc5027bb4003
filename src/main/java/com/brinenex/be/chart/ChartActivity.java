package com.brinenex.be.chart;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.brinenex.be.R;

/**
 * Charge-history screen: shows activity_main and hands its date text to the graph view.
 */
public class ChartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewGraphics2 graphics = (ViewGraphics2) findViewById(R.id.ViewGraphics2);
		graphics.initializationRes((TextView) findViewById(R.id.tvDate));
	}
}
