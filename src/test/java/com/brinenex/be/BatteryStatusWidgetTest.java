/*
 * Robolectric test of the battery home-screen widget: it places two widgets, sends battery-changed
 * broadcasts and checks the percent text, gauge drawable and six estimate fields of the first one.
 * The HomeScreen shadow records the parcel size of each update addressed to the provider's
 * component and then forwards that update to every placed widget of the provider. The test uses
 * this to check two things: a second placement adds no second battery receiver, and consecutive
 * updates stay the same size.
 */
package com.brinenex.be;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BatteryStatusWidgetTest.HomeScreen.class)
public class BatteryStatusWidgetTest {

	/** Robolectric's widget host, also taking updates addressed to a provider's component. */
	@Implements(AppWidgetManager.class)
	public static class HomeScreen extends ShadowAppWidgetManager {
		/**
		 * Byte size of the last RemoteViews pushed to a provider component; it is static so the
		 * test can read it without holding the shadow instance.
		 */
		static int pushedSize;

		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Parceling the views measures how many actions they carry, so a RemoteViews that kept
			// gathering actions across updates would show a growing size here.
			Parcel parcel = Parcel.obtain();
			views.writeToParcel(parcel, 0);
			pushedSize = parcel.dataSize();
			parcel.recycle();
			// Forwards to the id-based update for every widget of this provider, so each placed
			// widget's view is refreshed and getViewFor sees it.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/**
	 * Sends only the level extra and drains the main looper so the receiver has run before any
	 * view is read.
	 */
	private static void battery(int level) {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	@Test
	public void placedWidgetShowsLevelGaugeAndEstimates() {
		ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		// Both placements use the same provider; only the first widget's view is checked.
		int id = home.createWidget(BatteryStatusWidget.class, R.layout.widget_layout);
		home.createWidget(BatteryStatusWidget.class, R.layout.widget_layout);

		battery(42);

		View widget = home.getViewFor(id);
		assertEquals("42%", text(widget, R.id.textViewLevel));
		assertEquals(R.drawable.percent40_widget,
				shadowOf(((ImageView) widget.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		assertEquals("00 ", text(widget, R.id.tvGroup2Tab1));
		assertEquals("50 ", text(widget, R.id.tvGroup2Tab2));
		assertEquals("01 ", text(widget, R.id.tvGroup2Tab3));
		assertEquals("49 ", text(widget, R.id.tvGroup2Tab4));
		assertEquals("01 ", text(widget, R.id.tvGroup2Tab5));
		assertEquals("03 ", text(widget, R.id.tvGroup2Tab6));

		// A second placement leaves one receiver, and each update pushes a whole new view set.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size());
		// Size of the update for 42%. The update for 43% must match it, which shows each update
		// carries a fresh set of actions instead of adding to the previous one.
		int size = HomeScreen.pushedSize;
		battery(43);
		assertEquals(size, HomeScreen.pushedSize);
	}
}
