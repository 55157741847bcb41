/*
 * Pair of title and content strings, used as list items in IAakEventBean.
 */
package com.talrito.app.kid.sqlite.bean;

public class Infor {

	public String title;
	public String content;
}
