/*
 * Serializable survey record whose nine private values are set through the constructor or setters
 * and exported as positional String arrays. Each array method picks and orders the fields
 * differently, so any caller binding them by position depends on that exact order. The sync fields
 * uptoserver and serverid are public and appear only in getDataRE_ID.
 */
package com.talrito.app.kid.sqlite.bean;

import java.io.Serializable;

public class SurveyInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String _id;
	private String name;
	private String age;
	private String sex;
	private String survey;
	private String date;
	private String image;
	private String image_intro;
	private String update_time;
	public String uptoserver = "yes"; // 判断是否需要更新到服务器否则用于保存服务器的row
	public String serverid;

	public SurveyInfoBean() {
	}

	/**
	 * Fills the eight data fields; _id and serverid stay null and uptoserver keeps its initial
	 * "yes".
	 */
	public SurveyInfoBean(String name, String age, String sex, String survey,
			String date, String image, String image_intro, String update_time) {
		this.name = name;
		this.age = age;
		this.sex = sex;
		this.survey = survey;
		this.date = date;
		this.image = image;
		this.image_intro = image_intro;
		this.update_time = update_time;
	}

	/**
	 * Nine values with _id first, then the data fields in declaration order.
	 */
	public String[] getAllData() {
		return new String[] { _id, name, age, sex, survey, date, image,
				image_intro, update_time };
	}

	/**
	 * Ten values: the eight data fields without _id, then serverid, then uptoserver.
	 */
	public String[] getDataRE_ID() {
		return new String[] { name, age, sex, survey, date, image, image_intro,
				update_time, serverid, uptoserver };
	}

	/**
	 * Nine values: the eight data fields, with _id moved to the last position.
	 */
	public String[] getData_IDLest() {
		return new String[] { name, age, sex, survey, date, image, image_intro,
				update_time, _id };
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSurvey() {
		return survey;
	}

	public void setSurvey(String survey) {
		this.survey = survey;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage_intro() {
		return image_intro;
	}

	public void setImage_intro(String image_intro) {
		this.image_intro = image_intro;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
