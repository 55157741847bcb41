/*
 * Holds one answer post: its text, its poster, ids linking it to a topic, a parent and a source, a
 * display order, and attached images as FileMetas. DoctorAnswerInfoListBean carries a list of
 * these, and Gson fills each one, nested UserActorBean included, when that list is parsed. parse
 * can also build a single post from JSON.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class DoctorAnswerBean implements Serializable, ParsableBean {

	private static final long serialVersionUID = -1868385338168700365L;

	private int display_order;
	private ArrayList<FileMetas> file_metas;
	private boolean has_image;
	/**
	 * has_image and is_answer are taken from the JSON as given; nothing here keeps has_image in
	 * step with file_metas.
	 */
	private boolean is_answer;
	private String message;
	private int parent_id;
	private UserActorBean post_actor;
	private String post_actor_display_name;
	private int post_actor_id;
	private int post_id;
	/**
	 * Kept as the raw string from the JSON, with no parsing into a time value.
	 */
	private String post_time;
	private int source_id;
	private int topic_id;

	public int getDisplay_order() {
		return display_order;
	}

	/**
	 * Returns the list held in the bean, or null if the JSON had none; unlike DiaryBean there is
	 * no empty default.
	 */
	public ArrayList<FileMetas> getFile_metas() {
		return file_metas;
	}

	public String getMessage() {
		return message;
	}

	public int getParent_id() {
		return parent_id;
	}

	public UserActorBean getPost_actor() {
		return post_actor;
	}

	public String getPost_actor_display_name() {
		return post_actor_display_name;
	}

	public int getPost_actor_id() {
		return post_actor_id;
	}

	public int getPost_id() {
		return post_id;
	}

	public String getPost_time() {
		return post_time;
	}

	public int getSource_id() {
		return source_id;
	}

	public int getTopic_id() {
		return topic_id;
	}

	public boolean isHas_image() {
		return has_image;
	}

	public boolean isIs_answer() {
		return is_answer;
	}

	/**
	 * Checks only for null, so an empty string is passed on to Gson rather than stopped early as
	 * in the diary beans.
	 */
	@Override
	public ParsableBean parse(String json) {
		return json != null ? new GsonBuilder().create().fromJson(json,
				DoctorAnswerBean.class) : null;
	}

	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

	public void setFile_metas(ArrayList<FileMetas> file_metas) {
		this.file_metas = file_metas;
	}

	public void setHas_image(boolean has_image) {
		this.has_image = has_image;
	}

	public void setIs_answer(boolean is_answer) {
		this.is_answer = is_answer;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public void setPost_actor(UserActorBean post_actor) {
		this.post_actor = post_actor;
	}

	public void setPost_actor_display_name(String post_actor_display_name) {
		this.post_actor_display_name = post_actor_display_name;
	}

	public void setPost_actor_id(int post_actor_id) {
		this.post_actor_id = post_actor_id;
	}

	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}

	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

}
