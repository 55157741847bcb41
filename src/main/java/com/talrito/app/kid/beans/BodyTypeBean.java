/*
 * Holds one body measurement record for a baby, read from JSON through parse or filled through its
 * setters. The type code picks which measurement value holds, and the three public constants name
 * those codes. Gson fills the fields by their exact names, so each snake_case field must keep the
 * spelling of its JSON key.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class BodyTypeBean implements Serializable, ParsableBean {
	private static final long serialVersionUID = 503618356148219070L;
	/**
	 * ID
	 */
	private int id;
	/**
	 * Baby ID
	 */
	private long actor_id;
	/**
	 * 类型 type: 1 – 身高（cm） 2 – 体重（kg） 3 – 头围（cm）
	 */
	private int type;
	/**
	 * 值 如：0.58
	 */
	private float value;
	/**
	 * 测量时间 如：1431827812.0792
	 */
	private float record_time;
	/**
	 * 创建时间
	 */
	private float create_time;
	/**
	 * Named codes for type; nothing here checks that a parsed or set type is one of them.
	 */
	public final static int TYPE_HEIGHT = 1;
	public final static int TYPE_WEIGHT = 2;
	public final static int TYPE_HEAD = 3;

	public BodyTypeBean() {

	}

	public long getActor_id() {
		return actor_id;
	}

	public float getCreate_time() {
		return create_time;
	}

	public int getId() {
		return id;
	}

	public float getRecord_time() {
		return record_time;
	}

	public int getType() {
		return type;
	}

	public float getValue() {
		return value;
	}

	/**
	 * Returns a new bean built by Gson and leaves this one unchanged; null input gives null.
	 */
	@Override
	public ParsableBean parse(String json) {
		return json != null ? new GsonBuilder().create().fromJson(json, BodyTypeBean.class) : null;
	}

	public void setActor_id(long actor_id) {
		this.actor_id = actor_id;
	}

	public void setCreate_time(float create_time) {
		this.create_time = create_time;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRecord_time(float record_time) {
		this.record_time = record_time;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValue(float value) {
		this.value = value;
	}

}
