/*
 * Checkout screen. On create it requests the checkout info; the reply fills the goods text and
 * keeps the whole data object as checkInfo. The payment and shipping taps open pickers with that
 * string, but only after it has arrived. Each picker returns its choice as JSON, which
 * onActivityResult parses into payment or shipping. Submit needs both and posts their ids. The
 * order reply goes into orderInfo; pay code "alipay" then calls the inherited pay(), while any
 * other code returns RESULT_OK with order_id and finishes. Both requests share one model and are
 * split by url.
 */
package com.talrito.app.kid.ecmobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.ecmobile.comms.http.core.ResponseInfo;
import com.talrito.app.kid.ecmobile.models.ProtocolConst;
import com.talrito.app.kid.ecmobile.models.ShoppingCartModel;
import com.talrito.app.kid.ecmobile.models.protocols.ORDER_INFO;
import com.talrito.app.kid.ecmobile.models.protocols.PAYMENT;
import com.talrito.app.kid.ecmobile.models.protocols.SHIPPING;
import com.talrito.app.kid.ecmobile.models.protocols.STATUS;
import com.talrito.app.kid.ecmobile.network.ResponseListener;
import com.talrito.app.kid.ecmobile.views.MessageToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算页：购物车商品与合计，选支付方式（C2_PaymentActivity）和配送方式（C3_DistributionActivity），
 * 提交订单；支付宝支付的订单接着付款，结果（pay_status）交回购物车。
 */
public class EC_C1_CheckOutActivity extends AlixPayActivity implements ResponseListener, View.OnClickListener {

	/**
	 * Request codes that onActivityResult uses to tell which picker answered.
	 */
	static final int REQUEST_PAYMENT = 1;
	static final int REQUEST_SHIPPING = 2;

	private ShoppingCartModel model;
	/** 结算信息（payment_list、shipping_list），交给选择页 */
	String checkInfo;
	/**
	 * Null until the matching picker returns; submit refuses to post while either is null.
	 */
	PAYMENT payment;
	SHIPPING shipping;
	TextView goodsView;
	TextView paymentView;
	TextView shippingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_c1_checkout);
		((TextView) findViewById(R.id.top_view_text)).setText("结算");
		goodsView = (TextView) findViewById(R.id.ec_checkout_goods);
		paymentView = (TextView) findViewById(R.id.ec_checkout_payment);
		shippingView = (TextView) findViewById(R.id.ec_checkout_shipping);
		findViewById(R.id.top_view_back).setOnClickListener(this);
		paymentView.setOnClickListener(this);
		shippingView.setOnClickListener(this);
		findViewById(R.id.ec_checkout_submit).setOnClickListener(this);
		model = new ShoppingCartModel(this);
		model.addResponseListener(this);
		model.checkOrder();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_view_back) {
			finish();
		} else if (id == R.id.ec_checkout_payment && checkInfo != null) {
			startActivityForResult(new Intent(this, C2_PaymentActivity.class).putExtra("payment", checkInfo), REQUEST_PAYMENT);
		} else if (id == R.id.ec_checkout_shipping && checkInfo != null) {
			startActivityForResult(new Intent(this, C3_DistributionActivity.class).putExtra("payment", checkInfo), REQUEST_SHIPPING);
		} else if (id == R.id.ec_checkout_submit) {
			// Payment is checked before shipping, so with neither chosen only the payment message
			// shows.
			if (payment == null) {
				toast("请选择支付方式");
			} else if (shipping == null) {
				toast("请选择配送方式");
			} else {
				model.flowDone(payment.pay_id, shipping.shipping_id);
			}
		}
	}

	private void toast(String text) {
		MessageToast message = new MessageToast(this, text);
		message.setGravity(Gravity.CENTER, 0, 0);
		message.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or one without data keeps the earlier choice.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			if (requestCode == REQUEST_PAYMENT) {
				// The extra is the string built by PAYMENT.toJson. If it cannot be parsed, the
				// error is only logged and the earlier choice stays.
				payment = PAYMENT.fromJson(new JSONObject(data.getStringExtra("payment")));
				paymentView.setText(payment.pay_name);
			} else if (requestCode == REQUEST_SHIPPING) {
				shipping = SHIPPING.fromJson(new JSONObject(data.getStringExtra("shipping")));
				// Name and formatted fee joined by a space, e.g. Express and ¥10.00 show as
				// "Express ¥10.00".
				shippingView.setText(shipping.shipping_name + " " + shipping.format_shipping_fee);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jsonObject, ResponseInfo responseInfo) {
		STATUS status = STATUS.fromJson(jsonObject.optJSONObject("status"));
		JSONObject data = jsonObject.optJSONObject("data");
		// For either request, a failed status or a missing data object only shows the server's
		// error text.
		if (status.succeed != 1 || data == null) {
			toast(status.error_desc);
		} else if (url.equals(ProtocolConst.CHECKORDER)) {
			// Kept as text so it can be passed on as an Intent extra.
			checkInfo = data.toString();
			StringBuilder goods = new StringBuilder();
			JSONArray list = data.optJSONArray("goods_list");
			// With no goods_list, only the total line shows.
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject g = list.optJSONObject(i);
				// e.g. goods_name Pen with goods_number 2 gives the line "Pen × 2".
				goods.append(g.optString("goods_name")).append(" × ").append(g.optInt("goods_number")).append('\n');
			}
			// total_price is shown as sent, e.g. 35.00 gives 合计 ¥35.00.
			goods.append("合计 ¥").append(data.optString("total_price"));
			goodsView.setText(goods);
		} else if (url.equals(ProtocolConst.FLOWDONE)) {
			// Stored in the inherited orderInfo before pay() runs, since pay() takes no argument.
			orderInfo = ORDER_INFO.fromJson(data.optJSONObject("order_info"));
			// payment is non-null here because submit only posts once a payment was chosen.
			if ("alipay".equals(payment.pay_code)) {
				pay();
			} else {
				toast("订单已提交");
				// The new order's id goes back to the caller together with RESULT_OK.
				setResult(RESULT_OK, new Intent().putExtra("order_id", orderInfo.order_id));
				finish();
			}
		}
	}
}
