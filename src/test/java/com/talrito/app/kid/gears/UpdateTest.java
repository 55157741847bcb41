/*
 * Runs the update path from end to end. setUp adds version, address and describe fields to
 * StandInServer's clientInfo object, and tearDown removes them again. The test opens Home and
 * interrupts the thread running AsyncCheckNewVersion. It then accepts the dialog and picks the
 * DownAPK start out of the started-service queue. Finally it creates that service itself and pumps
 * the main looper until notification 100 appears and later goes away.
 */
package com.talrito.app.kid.gears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.talrito.app.base.asnyctask.AsyncCheckNewVersion;
import com.talrito.app.base.service.DownAPK;
import com.talrito.app.kid.Host;
import com.talrito.standin.StandInServer;

/** Issue 12: Home's version check finds a newer client; the update dialog starts DownAPK, which downloads it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private Application app;
	private JsonObject info;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
		info = StandInServer.data.obj("clientInfo");
		info.addProperty("version", "22");
		info.addProperty("address", "/files/lmyr.apk");
		info.addProperty("describe", "新版本：记录同步更稳定");
	}

	@After
	public void tearDown() {
		info.remove("version");
		info.remove("address");
		info.remove("describe");
	}

	/** the check waits two minutes after Home opens; an interrupt ends the wait */
	private static void wakeVersionCheck() {
		// Any thread that has a frame of AsyncCheckNewVersion anywhere on its stack is
		// interrupted, wherever in that class it is blocked; threads without such a frame are left
		// alone.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().equals(AsyncCheckNewVersion.class.getName())) {
					t.interrupt();
				}
			}
		}
	}

	@Test
	public void aNewerVersionOnTheServerOffersTheUpdateAndDownloadsItWithProgress() throws Exception {
		Host.home(app);
		wakeVersionCheck();
		Host.idle(1000);

		HomeActivity home = Host.home(app); // back on Home
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("新版本：记录同步更稳定", shadowOf(dialog).getMessage().toString());
		// The negative button is the one that accepts the update here, as the toast and the
		// DownAPK start asserted next show.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle(100);
		assertEquals("升级开始啦", ShadowToast.getTextOfLatestToast());
		Intent download = null;
		// Drains the whole started-service queue: other services Home started are skipped, and the
		// last DownAPK intent found is the one kept.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (DownAPK.class.getName().equals(i.getComponent().getClassName())) {
				download = i;
			}
		}
		assertNotNull(download);

		// The service is built from the captured intent rather than a new one, so whatever extras
		// the dialog put in it reach the service.
		Robolectric.buildService(DownAPK.class, download).create();
		Thread.sleep(1000); // downloaded; the progress steps wait on the main looper
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs at most 50 main-looper tasks, one at a time, and stops as soon as notification 100
		// exists, so it is seen before later tasks remove it.
		for (int i = 0; i < 50 && shadowOf(nm).getNotification(100) == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertNotNull("progress notification", shadowOf(nm).getNotification(100).contentView);
		Host.idle(300);
		assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(nm).getNotification(100));
		home.finish();
	}
}
