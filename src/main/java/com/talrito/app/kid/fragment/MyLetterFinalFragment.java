/*
 * Sets up the chat screen for private letters. It takes the other party from the fragment
 * arguments, reports itself as a letter rather than a notice, and builds the JSON request bodies
 * for sending a message and for loading the history from the /rest2/pm endpoints.
 */
package com.talrito.app.kid.fragment;

import android.os.Bundle;

import com.talrito.app.kid.beans.PersonalMessage;
import com.talrito.app.kid.beans.UserVO;

/**
 * 私信界面点击私信列表某一个看到的界面
 */
public class MyLetterFinalFragment extends ChatMessageFinalFragment{
	@Override
	public void getBundleData() {
		Bundle bundle = getArguments();
		// The flag picks which argument key holds the other party. A missing flag reads as false,
		// so the PersonalMessage key is used.
		boolean is_letter_from_person = bundle.getBoolean("is_letter_from_person");
		
		//如果是从点击头像进来的
		if (is_letter_from_person) {
			reciver = (UserVO) bundle.get("char_with_user");
		}
		//从点击下方item进来的
		else{
			reciver = (PersonalMessage) bundle.getSerializable("personalMessage");
		}
	}
	
	@Override
	public boolean isNotice() {
		return false;
	}
	
	@Override
	public boolean isLetter() {
		return true;
	}

	@Override
	protected void sendMessageForTypeDataAndUrl(String recieveUserId,String content) {
		sendMoudleUrl ="/rest2/pm/sendChatMessage";
		// Only the content is escaped and quoted. The user id is inserted as it stands, without
		// quotes, so it ends up as a bare JSON value.
		sendData = "{\"sendChatMessageVO\":{\"recieveUserId\":" + recieveUserId +",\"content\":\""+ escapeJson(content) +"\",\"appType\":\"1\"}}";
	}

	@Override
	protected void getRequestMessageListDataAndUrl(String relatedUserId,
			String count, String queryDirection,String emailId) {
		requestMessageListUrl ="/rest2/pm/chatMessage";
		// All four values go in as they stand and without quotes. emailId is sent under the key
		// mid.
		requestMessageListData = "{\"chatMessageVO\":{\"relatedUserId\":" + relatedUserId +
				",\"count\":"+ count +
				",\"queryDirection\":"+ queryDirection +
				",\"mid\":"+ emailId +
				",\"appType\":\"1\"}}";
	}
	
	//转义用户输入，使其可以安全地放入JSON字符串中
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are replaced first so the ones added by the later replacements are not
		// doubled again. For example, a"b becomes a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}
	
}
