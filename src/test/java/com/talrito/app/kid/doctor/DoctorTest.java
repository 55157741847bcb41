/*
 * Robolectric tests of the doctors online screens, run against StandInServer's data. They cover
 * the campaign list and a campaign's page, asking a question with photos, a doctor's page, a
 * question's answers, token expiry and cursor paging. Screens are opened from Host.push deep links
 * or plain intents, and Host.idle gives the background loads time to finish before views are read.
 * The static helpers read list rows and web pages, add questions to the server's store, and
 * simulate picking a photo from the album or the camera. The campaign paging test removes the
 * campaigns it adds in a finally block.
 */
package com.talrito.app.kid.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.standin.Req;
import com.talrito.standin.StandInServer;

/** Doctors online (/api/v1): campaigns, their questions and intro page, asking, a doctor's page, a question's answers. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	/** the rows of a list as its adapter shows them (header and footer included) */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Each row is rendered fresh from the adapter, so rows out of view count too, and the
		// texts are joined one row per line.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(Host.texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return sb.toString();
	}

	/** the rows of a list without its header and footer */
	static int items(ListView list) {
		// Header and footer rows are subtracted. For example, 43 adapter rows with one header and
		// one footer give 41.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** the page that a web screen loaded, as the stand-in server serves it */
	static String page(Activity a, int webViewId) throws Exception {
		String url = shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// page as one token.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** a question in the server's store, answered by the given doctor (null: not answered) */
	static void question(String campaignId, String title, String doctorId) {
		JsonObject q = new JsonObject();
		q.addProperty("topic_id", StandInServer.store.nextId());
		q.addProperty("campaign_id", campaignId);
		q.addProperty("title", title);
		if (doctorId != null) {
			// An answer is attached only when a doctor id is given. Its post_actor names the
			// doctor, and its message is the title prefixed with 答：.
			JsonObject a = new JsonObject(), actor = new JsonObject();
			actor.addProperty("actor_id", doctorId);
			a.add("post_actor", actor);
			a.addProperty("message", "答：" + title);
			q.add("answer", a);
		}
		StandInServer.store.add(StandInServer.store.shared("v1_questions"), q);
	}

	/** the user picks a photo: the album (a file the gallery gives back) or the camera (writes the file it was given) */
	static void pick(ToAskDoctorActivity ask, boolean camera) throws Exception {
		ask.findViewById(camera ? R.id.seltool_tackphone : R.id.seltool_slephone).performClick();
		IntentForResult started = shadowOf(ask).getNextStartedActivityForResult();
		// For the camera, the screen supplies the output file in EXTRA_OUTPUT and the test writes
		// into it. For the album, the test makes its own temp file and returns its Uri as the
		// result data.
		File f = camera ? new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: File.createTempFile("album", ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A small real JPEG is written so the file decodes as an image.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// A camera result carries no data intent, because the photo is already at the given path.
		shadowOf(ask).receiveResult(started.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(f)));
	}

	@Test
	public void aCampaignOpensWithItsQuestionsAndIntroPage() throws Exception {
		Activity list = Host.open(Host.push(app, "{\"url\":\"kid://docol\"}"));
		Host.idle(800);
		ListView campaigns = (ListView) list.findViewById(R.id.doctor_list);
		assertTrue(rows(campaigns), rows(campaigns).contains("宝宝发烧怎么护理"));
		// Position getHeaderViewsCount() is the first campaign after any header rows.
		campaigns.performItemClick(null, campaigns.getHeaderViewsCount(), 0);
		Activity campaign = Host.follow(list);
		Host.idle(800);
		assertTrue(Host.texts(campaign).toString(), Host.texts(campaign).containsAll(Arrays.asList("王医生", "主题:宝宝发烧怎么护理")));
		String questions = rows((ListView) campaign.findViewById(R.id.ask_doctor_list));
		assertTrue(questions, questions.contains("宝宝8个月发烧38度要吃退烧药吗？") && questions.contains("医生：38.5度以下先物理降温"));

		// The action button leads to the campaign's intro, a web page that page() fetches to check
		// its text.
		campaign.findViewById(R.id.go_action_bt).performClick();
		Activity intro = Host.follow(campaign);
		assertTrue(page(intro, R.id.webivew).contains("王医生在线解答宝宝发热的护理问题"));
	}

	@Test
	public void aQuestionWithPhotosIsAskedInACampaign() throws Exception {
		// The trailing 302 in the link sets the campaign the question is asked in, checked below
		// through its campaign_id.
		ToAskDoctorActivity ask = Host.open(Host.push(app, "{\"url\":\"kid://docask/302\"}"));
		((EditText) ask.findViewById(R.id.send_topic_text)).setText("九个月宝宝能吃蛋黄吗？");
		pick(ask, true);
		pick(ask, false);
		// After one camera and one album photo, the second photo slot is shown.
		assertEquals(View.VISIBLE, ask.findViewById(R.id.seltool_imgs_div_2).getVisibility());
		ask.findViewById(R.id.right).performClick();
		Host.idle(1500);
		assertEquals(AskSucceedActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
		JsonObject q = null;
		// Scans a copy of all stored questions and keeps the last one with this title.
		for (JsonObject t : StandInServer.store.copy(StandInServer.store.shared("v1_questions"))) {
			q = "九个月宝宝能吃蛋黄吗？".equals(Req.str(t, "title")) ? t : q;
		}
		assertEquals("302", Req.str(q, "campaign_id"));
		// Both picked photos must have been uploaded as file metas.
		assertEquals(2, q.getAsJsonArray("file_metas").size());
	}

	/** the ask screen's checks: three photos at most (until one is taken away), no question without text */
	@Test
	public void threePhotosAtMostAndNoEmptyQuestion() throws Exception {
		ToAskDoctorActivity ask = Host.open(new Intent(app, ToAskDoctorActivity.class));
		for (int i = 0; i < 3; i++) {
			pick(ask, false);
		}
		// A fourth album pick is refused with a toast and starts no picker.
		ask.findViewById(R.id.seltool_slephone).performClick();
		assertEquals("只限3张，请单击图片删除", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ask).getNextStartedActivityForResult());
		// After close1 removes a photo the third slot is hidden, and a new camera photo fills it
		// again.
		Host.click(ask.findViewById(R.id.close1));
		assertEquals(View.INVISIBLE, ask.findViewById(R.id.seltool_imgs_div_3).getVisibility());
		pick(ask, true);
		assertEquals(View.VISIBLE, ask.findViewById(R.id.seltool_imgs_div_3).getVisibility());
		// Sending with photos but no text shows a toast and keeps the screen open.
		ask.findViewById(R.id.right).performClick();
		Host.idle(300);
		assertEquals("请填写话题内容", ShadowToast.getTextOfLatestToast());
		assertTrue("not sent", !ask.isFinishing());
	}

	/** Back on a written question asks before the draft is dropped */
	@Test
	public void backOnAWrittenQuestionAsksFirst() throws Exception {
		ToAskDoctorActivity ask = Host.open(new Intent(app, ToAskDoctorActivity.class));
		((EditText) ask.findViewById(R.id.send_topic_text)).setText("宝宝夜里总醒怎么办？");
		// Both the down and the up event are sent, as a real Back press would send them.
		ask.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ask.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse("draft kept", ask.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aDoctorsPageListsTheQuestionsHeAnswered() throws Exception {
		Activity campaign = Host.open(new Intent(app, ActionsDoctorOnlineActivity.class).putExtra("doctor_campaign_id", "301"));
		Host.idle(800);
		// Tapping the doctor's head starts the doctor's page, opened here from the started intent.
		campaign.findViewById(R.id.doctor_head).performClick();
		Activity doctor = Host.open(shadowOf(app).getNextStartedActivity());
		Host.idle(800);
		assertTrue(Host.texts(doctor).toString(), Host.texts(doctor).contains("王医生"));
		String questions = rows((ListView) doctor.findViewById(R.id.ask_doctor_list));
		assertTrue(questions, questions.contains("宝宝8个月发烧38度要吃退烧药吗？"));
		// The page lists only questions this doctor answered, so this one must be absent.
		assertTrue(questions, !questions.contains("什么时候开始加辅食？"));
	}

	@Test
	public void aQuestionShowsItsAnswers() throws Exception {
		// This link opens one question, and the answers list must label the doctor's reply as a
		// doctor's answer.
		Activity q = Host.open(Host.push(app, "{\"url\":\"kid://docspec/401/9001\"}"));
		Host.idle(800);
		String answers = rows((ListView) q.findViewById(R.id.chat_list));
		assertTrue(answers, answers.contains("王医生（医生回答）") && answers.contains("38.5度以下先物理降温，多喝水，精神好可以观察。"));
	}

	/** an expired access token ({"error":20007}): the list fails once, the token is dropped, the next load goes as a guest */
	@Test
	public void anExpiredTokenIsDroppedAndTheNextLoadWorks() throws Exception {
		// Saves a login whose token is expired-token. The first load must fail, show the toast and
		// clear the login.
		AccountPrefs.saveLoginInfo(app, new RegisterPhonebean("expired-token", "7", "user", 0, "r", null, null));
		Activity list = Host.open(new Intent(app, DoctorOnlineListActivity.class));
		Host.idle(800);
		assertEquals("加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertTrue(new AccountPrefs(app).isNotLoggedIn());
		list = Host.open(new Intent(app, DoctorOnlineListActivity.class));
		Host.idle(800);
		// The second load, now as a guest, shows the 2 campaigns in the data.
		assertEquals(2, items((ListView) list.findViewById(R.id.doctor_list)));
	}

	/** the campaign list asks for 40 at a time; "more" adds the rest */
	@Test
	public void theCampaignListPagesByItsCursor() throws Exception {
		JsonArray campaigns = StandInServer.data.list("campaigns");
		int before = campaigns.size();
		// Adds 40 copies of the first campaign with ids 3000 to 3039, so the list holds 2 + 40 =
		// 42 in all.
		for (int i = 0; i < 40; i++) {
			JsonObject c = campaigns.get(0).getAsJsonObject().deepCopy();
			c.addProperty("campaign_id", 3000 + i);
			campaigns.add(c);
		}
		try {
			Activity list = Host.open(new Intent(app, DoctorOnlineListActivity.class));
			Host.idle(800);
			ListView rows = (ListView) list.findViewById(R.id.doctor_list);
			assertEquals(40, items(rows));
			// The last adapter row is the footer, and its load-more view asks for the next page by
			// cursor.
			rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).findViewById(R.id.iask_root_loadmore).performClick();
			Host.idle(800);
			assertEquals(42, items(rows));
		} finally {
			// Removes the copies from the end, so the shared campaigns list returns to its size
			// before the test.
			while (campaigns.size() > before) {
				campaigns.remove(before);
			}
		}
	}

	/** pages by cursor: 30 of a doctor's questions, "more" adds the rest and hides itself; the campaign's tabs filter */
	@Test
	public void listsPageByCursorAndTheTabsFilter() throws Exception {
		// Adds 31 answered questions for doctor 501 and one unanswered question to campaign 301,
		// more than the 30 of a first page.
		for (int i = 0; i < 31; i++) {
			question("301", "问题" + i, "501");
		}
		question("301", "还没回答的问题", null);
		DoctorOnlineActivity doctor = Host.open(new Intent(app, DoctorOnlineActivity.class).putExtra("doctor_id", "501"));
		Host.idle(800);
		ListView list = doctor.questionList;
		assertEquals(30, items(list));
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.findViewById(R.id.iask_root_loadmore).performClick();
		Host.idle(800);
		assertEquals(32, items(list));
		// Once everything is loaded, the footer hides itself.
		assertEquals(View.GONE, footer.getVisibility());

		ActionsDoctorOnlineActivity campaign = Host.open(new Intent(app, ActionsDoctorOnlineActivity.class).putExtra("doctor_campaign_id", "301"));
		Host.idle(800);
		// The campaign's opening tab leaves out the unanswered question. The all-answers tab
		// includes it, giving 33 in all.
		assertTrue(!rows(campaign.askDoctorList).contains("还没回答的问题"));
		Host.click(campaign.findViewById(R.id.allanswer_question));
		Host.idle(800);
		assertEquals(33, items(campaign.askDoctorList));
	}
}
