/*
 * Bundles the result of a dialogue message query: the dialogue, actor data, a MessageBean, a
 * blocked flag and paging values. parse fills the whole tree in one Gson pass, so nested beans
 * such as DialogueBean come out populated without their own parse being called. Every field name
 * must match its JSON key.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class DialoguesMessageBean implements Serializable, ParsableBean {

	private Actor actor;
	private ActorDialogueBean actor_dialogue;
	private int current_actor_id;
	private DialogueBean dialogue;
	/**
	 * False unless the JSON carries is_blocked as true.
	 */
	private boolean is_blocked;
	private MessageBean messages;
	/**
	 * The cursors and total_number stay 0 when the JSON omits them, since Gson leaves missing int
	 * fields at their defaults.
	 */
	private int next_cursor;
	private int previous_cursor;
	private int total_number;

	public Actor getActor() {
		return actor;
	}

	public ActorDialogueBean getActor_dialogue() {
		return actor_dialogue;
	}

	public int getCurrent_actor_id() {
		return current_actor_id;
	}

	public DialogueBean getDialogue() {
		return dialogue;
	}

	public MessageBean getMessages() {
		return messages;
	}

	public int getNext_cursor() {
		return next_cursor;
	}

	public int getPrevious_cursor() {
		return previous_cursor;
	}

	public int getTotal_number() {
		return total_number;
	}

	public boolean isIs_blocked() {
		return is_blocked;
	}

	/**
	 * Returns null for null or empty text rather than calling Gson.
	 */
	@Override
	public ParsableBean parse(String json) {
		return !TextUtils.isEmpty(json) ? new GsonBuilder().create().fromJson(
				json, DialoguesMessageBean.class) : null;
	}

	public void setActor(Actor actor) {
		this.actor = actor;
	}

	public void setActor_dialogue(ActorDialogueBean actor_dialogue) {
		this.actor_dialogue = actor_dialogue;
	}

	public void setCurrent_actor_id(int current_actor_id) {
		this.current_actor_id = current_actor_id;
	}

	public void setDialogue(DialogueBean dialogue) {
		this.dialogue = dialogue;
	}

	public void setIs_blocked(boolean is_blocked) {
		this.is_blocked = is_blocked;
	}

	public void setMessages(MessageBean messages) {
		this.messages = messages;
	}

	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}

	public void setPrevious_cursor(int previous_cursor) {
		this.previous_cursor = previous_cursor;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}

}
