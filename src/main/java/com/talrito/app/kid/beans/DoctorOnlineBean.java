/*
 * Describes one campaign with a title, a description, start and end times, a status, and
 * visibility and delete flags. It also records the creating actor and the doctor, the doctor given
 * both as doctor_id and as a nested UserActorBean. DoctorOnlineListBean holds a page of these, and
 * Gson fills them, nested doctor included, when that page is parsed.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class DoctorOnlineBean implements Serializable, ParsableBean {

	private static final long serialVersionUID = 6858017989395180931L;

	private int campaign_id;
	private int create_actor_id;
	/**
	 * All times here are raw strings from the JSON; comparing or sorting them requires parsing
	 * them first.
	 */
	private String create_time;
	private String description;
	/**
	 * Gson writes this nested object directly from the doctor key, so parse fills it without a
	 * setter.
	 */
	private UserActorBean doctor;
	private int doctor_id;
	private String end_time;
	private boolean is_delete;
	private boolean is_show;
	private String start_time;
	/**
	 * A bare int code; this class defines no constants for it and accepts any value.
	 */
	private int status;
	private String title;

	public int getCampaign_id() {
		return campaign_id;
	}

	public int getCreate_actor_id() {
		return create_actor_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getDescription() {
		return description;
	}

	public UserActorBean getDoctor() {
		return doctor;
	}

	public int getDoctor_id() {
		return doctor_id;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public boolean isIs_delete() {
		return is_delete;
	}

	public boolean isIs_show() {
		return is_show;
	}

	@Override
	public ParsableBean parse(String json) {
		return json != null ? new GsonBuilder().create().fromJson(json,
				DoctorOnlineBean.class) : null;
	}

	public void setCampaign_id(int campaign_id) {
		this.campaign_id = campaign_id;
	}

	public void setCreate_actor_id(int create_actor_id) {
		this.create_actor_id = create_actor_id;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDoctor_id(int doctor_id) {
		this.doctor_id = doctor_id;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setIs_delete(boolean is_delete) {
		this.is_delete = is_delete;
	}

	public void setIs_show(boolean is_show) {
		this.is_show = is_show;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
