/*
 * Holds a profile as read from JSON: names, text sections, title, workplace, birthday, ids, and an
 * avatar held as FileMetas. parse creates a new instance through Gson, getters read it, and
 * getAvatar_large walks the avatar's nested download URLs to give one string. Most fields also
 * have setters, but avatar and introduction have none, so they come only from JSON.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;
import com.talrito.app.kid.models.FileMetas;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class ProfileBean implements Serializable, ParsableBean {
	/*
	 * display_name 显示名 modified_time 档案更改时间 region 办公籍贯 intro
	 * 详细自我介绍(前面标记"####自我介绍") instruction 详细管理经历(前面标记"####管理经历") gender
	 * 性别 title 头衔 avatar 上传的头像 birthday 生日字符串，例如:
	 * 1984-04-01 doctor_id 医生ID department 所在科室 agency 医院/机构
	 */
	private String display_name;
	private String modified_time;
	private String region;
	private String intro;
	private String instruction;
	private String gender;
	private String title;
	private FileMetas avatar;
	private String birthday;
	private int doctor_id;
	private String department;
	private String agency;
	private String introduction;
private String signature;
private String specialty;
private String user_id;
	
	private static final long serialVersionUID = 7129788685441612337L;



	@Override
	public ParsableBean parse(String body) {
		ProfileBean pro = null;
		if (body != null) {
			pro = new GsonBuilder().create()
					.fromJson(body, ProfileBean.class);
		}
		return pro;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public String getModified_time() {
		return modified_time;
	}

	public String getRegion() {
		return region;
	}

	public String getIntro() {
		return intro;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getGender() {
		return gender;
	}

	public String getTitle() {
		return title;
	}
	

	/** 头像大图的地址，没有时为 null */
	public String getAvatar_large() {
		// Each link is checked before the next call, so a profile without an avatar yields null
		// instead of a NullPointerException. Example: if avatar is present but getBig() is null,
		// the result is null. If all three are present, the result is getBig().getUrl(), which may
		// itself still be null.
		if (avatar == null || avatar.getDownload_urls() == null || avatar.getDownload_urls().getBig() == null) {
			return null;
		}
		return avatar.getDownload_urls().getBig().getUrl();
	}

	public String getBirthday() {
		return birthday;
	}

	public int getDoctor_id() {
		return doctor_id;
	}

	public String getDepartment() {
		return department;
	}

	public String getAgency() {
		return agency;
	}

	public String getSignature() {
		return signature;
	}

	public String getSpecialty() {
		return specialty;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public void setModified_time(String modified_time) {
		this.modified_time = modified_time;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setDoctor_id(int doctor_id) {
		this.doctor_id = doctor_id;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}



	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * introduction is separate from intro: each is read from its own JSON key, and neither is
	 * derived from the other.
	 */
	public String getIntroduction() {
		return introduction;
	}

}
