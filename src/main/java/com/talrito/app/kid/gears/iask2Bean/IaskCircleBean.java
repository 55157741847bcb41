/*
 * Serializable holder for one circle's thirteen String fields. All start as empty strings, and the
 * class has plain getters and setters with no logic.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

/**
 * 圈子，由 IaskParseJson.parseCircleXQ / parseCircleLB 填写；changedata 为圈子的变化计数（未读提示用）
 */
public class IaskCircleBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Because every field starts non-null, callers can use the getters directly with concatenation
	 * or equals, unless a setter has stored null.
	 */
	private String id = "";
	private String name = "";
	private String logo = "";
	private String content = "";
	/**
	 * memberCount, replyCount, pictureCount and subCount are Strings; Integer.parseInt on the
	 * empty default throws NumberFormatException, so code that parses them must guard against it.
	 */
	private String memberCount = "";
	private String replyCount = "";
	private String pictureCount = "";
	private String subCount = "";
	/**
	 * checkJoin and greupNature are Strings like the rest, so compare them with equals.
	 */
	private String checkJoin = "";
	private String greupNature = "";
	private String ownerId = "";
	private String ownerName = "";
	/**
	 * changedata is stored as given; nothing here compares it or resets it.
	 */
	private String changedata = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getPictureCount() {
		return pictureCount;
	}

	public void setPictureCount(String pictureCount) {
		this.pictureCount = pictureCount;
	}

	public String getSubCount() {
		return subCount;
	}

	public void setSubCount(String subCount) {
		this.subCount = subCount;
	}

	public String getCheckJoin() {
		return checkJoin;
	}

	public void setCheckJoin(String checkJoin) {
		this.checkJoin = checkJoin;
	}

	public String getGreupNature() {
		return greupNature;
	}

	public void setGreupNature(String greupNature) {
		this.greupNature = greupNature;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getChangedata() {
		return changedata;
	}

	public void setChangedata(String changedata) {
		this.changedata = changedata;
	}

}
