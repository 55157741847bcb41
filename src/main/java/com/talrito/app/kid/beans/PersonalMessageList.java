/*
 * Turns a JSON array of "personalMessageVO" wrappers into PersonalMessage objects, separating each
 * message's bracketed prefix from its visible text. After parse the caller checks three things:
 * the list, isNullData for an exact "[]" response, and isParseError when an entry reports
 * processResult "-1".
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalMessageList implements Serializable, IJsonParser {

	private static final long serialVersionUID = -5256258391853825048L;
	private ArrayList<PersonalMessage> list;
	private boolean isNullData = false;
	private boolean isParseError = false;

	public boolean isParseError() {
		return isParseError;
	}

	public void setParseError(boolean isParseError) {
		this.isParseError = isParseError;
	}

	public boolean isNullData() {
		return isNullData;
	}

	public void setNullData(boolean isNullData) {
		this.isNullData = isNullData;
	}

	public ArrayList<PersonalMessage> getList() {
		return list;
	}

	public void setList(ArrayList<PersonalMessage> list) {
		this.list = list;
	}

	@Override
	public IJsonParser parse(String json) throws Exception {
		if (json == null || !json.equals("[]")) {

			list = new ArrayList<PersonalMessage>();
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			JSONArray array = new JSONArray(json);
			for (int index = 0; index < array.length(); index++) {
				JSONObject obj = array.getJSONObject(index);
				JSONObject obj_personal = obj
						.getJSONObject("personalMessageVO");
				if (obj_personal.has("processResult")) {
					String processResult = obj_personal
							.getString("processResult");
					// Any failing entry throws away the whole list, including entries parsed
					// before it.
					if (processResult.equals("-1")) {
						list = null;
						this.setParseError(true);
						return this;
					}
				}
				String notify = obj.getString("personalMessageVO");
				PersonalMessage vo = gson
						.fromJson(notify, PersonalMessage.class);
				// 解析
				String content = vo.getNewContents();
				// Runs before the add, so every stored message already has its text split.
				parseContent(content, gson, vo);
				list.add(vo);
			}
			return this;
		} else {
			// An exact "[]" leaves list as it was and only sets the flag.
			this.isNullData = true;
			return this;
		}

	}

	/**
	 * For example, "[t]hi" gives newContentsForTools "[t]" and newContents "hi", and "[a]b]c"
	 * gives "[a]" and "b]c". "[t]" gives "[t]" and an empty string, because a positive limit keeps
	 * the trailing empty piece.
	 */
	private void parseContent(String content, Gson gson, PersonalMessage vo) {
		if (content != null && content.contains("[") && content.contains("]")) {
			// split at the first ']' only; concat puts it back on the tool part.
			String[] contents = content.split("]", 2);
			String firstContent = contents[0].concat("]");
			String secondContent = contents[1];
			vo.setNewContentsForTools(firstContent);
			vo.setNewContents(secondContent);
		} else {
			// Without both brackets the text stays as is, and newContentsForTools keeps whatever
			// Gson set.
			vo.setNewContents(content);
		}
	}
}
