/*
 * Describes one feeding record on top of the shared Nursing fields: type, amount, vomits, duration
 * and begin and end values. It reports a fixed nursing type of 3, and parse lets Gson fill both
 * its own fields and the inherited ones.
 */
package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.common.data.bean.ParsableBean;

public class Feeding extends Nursing {


	private int amount;

	private float begin_time;

	private int duration;

	private float end_time;

	private int feeding_type;

	private int vomits;

	/**
	 * Intended values for feeding_type; neither the setter nor the constructor checks that
	 * feeding_type is one of them.
	 */
	public static final int FEEDER_FORMULA_MILK = 1;

	public static final int FEEDER_BREAST_MILK = 2;

	public Feeding() {
		super();

	}

	/**
	 * The first four arguments go to Nursing, and the rest are stored exactly as passed.
	 */
	public Feeding(long id, long baby_id, int creator_actor, double created_time,
	        int feeding_type, int amount, int vomits, int duration,
	        float begin_time, float end_time) {
		super(id, baby_id, creator_actor, created_time);
		this.feeding_type = feeding_type;
		this.amount = amount;
		this.vomits = vomits;
		this.duration = duration;
		this.begin_time = begin_time;
		this.end_time = end_time;
	}

	public int getAmount() {
		return amount;
	}

	public float getBegin_time() {
		return begin_time;
	}

	public int getDuration() {
		return duration;
	}

	public float getEnd_time() {
		return end_time;
	}

	public int getFeeding_type() {
		return feeding_type;
	}

	/**
	 * Ignores every field and returns 3, so each Feeding reports the same nursing type whatever
	 * the JSON held.
	 */
	@Override
	public int getNursing_type() {

		return 3;
	}

	public int getVomits() {
		return vomits;
	}

	/**
	 * No emptiness check runs before Gson, which itself returns null for a null or empty string;
	 * Gson also fills the inherited Nursing fields.
	 */
	@Override
    public ParsableBean parse(String json) {
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(json, Feeding.class);
    }

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setBegin_time(float begin_time) {
		this.begin_time = begin_time;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setEnd_time(float end_time) {
		this.end_time = end_time;
	}

	public void setFeeding_type(int feeding_type) {
		this.feeding_type = feeding_type;
	}

	public void setVomits(int vomits) {
		this.vomits = vomits;
	}

}
