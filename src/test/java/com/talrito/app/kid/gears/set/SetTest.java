/*
 * Drives the settings screens end to end, starting from the Home screen. Each test opens the
 * settings hub through settings(), then clicks rows and checks the toasts, dialogs, started
 * services, StandInServer rows and preferences that result. setUp prepares the app from Host.DATA
 * before every test. The push test logs in before opening settings, because the saved switches are
 * read back under the logged-in account's server id.
 */
package com.talrito.app.kid.gears.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.talrito.app.base.service.DownAPK;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.prefs.PushMessagePre;
import com.talrito.standin.StandInServer;

/** Issue 13: the settings hub from Home, its push switches, about, declarations and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SetTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	/**
	 * Clicks Home's settings entry and takes the activity it started through Host.follow. It then
	 * idles a second so the hub's loaded rows are on screen before a test reads them.
	 */
	private SetNew settings() throws Exception {
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.app_set).performClick();
		SetNew set = Host.follow(home);
		Host.idle(1000);
		return set;
	}

	@Test
	public void theHubShowsTheRecommendedAppsAndTheAccountAndBabyRows() throws Exception {
		SetNew set = settings();
		List<String> shown = Host.texts(set);
		assertTrue(shown.containsAll(Arrays.asList("注册/登录", "宝宝信息", "推送设置", "检查新版本", "宝宝成长记", "儿歌大全")));
	}

	@Test
	public void versionCheckSaysUpToDateOrOffersTheNewerVersionsDownload() throws Exception {
		SetNew set = settings();
		set.findViewById(R.id.check_newversion).performClick();
		Host.idle(1000);
		assertEquals("已经是最新了", ShadowToast.getTextOfLatestToast());

		// The server's clientInfo object is edited in place to announce a newer version. The two
		// added properties are removed once the second click has been served, so later requests
		// see the data as it was.
		JsonObject info = StandInServer.data.obj("clientInfo");
		info.addProperty("version", "22");
		info.addProperty("describe", "新版本：记录同步更稳定");
		set.findViewById(R.id.check_newversion).performClick();
		Host.idle(1000);
		info.remove("version");
		info.remove("describe");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("新版本：记录同步更稳定", shadowOf(dialog).getMessage().toString());
		// Here the negative button starts the download. The loop then drains every service the app
		// started and passes if any one of them is DownAPK.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle(100);
		boolean download = false;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			download |= DownAPK.class.getName().equals(i.getComponent().getClassName());
		}
		assertTrue("the download starts", download);
	}

	@Test
	public void aboutDeclarationsAndFeedbackWhichNeedsText() throws Exception {
		SetNew set = settings();
		set.findViewById(R.id.set_aboutus).performClick();
		SetAboutUs about = Host.follow(set);
		assertTrue(Host.texts(about).containsAll(Arrays.asList("免责声明", "意见反馈")));
		about.findViewById(R.id.two_declare).performClick();
		SetDeclare declare = Host.follow(about);
		Host.idle(500);
		assertTrue(Host.texts(declare).contains("免责声明"));
		about.findViewById(R.id.submit_idear).performClick();
		SubmitIdearAct idea = Host.follow(about);
		// An empty submission is checked first for its refusal toast. The same activity then
		// accepts the submission once text is set.
		idea.findViewById(R.id.submit_btn).performClick();
		assertEquals("您还没有填写意见哦", ShadowToast.getTextOfLatestToast());
		((EditText) idea.findViewById(R.id.subidear_content)).setText("希望增加夜间模式");
		idea.findViewById(R.id.submit_btn).performClick();
		assertEquals("提交成功，感谢你的支持", ShadowToast.getTextOfLatestToast());
		Host.idle(500);
	}

	@Test
	public void pushSwitchesAreSavedOnTheServerAndInPrefs() throws Exception {
		assertTrue(Host.login(app, "mama", "123456"));
		SetNew set = settings();
		set.findViewById(R.id.set_push).performClick();
		PushSettingActivity push = Host.follow(set);
		Host.idle(1000);
		ToggleButton yuer = (ToggleButton) push.findViewById(R.id.yuerbt);
		ToggleButton sound = (ToggleButton) push.findViewById(R.id.voidbt);
		// Every type switch shows on before any change. Clicking two switches and then leaving
		// with the back key is what sends the settings.
		assertTrue("all types are on until set", yuer.isChecked());
		yuer.performClick();
		sound.performClick();
		push.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.idle(1000);
		// The rows are read under the logged-in account's server id, which is why the test logs in
		// first.
		List<JsonObject> saved = StandInServer.store.list(IaskMainActivity.curaccoun.serverid, "pushSetting");
		// The server keeps one row holding the four type switches as strings, with exactly one of
		// them at 0. The sound and vibration pair is not in that row; it lives in prefs as a
		// #-joined string.
		assertEquals("[{\"sqxx\":\"1\",\"yettd\":\"0\",\"ymtx\":\"1\",\"sgtzjl\":\"1\"}]", saved.toString());
		assertEquals("sound on, no vibration", "1#0", PushMessagePre.getputPushSetting(app));
	}
}
