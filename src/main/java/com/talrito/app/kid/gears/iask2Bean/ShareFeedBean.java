/*
 * Extends ShareBean with a channel, three long times, four display rows and local counters, all
 * public. setData fills the inherited id and type plus six row fields in one call, leaving times
 * and counters as they were.
 */
package com.talrito.app.kid.gears.iask2Bean;

//记疫苗，记编年史不带内容数据数据（对应的channel 0疫苗 1事件记录）
public class ShareFeedBean extends ShareBean implements Comparable<String> {
	private static final long serialVersionUID = 6269991887916488454L;
	public String channel;
	public long starttime;
	public long endtime;
	public long curtime;
	public String tool;
	public String onerow;
	public String tworow;
	public String threerow;
	public String fourrow;
	public String localdate = "";
	public int localtimes = 0;
	public int localall = 0;
	public long mills = 0L;//修改时间标记
	public int selectnumber;
	
	public void setData(String id, String type, String channel, String tool, String onerow, String tworow, String threerow, String fourrow) {
		this.id = id;
		this.type = type;
		this.channel = channel;
		this.tool = tool;
		this.onerow = onerow;
		this.tworow = tworow;
		this.threerow = threerow;
		this.fourrow = fourrow;
	}
	/**
	 * Compares onerow to a plain string rather than another bean; a null onerow throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(String another) {
		return onerow.compareTo(another);
	}
}
