/*
 * Plain profile of a doctor; IAakEventBean keeps a list of these.
 */
package com.talrito.app.kid.sqlite.bean;

public class IAskDoctorBean {
	public String name;
	public String id;
	public String title;
	public String hospital;
	public String img;
	public String department;
	public String intro;
}
