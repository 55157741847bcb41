/*
 * Turns a gift-opening response into a ReceGiftBean with Gson, reusing the fields inherited from
 * SendGiftBean.
 */
package com.talrito.app.kid.gears.iask2Bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.talrito.http.interfaces.IJsonParser;

//拆礼物结果：与送礼结果同一形状（result 为 0 时成功）
public class ReceGiftBean extends SendGiftBean {

	private static final long serialVersionUID = 1L;

	@Override
	public IJsonParser parse(String str) throws Exception {
		// Null input returns null before Gson is created.
		if (str == null) {
			return null;
		}
		Gson gson = new GsonBuilder().create();
		// The class literal makes Gson build this subtype.
		return gson.fromJson(str, ReceGiftBean.class);
	}
}
