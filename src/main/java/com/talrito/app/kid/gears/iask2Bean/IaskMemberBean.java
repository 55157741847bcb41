/*
 * Holder for one circle member's nine String fields, all starting as empty strings, with plain
 * getters and setters. Unlike the other beans in this package it does not implement Serializable,
 * so it cannot be passed as a Serializable extra as it stands.
 */
package com.talrito.app.kid.gears.iask2Bean;

/**
 * 圈子成员（"imgage" 是服务器的键名）
 */
public class IaskMemberBean {

	private String userId = "";
	private String name = "";
	private String imgage = "";
	private String level = "";
	private String region = "";
	private String sign = "";
	/**
	 * babyAge is stored as given; no age arithmetic or formatting happens here.
	 */
	private String babyAge = "";
	private String memberType = "";
	/**
	 * isDoctorMember is a String, not a boolean, so a check must compare its text with equals.
	 */
	private String isDoctorMember = "";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgage() {
		return imgage;
	}

	public void setImgage(String imgage) {
		this.imgage = imgage;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getBabyAge() {
		return babyAge;
	}

	public void setBabyAge(String babyAge) {
		this.babyAge = babyAge;
	}

	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	public String getIsDoctorMember() {
		return isDoctorMember;
	}

	public void setIsDoctorMember(String isDoctorMember) {
		this.isDoctorMember = isDoctorMember;
	}

}
