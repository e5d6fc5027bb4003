/*
 * Home-screen widget that shows the battery level, a gauge image picked by that level, and
 * estimated remaining time for three activities. onUpdate registers the provider for battery
 * broadcasts and pushes its current views to every placed instance. Each battery broadcast then
 * reaches onReceive, which rebuilds the RemoteViews with the level, hours and minutes strings from
 * EstimateAlgorithm for each activity figure, and the matching image from imagesPercent.
 * super.onReceive runs last, so the standard widget broadcasts still reach onUpdate.
 */
package com.brinenex.be;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.widget.RemoteViews;

import com.brinenex.be.estimate.EstimateAlgorithm;

public class BatteryStatusWidget extends AppWidgetProvider {

	public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";

	/**
	 * The view set pushed to all widget instances through the ComponentName; each battery update
	 * starts a new one, so its actions don't pile up.
	 */
	private RemoteViews views = new RemoteViews("com.brinenex.be",R.layout.widget_layout);
	/**
	 * The provider instance registered for battery broadcasts, replaced on every onUpdate.
	 */
	private static BatteryStatusWidget registered;
	/**
	 * Indexed directly by the level in percent, so it has 101 entries for 0 to 100. Only 0 maps to
	 * the empty image and only 100 to the full one. Values in between map to five-percent images
	 * in bands of uneven width: 12 gives percent10, 50 gives percent50 and 57 gives percent55.
	 */
	int imagesPercent[] = { R.drawable.percent0_widget,
			R.drawable.percent5_widget, R.drawable.percent5_widget,
			R.drawable.percent5_widget, R.drawable.percent5_widget,
			R.drawable.percent5_widget, R.drawable.percent5_widget,
			R.drawable.percent5_widget, R.drawable.percent5_widget,
			R.drawable.percent10_widget, R.drawable.percent10_widget,
			R.drawable.percent10_widget, R.drawable.percent10_widget,
			R.drawable.percent10_widget, R.drawable.percent10_widget,
			R.drawable.percent15_widget, R.drawable.percent15_widget,
			R.drawable.percent15_widget, R.drawable.percent15_widget,
			R.drawable.percent20_widget, R.drawable.percent20_widget,
			R.drawable.percent20_widget, R.drawable.percent20_widget,
			R.drawable.percent20_widget, R.drawable.percent25_widget,
			R.drawable.percent25_widget, R.drawable.percent25_widget,
			R.drawable.percent25_widget, R.drawable.percent30_widget,
			R.drawable.percent30_widget, R.drawable.percent30_widget,
			R.drawable.percent30_widget, R.drawable.percent30_widget,
			R.drawable.percent30_widget, R.drawable.percent35_widget,
			R.drawable.percent35_widget, R.drawable.percent35_widget,
			R.drawable.percent35_widget, R.drawable.percent35_widget,
			R.drawable.percent35_widget, R.drawable.percent40_widget,
			R.drawable.percent40_widget, R.drawable.percent40_widget,
			R.drawable.percent40_widget, R.drawable.percent40_widget,
			R.drawable.percent45_widget, R.drawable.percent45_widget,
			R.drawable.percent45_widget, R.drawable.percent45_widget,
			R.drawable.percent45_widget, R.drawable.percent50_widget,
			R.drawable.percent50_widget, R.drawable.percent50_widget,
			R.drawable.percent50_widget, R.drawable.percent50_widget,
			R.drawable.percent55_widget, R.drawable.percent55_widget,
			R.drawable.percent55_widget, R.drawable.percent55_widget,
			R.drawable.percent55_widget, R.drawable.percent60_widget,
			R.drawable.percent60_widget, R.drawable.percent60_widget,
			R.drawable.percent60_widget, R.drawable.percent60_widget,
			R.drawable.percent65_widget, R.drawable.percent65_widget,
			R.drawable.percent65_widget, R.drawable.percent65_widget,
			R.drawable.percent65_widget, R.drawable.percent70_widget,
			R.drawable.percent70_widget, R.drawable.percent70_widget,
			R.drawable.percent70_widget, R.drawable.percent70_widget,
			R.drawable.percent75_widget, R.drawable.percent75_widget,
			R.drawable.percent75_widget, R.drawable.percent75_widget,
			R.drawable.percent75_widget, R.drawable.percent80_widget,
			R.drawable.percent80_widget, R.drawable.percent80_widget,
			R.drawable.percent80_widget, R.drawable.percent80_widget,
			R.drawable.percent85_widget, R.drawable.percent85_widget,
			R.drawable.percent85_widget, R.drawable.percent85_widget,
			R.drawable.percent85_widget, R.drawable.percent90_widget,
			R.drawable.percent90_widget, R.drawable.percent90_widget,
			R.drawable.percent90_widget, R.drawable.percent90_widget,
			R.drawable.percent95_widget, R.drawable.percent95_widget,
			R.drawable.percent95_widget, R.drawable.percent95_widget,
			R.drawable.percent95_widget, R.drawable.percent100_widget };

	/**
	 * Per-activity figures passed with the level to EstimateAlgorithm.runtime; each one yields one
	 * hours and minutes pair on the widget.
	 */
	private static int videoChat = 120;
	private static int photography = 260;
	private static int videoRecording = 150;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// ACTION_BATTERY_CHANGED is sticky and must be registered at runtime. The application
		// context is used because a receiver's own context cannot register receivers. Registering
		// also delivers the current battery state at once, so the widget fills in without waiting
		// for a change. The instance registered before is released, so only one handles them.
		if (registered != null)
			context.getApplicationContext().unregisterReceiver(registered);
		registered = this;
		context.getApplicationContext().registerReceiver(this,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		ComponentName cn = new ComponentName(context,
				BatteryStatusWidget.class);

		// Updating by ComponentName covers every placed instance of this provider, not only the
		// ids passed in. The views pushed are whatever this instance holds, which is the bare
		// layout unless onReceive has already run on it.
		appWidgetManager.updateAppWidget(cn, views);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Only battery broadcasts are handled here; every other action goes straight to
		// super.onReceive below.
		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			// Falls back to -1 when the broadcast carries no level extra.
			Integer level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			ComponentName cn = new ComponentName(context,
					BatteryStatusWidget.class);

			// Each runtime result is later split by EstimateAlgorithm into separate hours and
			// minutes strings for one pair of text views.
			int resVideoChat = EstimateAlgorithm.runtime(level, videoChat);
			int resPhotography = EstimateAlgorithm.runtime(level, photography);
			int resVideoRecording = EstimateAlgorithm.runtime(level,
					videoRecording);
			String durationHoursVideoChat = EstimateAlgorithm
					.durationHours(resVideoChat);
			String durationMinutesVideoChat = EstimateAlgorithm
					.durationMinutes(resVideoChat);
			String durationHoursPhotography = EstimateAlgorithm
					.durationHours(resPhotography);
			String durationMinutesPhotography = EstimateAlgorithm
					.durationMinutes(resPhotography);
			String durationHoursVideoRec = EstimateAlgorithm
					.durationHours(resVideoRecording);
			String durationMinutesVideoRec = EstimateAlgorithm
					.durationMinutes(resVideoRecording);

			views = new RemoteViews("com.brinenex.be", R.layout.widget_layout);
			// The level is shown as a whole-number percentage, so 57 becomes "57%".
			views.setTextViewText(R.id.textViewLevel, level + "%");
			views.setTextViewText(R.id.tvGroup2Tab1, durationHoursVideoChat
					+ " ");
			views.setTextViewText(R.id.tvGroup2Tab2, durationMinutesVideoChat
					+ " ");
			views.setTextViewText(R.id.tvGroup2Tab3, durationHoursPhotography
					+ " ");
			views.setTextViewText(R.id.tvGroup2Tab4, durationMinutesPhotography
					+ " ");
			views.setTextViewText(R.id.tvGroup2Tab5, durationHoursVideoRec
					+ " ");
			views.setTextViewText(R.id.tvGroup2Tab6, durationMinutesVideoRec
					+ " ");

			// The level selects the gauge image by index, so the level 57 shows imagesPercent[57],
			// the percent55 image.
			views.setImageViewResource(R.id.imageView1, imagesPercent[level]);

			// Sends the rebuilt views to every placed instance of this widget.
			AppWidgetManager.getInstance(context).updateAppWidget(cn, views);

		}

		// AppWidgetProvider's own onReceive routes widget actions such as updates to onUpdate and
		// the other callbacks. The battery action is not one of them, so for it this call has no
		// visible effect.
		super.onReceive(context, intent);
	};

}
