/*
 * Holds one order as plain strings read with optString, so a missing key gives an empty string,
 * not an error.
 */
package com.talrito.app.kid.ecmobile.models.protocols;

import org.json.JSONObject;

/** 待支付的订单：订单号、标题、说明、应付金额 */
public class ORDER_INFO {
	public String order_id;
	public String order_sn;
	public String subject;
	public String desc;
	public String order_amount;

	/**
	 * json must not be null; every key inside it is optional.
	 */
	public static ORDER_INFO fromJson(JSONObject json) {
		ORDER_INFO o = new ORDER_INFO();
		o.order_id = json.optString("order_id");
		o.order_sn = json.optString("order_sn");
		o.subject = json.optString("subject");
		o.desc = json.optString("desc");
		o.order_amount = json.optString("order_amount");
		return o;
	}
}
