/*
 * Serializable holder for one answer. It has sixteen String fields that start empty and a picture
 * list that starts as an empty ArrayList, all with plain getters and setters.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 问答的回答，由 IaskParseJson.parseAnswer 填写；pictureList 放 IaskPictureBean
 */
public class IaskAnswerBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Every String field starts non-null, so a field the filler never sets reads back as an empty
	 * String rather than null.
	 */
	private String id = "";
	private String askid = "";
	private String age = "";
	private String answerDate = "";
	private String content = "";
	private String img = "";
	/**
	 * isBest, likeNum and the rest are all Strings; any numeric use needs parsing that copes with
	 * the empty default, since Integer.parseInt("") throws NumberFormatException.
	 */
	private String isBest = "";
	private String isTop = "";
	private String likeNum = "";
	private String reanswer = "";
	private String reNum = "";
	private String region = "";
	private String type = "";
	private String userId = "";
	private String userLevel = "";
	private String userName = "";
	/**
	 * Typed as Object, so elements need a cast when read, and a cast to the wrong type fails only
	 * at that read.
	 */
	private ArrayList<Object> pictureList = new ArrayList<Object>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAskid() {
		return askid;
	}

	public void setAskid(String askid) {
		this.askid = askid;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAnswerDate() {
		return answerDate;
	}

	public void setAnswerDate(String answerDate) {
		this.answerDate = answerDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIsBest() {
		return isBest;
	}

	public void setIsBest(String isBest) {
		this.isBest = isBest;
	}

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}

	public String getReanswer() {
		return reanswer;
	}

	public void setReanswer(String reanswer) {
		this.reanswer = reanswer;
	}

	public String getReNum() {
		return reNum;
	}

	public void setReNum(String reNum) {
		this.reNum = reNum;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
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
	 * Returns the live list, not a copy, so adding to it changes this answer.
	 */
	public ArrayList<Object> getPictureList() {
		return pictureList;
	}

	/**
	 * Replaces the list reference; passing null makes later getPictureList calls return null.
	 */
	public void setPictureList(ArrayList<Object> pictureList) {
		this.pictureList = pictureList;
	}

}
