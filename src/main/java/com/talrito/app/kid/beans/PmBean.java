/*
 * Holds one private message in a dialogue: ids for the message, the dialogue and the sender's
 * dialogue, the text, a creation time string, the sending actor, and any attached file metadata
 * with its attachment type. parse fills it from JSON through Gson, and the setters let callers
 * build or adjust a message locally.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

/**
 * 私信列表项
 * 
 */
public class PmBean implements Serializable, ParsableBean {

	private static final long serialVersionUID = 544972304878007626L;

	private int actor_dialogue_id;//	    发出私信方actor在其会话中的数字ID
	/**
	 * Null when the JSON omits the key. The getter and setter pass the list itself, so edits made
	 * by either side show in the bean.
	 */
	private ArrayList<FileMetas> attachment_files;//	    该消息携带的文件信息
	private int attachment_type;//	    该消息携带的附件类型
	private String content;//	    消息正文          
	private UserActorBean from_actor;//	    来自actor信息
	private String created_time;//	    消息创建时间
	private int message_id;//	    语聊消息的ID   
	private int dialogue_id;//	    语聊会话的数字ID
	
	public int getActor_dialogue_id() {
		return actor_dialogue_id;
	}
	public ArrayList<FileMetas> getAttachment_files()
	{
		return attachment_files;
	}
	public int getAttachment_type() {
		return attachment_type;
	}
	public String getContent() {
		return content;
	}

	public String getCreated_time() {
		return created_time;
	}
	public int getDialogue_id() {
		return dialogue_id;
	}
	public UserActorBean getFrom_actor() {
		return from_actor;
	}
	public int getMessage_id() {
		return message_id;
	}


	@Override
	public ParsableBean parse(String body) {
		PmBean pm = null;
		if (body != null) {
			pm = new GsonBuilder().create().fromJson(body, PmBean.class);
		}
		return pm;
	}

	public void setActor_dialogue_id(int actor_dialogue_id) {
		this.actor_dialogue_id = actor_dialogue_id;
	}
	public void setAttachment_files(ArrayList<FileMetas> attachment_files)
	{
		this.attachment_files = attachment_files;
	}

	public void setAttachment_type(int attachment_type) {
		this.attachment_type = attachment_type;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	public void setDialogue_id(int dialogue_id) {
		this.dialogue_id = dialogue_id;
	}
	public void setFrom_actor(UserActorBean from_actor) {
		this.from_actor = from_actor;
	}
	public void setMessage_id(int message_id) {
		this.message_id = message_id;
	}

}
