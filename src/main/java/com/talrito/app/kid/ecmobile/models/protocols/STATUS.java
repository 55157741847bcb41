/*
 * Reads the status block of a shop reply. A null block yields succeed 0, error_code 0 and
 * error_desc null, which callers treat as failure.
 */
package com.talrito.app.kid.ecmobile.models.protocols;

import org.json.JSONObject;

/** 商城回复的状态 {"succeed":1|0,"error_code","error_desc"} */
public class STATUS {
	public int succeed;
	public int error_code;
	public String error_desc;

	public static STATUS fromJson(JSONObject json) {
		STATUS s = new STATUS();
		if (json != null) {
			s.succeed = json.optInt("succeed");
			s.error_code = json.optInt("error_code");
			s.error_desc = json.optString("error_desc");
		}
		return s;
	}
}
