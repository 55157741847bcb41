/*
 * Serializable doctor record of seven strings: id, name, section, pos, hosp, strong and
 * hospNotice. Each field has a plain getter and setter with no validation, so missing values stay
 * null and any text is accepted.
 */
package com.talrito.app.kid.beans;

import java.io.Serializable;

/**
 * 医生（XML doctor 元素）：section 科室，pos 职称，hosp 所在医院，strong 擅长，hospNotice 医院的预约提示
 */
public class Doctor implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String section;
	private String pos;
	private String hosp;
	private String strong;
	/**
	 * Kept as text on the doctor itself; nothing here links it to a Hospital record.
	 */
	private String hospNotice;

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

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getHosp() {
		return hosp;
	}

	public void setHosp(String hosp) {
		this.hosp = hosp;
	}

	public String getStrong() {
		return strong;
	}

	public void setStrong(String strong) {
		this.strong = strong;
	}

	public String getHospNotice() {
		return hospNotice;
	}

	public void setHospNotice(String hospNotice) {
		this.hospNotice = hospNotice;
	}
}
