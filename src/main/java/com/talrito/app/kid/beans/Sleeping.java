package com.talrito.app.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.common.data.bean.ParsableBean;

/**
 * 睡眠实体类
 *
 */
public class Sleeping extends Nursing {
	
	/*
	 * 开始时间
	 */
	private float begin_time;
	
	/*
	 * 结束时间
	 */
	private float end_time;
	
	/*
	 * 持续时间
	 */
	private int duration;
	
		
	/**
	 * No-arg constructor Gson uses to create instances in parse.
	 */
	public Sleeping() {
		super();
	}
	
	public Sleeping(long id, long entryTime, int actioneId, double actioneType,
			float begin_time, float end_time, int duration) {
		super(id, entryTime, actioneId, actioneType);
		this.begin_time = begin_time;
		this.end_time = end_time;
		this.duration = duration;
	}

	/**
	 * @return the end_time
	 */
	public float getEnd_time() {
		return end_time;
	}

	/**
	 * @return the duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * @return the begin_time
	 */
	public float getBegin_time() {
		return begin_time;
	}

	/**
	 * @param begin_time the begin_time to set
	 */
	public void setBegin_time(float begin_time) {
		this.begin_time = begin_time;
	}

	/**
	 * @param end_time the end_time to set
	 */
	public void setEnd_time(float end_time) {
		this.end_time = end_time;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public int getNursing_type() {
		return 2;
	}

	@Override
	public ParsableBean parse(String json) {
		Sleeping bean = null;
		if(bean == null){
			Gson gson = new GsonBuilder().create();
			bean=gson.fromJson(json, Sleeping.class);
		}
		return bean;
	}

}
