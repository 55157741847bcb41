/*
 * Builds intro-page URLs by filling an id into a template and prefixing the intro server.
 */
package com.talrito.app.constant;

import com.talrito.app.base.GlobalContext;

/**
 * 医疗介绍页（医院、乘车路线、医生、疾病）的地址：模板里的 {currentvo.id} 换成编号，
 * 前面加上介绍页服务器（server.properties 的 xywy2），得到带 "://" 的绝对地址。
 */
public class Intro {

	public static String getIntroUri(String template, String id) {
		// Every occurrence of the placeholder is replaced, and a null id simply removes it. The
		// template itself must not be null.
		return GlobalContext.PROJECT_XYSERVER + template.replace("{currentvo.id}", id == null ? "" : id);
	}
}
