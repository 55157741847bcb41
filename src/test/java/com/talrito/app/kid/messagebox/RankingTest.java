/*
 * Checks that the two tabs of TheTopListActivity order the same two users in opposite ways. The
 * expert tab puts the user with more owned topics first, and the newcomer tab puts the user added
 * later first. Positions are compared by where each display name appears in Host.texts of the
 * whole screen.
 */
package com.talrito.app.kid.messagebox;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.standin.Store;
import com.talrito.standin.StandInServer;

/** The ranking lists: the most active posters first, or the newest members first. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	/**
	 * Each topic record holds only owner_id, which is enough for counting topics per user. The
	 * names have no suffix, so each test adds a given name only once.
	 */
	private static Store.User poster(String name, int topics) {
		Store.User u = StandInServer.store.addUser(name, "pass123");
		u.info.addProperty("display_name", name);
		for (int i = 0; i < topics; i++) {
			JsonObject t = new JsonObject();
			t.addProperty("owner_id", u.id);
			StandInServer.store.add(StandInServer.store.shared("v1_group_topics"), t);
		}
		return u;
	}

	private static int at(List<String> texts, String name) {
		// indexOf returns -1 when the name is missing, which would make the order comparisons
		// meaningless, so a missing name fails here and the message shows the listed texts.
		int i = texts.indexOf(name);
		assertTrue(name + " listed in " + texts, i >= 0);
		return i;
	}

	@Test
	public void theExpertTabRanksByPostsAndTheNewcomerTabByJoining() throws Exception {
		poster("老用户", 3);
		poster("新用户", 1);
		TheTopListActivity top = Host.open(new Intent(app, TheTopListActivity.class));
		top.findViewById(R.id.darenbang_bt).performClick();
		Host.idle(1500);
		List<String> shown = Host.texts(top);
		// Three topics against one, so the user added first must come before the second.
		assertTrue(at(shown, "老用户") < at(shown, "新用户"));

		top.findViewById(R.id.xinrenbang_bt).performClick();
		Host.idle(1500);
		shown = Host.texts(top);
		// The newcomer tab reverses the order: the second user added is the newer member and must
		// come first.
		assertTrue(at(shown, "新用户") < at(shown, "老用户"));
	}
}
