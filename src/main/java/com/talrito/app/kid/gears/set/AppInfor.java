package com.talrito.app.kid.gears.set;

/**
 * Plain holder for one recommended app from a batch query, with every field kept as a string.
 */
public class AppInfor {

	/**
	 * 批量获取推荐应用返回实体
	 */
	
	public String name;  //APP名称
	public String url;  //APP下载地址
	public String id;  //id
	public String description;  //APP描述
	public String type;  //类型
	public String sort;    //排序
	public String thumbnail;   //图标地址
	public String selfcont;
	public String startTime;
	public String endTime;
	
	
}
