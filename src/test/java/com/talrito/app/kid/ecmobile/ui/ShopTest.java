/*
 * Robolectric tests of the shop screens against StandInServer. They cover signing in as a guest or
 * through the shop's own sign-in and sign-up, the banner's page, checkout with payment and
 * delivery choices, Alipay results, and the unpaid order list. setUp clears the access token so
 * each test starts signed out. shopper puts a known cart of 2 × 99.00 in the store, and signedIn
 * opens a session for that user. Screens are reached by clicks and Host.follow, and back() hands
 * each finished screen's result to the screen that started it. DeviceSpinner, registered through
 * @Config, changes when a gallery's selection listener fires.
 */
package com.talrito.app.kid.ecmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.ecmobile.comms.pay.AlipayTask;
import com.talrito.app.kid.gears.FindOtherActivity;
import com.talrito.app.kid.regandlogin.RegAndLoginActivity;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.standin.StandInServer;
import com.talrito.standin.Store;

/** The shop, from the discover page: sign in, cart, banner page, checkout with payment and delivery choice, pay. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShopTest.DeviceSpinner.class)
public class ShopTest {
	private Application app;

	/** a gallery's setSelection tells the listener at the next layout, as on a device (Robolectric's own shadow tells it at once) */
	@Implements(android.widget.AbsSpinner.class)
	public static class DeviceSpinner extends org.robolectric.shadows.ShadowAbsSpinner {
		@RealObject
		android.widget.AbsSpinner real;

		@Implementation
		public void setSelection(int position) {
			// The @Direct reflector calls AbsSpinner's own setSelection, bypassing this shadow.
			// The framework code runs instead of Robolectric's, and the call does not recurse back
			// into this method.
			Reflector.reflector(Spinner.class, real).setSelection(position);
		}

		@ForType(android.widget.AbsSpinner.class)
		interface Spinner {
			@Direct
			void setSelection(int position);
		}
	}

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
		// Clearing the token makes every test start as a guest, whatever an earlier test signed
		// in.
		new AccountPrefs(app).clearAccessToken();
	}

	/** a user (made once) with one tin of milk powder in the cart */
	private Store.User shopper(String name) {
		Store.User u = StandInServer.store.userByName(name);
		// Reuses the user if the name exists, so repeated calls keep one account. The cart is then
		// emptied and refilled so it holds exactly one line.
		u = u != null ? u : StandInServer.store.addUser(name, "secret1");
		StandInServer.store.list(u.id, "ec_cart").clear();
		StandInServer.store.add(StandInServer.store.list(u.id, "ec_cart"),
				JsonParser.parseString("{goods_name:'婴儿奶粉',goods_price:'99.00',goods_number:2}").getAsJsonObject());
		return u;
	}

	private void signedIn(Store.User u) {
		// Opens a server session for the user and saves its token, so the shop loads as that user
		// without the sign-in screens.
		AccountPrefs.saveLoginInfo(app, new RegisterPhonebean(StandInServer.store.openSession(u, null), u.id, "user", 0, "r", null, null));
	}

	/** the discover page's shop item opens the shop */
	private EC_MainActivity shop() throws Exception {
		FindOtherActivity find = Host.open(new Intent(app, FindOtherActivity.class));
		// The discover page's first grid page is child 0 of the scroll layout, and its first tool
		// opens the shop.
		GridView tools = (GridView) ((android.view.ViewGroup) find.findViewById(R.id.ScrollLayoutTest)).getChildAt(0);
		tools.getAdapter().getView(0, null, tools).performClick();
		EC_MainActivity shop = Host.follow(find);
		Host.idle(800);
		return shop;
	}

	/** the finished screen's result handed back to the screen that started it, as Android would */
	private static void back(Activity from, Activity to) {
		// The screen must already have finished. receiveResult matches its starting intent to the
		// caller's request, then delivers its result code and intent.
		assertTrue(to.isFinishing());
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	@Test
	public void aGuestSignsInFromTheShopAndSeesTheCart() throws Exception {
		Store.User u = shopper("ec_guest");
		EC_MainActivity shop = shop();
		// A guest opening the shop is sent to the login screen, tagged with the shop's class name.
		RegAndLoginActivity login = Host.follow(shop);
		assertEquals(EC_MainActivity.class.getName(), login.getIntent().getStringExtra("from_ec_mobile_tag"));
		((TextView) login.findViewById(R.id.user_number)).setText("ec_guest");
		((TextView) login.findViewById(R.id.user_pw)).setText("secret1");
		login.findViewById(R.id.gologbt).performClick();
		Host.idle(1500);
		back(shop, login);
		Host.idle(800);
		assertEquals(u.id, new AccountPrefs(app).getUserId());
		// The cart row shows the price and quantity that shopper() stored.
		assertTrue(Host.texts(shop).toString(), Host.texts(shop).contains("婴儿奶粉  ¥99.00 × 2"));
	}

	@Test
	public void theShopsSignInScreenSignsInWithNameAndPasswordOrSignsUp() throws Exception {
		Store.User u = shopper("ec_signin");
		EC_A0_SigninActivity signin = Host.open(new Intent(app, EC_A0_SigninActivity.class));
		((TextView) signin.findViewById(R.id.login_name)).setText("ec_signin");
		signin.findViewById(R.id.login_login).performClick();
		// An empty password is refused at once, without waiting on the server.
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) signin.findViewById(R.id.login_password)).setText("wrong1");
		signin.findViewById(R.id.login_login).performClick();
		Host.idle(800);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A wrong password leaves the user signed out and the screen open.
		assertTrue(new AccountPrefs(app).isNotLoggedIn() && !signin.isFinishing());
		((TextView) signin.findViewById(R.id.login_password)).setText("secret1");
		signin.findViewById(R.id.login_login).performClick();
		Host.idle(800);
		// A good password ends the screen with a login=true result and saves the user.
		assertTrue(shadowOf(signin).getResultIntent().getBooleanExtra("login", false) && signin.isFinishing());
		assertEquals(u.id, new AccountPrefs(app).getUserId());

		signin = Host.open(new Intent(app, EC_A0_SigninActivity.class));
		signin.findViewById(R.id.login_register).performClick();
		Activity signup = Host.follow(signin);
		// The first name is already taken and must leave the sign-up screen open. The second name
		// creates a new account and finishes the screen.
		for (String name : new String[] { "ec_signin", "ec_newcomer" }) {
			assertTrue("a taken name is refused", !signup.isFinishing());
			((TextView) signup.findViewById(R.id.login_name)).setText(name);
			((TextView) signup.findViewById(R.id.login_password)).setText("secret2");
			signup.findViewById(R.id.login_login).performClick();
			Host.idle(800);
		}
		back(signin, signup);
		// Once the sign-up result arrives, the sign-in screen closes too.
		assertTrue(signin.isFinishing());
		assertEquals(StandInServer.store.userByName("ec_newcomer").id, new AccountPrefs(app).getUserId());
	}

	@Test
	public void aSignInWhileTheServerIsUnreachableEndsItsProgress() throws Exception {
		EC_A0_SigninActivity signin = Host.open(new Intent(app, EC_A0_SigninActivity.class));
		((TextView) signin.findViewById(R.id.login_name)).setText("ec_offline");
		((TextView) signin.findViewById(R.id.login_password)).setText("secret1");
		// The server is stopped for the click and restarted in the finally block, so later tests
		// reach it again.
		StandInServer.stop();
		try {
			signin.findViewById(R.id.login_login).performClick();
			Host.idle(800);
		} finally {
			Host.prepare(Host.DATA);
		}
		assertEquals("加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		// A failed request must dismiss the progress dialog and keep the screen open for another
		// try.
		assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() && !signin.isFinishing());
	}

	@Test
	public void theShopsSignInScreenClosesOnBackAndLeavesVolumeKeysToTheSystem() throws Exception {
		EC_A0_SigninActivity signin = Host.open(new Intent(app, EC_A0_SigninActivity.class));
		// A volume key is not consumed, so the system can still change the volume.
		assertTrue(!signin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		signin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(signin.isFinishing());
	}

	@Test
	public void aBannerOpensItsPage() throws Exception {
		EC_MainActivity shop = shop();
		// The banner holds two links, and clicking its selected item opens the first one's web
		// page.
		assertEquals(2, shop.bannerLinks.size());
		shop.banner.performItemClick(null, shop.banner.getSelectedItemPosition(), 0);
		Activity page = Host.follow(shop);
		String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.help_web)).getLastLoadedUrl();
		assertEquals(shop.bannerLinks.get(0), url);
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			assertTrue(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("满 199 元减 30 元"));
		}
		// Stops the banner's automatic scrolling so it doesn't keep running after the test.
		shop.banner.stopAutoScroll();
	}

	/** checks out the cart with the given payment and delivery rows; returns the checkout page after submitting */
	private EC_C1_CheckOutActivity checkOut(EC_MainActivity shop, int payRow, int shipRow) throws Exception {
		shop.findViewById(R.id.ec_checkout).performClick();
		EC_C1_CheckOutActivity checkout = Host.follow(shop);
		Host.idle(800);
		// 198.00 is the cart line's 2 × 99.00.
		assertTrue(Host.texts(checkout).toString(), Host.texts(checkout).contains("婴儿奶粉 × 2\n合计 ¥198.00"));
		checkout.paymentView.performClick();
		C2_PaymentActivity payments = Host.follow(checkout);
		ListView list = (ListView) payments.findViewById(R.id.payment_list);
		// Row 1 of the payment list is cash on delivery, with a fee of 0.00.
		assertEquals("[货到付款, 0.00]", Host.texts(list.getAdapter().getView(1, null, list)).toString());
		list.performItemClick(null, payRow, 0);
		// The payment choice is handed back to the checkout before the delivery list is opened.
		back(checkout, payments);
		checkout.shippingView.performClick();
		C3_DistributionActivity shippings = Host.follow(checkout);
		((ListView) shippings.findViewById(R.id.payment_list)).performItemClick(null, shipRow, 0);
		back(checkout, shippings);
		checkout.findViewById(R.id.ec_checkout_submit).performClick();
		Host.idle(800);
		return checkout;
	}

	@Test
	public void checkingOutWithAlipayOrdersTheCartAndAnUnpaidOrderWaitsForPayment() throws Exception {
		Store.User u = shopper("ec_payer");
		signedIn(u);
		EC_MainActivity shop = shop();
		EC_C1_CheckOutActivity checkout = checkOut(shop, 0, 0);
		assertEquals("支付宝", checkout.paymentView.getText().toString());
		// 208.00 is 10.00 above the 198.00 goods total, for Alipay in payment row 0 with delivery
		// row 0.
		assertTrue(AlipayTask.lastOrderInfo, AlipayTask.lastOrderInfo.contains("&total_fee=\"208.00\""));
		// With no Alipay result set yet, the checkout returns pay_status 4000, the unpaid status.
		assertEquals(4000, shadowOf(checkout).getResultIntent().getIntExtra("pay_status", 0));
		back(shop, checkout);
		Host.idle(800);
		// After ordering, the cart is empty and the shop goes on to the history screen with the
		// unpaid order.
		assertTrue(Host.texts(shop).contains("购物车还是空的"));
		EC_E4_HistoryActivity unpaid = Host.follow(shop);
		Host.idle(800);
		ListView orders = (ListView) unpaid.findViewById(R.id.payment_list);
		assertEquals(1, orders.getAdapter().getCount());
		// With 9000 set as the Alipay result, paying the unpaid order from the history must show
		// the success dialog.
		AlipayTask.setResultForTest("9000");
		orders.performItemClick(null, 0, 0);
		Host.idle(100);
		assertTrue(Host.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付成功!"));
	}

	@Test
	public void theCheckoutAsksForBothChoicesAndCashOnDeliveryNeedsNoPayment() throws Exception {
		Store.User u = shopper("ec_cod");
		signedIn(u);
		EC_MainActivity shop = shop();
		shop.findViewById(R.id.ec_checkout).performClick();
		EC_C1_CheckOutActivity checkout = Host.follow(shop);
		Host.idle(800);
		checkout.findViewById(R.id.ec_checkout_submit).performClick();
		// Submitting before choosing a payment is refused with a toast.
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		// Reset so the null check below proves that cash on delivery builds no Alipay order.
		AlipayTask.lastOrderInfo = null;
		checkout = checkOut(shop, 1, 1);
		assertEquals("订单已提交", ShadowToast.getTextOfLatestToast());
		assertEquals(null, AlipayTask.lastOrderInfo);
		assertTrue(checkout.isFinishing());
		assertEquals(0, StandInServer.store.list(u.id, "ec_cart").size());
		// 203.00 is 5.00 above the 198.00 goods total, for cash on delivery with delivery row 1.
		assertEquals("203.00", StandInServer.store.list(u.id, "ec_orders").get(0).get("order_amount").getAsString());
	}

	@Test
	public void thePayResultCodesGiveTheCheckoutsStatus() throws Exception {
		signedIn(shopper("ec_codes"));
		// Each pair is an Alipay result code and the pay_status the checkout must return. 9000
		// stays 9000, 4000 and 6001 both give 4000, and 8000 gives -9000.
		String[][] cases = { { "9000", "9000" }, { "4000", "4000" }, { "6001", "4000" }, { "8000", "-9000" } };
		for (String[] c : cases) {
			EC_C1_CheckOutActivity checkout = Host.open(new Intent(app, EC_C1_CheckOutActivity.class));
			checkout.handlePayResult(c[0]);
			// Every result, success or not, finishes the checkout.
			assertTrue(checkout.isFinishing());
			assertEquals(c[0], Integer.parseInt(c[1]), shadowOf(checkout).getResultIntent().getIntExtra("pay_status", 0));
		}
	}
}
