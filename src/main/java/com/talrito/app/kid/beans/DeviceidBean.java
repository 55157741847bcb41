/*
 * Carries a device id read from JSON, together with desc and error strings. parse returns a new
 * instance built by Gson, or null when given null. Field names must match the JSON keys exactly,
 * because Gson maps them by name.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class DeviceidBean implements Serializable, ParsableBean {
	private String desc;
	private String device_id;
	private String error;

	public String getDesc() {
		return desc;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getError() {
		return error;
	}

	@Override
	public ParsableBean parse(String json) {
		return json != null ? new GsonBuilder().create().fromJson(json,
				DeviceidBean.class) : null;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setError(String error) {
		this.error = error;
	}

}
