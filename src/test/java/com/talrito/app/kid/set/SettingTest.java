/*
 * Exercises the settings pages under Robolectric for a guest and for accounts logged on through
 * SmsLoginTestAccess.login. Each test opens SettingActivity through settings(), clicks a row,
 * takes the started activity with Host.follow, and asserts on views, toasts and dialogs. Push
 * switches and the baby profile are checked against the user record in StandInServer.store after
 * saving, and logging out is checked against AccountPrefs. The baby tests write a profile into the
 * store before the page opens, so that the page loads it.
 */
package com.talrito.app.kid.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.regandlogin.RegAndLoginActivity;
import com.talrito.app.kid.regandlogin.SmsLoginTestAccess;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.standin.StandInServer;

/** The newer settings: the page (our apps, account rows, log out), push switches, about and declaration. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	/**
	 * The one-second wait lets the page finish loading before its row visibility is checked.
	 */
	private SettingActivity settings() throws Exception {
		SettingActivity set = Host.open(new Intent(app, SettingActivity.class));
		Host.idle(1000);
		return set;
	}

	@Test
	public void aLoggedOnUserLogsOutAndIsSentToTheLogin() throws Exception {
		SmsLoginTestAccess.login(app, "13700000002");
		SettingActivity set = settings();
		// The failure message lists every text on the page, which shows which row is missing.
		assertTrue(Host.texts(set).toString(), Host.texts(set).containsAll(java.util.Arrays.asList("用户信息", "推送设置", "宝宝成长记")));
		assertEquals(View.GONE, set.findViewById(R.id.btnLoginRegist).getVisibility());
		set.findViewById(R.id.btnLogon).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(300);
		assertTrue(new AccountPrefs(app).isNotLoggedIn());
		assertEquals(RegAndLoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		assertTrue(set.isFinishing());
	}

	@Test
	public void aGuestIsOfferedOnlyTheLoginAndTheVersionCheck() throws Exception {
		SettingActivity set = settings();
		// For a guest, the account, baby, push and log-out rows are all hidden.
		for (int id : new int[] { R.id.set_regdiv, R.id.set_ibb, R.id.set_psuh_rl, R.id.btnLogon }) {
			assertEquals(View.GONE, set.findViewById(id).getVisibility());
		}
		set.findViewById(R.id.check_newversion).performClick();
		Host.idle(1500);
		assertEquals("已经是最新了", ShadowToast.getTextOfLatestToast());
		set.findViewById(R.id.btnLoginRegist).performClick();
		assertEquals(RegAndLoginActivity.class, Host.follow(set).getClass());
	}

	@Test
	public void aSwitchTurnedOffIsSavedToTheAccountOnLeaving() throws Exception {
		SmsLoginTestAccess.login(app, "13700000001");
		SettingActivity set = settings();
		set.findViewById(R.id.set_psuh_rl).performClick();
		PushSettingActivity push = Host.follow(set);
		Host.idle(1500);
		ToggleButton community = (ToggleButton) push.findViewById(R.id.shiqu_bt);
		// A fresh account starts with the community switch on.
		assertTrue(community.isChecked());
		community.performClick();
		// The switches are saved on back, not on each click. After the wait, the stored
		// push.community value is 0.
		push.onBackPressed();
		Host.idle(1500);
		assertTrue(push.isFinishing());
		assertEquals(0, StandInServer.store.userByName("13700000001").info.getAsJsonObject("push").get("community").getAsInt());

		// Reopening the page reloads the switches from the account. Community stays off, while the
		// untouched zhuanjiaketang switch stays on.
		push = Host.open(new Intent(app, PushSettingActivity.class));
		Host.idle(1500);
		assertFalse(((ToggleButton) push.findViewById(R.id.shiqu_bt)).isChecked());
		assertTrue(((ToggleButton) push.findViewById(R.id.zhuanjiaketang_bt)).isChecked());
	}

	@Test
	public void theBabyRowSavesTheBabysProfile() throws Exception {
		SmsLoginTestAccess.login(app, "13700000004");
		SettingActivity set = settings();
		set.findViewById(R.id.set_ibb).performClick();
		MybabyActivity baby = Host.follow(set);
		Host.idle(1500);
		((TextView) baby.findViewById(R.id.ibaby_name)).setText("果果");
		// Pressing OK on the height and weight wheels fills the stature and weight fields without
		// scrolling.
		baby.findViewById(R.id.ibaby_survey_wheel).findViewById(R.id.my_wheelview_ok).performClick();
		baby.findViewById(R.id.ibaby_weight_wheel).findViewById(R.id.my_wheelview_ok).performClick();
		// Saving without a blood type is refused with this toast.
		baby.findViewById(R.id.right).performClick();
		assertEquals("请选择宝宝血型", ShadowToast.getTextOfLatestToast());
		baby.findViewById(R.id.ibb_bloodtype_div).performClick();
		// Picking item 1 in the list is stored as blood_type 1.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		baby.findViewById(R.id.right).performClick();
		Host.idle(1500);
		JsonObject stored = StandInServer.store.userByName("13700000004").info.getAsJsonObject("baby_profile");
		assertEquals("果果", stored.get("baby_name").getAsString());
		assertEquals(1, stored.get("blood_type").getAsInt());
		// The screen shows the stored height with "cm" appended, so "50" in the store appears as
		// "50cm".
		assertEquals(((TextView) baby.findViewById(R.id.ibaby_stature)).getText().toString(), stored.get("born_height").getAsString() + "cm");
	}

	@Test
	public void savingTheBabyUntouchedKeepsItsGender() throws Exception {
		SmsLoginTestAccess.login(app, "13700000004");
		// The profile is written straight into the account before the page opens, so the page
		// shows what it loads. Gender 1 appears below as the boy's label.
		JsonObject boy = new JsonObject();
		boy.addProperty("baby_name", "豆豆");
		boy.addProperty("birthday", 1400000000);
		boy.addProperty("gender", 1);
		boy.addProperty("blood_type", "O型");
		boy.addProperty("born_height", "50");
		boy.addProperty("born_weight", "3.2");
		StandInServer.store.userByName("13700000004").info.add("baby_profile", boy);
		SettingActivity set = settings();
		set.findViewById(R.id.set_ibb).performClick();
		MybabyActivity baby = Host.follow(set);
		Host.idle(1500);
		assertTrue(Host.texts(baby).contains("小王子"));
		// The profile is saved without any field being edited.
		baby.findViewById(R.id.right).performClick();
		Host.idle(1500);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, StandInServer.store.userByName("13700000004").info.getAsJsonObject("baby_profile").get("gender").getAsInt());
	}

	@Test
	public void aboutLeadsToTheDeclarationAndBackToSettings() throws Exception {
		SettingActivity set = settings();
		set.findViewById(R.id.set_aboutus).performClick();
		SetAboutUsActivity about = Host.follow(set);
		about.findViewById(R.id.two_declare).performClick();
		SetDeclare declare = Host.follow(about);
		assertTrue(Host.texts(declare).contains("免责声明"));
		// Back is pressed on the about page, not on the declaration, and it starts
		// SettingActivity.
		about.onBackPressed();
		assertEquals(SettingActivity.class, Host.follow(about).getClass());
	}

	@Test
	public void backKeepsTheProfileWhileTheAvatarChoiceIsOpenAndVolumeKeysPassOn() throws Exception {
		SmsLoginTestAccess.login(app, "13700000005");
		SettingActivity set = settings();
		set.findViewById(R.id.set_regdiv).performClick();
		PersonalInformationActivity info = Host.follow(set);
		Host.idle(1500);
		// A volume key is not consumed, so dispatchKeyEvent returns false.
		assertFalse(info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		info.findViewById(R.id.iask_account_head).performClick();
		// While the avatar choice is open, back closes the choice instead of finishing the page.
		info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(info.isFinishing());
		// Once the choice is cancelled, back finishes the page.
		info.findViewById(R.id.cencel).performClick();
		info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(info.isFinishing());
	}

	/** a photo picked from the album is shown as the avatar, as one from the camera is */
	@Test
	public void anAvatarPickedFromTheAlbumIsShown() throws Exception {
		// This test opens the page directly, with no login.
		PersonalInformationActivity info = Host.open(new Intent(app, PersonalInformationActivity.class));
		info.findViewById(R.id.iask_account_head).performClick();
		info.findViewById(R.id.album).performClick();
		// The result goes to the intent that the album click started, carrying the picked file as
		// its data.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("file:///sdcard/DCIM/baby.jpg")));
		Host.idle(800);
		// The check passes as soon as ImageLoader has been given a URI for the avatar view, even
		// before any image is decoded.
		assertNotNull("the avatar is not asked to show the photo", ImageLoader.getInstance().getLoadingUriForView(info.avatarView));
	}
}
