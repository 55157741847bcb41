/*
 * Holder for one event item made of text fields, where notify, ishome and background default to
 * "0". Its doctorList and inforList start as empty lists rather than null, so callers can add to
 * them at once.
 */
package com.talrito.app.kid.sqlite.bean;

import java.util.ArrayList;

public class IAakEventBean {

	public String rowid;
	public String id;
	public String e_date;
	public String lotterydate;
	public String s_date;
	public String name;
	public String infor;
	public String image;
	public String notify = "0"; // 是否需要通知 1通知 0不通知
	public String type;
	public String state;
	public String doctor;
	public String tip3day;
	public String ishome = "0"; // 是否显示在主页 1显示 0不显示
	public String background = "0"; // 是否显示浅色背景 true显示 false不显示
	public String newimage;
	public String leastchips;

	public ArrayList<IAskDoctorBean> doctorList = new ArrayList<IAskDoctorBean>();
	public ArrayList<Infor> inforList = new ArrayList<Infor>();

	/**
	 * Builds a tab-separated debug line from six fields only; the lists and the remaining fields
	 * are left out.
	 */
	@Override
	public String toString() {
		return ("row=" + rowid + "\te_date=" + e_date + "\tname=" + name + "\tinfor=" + infor + "\ttype=" + type + "\tstate=" + state);
	}
}
