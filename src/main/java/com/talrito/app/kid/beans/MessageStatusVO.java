/*
 * Carries three message counts. parse reads them from JSON whether or not there is a
 * messageStatusVO wrapper, and realEquals lets BaseData code compare two results by those counts
 * alone.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONObject;

/**
 * 消息状态（未读数）：{"messageStatusVO":{"msgTotalNum":n,"unreadNotifyNum":n,"unreadPersonalMsgNum":n}}
 */
public class MessageStatusVO extends BaseData implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1L;

	private int msgTotalNum;
	private int unreadNotifyNum;
	private int unreadPersonalMsgNum;

	public int getMsgTotalNum() {
		return msgTotalNum;
	}

	public void setMsgTotalNum(int msgTotalNum) {
		this.msgTotalNum = msgTotalNum;
	}

	public int getUnreadNotifyNum() {
		return unreadNotifyNum;
	}

	public void setUnreadNotifyNum(int unreadNotifyNum) {
		this.unreadNotifyNum = unreadNotifyNum;
	}

	public int getUnreadPersonalMsgNum() {
		return unreadPersonalMsgNum;
	}

	public void setUnreadPersonalMsgNum(int unreadPersonalMsgNum) {
		this.unreadPersonalMsgNum = unreadPersonalMsgNum;
	}

	@Override
	public boolean realEquals(BaseData other) {
		// Any other BaseData type is never equal, and neither is null, since instanceof is false
		// for null.
		if (!(other instanceof MessageStatusVO)) {
			return false;
		}
		MessageStatusVO vo = (MessageStatusVO) other;
		return msgTotalNum == vo.msgTotalNum && unreadNotifyNum == vo.unreadNotifyNum
				&& unreadPersonalMsgNum == vo.unreadPersonalMsgNum;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		JSONObject obj = new JSONObject(json);
		// Accepts both the wrapped form and the bare inner object. optInt gives 0 for a missing or
		// non-numeric key, so an absent count reads as 0 instead of failing.
		JSONObject vo = obj.has("messageStatusVO") ? obj.getJSONObject("messageStatusVO") : obj;
		// Builds a new object and leaves the one parse was called on unchanged.
		MessageStatusVO result = new MessageStatusVO();
		result.msgTotalNum = vo.optInt("msgTotalNum");
		result.unreadNotifyNum = vo.optInt("unreadNotifyNum");
		result.unreadPersonalMsgNum = vo.optInt("unreadPersonalMsgNum");
		return result;
	}
}
