/*
 * Serializable bottle-feeding record held entirely in public fields: duration, capacity text,
 * start and end times, spit-up flag, note and server sync fields.
 */
package com.talrito.app.kid.sqlite.bean;

import java.io.Serializable;

public class BottleFeedBean implements Serializable {

	private static final long serialVersionUID = 3L;

	public String rowid;
	public long drinkLong;
	public String type_capacity; // 自动算出
	public long drinkStart; // 记录它就为记录时间
	public long drinkEnd; // 根据格式算出
	public String isSpits;// 是否吐奶（有或者没有）
	public String note;
	public String uptoserver = "yes"; // 判断是否需要更新到服务器否则用于保存服务器的row
	public String serverid;

}
