/*
 * Gson-backed IJsonParser for a response that wraps one SetPushMsgRP, which holds a numeric result
 * and a message. parse builds a fresh instance from the JSON instead of filling the receiver.
 */
package com.talrito.app.kid.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class SetpushMsgType implements Serializable, IJsonParser {

	private static final long serialVersionUID = 6628223623836099483L;

	/**
	 * Non-static inner class, so each instance belongs to an enclosing SetpushMsgType; result is 0
	 * when the object is built through its constructor.
	 */
	public class SetPushMsgRP implements Serializable {
		private static final long serialVersionUID = -5989110875428066265L;
		private int result = 0;
		private String resultMsg;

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
	}

	private SetPushMsgRP pushMsgRP;

	public SetPushMsgRP getPushMsgRP() {
		return pushMsgRP;
	}

	public void setPushMsgRP(SetPushMsgRP pushMsgRP) {
		this.pushMsgRP = pushMsgRP;
	}

	/**
	 * Null input yields null. Otherwise Gson returns a new SetpushMsgType built from the JSON.
	 */
	@Override
	public IJsonParser parse(String jsonString) throws Exception {
		if (jsonString != null) {
			GsonBuilder gb = new GsonBuilder();
			Gson g = gb.create();
			return g.fromJson(jsonString, SetpushMsgType.class);
		} else {
			return null;
		}
	}

}
