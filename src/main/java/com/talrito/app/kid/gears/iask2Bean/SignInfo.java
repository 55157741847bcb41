/*
 * Holds a sign-in result: whether the check passed, a chip count, a day count and a tip text, each
 * behind a plain getter and setter. The boolean uses the isCheckSign form, and both ints default
 * to 0 until set.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

public class SignInfo implements Serializable{

	private static final long serialVersionUID = 8144011512477790166L;

	private boolean checkSign;
	private int chips;
	private int countDay;
	private String tipContent;
	
	public boolean isCheckSign() {
		return checkSign;
	}
	public void setCheckSign(boolean checkSign) {
		this.checkSign = checkSign;
	}
	
	public int getChips() {
		return chips;
	}
	public void setChips(int chips) {
		this.chips = chips;
	}
	
	public int getCountDay() {
		return countDay;
	}
	public void setCountDay(int countDay) {
		this.countDay = countDay;
	}
	
	public String getTipContent() {
		return tipContent;
	}
	public void setTipContent(String tipContent) {
		this.tipContent = tipContent;
	}
}
