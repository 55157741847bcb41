/*
 * Shipping option read from and written to JSON under the same four keys. The checkout screen
 * passes a choice as the toJson string and rebuilds it with fromJson.
 */
package com.talrito.app.kid.ecmobile.models.protocols;

import org.json.JSONException;
import org.json.JSONObject;

/** 商城的配送方式 */
public class SHIPPING {
	public String shipping_id;
	public String shipping_name;
	public String shipping_fee;
	public String format_shipping_fee;

	public static SHIPPING fromJson(JSONObject json) {
		SHIPPING s = new SHIPPING();
		s.shipping_id = json.optString("shipping_id");
		s.shipping_name = json.optString("shipping_name");
		s.shipping_fee = json.optString("shipping_fee");
		// The checkout screen shows this formatted fee next to the name; shipping_fee is kept
		// unformatted.
		s.format_shipping_fee = json.optString("format_shipping_fee");
		return s;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("shipping_id", shipping_id);
		o.put("shipping_name", shipping_name);
		o.put("shipping_fee", shipping_fee);
		o.put("format_shipping_fee", format_shipping_fee);
		return o;
	}
}
