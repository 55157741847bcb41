/*
 * Each test adds users, letters and follows to StandInServer.store, logs in through Host.login,
 * then walks Home to the community screen and on to the message hub or the person page, following
 * every started activity with Host.follow. The assertions read rendered text. listed flattens
 * every visible list row under a view into one string, so checks are substring matches, and tapRow
 * and Host.row locate a row by its text. The Host.idle pauses after each step give the screens'
 * background loads time to land before anything is read.
 */
package com.talrito.app.kid.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.standin.StandInServer;
import com.talrito.standin.Store;

/** Issue 11: the message hub (events about me, notices, letters) and a private chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageHubTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// A fresh Application from Host.prepare for every test, which all the Host helpers below
		// are given.
		app = Host.prepare(Host.DATA);
	}

	/**
	 * Writes a private letter straight into the shared "pm" list, the same list the chat's own
	 * sends are appended to, as the first test checks. It starts with read set to "0", and that
	 * test expects an unread count on the row.
	 */
	private static void letter(Store.User from, Store.User to, String mid, String text) {
		JsonObject m = new JsonObject();
		m.addProperty("mid", mid);
		m.addProperty("from", from.id);
		m.addProperty("to", to.id);
		m.addProperty("content", text);
		m.addProperty("updateTime", "2026-12-12 10:00:00");
		m.addProperty("read", "0");
		StandInServer.store.shared("pm").add(m);
	}

	/** the texts of all the rows of the lists under the view */
	private static String listed(View v) {
		StringBuilder sb = new StringBuilder();
		// Only a visible ListView that has an adapter is read, and the recursion stops there.
		// Every adapter position is built through getView with a throwaway parent, so rows
		// scrolled out of sight are counted too.
		if (v instanceof ListView && v.getVisibility() == View.VISIBLE && ((ListView) v).getAdapter() != null) {
			ListView ls = (ListView) v;
			for (int i = 0; i < ls.getAdapter().getCount(); i++) {
				// Appends the string form of the row's text collection; callers only test whether
				// it contains a given text.
				sb.append(Host.texts(ls.getAdapter().getView(i, null, new android.widget.FrameLayout(ls.getContext()))));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(listed(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Home -> community -> the message hub */
	private Activity hub() throws Exception {
		// Home's ask button opens the community screen, and its personnews bar opens the hub. Each
		// idle lets the newly opened screen finish loading before the next click or read.
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_iask).performClick();
		Activity community = Host.follow(home);
		Host.idle(1500);
		Host.click(community.findViewById(R.id.bar_personnews));
		Activity hub = Host.follow(community);
		Host.idle(2500);
		return hub;
	}

	/** taps the row that holds the text and opens what it started */
	private static Activity tapRow(Activity a, String text) throws Exception {
		// Host.row gives the ListView, the row view and its position, in that order; the casts
		// below rely on that order.
		Object[] r = Host.row(a.getWindow().getDecorView(), text);
		((ListView) r[0]).performItemClick((View) r[1], (Integer) r[2], 0);
		Activity next = Host.follow(a);
		Host.idle(1500);
		return next;
	}

	@Test
	public void aLetterShowsInTheHubAndTheChatSendsAndReceives() throws Exception {
		Store.User mom = StandInServer.store.addUser("13900000074", "pw74");
		Store.User dad = StandInServer.store.addUser("13900000075", "pw75");
		dad.info.addProperty("nickname", "宝爸");
		// The letter is stored before login, so the hub's first load already sees it.
		letter(dad, mom, "7401", "你好呀");
		assertTrue(Host.login(app, "13900000074", "pw74"));
		// The follow, by the sender of the letter, is added after login but before the hub opens,
		// so it shows up as a "followed you" event.
		JsonObject f = new JsonObject();
		f.addProperty("fan", dad.id);
		f.addProperty("idol", mom.id);
		StandInServer.store.shared("follows").add(f);
		Activity hub = hub();
		String shown = listed(hub.getWindow().getDecorView());
		// The hub's first view must hold the follow event, the welcome notice and the letter at
		// once.
		for (String t : new String[] { "关注了你哦，来我的主页看看吧", "欢迎来到辣妈i问，有育儿问题随时来问", "你好呀" }) {
			assertTrue(shown, shown.contains(t));
		}
		// Switches the hub to its letters tab.
		Host.click(hub.findViewById(R.id.ib_my_letter_title));
		Object[] r = Host.row(hub.getWindow().getDecorView(), "你好呀");
		// Both checks read the same row view r[1], so the tap has to clear the unread count on
		// that view itself; a rebuilt row would leave the old view unchanged.
		assertTrue(Host.texts((View) r[1]).contains("1"));
		((ListView) r[0]).performItemClick((View) r[1], (Integer) r[2], 0);
		assertFalse(Host.texts((View) r[1]).contains("1"));
		Activity chat = Host.follow(hub);
		Host.idle(1500);
		assertTrue(Host.texts(chat).contains("你好呀"));
		((EditText) chat.findViewById(R.id.letter_write_content)).setText("谢谢");
		Host.click(chat.findViewById(R.id.letter_send));
		Host.idle(1500);
		// The newest record in "pm" is the reply the chat just sent, addressed back to the
		// letter's sender.
		JsonObject sent = StandInServer.store.shared("pm").get(StandInServer.store.shared("pm").size() - 1);
		assertEquals(dad.id, sent.get("to").getAsString());
		assertEquals("谢谢", sent.get("content").getAsString());
		// This letter arrives while the chat is open. The twelve seconds of idle time expect the
		// chat to show it with no user action.
		letter(dad, mom, "7402", "明天见");
		Host.idle(12000);
		assertTrue(Host.texts(chat).contains("明天见"));
	}

	@Test
	public void aReplyToANoticeJoinsItsThread() throws Exception {
		Store.User mom = StandInServer.store.addUser("13900000076", "pw76");
		mom.info.addProperty("nickname", "小满妈");
		assertTrue(Host.login(app, "13900000076", "pw76"));
		Activity hub = hub();
		// Opens the notices tab; the welcome notice there can take replies.
		Host.click(hub.findViewById(R.id.ib_my_notice_title));
		Activity thread = tapRow(hub, "欢迎来到辣妈i问，有育儿问题随时来问");
		assertTrue(Host.texts(thread).contains("欢迎来到辣妈i问，有育儿问题随时来问"));
		((EditText) thread.findViewById(R.id.notice_write_content)).setText("收到，谢谢");
		Host.click(thread.findViewById(R.id.notice_send));
		Host.idle(1500);
		// The reply is stored in the user's own "noticeReplies" list under the key "contents", and
		// the thread shows it right away.
		assertEquals("收到，谢谢", StandInServer.store.list(mom.id, "noticeReplies").get(0).get("contents").getAsString());
		assertTrue(Host.texts(thread).contains("收到，谢谢"));
	}

	@Test
	public void aNoticeWithoutRepliesHasNoReplyBoxAndABlankLetterIsNotSent() throws Exception {
		Store.User mom = StandInServer.store.addUser("13900000080", "pw80");
		Store.User dad = StandInServer.store.addUser("13900000081", "pw81");
		letter(dad, mom, "8001", "在吗");
		assertTrue(Host.login(app, "13900000080", "pw80"));
		Activity hub = hub();
		// The community-rules notice is tapped from the hub's first view; its write-a-reply area
		// must be GONE.
		Activity rules = tapRow(hub, "社区公约：友善交流，不发广告");
		assertEquals(View.GONE, rules.findViewById(R.id.rl_notice_letter_redact_parent).getVisibility());
		Activity chat = tapRow(hub, "在吗");
		// The number of letters before the send, so that a rejected send can be shown to add
		// nothing.
		int letters = StandInServer.store.shared("pm").size();
		((EditText) chat.findViewById(R.id.letter_write_content)).setText("   ");
		Host.click(chat.findViewById(R.id.letter_send));
		Host.idle(1000);
		assertEquals(" 不能只输入空格哦, 多写点吧 ", ShadowToast.getTextOfLatestToast());
		assertEquals(letters, StandInServer.store.shared("pm").size());
	}

	@Test
	public void thePersonPageShowsTheMothersAndTheBabysFeeds() throws Exception {
		Store.User mom = StandInServer.store.addUser("13900000077", "pw77");
		JsonObject q = new JsonObject();
		// Builds the user's own question field by field; "userid" ties it to the mother's feed on
		// her person page.
		for (String[] kv : new String[][] { { "id", "7701" }, { "userid", mom.id }, { "username", "小满妈" }, { "content", "宝宝夜里总醒" },
				{ "askDate", "2026-12-10 10:00:00" }, { "lastActiveDate", "2026-12-10 10:00:00" }, { "answerNum", "0" }, { "type", "1" } }) {
			q.addProperty(kv[0], kv[1]);
		}
		StandInServer.store.shared("questions").add(q);
		JsonObject visit = new JsonObject(), w = new JsonObject();
		visit.addProperty("visitTime", "2026-12-11 09:00:00");
		visit.addProperty("symptom", "发烧38度");
		w.add("UtilSeeDoctor", visit);
		// A doctor-visit record, wrapped under "UtilSeeDoctor" in the user's "util/seedoctor"
		// list, is what the baby's feed is expected to show.
		StandInServer.store.list(mom.id, "util/seedoctor").add(w);
		assertTrue(Host.login(app, "13900000077", "pw77"));
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_iask).performClick();
		Activity community = Host.follow(home);
		Host.idle(1500);
		// The personcenter bar opens the person page, which starts on the mother's feed.
		Host.click(community.findViewById(R.id.bar_personcenter));
		Activity page = Host.follow(community);
		Host.idle(2500);
		assertTrue(listed(page.getWindow().getDecorView()).contains("宝宝夜里总醒"));
		// Switches the same page to the baby's feed. It is read again from the same activity, so
		// no new screen is followed.
		Host.click(page.findViewById(R.id.person_mainpage_motherorbaby));
		Host.idle(2500);
		assertTrue(listed(page.getWindow().getDecorView()).contains("发烧38度"));
	}
}
