/*
 * Plain record holder: id, a long timestamp, content text and type.
 */
package com.talrito.app.kid.gears.weiyan;

/**
 * @title 叮咛数据Bean
 */
public class WeiYanDataBean {
	public String 	id;
	public long	time;
	public String 	content;
	public String type;
}
