package com.talrito.app.kid.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Application;
import android.content.Intent;
import android.widget.ToggleButton;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.regandlogin.SmsLoginTestAccess;
import com.talrito.standin.StandInServer;

/** The push switches (on unless the account says otherwise): loaded from the account, saved on leaving when changed. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	@Test
	public void aSwitchTurnedOffIsSavedToTheAccountOnLeaving() throws Exception {
		SmsLoginTestAccess.login(app, "13700000001");
		PushSettingActivity push = Host.open(new Intent(app, PushSettingActivity.class));
		Host.idle(1500);
		ToggleButton community = (ToggleButton) push.findViewById(R.id.shiqu_bt);
		assertTrue(community.isChecked());
		community.performClick();
		push.onBackPressed();
		Host.idle(1500);
		assertTrue(push.isFinishing());
		assertEquals(0, StandInServer.store.userByName("13700000001").info.getAsJsonObject("push").get("community").getAsInt());

		push = Host.open(new Intent(app, PushSettingActivity.class));
		Host.idle(1500);
		assertFalse(((ToggleButton) push.findViewById(R.id.shiqu_bt)).isChecked());
		assertTrue(((ToggleButton) push.findViewById(R.id.zhuanjiaketang_bt)).isChecked());
	}
}
