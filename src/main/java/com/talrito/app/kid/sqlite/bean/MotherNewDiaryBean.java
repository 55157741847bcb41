/*
 * Serializable diary-style message with text fields, a read flag isold defaulting to "no", and a
 * voice attachment list that starts null.
 */
package com.talrito.app.kid.sqlite.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MotherNewDiaryBean implements Serializable {

	private static final long serialVersionUID = 2012050301L;

	public String id;
	public String processResult;
	public String content;
	public String time;
	public String sImageUrl;
	public String photos;
	public String isold = "no";// 未读是no 已读是yes
	public String type; // 是：早教 孕检 否：疫苗接种
	public ArrayList<AttachmentBean> voice;
}
