/*
 * One temperature record kept as strings, filled by setAll or the setters. The two array getters
 * give the values in the parameter orders the insert and update statements use, so changing either
 * order means changing the matching statement too.
 */
package com.talrito.app.kid.gears.temperature;

import java.io.Serializable;

/**
 * 一条体温记录(表 temperature 的一行): measurement 如 "36.5度", date 为 yyyy-MM-dd, time 为 HH:mm.
 */
public class TimeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String _id;
	private String name;
	private String age;
	private String sex;
	private String measurement;
	private String date;
	private String time;
	private String remark;
	private String update_time;
	public String uptoserver = "yes"; // 判断是否需要更新到服务器否则用于保存服务器的row
	/**
	 * Null until set, so a record built only with setAll goes into the insert array with a null
	 * serverid.
	 */
	public String serverid;

	public TimeInfo() {
	}

	/**
	 * Sets the eight data fields; _id, serverid and uptoserver keep their values.
	 */
	public void setAll(String name, String age, String sex, String measurement,
			String date, String time, String remark, String update_time) {
		this.name = name;
		this.age = age;
		this.sex = sex;
		this.measurement = measurement;
		this.date = date;
		this.time = time;
		this.remark = remark;
		this.update_time = update_time;
	}

	/**
	 * 不含 _id, 末尾为 serverid 和 uptoserver, 共十个值, 与插入语句的列顺序一致.
	 */
	public String[] getDataRE_ID() {
		// Example: index 8 is serverid and index 9 is uptoserver; swapping positions here would
		// write values into the wrong columns.
		return new String[] { name, age, sex, measurement, date, time, remark,
				update_time, serverid, uptoserver };
	}

	/**
	 * 八个数据字段, _id 在最后, 与更新语句的参数顺序一致.
	 */
	public String[] getData_IDLest() {
		// Nine values with _id at index 8; serverid and uptoserver are not part of this array.
		return new String[] { name, age, sex, measurement, date, time, remark,
				update_time, _id };
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMeasurement() {
		return measurement;
	}

	public void setMeasurement(String measurement) {
		this.measurement = measurement;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
