/*
 * Adds account-entry fields to ShareBean: date, float amount, text, remark, channel and selection
 * number.
 */
package com.talrito.app.kid.gears.iask2Bean;

//点钱
public class ShareAccountBean extends ShareBean {
	private static final long serialVersionUID = -7783109074448275490L;
	public String date;
	public float  pay;
	public String content;
	public String remark;
	public int channel;
	public int selectnumber;

}
