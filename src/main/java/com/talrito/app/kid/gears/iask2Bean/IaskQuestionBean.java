/*
 * Serializable holder for one question and its answers, with every value kept as a string and the
 * answers in answerList. Getters and setters do no conversion or checking, so counts, flags and
 * dates come back exactly as they were set. The public answerid field is separate from the bean
 * properties and defaults to "-1".
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 问答话题（问题），由 IaskParseJson.parseQuestion 填写
 */
public class IaskQuestionBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * All string fields default to empty rather than null, so a question missing a field still
	 * returns "" from its getter.
	 */
	private String id = "";
	private String age = "";
	/**
	 * Counts such as answerNum, sameNum and subCount are text; a caller needing a number must
	 * parse it and handle the empty default, since Integer.parseInt("") throws.
	 */
	private String answerNum = "";
	private String askDate = "";
	private String channelId = "";
	private String channelName = "";
	private String content = "";
	private String doctorSign = "";
	private String img = "";
	/**
	 * Flag-like values such as isPicture, isTop and pay are stored as plain strings; nothing here
	 * interprets their values.
	 */
	private String isPicture = "";
	private String isTop = "";
	private String lastActiveDate = "";
	private String pay = "";
	private String region = "";
	private String sameNum = "";
	private String subCount = "";
	private String type = "";
	private String userId = "";
	private String userLevel = "";
	private String userName = "";
	/**
	 * Starts as an empty list so a question without answers can be iterated straight away.
	 */
	private ArrayList<IaskAnswerBean> answerList = new ArrayList<IaskAnswerBean>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAnswerNum() {
		return answerNum;
	}

	public void setAnswerNum(String answerNum) {
		this.answerNum = answerNum;
	}

	public String getAskDate() {
		return askDate;
	}

	public void setAskDate(String askDate) {
		this.askDate = askDate;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDoctorSign() {
		return doctorSign;
	}

	public void setDoctorSign(String doctorSign) {
		this.doctorSign = doctorSign;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIsPicture() {
		return isPicture;
	}

	public void setIsPicture(String isPicture) {
		this.isPicture = isPicture;
	}

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getLastActiveDate() {
		return lastActiveDate;
	}

	public void setLastActiveDate(String lastActiveDate) {
		this.lastActiveDate = lastActiveDate;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSameNum() {
		return sameNum;
	}

	public void setSameNum(String sameNum) {
		this.sameNum = sameNum;
	}

	public String getSubCount() {
		return subCount;
	}

	public void setSubCount(String subCount) {
		this.subCount = subCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns the live list, so answers added through it belong to this question.
	 */
	public ArrayList<IaskAnswerBean> getAnswerList() {
		return answerList;
	}

	/**
	 * Replaces the list reference; passing null makes getAnswerList return null.
	 */
	public void setAnswerList(ArrayList<IaskAnswerBean> answerList) {
		this.answerList = answerList;
	}

	/** 详情页用来定位某条回答；"-1" 表示没有 */
	public String answerid = "-1";

}
