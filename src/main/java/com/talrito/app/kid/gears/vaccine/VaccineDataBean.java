/*
 * Plain holder for one vaccination record: public fields with matching getters and setters, with
 * no checks or conversion.
 */
package com.talrito.app.kid.gears.vaccine;

public class VaccineDataBean {

	/**
	 * Stored as a double; no code here ties it to the time string.
	 */
	public double longtime;
	/** rowid **/
	public int rowid;
	/** 疫苗ID **/
	public int unitid;
	/** 疫苗类型 **/
	public int typeid;
	/** 接种时间 **/
	public String time;
	
	public double getLongtime() {
		return longtime;
	}
	public void setLongtime(double longtime) {
		this.longtime = longtime;
	}
	public int getRowid() {
		return rowid;
	}
	public void setRowid(int rowid) {
		this.rowid = rowid;
	}
	public int getUnitid() {
		return unitid;
	}
	public void setUnitid(int unitid) {
		this.unitid = unitid;
	}
	public int getTypeid() {
		return typeid;
	}
	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
}
