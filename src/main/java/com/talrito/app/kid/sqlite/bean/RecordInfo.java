/*
 * Holds one voice recording entry as three strings (file name, date text and a short note), with
 * no parsing or checks on any of them.
 */
package com.talrito.app.kid.sqlite.bean;

/**
 * 录音记录：文件名、日期、说明（record 表的一行）。
 */
public class RecordInfo {

	private String recordName;
	private String recordDate;
	private String recordBrief;

	public String getRecordName() {
		return recordName;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public String getRecordBrief() {
		return recordBrief;
	}

	public void setRecordBrief(String recordBrief) {
		this.recordBrief = recordBrief;
	}
}
