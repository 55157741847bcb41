/*
 * Converts JSON reply text from the ask, event and tool endpoints into beans and lists of beans.
 * Public entry points parse the outer array or object and pass each element to a single-item
 * parser. Those parsers read fields through getJSString, which turns a missing key into an empty
 * string. Most errors are caught and logged rather than thrown, so callers usually get back a list
 * or bean that may be empty or only partly filled.
 */
package com.talrito.app.kid.gears.iasktwo;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.gears.iask2Bean.AnswerInforBean;
import com.talrito.app.kid.gears.iask2Bean.DataTool;
import com.talrito.app.kid.gears.iask2Bean.QuestBean;
import com.talrito.app.kid.gears.iask2Bean.ShareFeedBean;
import com.talrito.app.kid.sqlite.bean.IAakEventBean;
import com.talrito.app.kid.sqlite.bean.IAskDoctorBean;
import com.talrito.app.kid.sqlite.bean.Infor;
import com.talrito.app.kid.util.DateUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAskParse {
	/**
	 * 解析问吧列表数据
	 * @param text
	 * @return
	 */
	public static ArrayList<QuestBean>  parsetQuestList(String text){
		// Expects an array whose elements each wrap a question object under "question". An error
		// on any element ends the loop and returns the questions parsed before it.
		ArrayList<QuestBean> questList=new ArrayList<QuestBean>();
		try{
			JSONArray alllist=new JSONArray(text);
			int leng=alllist.length();
			for(int i=0;i<leng;i++){
				JSONObject item=(JSONObject)((JSONObject)alllist.get(i)).get("question");
				QuestBean bean=paserOneQuest(item); 
				questList.add(bean);
			} 
		}catch (Exception e) {
			QLog.debug("1111111111111111", e.toString());
		}
		
		return questList;
		
	}
	/**
	 * 解析问题详细页
	 * @param item
	 * @return
	 */
	private static QuestBean paserOneQuest(JSONObject item){
		// Fields are read in order inside one try, so an exception part way through leaves the
		// later fields at the bean's defaults.
		QuestBean bean=new QuestBean();
		try{
			bean.age=getJSString(item, "age");
			bean.answer_num=getJSString(item, "answerNum");
			bean.id=getJSString(item, "id");
			try{
				// Must run after id is read, since each answer copies bean.id into askid. A
				// missing answerList key throws here and is ignored, so the question is still
				// parsed.
				getAnswerList(item.get("answerList"),bean);
			}catch (Exception e) {
			}
			bean.askDate=getJSString(item, "askDate");
			bean.content=getJSString(item, "content");
			if(bean.content!=null){
			bean.content=bean.content.trim();
			try{
			// Strips a leading bracketed tag, e.g. "[男宝宝]abc" becomes "abc". Without a closing
			// bracket, indexOf gives -1 and the text is kept.
			if(bean.content.startsWith("[男宝宝")||bean.content.startsWith("[女宝宝")){
				int index=bean.content.indexOf("]");
				if(index>0){
				bean.content=bean.content.substring(index+1);
				}
				}
			}catch(Exception ee){}
			}
			bean.img=getJSString(item, "img");
			bean.lastActiveDate=getJSString(item, "lastActiveDate");
			bean.attdate=getJSString(item, "attDate");
			bean.pay=getJSString(item, "pay");
			bean.sameNum=getJSString(item, "sameNum");
			bean.region=getJSString(item, "region");
			bean.username=getJSString(item, "username");
			// This only logs; the bean is not changed. getJSString never returns null, so equals
			// cannot hit a null here.
			if(bean.id.equals("280")){
				QLog.debug("iask parse err data");
			}
			bean.attention=getJSString(item, "attention");
			bean.doctorSign =getJSString(item, "doctorSign");
			bean.type=getJSString(item, "type");
			bean.userid=getJSString(item, "userid");
			bean.channelid=getJSString(item, "channelId");
			bean.channelname=getJSString(item, "channelName");
			bean.channeltype=getJSString(item, "channelType");
		}catch (Exception e) {
			QLog.debug("paserOneQuest ==========", e.toString());
		}
		return bean;
			
	}
	/**
	 * Accepts either an array of answers or a single answer object and appends each answer to
	 * bean.answerlist. Any other value type fails the cast and adds nothing.
	 */
	private static void getAnswerList(Object answerList, QuestBean bean) {
		try{
			if(answerList instanceof JSONArray ){
				JSONArray list=(JSONArray)answerList;
				int size=list.length();
				for(int i=0;i<size;i++){
					JSONObject answer=(JSONObject)list.get(i);
					AnswerInforBean tempbean=new AnswerInforBean();
					tempbean.content=getJSString(answer, "content");
					tempbean.answerDate=getJSString(answer, "answerDate");
					tempbean.isBest=getJSString(answer, "isBest");
					tempbean.likeNum=getJSString(answer, "likeNum");
					tempbean.username=getJSString(answer, "username");
					tempbean.userid=getJSString(answer, "userid");
					tempbean.region=getJSString(answer, "region");
					tempbean.answerid=getJSString(answer, "id");
					tempbean.img=getJSString(answer, "img");
					tempbean.askid=bean.id;
					tempbean.type=getJSString(answer, "type");
					tempbean.reanswer=getJSString(answer, "reAnswer");
					tempbean.renum=getJSString(answer, "reNum");
					bean.answerlist.add(tempbean);
				}
 
			}else{
				JSONObject answer=(JSONObject)answerList;
				AnswerInforBean tempbean=new AnswerInforBean();
				tempbean.content=getJSString(answer, "content");
				tempbean.answerDate=getJSString(answer, "answerDate");
				tempbean.isBest=getJSString(answer, "isBest");
				tempbean.likeNum=getJSString(answer, "likeNum");
				tempbean.username=getJSString(answer, "username");
				tempbean.userid=getJSString(answer, "userid");
				tempbean.region=getJSString(answer, "region");
				tempbean.answerid=getJSString(answer, "id");
				tempbean.img=getJSString(answer, "img");
				tempbean.askid=bean.id;
				tempbean.type=getJSString(answer, "type");
				tempbean.reanswer=getJSString(answer, "reAnswer");
				tempbean.renum=getJSString(answer, "reNum");
				bean.answerlist.add(tempbean);
			}
			
		}catch (Exception ee) {
			QLog.debug("parse  answerlist err..............", ee.toString());
		}
		
	}
	/**
	 * 精选列表解析数据
	 * @param text
	 * @return
	 */
	public static ArrayList<QuestBean>  parsetSeletQuestList(String text){
		// Each element holds a "selection" object whose name, img and questionList become one
		// QuestBean. A JSONException drops only that selection, and the loop goes on.
		JSONArray array=null;
		ArrayList<QuestBean> list=new ArrayList<QuestBean>();
		try {
			array=new JSONArray(text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Text that is not a valid array leaves array null, which gives an empty list.
		int leng=array==null?0:array.length();
		for (int m = 0; m < leng; m++) {
			try {
				JSONObject obj=array.getJSONObject(m);
				JSONObject obj1=new JSONObject(obj.getString("selection"));
				String img=getJSString(obj1,"img");
				String name=getJSString(obj1,"name");
				getJSString(obj1,"id");
				QuestBean bean=new QuestBean();
				bean.selimg=img;
				bean.name=name;
				String tempstr=getJSString(obj1, "questionList");
				// questionList may be an array or a single object. A missing key gives "", which
				// fails in new JSONObject and drops the selection.
				if(tempstr.startsWith("[")){
					JSONArray temparray=new JSONArray(tempstr);
					int size=temparray.length();
					for (int i = 0; i < size; i++) {
						QuestBean tempbean= paserOneQuest((JSONObject)temparray.get(i));
						bean.selquestlsit.add(tempbean);
					}
					
				}else{
					QuestBean tempbean= paserOneQuest(new JSONObject(tempstr));
					bean.selquestlsit.add(tempbean);
				}
				list.add(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		} 
		return list;
		
	}
	/**
	 * 问题详情解析
	 * @param text
	 * @return
	 */
	public static ArrayList<QuestBean>  parseAnswerDetail(String text){
		// Returns a list of at most one question, read from the reply's "question" object. The
		// list is empty if the text is malformed.
		ArrayList<QuestBean> list=new ArrayList<QuestBean>();
		try {
			JSONObject obj=new JSONObject(text);
 
			JSONObject obj1=new JSONObject(obj.getString("question"));
			QuestBean bean= paserOneQuest(obj1);
			list.add(bean);
		 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Returns "" instead of null when the key is missing, obj is null or the value can't be read.
	 * Callers can therefore use string methods on the result without null checks.
	 */
	public static String getJSString(JSONObject obj,String name){
		String str="";
		try {
			str=obj.getString(name);
		} catch (Exception e) {}
		return str;
	}
	/**
	 * 解析活动信息
	 * @param text
	 * @return
	 */
	public static ArrayList<IAakEventBean> parseEventList(String text){
		// Null gives an empty list. Text starting with "[" is parsed element by element; anything
		// else is parsed as one event. Each element is passed on as JSON text, which paserOneEvent
		// parses again.
		ArrayList<IAakEventBean> list=new ArrayList<IAakEventBean>();
		if(text==null){
		return list;	
		}
		if(text.startsWith("[")){
			try {
				JSONArray array=new JSONArray(text);
				int size=array.length();
				for(int i=0;i<size;i++){
					list.add(paserOneEvent(array.getString(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			list.add(paserOneEvent(text));
		}
		return list;
	}
	/**
	 * Reads the fields from an "event" object. If that key is missing, the JSONException leaves an
	 * empty bean, which is still returned.
	 */
	public static IAakEventBean paserOneEvent(String text){
		IAakEventBean bean=new IAakEventBean();
		try {
			JSONObject obj=new JSONObject(text);
			JSONObject obj1=obj.getJSONObject("event");
			bean.e_date=getJSString(obj1, "e_date");
			bean.id=getJSString(obj1, "id");
			bean.image=getJSString(obj1, "img");
			bean.newimage=getJSString(obj1, "newimg");
			bean.lotterydate=getJSString(obj1, "lotteryDate");
			bean.name=getJSString(obj1, "name");
			bean.s_date=getJSString(obj1, "s_date");
			bean.state=getJSString(obj1, "status");
			bean.type=getJSString(obj1, "type");
			bean.infor=getJSString(obj1, "intro");
			bean.doctor=getJSString(obj1, "doctors");
			bean.ishome=getJSString(obj1, "isHome");
			bean.leastchips=getJSString(obj1, "leastChips");
			bean.background=getJSString(obj1, "background");
			// doctors holds an array or a single doctor object as text, and it is parsed only when
			// present.
			if(bean.doctor.length() >0 ){
				bean.doctorList=parserDoclist(bean.doctor);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
		
		
	}
	/**
	 * An array is parsed per element, anything else as one doctor. A malformed array gives an
	 * empty list. A malformed element still adds an empty doctor bean, because paserOneDoc catches
	 * its own error.
	 */
	public static ArrayList<IAskDoctorBean> parserDoclist(String doctor){
		ArrayList<IAskDoctorBean> list=new ArrayList<IAskDoctorBean>();
		try{
			if(doctor.startsWith("[")){
				JSONArray array=new JSONArray(doctor);
				int size=array.length();
				for(int i=0;i<size;i++){
					list.add(paserOneDoc(array.getString(i)));
				}
			}else{
			list.add(paserOneDoc(doctor));
			}
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Only array text is handled, so null or a single object yields an empty list. Each element
	 * carries its title and content under "subIntro".
	 */
	public static ArrayList<Infor> parserInforlist(String doctor){
		ArrayList<Infor> list=new ArrayList<Infor>();
		try{
			if(doctor!=null&&doctor.startsWith("[")){
				JSONArray array=new JSONArray(doctor);
				int size=array.length();
				for(int i=0;i<size;i++){
					list.add(parserInfor(array.getString(i)));
				}
			}
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Any error leaves title and content at their defaults.
	 */
	private static Infor parserInfor(String string) {
		Infor infor=new Infor();
		try{
			JSONObject obj=new JSONObject(string);
			JSONObject obj1=obj.getJSONObject("subIntro");
			infor.title=getJSString(obj1, "subTitle");
			infor.content=getJSString(obj1, "subContent");
		}catch(Exception ee){}
		return infor;
	}
	private static IAskDoctorBean paserOneDoc(String string) {
		IAskDoctorBean bean=new IAskDoctorBean();
		try {
			//{"department":"业务科室","hospital":"xxxxx","img":"头像","intro":"医生简介","name":"医生名字","title":"医生头衔"}
			JSONObject obj=new JSONObject(string);
			 bean.department=getJSString(obj, "department");
			 bean.hospital=getJSString(obj, "hospital");
			 bean.img=getJSString(obj, "img");
			 bean.intro=getJSString(obj, "intro");
			 bean.name=getJSString(obj, "name");
			 bean.title=getJSString(obj, "title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * Each array element is a short-keyed record whose "t" gives its type. Records without a type
	 * are skipped, and the rest go through getlist, which fills that type's fields and appends the
	 * bean. An error ends the parse but keeps the records already added.
	 */
	public static ArrayList<DataTool> parseToolData(String content){
		ArrayList<DataTool> list=new ArrayList<DataTool>();
		try {
			  JSONArray result = new JSONArray(content);
			int size = result.length();
			for (int j = 0; j < size; j++) {
				DataTool bean = new DataTool();
				JSONObject m = (JSONObject) result.get(j);
				String type = getJSString(m, "t");
				if (type == null || type.length() == 0) {
					continue;
				}
				bean.type = type;  
				// getlist appends to and returns the same list, so this reassignment keeps the
				// same instance.
				list=getlist(list, type, bean, m);
			}
		} catch (Exception e) {}  
		return list;
	}
	/**
	 * Keeps only records of type "8" or "10"; records of other types are read and dropped.
	 */
	public static ArrayList<DataTool> getAccountList(String content) {
		ArrayList<DataTool> list=new ArrayList<DataTool>();
		try {
			  JSONArray result = new JSONArray(content);
			int size = result.length();
			for (int j = 0; j < size; j++) {
				DataTool bean = new DataTool();
				JSONObject m = (JSONObject) result.get(j);
				String type = getJSString(m, "t");
				if (type == null || type.length() == 0) {
					continue;
				}
				bean.type = type;
				
				if(type.equals("8")||type.equals("10")){
					bean.date=getJSString(m, "r");
					bean.channel=getJSString(m, "p");
					bean.pay=getJSString(m, "f");
					bean.content=getJSString(m, "n");
					bean.remark=getJSString(m, "c");
					list.add(bean);
				}
			}
		} catch (Exception e) {}  
		return list;
	}
	/**
	 * Keeps only types "7" and "9". Unlike the other record parsers, "t" is read with getString,
	 * so a record without it throws and ends the loop with the records gathered so far.
	 */
	public static ArrayList<ShareFeedBean> getWeiYangList(String content) {
		ArrayList<ShareFeedBean> list=new ArrayList<ShareFeedBean>();
		try {
			  JSONArray result = new JSONArray(content);
			int size = result.length();
			for (int j = 0; j < size; j++) {
				ShareFeedBean bean = new ShareFeedBean();
				JSONObject m = (JSONObject) result.get(j);
				String type = m.getString("t");
				bean.type=type;
				if(type.equals("7")||type.equals("9")){
					bean.channel=getJSString(m, "g");
					bean.tool=getJSString(m, "s");
					bean.onerow=getJSString(m, "c1");
					bean.tworow=getJSString(m, "c2");
					bean.threerow=getJSString(m, "c3");
					bean.fourrow=getJSString(m, "c4");
					list.add(bean);
				}
			}
		} catch (Exception e) {}  
		return list;
	}
	/**
	* 1身高 2体重 3头围 4体温 5 mimg 显示大图
	* 6 c 日记内容， n 日记类型 d 日记发布时间 img 图片缩略图 mimg 图片大图
	* 20  c 问题描述 au 最后答复的人名  qu 最后提问人名 img 用户头像
	* 知道提问 0 c 问题描述 u 提问用户名 id 问题id
	 */
	public static ArrayList<DataTool> getlist(ArrayList<DataTool> list1,
			String type, DataTool bean, JSONObject m) {
		// The bean is appended whatever the type, so an unknown type adds a bean with only type
		// set.
		ArrayList<DataTool> list=list1;
		if(type.equals("6")){
			bean.imgmini=getJSString(m, "img");
			bean.imgmax=getJSString(m, "mimg");
			bean.diarycontent=getJSString(m, "c");
			bean.diarytype=getJSString(m, "n");
			bean.diarytime=getJSString(m, "d");
		}else if(type.equals("5")){
			bean.imgmini=getJSString(m, "img");
			bean.imgmax=getJSString(m, "mimg");
		}else if(type.equals("0")){
			String cstr=getJSString(m, "c");
			String uname=getJSString(m, "u");
			bean.name=uname;
			bean.id=getJSString(m, "id");
			bean.data=cstr;
		}else if(type.equals("20")){
			getJSString(m, "c");
			String username=getJSString(m, "au");
			bean.setIslouzhu(false);
			// An empty "au" falls back to "qu" and sets islouzhu to true; otherwise islouzhu stays
			// false.
			if(username.length()==0){
				username=getJSString(m, "qu");
				bean.setIslouzhu(true);
			}
			
			bean.name=username;
			bean.imgmini=getJSString(m, "img");
			
		}else if(type.equals("1")||type.equals("2")||type.equals("3")||type.equals("4")){
			String date=getJSString(m, "r");
			String uname=getJSString(m, "n");
			String data=getJSString(m, "d");
			String str1="";
			String str2="";
			if(type.equals("1")){
				str2="cm";
				str1="身高";
			}else if(type.equals("2")){
				str2="kg";
				str1="体重";
			}else if(type.equals("3")){
				str1="头围";
				str2="cm";
			}else if(type.equals("4")){
				str1="体温";
				str2="度";
			}
			// The label and unit come from the type chosen above. For example, type "2", n "A" and
			// d "12.5" give "A " + the day tip for r + "  体重 12.5kg".
			bean.tip=uname +" "+DateUtil.getDayTip(date)+"  "+str1+" "+data+str2;
		}
		list.add(bean);
		return list;
	}
	
	public static String transNULLtoEmpty(String str){
		// Matches "null" in any case, so "NULL" becomes ""; other text is returned unchanged.
		if("null".equals(str.toLowerCase()))
			return "";
		return str;
	}
}
