/*
 * Holds one day's care totals: counts and amounts for breast, formula and other feeds, left and
 * right breast counts and time amounts, sleep count and time, and urine, defecate and combined
 * counts, all keyed by a float date. parse returns null for null or empty text. Otherwise it
 * returns a new instance that Gson decodes from keys matching the field names, leaving the
 * receiver unchanged.
 */
package com.talrito.app.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

/**
 * 
 * 每日喂养报告数据
 * 
 * **/
public class FeedReportDayBean implements Serializable ,ParsableBean{

	private static final long serialVersionUID = 1L;
	
	/**
	 * A float holds integers exactly only up to 2^24, so a larger date value such as 16777217 is
	 * stored as 16777216, and larger values lose more low digits.
	 */
	private float date ;
	/**
	 * Each counter is an int that defaults to 0 when its key is absent, so a missing key looks the
	 * same as a real zero.
	 */
	private int defecate_count ;
	private int feed_all_breast_amount ;
	private int feed_all_breast_count ;
	private int feed_formula_amount ;
	private int feed_formula_count ;
	private int feed_left_breast_count ;
	/**
	 * Gson rejects a fractional JSON value such as 12.5 for any of these int fields with a
	 * JsonSyntaxException, so the whole day fails to parse.
	 */
	private int feed_left_breast_time_amount ;
	private int feed_nature_amount ;
	private int feed_nature_count ;
	private int feed_right_breast_count ;
	private int feed_right_breast_time_amount ;
	private int sleep_count ;
	private int sleep_time_amount ;
	/**
	 * Read from its own key rather than computed, so it need not equal urine_count plus
	 * defecate_count.
	 */
	private int urine_and_defecate_count ;
	private int urine_count ;
	
	public float getDate() {
		return date;
	}
	public int getDefecate_count() {
		return defecate_count;
	}
	public int getFeed_all_breast_amount() {
		return feed_all_breast_amount;
	}
	public int getFeed_all_breast_count() {
		return feed_all_breast_count;
	}
	public int getFeed_formula_amount() {
		return feed_formula_amount;
	}
	public int getFeed_formula_count() {
		return feed_formula_count;
	}
	public int getFeed_left_breast_count() {
		return feed_left_breast_count;
	}
	public int getFeed_left_breast_time_amount() {
		return feed_left_breast_time_amount;
	}
	public int getFeed_nature_amount() {
		return feed_nature_amount;
	}
	public int getFeed_nature_count() {
		return feed_nature_count;
	}
	public int getFeed_right_breast_count() {
		return feed_right_breast_count;
	}
	public int getFeed_right_breast_time_amount() {
		return feed_right_breast_time_amount;
	}
	public int getSleep_count() {
		return sleep_count;
	}
	public int getSleep_time_amount() {
		return sleep_time_amount;
	}
	public int getUrine_and_defecate_count() {
		return urine_and_defecate_count;
	}
	public int getUrine_count() {
		return urine_count;
	}
	@Override
	public ParsableBean parse(String json) {
		// TextUtils.isEmpty treats null and "" alike, so both return null without calling Gson;
		// text made only of whitespace still reaches Gson.
		if(!TextUtils.isEmpty(json)){
			Gson gson = new GsonBuilder().create();
			return gson.fromJson(json, FeedReportDayBean.class);
		}
		return null;
	}
	public void setDate(float date) {
		this.date = date;
	}
	public void setDefecate_count(int defecate_count) {
		this.defecate_count = defecate_count;
	}
	public void setFeed_all_breast_amount(int feed_all_breast_amount) {
		this.feed_all_breast_amount = feed_all_breast_amount;
	}
	public void setFeed_all_breast_count(int feed_all_breast_count) {
		this.feed_all_breast_count = feed_all_breast_count;
	}
	public void setFeed_formula_amount(int feed_formula_amount) {
		this.feed_formula_amount = feed_formula_amount;
	}
	public void setFeed_formula_count(int feed_formula_count) {
		this.feed_formula_count = feed_formula_count;
	}
	public void setFeed_left_breast_count(int feed_left_breast_count) {
		this.feed_left_breast_count = feed_left_breast_count;
	}
	public void setFeed_left_breast_time_amount(int feed_left_breast_time_amount) {
		this.feed_left_breast_time_amount = feed_left_breast_time_amount;
	}
	public void setFeed_nature_amount(int feed_nature_amount) {
		this.feed_nature_amount = feed_nature_amount;
	}
	public void setFeed_nature_count(int feed_nature_count) {
		this.feed_nature_count = feed_nature_count;
	}
	public void setFeed_right_breast_count(int feed_right_breast_count) {
		this.feed_right_breast_count = feed_right_breast_count;
	}
	public void setFeed_right_breast_time_amount(int feed_right_breast_time_amount) {
		this.feed_right_breast_time_amount = feed_right_breast_time_amount;
	}
	public void setSleep_count(int sleep_count) {
		this.sleep_count = sleep_count;
	}
	public void setSleep_time_amount(int sleep_time_amount) {
		this.sleep_time_amount = sleep_time_amount;
	}
	public void setUrine_and_defecate_count(int urine_and_defecate_count) {
		this.urine_and_defecate_count = urine_and_defecate_count;
	}
	public void setUrine_count(int urine_count) {
		this.urine_count = urine_count;
	}
	


}
