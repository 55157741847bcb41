/*
 * Checks that a letter written in the full editor shows up in the chat it was opened from. A
 * letter from one user to another is added to the "pm" list, and the test logs in as the
 * recipient. It then goes home, community, personal news and finally the chat, by tapping the row
 * that shows the letter. The editor is built with an ActivityController so the test decides when
 * it pauses and stops. Only after that does the chat come back to the front and reload.
 */
package com.talrito.app.kid.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.iasktwo.IaskTopicActivity;
import com.talrito.standin.StandInServer;
import com.talrito.standin.Store;

/** A letter written in the full editor (from the chat's "+") shows in the open chat once the editor closes. */
@RunWith(RobolectricTestRunner.class)
public class RefreshLetterTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	@Test
	public void aLetterSentFromTheEditorRefreshesTheChat() throws Exception {
		Store.User mom = StandInServer.store.addUser("13900000091", "pw91");
		Store.User dad = StandInServer.store.addUser("13900000092", "pw92");
		JsonObject m = new JsonObject();
		// Every field of the pm record is stored as a string, including read "0", so the hub lists
		// it as unread.
		for (String[] kv : new String[][] { { "mid", "11" }, { "from", dad.id }, { "to", mom.id }, { "content", "晚上吃什么" },
				{ "updateTime", "2026-12-12 10:00:00" }, { "read", "0" } }) {
			m.addProperty(kv[0], kv[1]);
		}
		StandInServer.store.shared("pm").add(m);
		assertTrue(Host.login(app, "13900000091", "pw91"));
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_iask).performClick();
		Activity community = Host.follow(home);
		Host.idle(1500);
		Host.click(community.findViewById(R.id.bar_personnews));
		Activity hub = Host.follow(community);
		Host.idle(2500);
		// Host.row returns the ListView, the row view and its position for the row that shows the
		// given text.
		Object[] r = Host.row(hub.getWindow().getDecorView(), "晚上吃什么");
		((ListView) r[0]).performItemClick((View) r[1], (Integer) r[2], 0);
		Activity chat = Host.follow(hub);
		Host.idle(1500);

		Host.click(chat.findViewById(R.id.letter_add));
		// The editor is built from the intent the chat started, not through Host.follow, so its
		// lifecycle can be moved forward by hand.
		ActivityController<IaskTopicActivity> editor = Robolectric.buildActivity(IaskTopicActivity.class,
				shadowOf(chat).getNextStartedActivity()).setup();
		((EditText) editor.get().findViewById(R.id.send_topic_text)).setText("吃饺子吧");
		editor.get().findViewById(R.id.right).performClick();
		Host.idle(1500);
		// The last pm record is the one the editor just sent.
		JsonObject sent = StandInServer.store.shared("pm").get(StandInServer.store.shared("pm").size() - 1);
		assertEquals("吃饺子吧", sent.get("content").getAsString());
		assertTrue(editor.get().isFinishing());
		// Pausing and stopping the finished editor is what brings the chat back to the front, and
		// on its return the chat must list the new text.
		editor.pause().stop();
		Host.idle(1500);
		assertTrue(Host.row(chat.getWindow().getDecorView(), "吃饺子吧") != null);
	}
}
