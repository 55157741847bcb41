/*
 * Holds one question record from the question-and-answer list as public, mutable fields that
 * callers read and write directly; it has no methods. Because it is Serializable, the nested
 * answer and selection lists travel with it, which at runtime needs their elements to be
 * serializable too.
 */
package com.talrito.app.kid.gears.iask2Bean;

import java.io.Serializable;
import java.util.ArrayList;

//提问
public class QuestBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String rowid;//id
	public String name;//宝宝名
	public String id;
	public String isread;//0未阅读 1已阅读
	public String content="";//问答内容
	public String age;//年龄
	public String doctorSign;
	public String region;//地区
	public String askDate;//提问时间
	public String lastActiveDate;
	public String answer_num;//被回复数
	public String pay;//1付费提问 2 免费提问 
	public String type;//0文本 1语音 2图片文字 3语音文字
	public String img;//图片
	public String attention;//折叠后的文字
	public String isreadanswer;// 0:未阅读回复 --想右转向. 1:已阅读回复 --不箭头
	/**
	 * Several counters and ids start as "0" rather than null, so a record that never had them set
	 * still reads as zero text.
	 */
	public String sameNum = "0";
	public String appendasknum;//追问标记数量
	public String readnum = "0";
	public String docanswerid = "0";
	public String from = "0";
	public String attdate = "0";
	public String answerid = "0";
	public String userid;
	/**
	 * Starts as an empty list, not null, so callers can add or iterate without a null check.
	 */
	public ArrayList<AnswerInforBean> answerlist = new ArrayList<AnswerInforBean>();
	public String channelid = "0";
	public String channelname = "0";
	public String channeltype = "0";
	public boolean update = false;
	
	/**
	 * Holds further QuestBean entries, so one question can carry a list of others; it also starts
	 * empty.
	 */
	public ArrayList<QuestBean> selquestlsit = new ArrayList<QuestBean>();
	public String selid;
	public String username;
	public String selimg;
}
