/*
 * Drives phone registration across its three screens and checks the result in the StandInServer
 * store and AccountPrefs. toStepThree fills the number on the first screen, the code on the
 * second, presses next on each, and returns the second screen, so a test reaches the third screen
 * with Host.follow. lastCode reads back the code the store holds for a phone, so the code step
 * passes with a real code. Each test uses its own phone number, so codes and users left by one
 * test don't match another test's lookups.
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

/** Registering by phone in three steps: the number, the SMS code, then name and password. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	/**
	 * Returns the newest code stored for the phone, or null when that phone never asked for one.
	 * The copied list is walked from its last entry back, so if the phone asked twice, the later
	 * code wins. Every entry must hold a "phone" field, since getAsString is called on each one.
	 */
	private static String lastCode(String phone) {
		List<JsonObject> codes = StandInServer.store.copy(StandInServer.store.shared("v1_confirm_codes"));
		for (int i = codes.size() - 1; i >= 0; i--) {
			if (phone.equals(codes.get(i).get("phone").getAsString())) {
				return codes.get(i).get("code").getAsString();
			}
		}
		return null;
	}

	/** step one and two: the number asks for a code, the code (given one) opens the password step */
	private Activity toStepThree(String phone, String code) throws Exception {
		Activity first = Host.open(new Intent(app, PhoneNumberRegisterActivity.class));
		((TextView) first.findViewById(R.id.edit_phone_number)).setText(phone);
		first.findViewById(R.id.right).performClick();
		Host.idle(1500);
		Activity second = Host.follow(first);
		// The second screen must show the expected text ending in the number before a code is
		// typed, which shows step one was accepted.
		assertTrue(Host.texts(second).contains("验证信息已发送到" + phone));
		((TextView) second.findViewById(R.id.edit_phone_number)).setText(code == null ? lastCode(phone) : code);
		// The code typed just before this click is the given one or, when null is passed,
		// lastCode's. If the store holds no code for the phone, lastCode also gives null.
		second.findViewById(R.id.right).performClick();
		Host.idle(1500);
		return second;
	}

	@Test
	public void aNewPhoneRegistersAndIsLoggedOn() throws Exception {
		// Passing null uses the code the store sent, so the screen that follows step two is the
		// name and password step.
		Activity third = Host.follow(toStepThree("13800000001", null));
		((TextView) third.findViewById(R.id.user_name)).setText("小明妈妈");
		((TextView) third.findViewById(R.id.user_pw)).setText("secret1");
		third.findViewById(R.id.right).performClick();
		Host.idle(1500);
		// A new account leads on to the profile screen. The store keys the user by the phone
		// number and keeps the typed name under display_name.
		assertEquals(PerfectUserInfoActivity.class, Host.follow(third).getClass());
		assertNotNull(StandInServer.store.userByName("13800000001"));
		assertEquals("小明妈妈", StandInServer.store.userByName("13800000001").info.get("display_name").getAsString());
		assertNotNull(AccountPrefs.getLoginInfo(app));
	}

	@Test
	public void theAgreementOpensFromTheFirstStep() throws Exception {
		Activity first = Host.open(new Intent(app, PhoneNumberRegisterActivity.class));
		first.findViewById(R.id.notices).performClick();
		Activity agreement = Host.follow(first);
		assertTrue(Host.texts(agreement).contains("用户协议"));
		// The agreement page must load the fixed registration path under AppConfig.BASE_URL, which
		// is read through Robolectric's WebView shadow as the last URL loaded.
		assertEquals(com.talrito.app.config.AppConfig.BASE_URL + "/api/v1/help/agreements/registration",
				org.robolectric.Shadows.shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void aShortNumberOrAWrongCodeStopsTheSteps() throws Exception {
		Activity first = Host.open(new Intent(app, PhoneNumberRegisterActivity.class));
		((TextView) first.findViewById(R.id.edit_phone_number)).setText("1380000");
		// A seven-digit number is refused at step one: a toast appears and nothing is started from
		// the first screen.
		first.findViewById(R.id.right).performClick();
		Host.idle(500);
		assertEquals("手机号有误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertNull(org.robolectric.Shadows.shadowOf(first).getNextStartedActivity());

		// lastCode runs before toStepThree asks for a code, so for a fresh phone it gives null and
		// "000000" is typed. "111111" is used only when "000000" is already this phone's stored
		// code.
		Activity second = toStepThree("13800000002", "000000".equals(lastCode("13800000002")) ? "111111" : "000000");
		// After a refused code, the second screen has started nothing.
		assertNull(org.robolectric.Shadows.shadowOf(second).getNextStartedActivity());
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
	}
}
