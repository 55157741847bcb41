/*
 * Expense entry with pay time, item, float amount, note, picture path and sync fields;
 * updatetoserver defaults to "yes".
 */
package com.talrito.app.kid.sqlite.bean;

public class MotherAccountBean {

	public String rowid;
	public long pay_time;
	public String pay_item;
	public float pay_count;
	public String note = "";
	public String updatetoserver = "yes";
	public String serverid = "";
	public String pic_path;
	public String pay_content;
}
