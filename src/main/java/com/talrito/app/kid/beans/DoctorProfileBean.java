/*
 * Holds a doctor's profile details, from agency and department to specialty, signature and title,
 * keyed by doctor_id. All fields but doctor_id and gender are strings kept as the JSON gives them,
 * so birthday and modified_time are not parsed into dates. parse returns a new instance built by
 * Gson, or null on null input.
 */
package com.talrito.app.kid.beans;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.common.data.bean.ParsableBean;

public class DoctorProfileBean implements Serializable, ParsableBean {
	private static final long serialVersionUID = 1L;
	private String agency;
	private String birthday;
	private String department;
	private int doctor_id;
	/**
	 * This class defines no constants for gender codes, and the value passes through unchecked.
	 */
	private int gender;
	private String instruction;
	private String intro;
	private String modified_time;
	private String region;
	private String signature;
	private String specialty;
	private String title;

	public String getAgency() {
		return agency;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getDepartment() {
		return department;
	}

	public int getDoctor_id() {
		return doctor_id;
	}

	public int getGender() {
		return gender;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getIntro() {
		return intro;
	}

	public String getModified_time() {
		return modified_time;
	}

	public String getRegion() {
		return region;
	}

	public String getSignature() {
		return signature;
	}

	public String getSpecialty() {
		return specialty;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Creates a fresh Gson on each call and returns a new bean; this instance is left unchanged,
	 * so callers must use the returned value.
	 */
	@Override
	public ParsableBean parse(String json) {
		return json != null ? new GsonBuilder().create().fromJson(json,
				DoctorProfileBean.class) : null;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setDoctor_id(int doctor_id) {
		this.doctor_id = doctor_id;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setModified_time(String modified_time) {
		this.modified_time = modified_time;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
