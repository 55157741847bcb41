/*
 * Groups one notification with its replies and the server's processResult, as built by
 * NewEmailList from a "notifyReplyVO" response. That parse fills notifyData, notifyReplyDataList
 * and processResult. The string field notifyReplyData is set only through its own setter.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class NotifyReplyVO implements Serializable {
	
	private static final long serialVersionUID = -5693994432925022056L;
	private MineNotifyVO notifyData;
	/**
	 * Null when the response had no replies; otherwise it is a list, even when only a single reply
	 * object arrived.
	 */
	private ArrayList<NotifyReplyData> notifyReplyDataList;
	private String notifyReplyData;
	private String processResult;
	
	public void setNotifyReplyData(String notifyReplyData) {
		this.notifyReplyData = notifyReplyData;
	}
	public MineNotifyVO getNotifyData() {
		return notifyData;
	}
	public void setNotifyData(MineNotifyVO notifyData) {
		this.notifyData = notifyData;
	}
	public ArrayList<NotifyReplyData> getNotifyReplyDataList() {
		return notifyReplyDataList;
	}
	public void setNotifyReplyDataList(
			ArrayList<NotifyReplyData> notifyReplyDataList) {
		this.notifyReplyDataList = notifyReplyDataList;
	}

	public String getNotifyReplyData() {
		return notifyReplyData;
	}
	public String getProcessResult() {
		return processResult;
	}
	public void setProcessResult(String processResult) {
		this.processResult = processResult;
	}
	

}
