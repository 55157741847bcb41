/*
 * Describes one dialogue entry for an actor: ids, the last update time, a count of new messages,
 * and three nested ActorBean objects for the last message, the target actor and the owner actor.
 * parse hands non-empty text to Gson, which builds the whole tree, nested beans included, in one
 * pass. Null or empty text yields null.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class ActorDialogueBean implements Serializable,ParsableBean{
	
	private int       actor_dialogue_id;
	private int       dialogue_id;
	private float     last_updated_time;
	private int       new_message_count;
	/**
	 * The last message is typed as ActorBean, so Gson fills only the keys ActorBean declares from
	 * whatever object sits under last_message and drops any other keys.
	 */
	private ActorBean last_message;
	private ActorBean target_actor;
	private ActorBean owner_actor;
	
	
	public int getActor_dialogue_id() {
		return actor_dialogue_id;
	}
	public int getDialogue_id() {
		return dialogue_id;
	}

	public ActorBean getLast_message() {
		return last_message;
	}
	public float getLast_updated_time() {
		return last_updated_time;
	}
	
	public int getNew_message_count() {
		return new_message_count;
	}
	public ActorBean getOwner_actor() {
		return owner_actor;
	}
	public ActorBean getTarget_actor() {
		return target_actor;
	}

	@Override
	public ParsableBean parse(String jsonText) {
		if(!TextUtils.isEmpty(jsonText)){
			return new GsonBuilder().create().fromJson(jsonText, ActorDialogueBean.class);
		}
		return null;
	}
	public void setActor_dialogue_id(int actor_dialogue_id) {
		this.actor_dialogue_id = actor_dialogue_id;
	}
	public void setDialogue_id(int dialogue_id) {
		this.dialogue_id = dialogue_id;
	}

	public void setLast_message(ActorBean last_message) {
		this.last_message = last_message;
	}
	public void setLast_updated_time(float last_updated_time) {
		this.last_updated_time = last_updated_time;
	}

	public void setNew_message_count(int new_message_count) {
		this.new_message_count = new_message_count;
	}
	public void setOwner_actor(ActorBean owner_actor) {
		this.owner_actor = owner_actor;
	}
	public void setTarget_actor(ActorBean target_actor) {
		this.target_actor = target_actor;
	}
	
	
	

}
