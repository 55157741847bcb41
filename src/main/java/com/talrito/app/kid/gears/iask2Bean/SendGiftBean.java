/*
 * Turns the JSON reply to a send-gift request into a result code, a message and a gift dictionary
 * object. parse logs the raw string at debug level, then has Gson build a new SendGiftBean by
 * field name and returns it, leaving the receiver untouched.
 */
package com.talrito.app.kid.gears.iask2Bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.base.QLog;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

//送礼结果
public class SendGiftBean implements Serializable, IJsonParser{

	private static final long serialVersionUID = 8519110081551513036L;

	/**
	 * Defaults to 0, so a reply with no result key parses with result 0.
	 */
	private int result = 0;


	private String resultMsg;
	private GiftDics giftDics;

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

	public GiftDics getGiftDics() {
		return giftDics;
	}

	public void setGiftDics(GiftDics giftDics) {
		this.giftDics = giftDics;
	}

	@Override
	public IJsonParser parse(String str) throws Exception {

		SendGiftBean json = null;

		// Null input skips both the log call and parsing, and returns null.
		if (str != null) {
			QLog.debug("SendGiftBean",  str);
			GsonBuilder sb = new GsonBuilder();
			Gson gson = sb.create();
			json = gson.fromJson(str, SendGiftBean.class);
		}
		return json;
	}
}
