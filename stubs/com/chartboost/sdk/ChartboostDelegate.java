/*
 * Stand-in for the Chartboost SDK's delegate, which can't be had here: the callbacks that
 * MainActivity answers.
 */
package com.chartboost.sdk;

/**
 * Chartboost calls these: should methods decide whether to request or display; did methods report
 * events.
 */
public interface ChartboostDelegate {

	boolean shouldRequestInterstitialsInFirstSession();

	boolean shouldRequestInterstitial(String location);

	boolean shouldDisplayInterstitial(String location);

	void didShowInterstitial(String location);

	void didCloseInterstitial(String location);

	void didDismissInterstitial(String location);

	void didCacheInterstitial(String location);

	void didClickInterstitial(String location);

	void didFailToLoadInterstitial(String location);

	boolean shouldRequestMoreApps();

	boolean shouldDisplayMoreApps();

	boolean shouldDisplayLoadingViewForMoreApps();

	void didCacheMoreApps();

	void didCloseMoreApps();

	void didClickMoreApps();

	void didDismissMoreApps();

	void didFailToLoadMoreApps();

	void didShowMoreApps();
}
