/*
 * Checks the three screens of the forgotten-password flow reached from the login tab.
 * toNewPassword creates the account if it is missing, enters the phone number, then reads the
 * newest confirm code from the store and enters it, and returns the third screen. submit fills
 * both password fields there and taps right. Results are read from the latest toast and from the
 * stored password hash.
 */
package com.talrito.app.kid.regandlogin;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.standin.Store;
import com.talrito.standin.StandInServer;

/** The forgotten password (from the login tab) in three steps: the number, the SMS code, the new password twice. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	private Activity toNewPassword(String phone) throws Exception {
		// The old password is "oldpass1", and the refusal test later checks that its hash is
		// unchanged.
		if (StandInServer.store.userByName(phone) == null) {
			StandInServer.store.addUser(phone, "oldpass1");
		}
		Activity tabs = Host.open(new Intent(app, RegAndLoginActivity.class));
		Host.idle(300);
		Host.click(tabs.findViewById(R.id.forgetpw));
		Activity first = Host.follow(tabs);
		((TextView) first.findViewById(R.id.edit_phone_number)).setText(phone);
		first.findViewById(R.id.right).performClick();
		Host.idle(1500);
		Activity second = Host.follow(first);
		// The newest confirm code is the one just issued for this number. The second screen reuses
		// the edit_phone_number id for the code field.
		List<JsonObject> codes = StandInServer.store.copy(StandInServer.store.shared("v1_confirm_codes"));
		((TextView) second.findViewById(R.id.edit_phone_number)).setText(codes.get(codes.size() - 1).get("code").getAsString());
		second.findViewById(R.id.right).performClick();
		Host.idle(1500);
		return Host.follow(second);
	}

	private static void submit(Activity third, String one, String two) {
		((TextView) third.findViewById(R.id.edit_pw_one)).setText(one);
		((TextView) third.findViewById(R.id.edit_pw_two)).setText(two);
		third.findViewById(R.id.right).performClick();
		Host.idle(1500);
	}

	@Test
	public void theNewPasswordReplacesTheOld() throws Exception {
		Activity third = toNewPassword("13600000001");
		submit(third, "newpass1", "newpass1");
		assertEquals("密码重设成功，请登录", ShadowToast.getTextOfLatestToast());
		// The store keeps Store.md5 of the password, so comparing hashes shows the reset reached
		// the server.
		assertEquals(Store.md5("newpass1"), StandInServer.store.userByName("13600000001").pwdMd5);
	}

	@Test
	public void unequalOrShortPasswordsAreRefusedOnTheScreen() throws Exception {
		Activity third = toNewPassword("13600000002");
		submit(third, "newpass1", "newpass2");
		assertEquals("2次密码不一致", ShadowToast.getTextOfLatestToast());
		// The third screen stays open after a refusal, so submit can be called again. "abc" is
		// refused for its format, and the old hash stays in place.
		submit(third, "abc", "abc");
		assertEquals("密码格式不对", ShadowToast.getTextOfLatestToast());
		assertEquals(Store.md5("oldpass1"), StandInServer.store.userByName("13600000002").pwdMd5);
	}
}
