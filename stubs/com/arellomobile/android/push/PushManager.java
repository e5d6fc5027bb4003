/*
 * Stand-in for the Pushwoosh push SDK, which can't be had here: onStartup registers in the log
 * only and reaches no server, so messages come only as intent extras.
 */
package com.arellomobile.android.push;

import android.content.Context;
import android.util.Log;

public class PushManager {

	private final String appId;

	public PushManager(Context context, String appId, String senderId) {
		this.appId = appId;
	}

	public void onStartup(Context context) {
		Log.d("PushManager", "onStartup " + appId);
	}
}
