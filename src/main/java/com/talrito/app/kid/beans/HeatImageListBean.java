/*
 * Builds a paged list of topics from a JSON response, walking it with org.json and converting each
 * element to a TopicBean with Gson. parse returns null only for null input; it marks the result
 * expired on error code 20007 and otherwise fills the topics, the previous and next cursors and
 * the total. getTopics creates the list on first use, which parse relies on when it adds elements.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.TopicBean;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeatImageListBean implements Serializable,ParsableBean{

	private static final long serialVersionUID = -584559126385346897L;
	/**
	 * Null until getTopics or setTopics assigns it.
	 */
	private ArrayList<TopicBean> topics=null;
	private int next_cursor=0;
	private int prev_cursor=0;
	private int total_number=0;
	private boolean isExpired=false;
	
	/**
	 * @return the next_cursor
	 */
	public int getNext_cursor() {
		return next_cursor;
	}
	/**
	 * @return the prev_cursor
	 */
	public int getPrev_cursor() {
		return prev_cursor;
	}
	/**
	 * @return the topics
	 */
	public ArrayList<TopicBean> getTopics() {
		if(topics==null){
			topics=new ArrayList<TopicBean>();
		}
		
		return topics;
	}
	/**
	 * @return the total_number
	 */
	public int getTotal_number() {
		return total_number;
	}
	
	 /**
	 * @return the isExpired
	 */
	public boolean isExpired() {
	    return isExpired;
	}
	
	@Override
    public ParsableBean parse(String json) throws JSONException {
		// Stays null only when json itself is null; every other input produces an instance.
		HeatImageListBean models=null;
		if(json != null){
			Gson gson = new GsonBuilder().create();
			models=new HeatImageListBean();
			// Exact text checks: "null", "{}" and "[]" return an empty instance with zero cursors.
			if(!"null".equals(json)&&!"{}".equals(json)&&!"[]".equals(json)){
				JSONObject jsonObject=new JSONObject(json);
				// Example: {"error":20007} returns at once with isExpired true and no topics.
				if(json.startsWith("{")&&json.endsWith("}")&&jsonObject.has("error")&&jsonObject.getInt("error") == 20007){
					models.setExpired(true);
					return models;
				}
				String temp=jsonObject.getString("list");
				// An empty or null list returns before the cursors are read, so they stay 0 even
				// if the response carries them.
				if("null".equals(temp)||temp.equals("[]")){
					return models;
				}
				JSONArray jsonArray=jsonObject.getJSONArray("list");
				if(jsonArray!=null&&jsonArray.length()>0){
					for(int i=0;i<jsonArray.length();i++){
						// Elements equal to "{}" are skipped, so the topic count can be smaller
						// than the array length.
						if(jsonArray.getString(i)!=null&&!jsonArray.getString(i).equals("{}")){
							models.getTopics().add(gson.fromJson(jsonArray.getString(i), TopicBean.class));
						}
						
					}
				}
				// The cursor key here is prev_cursor; getInt throws JSONException if it or the
				// others are missing, and that discards the partly built result.
				models.setPrev_cursor(jsonObject.getInt("prev_cursor"));
				models.setNext_cursor(jsonObject.getInt("next_cursor"));
				models.setTotal_number(jsonObject.getInt("total_number"));
			}
		}
		return models;
    }
	 /**
	 * @param isExpired the isExpired to set
	 */
	public void setExpired(boolean isExpired) {
	    this.isExpired = isExpired;
	}
	/**
	 * @param next_cursor the next_cursor to set
	 */
	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}
	/**
	 * @param prev_cursor the prev_cursor to set
	 */
	public void setPrev_cursor(int prev_cursor) {
		this.prev_cursor = prev_cursor;
	}
	/**
	 * @param topics the topics to set
	 */
	public void setTopics(ArrayList<TopicBean> topics) {
		this.topics = topics;
	}
	/**
	 * @param total_number the total_number to set
	 */
	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}
}
