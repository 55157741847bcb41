/*
 * Serializable doctor-visit record. State, examination, hospital, room and remark are text. The
 * time is epoch millis, shown by getTime as a date in the default time zone. Server sync fields
 * are included.
 */
package com.talrito.app.kid.sqlite.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 医疗档案：看病记录。time 为毫秒，get 时为 yyyy-MM-dd 文字。
 */
public class FilesKBBean implements Serializable {

	private static final long serialVersionUID = -1803368920113374556L;

	public String rowid;
	public String state;
	public String examine;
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

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getExamine() {
		return examine;
	}

	public void setExamine(String examine) {
		this.examine = examine;
	}

	/** yyyy-MM-dd */
	public String getTime() {
		// Only the day is shown. Each call builds its own SimpleDateFormat, since that class is
		// not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * The setter takes millis while the getter gives text, so read the public field to get the
	 * number.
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
