/*
 * Robolectric tests of ServiceNotification, which setUp creates without starting. Battery
 * broadcasts are sent through the service with the main looper drained, so its receiver runs
 * before checks. The tests cover the ongoing charge notification with id 1 and its foreground
 * state, and the low-charge alert with id 2 and when it may be posted again. They also cover the
 * row the service writes into DBPercent.
 */
package com.brinenex.be.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.BatteryManager;
import android.os.Looper;

import com.brinenex.be.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ServiceNotificationTest {

	private ServiceController<ServiceNotification> controller;
	private ServiceNotification service;
	private NotificationManager manager;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		controller = Robolectric.buildService(ServiceNotification.class).create();
		service = controller.get();
		manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications = shadowOf(manager);
	}

	private void battery(int level) {
		service.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Notification notification) {
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void chargeAboveHalfKeepsAnOngoingNotification() {
		// At 80% the charge notification is posted. After destroy it must be gone, and the
		// receiver must be unregistered so that a later broadcast posts nothing.
		battery(80);

		Notification charge = notifications.getNotification(1);
		assertEquals("Charge level: 80%", text(charge));
		assertEquals("BrineNex", charge.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// FLAG_NO_CLEAR keeps a clear-all from removing it, and this same notification is the
		// service's foreground one.
		assertTrue((charge.flags & Notification.FLAG_NO_CLEAR) != 0);
		assertNotNull(charge.contentIntent);
		assertEquals(R.drawable.ic_launcher, charge.getSmallIcon().getResId());
		assertEquals(1, shadowOf(service).getLastForegroundNotificationId());

		controller.destroy();
		assertNull(notifications.getNotification(1));
		battery(90);
		assertNull(notifications.getNotification(1));
	}

	@Test
	public void lowChargeAlertIsPostedOncePerDrop() {
		// At 15% only the alert appears, with no charge notification under id 1.
		battery(15);
		assertEquals("You charge level is: 15% . Please connect you charger.",
				text(notifications.getNotification(2)));
		assertNull(notifications.getNotification(1));

		// The cancel imitates the user dismissing the alert; a further drop to 10% does not post
		// it again.
		manager.cancel(2);
		battery(10);
		assertNull(notifications.getNotification(2));

		// Rising to 40% and dropping again does not re-arm the alert, but rising to 60% does, so
		// the re-arm point is above 40 and at most 60.
		battery(40);
		battery(12);
		assertNull(notifications.getNotification(2));

		battery(60);
		battery(12);
		assertNotNull(notifications.getNotification(2));
	}

	@Test
	public void rowIsStoredOnceFiveMinutesOfTheHourHavePassed() {
		// Only the first broadcast in the hour is stored, and only after minute 5. At minute 7,
		// for example, the 70% broadcast writes a row with minute 7 and the 71% one adds none; at
		// minute 3 neither writes a row.
		battery(70);
		Calendar now = Calendar.getInstance();
		battery(71);

		DBPercent dbPercent = new DBPercent(service);
		// All-null arguments read every row and column of the table.
		Cursor rows = dbPercent.getReadableDatabase().query(DBPercent.TABLE_NAME,
				null, null, null, null, null, null);
		assertEquals(now.get(Calendar.MINUTE) > 5 ? 1 : 0, rows.getCount());
		if (rows.moveToFirst()) {
			assertEquals(now.get(Calendar.YEAR), rows.getInt(rows.getColumnIndex(DBPercent.COLUMN_NAME_YEAR)));
			// The month is stored 1-based: Calendar's 0-based month plus one.
			assertEquals(now.get(Calendar.MONTH) + 1, rows.getInt(rows.getColumnIndex(DBPercent.COLUMN_NAME_MONTH)));
			assertEquals(now.get(Calendar.DAY_OF_MONTH), rows.getInt(rows.getColumnIndex(DBPercent.COLUMN_NAME_DAY)));
			assertEquals(now.get(Calendar.HOUR_OF_DAY), rows.getInt(rows.getColumnIndex(DBPercent.COLUMN_NAME_HOUR)));
			assertEquals(now.get(Calendar.MINUTE), rows.getInt(rows.getColumnIndex(DBPercent.COLUMN_NAME_MINUTE)));
			assertEquals(70, rows.getInt(rows.getColumnIndex(DBPercent.COLUMN_NAME_PERCENT)));
		}
		rows.close();
		dbPercent.close();
	}
}
