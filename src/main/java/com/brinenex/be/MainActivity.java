/*
 * Displays the device's battery level and a set of estimates derived from it, refreshing
 * everything whenever the system's battery-changed broadcast arrives. onCreate registers the
 * receiver, starts the analytics, ad and push SDKs, then inflates three pages whose views are
 * cached in fields and shown through a ViewPager. Each broadcast stores the level in the static
 * field level and feeds it, with fixed per-activity constants, to EstimateAlgorithm. It writes
 * hour and minute strings into the page views and picks drawables by indexing the image tables
 * with the level or with values derived from it. The Chartboost delegate, onBackPressed and the
 * options menu route the back action through a More Apps screen whose closing finishes the
 * activity.
 */
package com.brinenex.be;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.arellomobile.android.push.PushManager;
import com.brinenex.be.chart.ChartActivity;
import com.brinenex.be.chart.ServiceNotification;
import com.brinenex.be.estimate.EstimateAlgorithm;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.flurry.android.FlurryAgent;
import com.mobileapptracker.MobileAppTracker;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

	/**
	 * Raw battery level from the latest broadcast. It is static, so every instance of this
	 * activity shares it and it outlives a recreation. Within this class it is written only by the
	 * receiver, which uses it directly as an index into imagesPercent, so its value has to stay
	 * within that table's bounds.
	 */
	static int level;
	/**
	 * Static, so creating another instance of the activity replaces the pager that the click
	 * handlers use. It stays null until onCreate builds it.
	 */
	public static ViewPager viewPager;

	/**
	 * Main gauge drawables indexed directly by level, so entry n is the image shown for a reading
	 * of n. Runs of consecutive levels share one drawable, so the gauge changes in steps rather
	 * than at every level.
	 */
	int[] imagesPercent = { R.drawable.percent0, R.drawable.percent5,
			R.drawable.percent5, R.drawable.percent5, R.drawable.percent5,
			R.drawable.percent5, R.drawable.percent5, R.drawable.percent5,
			R.drawable.percent5, R.drawable.percent10, R.drawable.percent10,
			R.drawable.percent10, R.drawable.percent10, R.drawable.percent10,
			R.drawable.percent10, R.drawable.percent15, R.drawable.percent15,
			R.drawable.percent15, R.drawable.percent15, R.drawable.percent20,
			R.drawable.percent20, R.drawable.percent20, R.drawable.percent20,
			R.drawable.percent20, R.drawable.percent25, R.drawable.percent25,
			R.drawable.percent25, R.drawable.percent25, R.drawable.percent30,
			R.drawable.percent30, R.drawable.percent30, R.drawable.percent30,
			R.drawable.percent30, R.drawable.percent30, R.drawable.percent35,
			R.drawable.percent35, R.drawable.percent35, R.drawable.percent35,
			R.drawable.percent35, R.drawable.percent35, R.drawable.percent40,
			R.drawable.percent40, R.drawable.percent40, R.drawable.percent40,
			R.drawable.percent40, R.drawable.percent45, R.drawable.percent45,
			R.drawable.percent45, R.drawable.percent45, R.drawable.percent45,
			R.drawable.percent50, R.drawable.percent50, R.drawable.percent50,
			R.drawable.percent50, R.drawable.percent50, R.drawable.percent55,
			R.drawable.percent55, R.drawable.percent55, R.drawable.percent55,
			R.drawable.percent55, R.drawable.percent60, R.drawable.percent60,
			R.drawable.percent60, R.drawable.percent60, R.drawable.percent60,
			R.drawable.percent65, R.drawable.percent65, R.drawable.percent65,
			R.drawable.percent65, R.drawable.percent65, R.drawable.percent70,
			R.drawable.percent70, R.drawable.percent70, R.drawable.percent70,
			R.drawable.percent70, R.drawable.percent75, R.drawable.percent75,
			R.drawable.percent75, R.drawable.percent75, R.drawable.percent75,
			R.drawable.percent80, R.drawable.percent80, R.drawable.percent80,
			R.drawable.percent80, R.drawable.percent80, R.drawable.percent85,
			R.drawable.percent85, R.drawable.percent85, R.drawable.percent85,
			R.drawable.percent85, R.drawable.percent90, R.drawable.percent90,
			R.drawable.percent90, R.drawable.percent90, R.drawable.percent90,
			R.drawable.percent95, R.drawable.percent95, R.drawable.percent95,
			R.drawable.percent95, R.drawable.percent95, R.drawable.percent100 };

	/**
	 * Blue bar drawables, indexed by resUseStandby rather than by level. Each of the other three
	 * coloured tables is indexed the same way by its own derived value.
	 */
	int[] imagesPercentBatteryStandby = { R.drawable.pd_blue_5,
			R.drawable.pd_blue_5, R.drawable.pd_blue_5, R.drawable.pd_blue_5,
			R.drawable.pd_blue_5, R.drawable.pd_blue_5, R.drawable.pd_blue_5,
			R.drawable.pd_blue_5, R.drawable.pd_blue_5, R.drawable.pd_blue_10,
			R.drawable.pd_blue_10, R.drawable.pd_blue_10, R.drawable.pd_blue_10,
			R.drawable.pd_blue_10, R.drawable.pd_blue_10, R.drawable.pd_blue_15,
			R.drawable.pd_blue_15, R.drawable.pd_blue_15, R.drawable.pd_blue_15,
			R.drawable.pd_blue_20, R.drawable.pd_blue_20, R.drawable.pd_blue_20,
			R.drawable.pd_blue_20, R.drawable.pd_blue_20, R.drawable.pd_blue_25,
			R.drawable.pd_blue_25, R.drawable.pd_blue_25, R.drawable.pd_blue_25,
			R.drawable.pd_blue_30, R.drawable.pd_blue_30, R.drawable.pd_blue_30,
			R.drawable.pd_blue_30, R.drawable.pd_blue_30, R.drawable.pd_blue_30,
			R.drawable.pd_blue_35, R.drawable.pd_blue_35, R.drawable.pd_blue_35,
			R.drawable.pd_blue_35, R.drawable.pd_blue_35, R.drawable.pd_blue_35,
			R.drawable.pd_blue_40, R.drawable.pd_blue_40, R.drawable.pd_blue_40,
			R.drawable.pd_blue_40, R.drawable.pd_blue_40, R.drawable.pd_blue_45,
			R.drawable.pd_blue_45, R.drawable.pd_blue_45, R.drawable.pd_blue_45,
			R.drawable.pd_blue_45, R.drawable.pd_blue_50, R.drawable.pd_blue_50,
			R.drawable.pd_blue_50, R.drawable.pd_blue_50, R.drawable.pd_blue_50,
			R.drawable.pd_blue_55, R.drawable.pd_blue_55, R.drawable.pd_blue_55,
			R.drawable.pd_blue_55, R.drawable.pd_blue_55, R.drawable.pd_blue_60,
			R.drawable.pd_blue_60, R.drawable.pd_blue_60, R.drawable.pd_blue_60,
			R.drawable.pd_blue_60, R.drawable.pd_blue_65, R.drawable.pd_blue_65,
			R.drawable.pd_blue_65, R.drawable.pd_blue_65, R.drawable.pd_blue_65,
			R.drawable.pd_blue_70, R.drawable.pd_blue_70, R.drawable.pd_blue_70,
			R.drawable.pd_blue_70, R.drawable.pd_blue_70, R.drawable.pd_blue_75,
			R.drawable.pd_blue_75, R.drawable.pd_blue_75, R.drawable.pd_blue_75,
			R.drawable.pd_blue_75, R.drawable.pd_blue_80, R.drawable.pd_blue_80,
			R.drawable.pd_blue_80, R.drawable.pd_blue_80, R.drawable.pd_blue_80,
			R.drawable.pd_blue_85, R.drawable.pd_blue_85, R.drawable.pd_blue_85,
			R.drawable.pd_blue_85, R.drawable.pd_blue_85, R.drawable.pd_blue_90,
			R.drawable.pd_blue_90, R.drawable.pd_blue_90, R.drawable.pd_blue_90,
			R.drawable.pd_blue_90, R.drawable.pd_blue_95, R.drawable.pd_blue_95,
			R.drawable.pd_blue_95, R.drawable.pd_blue_95, R.drawable.pd_blue_95,
			R.drawable.pd_blue_100 };

	/**
	 * Yellow bar drawables, indexed by resUseMusic in the receiver.
	 */
	int[] imagesPercentBatteryMusic = { R.drawable.pd_yellow_5,
			R.drawable.pd_yellow_5, R.drawable.pd_yellow_5,
			R.drawable.pd_yellow_5, R.drawable.pd_yellow_5,
			R.drawable.pd_yellow_5, R.drawable.pd_yellow_5,
			R.drawable.pd_yellow_5, R.drawable.pd_yellow_5,
			R.drawable.pd_yellow_10, R.drawable.pd_yellow_10,
			R.drawable.pd_yellow_10, R.drawable.pd_yellow_10,
			R.drawable.pd_yellow_10, R.drawable.pd_yellow_10,
			R.drawable.pd_yellow_15, R.drawable.pd_yellow_15,
			R.drawable.pd_yellow_15, R.drawable.pd_yellow_15,
			R.drawable.pd_yellow_20, R.drawable.pd_yellow_20,
			R.drawable.pd_yellow_20, R.drawable.pd_yellow_20,
			R.drawable.pd_yellow_20, R.drawable.pd_yellow_25,
			R.drawable.pd_yellow_25, R.drawable.pd_yellow_25,
			R.drawable.pd_yellow_25, R.drawable.pd_yellow_30,
			R.drawable.pd_yellow_30, R.drawable.pd_yellow_30,
			R.drawable.pd_yellow_30, R.drawable.pd_yellow_30,
			R.drawable.pd_yellow_30, R.drawable.pd_yellow_35,
			R.drawable.pd_yellow_35, R.drawable.pd_yellow_35,
			R.drawable.pd_yellow_35, R.drawable.pd_yellow_35,
			R.drawable.pd_yellow_35, R.drawable.pd_yellow_40,
			R.drawable.pd_yellow_40, R.drawable.pd_yellow_40,
			R.drawable.pd_yellow_40, R.drawable.pd_yellow_40,
			R.drawable.pd_yellow_45, R.drawable.pd_yellow_45,
			R.drawable.pd_yellow_45, R.drawable.pd_yellow_45,
			R.drawable.pd_yellow_45, R.drawable.pd_yellow_50,
			R.drawable.pd_yellow_50, R.drawable.pd_yellow_50,
			R.drawable.pd_yellow_50, R.drawable.pd_yellow_50,
			R.drawable.pd_yellow_55, R.drawable.pd_yellow_55,
			R.drawable.pd_yellow_55, R.drawable.pd_yellow_55,
			R.drawable.pd_yellow_55, R.drawable.pd_yellow_60,
			R.drawable.pd_yellow_60, R.drawable.pd_yellow_60,
			R.drawable.pd_yellow_60, R.drawable.pd_yellow_60,
			R.drawable.pd_yellow_65, R.drawable.pd_yellow_65,
			R.drawable.pd_yellow_65, R.drawable.pd_yellow_65,
			R.drawable.pd_yellow_65, R.drawable.pd_yellow_70,
			R.drawable.pd_yellow_70, R.drawable.pd_yellow_70,
			R.drawable.pd_yellow_70, R.drawable.pd_yellow_70,
			R.drawable.pd_yellow_75, R.drawable.pd_yellow_75,
			R.drawable.pd_yellow_75, R.drawable.pd_yellow_75,
			R.drawable.pd_yellow_75, R.drawable.pd_yellow_80,
			R.drawable.pd_yellow_80, R.drawable.pd_yellow_80,
			R.drawable.pd_yellow_80, R.drawable.pd_yellow_80,
			R.drawable.pd_yellow_85, R.drawable.pd_yellow_85,
			R.drawable.pd_yellow_85, R.drawable.pd_yellow_85,
			R.drawable.pd_yellow_85, R.drawable.pd_yellow_90,
			R.drawable.pd_yellow_90, R.drawable.pd_yellow_90,
			R.drawable.pd_yellow_90, R.drawable.pd_yellow_90,
			R.drawable.pd_yellow_95, R.drawable.pd_yellow_95,
			R.drawable.pd_yellow_95, R.drawable.pd_yellow_95,
			R.drawable.pd_yellow_95, R.drawable.pd_yellow_100 };

	/**
	 * Red bar drawables, indexed by resUseDisplay in the receiver.
	 */
	int[] imagesPercentBatteryDisplay = { R.drawable.pd_red_5,
			R.drawable.pd_red_5, R.drawable.pd_red_5, R.drawable.pd_red_5,
			R.drawable.pd_red_5, R.drawable.pd_red_5, R.drawable.pd_red_5,
			R.drawable.pd_red_5, R.drawable.pd_red_5, R.drawable.pd_red_10,
			R.drawable.pd_red_10, R.drawable.pd_red_10, R.drawable.pd_red_10,
			R.drawable.pd_red_10, R.drawable.pd_red_10, R.drawable.pd_red_15,
			R.drawable.pd_red_15, R.drawable.pd_red_15, R.drawable.pd_red_15,
			R.drawable.pd_red_20, R.drawable.pd_red_20, R.drawable.pd_red_20,
			R.drawable.pd_red_20, R.drawable.pd_red_20, R.drawable.pd_red_25,
			R.drawable.pd_red_25, R.drawable.pd_red_25, R.drawable.pd_red_25,
			R.drawable.pd_red_30, R.drawable.pd_red_30, R.drawable.pd_red_30,
			R.drawable.pd_red_30, R.drawable.pd_red_30, R.drawable.pd_red_30,
			R.drawable.pd_red_35, R.drawable.pd_red_35, R.drawable.pd_red_35,
			R.drawable.pd_red_35, R.drawable.pd_red_35, R.drawable.pd_red_35,
			R.drawable.pd_red_40, R.drawable.pd_red_40, R.drawable.pd_red_40,
			R.drawable.pd_red_40, R.drawable.pd_red_40, R.drawable.pd_red_45,
			R.drawable.pd_red_45, R.drawable.pd_red_45, R.drawable.pd_red_45,
			R.drawable.pd_red_45, R.drawable.pd_red_50, R.drawable.pd_red_50,
			R.drawable.pd_red_50, R.drawable.pd_red_50, R.drawable.pd_red_50,
			R.drawable.pd_red_55, R.drawable.pd_red_55, R.drawable.pd_red_55,
			R.drawable.pd_red_55, R.drawable.pd_red_55, R.drawable.pd_red_60,
			R.drawable.pd_red_60, R.drawable.pd_red_60, R.drawable.pd_red_60,
			R.drawable.pd_red_60, R.drawable.pd_red_65, R.drawable.pd_red_65,
			R.drawable.pd_red_65, R.drawable.pd_red_65, R.drawable.pd_red_65,
			R.drawable.pd_red_70, R.drawable.pd_red_70, R.drawable.pd_red_70,
			R.drawable.pd_red_70, R.drawable.pd_red_70, R.drawable.pd_red_75,
			R.drawable.pd_red_75, R.drawable.pd_red_75, R.drawable.pd_red_75,
			R.drawable.pd_red_75, R.drawable.pd_red_80, R.drawable.pd_red_80,
			R.drawable.pd_red_80, R.drawable.pd_red_80, R.drawable.pd_red_80,
			R.drawable.pd_red_85, R.drawable.pd_red_85, R.drawable.pd_red_85,
			R.drawable.pd_red_85, R.drawable.pd_red_85, R.drawable.pd_red_90,
			R.drawable.pd_red_90, R.drawable.pd_red_90, R.drawable.pd_red_90,
			R.drawable.pd_red_90, R.drawable.pd_red_95, R.drawable.pd_red_95,
			R.drawable.pd_red_95, R.drawable.pd_red_95, R.drawable.pd_red_95,
			R.drawable.pd_red_100 };

	/**
	 * Green bar drawables, indexed by resUseNetwork in the receiver.
	 */
	int[] imagesPercentBatteryNetwork = { R.drawable.pd_green_5,
			R.drawable.pd_green_5, R.drawable.pd_green_5, R.drawable.pd_green_5,
			R.drawable.pd_green_5, R.drawable.pd_green_5, R.drawable.pd_green_5,
			R.drawable.pd_green_5, R.drawable.pd_green_5, R.drawable.pd_green_10,
			R.drawable.pd_green_10, R.drawable.pd_green_10, R.drawable.pd_green_10,
			R.drawable.pd_green_10, R.drawable.pd_green_10, R.drawable.pd_green_15,
			R.drawable.pd_green_15, R.drawable.pd_green_15, R.drawable.pd_green_15,
			R.drawable.pd_green_20, R.drawable.pd_green_20, R.drawable.pd_green_20,
			R.drawable.pd_green_20, R.drawable.pd_green_20, R.drawable.pd_green_25,
			R.drawable.pd_green_25, R.drawable.pd_green_25, R.drawable.pd_green_25,
			R.drawable.pd_green_30, R.drawable.pd_green_30, R.drawable.pd_green_30,
			R.drawable.pd_green_30, R.drawable.pd_green_30, R.drawable.pd_green_30,
			R.drawable.pd_green_35, R.drawable.pd_green_35, R.drawable.pd_green_35,
			R.drawable.pd_green_35, R.drawable.pd_green_35, R.drawable.pd_green_35,
			R.drawable.pd_green_40, R.drawable.pd_green_40, R.drawable.pd_green_40,
			R.drawable.pd_green_40, R.drawable.pd_green_40, R.drawable.pd_green_45,
			R.drawable.pd_green_45, R.drawable.pd_green_45, R.drawable.pd_green_45,
			R.drawable.pd_green_45, R.drawable.pd_green_50, R.drawable.pd_green_50,
			R.drawable.pd_green_50, R.drawable.pd_green_50, R.drawable.pd_green_50,
			R.drawable.pd_green_55, R.drawable.pd_green_55, R.drawable.pd_green_55,
			R.drawable.pd_green_55, R.drawable.pd_green_55, R.drawable.pd_green_60,
			R.drawable.pd_green_60, R.drawable.pd_green_60, R.drawable.pd_green_60,
			R.drawable.pd_green_60, R.drawable.pd_green_65, R.drawable.pd_green_65,
			R.drawable.pd_green_65, R.drawable.pd_green_65, R.drawable.pd_green_65,
			R.drawable.pd_green_70, R.drawable.pd_green_70, R.drawable.pd_green_70,
			R.drawable.pd_green_70, R.drawable.pd_green_70, R.drawable.pd_green_75,
			R.drawable.pd_green_75, R.drawable.pd_green_75, R.drawable.pd_green_75,
			R.drawable.pd_green_75, R.drawable.pd_green_80, R.drawable.pd_green_80, 
			R.drawable.pd_green_80, R.drawable.pd_green_80, R.drawable.pd_green_80,
			R.drawable.pd_green_85, R.drawable.pd_green_85, R.drawable.pd_green_85,
			R.drawable.pd_green_85, R.drawable.pd_green_85, R.drawable.pd_green_90,
			R.drawable.pd_green_90, R.drawable.pd_green_90, R.drawable.pd_green_90,
			R.drawable.pd_green_90 , R.drawable.pd_green_95 , R.drawable.pd_green_95,
			R.drawable.pd_green_95, R.drawable.pd_green_95, R.drawable.pd_green_95,
			R.drawable.pd_green_100 };

	/**
	 * Fixed per-activity figures. In the receiver each one is passed with the current level to
	 * EstimateAlgorithm.runtime, and the result fills the hour and minute text of exactly one pair
	 * of views, so changing a value here changes only that activity's estimate.
	 */
	private static int voipSpeakWiFi = 355;
	private static int voipSpeakMob = 310;
	private static int videoChat = 120;
	private static int photography = 260;
	private static int videoRecording = 150;
	private static int radioOnlineWifi = 690;
	private static int radioOnlineMob = 460;
	private static int voiceRecording = 780;
	/**
	 * The two charging figures go through the same runtime call, but with the charge still
	 * missing, 100 - level, so a full battery shows no charging time.
	 */
	private static int chargingTimeAc = 200;
	private static int chargingTimeUsb = 120;
	private static int d2Game = 150;
	private static int d3Game = 90;
	private static int reading = 500;
	private static int gpsNavigation = 75;
	private static int flashLight = 150;
	private static int music = 840;
	private static int video = 480;
	private static int internetWifi = 480;
	private static int internetMob = 220;
	private static int talk2G = 520;
	private static int talk3G = 300;

	/**
	 * Image views from the first page: progressBar shows the gauge chosen from imagesPercent, and
	 * the four coloured images show bars chosen from the tables indexed by the resUse values.
	 */
	private ImageView progressBar;
	private ImageView ivBaterryYellow;
	private ImageView ivBaterryRed;
	private ImageView ivBaterryBlue;
	private ImageView ivBatteryGreen;
	/**
	 * Shows level followed by a percent sign.
	 */
	private TextView percent;
	/**
	 * Each group pairs its views as hours then minutes: odd-numbered tabs receive durationHours
	 * strings and even-numbered tabs receive durationMinutes strings. Groups 1 to 6 live on the
	 * second page and 7 to 12 on the third. Group 2 holds three pairs, and groups 4, 8, 9 and 10
	 * hold only one pair each.
	 */
	private TextView tvGroup1Tab1, tvGroup1Tab2, tvGroup1Tab3, tvGroup1Tab4;
	private TextView tvGroup2Tab1, tvGroup2Tab2, tvGroup2Tab3, tvGroup2Tab4, tvGroup2Tab5, tvGroup2Tab6;
	private TextView tvGroup3Tab1, tvGroup3Tab2, tvGroup3Tab3, tvGroup3Tab4;
	private TextView tvGroup4Tab1, tvGroup4Tab2;
	private TextView tvGroup5Tab1, tvGroup5Tab2, tvGroup5Tab3, tvGroup5Tab4;
	private TextView tvGroup6Tab1, tvGroup6Tab2, tvGroup6Tab3, tvGroup6Tab4;
	private TextView tvGroup7Tab1, tvGroup7Tab2, tvGroup7Tab3, tvGroup7Tab4;
	private TextView tvGroup8Tab1, tvGroup8Tab2;
	private TextView tvGroup9Tab1, tvGroup9Tab2;
	private TextView tvGroup10Tab1, tvGroup10Tab2;
	private TextView tvGroup11Tab1, tvGroup11Tab2, tvGroup11Tab3, tvGroup11Tab4;
	private TextView tvGroup12Tab1, tvGroup12Tab2, tvGroup12Tab3, tvGroup12Tab4;
	/**
	 * Percent labels beside the coloured bars, set from the same resUse values that pick the bar
	 * images.
	 */
	private TextView tvBatteryYellow, tvBatteryRed, tvBatteryBlue,
			tvBatteryGreen;
	/**
	 * Receives manufacturer and model on every broadcast.
	 */
	private TextView tvModel;

	/**
	 * Set in setupChartboost during onCreate; the lifecycle, back and menu handlers still check it
	 * for null before use.
	 */
	private Chartboost cb;

	/**
	 * Derived from level in the receiver. Each value serves both as the index into one coloured
	 * table and as the percent text beside that bar, so its range must stay inside the table.
	 */
	private int resUseMusic;
	private int resUseDisplay;

	private int resUseStandby;
	private int resUseNetwork;

	/**
	 * Registered in onCreate for ACTION_BATTERY_CHANGED and called on the main thread, so it can
	 * update views directly. Because that broadcast is sticky, the current battery state is
	 * delivered soon after registration without waiting for a change.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int resSpeakWiFi,
					resVoipSpeakMob,
					resVideoChat,
					resPhotography,
					resVideoRecording,
					resRadioOnlineWifi,
					resRadioOnlineMob,
					resVoiceRecording,
					resChargingTimeAc,
					resChargingTimeUsb,
					resD2Game,
					resD3Game,
					resReading,
					resGpsNavigation,
					resFlashLight,
					resMusic,
					resVideo,
					resInternetWifi,
					resInternetMob,
					resTalk2G,
					resTalk3G;

			// The hour and minute strings come from two separate calls on the same runtime value,
			// so each pair always describes a single result.
			String durationHoursWifi, durationHoursMob, durationHoursVideoChat, durationHoursPhotography,
			durationHoursVideoRec, durationHoursRadioWifi, durationHoursRadioMob, durationHoursVoiceRec,
			durationHoursChargeAc, durationHoursChargeUsb, durationHours2DGame, durationHours3DGame,
			durationHoursReading, durationHoursGps, durationHoursFlashlight, durationHoursMusic, durationHoursVideo,
			durationHoursInternetWiFi, durationHoursInternetMob, durationHoursTalk2G, durationHoursTalk3G;
			
			String durationMinutesWifi, durationMinutesMob, durationMinutesVideoChat, durationMinutesPhotography,
			durationMinutesVideoRec, durationMinutesRadioWifi, durationMinutesRadioMob, durationMinutesVoiceRec,
			durationMinutesChargeAc, durationMinutesChargeUsb, durationMinutes2DGame, durationMinutes3DGame,
			durationMinutesReading, durationMinutesGps, durationMinutesFlashlight, durationMinutesMusic, durationMinutesVideo,
			durationMinutesInternetWiFi, durationMinutesInternetMob, durationMinutesTalk2G, durationMinutesTalk3G;



			// Build values are read on every broadcast, logged, and shown in tvModel at the end of
			// this method.
			String PhoneModel = Build.MODEL;
			String manufacturer = Build.MANUFACTURER;
			Log.d("PhoneModel", manufacturer + " " + PhoneModel);
			// Reads the raw EXTRA_LEVEL value, with 0 as the default when the extra is absent. It
			// is not scaled here, and the lines below use it directly as a table index.
			level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

			percent.setText(level + "%");
			Resources res = getResources();
			// level selects the gauge image; a level of 0 picks the first entry, percent0.
			progressBar.setImageDrawable(res.getDrawable(imagesPercent[level]));
			
			// Every usage estimate uses the same level with a different constant, so the nineteen
			// of them move together as the battery changes; the two charging times fall as it fills.
			resSpeakWiFi = EstimateAlgorithm.runtime(level, voipSpeakWiFi);
			resVoipSpeakMob = EstimateAlgorithm.runtime(level, voipSpeakMob);
			resVideoChat = EstimateAlgorithm.runtime(level, videoChat);
			resPhotography = EstimateAlgorithm.runtime(level, photography);
			resVideoRecording = EstimateAlgorithm.runtime(level, videoRecording);
			resRadioOnlineWifi = EstimateAlgorithm.runtime(level, radioOnlineWifi);
			resRadioOnlineMob = EstimateAlgorithm.runtime(level, radioOnlineMob);
			resVoiceRecording = EstimateAlgorithm.runtime(level, voiceRecording);
			resChargingTimeAc = EstimateAlgorithm.runtime(100 - level, chargingTimeAc);
			resChargingTimeUsb = EstimateAlgorithm.runtime(100 - level, chargingTimeUsb);
			resD2Game = EstimateAlgorithm.runtime(level, d2Game);
			resD3Game = EstimateAlgorithm.runtime(level, d3Game);
			resReading = EstimateAlgorithm.runtime(level, reading);
			resGpsNavigation = EstimateAlgorithm.runtime(level, gpsNavigation);
			resFlashLight = EstimateAlgorithm.runtime(level, flashLight);
			resMusic = EstimateAlgorithm.runtime(level, music);
			resVideo = EstimateAlgorithm.runtime(level, video);
			resInternetWifi = EstimateAlgorithm.runtime(level, internetWifi);
			resInternetMob = EstimateAlgorithm.runtime(level, internetMob);
			resTalk2G = EstimateAlgorithm.runtime(level, talk2G);
			resTalk3G = EstimateAlgorithm.runtime(level, talk3G);
			
			// durationHours and durationMinutes are applied to the same runtime result; the first
			// string goes to the hours view and the second to the minutes view of one pair.
			durationHoursWifi = EstimateAlgorithm.durationHours(resSpeakWiFi);
			durationMinutesWifi = EstimateAlgorithm.durationMinutes(resSpeakWiFi);
			durationHoursMob = EstimateAlgorithm.durationHours(resVoipSpeakMob);
			durationMinutesMob = EstimateAlgorithm.durationMinutes(resVoipSpeakMob);
			durationHoursVideoChat = EstimateAlgorithm.durationHours(resVideoChat);
			durationMinutesVideoChat = EstimateAlgorithm.durationMinutes(resVideoChat);
			durationHoursPhotography = EstimateAlgorithm.durationHours(resPhotography);
			durationMinutesPhotography = EstimateAlgorithm.durationMinutes(resPhotography);
			durationHoursVideoRec = EstimateAlgorithm.durationHours(resVideoRecording);
			durationMinutesVideoRec = EstimateAlgorithm.durationMinutes(resVideoRecording);
			durationHoursRadioWifi = EstimateAlgorithm.durationHours(resRadioOnlineWifi);
			durationMinutesRadioWifi = EstimateAlgorithm.durationMinutes(resRadioOnlineWifi);
			durationHoursRadioMob = EstimateAlgorithm.durationHours(resRadioOnlineMob);
			durationMinutesRadioMob = EstimateAlgorithm.durationMinutes(resRadioOnlineMob);
			durationHoursVoiceRec = EstimateAlgorithm.durationHours(resVoiceRecording);
			durationMinutesVoiceRec = EstimateAlgorithm.durationMinutes(resVoiceRecording);
			durationHoursChargeAc= EstimateAlgorithm.durationHours(resChargingTimeAc);
			durationMinutesChargeAc = EstimateAlgorithm.durationMinutes(resChargingTimeAc);
			durationHoursChargeUsb = EstimateAlgorithm.durationHours(resChargingTimeUsb);
			durationMinutesChargeUsb = EstimateAlgorithm.durationMinutes(resChargingTimeUsb);
			durationHours2DGame = EstimateAlgorithm.durationHours(resD2Game);
			durationMinutes2DGame = EstimateAlgorithm.durationMinutes(resD2Game);
			durationHours3DGame = EstimateAlgorithm.durationHours(resD3Game);
			durationMinutes3DGame = EstimateAlgorithm.durationMinutes(resD3Game);
			durationHoursReading = EstimateAlgorithm.durationHours(resReading);
			durationMinutesReading = EstimateAlgorithm.durationMinutes(resReading);
			durationHoursGps = EstimateAlgorithm.durationHours(resGpsNavigation);
			durationMinutesGps = EstimateAlgorithm.durationMinutes(resGpsNavigation);
			durationHoursFlashlight = EstimateAlgorithm.durationHours(resFlashLight);
			durationMinutesFlashlight = EstimateAlgorithm.durationMinutes(resFlashLight);
			durationHoursMusic = EstimateAlgorithm.durationHours(resMusic);
			durationMinutesMusic = EstimateAlgorithm.durationMinutes(resMusic);
			durationHoursVideo = EstimateAlgorithm.durationHours(resVideo);
			durationMinutesVideo = EstimateAlgorithm.durationMinutes(resVideo);
			durationHoursInternetWiFi = EstimateAlgorithm.durationHours(resInternetWifi);
			durationMinutesInternetWiFi = EstimateAlgorithm.durationMinutes(resInternetWifi);
			durationHoursInternetMob = EstimateAlgorithm.durationHours(resInternetMob);
			durationMinutesInternetMob = EstimateAlgorithm.durationMinutes(resInternetMob);
			durationHoursTalk2G = EstimateAlgorithm.durationHours(resTalk2G);
			durationMinutesTalk2G = EstimateAlgorithm.durationMinutes(resTalk2G);
			durationHoursTalk3G = EstimateAlgorithm.durationHours(resTalk3G);
			durationMinutesTalk3G = EstimateAlgorithm.durationMinutes(resTalk3G);


			// Views on pages two and three are written here even while those pages are off screen.
			// onCreate has already set their fields before any broadcast can be delivered.
			tvGroup1Tab1.setText(durationHoursWifi + "");
			tvGroup1Tab2.setText(durationMinutesWifi + " ");
			tvGroup1Tab3.setText(durationHoursMob + "");
			tvGroup1Tab4.setText(durationMinutesMob + " ");
			tvGroup2Tab1.setText(durationHoursVideoChat + " ");
			tvGroup2Tab2.setText(durationMinutesVideoChat + " ");
			tvGroup2Tab3.setText(durationHoursPhotography + " ");
			tvGroup2Tab4.setText(durationMinutesPhotography + " ");
			tvGroup2Tab5.setText(durationHoursVideoRec + " ");
			tvGroup2Tab6.setText(durationMinutesVideoRec + " ");
			tvGroup3Tab1.setText(durationHoursRadioWifi + " ");
			tvGroup3Tab2.setText(durationMinutesRadioWifi + " ");
			tvGroup3Tab3.setText(durationHoursRadioMob + " ");
			tvGroup3Tab4.setText(durationMinutesRadioMob + " ");
			tvGroup4Tab1.setText(durationHoursVoiceRec+"");
			tvGroup4Tab2.setText(durationMinutesVoiceRec+"");
			tvGroup5Tab1.setText(durationHoursChargeAc+"");
			tvGroup5Tab2.setText(durationMinutesChargeAc+"");
			tvGroup5Tab3.setText(durationHoursChargeUsb+"");
			tvGroup5Tab4.setText(durationMinutesChargeUsb+"");
			tvGroup6Tab1.setText(durationHours2DGame+"");
			tvGroup6Tab2.setText(durationMinutes2DGame+"");
			tvGroup6Tab3.setText(durationHours3DGame+"");
			tvGroup6Tab4.setText(durationMinutes3DGame+"");
			tvGroup7Tab1.setText(durationHoursReading+"");
			tvGroup7Tab2.setText(durationMinutesReading+" ");
			tvGroup7Tab3.setText(durationHoursGps+"");
			tvGroup7Tab4.setText(durationMinutesGps+" ");
			tvGroup8Tab1.setText(durationHoursFlashlight+"");
			tvGroup8Tab2.setText(durationMinutesFlashlight+" ");
			tvGroup9Tab1.setText(durationHoursMusic+"");
			tvGroup9Tab2.setText(durationMinutesMusic+" ");
			tvGroup10Tab1.setText(durationHoursVideo+"");
			tvGroup10Tab2.setText(durationMinutesVideo+" ");
			tvGroup11Tab1.setText(durationHoursInternetWiFi+"");
			tvGroup11Tab2.setText(durationMinutesInternetWiFi+" ");
			tvGroup11Tab3.setText(durationHoursInternetMob+"");
			tvGroup11Tab4.setText(durationMinutesInternetMob+" ");
			tvGroup12Tab1.setText(durationHoursTalk2G+"");
			tvGroup12Tab2.setText(durationMinutesTalk2G+" ");
			tvGroup12Tab3.setText(durationHoursTalk3G+"");
			tvGroup12Tab4.setText(durationMinutesTalk3G+" ");

			// Integer arithmetic truncates the product in the division before the offset is added.
			// For level 50, music gives 150/100 = 1, so 21; display gives 100/100 = 1, so 41;
			// standby gives 50/100 = 0, so 10; network gives 200/100 = 2, so 22. At level 100 the
			// values reach 23, 42, 11 and 24, so each coloured table is only ever read over a
			// small index range.
			resUseMusic = (level * (3) / 100 + 20);
			resUseDisplay = (level * (2) / 100 + 40);
			resUseStandby = (level * (1) / 100 + 10);
			resUseNetwork = (level * (4) / 100 + 20);

			// Logs level together with the four derived values on one line, which makes the index
			// ranges above easy to check.
			Log.d("myLogs", level + " " + resUseMusic + " " + resUseDisplay + " "
					+ resUseStandby + " " + resUseNetwork);

			// Each derived value picks the drawable at that index of its own coloured table. The
			// same value is shown as percent text just below, so image and text always come from
			// one number.
			ivBaterryYellow.setImageDrawable(res
					.getDrawable(imagesPercentBatteryMusic[resUseMusic]));
			ivBaterryRed.setImageDrawable(res
					.getDrawable(imagesPercentBatteryDisplay[resUseDisplay]));
			ivBaterryBlue.setImageDrawable(res
					.getDrawable(imagesPercentBatteryStandby[resUseStandby]));
			ivBatteryGreen.setImageDrawable(res
					.getDrawable(imagesPercentBatteryNetwork[resUseNetwork]));
			tvBatteryYellow.setText(resUseMusic + "%");
			tvBatteryRed.setText(resUseDisplay + "%");
			tvBatteryBlue.setText(resUseStandby + "%");
			tvBatteryGreen.setText(resUseNetwork + "%");
			tvModel.setText(manufacturer + " " + PhoneModel);

		};
	};
	
	/**
	 * Callbacks handed to the Chartboost SDK in cb.onCreate. The should methods always return
	 * true, so interstitials and More Apps are requested and displayed whenever the SDK asks,
	 * including in the first session. The did methods only log, except the More Apps close, click
	 * and dismiss callbacks, which finish the activity.
	 */
	private ChartboostDelegate delegate = new ChartboostDelegate() {



		@Override
		public boolean shouldRequestInterstitialsInFirstSession() {
			return true;
		}

		@Override
		public boolean shouldRequestInterstitial(String location) {
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			return true;
		}

		@Override
		public void didShowInterstitial(String location) {
			Log.e("CHARTBOOST INTERSTITIAL", "SHOWING");
		}

		@Override
		public void didCloseInterstitial(String location) {

		}

		@Override
		public void didDismissInterstitial(String location) {

		}

		@Override
		public void didCacheInterstitial(String location) {
			Log.e("CHARTBOOST INTERSTITIAL", "CACHED");
		}

		
		@Override
		public void didClickInterstitial(String location) {
		}

		
		@Override
		public void didFailToLoadInterstitial(String location) {
			Log.e("CHARTBOOST INTERSTITIAL", "FAILED: " + location);
		}


		@Override
		public boolean shouldRequestMoreApps() {
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps() {
			return true;
		}

		@Override
		public boolean shouldDisplayLoadingViewForMoreApps() {
			return true;
		}

		@Override
		public void didCacheMoreApps() {
			Log.e("CHARTBOOST MORE APPS", "CACHED");
		}

		// Closing More Apps ends the activity because onBackPressed shows More Apps in place of
		// the normal back action. Without finish here, pressing back would leave the user on this
		// screen. The same happens when More Apps was opened from the menu.
		@Override
		public void didCloseMoreApps() {
			MainActivity.this.finish();
		}

		@Override
		public void didClickMoreApps() {
			// A click inside More Apps ends the activity the same way closing it does.
			MainActivity.this.finish();
		}

		@Override
		public void didDismissMoreApps() {
			// Dismissal follows the same path, so every way out of More Apps leads to finish.
			MainActivity.this.finish();
		}

		@Override
		public void didFailToLoadMoreApps() {
			Log.e("CHARTBOOST MORE APPS", "FAILED");
		}

		@Override
		public void didShowMoreApps() {
			Log.e("CHARTBOOST MORE APPS", "SHOWING");
		}

	};

	/**
	 * Opens the Flurry session that onEndSession in onStop closes. onStart runs after onCreate, so
	 * setupChartboost has already assigned cb by this point.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, AppConf.flurryId);
		if (cb != null) {
			cb.onStart(this);
		}
	}

	/**
	 * Ends the Flurry session and tells Chartboost the activity has stopped, mirroring onStart.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		if (cb != null) {
			cb.onStop(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes before the view lookups. Broadcasts are delivered on the main thread,
		// which onCreate occupies until it returns, so onReceive runs only after every view field
		// below has been set.
		registerReceiver(mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		// requestWindowFeature must be called before any content is set, so it comes before
		// setContentView at the end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupMat();
		// setupChartboost must run before setupChartboostInterstitial, which reads cb.
		setupChartboost();
		setupChartboostInterstitial();
		setupPushwoosh();


		// Pages are inflated with a null parent so they start detached. The adapter receives them
		// in list order, and that order fixes the page indexes 0, 1 and 2 that onClickNext and
		// onClickPrev step through.
		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> pages = new ArrayList<View>();
		
		View page = inflater.inflate(R.layout.main, null);

		// The first page holds the percent text, the four coloured bars with their labels, the
		// main gauge and the model text.
		percent = (TextView) page.findViewById(R.id.tvPersent);
		tvBatteryYellow = (TextView) page.findViewById(R.id.textViewBatteryYellow);
		tvBatteryRed = (TextView) page.findViewById(R.id.TextViewBatteryRed);
		tvBatteryBlue = (TextView) page.findViewById(R.id.textViewBatteryBlue);
		tvBatteryGreen = (TextView) page.findViewById(R.id.textViewBatteryGreen);

		progressBar = (ImageView) page.findViewById(R.id.ivProgressBar);
		ivBaterryYellow = (ImageView) page.findViewById(R.id.ivBatteryYellow);
		ivBaterryRed = (ImageView) page.findViewById(R.id.ivBatteryRed);
		ivBaterryBlue = (ImageView) page.findViewById(R.id.ivBatteryBlue);
		ivBatteryGreen = (ImageView) page.findViewById(R.id.ivBatteryGreen);
		tvModel = (TextView) page.findViewById(R.id.textViewModel);
		
		pages.add(page);
		
		// The second page holds estimate groups 1 to 6.
		page = inflater.inflate(R.layout.calculation_battery, null);
		
		tvGroup1Tab1 = (TextView) page.findViewById(R.id.tvGroup1Tab1);
		tvGroup1Tab2 = (TextView) page.findViewById(R.id.tvGroup1Tab2);
		tvGroup1Tab3 = (TextView) page.findViewById(R.id.tvGroup1Tab3);
		tvGroup1Tab4 = (TextView) page.findViewById(R.id.tvGroup1Tab4);
		
		tvGroup2Tab1 = (TextView) page.findViewById(R.id.tvGroup2Tab1);
		tvGroup2Tab2 = (TextView) page.findViewById(R.id.tvGroup2Tab2);
		tvGroup2Tab3 = (TextView) page.findViewById(R.id.tvGroup2Tab3);
		tvGroup2Tab4 = (TextView) page.findViewById(R.id.tvGroup2Tab4);
		tvGroup2Tab5 = (TextView) page.findViewById(R.id.tvGroup2Tab5);
		tvGroup2Tab6 = (TextView) page.findViewById(R.id.tvGroup2Tab6);
		
		tvGroup3Tab1 = (TextView) page.findViewById(R.id.tvGroup3Tab1);
		tvGroup3Tab2 = (TextView) page.findViewById(R.id.tvGroup3Tab2);
		tvGroup3Tab3 = (TextView) page.findViewById(R.id.tvGroup3Tab3);
		tvGroup3Tab4 = (TextView) page.findViewById(R.id.tvGroup3Tab4);
		
		tvGroup4Tab1 = (TextView) page.findViewById(R.id.tvGroup4Tab1);
		tvGroup4Tab2 = (TextView) page.findViewById(R.id.tvGroup4Tab2);
		
		tvGroup5Tab1 = (TextView) page.findViewById(R.id.tvGroup5Tab1);
		tvGroup5Tab2 = (TextView) page.findViewById(R.id.tvGroup5Tab2);
		tvGroup5Tab3 = (TextView) page.findViewById(R.id.tvGroup5Tab3);
		tvGroup5Tab4 = (TextView) page.findViewById(R.id.tvGroup5Tab4);
		
		tvGroup6Tab1 = (TextView) page.findViewById(R.id.tvGroup6Tab1);
		tvGroup6Tab2 = (TextView) page.findViewById(R.id.tvGroup6Tab2);
		tvGroup6Tab3 = (TextView) page.findViewById(R.id.tvGroup6Tab3);
		tvGroup6Tab4 = (TextView) page.findViewById(R.id.tvGroup6Tab4);
				
		pages.add(page);
		
		// The third page holds estimate groups 7 to 12.
		page = inflater.inflate(R.layout.calculation_battery2, null);
		
		tvGroup7Tab1 = (TextView) page.findViewById(R.id.tvGroup7Tab1);
		tvGroup7Tab2 = (TextView) page.findViewById(R.id.tvGroup7Tab2);
		tvGroup7Tab3 = (TextView) page.findViewById(R.id.tvGroup7Tab3);
		tvGroup7Tab4 = (TextView) page.findViewById(R.id.tvGroup7Tab4);
		
		tvGroup8Tab1 = (TextView) page.findViewById(R.id.tvGroup8Tab1);
		tvGroup8Tab2 = (TextView) page.findViewById(R.id.tvGroup8Tab2);
		
		tvGroup9Tab1 = (TextView) page.findViewById(R.id.tvGroup9Tab1);
		tvGroup9Tab2 = (TextView) page.findViewById(R.id.tvGroup9Tab2);
		
		tvGroup10Tab1 = (TextView) page.findViewById(R.id.tvGroup10Tab1);
		tvGroup10Tab2 = (TextView) page.findViewById(R.id.tvGroup10Tab2);
		
		tvGroup11Tab1 = (TextView) page.findViewById(R.id.tvGroup11Tab1);
		tvGroup11Tab2 = (TextView) page.findViewById(R.id.tvGroup11Tab2);
		tvGroup11Tab3 = (TextView) page.findViewById(R.id.tvGroup11Tab3);
		tvGroup11Tab4 = (TextView) page.findViewById(R.id.tvGroup11Tab4);
		
		tvGroup12Tab1 = (TextView) page.findViewById(R.id.tvGroup12Tab1);
		tvGroup12Tab2 = (TextView) page.findViewById(R.id.tvGroup12Tab2);
		tvGroup12Tab3 = (TextView) page.findViewById(R.id.tvGroup12Tab3);
		tvGroup12Tab4 = (TextView) page.findViewById(R.id.tvGroup12Tab4);
				
		pages.add(page);
		
		SlidePagerAdapter pagerAdapter = new SlidePagerAdapter(pages);

		// The pager is built in code and becomes the whole content view, so the inflated layouts
		// are reachable only through it. Page 0 is shown first.
		viewPager = new ViewPager(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		setContentView(viewPager);
	}

	/**
	 * Releases the receiver that onCreate registered, so the finished activity gets no more
	 * broadcasts and is not kept alive by them.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBatInfoReceiver);
	}

	/**
	 * Moves one page forward from page 0 or 1. On page 2, the last page, no case matches and
	 * nothing happens.
	 */
	public void onClickNext(View view) {
		switch (viewPager.getCurrentItem()) {
		case 0:
			viewPager.setCurrentItem(1);
			break;
		case 1:
			viewPager.setCurrentItem(2);
			break;
		}
	}

	/**
	 * Moves one page back from page 1 or 2. On page 0 no case matches and nothing happens.
	 */
	public void onClickPrev(View view) {
		switch (viewPager.getCurrentItem()) {
		case 1:
			viewPager.setCurrentItem(0);
			break;
		case 2:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	/**
	 * Opens PreferencesScreen. Coming back from it runs onResume, which rereads the
	 * notificationCharge setting.
	 */
	public void onClickPreferences(View view) {
		Intent prefIntent = new Intent(MainActivity.this, PreferencesScreen.class);
		startActivity(prefIntent);
	}
	
	/**
	 * Opens ChartActivity without extras.
	 */
	public void onClickChart(View view) {
		startActivity(new Intent(this, ChartActivity.class));
	}
	
	/**
	 * Runs on every return to the foreground, so a change to notificationCharge takes effect as
	 * soon as the user comes back. A missing key reads as true and the service is started; only an
	 * explicit false stops it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		if (!prefs.getBoolean("notificationCharge", true)) {
			stopService(new Intent(getApplicationContext(),
					ServiceNotification.class));
		} else {
			startService(new Intent(MainActivity.this,
					ServiceNotification.class));
		}
		editor.commit();
	}

	/**
	 * Order matters. Chartboost first gets the chance to consume the back press. Otherwise, if
	 * More Apps is cached, it is shown in place of leaving, and its close callback then finishes
	 * the activity. Only when neither applies does the default back behaviour run.
	 */
	@Override
	public void onBackPressed() {
		if (cb != null && cb.onBackPressed())
			return;
		else if (cb != null && cb.hasCachedMoreApps())
			cb.showMoreApps();
		else
			super.onBackPressed();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu inflated here includes the More Apps item handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Only menu_more_apps is acted on, and only once More Apps has been cached; otherwise the
        // tap shows nothing. Every item is still passed to the superclass.
        if (item.getItemId() == R.id.menu_more_apps) {
            if (cb != null && cb.hasCachedMoreApps()) {
                cb.showMoreApps();
            }
        }
        return super.onOptionsItemSelected(item);
    }
	
	/**
	 * Builds a MobileAppTracker from the AppConf values and reports an install. Because this runs
	 * in onCreate, it repeats every time the activity is created.
	 */
	private void setupMat() {
		MobileAppTracker mobileAppTracker = new MobileAppTracker(getBaseContext(), AppConf.matAdvId,
				AppConf.matKey, false, false);
		mobileAppTracker.trackInstall();
	}

	/**
	 * Takes the shared Chartboost instance, attaches this activity and the delegate, and starts a
	 * session. It also caches More Apps so that hasCachedMoreApps can later return true in
	 * onBackPressed and the menu handler.
	 */
	private void setupChartboost() {
        cb = Chartboost.sharedChartboost();
        cb.onCreate(this, AppConf.chartAppId, AppConf.chartAppSig, delegate);

        cb.startSession();
        if (cb != null) {
            cb.cacheMoreApps();
        }
    }

    /**
     * Flips a flag in this activity's private preferences on every onCreate. First run: the flag
     * reads false, so no interstitial is shown and true is stored. Next run: it reads true, so the
     * interstitial is shown and false is stored. The interstitial therefore appears on every
     * second creation.
     */
    private void setupChartboostInterstitial() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        boolean show = prefs.getBoolean(AppConf.CHART_FULLSCREEN_KEY, false);
        if (show) {
            if (cb != null) {
                cb.showInterstitial();
            }
            // commit writes synchronously, so the flag is stored before the method returns.
            prefs.edit().putBoolean(AppConf.CHART_FULLSCREEN_KEY, false).commit();
        } else {
            prefs.edit().putBoolean(AppConf.CHART_FULLSCREEN_KEY, true).commit();
        }
    }
	
	private void setupPushwoosh() {
		
		// Starts PushManager with the AppConf ids. Its onStartup call runs before the launching
		// intent is checked.
		PushManager pushManager = new PushManager(this, AppConf.pushAppId, AppConf.pushSenderId);
        
        pushManager.onStartup(this);
        
        // Examines the launching intent for any of the push event extras handled in checkMessage.
        checkMessage(getIntent());
	}

	/**
	 * Makes the new intent current while it is checked, then replaces it with an empty Intent. A
	 * later getIntent, such as the one setupPushwoosh makes after a recreation, therefore does not
	 * handle the same extras a second time.
	 */
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        checkMessage(intent);
        setIntent(new Intent());
    }

	/**
	 * Checks the event keys in a fixed order and acts only on the first one present. A null
	 * intent, or one carrying none of the keys, is ignored.
	 */
	private void checkMessage(Intent intent) {
        if (null != intent) {
            if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
                // Reads the payload from the same key that signalled the event.
                showMessage("push message is " + intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
            } else if (intent.hasExtra("REGISTER_EVENT")) {
                showMessage("register");
            } else if (intent.hasExtra("UNREGISTER_EVENT")) {
                showMessage("unregister");
            } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
                showMessage("register error");
            } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
                showMessage("unregister error");
            }
        }
    }

	private void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
