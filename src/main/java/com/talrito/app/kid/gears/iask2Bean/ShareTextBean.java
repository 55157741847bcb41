/*
 * Text-style ShareBean with public string, int and float fields; id0 and type0 sit beside the
 * inherited id and type rather than replacing them.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

public class ShareTextBean extends ShareBean implements Serializable {

	private static final long serialVersionUID = -3798628286621296619L;

	public String id0;
	public String data;
	public String title;
	public String info;
	public String birth;
	public String tip;
	public String isOut;
	public String time;
	public String number;
	public int untitye;
	public int daytype;
	public String type0;
	public String remark;
	public float sum;

}
