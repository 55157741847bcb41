/*
 * Serializable breast-feeding record with left, right and combined durations as text, start and
 * end times, a note, a spit-up flag and server sync fields. Getters and setters exist for the
 * first eight fields; the right-side pair is spelled getRigh_long and setRigh_long, and uptoserver
 * and serverid have no accessors, so they are used directly as public fields.
 */
package com.talrito.app.kid.sqlite.bean;

import java.io.Serializable;

public class BreastFeedBean implements Serializable {

	private static final long serialVersionUID = -4228086480160501173L;

	public String rowid;
	public String left_long;// 离开的左边喝奶时间
	public String right_long; // 离开的右边喝奶时间
	public String left_right_long;// 到目前为止两侧总时间
	public long drinkStart; // 记录开始时间
	public long drinkEnd; // 记录它就为记录时间
	public String note;
	public String isSpits;// 是否吐奶（有或者没有）
	public String uptoserver = "yes"; // 判断是否需要更新到服务器否则用于保存服务器的row
	public String serverid;

	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	public String getLeft_long() {
		return left_long;
	}

	public void setLeft_long(String lefttime) {
		this.left_long = lefttime;
	}

	/**
	 * Returns right_long; this is the only getter for that field, so callers must use this
	 * spelling.
	 */
	public String getRigh_long() {
		return right_long;
	}

	public void setRigh_long(String righttime) {
		this.right_long = righttime;
	}

	public String getLeft_right_long() {
		return left_right_long;
	}

	public void setLeft_right_long(String totaltime) {
		this.left_right_long = totaltime;
	}

	public long getDrinkStart() {
		return drinkStart;
	}

	public void setDrinkStart(long drinkStart) {
		this.drinkStart = drinkStart;
	}

	public long getDrinkEnd() {
		return drinkEnd;
	}

	public void setDrinkEnd(long drinkEnd) {
		this.drinkEnd = drinkEnd;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getIsSpits() {
		return isSpits;
	}

	public void setIsSpits(String isSpits) {
		this.isSpits = isSpits;
	}

}
