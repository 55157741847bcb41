/*
 * Robolectric tests, with the TabHost shadow from @Config, open Home's reading entry into
 * CommunicationActivity. Its tabs host list activities that the tests look up by tag in the
 * LocalActivityManager. Host.home takes the baby's age in days, which decides the articles listed:
 * 65 for the daily and monthly lists, 200 for recipes. The tests page back through daily articles,
 * find a recipe by category, favourite it and delete it through the SQLite DAO. They also read an
 * article: paging a day back, sharing by SMS and WeChat, and liking, which needs a login first.
 */
package com.talrito.app.kid.gears.ireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.standin.StandInServer;
import com.talrito.app.kid.sqlite.dbdao.LamaXiaChuShouCangDAO;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Issue 13: the reading lists of Home's 育儿宝典 entry, reading an article, the recipes and their favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabHost.class)
public class ReaderTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	private CommunicationActivity tabs(int babyDays) throws Exception {
		// babyDays goes to Host.home; home_yrdiv then starts the tab screen, which Host.follow
		// returns.
		HomeActivity home = Host.home(app, babyDays);
		home.findViewById(R.id.home_yrdiv).performClick();
		return Host.follow(home);
	}

	@SuppressWarnings("unchecked")
	private static <T> T tab(CommunicationActivity tabs, int tabId, String id) {
		tabs.findViewById(tabId).performClick();
		Host.idle(1500);
		// id is the tab's tag in the LocalActivityManager, for example "MaMaYueDuListAct".
		return (T) tabs.getLocalActivityManager().getActivity(id);
	}

	private static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Every adapter item must be an ArticleBean; titles keep the adapter's order.
			out.add(((ArticleBean) lv.getAdapter().getItem(i)).title);
		}
		return out;
	}

	/** the pages the article's web views show */
	private static List<String> pages(YuerYouDaoDetailAct detail) {
		List<String> out = new ArrayList<String>();
		for (int id : new int[] { R.id.curview, R.id.nextview }) {
			ViewGroup g = (ViewGroup) detail.findViewById(id);
			for (int i = 0; i < g.getChildCount(); i++) {
				WebView web = find(g.getChildAt(i));
				// A web view counts only when it and its curview or nextview container are both
				// visible, so a hidden page is left out; a view that never loaded gives "null".
				if (web != null && web.getVisibility() == View.VISIBLE && g.getVisibility() == View.VISIBLE) {
					out.add(String.valueOf(shadowOf(web).getLastLoadedUrl()));
				}
			}
		}
		return out;
	}

	/**
	 * Searches depth-first and returns the first WebView, or null when the subtree has none.
	 */
	private static WebView find(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = find(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	@Test
	public void dailyArticlesShowTheBabysLast31DaysThenPageBack() throws Exception {
		CommunicationActivity tabs = tabs(65);
		Host.idle(1500);
		YuerYouDaoListAct daily = (YuerYouDaoListAct) tabs.getLocalActivityManager().getActivity("YuerYouDaoListAct");
		ListView lv = (ListView) daily.findViewById(R.id.dayreaer);
		// At 65 days, the first load lists these two articles in this order.
		assertEquals("[宝宝夜里总醒是怎么回事, 给宝宝洗澡的五个要点]", titles(lv).toString());

		// Scrolling to the last item makes the load-more footer the last child on screen.
		lv.setSelection(1);
		Host.idle(100);
		lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.root_loadmore).performClick();
		Host.idle(1500);
		// Loading more appends one older article after the first two.
		assertEquals("[宝宝夜里总醒是怎么回事, 给宝宝洗澡的五个要点, 宝宝第一次发烧怎么办]", titles(lv).toString());
	}

	@Test
	public void theMonthlyListsShowTheBabysMonth() throws Exception {
		CommunicationActivity tabs = tabs(65);
		tab(tabs, R.id.qinzilehuo, "QinZiLeHuoListAct");
		assertTrue(Host.texts(tabs).contains("周末带宝宝去公园"));
		MaMaYueDuListAct mama = tab(tabs, R.id.mamayuedu, "MaMaYueDuListAct");
		// The mother's-reading tab loads without error but lists nothing for this age.
		assertEquals("the window 63..93 has none of mother's reading", 0, ((ListView) mama.findViewById(R.id.dayreaer)).getAdapter().getCount());
	}

	@Test
	public void recipesByMonthBySearchFavouritedThenDeletedFromTheGrid() throws Exception {
		CommunicationActivity tabs = tabs(200);
		LaMaXiaChuListAct recipes = tab(tabs, R.id.lamaxiachu, "LaMaXiaChuListAct");
		assertTrue(Host.texts(tabs).toString(), Host.texts(tabs).contains("南瓜小米糊"));

		recipes.findViewById(R.id.food_search).performClick();
		LaMaXiaChuFoodSearch search = Host.follow(recipes);
		Host.idle(1000);
		ExpandableListView groups = (ExpandableListView) search.findViewById(R.id.list);
		groups.expandGroup(0);
		// The packed position of child 1 in group 0 is turned into a flat list position, because
		// performItemClick takes flat positions.
		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		LaMaXiaChuResultAct found = Host.follow(search);
		Host.idle(1000);
		assertTrue(Host.texts(found).toString(), Host.texts(found).contains("南瓜小米糊"));
		assertFalse(Host.texts(found).contains("胡萝卜猪肉粥"));

		GridView gv = (GridView) found.findViewById(R.id.dayreaer);
		// The first grid cell opens the recipe in the detail screen.
		gv.performItemClick(gv.getChildAt(0), 0, 0);
		YuerYouDaoDetailAct detail = Host.follow(found);
		Host.click(detail.findViewById(R.id.lama_collect));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		LamaXiaChuShouCangDAO dao = new LamaXiaChuShouCangDAO(app);
		// Favouriting writes exactly one row to the local DAO.
		assertEquals(1, dao.fetchAllData("").size());
		dao.close();

		recipes.findViewById(R.id.food_collect).performClick();
		LaMaShouCangAct grid = Host.follow(recipes);
		// The right button is pressed before and after the cell is selected; the second press
		// brings up the dialog whose positive button confirms.
		grid.findViewById(R.id.right).performClick();
		GridView fav = (GridView) grid.findViewById(R.id.dayreaer);
		fav.performItemClick(fav.getChildAt(0), 0, 0);
		grid.findViewById(R.id.right).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(200);
		assertEquals(0, fav.getAdapter().getCount());
		dao = new LamaXiaChuShouCangDAO(app);
		// Null and an empty list both count as no favourites left.
		assertTrue(dao.fetchAllData("") == null || dao.fetchAllData("").isEmpty());
		dao.close();
	}

	@Test
	public void anArticlePagesToTheDayBeforeAndSharesBySmsAndWeChat() throws Exception {
		CommunicationActivity tabs = tabs(65);
		Host.idle(1500);
		YuerYouDaoListAct daily = (YuerYouDaoListAct) tabs.getLocalActivityManager().getActivity("YuerYouDaoListAct");
		ListView lv = (ListView) daily.findViewById(R.id.dayreaer);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		YuerYouDaoDetailAct detail = Host.follow(daily);
		// The first article's page ends in /2003.htm; changePage(-1) then has to load /2002.htm,
		// the day before.
		assertTrue(pages(detail).toString(), pages(detail).get(0).endsWith("/2003.htm"));
		detail.changePage(-1);
		Host.idle(500);
		assertTrue(pages(detail).toString(), pages(detail).toString().contains("/2002.htm"));

		detail.findViewById(R.id.dayreader_share).performClick();
		detail.findViewById(R.id.share_SMS).performClick();
		// SMS sharing starts an activity of the mms-sms type, with the title in sms_body.
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("给宝宝洗澡的五个要点"));
		detail.findViewById(R.id.dayreader_share).performClick();
		// share_EMAIL is the button that shares to WeChat: WXAPIFactory.lastShare holds the title
		// at index 0 and the link at index 2.
		detail.findViewById(R.id.share_EMAIL).performClick();
		assertEquals("给宝宝洗澡的五个要点", WXAPIFactory.lastShare[0]);
		assertTrue(WXAPIFactory.lastShare[2].endsWith("/2002.htm"));

		detail.findViewById(R.id.like_num).performClick();
		// Without a login, a like only starts IAskRegActivity.
		assertEquals("a like needs a login first", IAskRegActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Host.login(app, "mama", "123456"));
		detail.findViewById(R.id.like_num).performClick();
		Host.idle(1000);
		assertEquals(1, StandInServer.store.shared("articleLikes").size());
		// Paging swaps which of curview and nextview is visible, so the like counter is read from
		// the visible one.
		View page = detail.findViewById(R.id.curview).getVisibility() == View.VISIBLE ? detail.findViewById(R.id.curview)
				: detail.findViewById(R.id.nextview);
		assertEquals("1", ((TextView) page.findViewById(R.id.like_num)).getText().toString());
	}
}
