/*
 * Robolectric tests of PushService. Each test prepares the app with Host, queues or edits messages
 * in StandInServer's data, creates the service, and waits for the notifications it posts.
 * Assertions read each notification's title and text, and its saved content intent, to check which
 * screen it opens and with which extras. Tests that change shared server data or the default time
 * zone undo the change in a finally block. stopPolling runs after each test so the service's
 * polling cannot post into the next one.
 */
package com.talrito.app.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talrito.app.base.PushMessageList;
import com.talrito.app.kid.BootReceiver;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.iask.event.IAskEventInforActivity;
import com.talrito.app.kid.gears.iask.event.IAskEventRegActivity;
import com.talrito.app.kid.gears.iask.event.PushMessageActvity;
import com.talrito.app.kid.gears.iasktwo.IaskMyMessageAcivity;
import com.talrito.app.kid.gears.ireader.YuerYouDaoDetailAct;
import com.talrito.app.kid.gears.vaccine.VaccineActivity;
import com.talrito.app.kid.prefs.PushMessagePre;
import com.talrito.standin.PushHandler;
import com.talrito.standin.StandInServer;

/** Issue 12: PushService, started by Home and at boot, polls the server and posts the user's messages. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	@After
	public void stopPolling() throws Exception {
		Host.stopPolling(app);
	}

	/**
	 * Creates the service, then waits in 100 ms steps, at most 20 times, until two notifications
	 * are posted. It then waits 300 ms more so later ones can arrive, and returns whatever is
	 * posted by then, which may be fewer than two.
	 */
	private List<Notification> poll() throws Exception {
		Robolectric.buildService(PushService.class).create();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 20 && shadowOf(nm).getAllNotifications().size() < 2; i++) {
			Host.idle(100);
		}
		Host.idle(300);
		return shadowOf(nm).getAllNotifications();
	}

	private static String opens(Notification n) {
		// Gives the class name of the activity that the notification's pending intent would start.
		return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	/** the posted notification that opens the screen */
	private static Notification opening(List<Notification> posted, Class<?> screen) {
		for (Notification n : posted) {
			if (opens(n).equals(screen.getName())) {
				return n;
			}
		}
		// Failing here names the screen that no notification opens, instead of failing later on a
		// null.
		throw new AssertionError("no notification opens " + screen.getSimpleName());
	}

	@Test
	public void homeStartsThePollingThatPostsTheUsersMessagesOpeningTheirScreens() throws Exception {
		assertTrue(Host.login(app, "pushmama", "pw"));
		String id = StandInServer.store.userByName("pushmama").id;
		PushHandler.queue(id, "tool://msglist", "新消息", "有人回复了你", null);
		HomeActivity home = Host.home(app);
		Host.idle(300);
		Intent started = null;
		// Drains every started service, keeping the last one aimed at PushService; other services
		// in the queue are skipped.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (PushService.class.getName().equals(i.getComponent().getClassName())) {
				started = i;
			}
		}
		assertTrue("Home starts PushService", started != null);

		Notification n = opening(poll(), IaskMyMessageAcivity.class);
		assertEquals("新消息", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("有人回复了你", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(shadowOf(n.contentIntent).getSavedIntent().getBooleanExtra("backtohome", false));
		home.finish();
	}

	@Test
	public void eachPassAsksForTheNextCategoryAndRoutesByAction() throws Exception {
		assertTrue(Host.login(app, "pushcycle", "pw"));
		String id = StandInServer.store.userByName("pushcycle").id;
		JsonObject article = new JsonObject();
		article.addProperty("catalogId", "3");
		article.addProperty("recordId", "88");
		PushHandler.queue(id, "tool://vaccine/add", "打疫苗", "该打疫苗了", null);
		PushHandler.queue(id, "tool://article", "今日阅读", "宝宝辅食怎么加", article);
		PushHandler.queue(id, "tool://msglist", "新消息", "有人回复了你", null);

		// after "2" (articles) the cycle goes on with "3" (vaccines)
		List<Notification> posted = poll();
		List<String> screens = new ArrayList<String>();
		for (Notification n : posted) {
			screens.add(opens(n));
			if (opens(n).equals(YuerYouDaoDetailAct.class.getName())) {
				// The article's catalogId was queued as the string "3" but must reach the detail
				// screen as the int 3.
				assertEquals(3, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("catalogId", -1));
			}
		}
		assertTrue(screens.contains(YuerYouDaoDetailAct.class.getName()));
		assertTrue(screens.contains(IaskMyMessageAcivity.class.getName()));
		// The vaccine message must not have been notified in this pass.
		assertTrue(!screens.contains(VaccineActivity.class.getName()));
		assertEquals("2", PushMessagePre.getPushType(app));
		// One of the three queued entries remains in the user's push list after the pass.
		assertEquals(1, StandInServer.store.list(id, "push").size());
	}

	/** each of the server's event reminders opens its own event, and the editors' message the list of kept messages */
	@Test
	public void theServersEventRemindersAndMessageOpenTheirDialogsAndTheMessageList() throws Exception {
		// Host.clock returns the previous default zone, which the finally block restores.
		TimeZone zone = Host.clock(12);
		// The second event in the data gets a remind text for this test, and the finally block
		// removes it again.
		JsonObject registration = StandInServer.data.list("eventDetails").get(1).getAsJsonObject();
		registration.addProperty("remind", "注册辣妈i问赢话费，快来报名");
		try {
			List<Notification> posted = poll();
			// The editors' message notification opens PushMessageList, whose rows must include the
			// kept message.
			PushMessageList list = Host.open(shadowOf(opening(posted, PushMessageList.class).contentIntent).getSavedIntent());
			assertTrue(Host.texts(list).contains("秋季育儿讲座开始报名啦，快来参加"));

			List<String> opened = new ArrayList<String>();
			Intent remind = null;
			for (Notification n : posted) {
				if (opens(n).equals(PushMessageActvity.class.getName())) {
					Intent i = shadowOf(n.contentIntent).getSavedIntent();
					PushMessageActvity dialog = Host.open(i);
					assertTrue(Host.texts(dialog).contains(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
					// Confirming the dialog starts the event screen. Its class, its event id and
					// the notification's content are recorded for the checks below.
					dialog.findViewById(R.id.pushcontent_ok).performClick();
					Intent event = shadowOf(dialog).getNextStartedActivity();
					opened.add(event.getComponent().getClassName() + " " + event.getStringExtra("eventid") + " " + i.getStringExtra("content"));
					// Keeps the dialog intent of event 1 for the version check after the loop.
					remind = "1".equals(event.getStringExtra("eventid")) ? i : remind;
				}
			}
			// Exactly two event dialogs must be posted. Event 1 opens its info screen, and event
			// 2, given a remind text above, opens its registration screen.
			assertEquals(2, opened.size());
			assertTrue(opened.toString(), opened.contains(IAskEventInforActivity.class.getName() + " 1 儿科医生讲冬季常见病护理，1月10日上午10点开始"));
			assertTrue(opened.toString(), opened.contains(IAskEventRegActivity.class.getName() + " 2 注册辣妈i问赢话费，快来报名"));

			// an event for a newer client: the update downloads instead
			PushMessageActvity dialog = Host.open(remind.putExtra("version", "99"));
			dialog.findViewById(R.id.pushcontent_ok).performClick();
			assertEquals(DownAPK.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		} finally {
			registration.remove("remind");
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void eachOfTheEditorsMessagesIsNotifiedWithItsOwnId() throws Exception {
		JsonObject second = new JsonObject();
		second.addProperty("id", "602");
		second.addProperty("message", "冬季辅食讲座开始报名啦");
		// A second editors' message is added to the shared data and removed in the finally block.
		StandInServer.data.list("pushMessages").add(second);
		try {
			poll();
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			for (String id : new String[] { "601", "602" }) {
				// Each message's notification is posted under its id parsed as an int, and its
				// content intent carries the same id as msgid. Because the ids differ, the two
				// messages don't replace each other.
				assertEquals(id, shadowOf(shadowOf(nm).getNotification(Integer.parseInt(id)).contentIntent).getSavedIntent().getStringExtra("msgid"));
			}
		} finally {
			StandInServer.data.list("pushMessages").remove(second);
		}
	}

	@Test
	public void bootStartsThePolling() {
		// Delivering the boot broadcast directly must start PushService.
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
