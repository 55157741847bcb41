/*
 * Lists orders of the type held in the inherited flag. The list is requested on create and again
 * after a cancelled payment, and orders and rows are rebuilt from each reply. The two lists stay
 * index-aligned, so a tapped position picks its ORDER_INFO. That order is stored as the inherited
 * orderInfo before pay() runs. Taps do nothing while payHelper is null.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.ecmobile.comms.http.core.ResponseInfo;
import com.talrito.app.kid.ecmobile.models.ShoppingCartModel;
import com.talrito.app.kid.ecmobile.models.protocols.ORDER_INFO;
import com.talrito.app.kid.ecmobile.network.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 订单列表（flag 为订单状态，await_pay 即待付款）；点一张待付款的订单即去付款，付款取消后重新取列表 */
public class EC_E4_HistoryActivity extends AlixPayActivity implements ResponseListener, AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Same order as rows, so a list position maps to its order one to one.
	 */
	final List<ORDER_INFO> orders = new ArrayList<ORDER_INFO>();
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView emptyText;
	private ShoppingCartModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Borrows the payment picker layout: payment_list shows the orders and ec_message the
		// empty text.
		setContentView(R.layout.ec_c2_payment);
		((TextView) findViewById(R.id.top_view_text)).setText("await_pay".equals(flag) ? "待付款订单" : "我的订单");
		findViewById(R.id.top_view_back).setOnClickListener(this);
		emptyText = (TextView) findViewById(R.id.ec_message);
		ListView list = (ListView) findViewById(R.id.payment_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		model = new ShoppingCartModel(this);
		model.addResponseListener(this);
		model.orderList(flag);
	}

	/**
	 * Requests the same order type again; the reply rebuilds the list.
	 */
	public void onPayCanceled() {
		model.orderList(flag);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jsonObject, ResponseInfo responseInfo) {
		// Both lists are cleared first, so a reply without data or orders shows 没有订单 instead of
		// stale rows.
		orders.clear();
		rows.clear();
		JSONObject data = jsonObject.optJSONObject("data");
		JSONArray list = data == null ? null : data.optJSONArray("orders");
		for (int i = 0; list != null && i < list.length(); i++) {
			ORDER_INFO o = ORDER_INFO.fromJson(list.optJSONObject(i));
			orders.add(o);
			// e.g. order_sn 2001, subject Toy and amount 9.90 give "2001  Toy  ¥9.90".
			rows.add(o.order_sn + "  " + o.subject + "  ¥" + o.order_amount);
		}
		// The adapter wraps rows itself, so it must be told the list changed.
		adapter.notifyDataSetChanged();
		emptyText.setText(orders.isEmpty() ? "没有订单" : "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (payHelper != null) {
			orderInfo = orders.get(position);
			pay();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
