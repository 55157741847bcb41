/*
 * Tests the market under Robolectric: the goods list, a goods page with its Weibo and WeChat
 * sharing, and buying. Buying always goes through the Taobao bind screen first. A guest is sent to
 * MarketAccountActivity as soon as they try to buy. A logged-in user binds a name, which is saved
 * in MyPrefs, and is then passed to MarketBuyActivtiy with the goods page URL.
 */
package com.talrito.app.kid.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.ShareWeiBo;
import com.talrito.app.kid.prefs.MyPrefs;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weibo.sdk.android.Weibo;

/** Issue 13: the market (opened by the "tool://shop" action of an advert or push): goods, a goods page, buying. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	@Test
	public void aGuestSeesTheGoodsAndIsAskedToBindBeforeBuying() throws Exception {
		Host.home(app);
		MarketListActivity market = Host.open(new Intent(app, MarketListActivity.class));
		// Lets the goods list load before the rows are counted.
		Host.idle(1500);
		ListView ls = (ListView) market.findViewById(R.id.marketls_list);
		assertEquals(2, ls.getAdapter().getCount());
		// Without a login, the first row's buy button starts the bind screen, not a purchase.
		Host.click(ls.getChildAt(0).findViewById(R.id.maket_list_img_buy));
		assertEquals(MarketAccountActivity.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void goodsByCategoryAGoodsPageItsShareThenBuyingAfterBindingTaobao() throws Exception {
		assertTrue(Host.login(app, "mama", "123456"));
		Host.home(app);
		MarketListActivity market = Host.open(new Intent(app, MarketListActivity.class));
		Host.idle(1500);
		ListView ls = (ListView) market.findViewById(R.id.marketls_list);
		assertEquals("全部商品: every goods", 2, ls.getAdapter().getCount());
		ls.getChildAt(0).findViewById(R.id.maket_list_img).performClick();
		MarketDetailActivity detail = Host.follow(market);
		Host.idle(500);
		// The first row is goods 101; the detail page loads its HTML page.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.market_detail)).getLastLoadedUrl().endsWith("/shop/goods/101.html"));
		detail.findViewById(R.id.market_detail_share).performClick();
		detail.findViewById(R.id.market_share_weibo).performClick();
		ShareWeiBo weibo = Host.follow(detail);
		assertTrue(((EditText) weibo.findViewById(R.id.weibo_word)).getText().toString().startsWith("分享个宝贝给你"));
		weibo.findViewById(R.id.right).performClick();
		// Weibo.lastPost holds the last post sent; its first entry must end with the goods page
		// URL.
		assertTrue(Weibo.lastPost[0].endsWith("/shop/goods/101.html"));
		assertTrue(weibo.isFinishing());
		detail.findViewById(R.id.market_detail_share).performClick();
		detail.findViewById(R.id.market_share_weipengyouquan).performClick();
		// Index 0 of WXAPIFactory.lastShare is the share text (the prefix plus the goods title)
		// and index 3 is the target, which is "timeline" here.
		assertEquals("[分享个宝贝给你宝宝吸管杯, timeline]", List.of(WXAPIFactory.lastShare[0], WXAPIFactory.lastShare[3]).toString());

		detail.findViewById(R.id.market_datail_buy).performClick();
		MarketAccountActivity bind = Host.follow(detail);
		Host.idle(500);
		((EditText) bind.findViewById(R.id.market_bing_name)).setText("mama_tb");
		((EditText) bind.findViewById(R.id.market_bing_name1)).setText("mama_tb");
		// The name goes into both fields so that the two entries match.
		bind.findViewById(R.id.market_bing_ok).performClick();
		Host.idle(1000);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("mama_tb", MyPrefs.getTaobaoName(app));
		// After the bind succeeds, the bind screen opens the buy screen with the same goods page
		// in "open_url".
		MarketBuyActivtiy buy = Host.follow(bind);
		assertTrue(buy.getIntent().getStringExtra("open_url").endsWith("/shop/goods/101.html"));
	}
}
