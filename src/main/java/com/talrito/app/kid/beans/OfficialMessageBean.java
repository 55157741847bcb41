/*
 * Holds one official message as read from JSON: its text, creation time as a string, the sending
 * actor, a message type id and its own id. Fields are filled only by parse through Gson, which
 * matches JSON keys to the field names, so renaming a field breaks the mapping.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

/**
 * 官方消息列表项
 * 
 */
public class OfficialMessageBean implements Serializable, ParsableBean {

	private static final long serialVersionUID = -2553489387863336525L;
	
	private String content;//            news title/content...        
	private String created_time;//	    消息创建时间
	private UserActorBean from_actor;//	    Actor Object          来自actor信息
	private int message_type_id;//	    通知消息的类型         
	private int official_id;//	    官方消息的ID  
	
	public String getContent() {
		return content;
	}
	public String getCreated_time() {
		return created_time;
	}

	public UserActorBean getFrom_actor() {
		return from_actor;
	}

	public int getMessage_type_id() {
		return message_type_id;
	}

	public int getOfficial_id() {
		return official_id;
	}

	@Override
	public ParsableBean parse(String body) {
		OfficialMessageBean msg = null;
		if (body != null) {
			msg = new GsonBuilder().create().fromJson(body, OfficialMessageBean.class);
		}
		return msg;
	}



}
