package com.talrito.app.kid.gears.iasktwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrito.app.base.service.MyService;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.iask2Bean.IaskQuestionBean;
import com.talrito.app.kid.gears.iask2Bean.ShareImageBean;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.sqlite.bean.MotherAccountBean;
import com.talrito.app.kid.sqlite.dbdao.MotherAccountDAO;
import com.talrito.standin.Req;
import com.talrito.standin.StandInServer;

/** Issues 3, 10, 11: account and session, the Q&A community, circles (the community's own screens). */
@RunWith(RobolectricTestRunner.class)
public class IAskTest {
	/**
	 * Application returned by `Host.prepare`, used as the context for intents, prefs and the DAO.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every test gets its application from `Host.prepare` with
		// `Host.DATA`.
		app = Host.prepare(Host.DATA);
	}

	/**
	 * Sets the text directly, with no key events; a view id that is not an `EditText` fails with a
	 * `ClassCastException`.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Home -> community -> "my attention" (needs login) -> the registration screen */
	private IAskRegActivity regFromStart() throws Exception {
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_iask).performClick();
		IaskMainActivity main = Host.follow(home);
		// Gives the community main screen time to load before the attention button is tapped;
		// without an account that tap leads to the registration screen.
		Host.idle(1000);
		Host.click(main.findViewById(R.id.iask_my_attention));
		IAskRegActivity reg = Host.follow(main);
		Host.idle(300);
		return reg;
	}

	@Test
	public void registerByPhoneWithTheSmsCodeLogsTheNewAccountOn() throws Exception {
		IAskRegActivity reg = regFromStart();
		Host.click(reg.findViewById(R.id.reg_btn));
		type(reg, R.id.iask_reg_nickname, "新手妈妈");
		type(reg, R.id.iask_reg_phone, "13911112222");
		type(reg, R.id.iask_reg_pass, "abc123");
		Host.click(reg.findViewById(R.id.iask_reg));
		Host.idle(1500);
		// Reads the SMS code from the first `authCode` entry the server stored for this phone
		// during the idle above; `get(0)` throws if none was stored.
		String code = Req.str(StandInServer.store.list("13911112222", "authCode").get(0), "code");
		type(reg, R.id.iask_reg_phonecode, code);
		Host.click(reg.findViewById(R.id.iask_reg_phone2_ok));
		Host.idle(2500);

		// Success is checked four ways: the screen closes, the static current account carries the
		// nickname, the logon pref is set and the server knows the user.
		assertTrue(reg.isFinishing());
		assertEquals("新手妈妈", IaskMainActivity.curaccoun.nickname);
		assertEquals("logon", IAskMyActionPre.getLogOn(app));
		assertTrue(StandInServer.store.userByName("13911112222") != null);
	}

	@Test
	public void aWrongPasswordShowsTheErrorAndStaysThenTheRightOneLogsOn() throws Exception {
		// Seeds the account so the same screen can be tried first with a wrong password and then
		// the right one.
		StandInServer.store.addUser("13922223333", "right1");
		IAskRegActivity reg = regFromStart();
		Host.click(reg.findViewById(R.id.logon_btn));
		type(reg, R.id.iask_logon_user, "13922223333");
		type(reg, R.id.iask_logon_pass, "wrong1");
		Host.click(reg.findViewById(R.id.iask_logon_btn));
		Host.idle(1500);
		assertEquals("登录失败\n用户不存在或密码错误", ShadowToast.getTextOfLatestToast());
		// The screen must stay open after the failed attempt so the second attempt reuses the same
		// fields.
		assertFalse(reg.isFinishing());

		type(reg, R.id.iask_logon_pass, "right1");
		Host.click(reg.findViewById(R.id.iask_logon_btn));
		Host.idle(1500);
		assertTrue(reg.isFinishing());
		assertEquals("logon", IAskMyActionPre.getLogOn(app));
	}

	@Test
	public void aQuestionPostedInACircleShowsThereAndTakesAnAnswer() throws Exception {
		// `Host.login` returns whether the login went through, so a failed login stops the test
		// here.
		assertTrue(Host.login(app, "13933334444", "123456"));
		Intent ti = new Intent(app, IaskTopicActivity.class);
		ti.putExtra("iask_groupid", "12");
		// Group 12 and `isnew` "1" open the topic screen for writing a new question in circle 12.
		ti.putExtra("isnew", "1");
		Activity topic = Host.open(ti);
		Host.idle(1500);
		type(topic, R.id.send_topic_text, "宝宝晚上总是哭闹怎么办");
		topic.findViewById(R.id.right).performClick();
		Host.idle(2000);
		String qid = "";
		// `qid` stays empty unless some stored question contains the phrase; if several match, the
		// last one wins.
		for (JsonObject q : StandInServer.store.shared("questions")) {
			if (Req.str(q, "content").contains("哭闹")) {
				qid = Req.str(q, "id");
			}
		}
		assertTrue(qid.length() > 0);

		Intent ci = new Intent(app, CircleTopicActivity.class);
		ci.putExtra("iask_groupid", "12");
		Activity circle = Host.open(ci);
		Host.idle(2000);
		// The circle page for group 12 must list the question just posted from the topic screen.
		assertTrue(Host.texts(circle).toString(), Host.texts(circle).toString().contains("宝宝晚上总是哭闹怎么办"));

		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_iask).performClick();
		IaskMainActivity main = Host.follow(home);
		Host.idle(1000);
		// Switches the main list to the newest questions, as the assertion message below expects.
		Host.click(main.findViewById(R.id.iask_qdzq));
		Host.idle(1500);
		ListView list = (ListView) main.findViewById(R.id.iask_main_list);
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Only question rows are matched; `getView` with a null convert view builds a fresh
			// row whose texts can be read.
			if (list.getAdapter().getItem(i) instanceof IaskQuestionBean
					&& Host.texts(list.getAdapter().getView(i, null, list)).toString().contains("哭闹")) {
				row = i;
			}
		}
		assertTrue("the newest list shows the question", row >= 0);
		// The row index is passed as both position and id; the click opens the question page that
		// `Host.follow` picks up.
		list.performItemClick(null, row, row);
		Activity tr = Host.follow(main);
		Host.idle(2000);
		type(tr, R.id.iask_answer_input, "可能是肠胀气，试试飞机抱");
		Host.click(tr.findViewById(R.id.iask_answer_send));
		Host.idle(2000);
		// The answer counts as posted once its text appears anywhere in the store's shared
		// answers.
		assertTrue(StandInServer.store.shared("answers").toString().contains("飞机抱"));
	}

	@Test
	public void resetThePasswordWithTheSmsCodeThenTheNewOneLogsOn() throws Exception {
		StandInServer.store.addUser("13955556666", "old111");
		IAskRegActivity reg = regFromStart();
		Host.click(reg.findViewById(R.id.logon_btn));
		// The reset link sits on the login form, so the login button is tapped first to show it.
		Host.click(reg.findViewById(R.id.iask_reset_password));
		type(reg, R.id.iask_reset_phone, "13955556666");
		Host.click(reg.findViewById(R.id.iask_reset_next));
		Host.idle(1500);
		// As in registration, the reset code is taken from the first `authCode` entry stored for
		// the phone.
		String code = Req.str(StandInServer.store.list("13955556666", "authCode").get(0), "code");
		type(reg, R.id.iask_vericode, code);
		type(reg, R.id.iask_newpass, "new222");
		type(reg, R.id.iask_newpass1, "new222");
		Host.click(reg.findViewById(R.id.iask_reset_ok));
		Host.idle(2500);
		assertTrue(reg.isFinishing());
		assertEquals("logon", IAskMyActionPre.getLogOn(app));
		MyPrefs.setLogonString(app, ""); // logged off: the login screen shows its fields again
		// Logging in with the new password proves the server replaced the old one.
		assertTrue(Host.login(app, "13955556666", "new222"));
	}

	@Test
	public void resendingTheMailOfAnEmailResetAnswersAfterTheTapReturns() throws Exception {
		StandInServer.store.addUser("mama7@163.com", "old111");
		IAskRegActivity reg = regFromStart();
		Host.click(reg.findViewById(R.id.logon_btn));
		Host.click(reg.findViewById(R.id.iask_reset_password));
		// Switches the reset form to email, so the same phone field takes the address and the next
		// step opens the verification-mail screen.
		Host.click(reg.findViewById(R.id.iask_reg_byemail));
		type(reg, R.id.iask_reset_phone, "mama7@163.com");
		Host.click(reg.findViewById(R.id.iask_reset_next));
		Host.idle(1500);
		IAskVerificMailActivtiy mail = Host.follow(reg);
		// Toast count before the tap; comparing it right after the tap shows the tap itself raised
		// no toast before the looper ran.
		int toasts = ShadowToast.shownToastCount();
		Host.click(mail.findViewById(R.id.iask_verfica_resend));
		assertEquals("the tap waits for no server", toasts, ShadowToast.shownToastCount());
		Host.idle(1500);
		// The reply handled during the idle produces the "already activated" toast for this
		// account.
		assertEquals("该邮箱已是激活状态！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anExpenseWithAQuotedNoteIsPostedWithTheQuestion() throws Exception {
		assertTrue(Host.login(app, "13900001616", "123456"));
		MotherAccountBean b = new MotherAccountBean();
		// The note holds literal double quotes so the test can check how they survive being
		// embedded in the posted content.
		b.pay_time = System.currentTimeMillis();
		b.pay_item = "奶粉";
		b.pay_count = 30f;
		b.note = "买了\"大罐\"";
		new MotherAccountDAO(app).insertData(b);
		Activity topic = Host.open(new Intent(app, IaskTopicActivity.class).putExtra("iask_groupid", "12").putExtra("isnew", "1"));
		Host.idle(1500);
		topic.findViewById(R.id.selete_tools_account).performClick();
		// `forResult` runs the lambda on the picker opened by the tap: it checks the first expense
		// row and confirms sharing in the dialog that appears.
		CommunityTest.forResult(topic, s -> {
			ListView l = (ListView) s.findViewById(R.id.account_list);
			l.getAdapter().getView(0, null, l).findViewById(R.id.check).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.sharedata_menu_share).performClick();
		});
		type(topic, R.id.send_topic_text, "今天的花销");
		topic.findViewById(R.id.right).performClick();
		Host.idle(2000);
		// The last entry in shared questions is the one most recently added, here the question
		// just posted.
		String c = Req.str(StandInServer.store.shared("questions").get(StandInServer.store.shared("questions").size() - 1), "content");
		// The expected text is the note inside a JSON string with its quotes backslash-escaped, as
		// `"c":"买了\"大罐\""`.
		assertTrue(c, c.contains("\"c\":\"买了\\\"大罐\\\"\""));
	}

	@Test
	public void aDiaryWithQuotesIsPostedWithTheQuestion() throws Exception {
		assertTrue(Host.login(app, "13900001717", "123456"));
		Activity topic = Host.open(new Intent(app, IaskTopicActivity.class).putExtra("iask_groupid", "12").putExtra("isnew", "1"));
		Host.idle(1500);
		topic.findViewById(R.id.selete_tools_diary).performClick();
		// Field names such as `conetent` are the bean's own; the bean stands for what the diary
		// picker returns.
		ShareImageBean d = new ShareImageBean(); // the synced diary entry the picker hands back
		d.type = "6";
		d.id = "8801";
		d.conetent = "会叫\"妈妈\"了";
		d.diarytime = "2026-12-01";
		d.bigimgpath = d.smallimgpath = "/upload/1.jpg";
		// `reply` hands the intent back to the topic screen as the picker's result, carrying a
		// one-element `imglist`.
		CommunityTest.reply(topic, new Intent().putExtra("imglist", new ArrayList<>(Collections.singletonList(d))));
		type(topic, R.id.send_topic_text, "宝宝会说话了");
		topic.findViewById(R.id.right).performClick();
		Host.idle(2000);
		String c = Req.str(StandInServer.store.shared("questions").get(StandInServer.store.shared("questions").size() - 1), "content");
		// As with the expense, the diary text must appear with its quotes escaped inside the `c`
		// value.
		assertTrue(c, c.contains("\"c\":\"会叫\\\"妈妈\\\"了\""));
	}

	@Test
	public void allCirclesListsTheCirclesOfTheDataFile() throws Exception {
		assertTrue(Host.login(app, "13944445555", "123456"));
		Activity all = Host.open(new Intent(app, AllCircleActivity.class));
		Host.idle(2000);
		assertTrue(Host.texts(all).toString(), Host.texts(all).contains("育儿交流圈"));
	}
	@Test
	public void joinACircleFromItsPageItShowsInMyCirclesThenLeaveIt() throws Exception {
		assertTrue(Host.login(app, "13988889999", "123456"));
		// The logged-in user's id is what the group-membership entries are searched for.
		String me = StandInServer.store.userByName("13988889999").id;
		Intent ci = new Intent(app, CircleTopicActivity.class);
		ci.putExtra("iask_groupid", "5");
		Activity circle = Host.open(ci);
		Host.idle(1500);
		// The same button toggles membership: this first tap joins circle 5, the tap further down
		// leaves it.
		Host.click(circle.findViewById(R.id.circle_input));
		Host.idle(1500);
		assertEquals("加入圈子成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(StandInServer.store.shared("groupMembers").toString().contains(me));
		Activity mine = Host.open(new Intent(app, IaskMyCircleActivity.class));
		Host.idle(1500);
		// My-circles screen must show text from the joined circle 5.
		assertTrue("my circles: " + Host.texts(mine), Host.texts(mine).contains("来晒照片吧"));
		Host.click(circle.findViewById(R.id.circle_input));
		Host.idle(1500);
		assertEquals("退出圈子成功！", ShadowToast.getTextOfLatestToast());
		// After leaving, no membership entry may still name this user.
		assertFalse(StandInServer.store.shared("groupMembers").toString().contains(me));
	}

	@Test
	public void bestOnlyInACircleWithNoBestAnswerEmptiesTheList() throws Exception {
		// Dated 2026-01-01 by `question`, so it is older than the twelve topics below.
		question("700009", "晒一张宝宝的满月照").addProperty("groupid", "5");
		// twelve newer topics fill the first page: the photo is on the second
		for (int i = 10; i < 22; i++) {
			// For example i = 10 gives id 700110 in circle 5, with an author named 1397001100 from
			// `question`.
			JsonObject q = question("7001" + i, "宝宝第" + i + "天");
			q.addProperty("groupid", "5");
			q.addProperty("askDate", "2026-02-01 10:00:00");
			q.addProperty("lastActiveDate", "2026-02-01 10:00:00");
		}
		Intent ci = new Intent(app, CircleTopicActivity.class);
		ci.putExtra("iask_groupid", "5");
		Activity circle = Host.open(ci);
		Host.idle(1500);
		ListView list = (ListView) circle.findViewById(R.id.circle_topic_list);
		// The older photo question is not on the first page.
		assertFalse(CommunityTest.rows(list).contains("满月照"));
		// `inList` finds the load-more footer in the list; tapping it fetches the second page.
		CommunityTest.inList(list, R.id.iask_root_loadmore).performClick();
		Host.idle(1500);
		assertTrue(CommunityTest.rows(list), CommunityTest.rows(list).contains("满月照"));
		// Opens the sort menu; its `sort_daoxu` item here reads "only best".
		circle.findViewById(R.id.title_xiala).performClick();
		TextView best = (TextView) circle.findViewById(R.id.sort_daoxu);
		assertEquals("只看精华", best.getText().toString());
		best.performClick();
		Host.idle(1500);
		// With the best-only filter on, the list no longer holds the photo question.
		assertFalse(CommunityTest.rows(list), CommunityTest.rows(list).contains("满月照"));
	}

	@Test
	public void followAnotherUserFromTheirPersonPageThenUnfollow() throws Exception {
		assertTrue(Host.login(app, "13900001111", "123456"));
		// A second user with a nickname, so the person page has a name to show.
		com.talrito.standin.Store.User other = StandInServer.store.addUser("13900002222", "123456");
		other.info.addProperty("nickname", "豆豆妈");
		Intent pi = new Intent(app, IaskPersonMainPageActivity.class);
		pi.putExtra("userid", other.id);
		Activity page = Host.open(pi);
		Host.idle(2000);
		assertTrue(Host.texts(page).toString(), Host.texts(page).contains("豆豆妈"));
		// The follow button toggles: first tap follows, second tap unfollows, each checked in the
		// shared follows.
		Host.click(page.findViewById(R.id.person_mainpage_attenion));
		Host.idle(1500);
		assertTrue(StandInServer.store.shared("follows").toString().contains(other.id));
		Host.click(page.findViewById(R.id.person_mainpage_attenion));
		Host.idle(1500);
		assertFalse(StandInServer.store.shared("follows").toString().contains(other.id));
	}

	@Test
	public void aFollowedUsersReopenedPageUnfollows() throws Exception {
		assertTrue(Host.login(app, "13900001313", "123456"));
		String other = StandInServer.store.addUser("13900001414", "123456").id;
		// Each pass opens a fresh page: the first tap follows, and the reopened page must show the
		// followed state so the same tap then unfollows.
		for (boolean follows : new boolean[] { true, false }) {
			Activity page = Host.open(new Intent(app, IaskPersonMainPageActivity.class).putExtra("userid", other));
			Host.idle(2000);
			page.findViewById(R.id.person_mainpage_attenion).performClick();
			Host.idle(1500);
			assertEquals(follows, StandInServer.store.shared("follows").toString().contains(other));
		}
	}

	@Test
	public void editOwnProfileSavesItOnTheServerAndInTheAccount() throws Exception {
		assertTrue(Host.login(app, "13900003333", "123456"));
		Activity acc = Host.open(new Intent(app, AccounInforActivity.class));
		Host.idle(1000);
		type(acc, R.id.iask_nick, "糖糖妈");
		type(acc, R.id.iask_signature, "爱笑的妈妈");
		// The title bar's right button saves the profile.
		acc.findViewById(R.id.right).performClick();
		Host.idle(1500);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		com.talrito.standin.Store.User u = StandInServer.store.userByName("13900003333");
		assertEquals("糖糖妈", u.info.get("nickname").getAsString());
		// The signature is stored on the server under `qmd`.
		assertEquals("爱笑的妈妈", u.info.get("qmd").getAsString());
	}

	/** a question of another user, in circle 12 of the server's store */
	static JsonObject question(String id, String content) {
		// The author's name is "139" + id + "0", e.g. id 700001 gives 1397000010, with password
		// 123456.
		com.talrito.standin.Store.User author = StandInServer.store.addUser("139" + id + "0", "123456");
		JsonObject q = new JsonObject();
		// Defaults put the question in circle 12 with zero counts; callers change fields such as
		// `groupid` on the returned object.
		for (String[] kv : new String[][] { { "id", id }, { "content", content }, { "type", "1" },
				{ "askDate", "2026-01-01 10:00:00" }, { "lastActiveDate", "2026-01-01 10:00:00" }, { "sameNum", "0" },
				{ "answerNum", "0" }, { "groupid", "12" }, { "channelId", "12" }, { "channelName", "育儿交流圈" },
				{ "userid", author.id }, { "username", "辅食妈" }, { "doctorSign", "0" }, { "isPicture", "0" },
				{ "isTop", "0" }, { "subCount", "0" }, { "userLevel", "1" } }) {
			q.addProperty(kv[0], kv[1]);
		}
		// The returned object is the one added to the store, so callers' later `addProperty` calls
		// and the server's updates to it, such as `sameNum`, are seen through it.
		StandInServer.store.shared("questions").add(q);
		return q;
	}

	private Activity openQuestion(String id) throws Exception {
		// The bean carries only the id, so the question page must load everything else from the
		// server during the idle.
		IaskQuestionBean qb = new IaskQuestionBean();
		qb.setId(id);
		Intent qi = new Intent(app, TopicAndResultActivity.class);
		qi.putExtra("bean", qb);
		Activity tr = Host.open(qi);
		Host.idle(2000);
		return tr;
	}

	@Test
	public void theQuestionPageShowsItsCirclesTopicCount() throws Exception {
		question("700003", "宝宝百天照怎么拍").addProperty("groupid", "5");
		question("700004", "周岁照穿什么").addProperty("groupid", "5");
		// Both questions were put in circle 5, and the page of one must show the circle's topic
		// count as "2个话题".
		assertTrue(Host.texts(openQuestion("700003")).contains("2个话题"));
	}

	@Test
	public void anAnswerWithQuotesIsPostedAsTyped() throws Exception {
		question("700005", "宝宝不肯喝奶瓶");
		assertTrue(Host.login(app, "13900001515", "123456"));
		Activity tr = openQuestion("700005");
		type(tr, R.id.iask_answer_input, "试试\"乳胶\"奶嘴");
		Host.click(tr.findViewById(R.id.iask_answer_send));
		Host.idle(2000);
		boolean posted = false;
		for (JsonObject a : StandInServer.store.shared("answers")) {
			// The stored answer must equal the typed text exactly, quotes included.
			posted |= Req.str(a, "content").equals("试试\"乳胶\"奶嘴");
		}
		assertTrue(StandInServer.store.shared("answers").toString(), posted);
	}

	@Test
	public void reportAQuestionSendsTheChosenReasons() throws Exception {
		question("700002", "出售二手奶粉");
		assertTrue(Host.login(app, "13900008888", "123456"));
		Activity tr = openQuestion("700002");
		tr.findViewById(R.id.user_choose_report).performClick();
		// The report screen is opened by the report action on the question page.
		Activity rep = Host.follow(tr);
		rep.findViewById(R.id.report_sq).performClick();
		rep.findViewById(R.id.report_rsgj).performClick();
		rep.findViewById(R.id.report_sure).performClick();
		Host.idle(1500);
		JsonObject r = StandInServer.store.shared("reports").get(0);
		assertEquals("700002", Req.str(r, "qaId"));
		// The two chosen reasons arrive as one comma-terminated list, "1,4,", with the question id
		// as `qaId`.
		assertEquals("1,4,", Req.str(r, "reportType"));
	}

	@Test
	public void voteSameQuestionOnAnotherUsersQuestionCountsOnce() throws Exception {
		JsonObject q = question("700001", "宝宝几个月可以加辅食");
		assertTrue(Host.login(app, "13900005555", "123456"));
		Activity tr = openQuestion("700001");
		assertTrue(Host.texts(tr).toString(), Host.texts(tr).toString().contains("宝宝几个月可以加辅食"));
		tr.findViewById(R.id.user_tquestion).performClick();
		Host.idle(1500);
		// The first tap raises the same-question count from 0 to 1 on the stored object.
		assertEquals("1", q.get("sameNum").getAsString());
		tr.findViewById(R.id.user_tquestion).performClick();
		Host.idle(1500);
		// A second tap by the same user leaves the count at 1.
		assertEquals("1", q.get("sameNum").getAsString());
	}

	@Test
	public void searchACircleByNameShowsOnlyTheMatches() throws Exception {
		assertTrue(Host.login(app, "13900006666", "123456"));
		Activity search = Host.open(new Intent(app, SearchCircleActivity.class));
		type(search, R.id.search_cirle_content, "名医");
		search.findViewById(R.id.search_cirle_right).performClick();
		Host.idle(1500);
		ListView list = (ListView) search.findViewById(R.id.search_cirle_list);
		String rows = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Concatenates the texts of every result row so the checks below cover the whole list.
			rows += Host.texts(list.getAdapter().getView(i, null, list));
		}
		assertTrue(rows, rows.contains("宝贝名医堂"));
		// A circle whose name lacks the search term must not be listed.
		assertFalse(rows, rows.contains("育儿交流圈"));
	}

	@Test
	public void dailySignInFromTheCommunityStartIsStored() throws Exception {
		assertTrue(Host.login(app, "13900007777", "123456"));
		String me = StandInServer.store.userByName("13900007777").id;
		HomeActivity home = Host.home(app);
		home.findViewById(R.id.home_iask).performClick();
		Host.follow(home);
		Host.idle(1500);
		// Entering the community as a logged-in user shows the daily sign-in dialog, read here as
		// the latest dialog.
		android.app.Dialog sign = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(sign.isShowing());
		sign.findViewById(R.id.btnGet).performClick();
		Host.idle(1500);
		// Exactly one sign record is stored for this user, and the pref below marks today as
		// signed.
		assertEquals(1, StandInServer.store.list(me, "signs").size());
		assertTrue(IAskMyActionPre.haveSignIfToday(app));
	}

	@Test
	public void turningOffTheDiaryPrivacySwitchIsSavedOnLeaving() throws Exception {
		assertTrue(Host.login(app, "13900009999", "123456"));
		Activity set = Host.open(new Intent(app, DataSettingActivity.class));
		Host.idle(1500);
		android.widget.ToggleButton diary = (android.widget.ToggleButton) set.findViewById(R.id.tb3);
		// The diary privacy switch starts on for this account.
		assertTrue(diary.isChecked());
		Host.click(diary);
		// Leaving through the left title button is what saves the settings; the tests check the
		// screen closes and the server stored them.
		Host.click(set.findViewById(R.id.left));
		Host.idle(1500);
		assertTrue(set.isFinishing());
		JsonObject p = StandInServer.store.list(StandInServer.store.userByName("13900009999").id, "privacy").get(0);
		// Only the diary flag is turned off; the feed flag stays "1".
		assertEquals("0", Req.str(p, "diary"));
		assertEquals("1", Req.str(p, "feed"));
	}

	@Test
	public void doctorCircleShowsItsExpertTeamAndADoctorsIntroPage() throws Exception {
		assertTrue(Host.login(app, "13900001212", "123456"));
		// The circle bean carries only an id and a name for the doctor circle screen.
		com.talrito.app.kid.gears.iask2Bean.IaskCircleBean bean = new com.talrito.app.kid.gears.iask2Bean.IaskCircleBean();
		bean.setId("2");
		bean.setName("宝贝名医堂");
		Intent di = new Intent(app, AskDocCircleActivity.class);
		di.putExtra("bean", bean);
		Activity circle = Host.open(di);
		Host.idle(1000);
		circle.findViewById(R.id.ask_doctuan).performClick();
		Activity team = Host.follow(circle);
		Host.idle(1500);
		ListView list = (ListView) team.findViewById(R.id.doc_list);
		// Row 1 of the expert list, not row 0, is expected to hold the doctor.
		assertTrue(Host.texts(list.getAdapter().getView(1, null, list)).contains("王医生"));
		list.performItemClick(null, 1, 1);
		DocIntroActivity intro = Host.follow(team);
		// The intro screen's web view field is read directly; its last loaded URL must be the
		// doctor page for user 9001.
		assertTrue(shadowOf(intro.mWebView).getLastLoadedUrl().endsWith("/lmyr2/doctor.jsp?userid=9001"));
	}

	@Test
	public void anExpiredSession599IsRenewedWithTheStoredAccountAndTheCallGoesThrough() throws Exception {
		assertTrue(Host.login(app, "13966667777", "123456"));
		// Sessions are expired after login, so the next call gets the expired-session reply and
		// must renew with the stored account.
		StandInServer.store.expireSessions();
		Activity all = Host.open(new Intent(app, AllCircleActivity.class));
		Host.idle(2500);
		// The circles still show, so the call went through after the renewal.
		assertTrue(Host.texts(all).toString(), Host.texts(all).contains("育儿交流圈"));
	}

	@Test
	public void aLoginReplyWithoutUseridLogsOutAndOpensTheLoginScreen() throws Exception {
		// Creates the service before the failing login reply is triggered.
		Robolectric.buildService(MyService.class).create();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, AllCircleActivity.class);
		// The activity manager's shadow reports `AllCircleActivity` as the top task.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		assertTrue(Host.login(app, "13977778888", "123456"));
		// Changing the stored password hash makes the renewal login with the stored account fail,
		// so its reply carries no user id.
		StandInServer.store.userByName("13977778888").pwdMd5 = "changed elsewhere";
		StandInServer.store.expireSessions();
		Host.open(new Intent(app, AllCircleActivity.class));
		Host.idle(2500);
		boolean reg = false;
		// Drains every started intent; `reg` becomes true if any of them targets the registration
		// screen.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			reg |= i.getComponent().getClassName().equals(IAskRegActivity.class.getName());
		}
		assertTrue(reg);
	}
}
