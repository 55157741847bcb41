/*
 * Robolectric tests for the event screens, each starting from a state that Host.prepare builds in
 * setUp. Tests either walk from Home through the event list or open a screen straight from an
 * Intent carrying "eventid". They seed or change the JSON held by StandInServer (event details,
 * shared "questions" and "answers") and then check both the screens and those same JSON objects.
 * The tests that change an event's fields put them back in a finally block, so later tests start
 * from the original data. The last test reads IAaskEventDAO directly because no screen reaches
 * fetchHomeEvent.
 */
package com.talrito.app.kid.gears.iask.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.talrito.app.base.service.PushService;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.sqlite.dbdao.IAaskEventDAO;
import com.talrito.standin.Req;
import com.talrito.standin.StandInServer;
import com.talrito.standin.Store;

/** Issue 12: the events (list, info and its reminder, registration and winners, the expert-online Q&A). */
@RunWith(RobolectricTestRunner.class)
public class EventTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.prepare(Host.DATA);
	}

	/** Home -> events, then taps the row with the given title */
	private Activity openFromList(String title) throws Exception {
		// Each row is built fresh with getView(i, null, ls), and its texts are matched against the
		// title. The click uses the matched position as both position and id.
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_eventdiv).performClick();
		IAskEeventListActivity list = Host.follow(home);
		Host.idle(1500);
		ListView ls = (ListView) list.findViewById(R.id.iask_event_list);
		for (int i = 0; i < ls.getAdapter().getCount(); i++) {
			if (Host.texts(ls.getAdapter().getView(i, null, ls)).contains(title)) {
				ls.performItemClick(null, i, i);
				// Host.follow opens the activity that the list started. The idle gives the new
				// screen time to load before the caller reads it.
				Activity a = Host.follow(list);
				Host.idle(1500);
				return a;
			}
		}
		// If no row shows the title, the test fails here instead of continuing on the wrong
		// screen.
		throw new AssertionError(title + " not in the event list");
	}

	private static JsonObject event(String id) {
		// Scans the "eventDetails" list for the entry whose "id" string equals id. It returns that
		// entry's JsonObject, or null when no entry matches.
		for (com.google.gson.JsonElement e : StandInServer.data.list("eventDetails")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void theReminderSwitchedOnInTheEventInfoIsNotifiedBeforeTheStartAndOpensTheEvent() throws Exception {
		JsonObject ev = event("1");
		String start = ev.get("s_date").getAsString();
		// Moves event 1's start to 180000 ms (3 minutes) from now, in the "yyyy-MM-dd HH:mm:ss"
		// form. This lets the reminder fall due within the service's first pass, and the original
		// value saved just above is put back in finally.
		ev.addProperty("s_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 180000)));
		// The default zone is saved here so the finally block can restore it.
		TimeZone zone = TimeZone.getDefault();
		try {
			IAskEventInforActivity info = (IAskEventInforActivity) openFromList("育儿讲座");
			assertTrue(Host.texts(info).contains("儿科医生讲冬季常见病护理"));
			assertTrue(Host.texts(info).contains("儿科医生在线讲解感冒、发烧和腹泻的家庭护理"));
			ToggleButton sw = (ToggleButton) info.findViewById(R.id.iask_envet_opennotify);
			// Before the tap, the switch must be enabled and off, so performClick turns the
			// reminder on.
			assertTrue(sw.isEnabled() && !sw.isChecked());
			sw.performClick();
			info.onBackPressed();

			// Home started PushService: its first pass, in a minute when it reminds
			Host.clock(new Date().getHours());
			Robolectric.buildService(PushService.class).create();
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// Polls for the notification with this id at most 50 times, idling 100 ms each time.
			// That is at most 5 s, and the loop stops as soon as the notification is posted.
			for (int i = 0; i < 50 && shadowOf(nm).getNotification(0x1c8) == null; i++) {
				Host.idle(100);
			}
			Notification n = shadowOf(nm).getNotification(0x1c8);
			assertEquals("儿科医生讲冬季常见病护理快要开始了", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			// Opens the notification's content intent and checks that the screen it starts shows
			// the event's title.
			assertTrue(Host.texts(Host.open(shadowOf(n.contentIntent).getSavedIntent())).contains("儿科医生讲冬季常见病护理"));
		} finally {
			// Restores the start date and time zone and stops the polling that the service began,
			// so the next test starts clean.
			ev.addProperty("s_date", start);
			TimeZone.setDefault(zone);
			Host.stopPolling(app);
		}
	}

	@Test
	public void aUserWhoRegistersForTheEventJoinsItAndIsShownAmongTheWinners() throws Exception {
		IAskEventRegActivity reg = Host.open(new Intent(app, IAskEventRegActivity.class).putExtra("eventid", "2"));
		Host.idle(1500);
		assertTrue(Host.texts(reg).contains("注册辣妈i问，赢话费"));
		Host.click(reg.findViewById(R.id.iask_event_regbtn));
		// Peeks, without consuming, the intent the register button started for a result. The test
		// keeps it so it can hand RESULT_OK back at the receiveResult call below.
		Intent toReg = shadowOf(reg).peekNextStartedActivityForResult().intent;
		Activity form = Host.follow(reg);
		((TextView) form.findViewById(R.id.iask_reg_nickname)).setText("幸运妈妈");
		((TextView) form.findViewById(R.id.iask_reg_phone)).setText("13900000071");
		((TextView) form.findViewById(R.id.iask_reg_pass)).setText("pw7171");
		// Submitting the first step puts a verification code into StandInServer.store under the
		// phone number. The test copies the first entry's "code" into the code field before
		// confirming.
		Host.click(form.findViewById(R.id.iask_reg));
		Host.idle(1500);
		((TextView) form.findViewById(R.id.iask_reg_phonecode)).setText(
				Req.str(StandInServer.store.list("13900000071", "authCode").get(0), "code"));
		Host.click(form.findViewById(R.id.iask_reg_phone2_ok));
		Host.idle(2500);
		// The form finishes itself once the code is accepted.
		assertTrue(form.isFinishing());
		shadowOf(reg).receiveResult(toReg, Activity.RESULT_OK, null);
		Host.idle(1500);
		Store.User u = StandInServer.store.userByName("13900000071");
		// The first entry in event 2's "joins" list must carry the id of the user just registered.
		assertEquals(u.id, StandInServer.store.list("event2", "joins").get(0).get("userid").getAsString());

		IAskEventRegActivity again = Host.open(new Intent(app, IAskEventRegActivity.class).putExtra("eventid", "2"));
		Host.idle(1500);
		// When the screen is reopened, it lists the winner with the nickname entered in the form.
		assertTrue(Host.texts(again).contains("一等奖：幸运妈妈"));
		// A second tap by an already registered user gives the toast checked below.
		again.findViewById(R.id.iask_event_regbtn).performClick();
		assertEquals("您已经注册过了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inTheExpertOnlineEventTheUserSeesQuestionsVotesAndAsks() throws Exception {
		// Question 7201 belongs to another user, so the logged-in user's vote on it is accepted.
		// An answer of type "2" with id 7202 is added to the shared "answers".
		Store.User dad = StandInServer.store.addUser("13900000072", "pw72");
		JsonObject q = question("7201", dad, "湿疹要不要涂激素药膏");
		JsonObject a = new JsonObject();
		for (String[] kv : new String[][] { { "id", "7202" }, { "questionid", "7201" }, { "type", "2" }, { "username", "李医生" },
				{ "content", "可以短期薄涂弱效激素" }, { "answerDate", "2026-12-02 11:00:00" }, { "isBest", "0" }, { "likeNum", "0" } }) {
			a.addProperty(kv[0], kv[1]);
		}
		StandInServer.store.shared("answers").add(a);
		assertTrue(Host.login(app, "13900000073", "pw73"));
		IAskEventDetailActivity detail = (IAskEventDetailActivity) openFromList("专家在线：宝宝湿疹怎么办");
		ListView ls = (ListView) detail.findViewById(R.id.i_ask_question_list);
		String listed = rows(ls);
		assertTrue(listed, listed.contains("湿疹要不要涂激素药膏") && listed.contains("可以短期薄涂弱效激素"));
		vote(ls, "湿疹要不要涂激素药膏");
		// The vote raises the question's "sameNum" from "0" to "1". It is read from the object
		// that question() returned.
		assertEquals("1", q.get("sameNum").getAsString());

		// ask
		detail.findViewById(R.id.iask_event_submit1).performClick();
		((EditText) detail.findViewById(R.id.i_ask_event_text)).setText("洗澡水温多少合适");
		detail.findViewById(R.id.i_ask_event_submitbtn).performClick();
		Host.idle(1500);
		assertEquals("问题提交成功，+5积分", ShadowToast.getTextOfLatestToast());
		// Reopening with the same Intent reloads the list, which must now include the question
		// just asked.
		Activity again = Host.open(detail.getIntent());
		Host.idle(1500);
		assertTrue(rows((ListView) again.findViewById(R.id.i_ask_question_list)).contains("洗澡水温多少合适"));
	}


	@Test
	public void aRefusedSecondVoteLeavesTheScreenFreeToAsk() throws Exception {
		Store.User other = StandInServer.store.addUser("13900000074", "pw74");
		question("7401", other, "宝宝夜里总醒怎么办");
		assertTrue(Host.login(app, "13900000075", "pw75"));
		// Event 3 is opened directly; question() puts every seeded question in that event.
		IAskEventDetailActivity detail = Host.open(new Intent(app, IAskEventDetailActivity.class).putExtra("eventid", "3"));
		Host.idle(1500);
		ListView ls = (ListView) detail.findViewById(R.id.i_ask_question_list);
		vote(ls, "宝宝夜里总醒怎么办");
		// The second vote on the same question by the same user is refused with the toast checked
		// below.
		vote(ls, "宝宝夜里总醒怎么办");
		assertEquals("您已经同问过了", ShadowToast.getTextOfLatestToast());
		// After the refusal, the ask panel still opens and a question can still be submitted.
		detail.findViewById(R.id.iask_event_submit1).performClick();
		((EditText) detail.findViewById(R.id.i_ask_event_text)).setText("夜奶要不要断");
		detail.findViewById(R.id.i_ask_event_submitbtn).performClick();
		Host.idle(1500);
		assertEquals("问题提交成功，+5积分", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theReminderIsLockedOnceTheEventRunsAndCanBeSwitchedOffBeforeIt() throws Exception {
		IAskEventInforActivity running = Host.open(new Intent(app, IAskEventInforActivity.class).putExtra("eventid", "3"));
		Host.idle(1500);
		// Event 3 is running, so its reminder switch is disabled.
		assertFalse(running.findViewById(R.id.iask_envet_opennotify).isEnabled());
		Intent toInfo = new Intent(app, IAskEventInforActivity.class).putExtra("eventid", "1");
		IAskEventInforActivity info = Host.open(toInfo);
		Host.idle(1500);
		// The switch is clicked only when it is off, so the test starts with the reminder on
		// whatever state was saved before.
		if (!((ToggleButton) info.findViewById(R.id.iask_envet_opennotify)).isChecked()) {
			info.findViewById(R.id.iask_envet_opennotify).performClick();
		}
		info.onBackPressed();
		IAskEventInforActivity again = Host.open(toInfo);
		Host.idle(1500);
		ToggleButton sw = (ToggleButton) again.findViewById(R.id.iask_envet_opennotify);
		assertTrue(sw.isChecked());
		// Turning the reminder off and leaving the screen must store "0" in event 1's "notify"
		// column.
		sw.performClick();
		again.onBackPressed();
		IAaskEventDAO dao = new IAaskEventDAO(app);
		assertEquals("0", dao.fetchOneEvent("1").notify);
		dao.close();
	}

	/** no screen opens home's event panel (fetchHomeEvent's only caller): the events it would list */
	@Test
	public void homeListsARecentlyEndedEventAsDrawingAndDropsALongEndedOne() throws Exception {
		IAaskEventDAO dao = new IAaskEventDAO(app);
		// Inserts two home events that ended 1 hour (3600000 ms) and 3 days (259200000 ms) ago.
		// Their ids become "913600000" and "91259200000" and their names follow the same pattern.
		for (long ago : new long[] { 3600000L, 3 * 86400000L }) {
			com.talrito.app.kid.sqlite.bean.IAakEventBean e = new com.talrito.app.kid.sqlite.bean.IAakEventBean();
			e.id = "91" + ago;
			e.name = "结束" + ago;
			e.type = "1";
			e.state = "0";
			e.ishome = "1";
			e.e_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - ago));
			dao.insertOneListData(e);
		}
		java.util.List<com.talrito.app.kid.sqlite.bean.IAakEventBean> home = dao.fetchHomeEvent();
		dao.close();
		// Only the event that ended an hour ago is returned, and its state comes back as "2"
		// although it was inserted as "0".
		assertEquals(1, home.size());
		assertEquals("结束3600000", home.get(0).name);
		assertEquals("2", home.get(0).state);
	}

	private static JsonObject question(String id, Store.User by, String text) {
		JsonObject q = new JsonObject();
		// Builds a type "4" question in event 3 with zero answers and votes. It is posted by the
		// given user, so votes on it by that user can be refused.
		for (String[] kv : new String[][] { { "id", id }, { "eventid", "3" }, { "type", "4" }, { "userid", by.id },
				{ "username", by.username }, { "content", text }, { "askDate", "2026-12-03 10:00:00" },
				{ "lastActiveDate", "2026-12-03 10:00:00" }, { "answerNum", "0" }, { "sameNum", "0" }, { "pay", "0" } }) {
			q.addProperty(kv[0], kv[1]);
		}
		// The same object is added to the shared "questions" and returned, which lets tests read
		// the counters that votes change.
		StandInServer.store.shared("questions").add(q);
		return q;
	}

	/** taps "same question" on the list's row with the text */
	private static void vote(ListView ls, String text) {
		for (int i = 0; i < ls.getAdapter().getCount(); i++) {
			// Builds each row fresh under a throwaway FrameLayout and clicks the row's own "same
			// question" button. The click runs through whatever listener the adapter set on that
			// built view.
			android.view.View row = ls.getAdapter().getView(i, null, new FrameLayout(ls.getContext()));
			if (Host.texts(row).contains(text)) {
				row.findViewById(R.id.iask_event_sameask).performClick();
				Host.idle(1000);
				return;
			}
		}
		// If no row shows the text, the test fails here.
		throw new AssertionError(text + " not listed");
	}

	@Test
	public void votesAreRefusedOnOnesOwnQuestionAndTwiceAndAskingStopsWhenTheEventEnds() throws Exception {
		Store.User other = StandInServer.store.addUser("13900000078", "pw78");
		Store.User me = StandInServer.store.addUser("13900000079", "pw79");
		// One question is owned by the logged-in user ("me") and one by another user. This sets up
		// both the own-question refusal and the repeat refusal.
		JsonObject mine = question("7901", me, "宝宝几个月能吃辅食"), his = question("7902", other, "湿疹能洗澡吗");
		assertTrue(Host.login(app, "13900000079", "pw79"));
		Intent toDetail = new Intent(app, IAskEventDetailActivity.class).putExtra("eventid", "3");
		IAskEventDetailActivity detail = Host.open(toDetail);
		Host.idle(1500);
		ListView ls = (ListView) detail.findViewById(R.id.i_ask_question_list);
		vote(ls, "宝宝几个月能吃辅食");
		assertEquals("这个问题是你自己的，不能同问自己的", ShadowToast.getTextOfLatestToast());
		vote(ls, "湿疹能洗澡吗");
		vote(ls, "湿疹能洗澡吗");
		assertEquals("您已经同问过了", ShadowToast.getTextOfLatestToast());
		// The refused vote leaves "sameNum" at "0", and only the first vote on the other question
		// counted.
		assertEquals("0", mine.get("sameNum").getAsString());
		assertEquals("1", his.get("sameNum").getAsString());

		JsonObject ev = event("3");
		// Status "2" ends event 3 for the reopened screen, and the finally block puts "1" back.
		ev.addProperty("status", "2");
		try {
			IAskEventDetailActivity ended = Host.open(toDetail);
			Host.idle(1500);
			ended.findViewById(R.id.iask_event_submit1).performClick();
			assertEquals("活动结束了，下次再来吧", ShadowToast.getTextOfLatestToast());
		} finally {
			ev.addProperty("status", "1");
		}
	}

	/** the texts of all the list's rows */
	private static String rows(ListView ls) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ls.getAdapter().getCount(); i++) {
			// Concatenates the texts of every row, each built fresh, with no separator between
			// rows.
			sb.append(Host.texts(ls.getAdapter().getView(i, null, new FrameLayout(ls.getContext()))));
		}
		return sb.toString();
	}
}
