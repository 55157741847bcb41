/*
 * Serializable holder for six String fields with plain getters and setters; each is null until
 * set.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

/**
 * 分享的喂养数据（工具项 t=7/9）：g 为 "1" 时是汇总，s 为类别（0 尿不湿 1 睡觉 2 奶瓶 3 母乳 4 辅食），c1..c4 各列
 */
public class FeedingToolBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String g;
	private String s;
	private String c1;
	private String c2;
	private String c3;
	private String c4;

	/**
	 * g is a String, so a test against "1" should use equals and treat null as not matching, e.g.
	 * "1".equals(getG()).
	 */
	public String getG() {
		return g;
	}

	public void setG(String g) {
		this.g = g;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getC1() {
		return c1;
	}

	public void setC1(String c1) {
		this.c1 = c1;
	}

	public String getC2() {
		return c2;
	}

	public void setC2(String c2) {
		this.c2 = c2;
	}

	public String getC3() {
		return c3;
	}

	public void setC3(String c3) {
		this.c3 = c3;
	}

	public String getC4() {
		return c4;
	}

	public void setC4(String c4) {
		this.c4 = c4;
	}

}
