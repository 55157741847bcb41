/*
 * Shop home. On create it requests banner data with one model. If an account is saved it also
 * requests the cart with another; if not, it opens the login screen first and loads the cart when
 * that returns with an account. Both replies reach OnMessageResponse and are split by url: home
 * data fills the banner and bannerLinks, and every other reply is treated as the cart. Checkout
 * opens only with a non-empty cart. Its result reloads the cart and, for pay_status 4000, opens
 * the await_pay order list.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.ecmobile.comms.http.core.ResponseInfo;
import com.talrito.app.kid.ecmobile.models.ProtocolConst;
import com.talrito.app.kid.ecmobile.models.ShoppingCartModel;
import com.talrito.app.kid.ecmobile.network.ResponseListener;
import com.talrito.app.kid.ecmobile.views.FlowGallery;
import com.talrito.app.kid.ecmobile.views.ItemClickCallback;
import com.talrito.app.kid.regandlogin.RegAndLoginActivity;
import com.talrito.app.kid.util.AccountPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城首页：轮播图（点开 BannerWebActivity）和当前账号的购物车（商品名、单价、数量），去结算
 * （EC_C1_CheckOutActivity）。未登录时先进登录页（带 from_ec_mobile_tag），登录后回到这里再取购物车。
 * 付款没有完成时打开待付款订单（EC_E4_HistoryActivity）。
 */
public class EC_MainActivity extends Activity implements ResponseListener, View.OnClickListener, ItemClickCallback {

	/**
	 * Request codes told apart in onActivityResult.
	 */
	static final int REQUEST_LOGIN = 100;
	static final int REQUEST_CHECKOUT = 101;

	ListView cartList;
	TextView emptyText;
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	FlowGallery banner;
	/** 各张轮播图点开的网页 */
	final ArrayList<String> bannerLinks = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_main);
		findViewById(R.id.top_view_back).setOnClickListener(this);
		cartList = (ListView) findViewById(R.id.ec_cart_list);
		emptyText = (TextView) findViewById(R.id.ec_cart_empty);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		cartList.setAdapter(adapter);
		findViewById(R.id.ec_checkout).setOnClickListener(this);
		banner = (FlowGallery) findViewById(R.id.ec_banner);
		banner.setMyOnItemClickListener(this);
		// Created before the login check, so banners load even when no account is saved.
		ShoppingCartModel home = new ShoppingCartModel(this);
		home.addResponseListener(this);
		home.homeData();
		if (new AccountPrefs(this).isNotLoggedIn()) {
			Intent intent = new Intent(this, RegAndLoginActivity.class);
			intent.putExtra("from_ec_mobile_tag", getClass().getName());
			startActivityForResult(intent, REQUEST_LOGIN);
		} else {
			loadCart();
		}
	}

	/**
	 * A new model per call, so each reload is a separate request.
	 */
	void loadCart() {
		ShoppingCartModel model = new ShoppingCartModel(this);
		model.addResponseListener(this);
		model.homeCartList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login is judged by the saved account, not by resultCode, so backing out of the login
		// screen leaves the cart unloaded.
		if (requestCode == REQUEST_LOGIN && !new AccountPrefs(this).isNotLoggedIn()) {
			loadCart();
		} else if (requestCode == REQUEST_CHECKOUT && resultCode == RESULT_OK) {
			loadCart();
			// Only pay_status 4000 opens the pending-payment list; a missing extra reads as 0.
			if (data != null && data.getIntExtra("pay_status", 0) == 4000) {
				startActivity(new Intent(this, EC_E4_HistoryActivity.class).putExtra("flag", "await_pay"));
			}
		}
	}

	/**
	 * 购物车回复 {"data":{"goods_list":[{goods_name, goods_price, goods_number}]}}；
	 * 首页回复 {"data":{"player":[{"url", "photo":{"url"}}]}}
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jsonObject, ResponseInfo responseInfo) {
		JSONObject data = jsonObject.optJSONObject("data");
		// Any url other than the home data is handled as the cart reply.
		if (url.equals(ProtocolConst.HOMEDATA)) {
			showBanners(data == null ? null : data.optJSONArray("player"));
			return;
		}
		// Cleared first, so a reply without goods_list empties the list and shows the empty text.
		rows.clear();
		JSONArray goods = data == null ? null : data.optJSONArray("goods_list");
		for (int i = 0; goods != null && i < goods.length(); i++) {
			JSONObject g = goods.optJSONObject(i);
			// e.g. Pen at 5.00 with number 2 gives "Pen  ¥5.00 × 2".
			rows.add(g.optString("goods_name") + "  ¥" + g.optString("goods_price") + " × " + g.optInt("goods_number"));
		}
		adapter.notifyDataSetChanged();
		emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * images and bannerLinks are filled in step, so banner position i opens bannerLinks entry i.
	 */
	void showBanners(JSONArray player) {
		ArrayList<String> images = new ArrayList<String>();
		bannerLinks.clear();
		for (int i = 0; player != null && i < player.length(); i++) {
			JSONObject p = player.optJSONObject(i);
			JSONObject photo = p.optJSONObject("photo");
			// An entry without photo still takes a slot, with an empty image url, so the indexes
			// stay aligned.
			images.add(photo == null ? "" : photo.optString("url"));
			bannerLinks.add(p.optString("url"));
		}
		// With no entries the banner is not initialised at all.
		if (!images.isEmpty()) {
			banner.init(this, 5000, (LinearLayout) findViewById(R.id.ec_banner_indicator), R.drawable.ec_dot_on,
					R.drawable.ec_dot_off, images);
		}
	}

	/** 点了第 position 张轮播图 */
	@Override
	public void onItemClick(int position) {
		startActivity(new Intent(this, BannerWebActivity.class).putExtra("url", bannerLinks.get(position)));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ec_checkout) {
			// With an empty cart, checkout does nothing.
			if (rows.isEmpty()) {
				return;
			}
			startActivityForResult(new Intent(this, EC_C1_CheckOutActivity.class), REQUEST_CHECKOUT);
		} else {
			// The only other registered view is top_view_back, so this closes the screen.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the banner's auto scroll before the activity is destroyed.
		banner.stopAutoScroll();
		super.onDestroy();
	}
}
