/*
 * Each method issues a single GET or POST to one fixed shop endpoint through the base model.
 * Callers tell the replies apart by comparing the url handed back with these constants.
 */
package com.talrito.app.kid.ecmobile.models;

import android.content.Context;

/** 商城购物车与下单：homeCartList 取当前账号的购物车，checkOrder 取结算信息，flowDone 下单，orderList 取订单 */
public class ShoppingCartModel extends BaseModel {

	public ShoppingCartModel(Context context) {
		super(context);
	}

	public void homeCartList() {
		get(ProtocolConst.CARTLIST);
	}

	/** 首页的轮播图 */
	public void homeData() {
		get(ProtocolConst.HOMEDATA);
	}

	/** 结算：购物车商品、可选的支付方式与配送方式 */
	public void checkOrder() {
		get(ProtocolConst.CHECKORDER);
	}

	/** 以选定的支付、配送方式把购物车下成订单 */
	public void flowDone(String payId, String shippingId) {
		// The ids go into the form body as given, e.g. pay_id 3 and shipping_id 5 give
		// pay_id=3&shipping_id=5.
		post(ProtocolConst.FLOWDONE, "pay_id=" + payId + "&shipping_id=" + shippingId);
	}

	/** type 状态的订单，如 await_pay（待付款） */
	public void orderList(String type) {
		get(ProtocolConst.ORDERLIST + "&type=" + type);
	}
}
