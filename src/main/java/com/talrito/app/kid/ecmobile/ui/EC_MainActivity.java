package com.talrito.app.kid.ecmobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.ecmobile.comms.http.core.ResponseInfo;
import com.talrito.app.kid.ecmobile.models.ShoppingCartModel;
import com.talrito.app.kid.ecmobile.network.ResponseListener;
import com.talrito.app.kid.regandlogin.RegAndLoginActivity;
import com.talrito.app.kid.util.AccountPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城首页：显示当前账号的购物车（商品名、单价、数量）。未登录时先进登录页（带 from_ec_mobile_tag），
 * 登录后回到这里再取购物车。
 */
public class EC_MainActivity extends Activity implements ResponseListener, View.OnClickListener {

	static final int REQUEST_LOGIN = 100;

	ListView cartList;
	TextView emptyText;
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_main);
		findViewById(R.id.top_view_back).setOnClickListener(this);
		cartList = (ListView) findViewById(R.id.ec_cart_list);
		emptyText = (TextView) findViewById(R.id.ec_cart_empty);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		cartList.setAdapter(adapter);
		if (new AccountPrefs(this).isNotLoggedIn()) {
			Intent intent = new Intent(this, RegAndLoginActivity.class);
			intent.putExtra("from_ec_mobile_tag", getClass().getName());
			startActivityForResult(intent, REQUEST_LOGIN);
		} else {
			loadCart();
		}
	}

	void loadCart() {
		ShoppingCartModel model = new ShoppingCartModel(this);
		model.addResponseListener(this);
		model.homeCartList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN && !new AccountPrefs(this).isNotLoggedIn()) {
			loadCart();
		}
	}

	/** 回复 {"data":{"goods_list":[{goods_name, goods_price, goods_number}]}} */
	@Override
	public void OnMessageResponse(String url, JSONObject jsonObject, ResponseInfo responseInfo) {
		rows.clear();
		JSONObject data = jsonObject.optJSONObject("data");
		JSONArray goods = data == null ? null : data.optJSONArray("goods_list");
		for (int i = 0; goods != null && i < goods.length(); i++) {
			JSONObject g = goods.optJSONObject(i);
			rows.add(g.optString("goods_name") + "  ¥" + g.optString("goods_price") + " × " + g.optInt("goods_number"));
		}
		adapter.notifyDataSetChanged();
		emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
