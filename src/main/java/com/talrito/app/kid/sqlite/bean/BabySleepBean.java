/*
 * Serializable record of one sleep session with start and end as long values, its length as text,
 * a note and server sync fields. Getters and setters cover only the first five fields; uptoserver
 * and serverid are read and written directly as public fields.
 */
package com.talrito.app.kid.sqlite.bean;

import java.io.Serializable;

public class BabySleepBean implements Serializable {

	private static final long serialVersionUID = 7241011998663070705L;
	public String rowid;
	public long sleepStart;
	public long sleepEnd;
	public String sleepLong;
	public String note;
	public String uptoserver = "yes"; // 判断是否需要更新到服务器否则用于保存服务器的row
	public String serverid;
	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	public long getSleepStart() {
		return sleepStart;
	}

	public void setSleepStart(long sleepStart) {
		this.sleepStart = sleepStart;
	}

	public long getSleepEnd() {
		return sleepEnd;
	}

	public void setSleepEnd(long sleepEnd) {
		this.sleepEnd = sleepEnd;
	}

	public String getSleepLong() {
		return sleepLong;
	}

	public void setSleepLong(String sleepLong) {
		this.sleepLong = sleepLong;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
