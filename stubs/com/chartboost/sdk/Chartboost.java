/*
 * Stand-in for the Chartboost ad SDK, which can't be had here. It reaches no server and shows no
 * ad; it keeps what is cached and what is showing, and calls the delegate as the SDK would.
 */
package com.chartboost.sdk;

import android.app.Activity;

public final class Chartboost {

	private static final String DEFAULT_LOCATION = "Default";
	private static final Chartboost shared = new Chartboost();

	private ChartboostDelegate delegate;
	private boolean moreAppsCached;
	private boolean interstitialShowing;
	private boolean moreAppsShowing;

	public static Chartboost sharedChartboost() {
		return shared;
	}

	/** Binds the SDK to a new activity; whatever showed over the previous one is gone. */
	public void onCreate(Activity activity, String appId, String appSignature,
			ChartboostDelegate delegate) {
		this.delegate = delegate;
		interstitialShowing = false;
		moreAppsShowing = false;
	}

	public void startSession() {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void cacheMoreApps() {
		if (delegate.shouldRequestMoreApps()) {
			moreAppsCached = true;
			delegate.didCacheMoreApps();
		}
	}

	public boolean hasCachedMoreApps() {
		return moreAppsCached;
	}

	public void showMoreApps() {
		if (delegate.shouldDisplayMoreApps()) {
			moreAppsShowing = true;
			delegate.didShowMoreApps();
		}
	}

	public void showInterstitial() {
		if (delegate.shouldRequestInterstitial(DEFAULT_LOCATION)
				&& delegate.shouldDisplayInterstitial(DEFAULT_LOCATION)) {
			interstitialShowing = true;
			delegate.didShowInterstitial(DEFAULT_LOCATION);
		}
	}

	/** Closes what is showing and returns true, or returns false when nothing is. */
	public boolean onBackPressed() {
		if (interstitialShowing) {
			interstitialShowing = false;
			delegate.didCloseInterstitial(DEFAULT_LOCATION);
			return true;
		}
		if (moreAppsShowing) {
			moreAppsShowing = false;
			delegate.didCloseMoreApps();
			return true;
		}
		return false;
	}
}
