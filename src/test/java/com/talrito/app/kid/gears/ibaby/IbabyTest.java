/*
 * One Robolectric test logs on and goes from Home's settings to the baby profile screen, where it
 * types a name and picks a gender in a dialog. After saving, it checks the name in MyPrefs, in
 * BabyInfoPrefs' JSON and in the store's "baby" list under the user's id. A new Home then has to
 * pass the name on to the vaccine screen.
 */
package com.talrito.app.kid.gears.ibaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Application;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.standin.StandInServer;

/** Issue 7: the baby's profile, entered in IbabyActivity (from Home's settings) and used by Home and the tools. */
@RunWith(RobolectricTestRunner.class)
public class IbabyTest {
	private Application app;
	/**
	 * The account name for login; its store id keys the "baby" list checked after saving.
	 */
	private final String user = "13900000004";

	@Before
	public void setUp() throws Exception {
		app = Host.prepare(Host.DATA);
	}

	@Test
	public void theProfileIsSavedHereAndOnTheServerAndHomeShowsIt() throws Exception {
		assertTrue(Host.login(app, user, "pw123"));
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.app_set).performClick();
		android.app.Activity set = Host.follow(home);
		set.findViewById(R.id.set_ibb).performClick();
		IbabyActivity baby = Host.follow(set);
		((EditText) baby.findViewById(R.id.ibaby_name)).setText("小明");
		baby.findViewById(R.id.ibb_genderdiv).performClick();
		AlertDialog genders = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the gender dialog is saved as sex "1", and the screen shows the matching
		// label.
		shadowOf(genders).clickOnItem(1);
		baby.findViewById(R.id.right).performClick();
		Host.idle(1500);
		assertEquals("小明", MyPrefs.getBabyName(app));
		assertTrue(BabyInfoPrefs.getBabyInfo(), BabyInfoPrefs.getBabyInfo().contains("小明"));
		assertTrue(StandInServer.store.list(StandInServer.store.userByName(user).id, "baby").toString().contains("小明"));
		assertTrue(Host.texts(baby).contains("小公主"));
		assertTrue(BabyInfoPrefs.getBabyInfo(), BabyInfoPrefs.getBabyInfo().contains("\"sex\":\"1\""));

		// the tools show the new name
		HomeActivity again = Host.open(new Intent(app, HomeActivity.class));
		again.findViewById(R.id.home_jiankang).performClick();
		again.findViewById(R.id.home_sel_vaccine).performClick();
		assertEquals("小明", ((TextView) Host.follow(again).findViewById(R.id.va_babyname)).getText().toString());
	}
}
