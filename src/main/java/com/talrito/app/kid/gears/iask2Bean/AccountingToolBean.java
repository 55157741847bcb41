/*
 * Serializable holder for five String fields with plain getters and setters. Nothing is parsed,
 * validated or defaulted, so each field is null until it is set.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

/**
 * 分享的记账数据（工具项 t=8/10）：r 日期，p 周期（1 天 2 月 3 年），f 金额，n 名目，c 备注
 */
public class AccountingToolBean implements Serializable {

	/**
	 * An explicit id, so Java serialization does not derive one from the class's shape.
	 */
	private static final long serialVersionUID = 1L;
	private String r;
	private String p;
	private String f;
	private String n;
	private String c;

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

}
