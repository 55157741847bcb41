/*
 * Plain holder with four public string fields and no accessors or serialization.
 */
package com.talrito.app.kid.beans;

/**
 * 每日阅读的离线内容：body 为套好模板的 html，imag 图片，guide 导读，tilte 标题
 */
public class DialyReadBean {
	public String body;
	public String imag;
	public String guide;
	public String tilte;
}
