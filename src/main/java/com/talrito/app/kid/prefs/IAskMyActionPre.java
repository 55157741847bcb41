/*
 * Holds assorted counters, timestamps and flags in one preferences file, iskmyaction, and each
 * method reopens the file from the given Context. Many entries are keyed by a fixed prefix plus an
 * ID, so one file holds one entry per ID. Counters are read and then written back with an
 * increment. clearAllData wipes everything at once, and the sign-in check compares a stored
 * yyyyMMdd string with today's.
 */
package com.talrito.app.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IAskMyActionPre {

	private static final String LABEL = "iskmyaction";

	public static void setMyActionTime(Context context, String date) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		editor.putString("myactiontime", date);
		editor.commit();
	}

	public static String getMyActionTime(Context context) {
		// Falls back to a fixed timestamp string when no action time has been stored.
		return context.getSharedPreferences(LABEL, 0).getString("myactiontime", "2012-09-20 11:11:11");
	}

	// 个人中心 总的国民点赞数
	public static void setTotalLikeNum(Context context, int likecount) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		// The total is stored as a string, so it is parsed before adding; a stored value that is
		// not an integer makes parseInt throw NumberFormatException.
		int totalllike = Integer.parseInt(getTotalLike(context));
		// Evaluated left to right as an int sum before the string conversion, so a stored "5" plus
		// a likecount of 3 stores "8".
		editor.putString("like", totalllike + likecount + "");
		editor.commit();
	}

	public static String getTotalLike(Context context) {
		return context.getSharedPreferences(LABEL, 0).getString("like", "0");
	}

	// 消息总数
	public static void setMymsgNum(Context context, int likecount) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		// Uses the same read-then-add pattern as the like total, but as an int; a negative
		// likecount lowers the stored count.
		int totalllike = getMymsgNum(context);
		editor.putInt("mymsg", totalllike + likecount);
		editor.commit();
	}

	public static int getMymsgNum(Context context) {
		return context.getSharedPreferences(LABEL, 0).getInt("mymsg", 0);
	}

	
	//获取绿币中心 数据的缓存时间
	public static void setFetchGreenTime(Context context, long date) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		// Stored as a long, and getFetchGreenTime reads 0 until this has been set.
		editor.putLong("greentime", date);
		editor.commit();
	}

	public static long getFetchGreenTime(Context context) {
		return context.getSharedPreferences(LABEL, 0).getLong("greentime", 0);
	}
	
	
	/**是否可正常获取操作**/
	public static void setFetchMyActionTime(Context context, long date) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		editor.putLong("fetchactiontime", date);
		editor.commit();
	}

	public static long getFetchMyActionTime(Context context) {
		// Returns 0 when no fetch time has been stored.
		return context.getSharedPreferences(LABEL, 0).getLong("fetchactiontime", 0);
	}
	
	
	
	
	/**
	 * 是否登陆iask3
	 * 
	 * @param context
	 * @param logon
	 */
	
	
	public static void seLonOn(Context context, String logon) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		editor.putString("iasklogon", logon);
		editor.commit();
	}

	public static String getLogOn(Context context) {
		// Returns the empty string until seLonOn has stored a value.
		return context.getSharedPreferences(LABEL, 0).getString("iasklogon", "");
	}

	/*医生提问 */
	public static void setDoctimeContent(Context context, String id) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		editor.putString("doccontent", id);
		editor.commit();
	}

	public static String getDoctimeContent(Context context) {
		return context.getSharedPreferences(LABEL, 0).getString("doccontent", "");
	}

	// 医生文章
	public static void setDoctimeTime(Context context, long date) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		editor.putLong("doctime", date);
		editor.commit();
	}

	public static long getDoctimeTime(Context context) {
		// Returns 0 until setDoctimeTime has run.
		return context.getSharedPreferences(LABEL, 0).getLong("doctime", 0);
	}
	
	
	//消息提示问答推送
	
	
	public static void setTipMessageID(Context context, String id) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		// The key is msg plus the ID and the value is the ID itself, so getTipMessageID returns
		// the ID once it has been stored and the empty string otherwise.
		editor.putString("msg"+id,id);
		editor.commit();
	}

	public static String getTipMessageID(Context context,String id) {
		return context.getSharedPreferences(LABEL, 0).getString("msg"+id,"");
	}
	
	
	//是否参加了登录箭头
	
	public static void setJoinLogonLuck(Context context, String userid,String evetnid) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		// There is one entry per user ID, so a later event ID for the same user replaces the
		// earlier one.
		editor.putString("joinevent"+userid,evetnid);
		editor.commit();
	}

	public static String getJoinLogonLuck(Context context ,String userid) {
		return context.getSharedPreferences(LABEL, 0).getString("joinevent"+userid,"");
	}
	//offlinesend event
	 
	public static void setLogonEventOut(Context context, String eventid) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		// This uses the same pattern as the tip message IDs, with the prefix event.
		editor.putString("event"+eventid,eventid);
		editor.commit();
	}

	public static String getLogonEventOut(Context context ,String eventid) {
		return context.getSharedPreferences(LABEL, 0).getString("event"+eventid,"");
	}
	
	
	//LucyBubbleID
	public static void setLucyEventID(Context context, String emailid,String userid,String content) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		// The value joins three fields with #; for example, emailid e1, userid u2 and content hi
		// store "e1#u2#hi" under the key lucye1.
		editor.putString("lucy"+emailid,emailid+"#"+userid+"#"+content);
		editor.commit();
	}

	public static String getLucyEventID(Context context ,String emailid) {
		return context.getSharedPreferences(LABEL, 0).getString("lucy"+emailid,"");
	}
	
	
	
	
	
	
	
	
	//离线通知
	public static void setAskDocTime(Context context, String date) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		// Only the key carries the date string; the value is a fixed marker, so any non-empty read
		// from getAskDocTime means that date was recorded.
		editor.putString("docask"+date,"111");
		editor.commit();
	}

	public static String getAskDocTime(Context context,String date) {
		return context.getSharedPreferences(LABEL, 0).getString("docask" + date,"");
	}
	
	
	
	// 再次回复数
		public static void setAnserRenumber(Context context, String answerid,String num) {
			SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
			editor.putString("reanswernum"+answerid,num);
			editor.commit();
		}

		public static String getAnserRenumber(Context context,String answerid) {
			// Returns "0" when no reply count has been stored for this answer.
			return context.getSharedPreferences(LABEL, 0).getString("reanswernum" + answerid,"0");
		}
	
	//达人有料点赞
		public static void setAnswerLilk(Context context, String  answerid,String likenum) {
			SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
			editor.putString("answerlike"+answerid,likenum);
			editor.commit();
		}
		public static String  getAnswerLilk(Context context,String answerid) {
			// Returns "0" for an answer with no stored like count.
			return context.getSharedPreferences(LABEL, 0).getString("answerlike"+answerid,"0");
		}
		
		
		
		
		
		
	// 回答总数
	public static void setAnswerNumber(Context context, String answerid,String num) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		// The key is ask plus the answer ID, and getAnswerNumber reads "0" until a count is
		// stored.
		editor.putString("ask"+answerid,num);
		editor.commit();
	}

	public static String getAnswerNumber(Context context,String anserid) {
		return context.getSharedPreferences(LABEL, 0).getString("ask" + anserid,"0");
	}
	
	
	
	
	
	/**只否不是第一次获取我的操作数据用于去掉在加号红点**/
	public static void setNotFisrFetchAction(Context context){
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		// This overload stores the fixed value "not"; the other overload writes any caller string
		// under the same key first.
		editor.putString("first","not");
		editor.commit();
	}
	
	public static void setNotFisrFetchAction(Context context,String  notfeth){
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		editor.putString("first",notfeth);
		editor.commit();
	}
	
	public static String getNotFisrFetchAction(Context context){
		// Returns the empty string until either overload of setNotFisrFetchAction has run.
		return context.getSharedPreferences(LABEL, 0).getString("first","");
	}
	
	
	
	
	
	
	
	/**清除所有iask个人数据的缓存*/
	public static void clearAllData(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LABEL, 0).edit();
		// Removes every entry in iskmyaction, including counters, times, the sign date and all
		// per-ID entries.
		editor.clear();
		editor.commit();
	}

 
	
	
	/**今天iask3签过到**/
	public static void setTodaySign(Context context){
		SharedPreferences sp = context.getSharedPreferences(LABEL, 0);
		SharedPreferences.Editor editor = sp.edit();
		// Formats the current day in the default time zone, which sets the day boundary that
		// haveSignIfToday uses.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");
		String day= formatter.format(new Date(System.currentTimeMillis()));
		editor.putString("sign_date", day);
		editor.commit();
	}
	/**今天是否签少**/
	public static boolean haveSignIfToday(Context context){
		String r =context.getSharedPreferences(LABEL, 0).getString("sign_date", "");
		// No stored sign date counts as not signed today.
		if(r.equals("")){
			return false;
		}
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");
		String cruDate= formatter.format(new Date(System.currentTimeMillis()));
		// Returns true only if the stored day string equals today's, so a day signed before
		// midnight reads false after it.
		if(cruDate.equals(r)){
			return true;
		}
		return false;
	}
}
