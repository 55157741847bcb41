/*
 * One dialogue in a message list: its ids, the last message as a PmBean, the last update time as
 * text, an unread count, and the owner and target actors. parse binds JSON to a new MessageBean
 * with Gson and returns null for null input; when MessageListBean is parsed, Gson fills these
 * objects in its list directly without calling parse.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class MessageBean  implements Serializable ,ParsableBean{

	private static final long serialVersionUID = -7308799519271492217L;

	/**
	 * Both ids default to 0 when their keys are absent.
	 */
	private int actor_dialogue_id;
	private int dialogue_id;
	private PmBean last_message; 
	/**
	 * Kept as the raw string from the JSON; no date parsing happens here.
	 */
	private String last_updated_time;
	/**
	 * Counted per dialogue, separate from the count kept in InboxBean.
	 */
	private int new_message_count;
	/**
	 * Both actors are UserActorBean and stay null when their keys are missing.
	 */
	private UserActorBean owner_actor;
	private UserActorBean target_actor;
	
	public int getActor_dialogue_id() {
		return actor_dialogue_id;
	}
	public int getDialogue_id() {
		return dialogue_id;
	}
	public PmBean getLast_message() {
		return last_message;
	}
	public String getLast_updated_time() {
		return last_updated_time;
	}
	public int getNew_message_count() {
		return new_message_count;
	}
	public UserActorBean getOwner_actor() {
		return owner_actor;
	}
	public UserActorBean getTarget_actor() {
		return target_actor;
	}
	
	 public ParsableBean parse(String jsondata) {
		 MessageBean messageBean = null;
	    	if(jsondata != null){
				Gson gson = new GsonBuilder().create();
				messageBean = gson.fromJson((String) jsondata, MessageBean.class);
	    	}
	        return messageBean;
	    }
	
	
	public void setActor_dialogue_id(int actor_dialogue_id) {
		this.actor_dialogue_id = actor_dialogue_id;
	}
	public void setDialogue_id(int dialogue_id) {
		this.dialogue_id = dialogue_id;
	}
	public void setLast_message(PmBean last_message) {
		this.last_message = last_message;
	}
	public void setLast_updated_time(String last_updated_time) {
		this.last_updated_time = last_updated_time;
	}
	public void setNew_message_count(int new_message_count) {
		this.new_message_count = new_message_count;
	}
	public void setOwner_actor(UserActorBean owner_actor) {
		this.owner_actor = owner_actor;
	}
	public void setTarget_actor(UserActorBean target_actor) {
		this.target_actor = target_actor;
	}
}
