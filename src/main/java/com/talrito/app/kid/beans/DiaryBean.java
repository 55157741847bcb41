/*
 * Describes one diary entry with its actor, times, share and delete flags, and attached files
 * given both as file_ids and as FileMetas objects. parse builds entries from JSON with Gson, and
 * getFile_metas returns a list even when the JSON had none. DiaryListBeanDay groups these entries
 * by date.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;
import java.util.ArrayList;

import net.common.data.bean.ParsableBean;

public class DiaryBean implements Serializable, ParsableBean {
	private String actor_display_name;
	private int actor_id;
	private float baby_birthday_time;
	private float created_time;
	private long diary_id;
	/**
	 * Left null when the JSON lacks the key; unlike file_metas it gets no empty default.
	 */
	private int[] file_ids;
	/**
	 * May be null after parsing or after setFile_metas(null); reading it through getFile_metas
	 * avoids that.
	 */
	private ArrayList<FileMetas> file_metas;
	private boolean is_delete;
	private boolean is_share;
	private float modified_time;
	private int type;

	public String getActor_display_name() {
		return actor_display_name;
	}

	public int getActor_id() {
		return actor_id;
	}

	public float getBaby_birthday_time() {
		return baby_birthday_time;
	}

	public float getCreated_time() {
		return created_time;
	}

	public long getDiary_id() {
		return diary_id;
	}

	public int[] getFile_ids() {
		return file_ids;
	}

	/**
	 * Creates and stores an empty list the first time it finds none, so callers can iterate or add
	 * without a null check; items added to the returned list stay in this bean.
	 */
	public ArrayList<FileMetas> getFile_metas() {
		if (file_metas == null) {
			file_metas = new ArrayList<FileMetas>();
		}
		return file_metas;
	}

	public float getModified_time() {
		return modified_time;
	}

	public int getType() {
		return type;
	}

	public boolean isIs_delete() {
		return is_delete;
	}

	public boolean isIs_share() {
		return is_share;
	}

	/**
	 * Null or empty text gives null; any other text goes to Gson.
	 */
	@Override
	public ParsableBean parse(String json) {
		return !TextUtils.isEmpty(json) ? new GsonBuilder().create().fromJson(
				json, DiaryBean.class) : null;
	}

	public void setActor_display_name(String actor_display_name) {
		this.actor_display_name = actor_display_name;
	}

	public void setActor_id(int actor_id) {
		this.actor_id = actor_id;
	}

	public void setBaby_birthday_time(float baby_birthday_time) {
		this.baby_birthday_time = baby_birthday_time;
	}

	public void setCreated_time(float created_time) {
		this.created_time = created_time;
	}

	public void setDiary_id(long diary_id) {
		this.diary_id = diary_id;
	}

	public void setFile_ids(int[] file_ids) {
		this.file_ids = file_ids;
	}

	public void setFile_metas(ArrayList<FileMetas> file_metas) {
		this.file_metas = file_metas;
	}

	public void setIs_delete(boolean is_delete) {
		this.is_delete = is_delete;
	}

	public void setIs_share(boolean is_share) {
		this.is_share = is_share;
	}

	public void setModified_time(float modified_time) {
		this.modified_time = modified_time;
	}

	public void setType(int type) {
		this.type = type;
	}

}
