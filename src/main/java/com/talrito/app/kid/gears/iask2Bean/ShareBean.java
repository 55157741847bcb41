package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

public class ShareBean implements Serializable {

	/**
	 * Subclass fields are serialized too; each subclass keeps its own version id.
	 */
	private static final long serialVersionUID = 1L;
	
	public String id;//唯一标识
	public String type;//:0文本 1:图片  2音频 3账目 4客户端加纪念日
	
}
