/*
 * Stand-in for the MobileAppTracker attribution SDK, which can't be had here: it reports an
 * install to the log only and reaches no server.
 */
package com.mobileapptracker;

import android.content.Context;
import android.util.Log;

public class MobileAppTracker {

	private final String advertiserId;

	public MobileAppTracker(Context context, String advertiserId, String conversionKey,
			boolean debugMode, boolean allowDuplicates) {
		this.advertiserId = advertiserId;
	}

	public void trackInstall() {
		Log.d("MobileAppTracker", "trackInstall " + advertiserId);
	}
}
