/*
 * Image entry in the ShareBean family, holding diary time and type, small, big and local image
 * paths, and text.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;

public class ShareImageBean extends ShareBean implements Serializable{
	private static final long serialVersionUID = -3025143180081496951L;
	
	public String diarytime;//日记时间
	public String diarytype;//日历选择类型
	public String smallimgpath;
	public String bigimgpath;
	public String localimgpath;
	public String conetent;
}
