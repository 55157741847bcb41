/*
 * Payment option read from and written to JSON under the same five keys. That round trip is how a
 * chosen option travels between screens as an Intent string.
 */
package com.talrito.app.kid.ecmobile.models.protocols;

import org.json.JSONException;
import org.json.JSONObject;

/** 商城的支付方式 */
public class PAYMENT {
	public String pay_id;
	public String pay_code;
	public String pay_name;
	public String pay_fee;
	public int is_cod;

	public static PAYMENT fromJson(JSONObject json) {
		PAYMENT p = new PAYMENT();
		p.pay_id = json.optString("pay_id");
		p.pay_code = json.optString("pay_code");
		p.pay_name = json.optString("pay_name");
		p.pay_fee = json.optString("pay_fee");
		// A missing or non-numeric is_cod becomes 0.
		p.is_cod = json.optInt("is_cod");
		return p;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("pay_id", pay_id);
		o.put("pay_code", pay_code);
		o.put("pay_name", pay_name);
		o.put("pay_fee", pay_fee);
		o.put("is_cod", is_cod);
		return o;
	}
}
