/*
 * Covers the login and register tabs of RegAndLoginActivity as reached from a pushed article
 * opened by a guest. tabsFromAPushedArticle builds the push intent through Host, accepts the
 * dialog the article shows and returns the tabs. logOn fills the password tab and presses its
 * login button. Users are added to the StandInServer store only when missing, and outcomes are
 * read from toasts, the store, AccountPrefs and whether the tabs finish.
 */
package com.talrito.app.kid.regandlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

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
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.standin.StandInServer;

/** The login and register tabs (RegAndLoginActivity), as a pushed article opens them for a guest. */
@RunWith(RobolectricTestRunner.class)
public class RegAndLoginTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	/** a pushed article, opened by a guest, offers the login; the user takes it */
	private RegAndLoginActivity tabsFromAPushedArticle() throws Exception {
		// The payload names an article URL with open_type 1. For a guest, that article then shows
		// a dialog whose positive button leads to the tabs.
		Activity article = Host.open(Host.push(app, "{\"url\":\"kid://articles/601\",\"open_type\":\"1\"}"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(300);
		RegAndLoginActivity tabs = Host.follow(article);
		Host.idle(300);
		return tabs;
	}

	private static void logOn(Activity tabs, String user, String pwd) {
		((TextView) tabs.findViewById(R.id.user_number)).setText(user);
		((TextView) tabs.findViewById(R.id.user_pw)).setText(pwd);
		// Both fields are set before the click, so an empty string passed for either one tests the
		// empty-field check.
		tabs.findViewById(R.id.gologbt).performClick();
		Host.idle(1500);
	}

	@Test
	public void aGuestLogsOnWithThePasswordTab() throws Exception {
		// The user is added only when missing, so the test still runs when the store already knows
		// the number.
		if (StandInServer.store.userByName("13500000001") == null) {
			StandInServer.store.addUser("13500000001", "secret1");
		}
		RegAndLoginActivity tabs = tabsFromAPushedArticle();
		logOn(tabs, "13500000001", "secret1");
		// A correct login shows the toast, stores this user's id as the logged-on one and finishes
		// the tabs.
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(StandInServer.store.userByName("13500000001").id, new AccountPrefs(app).getUserId());
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void aWrongPasswordOrEmptyFieldsKeepTheGuestOut() throws Exception {
		if (StandInServer.store.userByName("13500000002") == null) {
			StandInServer.store.addUser("13500000002", "secret1");
		}
		RegAndLoginActivity tabs = tabsFromAPushedArticle();
		// The empty password is refused first, then a wrong one. Both leave the account a guest
		// and the tabs open, which is asserted only at the end.
		logOn(tabs, "13500000002", "");
		assertEquals("请输入用户名密码", ShadowToast.getTextOfLatestToast());
		logOn(tabs, "13500000002", "wrong1");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(new AccountPrefs(app).isGuest());
		assertFalse(tabs.isFinishing());
	}

	@Test
	public void theRegisterTabRegistersANewPhoneWithTheSentCode() throws Exception {
		RegAndLoginActivity tabs = tabsFromAPushedArticle();
		// The register tag moves the pager to page 1, where the phone, code, nickname and password
		// fields are.
		tabs.findViewById(R.id.regist_tag).performClick();
		assertEquals(1, tabs.viewPager.getCurrentItem());
		((TextView) tabs.findViewById(R.id.edit_phone_number)).setText("13500000003");
		tabs.findViewById(R.id.sen_bt).performClick();
		Host.idle(1500);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// The last stored code is taken whatever its phone, which fits only while no other phone
		// asked between the send and this read.
		List<JsonObject> codes = StandInServer.store.copy(StandInServer.store.shared("v1_confirm_codes"));
		((TextView) tabs.findViewById(R.id.edit_code)).setText(codes.get(codes.size() - 1).get("code").getAsString());
		((TextView) tabs.findViewById(R.id.edit_nickname)).setText("乐乐妈");
		((TextView) tabs.findViewById(R.id.edit_pw_one)).setText("secret3");
		tabs.findViewById(R.id.login_register).performClick();
		Host.idle(1500);
		assertNotNull(StandInServer.store.userByName("13500000003"));
		assertEquals("乐乐妈", StandInServer.store.userByName("13500000003").info.get("display_name").getAsString());
		// Registering on this tab also logs on: the account stops being a guest and the tabs
		// close.
		assertFalse(new AccountPrefs(app).isGuest());
		assertTrue(tabs.isFinishing());
	}
}
