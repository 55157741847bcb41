/*
 * Turns a JSON response into a topic count and a list of TopicBean objects through the IJsonParser
 * parse method. The topicVO object supplies both values. Its topicBean entry may hold either an
 * array or a single object, and Gson maps each element onto TopicBean.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 话题列表实体bean
 * 
 * 
 */
public class TopicVOList implements Serializable, IJsonParser {

	private static final long serialVersionUID = 5363838307087344346L;

	private String topicCount;
	ArrayList<TopicBean> list = new ArrayList<TopicBean>();

	public String getTopicCount() {
		return topicCount;
	}

	public void setTopicCount(String topicCount) {
		this.topicCount = topicCount;
	}

	public ArrayList<TopicBean> getList() {
		return list;
	}

	public void setList(ArrayList<TopicBean> list) {
		this.list = list;
	}

	@Override
	public IJsonParser parse(String arg0) throws Exception {

		JSONObject obj = new JSONObject(arg0);
		obj = obj.getJSONObject("topicVO");
		setTopicCount(obj.getString("topicCount"));

		String str = obj.getString("topicBean");

		// Beans are appended to the existing list rather than replacing it, so calling parse again
		// on the same instance adds to the earlier results. An array of two entries adds two
		// beans; a single object adds one.
		if (str.startsWith("[")) {
			JSONArray aa = new JSONArray(str);

			int leng = aa.length();

			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			for (int i = 0; i < leng; i++) {
				String item = aa.getString(i);
				TopicBean pg = gson.fromJson(item, TopicBean.class);

				list.add(pg);
			}
		} else {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			TopicBean pg = gson.fromJson(str, TopicBean.class);
			list.add(pg);

		}
		setList(list);
		return this;
	}

}
