package com.talrito.app.kid.sqlite.bean;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID. Changing the UID stops instances serialized under
 * the old value from being read back.
 */
public class AttachmentBean implements Serializable {
	private static final long serialVersionUID = 2012050302L;
	public static final int TYPE_VOICE = 1; // 声音文件
	public static final int TYPE_PHOTO = 2; // 图片
	public static final int TYPE_MAP = 3; // 地图
	public String rowid; // 记录标示
	public String foreignkey; // 外键
	/**
	 * Holds one of the TYPE_* values, stored in the INTEGER type column of the attachment table.
	 */
	public int type; // 附件类型 1:音频 2:图片 3:地图
	public String url; // 当为地图时用于存放地图位置,否则为附件位置
}
