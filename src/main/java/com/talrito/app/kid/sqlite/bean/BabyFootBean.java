/*
 * Plain record for one footprint entry with public fields. Only shared has a setter; the other
 * fields are written directly.
 */
package com.talrito.app.kid.sqlite.bean;

/**
 * 宝宝足迹：时间、经纬度、地址、照片、备注，shared 记下是否已分享。
 */
public class BabyFootBean {

	public String rowid;
	public long time;
	public double longitude;
	public double latitude;
	public String adress;
	public String photourl;
	public String note;
	public String shared;

	public void setShared(String shared) {
		this.shared = shared;
	}
}
