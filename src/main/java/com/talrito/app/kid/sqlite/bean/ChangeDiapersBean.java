/*
 * Serializable diaper-change record of text descriptors, a picture path, a note, a long time value
 * and server sync fields, all public.
 */
package com.talrito.app.kid.sqlite.bean;

import java.io.Serializable;

public class ChangeDiapersBean implements Serializable {

	private static final long serialVersionUID = 539515734157134100L;

	public String rowid;
	public String shape;
	public String type;
	public String color;
	public String overflow;
	public String picpath;
	public String note;
	public long time;
	public String uptoserver = "yes"; // 判断是否需要更新到服务器否则用于保存服务器的row
	public String serverid;

}
