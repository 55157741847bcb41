/*
 * Robolectric tests for the community screens: the feeds, question and circle pages, person pages,
 * gifts, posting, and question-page JSON parsing. Each test seeds users, questions, answers,
 * follows and pictures into StandInServer's data with ask() and answer(). It then walks there from
 * Home through community(), question(), circle() or myPage(), and checks the screen text as well
 * as the JSON objects the app changed. List checks build adapter rows with getView and match their
 * texts (rows, row, tap, inList). pull() fakes a pull-down gesture. photo(), reply() and
 * forResult() stand in for the screens an activity starts for a result, in the order the activity
 * starts them.
 */
package com.talrito.app.kid.gears.iasktwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.iask2Bean.IaskPageBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.gears.iask2Bean.IaskPictureBean;
import com.talrito.app.kid.gears.iask2Bean.IaskQuestionBean;
import com.talrito.app.kid.sqlite.bean.SurveyInfoBean;
import com.talrito.app.kid.sqlite.dbdao.SurveyDAO;
import com.talrito.standin.Req;
import com.talrito.standin.StandInServer;
import com.talrito.standin.Store;

/** Issues 10, 11: the community's feeds, question pages, circles' members and pictures, person pages' lists. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.prepare(Host.DATA);
	}

	/** a question of another user in circle 12, asked now (the newest in the lists) */
	private static JsonObject ask(String id, String content) {
		// Starts from IAskTest.question's object and overwrites both dates with the current time,
		// so the question sorts first in date-ordered lists.
		JsonObject q = IAskTest.question(id, content);
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		q.addProperty("askDate", now);
		q.addProperty("lastActiveDate", now);
		return q;
	}

	private static JsonObject answer(JsonObject q, Store.User by, String content) {
		JsonObject a = new JsonObject();
		// The id comes from store.nextId(). The answer is a plain type "1" answer with zero likes
		// that is neither best nor top.
		for (String[] kv : new String[][] { { "id", String.valueOf(StandInServer.store.nextId()) }, { "questionid", Req.str(q, "id") },
				{ "userid", by.id }, { "username", by.username }, { "content", content }, { "answerDate", "2026-01-02 10:00:00" },
				{ "likeNum", "0" }, { "isBest", "0" }, { "isTop", "0" }, { "type", "1" }, { "reNum", "0" } }) {
			a.addProperty(kv[0], kv[1]);
		}
		StandInServer.store.shared("answers").add(a);
		// Keeps the question's answer count in step, so 0 or a missing value becomes "1" after the
		// first answer.
		q.addProperty("answerNum", String.valueOf(Req.num(q, "answerNum", 0) + 1));
		return a;
	}

	/** the texts of a list's rows (headers and footer included), in order */
	static String rows(ListView l) {
		StringBuilder sb = new StringBuilder();
		// The null check lets a list with no adapter yet yield an empty string. Each row's texts
		// end with a newline, so matches stay within a row.
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
			sb.append(Host.texts(l.getAdapter().getView(i, null, new FrameLayout(l.getContext())))).append('\n');
		}
		return sb.toString();
	}

	/** the position of the first row showing the text, -1 when none */
	static int row(AdapterView<?> l, String text) {
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// Matches against rows built fresh under a throwaway FrameLayout. The first matching
			// position wins.
			if (Host.texts(l.getAdapter().getView(i, null, new FrameLayout(l.getContext()))).toString().contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** taps the row showing the text and opens what it started */
	static <T extends Activity> T tap(Activity a, AdapterView<?> l, String text) throws Exception {
		int i = row(l, text);
		// On failure, the message lists a ListView's rows, which shows what was on screen.
		assertTrue(text + " not in " + (l instanceof ListView ? rows((ListView) l) : ""), i >= 0);
		// Clicks with a freshly built row view, using the position as the id, and then follows the
		// activity the click started.
		l.performItemClick(l.getAdapter().getView(i, null, new FrameLayout(a)), i, i);
		T next = Host.follow(a);
		Host.idle(2000);
		return next;
	}

	/** a view of a list's header or footer rows */
	static View inList(ListView l, int id) {
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// Returns the first view with the id found in any built row, header and footer rows
			// included, and null when no row has one. Its listeners are the ones the adapter set
			// on that built row.
			View v = l.getAdapter().getView(i, null, l).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** the list shows its top, a finger pulls it down past its header and lets go */
	static void pull(ListView list) {
		((AbsListView.OnScrollListener) list).onScroll(list, 0, 1, list.getCount());
		// All four events share one timestamp. Their order and y positions make the gesture.
		long t = SystemClock.uptimeMillis();
		// Down at y=10, a small move to 20, a long move to 600, then up at 600. The x stays at 10,
		// and the onScroll call above first tells the list its first visible item is 0.
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 20 },
				{ MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
			list.onTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 10, e[1], 0));
		}
	}

	/** a photo in the phone's album */
	static File photo(String name) throws Exception {
		// Writes the file under DCIM in external storage, creating the folder first.
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			// A 40×40 ARGB_8888 bitmap, compressed as JPEG at quality 90, is enough for the album
			// and crop steps to read.
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		return f;
	}

	/** the album (or the crop) started for a result hands the data back */
	static void reply(Activity a, Intent data) {
		// Consumes the next started-for-result intent. Calling reply twice therefore answers the
		// album first and the crop second, in the order the activity started them.
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
	}

	interface Act {
		void on(Activity b) throws Exception;
	}

	/** opens the screen the activity started for a result, the user acts there, its result goes back */
	static void forResult(Activity a, Act act) throws Exception {
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		// The started screen is opened as a real activity so the user's taps in act.on run against
		// it.
		Activity b = Host.open(r.intent);
		Host.idle(1500);
		act.on(b);
		// Forwards the result code and intent that screen b set, as if it had finished.
		shadowOf(a).receiveResult(r.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
	}

	/** the first view of the class under the view */
	@SuppressWarnings("unchecked")
	static <T extends View> T find(View v, Class<T> c) {
		// Depth-first and pre-order, with v itself checked first. It returns the first match found
		// or null.
		if (c.isInstance(v)) {
			return (T) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Home -> community (its featured list) */
	private IaskMainActivity community() throws Exception {
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_iask).performClick();
		IaskMainActivity main = Host.follow(home);
		Host.idle(2000);
		return main;
	}

	/** Home -> community -> the question's page (from the featured list, else the newest) */
	private Activity question(String text) throws Exception {
		IaskMainActivity main = community();
		ListView l = (ListView) main.findViewById(R.id.iask_main_list);
		// A question missing from the featured list is looked for in the newest list, which the
		// iask_qdzq tab switches to.
		if (row(l, text) < 0) {
			Host.click(main.findViewById(R.id.iask_qdzq));
			Host.idle(2000);
		}
		return tap(main, l, text);
	}

	/** Home -> community -> my circles -> all circles -> the circle */
	private Activity circle(String name) throws Exception {
		IaskMainActivity main = community();
		Host.click(main.findViewById(R.id.bar_mycircle));
		Activity mine = Host.follow(main);
		Host.idle(1500);
		// The right button of "my circles" opens the all-circles list, where the circle is tapped
		// by name.
		mine.findViewById(R.id.right).performClick();
		Activity all = Host.follow(mine);
		Host.idle(1500);
		return tap(all, (ListView) all.findViewById(R.id.allcircle_list), name);
	}

	/** Home -> community -> my page */
	private Activity myPage() throws Exception {
		IaskMainActivity main = community();
		Host.click(main.findViewById(R.id.bar_personcenter));
		Activity page = Host.follow(main);
		Host.idle(2500);
		return page;
	}

	@Test
	public void theNewestListPagesWithMoreAndAPullRefreshShowsANewQuestion() throws Exception {
		for (int i = 10; i < 23; i++) {
			// Thirteen questions, i = 10 to 22, asked from 10:10 to 10:22, so the one with i = 10
			// is the oldest.
			IAskTest.question("7100" + i, "第" + i + "个新问题").addProperty("askDate", "2025-01-01 10:" + i + ":00");
		}
		assertTrue(Host.login(app, "13900002001", "123456"));
		IaskMainActivity main = community();
		Host.click(main.findViewById(R.id.iask_qdzq));
		Host.idle(2000);
		ListView l = (ListView) main.findViewById(R.id.iask_main_list);
		assertTrue(rows(l).contains("第22个新问题"));
		// The first page holds the newest, so the oldest does not fit on it.
		assertFalse("the oldest is on page 2", rows(l).contains("第10个新问题"));
		// This question is asked after the first load and must appear only after the pull refresh.
		ask("710030", "刚刚提的问题");
		pull(l);
		Host.idle(2000);
		assertTrue(rows(l).contains("刚刚提的问题"));
		// The load-more footer brings the next page, which holds the oldest question.
		inList(l, R.id.iask_root_loadmore).performClick();
		Host.idle(2000);
		assertTrue(rows(l).contains("第10个新问题"));
		// After the last page, the footer's parent is hidden with GONE.
		assertEquals("no page after the last", View.GONE, ((View) inList(l, R.id.iask_root_loadmore).getParent()).getVisibility());
	}

	@Test
	public void leavingTheCommunityBeforeItsBannersArriveLeavesNoBannerTimerRunning() throws Exception {
		// AsyncTask work goes to a paused executor, so the network replies wait until runAll.
		PausedExecutorService net = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(net);
		ActivityController<IaskMainActivity> c = Robolectric.buildActivity(IaskMainActivity.class).setup();
		// Back is pressed and the activity is destroyed before any reply arrives.
		c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		c.pause().stop().destroy();
		net.runAll(); // the slow network answers only now
		Host.idle(1000);
		// Message 10 must not be queued on the activity's handler once the late replies have been
		// handled.
		assertFalse("the banner refresh (REFRESH_SEL) is queued", c.get().handler.hasMessages(10));
	}

	@Test
	public void backToTheFeaturedTabBeforeTheNewestListArrivesKeepsTheFeaturedRows() throws Exception {
		// Of the two questions, only the answered one is expected in the featured list.
		JsonObject answered = ask("710101", "已有回答的问题");
		answer(answered, StandInServer.store.addUser("13900002101", "1"), "回答过了");
		ask("710102", "还没人回答的问题");
		IaskMainActivity main = community();
		ListView l = (ListView) main.findViewById(R.id.iask_main_list);
		assertTrue(rows(l), rows(l).contains("已有回答的问题"));
		Host.click(main.findViewById(R.id.iask_qdzq));
		// Switches back to the featured tab before the idle, so the newest list's reply arrives
		// after the switch. It must not replace the featured rows.
		Host.click(main.findViewById(R.id.iask_jctj));
		Host.idle(2000);
		assertTrue(rows(l), rows(l).contains("已有回答的问题"));
		assertFalse(rows(l), rows(l).contains("还没人回答的问题"));
	}

	@Test
	public void theFollowedUsersFeedShowsTheirQuestionsAndOpensThem() throws Exception {
		assertTrue(Host.login(app, "13900002002", "123456"));
		Store.User me = StandInServer.store.userByName("13900002002");
		JsonObject q = ask("720001", "宝宝出牙发烧正常吗");
		JsonObject idol = new JsonObject();
		// Following is seeded as an entry in my "idols" list carrying the asker's userid.
		idol.addProperty("userid", Req.str(q, "userid"));
		StandInServer.store.list(me.id, "idols").add(idol);
		IaskMainActivity main = community();
		Host.click(main.findViewById(R.id.iask_my_attention));
		Host.idle(2500);
		Activity tr = tap(main, (ListView) main.findViewById(R.id.iask_main_list), "宝宝出牙发烧正常吗");
		assertTrue(Host.texts(tr).toString(), Host.texts(tr).toString().contains("宝宝出牙发烧正常吗"));
	}

	@Test
	public void aPullRefreshOfTheFollowedFeedWhileFollowingNobodyKeepsTheCommunityOpen() throws Exception {
		assertTrue(Host.login(app, "13900002009", "123456"));
		IaskMainActivity main = community();
		Host.click(main.findViewById(R.id.iask_my_attention));
		Host.idle(2500);
		pull((ListView) main.findViewById(R.id.iask_main_list));
		Host.idle(2000);
		assertFalse(main.isFinishing());
	}

	@Test
	public void aBannerOpensTheSpecialTopicItNamesWithItsQuestions() throws Exception {
		// the data file's banner names special topic 1; one with an action the app doesn't know is dropped
		JsonObject unknown = new JsonObject();
		// An extra banner at position 2 with an unknown action. The banner adapter must end up
		// with one item.
		for (String[] kv : new String[][] { { "position", "2" }, { "type", "2" }, { "showId", "9" }, { "action", "tool://nowhere/1" },
				{ "title", "未知" }, { "content", "未知" }, { "image", "/upLoad/img/event1.jpg" } }) {
			unknown.addProperty(kv[0], kv[1]);
		}
		StandInServer.data.list("events").add(unknown);
		// Only the question with selectionid "1" belongs to the topic the banner opens.
		ask("730001", "第一口辅食吃什么好").addProperty("selectionid", "1");
		ask("730002", "不在专题里的问题");
		assertTrue(Host.login(app, "13900002003", "123456"));
		IaskMainActivity main = community();
		AdapterView<?> banners = (AdapterView<?>) inList((ListView) main.findViewById(R.id.iask_main_list), R.id.iask_action_list);
		assertEquals(1, banners.getAdapter().getCount());
		// Clicking position 0 opens the special topic, whose list must leave out the question
		// outside it.
		banners.performItemClick(null, 0, 0);
		Activity topic = Host.follow(main);
		Host.idle(2000);
		assertTrue(Host.texts(topic).contains("辅食专题"));
		ListView l = (ListView) topic.findViewById(R.id.i_ask_select_list);
		assertFalse(rows(l).contains("不在专题里的问题"));
		Activity tr = tap(topic, l, "第一口辅食吃什么好");
		assertTrue(Host.texts(tr).toString().contains("第一口辅食吃什么好"));
	}

	@Test
	public void theAnswersShowInTheThreeSortOrders() throws Exception {
		JsonObject q = ask("740001", "晒晒宝宝的新衣服");
		// Places the question in group 5, whose channel name is set alongside.
		q.addProperty("groupid", "5");
		q.addProperty("channelName", "来晒照片吧");
		Store.User asker = StandInServer.store.userById(Req.str(q, "userid"));
		answer(q, StandInServer.store.addUser("13900002041", "1"), "很好看呀");
		// The middle answer is by the asker, which the third sort order keeps.
		answer(q, asker, "楼主补充：是纯棉的");
		answer(q, StandInServer.store.addUser("13900002042", "1"), "在哪买的");
		assertTrue(Host.login(app, "13900002004", "123456"));
		Activity tr = question("晒晒宝宝的新衣服");
		ListView l = (ListView) tr.findViewById(R.id.topic_result_list);
		String shown = rows(l);
		// In the default order, the first answer comes before the third.
		assertTrue(shown, shown.indexOf("很好看呀") < shown.indexOf("在哪买的"));
		Host.click(tr.findViewById(R.id.title_xiala));
		Host.click(tr.findViewById(R.id.sort_shuxu));
		Host.idle(2000);
		shown = rows(l);
		// The second sort order reverses them.
		assertTrue(shown, shown.indexOf("在哪买的") < shown.indexOf("很好看呀"));
		Host.click(tr.findViewById(R.id.title_xiala));
		Host.click(tr.findViewById(R.id.sort_daoxu));
		Host.idle(2000);
		shown = rows(l);
		// The third order keeps the asker's answer and drops the others.
		assertTrue(shown, shown.contains("楼主补充：是纯棉的") && !shown.contains("很好看呀"));
		assertTrue(Host.texts(tr).contains("只看楼主"));
	}

	@Test
	public void praiseAnotherMothersAnswerCountsOnTheServer() throws Exception {
		JsonObject q = ask("750001", "宝宝不爱喝水怎么办");
		JsonObject a = answer(q, StandInServer.store.addUser("13900002051", "1"), "用吸管杯试试");
		assertTrue(Host.login(app, "13900002005", "123456"));
		Activity tr = question("宝宝不爱喝水怎么办");
		ListView l = (ListView) tr.findViewById(R.id.topic_result_list);
		// Builds the answer's row and clicks its praise button. The shared answer's likeNum must
		// go from "0" to "1".
		View r = l.getAdapter().getView(row(l, "用吸管杯试试"), null, l);
		r.findViewById(R.id.user_choose_praise).performClick();
		Host.idle(1500);
		assertEquals("1", Req.str(a, "likeNum"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("赞成功"));
	}

	@Test
	public void theAskerFollowsUpOnADoctorsAnswer() throws Exception {
		assertTrue(Host.login(app, "13900002006", "123456"));
		Store.User me = StandInServer.store.userByName("13900002006");
		JsonObject q = ask("760001", "宝宝咳嗽一周了");
		// Makes the question the logged-in user's own, in channel 2, with type "2" and doctorSign
		// "-1". With these fields, the answer below is treated as a doctor's answer.
		for (String[] kv : new String[][] { { "userid", me.id }, { "username", "咳咳妈" }, { "channelId", "2" },
				{ "channelName", "宝贝名医堂" }, { "groupid", "2" }, { "type", "2" }, { "doctorSign", "-1" } }) {
			q.addProperty(kv[0], kv[1]);
		}
		answer(q, StandInServer.store.addUser("13900002061", "1"), "先做个血常规").addProperty("type", "2");
		Activity doc = question("宝宝咳嗽一周了");
		// A question like this opens DocQuestionXQActivity instead of the plain question page.
		assertTrue(doc instanceof DocQuestionXQActivity);
		doc.findViewById(R.id.bianji).performClick();
		((EditText) doc.findViewById(R.id.write_content)).setText("血常规正常，还要吃药吗");
		Host.click(doc.findViewById(R.id.send));
		Host.idle(2000);
		// The follow-up must be the newest entry in the shared answers, posted under my user id.
		JsonObject last = StandInServer.store.shared("answers").get(StandInServer.store.shared("answers").size() - 1);
		assertEquals("血常规正常，还要吃药吗", Req.str(last, "content"));
		assertEquals(me.id, Req.str(last, "userid"));
		assertTrue(Host.texts(doc).toString().contains("血常规正常，还要吃药吗"));
	}

	@Test
	public void aCirclesTopicsShowNewestFirstOldestFirstOrOnlyTheBest() throws Exception {
		JsonObject old = ask("794001", "晒晒满月照"), best = ask("794002", "晒晒百天照");
		for (JsonObject q : new JsonObject[] { old, best }) {
			for (String[] kv : new String[][] { { "groupid", "5" }, { "channelId", "5" }, { "channelName", "来晒照片吧" } }) {
				q.addProperty(kv[0], kv[1]);
			}
		}
		// Pushes the first question's last activity back to 2026-01-01, so the other one counts as
		// newer.
		old.addProperty("lastActiveDate", "2026-01-01 10:00:00");
		// Marks the newer question's answer as best, so the best-only order keeps that question
		// alone.
		answer(best, StandInServer.store.addUser("13900002161", "1"), "太可爱了").addProperty("isBest", "1");
		assertTrue(Host.login(app, "13900002016", "123456"));
		Activity circle = circle("来晒照片吧");
		ListView l = (ListView) circle.findViewById(R.id.circle_topic_list);
		// The default order lists the newer question first, and the second order puts the older
		// first.
		assertTrue(rows(l), rows(l).indexOf("晒晒百天照") < rows(l).indexOf("晒晒满月照"));
		Host.click(circle.findViewById(R.id.title_xiala));
		Host.click(circle.findViewById(R.id.sort_shuxu));
		Host.idle(2000);
		assertTrue(rows(l), rows(l).indexOf("晒晒满月照") < rows(l).indexOf("晒晒百天照"));
		Host.click(circle.findViewById(R.id.title_xiala));
		Host.click(circle.findViewById(R.id.sort_daoxu));
		Host.idle(2000);
		// The third order's menu entry carries the best-only label, and the list shows just the
		// question with the best answer.
		assertEquals("只看精华", ((TextView) circle.findViewById(R.id.sort_daoxu)).getText().toString());
		assertTrue(rows(l), rows(l).contains("晒晒百天照") && !rows(l).contains("晒晒满月照"));
	}

	@Test
	public void aCirclesMembersListOpensAMembersPage() throws Exception {
		Store.User m = StandInServer.store.addUser("13900002071", "1");
		m.info.addProperty("nickname", "小豆妈");
		JsonObject jm = new JsonObject();
		jm.addProperty("groupid", "12");
		jm.addProperty("userid", m.id);
		// Adds the new user to circle 12's members so the members list shows the nickname set
		// above.
		StandInServer.store.shared("groupMembers").add(jm);
		assertTrue(Host.login(app, "13900002007", "123456"));
		Activity circle = circle("育儿交流圈");
		Host.click(circle.findViewById(R.id.circle_chengyuan));
		Activity members = Host.follow(circle);
		Host.idle(2000);
		Activity page = tap(members, (ListView) members.findViewById(R.id.member_list), "小豆妈");
		assertTrue(Host.texts(page).contains("小豆妈"));
	}

	@Test
	public void aCirclesPictureWallOpensThePostOfAPicture() throws Exception {
		JsonObject q = ask("780001", "宝宝百天照");
		JsonObject p = new JsonObject();
		// A picture attached to question 780001 in group 12, which the circle's picture wall
		// lists.
		for (String[] kv : new String[][] { { "id", "780002" }, { "hostid", "780001" }, { "hosttype", "1" }, { "pictureType", "1" },
				{ "groupid", "12" }, { "uri", "/upload/1.jpg" }, { "url", "/upload/1.jpg" } }) {
			p.addProperty(kv[0], kv[1]);
		}
		StandInServer.store.shared("pictures").add(p);
		assertTrue(Host.login(app, "13900002008", "123456"));
		Activity circle = circle("育儿交流圈");
		Host.click(circle.findViewById(R.id.circle_meitu));
		Activity wall = Host.follow(circle);
		Host.idle(2000);
		AdapterView<?> grid = (AdapterView<?>) wall.findViewById(R.id.picture);
		// Scans the grid from the last item backwards for the picture whose host is question
		// 780001, then clicks that position.
		int i = grid.getAdapter().getCount() - 1;
		while (i >= 0 && !"780001".equals(((IaskPictureBean) grid.getAdapter().getItem(i)).getHostId())) {
			i--;
		}
		grid.performItemClick(null, i, i);
		Activity tr = Host.follow(wall);
		Host.idle(2000);
		assertTrue(Host.texts(tr).toString().contains(Req.str(q, "content")));
	}

	@Test
	public void myFansAndTheMothersIFollowAreListed() throws Exception {
		assertTrue(Host.login(app, "13900002009", "123456"));
		Store.User me = StandInServer.store.userByName("13900002009");
		Store.User fan = StandInServer.store.addUser("13900002091", "1"), idol = StandInServer.store.addUser("13900002092", "1");
		fan.info.addProperty("nickname", "粉丝妈妈");
		idol.info.addProperty("nickname", "偶像妈妈");
		for (Store.User[] fi : new Store.User[][] { { fan, me }, { me, idol } }) {
			JsonObject f = new JsonObject(), i = new JsonObject();
			f.addProperty("fan", fi[0].id);
			f.addProperty("idol", fi[1].id);
			StandInServer.store.shared("follows").add(f);
			i.addProperty("userid", fi[1].id);
			StandInServer.store.list(fi[0].id, "idols").add(i);
		}
		Activity page = myPage();
		page.findViewById(R.id.person_mainpage_fan_div).performClick();
		Activity fans = Host.follow(page);
		Host.idle(2000);
		Activity fanPage = tap(fans, (ListView) fans.findViewById(R.id.fans_list), "粉丝妈妈");
		assertTrue(Host.texts(fanPage).contains("粉丝妈妈"));
		page.findViewById(R.id.person_mainpage_attention_div).performClick();
		Activity idols = Host.follow(page);
		Host.idle(2000);
		assertTrue(rows((ListView) idols.findViewById(R.id.guanzhu_list)).contains("偶像妈妈"));
	}

	@Test
	public void aNewPostCarriesAnAlbumPhotoAndAGrowthRecordToItsCircle() throws Exception {
		assertTrue(Host.login(app, "13900002010", "123456"));
		JsonObject jm = new JsonObject();
		jm.addProperty("groupid", "12");
		jm.addProperty("userid", StandInServer.store.userByName("13900002010").id);
		StandInServer.store.shared("groupMembers").add(jm);
		// A stature record of 75.5 cm with serverid 5501, stored through SurveyDAO, for the share
		// picker to list.
		SurveyInfoBean h = new SurveyInfoBean("宝宝", "", "", "75.5cm", "2026-12-01", "", "", "");
		h.serverid = "5501";
		SurveyDAO dao = new SurveyDAO(app, "stature");
		dao.insertSurvey(h);
		dao.close();
		IaskMainActivity main = community();
		Host.click(main.findViewById(R.id.bar_issuetopic));
		Activity topic = Host.follow(main);
		Host.idle(1500);
		topic.findViewById(R.id.sent_toppic_selgroup).performClick();
		// In the circle picker, the first circle is selected and then the left button is pressed.
		forResult(topic, b -> {
			((ListView) b.findViewById(R.id.seletemycircellist)).performItemClick(null, 0, 0);
			Host.click(b.findViewById(R.id.left));
		});
		// Opens the album. The two replies answer the album with the photo's file URI and then the
		// crop with a "crop" extra.
		topic.findViewById(R.id.seltool_slephone).performClick();
		reply(topic, new Intent().setData(Uri.fromFile(photo("baby.jpg"))));
		reply(topic, new Intent().putExtra("crop", true));
		topic.findViewById(R.id.selete_tools_surey).performClick();
		forResult(topic, b -> {
			ListView l = (ListView) b.findViewById(R.id.surver_sharelist);
			// Checks the first record's box and shares it back to the post.
			l.getAdapter().getView(0, null, l).findViewById(R.id.check).performClick();
			b.findViewById(R.id.sharedata_menu_share).performClick();
		});
		((EditText) topic.findViewById(R.id.send_topic_text)).setText("宝宝75厘米了，\"正常\"吗\n");
		topic.findViewById(R.id.right).performClick();
		Host.idle(3000);
		// The new post is the last entry in the shared questions.
		JsonObject q = StandInServer.store.shared("questions").get(StandInServer.store.shared("questions").size() - 1);
		String c = Req.str(q, "content");
		assertEquals("12", Req.str(q, "groupid"));
		// Its content is a JSON array holding the shared items, followed by the typed text. It
		// includes a type "5" item with "d" = "75.5" taken from the 75.5 cm record, and the text
		// keeps its quote marks and final newline.
		assertTrue(c, c.startsWith("[{") && c.contains("\"t\":\"5\"") && c.contains("\"d\":\"75.5\"") && c.endsWith("]宝宝75厘米了，\"正常\"吗\n"));
		// The uploaded photo is stored under the new question's id.
		assertTrue(StandInServer.store.shared("pictures").toString().contains(Req.str(q, "id")));
	}

	@Test
	public void aSharedPhotoOpensLargeAndASharedDiaryCardOpensWithItsText() throws Exception {
		// The content starts with a JSON array of a type "5" photo and a type "6" diary card,
		// followed by the visible text.
		ask("790001", "[{\"t\":\"5\",\"img\":\"/upload/1.jpg\",\"mimg\":\"/upload/2.jpg\"},{\"t\":\"6\",\"img\":\"/upload/3.jpg\","
				+ "\"mimg\":\"/upload/4.jpg\",\"c\":\"今天第一次翻身\",\"n\":\"1\",\"d\":\"2026-12-01\"}]看看我家宝宝");
		assertTrue(Host.login(app, "13900002014", "123456"));
		Activity tr = question("看看我家宝宝");
		ListView imgs = (ListView) tr.findViewById(R.id.user_img_list);
		View cells = imgs.getAdapter().getView(0, null, imgs);
		cells.findViewById(R.id.sharedata_towimg_1).performClick();
		LookBigImageActivity big = Host.follow(tr);
		// The first cell opens the large view on the photo's "mimg" path.
		assertTrue(big.imgpath, big.imgpath.endsWith("/upload/2.jpg"));
		cells.findViewById(R.id.sharedata_towimg_2).performClick();
		Activity diary = Host.follow(tr);
		// The second cell opens the diary card, which shows its text "c" and date "d".
		assertTrue(Host.texts(diary).toString(), Host.texts(diary).containsAll(java.util.Arrays.asList("今天第一次翻身", "2026-12-01")));
	}

	@Test
	public void aGiftSentToTheAuthorOfAQuestionIsStored() throws Exception {
		JsonObject q = ask("791001", "谁家宝宝也长湿疹");
		assertTrue(Host.login(app, "13900002011", "123456"));
		Activity tr = question("谁家宝宝也长湿疹");
		tr.findViewById(R.id.user_choose_gift).performClick();
		Activity gifts = Host.follow(tr);
		Host.idle(2000);
		// Takes the first GridView under the gift screen's window.
		GridView g = find(gifts.getWindow().getDecorView(), GridView.class);
		int records = StandInServer.store.shared("giftRecords").size();
		// The gift at index 1 is refused for lack of points. The result dialog says so, and no
		// gift record is added.
		g.performItemClick(g.getAdapter().getView(1, null, g), 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Host.idle(2000);
		assertEquals("积分不足", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_result)).getText().toString());
		assertEquals(records, StandInServer.store.shared("giftRecords").size());
		// Lets the refusal dialog's work settle before the second choice.
		Host.idle(3000);
		// The gift at index 0 goes through: its record names the asker as recipient and "q" plus
		// the question id as info.
		g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Host.idle(2000);
		JsonObject rec = StandInServer.store.shared("giftRecords").get(StandInServer.store.shared("giftRecords").size() - 1);
		assertEquals(Req.str(q, "userid"), Req.str(rec, "recipientId"));
		assertEquals("q791001", Req.str(rec, "info"));
		assertEquals("送礼成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_result)).getText().toString());
	}

	@Test
	public void aGiftRefusedForWantOfPointsLeavesTheGiftPagesAsTheyWere() throws Exception {
		ask("791002", "宝宝湿疹用什么药膏");
		assertTrue(Host.login(app, "13900002019", "123456"));
		Activity tr = question("宝宝湿疹用什么药膏");
		tr.findViewById(R.id.user_choose_gift).performClick();
		Activity gifts = Host.follow(tr);
		Host.idle(2000);
		ViewPager pages = (ViewPager) gifts.findViewById(R.id.send_gifts_viewpager);
		int count = pages.getAdapter().getCount();
		GridView g = find(gifts.getWindow().getDecorView(), GridView.class);
		g.performItemClick(g.getAdapter().getView(1, null, g), 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Host.idle(2000);
		assertEquals("积分不足", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_result)).getText().toString());
		// Asking for the page at index count clamps to count - 1 and leaves the page count
		// unchanged after the refusal.
		pages.setCurrentItem(count);
		assertEquals(count, pages.getAdapter().getCount());
		assertEquals(count - 1, pages.getCurrentItem());
	}

	@Test
	public void aGiftInMyGiftBoxOpensAndItsRewardIsCounted() throws Exception {
		assertTrue(Host.login(app, "13900002012", "123456"));
		Store.User me = StandInServer.store.userByName("13900002012"), giver = StandInServer.store.addUser("13900002121", "1");
		JsonObject rec = new JsonObject();
		// An unopened gift record (giftState "0") for me from another user, carrying the second
		// gift of the data file and a giver with a nickname.
		for (String[] kv : new String[][] { { "id", "792001" }, { "code", "1" }, { "recipientId", me.id }, { "giverId", giver.id },
				{ "giftState", "0" }, { "presentDate", "1765000000000" }, { "receiveDate", "" }, { "presentMsg", "" }, { "info", "q1" } }) {
			rec.addProperty(kv[0], kv[1]);
		}
		rec.add("gift", StandInServer.data.list("gifts").get(1));
		JsonObject gv = new JsonObject();
		gv.addProperty("uid", giver.id);
		gv.addProperty("nickName", "送礼妈妈");
		rec.add("giver", gv);
		StandInServer.store.shared("giftRecords").add(rec);
		// Chips are read before opening, so the gain can be checked after.
		int chips = Req.num(me.info, "chips", 0);
		Activity page = myPage();
		page.findViewById(R.id.person_mainpage_liwu).performClick();
		Activity box = Host.follow(page);
		Host.idle(2000);
		ViewGroup word = (ViewGroup) box.findViewById(R.id.word);
		// The gift box shows one gift, and clicking it opens it.
		assertEquals(1, word.getChildCount());
		word.getChildAt(0).performClick();
		Host.idle(2000);
		assertEquals("1", Req.str(rec, "giftState"));
		// Opening sets giftState to "1" and adds 3 chips.
		assertEquals(chips + 3, Req.num(me.info, "chips", 0));
	}

	@Test
	public void aNewAvatarFromTheAlbumABirthdayAndACityAreSavedWithTheProfile() throws Exception {
		assertTrue(Host.login(app, "13900002013", "123456"));
		Activity page = myPage();
		Host.click(page.findViewById(R.id.person_mainpage_edit));
		Activity acc = Host.follow(page);
		Host.idle(1000);
		Host.click(acc.findViewById(R.id.iask_account_head));
		Host.click(acc.findViewById(R.id.album));
		// The album replies with the photo, then the crop replies with the "crop" extra.
		reply(acc, new Intent().setData(Uri.fromFile(photo("head.jpg"))));
		reply(acc, new Intent().putExtra("crop", true));
		// For the birthday and the city, the test opens each picker and presses its ok button,
		// keeping whatever it shows.
		for (int[] field : new int[][] { { R.id.iask_age, R.id.accountinfor_wheel_time }, { R.id.iask_city, R.id.select_location_layout } }) {
			Host.click(acc.findViewById(field[0]));
			Host.click(acc.findViewById(field[1]).findViewById(R.id.my_wheelview_ok));
		}
		acc.findViewById(R.id.right).performClick();
		Host.idle(2000);
		JsonObject info = StandInServer.store.userByName("13900002013").info;
		assertTrue(Req.str(info, "img").startsWith("/portrait/"));
		// The saved profile has a portrait path, a birthday in digit-dash-digit-dash-digit form,
		// and a non-empty region.
		assertTrue(info.toString(), Req.str(info, "birthday").matches("\\d+-\\d+-\\d+") && Req.str(info, "region").length() > 0);
	}

	@Test
	public void myTopicsSameAskedQuestionsAndRepliesAreListedFromMyPage() throws Exception {
		assertTrue(Host.login(app, "13900002015", "123456"));
		Store.User me = StandInServer.store.userByName("13900002015");
		ask("793001", "我自己问的问题").addProperty("userid", me.id);
		answer(ask("793002", "别人问的问题"), me, "我回答的内容");
		ask("793003", "我也想问的问题");
		JsonObject same = new JsonObject();
		same.addProperty("tarType", "2");
		same.addProperty("tarId", "793003");
		// A same-question vote on question 793003 (target type "2") in my "votes" list.
		StandInServer.store.list(me.id, "votes").add(same);
		Activity page = myPage();
		page.findViewById(R.id.person_mainpage_subcount_div).performClick();
		Activity topics = Host.follow(page);
		Host.idle(2000);
		ListView l = (ListView) topics.findViewById(R.id.toppic_reply_list);
		assertTrue(rows(l).contains("我自己问的问题"));
		// The same-ask tab swaps the list to the voted question and drops my own.
		topics.findViewById(R.id.mytopic_sameaskimg).performClick();
		Host.idle(2000);
		assertTrue(rows(l), rows(l).contains("我也想问的问题") && !rows(l).contains("我自己问的问题"));
		page.findViewById(R.id.person_mainpage_replay_div).performClick();
		Activity replies = Host.follow(page);
		Host.idle(2000);
		assertTrue(rows((ListView) replies.findViewById(R.id.toppic_reply_list)).contains("我回答的内容"));
	}

	@Test
	public void aQuestionPageParsesAsAListOrAsOneObjectButNotWithAPagingKeyMissing() throws Exception {
		// The paging keys shared by every page string, with totalRows last so it can be cut out
		// below.
		String keys = "\"currentPage\":0,\"hasNextPage\":true,\"hasPreviousPage\":false,\"nextPage\":1,\"pageSize\":12,"
				+ "\"previousPage\":0,\"startNum\":0,\"totalPages\":2,\"totalRows\":13";
		String a = "{\"id\":\"2\",\"content\":\"答\",\"likeNum\":\"0\"}";
		// The same question appears in two forms: in a one-item array with answerList as an array,
		// and on its own with answerList as a single object.
		String list = "[{\"id\":\"1\",\"content\":\"问\",\"answerList\":[" + a + "]}]", one = "{\"id\":\"1\",\"answerList\":" + a + "}";
		for (String l : new String[] { list, one }) {
			// Both forms must give hasNextPage and the first answer's content.
			IaskPageBean p = IaskParseJson.parseQuestionPage("{\"page\":{" + keys + ",\"jsonList\":" + l + "}}");
			assertTrue(p.isHasNextPage());
			assertEquals("答", ((IaskQuestionBean) p.getJsonList().get(0)).getAnswerList().get(0).getContent());
		}
		// Without totalRows, the page parses to an empty list.
		String noRows = "{\"page\":{" + keys.replace(",\"totalRows\":13", "") + ",\"jsonList\":" + list + "}}";
		assertEquals(0, IaskParseJson.parseQuestionPage(noRows).getJsonList().size());
	}

	@Test
	public void theInvitePageShowsTheInviteCodeItIsStartedWith() throws Exception {
		Intent i = new Intent(app, InvitePageActivity.class);
		// The extra key is spelled as the activity reads it.
		i.putExtra("inivte", "LM8848");
		Activity invite = Host.open(i);
		assertTrue(Host.texts(invite).contains("LM8848"));
	}
}
