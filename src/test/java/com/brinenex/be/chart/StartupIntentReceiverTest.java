/*
 * Checks the boot receiver: a boot-completed broadcast starts ServiceNotification unless openAuto
 * in the Options preferences is false, and other actions start nothing. The first boot runs before
 * the flag is written, so an unset flag counts as on.
 */
package com.brinenex.be.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupIntentReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends the broadcast, drains the looper so the receiver runs, and returns the next recorded
	 * service start, or null if none was made. Each call consumes that record.
	 */
	private Intent bootStartsService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void bootStartsTheServiceUnlessOpenAutoIsOff() {
		assertEquals(ServiceNotification.class.getName(), bootStartsService().getComponent().getClassName());

		app.getSharedPreferences("Options", Context.MODE_PRIVATE).edit().putBoolean("openAuto", false).commit();
		assertNull(bootStartsService());

		app.getSharedPreferences("Options", Context.MODE_PRIVATE).edit().putBoolean("openAuto", true).commit();
		assertEquals(ServiceNotification.class.getName(), bootStartsService().getComponent().getClassName());
	}

	@Test
	public void otherActionsStartNothing() {
		// onReceive is called directly, bypassing broadcast matching, so the receiver's own action
		// check is what decides.
		new StartupIntentReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
		assertNull(shadowOf(app).getNextStartedService());
	}
}
