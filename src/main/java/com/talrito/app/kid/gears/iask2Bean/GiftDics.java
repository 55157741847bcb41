/*
 * Serializable wrapper around one list of GiftBean; the list is null until set, and the setter
 * stores the given reference as is.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;
import java.util.List;

//送礼结果里附带的礼物列表
public class GiftDics implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<GiftBean> list;

	public List<GiftBean> getList() {
		return list;
	}

	public void setList(List<GiftBean> list) {
		this.list = list;
	}
}
