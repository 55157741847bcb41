/*
 * Holds one doctor-visit entry, with symptom, diagnosis, hospital, department, note and visit time
 * as strings. converBabyEventData only cleans up the note before the entry is displayed.
 */
package com.talrito.app.kid.beans;

import com.talrito.app.base.interfacedef.IConverBabyEvent;

import java.io.Serializable;

/**
 * 宝宝动态：看病记录
 */
public class UtilSeeDoctor implements Serializable, IConverBabyEvent {

	private static final long serialVersionUID = 1L;
	private String clientId;
	private String symptom;
	private String diagnosticResult;
	private String hospital;
	private String department;
	private String note;
	private String visitTime;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public String getDiagnosticResult() {
		return diagnosticResult;
	}

	public void setDiagnosticResult(String diagnosticResult) {
		this.diagnosticResult = diagnosticResult;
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

	public String getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}

	@Override
	public void converBabyEventData() {
		// A null note or the literal text "null" becomes "", so the note line shows blank. The
		// other text fields are not normalised and can still be null.
		if (note == null || note.equals("null")) {
			note = "";
		}
	}

}
