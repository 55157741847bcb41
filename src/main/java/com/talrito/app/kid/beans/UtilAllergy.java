/*
 * Holds one allergy entry for the baby's event feed, all as strings. converBabyEventData is the
 * display-preparation step, and here it only blanks out the note so that a missing value does not
 * show up as text.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.base.interfacedef.IConverBabyEvent;

import java.io.Serializable;

/**
 * 宝宝动态：过敏记录
 */
public class UtilAllergy implements Serializable, IConverBabyEvent {

	private static final long serialVersionUID = 1L;
	private String clientId;
	private String type;
	private String obj;
	private String severity;
	private String hospital;
	private String department;
	private String note;
	private String time;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public void converBabyEventData() {
		// A real null and the literal text "null" both become an empty string. Other fields are
		// left as they are, so hospital or department may still be null.
		if (note == null || note.equals("null")) {
			note = "";
		}
	}

}
