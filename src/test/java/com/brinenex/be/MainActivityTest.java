/*
 * Robolectric tests of MainActivity, each starting from an activity that setUp builds and takes
 * through setup. Battery broadcasts are sent through the activity and the main looper is drained,
 * so the registered receiver fills the gauge, color bars and estimate pages before views are read.
 * Other tests drive the pager buttons and the settings switch with the service it controls. They
 * also check analytics, ad and push behaviour through the log lines and toasts those libraries
 * leave.
 */
package com.brinenex.be;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinenex.be.chart.ServiceNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// A fresh activity for each test, already created, started and resumed.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * The receiver runs on the main looper, so draining it is needed before views are read.
	 */
	private void battery(Intent intent) {
		activity.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only the level extra is set; the intent carries no scale or status.
	 */
	private static Intent level(int level) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int image(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Prefix match, so a message may carry trailing detail such as an activity name or app id.
	 */
	private static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void gaugeShowsLevelBarsAndModel() {
		battery(level(37));

		assertEquals("37%", text(R.id.tvPersent));
		assertEquals(R.drawable.percent35, image(R.id.ivProgressBar));
		assertEquals("21%", text(R.id.textViewBatteryYellow));
		assertEquals("40%", text(R.id.TextViewBatteryRed));
		assertEquals("10%", text(R.id.textViewBatteryBlue));
		assertEquals("21%", text(R.id.textViewBatteryGreen));
		assertEquals(R.drawable.pd_yellow_20, image(R.id.ivBatteryYellow));
		assertEquals(R.drawable.pd_red_40, image(R.id.ivBatteryRed));
		assertEquals(R.drawable.pd_blue_10, image(R.id.ivBatteryBlue));
		assertEquals(R.drawable.pd_green_20, image(R.id.ivBatteryGreen));
		// The model line joins manufacturer and model with one space.
		assertEquals(Build.MANUFACTURER + " " + Build.MODEL, text(R.id.textViewModel));
	}

	@Test
	public void broadcastWithoutLevelShowsEmptyGauge() {
		// A level is shown first, so the broadcast without one must overwrite a shown value and
		// not merely leave the initial screen.
		battery(level(80));
		// With no EXTRA_LEVEL the level is taken as 0, giving 0% and the empty gauge image.
		battery(new Intent(Intent.ACTION_BATTERY_CHANGED));

		assertEquals("0%", text(R.id.tvPersent));
		assertEquals(R.drawable.percent0, image(R.id.ivProgressBar));
	}

	@Test
	public void estimatePagesShowTheSameBroadcast() {
		battery(level(50));

		assertEquals("02", text(R.id.tvGroup1Tab1));
		assertEquals("57 ", text(R.id.tvGroup1Tab2));
		assertEquals("06", text(R.id.tvGroup4Tab1));
		assertEquals("30", text(R.id.tvGroup4Tab2));
		// ViewPager keeps only the current page and its neighbours attached by default, so one
		// step forward is taken before looking up views on the later page.
		click(R.id.ibNext);
		assertEquals("02", text(R.id.tvGroup12Tab3));
		assertEquals("30 ", text(R.id.tvGroup12Tab4));

		// Charging times count the charge still missing.
		battery(level(80));
		assertEquals("00", text(R.id.tvGroup5Tab1));
		assertEquals("40", text(R.id.tvGroup5Tab2));
		assertEquals("24", text(R.id.tvGroup5Tab4));
	}

	@Test
	public void batteryReceiverIsRegisteredOnceAndReleasedOnDestroy() {
		// Any battery-changed intent serves to look up receivers; its level plays no part.
		Intent battery = level(50);
		// Exactly one receiver after setup, and none once destroy has run.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(battery).size());
		controller.pause().stop().destroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(battery).size());
	}

	@Test
	public void prevAndNextStepThroughThreePages() {
		// Prev on the first page stays at 0, and next on the last page stays at 2. viewPager is
		// read as a static field of MainActivity.
		click(R.id.ibPrev);
		assertEquals(0, MainActivity.viewPager.getCurrentItem());
		click(R.id.ibNext);
		assertEquals(1, MainActivity.viewPager.getCurrentItem());
		click(R.id.ibNext);
		click(R.id.ibNext);
		assertEquals(2, MainActivity.viewPager.getCurrentItem());
		click(R.id.ibPrev);
		assertEquals(1, MainActivity.viewPager.getCurrentItem());
	}

	@Test
	public void settingsSwitchStartsAndStopsTheService() {
		// Setup alone starts the notification service, because the switch is on by default, as
		// checked below.
		assertEquals(ServiceNotification.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());

		click(R.id.buttonPreferences);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreferencesScreen.class.getName(), started.getComponent().getClassName());
		// Robolectric only records started activities, so the intent is replayed into a new
		// PreferencesScreen.
		PreferencesScreen screen = Robolectric.buildActivity(PreferencesScreen.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		CheckBoxPreference box = (CheckBoxPreference) screen.findPreference("notificationCharge");
		assertTrue(box.isChecked());
		ListView list = screen.getListView();
		// A click on row 0, the notificationCharge box, toggles it as a user tap would.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertFalse(box.isChecked());

		// Pause and resume run onResume again, which now finds the switch off.
		controller.pause().resume();
		assertEquals(ServiceNotification.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		// The start made at setup was consumed above, so null means the resume queued no new
		// start.
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void createReportsInstallAndStartOpensFlurrySession() {
		// Setup runs create and start, so both the install report and the session are logged
		// before any further step.
		assertTrue(logged("MobileAppTracker", "trackInstall"));
		assertTrue(logged("FlurryAgent", "onStartSession MainActivity"));
		controller.pause().stop();
		assertTrue(logged("FlurryAgent", "onEndSession MainActivity"));
	}

	@Test
	public void interstitialShowsOnEverySecondCreation() {
		// The activity from setUp is the first creation and shows nothing. The next creation shows
		// the interstitial, and a third shows none.
		assertFalse(logged("CHARTBOOST INTERSTITIAL", "SHOWING"));
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(logged("CHARTBOOST INTERSTITIAL", "SHOWING"));
		// logged scans every entry, so the earlier SHOWING line must be cleared or it would still
		// match.
		ShadowLog.clear();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(logged("CHARTBOOST INTERSTITIAL", "SHOWING"));
	}

	@Test
	public void backShowsMoreAppsAndClosingItFinishes() {
		// With no interstitial open, the first back opens More Apps instead of leaving. The second
		// back closes it, and that finishes the activity.
		activity.onBackPressed();
		assertTrue(logged("CHARTBOOST MORE APPS", "SHOWING"));
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backFirstClosesTheInterstitial() {
		// This second creation shows the interstitial, so its back press only closes that: no More
		// Apps and no finish.
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		second.onBackPressed();
		assertFalse(logged("CHARTBOOST MORE APPS", "SHOWING"));
		assertFalse(second.isFinishing());
	}

	@Test
	public void menuItemShowsMoreApps() {
		// The menu opens More Apps directly, so a single back closes it and finishes, like the
		// second back in the test above.
		shadowOf(activity).clickMenuItem(R.id.menu_more_apps);
		assertTrue(logged("CHARTBOOST MORE APPS", "SHOWING"));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pushMessagesShowAndNewIntentIsCleared() {
		// Push data arrives as launch-intent extras; an activity built with them toasts the
		// message at creation.
		Intent launch = new Intent(activity, MainActivity.class).putExtra("PUSH_RECEIVE_EVENT", "hello");
		Robolectric.buildActivity(MainActivity.class, launch).setup();
		assertEquals("push message is hello", ShadowToast.getTextOfLatestToast());

		// newIntent hands a registration extra to the running activity. Afterward the activity's
		// intent holds no extras, so a later read of it won't see the event again.
		controller.newIntent(new Intent(activity, MainActivity.class).putExtra("REGISTER_EVENT", "id"));
		assertEquals("register", ShadowToast.getTextOfLatestToast());
		assertNull(activity.getIntent().getExtras());
	}
}
