/*
 * Serializable record of one complementary-food entry with public fields; serverid and uptoserver
 * carry its sync state with the server.
 */
package com.talrito.app.kid.sqlite.bean;

import java.io.Serializable;

/**
 * 辅食记录。time 为毫秒，其余为文字。uptoserver starts as "yes" for each new record.
 */
public class ComplementaryFeedBean implements Serializable {

	/**
	 * Fixed so that serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 3516228735218542309L;

	public String rowid;
	public long time;
	public String food;
	public String note;
	public String serverid;
	public String uptoserver = "yes"; // 判断是否需要更新到服务器
}
