/*
 * Gson-backed IJsonParser for a response that wraps one PushMsgRP.
 */
package com.talrito.app.kid.json;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.kid.beans.PushMsgRP;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class GetPushMsgRP implements Serializable, IJsonParser {

	private static final long serialVersionUID = -1266323847611275440L;

	private PushMsgRP pushMsgRP;

	public PushMsgRP getPushMsgRP() {
		return pushMsgRP;
	}

	public void setPushMsgRP(PushMsgRP pushMsgRP) {
		this.pushMsgRP = pushMsgRP;
	}

	@Override
	public IJsonParser parse(String jsonString) throws Exception {
		Log.e("pushlog", "------GetPushMsgRP-----json:" + jsonString);
		if (jsonString != null) {
			GsonBuilder gb = new GsonBuilder();
			Gson g = gb.create();
			return g.fromJson(jsonString, GetPushMsgRP.class);
		} else {
			return null;
		}
	}
}
