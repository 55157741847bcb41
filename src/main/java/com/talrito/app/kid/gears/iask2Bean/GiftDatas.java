/*
 * Holds the gift-list reply and can also parse itself. parse hands the raw JSON to Gson, which
 * fills result, resultMsg and gifts by matching key names, and returns the new object.
 */
package com.talrito.app.kid.gears.iask2Bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.base.QLog;

import java.io.Serializable;
import java.util.List;

import net.talrito.http.interfaces.IJsonParser;

//可以赠送的礼物列表（result 为 1 时成功）
public class GiftDatas implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1L;

	private int result = 0;
	private String resultMsg;
	private List<GiftBean> gifts;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public List<GiftBean> getGifts() {
		return gifts;
	}

	public void setGifts(List<GiftBean> gifts) {
		this.gifts = gifts;
	}

	@Override
	public IJsonParser parse(String str) throws Exception {
		// A null string gives null, not an empty object. parse never changes this object, so
		// callers must use the instance it returns.
		GiftDatas json = null;
		if (str != null) {
			QLog.debug("GiftDatas", str);
			Gson gson = new GsonBuilder().create();
			// Malformed JSON makes Gson throw, and parse passes the exception on through its
			// throws clause.
			json = gson.fromJson(str, GiftDatas.class);
		}
		return json;
	}
}
