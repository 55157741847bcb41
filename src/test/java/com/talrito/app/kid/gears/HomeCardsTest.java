/*
 * Checks Home's card gallery against server data, and checks how HomeBean parses the feed JSON.
 * The first test points StandInServer.data at a temporary JSON file holding one event and one
 * article. It then polls until the fetched cards replace the local ones. restoreData reloads
 * Host.DATA after every test, so the swapped data does not reach other tests.
 */
package com.talrito.app.kid.gears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Application;
import android.widget.Gallery;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.HomeBean;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.standin.Data;
import com.talrito.standin.StandInServer;

/** Home's card gallery: the local cards until the server's events and daily reading arrive. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {

	@After
	public void restoreData() {
		StandInServer.data = Data.load(Host.DATA);
	}

	/**
	 * Each card's texts are joined with "|" so that a card can be searched as one string.
	 */
	private static List<String> cards(Gallery g) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			out.add(String.join("|", Host.texts(g.getAdapter().getView(i, null, g))));
		}
		return out;
	}

	@Test
	public void cardsShowTheEventsAndTheDailyReadingThatTheServerHolds() throws Exception {
		Application app = Host.prepare(Host.DATA);
		// The article's releaseDate is taken from Host.birthday(365) through DateUtil.getDays2.
		String day = DateUtil.getDays2(Host.birthday(365));
		File data = File.createTempFile("home", ".json");
		try (FileOutputStream out = new FileOutputStream(data)) {
			out.write(("{\"events\":[{\"position\":\"1\",\"type\":\"2\",\"showId\":\"1\",\"action\":\"tool://activinfo/1\","
					+ "\"title\":\"宝宝爬行比赛\",\"content\":\"周六上午报名\",\"image\":\"\"}],"
					+ "\"articles\":[{\"id\":\"9\",\"catalogId\":\"2\",\"type\":\"1\",\"releaseDate\":\"" + day + "\","
					+ "\"title\":\"宝宝的第一双鞋\",\"describe\":\"学步鞋怎么挑\",\"img\":\"\"}]}").getBytes("UTF-8"));
		}
		StandInServer.data = Data.load(data.getPath());

		HomeActivity home = Host.home(app);
		Gallery gallery = (Gallery) home.findViewById(R.id.home_action_list);
		// Right after Home opens, the gallery holds four cards that do not come from the server.
		assertEquals("nothing fetched yet: the four local cards", 4, gallery.getAdapter().getCount());

		// Polls for at most 90 × 500 ms of idling and stops as soon as the article's title appears
		// on a card.
		for (int i = 0; i < 90 && !String.join(" ", cards(gallery)).contains("宝宝的第一双鞋"); i++) {
			Host.idle(500);
		}
		String shown = String.join(" ", cards(gallery));
		assertTrue(shown, shown.contains("宝宝爬行比赛"));
		assertTrue(shown, shown.contains("宝宝的第一双鞋"));
		// Two cards: the one event and the one article, with the local cards gone.
		assertEquals(2, gallery.getAdapter().getCount());
	}

	/** no screen reads the home feed bean today: where its group catalogs go */
	@Test
	public void theHomeFeedKeepsTheGroupCatalogsApartFromTheDoctorsTalks() throws Exception {
		// catalog_id 1 appears only under doctor_talks and 2 only under group_catalogs. The ids
		// therefore show that doctor talks end up in getCatalogs and group catalogs in
		// getGroup_catalogs.
		HomeBean feed = (HomeBean) new HomeBean().parse("{\"top_ads\":[],\"topics\":[],"
				+ "\"doctor_talks\":[{\"catalog_id\":1,\"catalog_type\":1,\"items\":[{\"item\":{}}]}],"
				+ "\"group_catalogs\":[{\"catalog_id\":2,\"catalog_type\":1,\"items\":[{\"item\":{}}]}]}");
		assertEquals(1, feed.getCatalogs().size());
		assertEquals(1, feed.getCatalogs().get(0).getCatalog_id());
		assertEquals(2, feed.getGroup_catalogs().get(0).getCatalog_id());
	}
}
