/*
 * Describes one group: id, name, type, description, notice, icon metadata, creator, counts and
 * flags, plus its latest topics and two option lists. Only getters exist, so values arrive solely
 * through parse, which binds the JSON text to a new Listinfobean with Gson and returns null for
 * null input. Field names must match the JSON keys exactly, since the GsonBuilder sets no naming
 * policy.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class Listinfobean implements Serializable ,ParsableBean {
	private static final long serialVersionUID = -4789121194392221101L;

	
	/**
	 * Nested objects are bound to UserActorBean and, for icon_file_meta, FileMetas.
	 */
	private UserActorBean created_actor;
	private String created_time;
	private String description;
	private int display_order;
	private int group_id;
	private String group_name;
	private int group_type;
	private FileMetas icon_file_meta;
	/**
	 * Missing flags default to false and missing counts to 0.
	 */
	private boolean is_member;
	private boolean is_registration;
	/**
	 * List fields stay null when their keys are absent, so callers must check before iterating.
	 */
	private ArrayList<TopicBean> latest_topics;
	private int member_count;
	private int new_topics_count;
	private String notice;
	private ArrayList<OptionsBean> post_options;
	private int state;
	private int topic_count;
	private ArrayList<OptionsBean> topic_options;
	
	
	
	
	public UserActorBean getCreated_actor() {
		return created_actor;
	}
	public String getCreated_time() {
		return created_time;
	}
	public String getDescription() {
		return description;
	}
	public int getDisplay_order() {
		return display_order;
	}
	public int getGroup_id() {
		return group_id;
	}
	public String getGroup_name() {
		return group_name;
	}
	public int getGroup_type() {
		return group_type;
	}
	public FileMetas getIcon_file_meta() {
		return icon_file_meta;
	}
	/**
	 * Returns the live list, so edits by callers change this bean.
	 */
	public ArrayList<TopicBean> getLatest_topics() {
		return latest_topics;
	}
	public int getMember_count() {
		return member_count;
	}
	public int getNew_topics_count() {
		return new_topics_count;
	}
	public String getNotice() {
		return notice;
	}
	public ArrayList<OptionsBean> getPost_options() {
		return post_options;
	}
	public int getState() {
		return state;
	}
	public int getTopic_count() {
		return topic_count;
	}
	public ArrayList<OptionsBean> getTopic_options() {
		return topic_options;
	}
	public boolean isIs_member() {
		return is_member;
	}
	public boolean isIs_registration() {
		return is_registration;
	}           
            @Override  
    public ParsableBean parse(String jsondata) {
    	Listinfobean loginBean = null;
    	if(jsondata != null){
			Gson gson = new GsonBuilder().create();
			loginBean = gson.fromJson((String) jsondata, Listinfobean.class);
    	}
        return loginBean;
    }
	

	

}
