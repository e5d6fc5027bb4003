/*
 * Checks that CalculationBatteryActivity builds its estimate views and opens exactly one Flurry
 * session on start, ended once the activity stops. Sessions are counted from the messages
 * FlurryAgent logs under its tag.
 */
package com.brinenex.be;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CalculationBatteryActivityTest {

	/**
	 * Counts only messages that are exactly the call name followed by this activity's simple class
	 * name, so sessions of other activities are not counted.
	 */
	private static int sessions(String message) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			if (item.msg.equals(message + " CalculationBatteryActivity")) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void showsEstimatesInsideAFlurrySession() {
		ActivityController<CalculationBatteryActivity> controller =
				Robolectric.buildActivity(CalculationBatteryActivity.class).setup();

		assertNotNull((TextView) controller.get().findViewById(R.id.tvGroup6Tab4));
		assertEquals(1, sessions("onStartSession"));
		assertEquals(0, sessions("onEndSession"));
		// setup leaves the activity resumed, so pause and stop are what should end the session.
		controller.pause().stop();
		assertEquals(1, sessions("onEndSession"));
	}
}
