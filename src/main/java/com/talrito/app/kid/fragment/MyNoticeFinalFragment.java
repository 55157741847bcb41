/*
 * Notification reply thread built on ChatMessageFinalFragment: it reads a MineNotifyVO from the
 * "minenotifyvo" argument, reports itself as a notice rather than a letter, and supplies the URLs
 * and JSON bodies for sending and listing replies.
 */
package com.talrito.app.kid.fragment;

import com.talrito.app.kid.beans.MineNotifyVO;

public class MyNoticeFinalFragment extends ChatMessageFinalFragment{
 
	
	@Override
	public void getBundleData() {
		reciver = (MineNotifyVO) getArguments().getSerializable("minenotifyvo");
	}

	@Override
	public boolean isNotice() {
		
		return true;
	}

	@Override
	public boolean isLetter() {
		return false;
	}

	@Override
	protected void sendMessageForTypeDataAndUrl(String notifyId,
			String content) {
		sendMoudleUrl = "/rest2/notifi/sendNotifyReply";
		// notifyId goes in unquoted, as a JSON number; the content is escaped.
		sendData = "{\"sendNotifyReplyVO\":{\"notifyId\":" + notifyId
				+ ",\"contents\":\"" + escapeJson(content) + "\"}}";
		
	}

	/** Escapes user text so it stays a valid JSON string value. */
	private static String escapeJson(String text) {
		if (text == null) {
			return null;
		}
		// Backslashes are escaped first so the added ones aren't doubled, e.g. say "hi" becomes
		// say \"hi\".
		return text.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	
	@Override
	protected void getRequestMessageListDataAndUrl(String relatedUserId,
			String count, String queryDirection, String emailId) {
		requestMessageListUrl = "/rest2/notifi/notifyReply";

		// relatedUserId is sent as notifyId and emailId as notifyReplyId; only queryDirection is
		// quoted.
		requestMessageListData = "{\"notifyReplyVO\":{\"count\":" + count
				+ ",\"notifyId\":" + relatedUserId + ",\"notifyReplyId\":"
				+ emailId + ",\"appType\":\"1\",\"queryDirection\":"
				+ "\"" + queryDirection + "\"}}";
		
	}

	
}
