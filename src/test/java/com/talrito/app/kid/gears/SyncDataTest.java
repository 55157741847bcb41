/*
 * After a login on a fresh install, Home starts SyncDataActivity. Its first dialog's message ends
 * with where the data goes, and the test confirms it with the positive button. The screen then
 * restores records from the store or uploads rows marked not sent, writes a per-category result in
 * its tip view and finishes. A failed upload saves a position in MyPrefs.getUpFailPos and offers a
 * retry dialog. After cancelling, Home's record tools ask to resume, and the resumed sync uploads
 * without the first dialog.
 */
package com.talrito.app.kid.gears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrito.app.KidApp;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.sqlite.bean.SurveyInfoBean;
import com.talrito.app.kid.sqlite.dbdao.SurveyDAO;
import com.talrito.standin.StandInServer;

/** Issue 9: after a login on a new install Home opens the sync screen: restore from the server, upload, retry. */
@RunWith(RobolectricTestRunner.class)
public class SyncDataTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
		// the app is in front (SyncDataActivity closes itself otherwise)
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app.getPackageName(), SyncDataActivity.class.getName());
		// The shadow task list reports SyncDataActivity on top; otherwise the screen closes itself
		// before syncing.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
	}

	/** logs the user in, starts the app; Home opens the sync screen, whose dialog says where the data goes */
	private SyncDataActivity openSync(String user, String dialogText) throws Exception {
		// Every user in these tests is created with the password "pw".
		assertTrue(Host.login(app, user, "pw"));
		SyncDataActivity sync = Host.follow(Host.home(app));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The restore case passes the phone-side ending, and the upload cases pass the server-side
		// one. A mismatch means Home chose the other direction.
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith(dialogText));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return sync;
	}

	private static void waitFinish(SyncDataActivity sync) {
		// Waits at most 40 × 250 ms = 10 s and never fails on its own; the callers assert the
		// outcome.
		for (int i = 0; i < 40 && !sync.isFinishing(); i++) {
			Host.idle(250);
		}
	}

	private static String tip(SyncDataActivity sync) {
		return Host.texts(sync.findViewById(com.talrito.app.kid.R.id.syncdata_tip)).toString();
	}

	/** waits for a new "failed, retry" dialog */
	private static AlertDialog failDialog(AlertDialog before) {
		for (int i = 0; i < 40; i++) {
			Host.idle(250);
			if (ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
					&& "同步失败,请重试".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()))) {
				return (AlertDialog) ShadowDialog.getLatestDialog();
			}
		}
		throw new AssertionError("no retry dialog");
	}

	private SurveyInfoBean height(String survey) {
		SurveyInfoBean b = new SurveyInfoBean("宝宝", "1", "1", survey, "2026-12-01", "", "", "2026-12-01");
		// "no" marks the row as not yet uploaded. A survey of "75.5cm" reaches the server as
		// height "7550".
		b.uptoserver = "no";
		return b;
	}

	@Test
	public void aNewInstallRestoresTheUsersRecordsFromTheServerAndTellsTheReceiver() throws Exception {
		String id = StandInServer.store.addUser("restore", "pw").id;
		StandInServer.store.add(StandInServer.store.list(id, "util/height"), JsonParser.parseString(
				"{\"UtilHeight\":{\"clientId\":\"5\",\"height\":\"7550\",\"testDate\":\"2026-11-01 10:00:00\"}}").getAsJsonObject());
		// the community screen is open beneath: its receiver hears when the sync ends
		HomeActivity home = Host.home(app);
		home.findViewById(com.talrito.app.kid.R.id.home_iask).performClick();
		IaskMainActivity community = Host.follow(home);
		SyncDataActivity sync = openSync("restore", "至手机");
		waitFinish(sync);
		String tip = tip(sync);
		// The tip must report both the height download and the accounts download.
		assertTrue(tip, tip.contains("身高下载成功") && tip.contains("记账下载成功"));
		assertTrue(sync.isFinishing());
		SurveyDAO dao = new SurveyDAO(app, "stature");
		List<SurveyInfoBean> rows = dao.getAllSurvey();
		dao.close();
		assertEquals(1, rows.size());
		// The first-in marker holds the screen's own name once the sync has run.
		assertEquals("SyncDataActivity", MyPrefs.getFirstIn(app, "SyncDataActivity"));
		Host.idle(100);
		// The two KidApp flags are set only by the receiver, and only after the short idle.
		assertTrue(KidApp.getInstance().isFromSyncDataReceiver() && KidApp.getInstance().isRefreshDataForLoginFoce());
		community.finish();
	}

	@Test
	public void offlineRecordsAreUploadedAndMarked() throws Exception {
		SurveyDAO dao = new SurveyDAO(app, "stature");
		dao.insertSurvey(height("75.5cm"));
		SyncDataActivity sync = openSync("upload", "至服务器");
		waitFinish(sync);

		assertTrue(tip(sync).contains("身高上传成功"));
		// The uploaded row is marked sent, and the saved failure position is back to 0.
		assertEquals(0, dao.fetchNoUpAllData().size());
		dao.close();
		List<JsonObject> stored = StandInServer.store.list(StandInServer.store.userByName("upload").id, "util/height");
		assertEquals(1, stored.size());
		assertEquals("7550", stored.get(0).getAsJsonObject("UtilHeight").get("height").getAsString());
		assertEquals(0, MyPrefs.getUpFailPos(app));
	}

	@Test
	public void aFailedUploadOffersARetryAndCancelLeavesItToHome() throws Exception {
		SurveyDAO dao = new SurveyDAO(app, "stature");
		dao.insertSurvey(height("75.5cm"));
		SyncDataActivity sync = openSync("retry", "至服务器");
		// the click logs in; the answer waits on the main looper while the server goes away
		for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog); i++) {
			shadowOf(android.os.Looper.getMainLooper()).runOneTask();
		}
		Thread.sleep(1000);
		StandInServer.stop();
		AlertDialog fail = failDialog(null);
		// The failure position is saved at the first failure, for resuming later.
		assertEquals(1000, MyPrefs.getUpFailPos(app));

		// the retry sends again from the failed category; it fails again, and the user gives up
		fail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog again = failDialog(fail);
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFinish(sync);
		assertTrue(sync.isFinishing());
		// A second failure and a cancel leave the position and the unsent row unchanged.
		assertEquals(1000, MyPrefs.getUpFailPos(app));
		assertEquals(1, dao.fetchNoUpAllData().size());

		// back on line: Home's record tools ask to go on syncing, which uploads without asking again
		Host.prepare(Host.DATA);
		HomeActivity home = Host.home(app);
		// Discards whatever Home started on open, so the later follow picks up the sync screen
		// started by the resume dialog.
		shadowOf(home).getNextStartedActivity();
		home.findViewById(com.talrito.app.kid.R.id.home_jiankang).performClick();
		// Opening the health tools and then the record tool brings up the resume prompt, because a
		// failure position is stored.
		home.findViewById(com.talrito.app.kid.R.id.home_sel_weiyan).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("同步数据失败，需要继续同步", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(100);
		// The resumed sync screen uploads without the direction dialog, then clears the position
		// and the unsent row.
		SyncDataActivity resumed = Host.follow(home);
		waitFinish(resumed);
		assertTrue(tip(resumed).contains("身高上传成功"));
		assertEquals(0, MyPrefs.getUpFailPos(app));
		assertEquals(0, dao.fetchNoUpAllData().size());
		dao.close();
	}
	/** only the rows still marked 'no' go up: one sent before is not sent twice */
	@Test
	public void onlyRecordsNotYetSentAreUploaded() throws Exception {
		SurveyDAO dao = new SurveyDAO(app, "stature");
		dao.insertSurvey(height("75.5cm"));
		SurveyInfoBean sent = height("70cm");
		sent.uptoserver = "yes";
		// The second row is already marked "yes", so only the first one may reach the server.
		dao.insertSurvey(sent);
		dao.close();
		waitFinish(openSync("uponce", "至服务器"));
		assertEquals(1, StandInServer.store.list(StandInServer.store.userByName("uponce").id, "util/height").size());
	}
}
