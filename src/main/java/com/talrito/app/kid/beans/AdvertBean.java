/*
 * Adds no fields or methods to AdItemBean, only its own serialVersionUID.
 */
package com.talrito.app.kid.beans;

/**
 * 广告位：与 AdItemBean 同一形状（key, title, url, filemeta, display_order, begin/end_time…）
 */
public class AdvertBean extends AdItemBean {

	private static final long serialVersionUID = 1L;

}
