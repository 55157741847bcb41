/*
 * Drives the feeding-tool screens under Robolectric and checks two things: what the screens list,
 * and what StandInServer's store holds for the owner. setUp runs Host.prepare before each test.
 * Some tests seed records straight into store lists with ids from nextId. Each test opens a screen
 * with Host.open, clicks views, and waits with Host.idle before it compares store counts or list
 * rows. The static helpers walk view trees. click and edit search recursively, rows flattens every
 * adapter row to text, and footerShown climbs from a view up to its ListView. Records are stored
 * under "guest" unless a test saves a login with AccountPrefs.
 */
package com.talrito.app.kid.fittool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.standin.StandInServer;
import com.talrito.standin.Store;

import kankan.wheel.widget.WheelView;

/** The newer feeding tool (fittool): the server's records, reports, reminders, height/weight/head. */
@RunWith(RobolectricTestRunner.class)
public class FittoolTest {
	private Application app;

	@Before
	public void setUp() {
		// Screens are opened on the Application this returns, so each test starts from the data
		// set loaded from Host.DATA.
		app = Host.prepare(Host.DATA);
	}

	/** clicks the button with the text inside root */
	static void click(ViewGroup root, String text) {
		// Every matching Button in the subtree is clicked, not only the first. The loop carries on
		// after a click and descends into every ViewGroup child, so two buttons with the same text
		// both receive performClick.
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
				v.performClick();
			} else if (v instanceof ViewGroup) {
				click((ViewGroup) v, text);
			}
		}
	}

	/**
	 * Depth-first search that returns the first EditText in child order, or null when the subtree
	 * holds none.
	 */
	static EditText edit(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			// A child that is neither an EditText nor a ViewGroup gives null, so the loop moves on
			// to the next sibling.
			EditText e = v instanceof EditText ? (EditText) v : v instanceof ViewGroup ? edit((ViewGroup) v) : null;
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	/** the texts of the list's rows, as its adapter shows them */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// getView is called with a null convertView for every position, so rows that would be
		// off-screen are included too. Each row's Host.texts result goes on its own line, in the
		// bracketed, comma-separated form the assertions search with contains.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(Host.texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Tests take the size of this before and after an action, so their asserts do not depend on
	 * how many records the data set already holds.
	 */
	private static List<JsonObject> stored(String owner, String kind) {
		return StandInServer.store.copy(StandInServer.store.list(owner, kind));
	}

	private static void longClickFirst(ListView list) {
		// Passes position 1 and a null view straight to the list's long-click listener. It then
		// confirms the dialog this opens with its positive button.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Gives the delete time to reach the store before the caller reads counts.
		Host.idle(800);
	}

	@Test
	public void feedingRecordsAreAddedListedFilteredAndDeleted() throws Exception {
		FeedToolActivity tool = Host.open(new Intent(app, FeedToolActivity.class));
		Host.idle(500);
		int before = stored("guest", "v1_nursing").size();
		ViewGroup layer = (ViewGroup) tool.findViewById(R.id.layerAddPage);

		// Breast-milk panel: 15 minutes, saved with the left-side button. The row is expected to
		// read "母乳  左侧 15分钟".
		tool.findViewById(R.id.layerBreastMilk).performClick();
		edit(layer).setText("15");
		click(layer, "左侧");
		Host.idle(800);
		// The diaper panel is saved with "大便" and no typed value.
		tool.findViewById(R.id.layerChangeDiaper).performClick();
		click(layer, "大便");
		Host.idle(800);
		assertEquals(before + 2, stored("guest", "v1_nursing").size());
		ListView list = (ListView) tool.findViewById(R.id.listView);
		String shown = rows(list);
		assertTrue(shown, shown.contains("母乳  左侧 15分钟") && shown.contains("换尿布  大便"));

		// The arrow opens the filter. Choosing diapers must change the title and leave no
		// breast-milk rows.
		Host.click(tool.findViewById(R.id.imgArrow));
		tool.findViewById(R.id.txtDiaper).performClick();
		Host.idle(800);
		shown = rows(list);
		assertEquals("换尿布", ((TextView) tool.findViewById(R.id.txtTitle)).getText().toString());
		assertTrue(shown, shown.contains("换尿布  大便") && !shown.contains("母乳"));

		// The count is taken from the filtered list, so the delete is checked against what the
		// filter shows.
		int n = list.getAdapter().getCount();
		longClickFirst(list);
		assertEquals(before + 1, stored("guest", "v1_nursing").size());
		assertEquals(n - 1, list.getAdapter().getCount());
	}

	@Test
	public void dayAndWeekReportsTotalTheRecords() throws Exception {
		// A day 40 days back in epoch seconds (40 × 86400 = 3,456,000 s). All three seeded records
		// carry it as create_time.
		long day = System.currentTimeMillis() / 1000 - 40 * 86400;
		List<JsonObject> records = StandInServer.store.list("guest", "v1_nursing");
		// Expected totals for that day: two nursing_type 3 records give "奶瓶 2次" with 120 + 90 =
		// 210 ml. The nursing_type 2 record with duration 45 gives "睡眠 45分钟". Breast milk and
		// diapers stay at 0.
		for (String r : new String[] { "{nursing_type:3,amount:120}", "{nursing_type:3,amount:90}",
				"{nursing_type:2,duration:45}" }) {
			JsonObject o = com.google.gson.JsonParser.parseString(r).getAsJsonObject();
			o.addProperty("id", StandInServer.store.nextId());
			o.addProperty("create_time", day);
			StandInServer.store.add(records, o);
		}
		FeedReportActivity report = Host.open(new Intent(app, FeedReportActivity.class));
		Host.idle(800);
		String days = rows(report.dayListView);
		// The date is formatted in the default time zone, the same way the report labels its day
		// rows.
		String date = new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date(day * 1000));
		assertTrue(days, days.contains("[" + date + ", 母乳 0次  奶瓶 2次 210毫升, 睡眠 45分钟  尿布 0次]"));

		report.findViewById(R.id.txtWeek).performClick();
		Host.idle(800);
		assertEquals(View.VISIBLE, report.weekListView.getVisibility());
		String weeks = rows(report.weekListView);
		assertTrue(weeks, weeks.contains("奶瓶 2次 210毫升"));
	}

	/** a record made at a whole minute (one that a float would hold 60 s early) shows that minute */
	@Test
	public void aRecordShowsTheMinuteItWasMadeIn() throws Exception {
		// Now is floored to a multiple of 1920 s, then 1860 s is taken off. Both numbers are
		// multiples of 60, so the result is a whole minute, between 1860 and 3779 s in the past.
		// Example: 1,000,000 / 1920 = 520, and 520 × 1920 = 998,400. Taking off 1860 gives
		// 996,540, which is 16,609 × 60.
		long made = System.currentTimeMillis() / 1000 / 1920 * 1920 - 1860;
		JsonObject o = com.google.gson.JsonParser.parseString("{nursing_type:1,excrete_type:2}").getAsJsonObject();
		o.addProperty("id", StandInServer.store.nextId());
		o.addProperty("create_time", made);
		StandInServer.store.add(StandInServer.store.list("guest", "v1_nursing"), o);
		FeedToolActivity tool = Host.open(new Intent(app, FeedToolActivity.class));
		Host.idle(800);
		// A nursing_type 1 record with excrete_type 2 is expected to show as "换尿布  大便", followed
		// by this MM-dd HH:mm time.
		String when = new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(made * 1000));
		assertTrue(rows(tool.listView), rows(tool.listView).contains("[换尿布  大便, " + when + "]"));
	}

	@Test
	public void remindersAreAddedKeptAndDeleted() throws Exception {
		FeedNotifyActivity notify = Host.open(new Intent(app, FeedNotifyActivity.class));
		// btnAdd opens the time wheels. The items set below are expected to be saved by btnRight
		// as a 15:30 reminder that is switched on.
		notify.findViewById(R.id.btnAdd).performClick();
		((WheelView) notify.findViewById(R.id.wheelView1)).setCurrentItem(1);
		((WheelView) notify.findViewById(R.id.wheelView2)).setCurrentItem(2);
		((WheelView) notify.findViewById(R.id.wheelView3)).setCurrentItem(30);
		notify.findViewById(R.id.btnRight).performClick();
		assertTrue(rows((ListView) notify.findViewById(R.id.listView)).contains("[15:30, 提醒已开]"));

		// A second activity instance must show the reminder, so it has to outlive the first
		// screen.
		FeedNotifyActivity again = Host.open(new Intent(app, FeedNotifyActivity.class));
		ListView list = (ListView) again.findViewById(R.id.listView);
		assertTrue("kept", rows(list).contains("[15:30, 提醒已开]"));
		int n = list.getAdapter().getCount();
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(100);
		assertEquals(n - 1, list.getAdapter().getCount());
	}

	@Test
	public void theLastReminderDeletedStaysDeleted() throws Exception {
		FeedNotifyActivity notify = Host.open(new Intent(app, FeedNotifyActivity.class));
		ListView list = (ListView) notify.findViewById(R.id.listView);
		// Baseline count before anything is added. After add, delete, back and reopen, the list
		// must come back to exactly this count.
		int none = list.getAdapter().getCount();
		notify.findViewById(R.id.btnAdd).performClick();
		notify.findViewById(R.id.btnRight).performClick();
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(100);
		notify.findViewById(R.id.btnBack).performClick();
		FeedNotifyActivity again = Host.open(new Intent(app, FeedNotifyActivity.class));
		assertEquals(none, ((ListView) again.findViewById(R.id.listView)).getAdapter().getCount());
	}

	/**
	 * btnRightArrows checks the typed value for the chosen measure. A toast reports a rejected
	 * value, and btnRight stays gone until a value passes.
	 */
	private static void measure(HeightWeightHeadActivity hw, int layer, String value) {
		hw.findViewById(layer).performClick();
		hw.valueInput.setText(value);
		hw.findViewById(R.id.btnRightArrows).performClick();
	}

	@Test
	public void aHeightIsAddedAndListed() throws Exception {
		HeightWeightHeadActivity hw = Host.open(new Intent(app, HeightWeightHeadActivity.class));
		Host.idle(500);
		int before = stored("guest", "v1_bodies").size();
		measure(hw, R.id.layerHeight, "75.5");
		// btnRight stores the checked measure.
		hw.findViewById(R.id.btnRight).performClick();
		Host.idle(800);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, stored("guest", "v1_bodies").size());
		assertTrue(rows(hw.listView).contains("身高  75.5厘米"));
	}

	@Test
	public void measuresOutOfRangeGoNoFurtherThanTheInput() throws Exception {
		HeightWeightHeadActivity hw = Host.open(new Intent(app, HeightWeightHeadActivity.class));
		Host.idle(500);
		// 181 is one above the 180 cm height limit, and 2.5 is below the 3 kg weight limit. An
		// empty head value gets the empty-data toast.
		measure(hw, R.id.layerHeight, "181");
		assertEquals("身高值的范围是20~180cm", ShadowToast.getTextOfLatestToast());
		// A rejected value must leave the save button hidden.
		assertEquals(View.GONE, hw.findViewById(R.id.btnRight).getVisibility());
		measure(hw, R.id.layerWeight, "2.5");
		assertEquals("体重值的范围是3~100kg", ShadowToast.getTextOfLatestToast());
		measure(hw, R.id.layerHead, "");
		assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
		// 200 passes as a head value and brings the save button back.
		measure(hw, R.id.layerHead, "200");
		assertEquals(View.VISIBLE, hw.findViewById(R.id.btnRight).getVisibility());
	}

	@Test
	public void moreLoadsFromTheNextCursorUntilTheLastPage() throws Exception {
		List<JsonObject> bodies = StandInServer.store.list("guest", "v1_bodies");
		// Adds 55 weight records (type 2). i / 10f gives the values 9.0, 9.1, … 14.4.
		for (int i = 0; i < 55; i++) {
			JsonObject o = new JsonObject();
			o.addProperty("id", StandInServer.store.nextId());
			o.addProperty("type", 2);
			o.addProperty("value", 9 + i / 10f);
			o.addProperty("record_time", System.currentTimeMillis() / 1000);
			StandInServer.store.add(bodies, o);
		}
		// The total includes the data set's own body records, so the test does not depend on how
		// many there were.
		int total = stored("guest", "v1_bodies").size();
		HeightWeightHeadActivity hw = Host.open(new Intent(app, HeightWeightHeadActivity.class));
		Host.idle(800);
		// The load-more button lives inside the list view, so it is looked up there rather than on
		// the activity.
		Button more = (Button) hw.listView.findViewById(R.id.iask_root_loadmore);
		// The first page holds 50 rows and shows the footer. After one "more", every stored record
		// is listed and the footer is hidden.
		assertEquals(50, hw.adapter.getCount());
		assertTrue(footerShown(more));
		more.performClick();
		Host.idle(800);
		assertEquals(total, hw.adapter.getCount());
		assertFalse(footerShown(more));
	}

	@Test
	public void aUsersRecordsAreHisOwnAndAnExpiredTokenIsDropped() throws Exception {
		Store.User u = StandInServer.store.userByName("fit_mum");
		// Reuses "fit_mum" if the store already has that user, so addUser is not called for a name
		// that exists.
		u = u != null ? u : StandInServer.store.addUser("fit_mum", "123456");
		String token = StandInServer.store.openSession(u, null);
		// Saving the session token as login info makes the tool's requests run as this user
		// instead of the guest.
		AccountPrefs.saveLoginInfo(app, new RegisterPhonebean(token, u.id, "user", 0, "r", null, null));
		FeedToolActivity tool = Host.open(new Intent(app, FeedToolActivity.class));
		Host.idle(500);
		ViewGroup layer = (ViewGroup) tool.findViewById(R.id.layerAddPage);
		tool.findViewById(R.id.layerSleep).performClick();
		edit(layer).setText("50");
		// The sleep panel is saved with its first choice button, whatever its label is.
		click(layer, layerChoice(layer));
		Host.idle(800);
		assertEquals(1, stored(u.id, "v1_nursing").size());

		// Closing the user's sessions expires the saved token. The next load must fail with a
		// toast and clear the login.
		StandInServer.store.closeSessions(u);
		tool.loadData();
		Host.idle(800);
		assertEquals("加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertTrue(new AccountPrefs(app).isNotLoggedIn());
		// Once the login is cleared, a reload lists the guest's records, which lack this user's
		// 50-minute sleep.
		tool.loadData();
		Host.idle(800);
		assertFalse("the guest's list now", rows(tool.listView).contains("睡眠  50分钟"));
	}

	/** whether the list's load-more footer (holding v) is visible */
	private static boolean footerShown(View v) {
		// Walks from v up through its parents and stops at the ListView, which is not itself
		// checked, or when a parent is not a View. Any ancestor that is INVISIBLE or GONE means
		// the footer is not shown.
		for (; v != null && !(v instanceof ListView); v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}

	/** the first choice button of an add panel (after its title and input) */
	private static String layerChoice(ViewGroup layer) {
		// Looks only at the direct children of the layer's first child, and returns null when none
		// of them is a Button.
		ViewGroup form = (ViewGroup) layer.getChildAt(0);
		for (int i = 0; i < form.getChildCount(); i++) {
			if (form.getChildAt(i) instanceof Button) {
				return ((Button) form.getChildAt(i)).getText().toString();
			}
		}
		return null;
	}
}
