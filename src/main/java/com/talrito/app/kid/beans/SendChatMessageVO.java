/*
 * Reads the server's answer after sending a reply or a chat message, choosing the shape by
 * substring. "sendNotifyReplyVO" is checked first and yields a new instance wrapping a
 * NotifyReplyData. Otherwise "sendChatMessageVO" is mapped by Gson straight onto a new
 * SendChatMessageVO. parse returns that new object rather than this. It returns null for a null or
 * "[]" response, or when neither key appears.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONObject;

/**
 * 发送回复
 */
public class SendChatMessageVO implements Serializable,IJsonParser {
	

	private static final long serialVersionUID = -474350393986674516L;
	
	/**
	 * Public, and filled by Gson only in the chat-message branch.
	 */
	public String processResult;
    private NotifyReplyData notifyReplyData;
	
	
	public NotifyReplyData getNotifyReplyData() {
		return notifyReplyData;
	}

	public void setNotifyReplyData(NotifyReplyData notifyReplyData) {
		this.notifyReplyData = notifyReplyData;
	}

	public String getProcessResult() {
		return processResult;
	}

	public void setProcessResult(String processResult) {
		this.processResult = processResult;
	}
	@Override
	public IJsonParser parse(String json) throws Exception {
			SendChatMessageVO pg = null;
			if (json != null && !json.equals("[]")) {
				GsonBuilder b = new GsonBuilder();
				Gson gson = b.create();
				if(json.contains("sendNotifyReplyVO")){					
					String str = new JSONObject(json).getString("sendNotifyReplyVO");
					NotifyReplyData data =gson.fromJson(str,NotifyReplyData.class);
					pg = new SendChatMessageVO();
					pg.setNotifyReplyData(data);
				}else if(json.contains("sendChatMessageVO")){
					String str = new JSONObject(json).getString("sendChatMessageVO");
					pg = gson.fromJson(str,SendChatMessageVO.class);
				}
				
			}
			return pg;
	}

}
