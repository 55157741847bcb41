/*
 * Describes one breast feeding entry as a kind of Nursing record. It adds which breast was used, a
 * duration, a vomit count and begin and end times. The shared fields go through the Nursing
 * constructor, and parse builds instances from JSON with Gson.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import net.common.data.bean.ParsableBean;

/**
 * 母乳喂养
 */
public class BreastFeeding extends Nursing {
	private int breast_type;
	private int duration;
	private int vomits;
	private float begin_time;
	private float end_time;

	/**
	 * Codes for breast_type; the setter and parse accept any int, so other values pass through
	 * unchecked.
	 */
	public final static int BREAST_FEED_LEFT = 1;
	public final static int BREAST_FEED_RIGHT = 2;
	public final static int BREAST_FEED_ALL = 3;

	public BreastFeeding() {
		super();
	}

	public BreastFeeding(long id, long actor_id, int type, double record_time,
			int breast_type, int duration, int vomits, float begin_time,
			float end_time) {
		super(id, actor_id, type, record_time);
		this.breast_type = breast_type;
		this.duration = duration;
		this.vomits = vomits;
		this.begin_time = begin_time;
		this.end_time = end_time;
	}

	public float getBegin_time() {
		return begin_time;
	}

	public int getBreast_type() {
		return breast_type;
	}

	public int getDuration() {
		return duration;
	}

	public float getEnd_time() {
		return end_time;
	}

	/**
	 * Returns the fixed code 4 for every instance, whatever type was handed to the constructor.
	 */
	@Override
	public int getNursing_type() {
		return 4;
	}

	public int getVomits() {
		return vomits;
	}

	/**
	 * Null input gives null; otherwise Gson returns a fresh BreastFeeding and this one is left
	 * untouched.
	 */
	@Override
	public ParsableBean parse(String json) {
		return json != null ? new GsonBuilder().create().fromJson(json,
				BreastFeeding.class) : null;
	}

	public void setBegin_time(float begin_time) {
		this.begin_time = begin_time;
	}

	public void setBreast_type(int breast_type) {
		this.breast_type = breast_type;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setEnd_time(float end_time) {
		this.end_time = end_time;
	}

	public void setVomits(int vomits) {
		this.vomits = vomits;
	}

}
