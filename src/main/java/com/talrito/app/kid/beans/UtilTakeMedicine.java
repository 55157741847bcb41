/*
 * Holds one medication course as text: drug, dose, times per day, illness, where it was
 * prescribed, a note, and start and end times. converBabyEventData tidies only the note before
 * display.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.base.interfacedef.IConverBabyEvent;

import java.io.Serializable;

/**
 * 宝宝动态：服药记录
 */
public class UtilTakeMedicine implements Serializable, IConverBabyEvent {

	private static final long serialVersionUID = 1L;
	private String clientId;
	private String drugName;
	private String dose;
	/**
	 * Stored as a string, and nothing here checks that it is a number.
	 */
	private String countPerDay;
	private String disease;
	private String hospital;
	private String department;
	private String note;
	/**
	 * Start and end are independent strings, and nothing here checks that the end comes after the
	 * start.
	 */
	private String startTime;
	private String endTime;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public String getDose() {
		return dose;
	}

	public void setDose(String dose) {
		this.dose = dose;
	}

	public String getCountPerDay() {
		return countPerDay;
	}

	public void setCountPerDay(String countPerDay) {
		this.countPerDay = countPerDay;
	}

	public String getDisease() {
		return disease;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	@Override
	public void converBabyEventData() {
		// Turns both a null note and the text "null" into "", so the displayed note is blank
		// instead of reading null.
		if (note == null || note.equals("null")) {
			note = "";
		}
	}

}
