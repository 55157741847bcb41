/*
 * Exercises the feeding tool for a fixed logged-in user, mostly through its sleep and
 * breast-feeding records. Records are made either through WeiYanPickerActivity's wheels, which
 * save to the StandInServer store and then to the local DAOs, or by inserting beans straight into
 * BabySleepDAO and BreastFeedDAO. The tests then check the main timeline, day stepping, the report
 * and its chart, edits, deletion, timers kept across leaving the picker, and the share pickers'
 * results. Bottle alarms are added on AlarmFeedMilk and rung by creating PushService and
 * broadcasting a time tick. Every test starts from Host.prepare(Host.DATA), and Host.stopPolling
 * runs after each one, pass or fail.
 */
package com.talrito.app.kid.gears.weiyan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrito.app.base.service.PushService;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.sqlite.dbdao.BabySleepDAO;
import com.talrito.app.kid.sqlite.dbdao.BreastFeedDAO;
import com.talrito.app.kid.sqlite.bean.BabySleepBean;
import com.talrito.app.kid.sqlite.bean.BreastFeedBean;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.views.MyWheelView;
import com.google.gson.JsonObject;
import com.talrito.app.kid.gears.iask2Bean.ShareBean;
import com.talrito.app.kid.gears.iask2Bean.ShareFeedBean;
import com.talrito.standin.StandInServer;

/** Issue 5: the feeding tool (care timeline, the five record kinds, timers, reports, bottle alarms). */
@RunWith(RobolectricTestRunner.class)
public class WeiYanTest {
	/**
	 * Replaced in every setUp; the DAOs, the share activities and Host all take this instance.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.prepare(Host.DATA);
	}

	@After
	public void stopPolling() throws Exception {
		// Runs after every test, including failed ones.
		Host.stopPolling(app);
	}

	/**
	 * The login name used by openTool and the name whose rows serverRows counts.
	 */
	private final String user = "13900000001";

	/**
	 * The login is asserted first, then the health section and the feeding entry are opened;
	 * Host.follow returns the started activity.
	 */
	private WeiYanMainActivity openTool() throws Exception {
		assertTrue(Host.login(app, user, "pw123"));
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_jiankang).performClick();
		home.findViewById(R.id.home_sel_weiyan).performClick();
		return Host.follow(home);
	}

	/**
	 * Counts the user's stored rows under "util/" plus the kind, so "sleep" reads "util/sleep".
	 */
	private int serverRows(String kind) {
		return StandInServer.store.list(StandInServer.store.userByName(user).id, "util/" + kind).size();
	}

	/** a sleep record through the wheels: the picker saves it on the server, then locally; the timeline shows it */
	private WeiYanMainActivity addSleep() throws Exception {
		WeiYanMainActivity main = openTool();
		// The sleep tab is chosen first, so the layout click opens the picker for a sleep record.
		main.findViewById(R.id.sleep).performClick();
		main.findViewById(R.id.wy_layout_sleep).performClick();
		WeiYanPickerActivity picker = Host.follow(main);
		// Confirms the first wheel and then the second with the values they open with.
		picker.findViewById(R.id.wy_one_wheel).findViewById(R.id.my_wheelview_ok).performClick();
		picker.findViewById(R.id.wy_two_wheel).findViewById(R.id.my_wheelview_ok).performClick();
		// 2.6 s of idling covers the server save and the local save, after which the picker
		// finishes.
		Host.idle(2600);
		assertTrue(picker.isFinishing());
		// onResume is called here so the timeline reloads the stored record.
		main.onResume();
		return main;
	}

	@Test
	public void aRecordAddedWithTheWheelsShowsInTheTimelineAndIsStored() throws Exception {
		WeiYanMainActivity main = addSleep();
		BabySleepDAO dao = new BabySleepDAO(app);
		// Exactly one local sleep row after the picker saved.
		assertEquals(1, dao.fetchAllData().size());
		dao.close();
		assertTrue(serverRows("sleep") > 0);
		ListView timeline = (ListView) main.findViewById(R.id.contentlist);
		assertEquals(View.VISIBLE, timeline.getVisibility());
		assertEquals(1, timeline.getAdapter().getCount());
	}

	@Test
	public void theTimelineMovesDayByDay() throws Exception {
		WeiYanMainActivity main = addSleep();
		// The day label; the arrows below step it and the timeline with it.
		TextView day = (TextView) main.findViewById(R.id.wy_main_history_content);
		String today = day.getText().toString();
		// One day back shows a different label and the empty-day note.
		Host.click(main.findViewById(R.id.wy_main_history_leftbut));
		assertTrue(day.getText().toString(), !day.getText().toString().equals(today));
		assertEquals(View.VISIBLE, main.findViewById(R.id.wy_no_note).getVisibility());
		// Stepping right returns to today's label and its list.
		Host.click(main.findViewById(R.id.wy_main_history_rightbut));
		assertEquals(today, day.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.contentlist).getVisibility());
	}

	@Test
	public void aLongPressDeletesTheRecordHereAndOnTheServer() throws Exception {
		WeiYanMainActivity main = addSleep();
		// Extra idling lets the upload settle before `before` is read.
		Host.idle(1000);
		int before = serverRows("sleep");
		ListView timeline = (ListView) main.findViewById(R.id.contentlist);
		// Calls the long-press listener directly for position 0, the only row.
		timeline.getOnItemLongClickListener().onItemLongClick(timeline, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(1500);
		BabySleepDAO dao = new BabySleepDAO(app);
		assertEquals(0, dao.fetchAllData().size());
		dao.close();
		assertEquals(before - 1, serverRows("sleep"));
		// With the last record gone, the empty-day note shows.
		assertEquals(View.VISIBLE, main.findViewById(R.id.wy_no_note).getVisibility());
	}

	@Test
	public void theReportShowsTheDaysCounts() throws Exception {
		WeiYanMainActivity main = addSleep();
		Host.click(main.findViewById(R.id.right));
		WeiYanReportActivity report = Host.follow(main);
		// The day view lists the sleep kind and a count of "1次".
		assertTrue(Host.texts(report).toString(), Host.texts(report).containsAll(Arrays.asList("睡眠", "1次")));
		// The week and month views still contain today's record.
		report.findViewById(R.id.wy_report_week_but).performClick();
		Host.idle(100);
		assertTrue(Host.texts(report).toString(), Host.texts(report).contains("1次"));
		report.findViewById(R.id.wy_report_month_but).performClick();
		Host.idle(100);
		assertTrue(Host.texts(report).toString(), Host.texts(report).contains("1次"));
		// One period back leaves the record out.
		Host.click(report.findViewById(R.id.wy_report_history_leftbut));
		Host.idle(100);
		assertTrue(Host.texts(report).toString(), !Host.texts(report).contains("1次"));
		// The report image opens the chart; Host.Drawn records where each bitmap is drawn.
		Host.click(report.findViewById(R.id.wy_report_img));
		WeiYanDrawActivity chart = Host.follow(report);
		Host.Drawn drawn = new Host.Drawn(480, 800);
		// Lays the chart out at 480x800 so itemHei and the columns have fixed sizes.
		chart.drawView.layout(0, 0, 480, 800);
		chart.drawView.draw(drawn);
		// the stored sleep's icon: today's column (the 7th of the week) at its start time, itemHei pixels to two hours
		BabySleepDAO dao = new BabySleepDAO(app);
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(dao.fetchAllData().get(0).sleepStart);
		dao.close();
		// itemHei pixels stand for two hours on the chart.
		int h = chart.drawView.itemHei;
		assertEquals(1, drawn.bitmaps.size());
		// x is column 7 (index 6) plus 56; y is hour·h/2 + minute·h/120 in integer steps, so with
		// h = 40 a start at 09:30 gives 180 + 10 = 190.
		assertArrayEquals(new float[] { h * 6 + 56, start.get(Calendar.HOUR_OF_DAY) * h / 2 + start.get(Calendar.MINUTE) * h / 120 },
				drawn.bitmaps.get(0), 0);
	}

	/** the user adds a bottle alarm at the wheel's time from the tool's alarm screen: its list */
	private ListView alarmAdded() throws Exception {
		// Confirms the alarm wheel at the time it opens with, then waits for the list.
		WeiYanMainActivity main = openTool();
		main.findViewById(R.id.wy_alarm).performClick();
		AlarmFeedMilk alarms = Host.follow(main);
		alarms.findViewById(R.id.wy_timer_wheel).findViewById(R.id.my_wheelview_ok).performClick();
		Host.idle(300);
		return (ListView) alarms.findViewById(R.id.alarmfeedmilk_listview);
	}

	@Test
	public void aBottleAlarmAddedOpensTheAlarmScreenAtItsTime() throws Exception {
		ListView list = alarmAdded();
		assertEquals(1, list.getAdapter().getCount());

		// PushService is created before the tick is broadcast, so it is running when the tick
		// arrives.
		Robolectric.buildService(PushService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		Host.idle(200);
		Intent next = shadowOf(app).getNextStartedActivity();
		// Skips other started activities until the alarm screen's intent, or null if none was
		// started.
		while (next != null && !next.getComponent().getClassName().equals(FeedBottleAlarmActivity.class.getName())) {
			next = shadowOf(app).getNextStartedActivity();
		}
		assertTrue(next != null);
		FeedBottleAlarmActivity shown = Host.open(next);
		// The alarm screen shows the time carried in the intent's "time" extra.
		assertTrue(Host.texts(shown).toString(), Host.texts(shown).toString().contains(next.getStringExtra("time")));
	}

	@Test
	public void theSleepTimerSurvivesLeavingAndGivesARecord() throws Exception {
		WeiYanMainActivity main = openTool();
		main.findViewById(R.id.sleep).performClick();
		// The sleep timer opens the picker with its timer layout shown.
		main.findViewById(R.id.wy_sleep_timer).performClick();
		WeiYanPickerActivity picker = Host.follow(main);
		assertEquals(View.VISIBLE, picker.findViewById(R.id.wy_timer_layout).getVisibility());
		// Leaving the picker while the timer runs; the second of idling lets it count.
		picker.finish();
		Host.idle(1000);
		// onResume on the main screen starts the picker again for the running timer.
		main.onResume();
		WeiYanPickerActivity again = Host.follow(main);
		// Stopping the timer, then confirming the time wheel, saves one record.
		again.findViewById(R.id.wy_timer_ok).performClick();
		again.findViewById(R.id.wy_two_wheel).findViewById(R.id.my_wheelview_ok).performClick();
		Host.idle(2600);
		BabySleepDAO dao = new BabySleepDAO(app);
		assertEquals(1, dao.fetchAllData().size());
		dao.close();
	}

	@Test
	public void anEditedRecordKeepsItsServerRowAndTakesTheNewLength() throws Exception {
		WeiYanMainActivity main = addSleep();
		Host.idle(1000);
		ListView timeline = (ListView) main.findViewById(R.id.contentlist);
		// A click on the row opens the record for editing before the picker starts.
		timeline.getOnItemClickListener().onItemClick(timeline, null, 0, 0);
		main.findViewById(R.id.wy_layout_sleep).performClick();
		WeiYanPickerActivity picker = Host.follow(main);
		MyWheelView length = (MyWheelView) picker.findViewById(R.id.wy_one_wheel);
		// Item 2 on the hours wheel makes the length 2 hours.
		length.getWheelViewByIndex(0).setCurrentItem(2);
		length.getWheelOkButton().performClick();
		picker.findViewById(R.id.wy_two_wheel).findViewById(R.id.my_wheelview_ok).performClick();
		Host.idle(2600);
		BabySleepDAO dao = new BabySleepDAO(app);
		assertEquals(1, dao.fetchAllData().size());
		assertTrue(dao.fetchAllData().get(0).sleepLong, dao.fetchAllData().get(0).sleepLong.startsWith("2小时"));
		dao.close();
		List<JsonObject> rows = StandInServer.store.list(StandInServer.store.userByName(user).id, "util/sleep");
		// The edit updated the server's row instead of adding one.
		assertEquals(1, rows.size());
		// The row's time is in minutes: 2 hours gives "120".
		assertEquals("120", rows.get(0).getAsJsonObject("UtilSleep").get("time").getAsString());
	}

	@Test
	public void theBreastTimerCountsTheSideThatRanAndGivesARecord() throws Exception {
		WeiYanMainActivity main = openTool();
		main.findViewById(R.id.milk).performClick();
		main.findViewById(R.id.wy_breast_timer).performClick();
		WeiYanPickerActivity picker = Host.follow(main);
		// Only the left side's timer runs, for about 1.5 s before leaving.
		picker.findViewById(R.id.wy_breast_leftlayout).performClick();
		Host.idle(1500);
		Host.click(picker.findViewById(R.id.gohome));
		picker.finish();
		// onResume starts the picker again for the running breast timer.
		main.onResume();
		WeiYanPickerActivity again = Host.follow(main);
		Host.idle(500);
		again.findViewById(R.id.wy_timer_ok).performClick();
		again.findViewById(R.id.wy_two_wheel).findViewById(R.id.my_wheelview_ok).performClick();
		// Three wheels are confirmed in order before the record saves.
		again.findViewById(R.id.wy_three_wheel).findViewById(R.id.my_wheelview_ok).performClick();
		Host.idle(2600);
		BreastFeedDAO dao = new BreastFeedDAO(app);
		assertEquals(1, dao.fetchAllData().size());
		// The left side, the one that ran, holds the stored length "1分钟".
		assertEquals("1分钟", dao.fetchAllData().get(0).left_long);
		dao.close();
		// Saving clears the stored timer to an empty string.
		assertEquals("", MyPrefs.getTimer(app));
	}

	@Test
	public void aSwitchedOffAlarmDoesNotRingAndADeletedOneIsGone() throws Exception {
		ListView list = alarmAdded();
		// A click on the alarm's row switches it off.
		list.getOnItemClickListener().onItemClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		Robolectric.buildService(PushService.class).create();
		// The empty loop drains every activity started so far, so only those from the tick are
		// checked below.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		Host.idle(200);
		// No started activity may be the alarm screen while the alarm is off.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			assertTrue(!next.getComponent().getClassName().equals(FeedBottleAlarmActivity.class.getName()));
		}
		// Long-press and confirm delete the alarm.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(100);
		assertEquals(0, list.getAdapter().getCount());
		// A new AlarmFeedMilk also lists none, so the delete was stored.
		AlarmFeedMilk back = Host.open(new Intent(app, AlarmFeedMilk.class));
		assertEquals(0, ((ListView) back.findViewById(R.id.alarmfeedmilk_listview)).getAdapter().getCount());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void theDaysSleepIsPickedAndHandedBackToThePost() throws Exception {
		addASleepToday();
		Host.home(app);
		Intent t = new Intent(app, ShareWeiyangActivity.class);
		// The "weiyang" extra is set to true for this pick.
		t.putExtra("weiyang", true);
		ShareWeiyangActivity share = Host.open(t);
		ListView list = (ListView) share.findViewById(R.id.wy_report_list);
		int sleep = -1;
		// Finds the row whose texts contain "睡了1次"; the last match wins, and sleep stays -1 if
		// none matches.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (Host.texts(list.getAdapter().getView(i, null, list)).toString().contains("睡了1次")) {
				sleep = i;
			}
		}
		list.getAdapter().getView(sleep, null, list).findViewById(R.id.share_wy_check).performClick();
		Host.idle(100);
		// The dialog that the check opened holds the share button.
		ShadowDialog.getLatestDialog().findViewById(R.id.sharedata_menu_share).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
		ArrayList<ShareBean> picked = (ArrayList<ShareBean>) shadowOf(share).getResultIntent().getSerializableExtra("weiyangdata");
		assertEquals(2, picked.size());
		// The first picked entry holds the day's sleep total of 1 hour 30 minutes.
		assertTrue(((ShareFeedBean) picked.get(0)).onerow, ((ShareFeedBean) picked.get(0)).onerow.contains("共睡了1小时30分钟"));
	}
	/** the day's timeline (as the screen builds it): a sleep begun at 00:00 is today's, one begun at 23:59 yesterday's */
	@Test
	public void theDayBoundaryPutsEachRecordOnItsDay() throws Exception {
		// Today's midnight in milliseconds, from the date formatted as yyyy-MM-dd.
		long midnight = DateUtil.getMills(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		BabySleepDAO dao = new BabySleepDAO(app);
		// Two 30-minute sleeps, one starting at 00:00 today and one at 23:59 yesterday.
		for (long start : new long[] { midnight, midnight - 60000L }) {
			BabySleepBean b = new BabySleepBean();
			b.sleepStart = start;
			b.sleepEnd = start + 30 * 60000L;
			b.sleepLong = "30分钟";
			dao.insertData(b);
		}
		dao.close();
		WeiYanUntil days = new WeiYanUntil(app);
		// Any time inside a day selects that day: 01:00 today, then 23:00 yesterday.
		List<WeiYanDataBean> today = days.sortByTime(midnight + 3600000L, false);
		assertEquals(1, today.size());
		assertTrue(today.get(0).content, today.get(0).content.startsWith("00:00"));
		List<WeiYanDataBean> yesterday = days.sortByTime(midnight - 3600000L, false);
		assertEquals(1, yesterday.size());
		assertTrue(yesterday.get(0).content, yesterday.get(0).content.startsWith("23:59"));
	}

	/** an alarm rings only at its own time: one an hour later stays silent at this minute's tick */
	@Test
	public void anAlarmAtAnotherHourDoesNotRing() throws Exception {
		Host.home(app);
		AlarmFeedMilk alarms = Host.open(new Intent(app, AlarmFeedMilk.class));
		MyWheelView wheel = (MyWheelView) alarms.findViewById(R.id.wy_timer_wheel);
		// Sets the hour one ahead of the wheel's, wrapping 23 to 0, so the alarm cannot ring at
		// this minute's tick.
		wheel.getWheelViewByIndex(0).setCurrentItem((wheel.getWheelViewByIndex(0).getCurrentItem() + 1) % 24);
		wheel.getWheelOkButton().performClick();
		assertEquals(1, ((ListView) alarms.findViewById(R.id.alarmfeedmilk_listview)).getAdapter().getCount());
		Robolectric.buildService(PushService.class).create();
		// Drains the activities started so far, so only those from the tick are checked.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		Host.idle(200);
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			assertTrue(!next.getComponent().getClassName().equals(FeedBottleAlarmActivity.class.getName()));
		}
	}

	/** a row checked, the dialog left, the row unchecked: confirming hands back nothing */
	@Test
	public void anUncheckedRowIsNotHandedBack() throws Exception {
		ShareWeiyangActivity share = shareWithASleepToday();
		ListView list = (ListView) share.findViewById(R.id.wy_report_list);
		// Checking a row opens the share dialog, which is cancelled before the row is unchecked.
		list.getAdapter().getView(0, null, list).findViewById(R.id.share_wy_check).performClick();
		Host.idle(100);
		ShadowDialog.getLatestDialog().cancel();
		list.getAdapter().getView(0, null, list).findViewById(R.id.share_wy_check).performClick();
		Host.idle(100);
		// Sharing with no row checked neither finishes the picker nor sets RESULT_OK.
		ShadowDialog.getLatestDialog().findViewById(R.id.sharedata_menu_share).performClick();
		assertTrue(!share.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(share).getResultCode());
	}

	/** the week's breast feedings: two of 10 minutes on one day average 10 minutes a feeding */
	@Test
	public void theWeeksBreastFeedingsAverageEachFeeding() throws Exception {
		BreastFeedDAO dao = new BreastFeedDAO(app);
		for (int i = 1; i <= 2; i++) {
			BreastFeedBean b = new BreastFeedBean();
			// Two feedings of 10 minutes, starting one and two minutes past midnight today.
			b.drinkStart = DateUtil.getMills(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) + i * 60000L;
			b.drinkEnd = b.drinkStart + 10 * 60000L;
			b.left_long = "10分钟";
			b.isSpits = "no";
			dao.insertData(b);
		}
		dao.close();
		BabyInfoPrefs.update("{\"BabyInfoExt\":{\"birthDate\":\"" + Host.birthday(365) + "\"}}");
		ShareWeiyangActivity share = Host.open(new Intent(app, ShareWeiyangActivity.class));
		Host.click(share.findViewById(R.id.wy_report_week_but));
		ListView list = (ListView) share.findViewById(R.id.wy_report_list);
		String title = Host.texts(list.getAdapter().getView(0, null, list)).toString();
		// 2 feedings of 10 minutes give an average of 10 and a total of 20.
		assertTrue(title, title.contains("2次母乳,平均每次10分钟,共喝了20分钟"));
	}

	/** the chart's days: a sleep from 22:30 for 5 hours 30 minutes leaves 4 hours after midnight */
	@Test
	public void aSleepOverMidnightLeavesItsRestToTheNextDay() throws Exception {
		long midnight = DateUtil.getMills(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		BabySleepBean b = new BabySleepBean();
		// 90 minutes before midnight is 22:30 yesterday; the sleep ends at 04:00 today.
		b.sleepStart = midnight - 90 * 60000L;
		b.sleepEnd = midnight + 4 * 3600000L;
		b.sleepLong = "5小时30分钟";
		BabySleepDAO dao = new BabySleepDAO(app);
		dao.insertData(b);
		dao.close();
		WeiYanUntil days = new WeiYanUntil(app);
		// The sleep's start day is read first; only the next call's result is checked.
		days.sortByTime(b.sleepStart, true);
		List<WeiYanDataBean> today = days.sortByTime(midnight + 3600000L, true);
		assertEquals(1, today.size());
		// Today's part starts at 00:00 and lasts the 4 hours left after midnight.
		assertEquals("00:00入睡 时长4小时0分钟", today.get(0).content);
	}

	/** a sleep of 1:30 from a minute past midnight today */
	private void addASleepToday() {
		BabySleepBean b = new BabySleepBean();
		// One minute after midnight, so the 90-minute sleep ends within today.
		b.sleepStart = DateUtil.getMills(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) + 60000L;
		b.sleepEnd = b.sleepStart + 90 * 60000L;
		b.sleepLong = "1小时30分钟";
		BabySleepDAO dao = new BabySleepDAO(app);
		dao.insertData(b);
		dao.close();
	}

	private ShareWeiyangActivity shareWithASleepToday() throws Exception {
		addASleepToday();
		// Sets a birth date before the share activity opens.
		BabyInfoPrefs.update("{\"BabyInfoExt\":{\"birthDate\":\"" + Host.birthday(365) + "\"}}");
		return Host.open(new Intent(app, ShareWeiyangActivity.class));
	}

	/** the date tapped and its wheel cancelled: the day's rows stay */
	@Test
	public void theDaysRowsStayWhenTheDateWheelIsCancelled() throws Exception {
		ShareWeiyangActivity share = shareWithASleepToday();
		Host.click(share.findViewById(R.id.wy_report_history_content));
		// Cancelling the date wheel keeps the day shown.
		Host.click(share.findViewById(R.id.account_wheel_time).findViewById(R.id.my_wheelview_cancel));
		ListView list = (ListView) share.findViewById(R.id.wy_report_list);
		assertEquals(1, list.getAdapter().getCount());
	}

	/** yesterday picked in the wheel, then the right arrow: today's sleep shows */
	@Test
	public void theArrowsStepFromTheDayPickedInTheWheel() throws Exception {
		ShareWeiyangActivity share = shareWithASleepToday();
		Host.click(share.findViewById(R.id.wy_report_history_content));
		MyWheelView wheel = (MyWheelView) share.findViewById(R.id.account_wheel_time);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		// Item 60 on the year wheel is this year, so going back a year (yesterday on 1 January)
		// gives 59.
		wheel.getWheelViewByIndex(0).setCurrentItem(60 - (Calendar.getInstance().get(Calendar.YEAR) - day.get(Calendar.YEAR)));
		// The month is zero-based and the day item is the day minus 1.
		wheel.getWheelViewByIndex(1).setCurrentItem(day.get(Calendar.MONTH));
		wheel.getWheelViewByIndex(2).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
		Host.click(wheel.getWheelOkButton());
		// The right arrow steps one day on from the picked day, to today.
		Host.click(share.findViewById(R.id.wy_report_history_rightbut));
		ListView list = (ListView) share.findViewById(R.id.wy_report_list);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(Host.texts(list.getAdapter().getView(0, null, list)).toString().contains("睡了1次"));
	}
}
