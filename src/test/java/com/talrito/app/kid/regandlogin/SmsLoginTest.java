/*
 * Drives the phone-and-code login screen under Robolectric against the in-memory store of
 * StandInServer, and checks what each outcome leaves behind. Each test starts from the Application
 * that Host.prepare returns. smsLogin types the phone, presses send and waits, then presses login
 * and waits again; the first, second and fourth tests build on it. The tests then check the
 * created user, the saved login info, toasts and the activity that is started next.
 */
package com.talrito.app.kid.regandlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.standin.StandInServer;

/** Logging on with a phone number and the SMS code (YZLoginActivity). */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
	/**
	 * Set again by setUp before each test.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	/** asks for a code for the phone, then logs on with the given code (null: the one sent); the screen */
	static Activity smsLogin(Application app, String phone, String code) throws Exception {
		Activity a = Host.open(new Intent(app, YZLoginActivity.class));
		((TextView) a.findViewById(R.id.user_number)).setText(phone);
		a.findViewById(R.id.sen_bt).performClick();
		// The wait lets the send request finish, so the code it records can be read below.
		Host.idle(1500);
		// When no code is given, the test uses the code at the end of a copy of the store's shared
		// "v1_confirm_codes" list. That is the entry added last. An empty list would make get(-1)
		// throw.
		if (code == null) {
			List<JsonObject> codes = StandInServer.store.copy(StandInServer.store.shared("v1_confirm_codes"));
			code = codes.get(codes.size() - 1).get("code").getAsString();
		}
		((TextView) a.findViewById(R.id.veri_code)).setText(code);
		a.findViewById(R.id.login_bt).performClick();
		// The login request and any following navigation need this wait before the caller asserts.
		Host.idle(2000);
		return a;
	}

	@Test
	public void theSentCodeLogsANewPhoneOnAndAsksForTheProfile() throws Exception {
		Activity a = smsLogin(app, "13900000001", null);
		assertNotNull(StandInServer.store.userByName("13900000001"));
		assertNotNull(AccountPrefs.getLoginInfo(app));
		// Host.follow gives the activity that was started next. A new phone is sent to complete
		// its profile.
		assertEquals(PerfectUserInfoActivity.class, Host.follow(a).getClass());
	}

	@Test
	public void theNewUserCompletesTheProfileAndGoesHome() throws Exception {
		Activity info = Host.follow(smsLogin(app, "13900000003", null));
		info.findViewById(R.id.right).performClick();
		// Saving with no name is refused with this toast, and nothing is sent.
		assertEquals("请填写资料", ShadowToast.getTextOfLatestToast());
		((TextView) info.findViewById(R.id.nice_name)).setText("豆豆妈");
		// Pressing OK on the date wheel fills baby_birthday. The test reads that text back to
		// compare it with the stored value.
		info.findViewById(R.id.account_wheel_time).findViewById(R.id.my_wheelview_ok).performClick();
		String birthday = ((TextView) info.findViewById(R.id.baby_birthday)).getText().toString();
		info.findViewById(R.id.right).performClick();
		Host.idle(1500);
		JsonObject stored = StandInServer.store.userByName("13900000003").info;
		assertEquals("豆豆妈", stored.get("display_name").getAsString());
		// The store keeps whole seconds, so the value is multiplied by 1000 to get milliseconds
		// for Date. It is formatted in the default time zone, as the screen's text is.
		assertEquals(birthday, new java.text.SimpleDateFormat("yyyy-MM-dd")
				.format(new java.util.Date(stored.get("baby_birthday").getAsLong() * 1000)));
		assertEquals(com.talrito.app.kid.gears.HomeActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void afterTheCountdownAPhoneCorrectedToElevenDigitsCanAskForACodeAgain() throws Exception {
		Activity a = Host.open(new Intent(app, YZLoginActivity.class));
		TextView phone = (TextView) a.findViewById(R.id.user_number);
		phone.setText("13900000004");
		a.findViewById(R.id.sen_bt).performClick();
		Host.idle(1500);
		// This is a ten-digit number, entered while the countdown runs.
		phone.setText("1390000000");
		// Advances the main looper by 61 seconds so that the delayed countdown messages run out.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
		phone.setText("13900000005");
		assertTrue(a.findViewById(R.id.sen_bt).isEnabled());
	}

	@Test
	public void aWrongCodeIsRefusedAndNothingIsStored() throws Exception {
		// "x" never matches a sent code.
		smsLogin(app, "13900000002", "x");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(AccountPrefs.getLoginInfo(app));
		assertNull(StandInServer.store.userByName("13900000002"));
	}
}
