/*
 * Checks the advert screens a push opens, against the data that Host.prepare(Host.DATA) sets up
 * and the StandInServer serves. An activities push shows a list of adverts, and tapping one opens
 * its page. A web push with open_type "1" loads its url into the introduction screen's WebView.
 */
package com.talrito.app.kid.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.DiscoverTest;
import com.talrito.standin.StandInServer;

/** The activities' adverts that a push opens: their list, and an advert's web page. */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	@Test
	public void anOpenedActivitiesPushListsTheAdvertsAndOneOpensItsPage() throws Exception {
		Activity list = Host.open(Host.push(app, "{\"url\":\"kid://activities\"}"));
		// The list is filled from the server, so the screen is idled before its rows are read.
		Host.idle(800);
		ListView ads = (ListView) list.findViewById(R.id.advert_list);
		// Adverts sit after any header views, so the first advert's adapter position is the header
		// count.
		int first = ads.getHeaderViewsCount();
		assertTrue(Host.texts(ads.getAdapter().getView(first, null, ads)).contains("晒宝宝照片赢好礼"));
		// The click uses the same header-offset position. Host.follow then opens the screen this
		// click started, and its page text must hold the advert article.
		ads.performItemClick(null, first, 0);
		assertTrue(DiscoverTest.page(Host.follow(list)).contains("宝宝发烧的家庭护理"));
	}

	@Test
	public void anOpenedWebPushShowsItsPageAsAnActivitysIntroduction() throws Exception {
		String url = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/api/v1/articles/601";
		// The pushed url points at the StandInServer's article 601, and the test expects it to be
		// loaded unchanged into the WebView.
		Activity page = Host.open(Host.push(app, "{\"url\":\"" + url + "\",\"open_type\":\"1\"}"));
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webivew)).getLastLoadedUrl());
		assertTrue(Host.texts(page).contains("活动介绍"));
		// On this introduction page the share button must stay hidden.
		assertEquals(View.GONE, page.findViewById(R.id.ib_share).getVisibility());
	}
}
