/*
 * Identifies a chat dialogue by its id and the ids of the actors in it, parsed from JSON with
 * Gson.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.List;

import net.common.data.bean.ParsableBean;

/**
 * 聊天session
 */
public class DialogueBean implements Serializable, ParsableBean {

	private static final long serialVersionUID = 1L;
	private int dialogue_id;
	private List<Integer> actor_ids;

	public List<Integer> getActor_ids() {
		return actor_ids;
	}

	public int getDialogue_id() {
		return dialogue_id;
	}

	/**
	 * Both null and empty strings give null here, since TextUtils.isEmpty covers both; any other
	 * text goes to Gson.
	 */
	@Override
	public ParsableBean parse(String json) {
		return !TextUtils.isEmpty(json) ? new GsonBuilder().create().fromJson(
				json, DialogueBean.class) : null;
	}

	public void setActor_ids(List<Integer> actor_ids) {
		this.actor_ids = actor_ids;
	}

	public void setDialogue_id(int dialogue_id) {
		this.dialogue_id = dialogue_id;
	}

}
