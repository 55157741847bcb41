/*
 * Each test opens one discover-area screen with Host.open, waits for its list to load, reads the
 * cells through cells and checks where a click leads by inspecting the next started Intent instead
 * of opening it. The tests serve data from StandInServer. Some add topics to its store, and the
 * paging test grows its catalogs and removes them again. The push tests build their Intent from a
 * push payload with Host.push. page reads an article by fetching the address the web view was told
 * to load, because the web view itself renders nothing here.
 */
package com.talrito.app.kid.gears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.circle.TopicAndResultActivity;
import com.talrito.app.kid.doctor.ProblemDetailsAcivity;
import com.talrito.app.kid.fittool.HeightWeightHeadActivity;
import com.talrito.app.kid.regandlogin.RegAndLoginActivity;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.standin.StandInServer;
import com.talrito.standin.Store;

/**
 * The discover page and the /api/v1 lists it leads to (doctor talk, mums' chat, hot pictures), and the
 * expert article and topic sheet that a push opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	/** the texts of the cells (rows) that the adapter view's adapter gives, header rows left out */
	static String cells(AdapterView<?> grid) {
		StringBuilder sb = new StringBuilder();
		ListAdapter a = (ListAdapter) grid.getAdapter();
		// In a ListView the first getHeaderViewsCount adapter positions are header rows, so
		// reading starts after them. A GridView has none, so reading starts at 0.
		int first = grid instanceof ListView ? ((ListView) grid).getHeaderViewsCount() : 0;
		// A null adapter yields an empty string. Each row ends in a newline, so a text check
		// cannot match across two rows.
		for (int i = first; a != null && i < a.getCount(); i++) {
			sb.append(Host.texts(a.getView(i, null, grid))).append('\n');
		}
		return sb.toString();
	}

	/** the page that the screen's web view was told to load, fetched from its address */
	public static String page(Activity a) throws Exception {
		// The address comes from the shadow's last loaded URL and is fetched directly.
		String url = shadowOf((WebView) a.findViewById(R.id.webivew)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			// The "\\A" delimiter makes the whole stream one token. An empty response makes next()
			// throw NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void theDiscoverPageShowsItsToolGridAndAds() throws Exception {
		FindOtherActivity find = Host.open(new Intent(app, FindOtherActivity.class));
		Host.idle(800);
		// The tool grid is the first child of the ScrollLayoutTest container, with eight tools.
		GridView tools = (GridView) ((android.view.ViewGroup) find.findViewById(R.id.ScrollLayoutTest)).getChildAt(0);
		assertEquals(8, tools.getAdapter().getCount());
		// The click is made on the cell view itself, so the cell carries its own click handler.
		// The third cell opens the height, weight and head tool.
		tools.getAdapter().getView(2, null, tools).performClick();
		assertEquals(HeightWeightHeadActivity.class.getName(),
				shadowOf(find).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, find.adGallery.getAdapter().getCount());
		assertEquals("专家在线答疑", find.ads.get(0).getTitle());
	}

	@Test
	public void doctorTalkListsArticlesAndDoctorsSheetsAndOpensAnArticle() throws Exception {
		DoctorTalkChildListActivity talk = Host.open(new Intent(app, DoctorTalkChildListActivity.class));
		Host.idle(800);
		String shown = cells(talk.gridView);
		assertTrue(shown, shown.contains("宝宝发烧的家庭护理") && shown.contains("王医生答发热"));
		// Position 0 is an article, which opens ArticleWapActivity with its id as "article_id".
		talk.gridView.performItemClick(null, 0, 0);
		Intent next = shadowOf(talk).getNextStartedActivity();
		assertEquals(ArticleWapActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("601", next.getStringExtra("article_id"));
		talk.gridView.performItemClick(null, 1, 0); // a doctor's sheet of one question opens that question
		next = shadowOf(talk).getNextStartedActivity();
		assertEquals(ProblemDetailsAcivity.class.getName(), next.getComponent().getClassName());
		// The extra key "doctor_topici_dd" is spelled exactly as the app reads it.
		assertEquals("9001", next.getStringExtra("doctor_topici_dd"));
	}

	@Test
	public void mumsChatListsGroupSheetsAndOpensOne() throws Exception {
		FreakyChatChildListActivity chat = Host.open(new Intent(app, FreakyChatChildListActivity.class));
		Host.idle(800);
		String shown = cells(chat.gridView);
		// Mums' chat lists only group sheets; the doctor's sheet from doctor talk must be absent.
		assertTrue(shown, shown.contains("辣妈聊喂养") && !shown.contains("王医生答发热"));
		chat.gridView.performItemClick(null, 0, 0);
		Activity sheet = Host.follow(chat);
		Host.idle(800);
		assertTrue(Host.texts(sheet).toString(), Host.texts(sheet).containsAll(Arrays.asList("辣妈聊喂养", "妈妈们的喂养经验")));
	}

	@Test
	public void hotPicturesAreTheTopicsWithPicturesMostRepliedFirst() throws Exception {
		// Three topics: 8101 has 2 replies and 8102 has 9, both with a picture; 8103 has 30
		// replies and no picture. The expected list is 8102 then 8101, and 8103 is left out
		// despite its top reply count.
		for (String t : new String[] { "{topic_id:'8101',title:'晒晒小脚丫',reply_count:2}",
				"{topic_id:'8102',title:'第一次坐起来',reply_count:9}", "{topic_id:'8103',title:'没有图的话题',reply_count:30}" }) {
			JsonObject o = JsonParser.parseString(t).getAsJsonObject();
			if (!o.get("topic_id").getAsString().equals("8103")) {
				o.add("file_metas", JsonParser.parseString("[{file_id:'1',download_urls:{big:{url:'http://127.0.0.1/1.jpg'}}}]"));
			}
			StandInServer.store.add(StandInServer.store.shared("v1_group_topics"), o);
		}
		HeatImageListActivity hot = Host.open(new Intent(app, HeatImageListActivity.class));
		Host.idle(800);
		String shown = cells(hot.gridView);
		assertTrue(shown, shown.indexOf("第一次坐起来") >= 0 && shown.indexOf("第一次坐起来") < shown.indexOf("晒晒小脚丫"));
		assertFalse(shown, shown.contains("没有图的话题"));
	}

	@Test
	public void anOpenedArticlePushShowsTheExpertArticle() throws Exception {
		Activity article = Host.open(Host.push(app, "{\"url\":\"kid://articles/601\"}"));
		assertTrue(page(article).contains("先量准体温"));
	}

	@Test
	public void anOpenedSheetPushShowsTheCatalogAndItsQuestions() throws Exception {
		TopicsSheetListActivity sheet = Host.open(Host.push(app, "{\"url\":\"kid://docspec/401\"}"));
		Host.idle(800);
		assertTrue(Host.texts(sheet).toString(), Host.texts(sheet).containsAll(Arrays.asList("王医生答发热", "宝宝发热的常见问题")));
		ListView list = (ListView) sheet.findViewById(R.id.lv_topic_sheet_list);
		assertTrue(cells(list), cells(list).contains("宝宝8个月发烧38度要吃退烧药吗？"));
	}

	@Test
	public void aSheetOpensADoctorsQuestionOrAGroupsTopic() throws Exception {
		// Catalog 401 holds doctor questions, which open ProblemDetailsAcivity with
		// "doctor_topici_dd". Catalog 402 holds group topics, which open TopicAndResultActivity
		// with "topic_id". In this data, both kinds of id start with "900".
		String[][] sheets = { { "401", ProblemDetailsAcivity.class.getName(), "doctor_topici_dd" },
				{ "402", TopicAndResultActivity.class.getName(), "topic_id" } };
		for (String[] s : sheets) {
			TopicsSheetListActivity sheet = Host.open(new Intent(app, TopicsSheetListActivity.class).putExtra("catalog_id", s[0]));
			Host.idle(800);
			ListView list = (ListView) sheet.findViewById(R.id.lv_topic_sheet_list);
			list.performItemClick(null, 0, 0);
			assertNull("the header opens nothing", shadowOf(sheet).getNextStartedActivity());
			// The first real row sits at the header count, not at 0.
			list.performItemClick(null, list.getHeaderViewsCount(), 0);
			Intent next = shadowOf(sheet).getNextStartedActivity();
			assertEquals(s[1], next.getComponent().getClassName());
			assertTrue(next.getStringExtra(s[2]).startsWith("900"));
		}
	}

	@Test
	public void theArticleAsksOnlyAGuestToLogOnAndAGuestWhoDeclinesLeaves() throws Exception {
		// Clearing the access token makes the reader a guest, so opening an article must ask for a
		// log-on.
		new AccountPrefs(app).clearAccessToken();
		Activity article = Host.open(new Intent(app, ArticleWapActivity.class).putExtra("article_id", "601"));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// Yes leads to the register-and-login screen; the second opening then checks that No
		// finishes the article.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(100);
		assertEquals(RegAndLoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
		article = Host.open(new Intent(app, ArticleWapActivity.class).putExtra("article_id", "601"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle(100);
		assertTrue(article.isFinishing());

		Store.User u = StandInServer.store.userByName("article_reader");
		// Reuses the account if the store already holds that name, so the test does not depend on
		// whether it was created before.
		u = u != null ? u : StandInServer.store.addUser("article_reader", "123456");
		// Saving login info with a session opened on the store logs the app in without the log-on
		// screen.
		AccountPrefs.saveLoginInfo(app, new RegisterPhonebean(StandInServer.store.openSession(u, null), u.id, "user", 0, "r", null, null));
		// Clears the last recorded dialog, so the null check below proves that this opening showed
		// none.
		ShadowDialog.reset();
		article = Host.open(new Intent(app, ArticleWapActivity.class).putExtra("article_id", "601"));
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(page(article).contains("先量准体温"));
	}

	@Test
	public void aListPagesOnFromItsNextCursorAndStopsAtItsTotal() throws Exception {
		// The live catalog array that the server serves. Changes to it take effect at once, and
		// the finally block undoes them.
		JsonArray catalogs = StandInServer.data.list("catalogs");
		int before = catalogs.size();
		for (int i = 0; i < 55; i++) {
			catalogs.add(JsonParser.parseString("{catalog_id:" + (5000 + i) + ",catalog_type:1,tag:'groups',title:'小组" + i + "'}"));
		}
		try {
			FreakyChatChildListActivity chat = Host.open(new Intent(app, FreakyChatChildListActivity.class));
			Host.idle(800);
			// The groups are the data's own group sheets plus the 55 added ones. The first page is
			// capped at 50.
			assertEquals(50, chat.gridView.getAdapter().getCount());
			chat.onFooterRefresh(chat.refreshView);
			Host.idle(800);
			String shown = cells(chat.gridView);
			// With the data's one group sheet first, the 56 groups page as 50 plus 6. The second
			// page holds the added groups 49 to 54, so group 48 and the original sheet stay on
			// page one. The adapter holds only the current page, which is why the count is 6 and
			// not 56.
			assertTrue(shown, shown.contains("小组54") && !shown.contains("小组48") && !shown.contains("辣妈聊喂养"));
			assertEquals(6, chat.gridView.getAdapter().getCount());
			chat.onFooterRefresh(chat.refreshView);
			Host.idle(800);
			// A refresh past the total shows the no-more-data toast and keeps the six rows.
			assertEquals("没有更多数据！", ShadowToast.getTextOfLatestToast());
			assertEquals(6, chat.gridView.getAdapter().getCount());
		} finally {
			// Removes the added catalogs by position, so later tests see the original list.
			while (catalogs.size() > before) {
				catalogs.remove(before);
			}
		}
	}
}
