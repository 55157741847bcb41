/*
 * Checks the RegActivity screen: QQ and Weibo sign-in through the static grant fields of Tencent
 * and Weibo, entry as a guest by closing the screen, and a password-reset mail request. setUp
 * clears both grants after Host.prepare, so no test inherits a grant set by another. Results are
 * read from the StandInServer store, AccountPrefs and the activity the screen starts.
 */
package com.talrito.app.kid.regandlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.standin.StandInServer;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Weibo;

/** The login screen RegActivity: QQ/Weibo sign-in (stand-ins that cancel unless a test grants), guest entry, reset by mail. */
@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
		Tencent.grant = null;
		Weibo.grant = null;
	}

	@Test
	public void aQqSignInLogsItsAccountOnAndAsksForTheProfile() throws Exception {
		// The lookups below expect the store to name the new user "qq:" followed by this openid.
		Tencent.grant = new JSONObject("{\"openid\":\"QQ7001\",\"access_token\":\"t1\",\"expires_in\":\"7776000\"}");
		Activity reg = Host.open(new Intent(app, RegActivity.class));
		reg.findViewById(R.id.qqlog_bt).performClick();
		Host.idle(2000);
		assertNotNull(StandInServer.store.userByName("qq:QQ7001"));
		// The logged-on id must be this stored user's id, not just any login.
		assertEquals(StandInServer.store.userByName("qq:QQ7001").id, new AccountPrefs(app).getUserId());
		assertEquals(PerfectUserInfoActivity.class, Host.follow(reg).getClass());
	}

	@Test
	public void aCancelledWeiboSignInLeavesTheGuestOutUntilItIsGranted() throws Exception {
		Activity reg = Host.open(new Intent(app, RegActivity.class));
		reg.findViewById(R.id.sinalog_bt).performClick();
		Host.idle(500);
		assertEquals("微博授权已取消", ShadowToast.getTextOfLatestToast());
		// Without a grant the click leaves AccountPrefs logged out. The same screen is then reused
		// for the granted attempt.
		assertTrue(new AccountPrefs(app).isNotLoggedIn());

		// The Weibo grant is a Bundle with uid, access_token and expires_in, and the user is then
		// expected under "weibo:" followed by the uid.
		Weibo.grant = new Bundle();
		Weibo.grant.putString("uid", "WB8001");
		Weibo.grant.putString("access_token", "t2");
		Weibo.grant.putString("expires_in", "86400");
		reg.findViewById(R.id.sinalog_bt).performClick();
		Host.idle(2000);
		assertEquals(StandInServer.store.userByName("weibo:WB8001").id, new AccountPrefs(app).getUserId());
	}

	@Test
	public void closingTheScreenEntersAsAGuest() throws Exception {
		Activity reg = Host.open(new Intent(app, RegActivity.class));
		reg.findViewById(R.id.close).performClick();
		Host.idle(1500);
		AccountPrefs account = new AccountPrefs(app);
		// Closing leaves a login that is a guest one: isNotLoggedIn is false, yet isGuest is true.
		assertTrue(!account.isNotLoggedIn() && account.isGuest());
		assertEquals(com.talrito.app.kid.gears.HomeActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aResetMailIsAskedForOnlyWithAValidAddress() throws Exception {
		Activity reg = Host.open(new Intent(app, RegActivity.class));
		// The invalid address goes first and the valid one second, each through a fresh
		// forget-password dialog and then the mail dialog. Only the second may store a reset, so
		// the list below must hold exactly one entry, with the valid address.
		for (String mail : new String[] { "mama", "mama@mail.example" }) {
			Host.click(reg.findViewById(R.id.forgetpw));
			ShadowDialog.getLatestDialog().findViewById(R.id.email_user).performClick();
			// The latest dialog is read again because choosing the mail option opens a second
			// dialog that holds the address field.
			android.app.Dialog dialog = ShadowDialog.getLatestDialog();
			((TextView) dialog.findViewById(R.id.email_addres)).setText(mail);
			dialog.findViewById(R.id.bt_ok).performClick();
			Host.idle(1500);
		}
		assertEquals("重设密码的邮件已发送，请查收", ShadowToast.getTextOfLatestToast());
		java.util.List<com.google.gson.JsonObject> resets = StandInServer.store.copy(StandInServer.store.shared("v1_mail_resets"));
		assertEquals(1, resets.size());
		assertEquals("mama@mail.example", resets.get(0).get("email").getAsString());
	}
}
