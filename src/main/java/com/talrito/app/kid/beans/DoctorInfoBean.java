/*
 * Wraps a single doctor's UserActorBean, so a JSON object with a doctor key parses in one Gson
 * call; parse gives null on null input.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

/**
 * 医生信息
 */
public class DoctorInfoBean implements Serializable, ParsableBean {
	private static final long serialVersionUID = 1L;
	private UserActorBean doctor;

	public UserActorBean getDoctor() {
		return doctor;
	}

	@Override
	public ParsableBean parse(String json) {
		return json != null ? new GsonBuilder().create().fromJson(json,
				DoctorInfoBean.class) : null;
	}

	public void setDoctor(UserActorBean doctor) {
		this.doctor = doctor;
	}

}
