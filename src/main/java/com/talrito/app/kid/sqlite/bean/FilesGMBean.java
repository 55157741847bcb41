/*
 * Serializable allergy record for the medical file. Its time is stored in milliseconds and getTime
 * shows it as a date in the default time zone. serverid and uptoserver track server sync.
 */
package com.talrito.app.kid.sqlite.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 医疗档案：过敏记录。time 为毫秒，get 时为 yyyy-MM-dd 文字。
 */
public class FilesGMBean implements Serializable {

	private static final long serialVersionUID = 4418213990218340117L;

	public String rowid;
	public String allergy;
	public String type;
	public String degree;
	public long time;
	public String hospital;
	public String room;
	public String remark;
	public String serverid;
	public String uptoserver = "yes"; // 判断是否需要更新到服务器

	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	public String getAllergy() {
		return allergy;
	}

	public void setAllergy(String allergy) {
		this.allergy = allergy;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	/** yyyy-MM-dd */
	public String getTime() {
		// Drops the time of day. A fresh SimpleDateFormat on each call avoids sharing a formatter
		// that is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * Stores millis while getTime returns text; read the public time field when the number is
	 * needed.
	 */
	public void setTime(long time) {
		this.time = time;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
