/*
 * Plain holder for three strings shown on the vaccine page; all start null until set, and nothing
 * here checks or converts them.
 */
package com.talrito.app.kid.gears.vaccine;

/**
 * 疫苗页顶部显示的宝宝信息: 名字、月龄和当前的接种阶段.
 */
public class VaccineBean {

	private String name;
	private String age;
	private String va_time;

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

	public String getVa_time() {
		return va_time;
	}

	public void setVa_time(String va_time) {
		this.va_time = va_time;
	}
}
