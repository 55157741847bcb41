/*
 * Holds one nursing record: an id, an actor_id, a type code and a numeric creation time, plus int
 * codes that callers compare against. A record is built either with the four-argument constructor
 * or by parse, which reads it from JSON with Gson. The setters let a caller change any field
 * afterwards.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class Nursing implements Serializable, ParsableBean {
	/**
	 * Each group of constants counts from 1, and the groups reuse the same numbers, so a value
	 * only has meaning next to the field it is compared with.
	 */
	public static final int NURSING_RECORD_TYPE_NAPPY = 1;
	public static final int NURSING_RECORD_TYPE_SLEEPING = 2;
	public static final int NURSING_RECORD_TYPE_FEEDING = 3;
	public static final int NURSING_RECORD_TYPE_BREAST_FEEDING = 4;
	public static final int FEED_TYPE_FORMULA = 1;
	public static final int FEED_TYPE_BREAST_FEED = 2;
	public static final int GROWTH_RECORD_TYPE_HEIGHT = 1;
	public static final int GROWTH_RECORD_TYPE_WEIGHT = 2;
	public static final int GROWTH_RECORD_TYPE_HEAD = 3;
	
	
	private static final long serialVersionUID = 1L;
	private long id;
	private long actor_id;
	private int nursing_type;
	private double create_time;

	public Nursing() {

	}

	public Nursing(long id, long actor_id, int nursing_type,
			double create_time) {
		super();
		this.id = id;
		this.actor_id = actor_id;
		this.nursing_type = nursing_type;
		this.create_time = create_time;
	}

	public long getActor_id() {
		return actor_id;
	}

	public double getCreate_time() {
		return create_time;
	}

	public long getId() {
		return id;
	}

	public int getNursing_type() {
		return nursing_type;
	}

	@Override
	public ParsableBean parse(String body) {
		Nursing nurse = null;
		if (body != null) {
			nurse = new GsonBuilder().create().fromJson(body, Nursing.class);
		}
		return nurse;
	}

	public void setActor_id(long actor_id) {
		this.actor_id = actor_id;
	}

	public void setCreate_time(double create_time) {
		this.create_time = create_time;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setNursing_type(int nursing_type) {
		this.nursing_type = nursing_type;
	}

}
