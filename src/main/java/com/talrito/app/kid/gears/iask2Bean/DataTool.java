package com.talrito.app.kid.gears.iask2Bean;

/**
 * 
 * 名称：DataTool 日记 描述：日记领域的Bean
 * 
 */
public class DataTool {
	/**
	 * Every field is public and set directly. Only islouzhu also has a getter and setter.
	 */
	public String id;// 日记id
	public String date;// "2014-03-20",
	public String name; //"34kg",
	public String content;
	public String data;
	public String pay;
	public String channel;
	public String type;
	public String remark;
	public String tip;
	public String imgmini;
	public String imgmax;
	public String diarytype;// 日记类型，0是编辑的记录，1是系统的记录
	public String diarytime;// 日记时间
	public String diarycontent;// 日记内容
	public boolean islouzhu;
	/**
	 * @return the islouzhu
	 */
	public boolean isIslouzhu() {
		return islouzhu;
	}
	/**
	 * @param islouzhu the islouzhu to set
	 */
	public void setIslouzhu(boolean islouzhu) {
		this.islouzhu = islouzhu;
	}
	
}
