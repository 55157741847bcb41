/*
 * Serializable holder for seven String fields about one doctor. All start as empty strings, and
 * the class has plain getters and setters with no logic.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

/**
 * 医生圈的专家
 */
public class IaskDoctorBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The non-null defaults mean an unfilled doctor still gives a String from every getter, so
	 * binding it to a TextView shows nothing instead of failing on null.
	 */
	private String docId = "";
	private String docName = "";
	private String docTitle = "";
	private String docHospital = "";
	private String docImage = "";
	private String docInfo = "";
	private String docUrl = "";

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getDocTitle() {
		return docTitle;
	}

	public void setDocTitle(String docTitle) {
		this.docTitle = docTitle;
	}

	public String getDocHospital() {
		return docHospital;
	}

	public void setDocHospital(String docHospital) {
		this.docHospital = docHospital;
	}

	public String getDocImage() {
		return docImage;
	}

	public void setDocImage(String docImage) {
		this.docImage = docImage;
	}

	public String getDocInfo() {
		return docInfo;
	}

	public void setDocInfo(String docInfo) {
		this.docInfo = docInfo;
	}

	public String getDocUrl() {
		return docUrl;
	}

	/**
	 * docUrl and docImage are stored as given; nothing here checks them or completes them into
	 * full URLs.
	 */
	public void setDocUrl(String docUrl) {
		this.docUrl = docUrl;
	}

}
