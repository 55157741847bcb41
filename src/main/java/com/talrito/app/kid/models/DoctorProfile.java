/*
 * Holds a doctor's profile as plain fields with no parsing of its own; PostActor embeds it under
 * the profile field, so it arrives with the enclosing object.
 */
package com.talrito.app.kid.models;

import java.io.Serializable;

public class DoctorProfile implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * There are no initializers: strings start null and ints start 0 until set, and the timestamp
	 * and birthday stay unparsed strings.
	 */
	private String modified_time;
	private int doctor_id;
	private String title;
	private String birthday;
	private String agency;
	private String department;
	private String specialty;
	private String region;
	private String intro;
	/**
	 * gender is an int here, while BabyProfile and PostActor keep gender as a String, so values
	 * from these classes cannot be compared without conversion.
	 */
	private int gender;
	private String signature;
	/**
	 * signature and instruction are free text, stored and returned unchanged.
	 */
	private String instruction;
	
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
