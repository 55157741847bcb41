/*
 * Gives the app static get/set pairs for small persistent values. Most live in one
 * SharedPreferences file held in static fields, and a few live in a login record read through
 * LogonCookeDao. Every preference-backed method first calls init, which lazily opens the file from
 * the first Context it sees and keeps one Editor for all later writes. Setters put a value and
 * commit at once. Record-backed methods instead open a DAO, fetch the single LogonRect, read or
 * change one field, and close the DAO. Getters return a fixed default when a key was never
 * written: null, empty, zero, false or another set value.
 */
package com.talrito.app.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrito.app.kid.sqlite.bean.LogonRect;
import com.talrito.app.kid.sqlite.dbdao.LogonCookeDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyPrefs {
	static final String KEY_LAST_READ_DAY ="last_read_day";
	static final String MOVE_VOICTO_DIARY ="move_voiceto_diary";
	static final String VACCINE_DAO ="vaccine_dao";
	static final String NO_READ_ARTICLE ="no_read_article";
	
	static final String SHOW_DIARY_NEW="show_diary_new";//是否显示宝宝日记new
	static final String SHOW_HOME_NEW="show_home_new";
	
	static final String BABY_NAME="baby_name";
	static final String BABY_BIRTH="baby_birth";
	static final String EMAIL="email";
	
	static final String FOURCEEXIT="forcexit";
	static final String YUERDATACACHETIME="yuercachedatatime";
	
	static final String SHOWNEW="shownew";//引导页
	
	static final String PASSWORD="password";

	static final String CANNTINPUTPW="canntInputPassword";
	/**
	 * Opened once by init and reused by every later call, whatever Context those calls pass.
	 */
	private static SharedPreferences settings=null; 
	/**
	 * One editor shared by all setters. A value put on it by any path, including init's loginday,
	 * is written by whichever commit comes next.
	 */
	private static SharedPreferences.Editor editor=null; 
	
	/**
	 * Opens the "lamayuerApp" file in mode 0, which is the value of Context.MODE_PRIVATE. The
	 * editor is created only when none exists, so repeat calls do nothing. On first open it stages
	 * "loginday" as year, one-based month and day joined by dashes with no zero padding. No commit
	 * follows here, so that value is stored only when a later setter commits.
	 */
	private static void init(Context ctx){
		if(editor==null) {
			if(settings==null) {
				settings = ctx.getSharedPreferences(
						"lamayuerApp",
						0);				
				editor = settings.edit();
				Calendar ca = Calendar.getInstance();
				editor.putString("loginday", ca.get(ca.YEAR)+"-"+(ca.get(ca.MONTH)+1)+"-"+ca.get(ca.DAY_OF_MONTH));
			} else {
				editor = settings.edit();
			}
		}
	}
	
	//--获取最后阅读的一篇资讯日期
	public static String getLastReadDay(Context context){
		MyPrefs.init(context);
		return settings.getString(KEY_LAST_READ_DAY, null);
	}
	
	//--置阅读资讯日期
	public static void setLastReadDay(Context context,String readDay){
		MyPrefs.init(context);
		editor.putString(KEY_LAST_READ_DAY, readDay);
		editor.commit();
	}
	
	public static String getViceToDairy(Context context){
		MyPrefs.init(context);
		return settings.getString(MOVE_VOICTO_DIARY, null);
	}
	
	public static void setViceToDairy(Context context){
		MyPrefs.init(context);
		editor.putString(MOVE_VOICTO_DIARY, "true");
		editor.commit();
	}
	
	/**
	 * A vote is recorded by storing the id under "ask" plus the id, so id "42" uses key "ask42"
	 * with value "42". A null result means no vote was stored for that id.
	 */
	public static String getQuestionVote(Context context,String id){
		MyPrefs.init(context);
		return settings.getString("ask"+id, null);
	}
	
	public static void setQuestionVote(Context context,String id){
		MyPrefs.init(context);
		editor.putString("ask"+id, id);
		editor.commit();
	}
	
	/**
	 * Same scheme as question votes but with the "answer" prefix, so a question and an answer with
	 * the same id never share a key.
	 */
	public static String getAnswerVote(Context context,String id){
		MyPrefs.init(context);
		return settings.getString("answer"+id, null);
	}
	
	public static void setAnswerVote(Context context,String id){
		MyPrefs.init(context);
		editor.putString("answer"+id, id);
		editor.commit();
	}
	
	public static boolean getVaccineDao(Context context){
		MyPrefs.init(context);
		return settings.getBoolean(VACCINE_DAO, false);
	}
	
	public static void setVaccineDao(Context context){
		MyPrefs.init(context);
		editor.putBoolean(VACCINE_DAO, true);
		editor.commit();
	}
	
	public static String getNoReadArticle(Context context){
		MyPrefs.init(context);
		return settings.getString(NO_READ_ARTICLE, "");
	}
	
	public static void setNoReadArticle(Context context,String noReadArticle){
		MyPrefs.init(context);
		editor.putString(NO_READ_ARTICLE, noReadArticle);
		editor.commit();
	}
	public static void setBabyBirth(Context context,String birth){
		MyPrefs.init(context);
		editor.putString(BABY_BIRTH, birth);
		editor.commit();
	}
	public static String getBabyBirth(Context context){
		MyPrefs.init(context);
		return settings.getString(BABY_BIRTH, null);
	}
	//-------是否显示new-----------
	public static String getShowNew(Context context){
		// Reads the welcome field from the record held by LogonCookeDao, not from the preference
		// file. The DAO is closed before the field is returned.
		LogonCookeDao dao = new LogonCookeDao(context);
		LogonRect bean = dao.fetchAllData();
		dao.close();
		return bean.welcome;
	}
	
	/**
	 * Read-modify-write: fetches the whole record, replaces only welcome and hands the whole bean
	 * to insertData, so the other fields go along as they were read.
	 */
	public static void setShowNew(Context context,String clientVersion){
		LogonCookeDao dao = new LogonCookeDao(context);
		LogonRect bean = dao.fetchAllData();
		bean.welcome = clientVersion;
		dao.insertData(bean);
		dao.close();
	}
	
	public static String getShowHomeNew(Context context){
		MyPrefs.init(context);
		return settings.getString(SHOW_HOME_NEW, "");
	}
	public static void setShowHomeNew(Context context){
		MyPrefs.init(context);
		editor.putString(SHOW_HOME_NEW, "true");
		editor.commit();
	}
	public static void setBabyName(Context context,String birth){
		MyPrefs.init(context);
		editor.putString(BABY_NAME, birth);
		editor.commit();
	}
	public static String getBabyName(Context context){
		MyPrefs.init(context);
		return settings.getString(BABY_NAME, null);
	}
	/**
	 * Counts calls per calendar day under a key built from Date. Date.getYear gives years since
	 * 1900 and getMonth is zero-based, so this key has a different form from loginday. A missing
	 * key counts from 0, so the first call of a day stores 1, and keys from earlier days stay in
	 * the file.
	 */
	public static void increateForceExit(Context context){
		MyPrefs.init(context);
		Date d = new Date();
		
		String key="exit"+d.getYear()+"-"+d.getMonth()+"-"+d.getDate();
		long oldnumber=settings.getLong(key, 0);
		editor.putLong(key, oldnumber+1);
		editor.commit();
	}
	/**
	 * Rebuilds the same per-day key as increateForceExit. It returns today's count, which is 0
	 * once the date changes.
	 */
	public static  long getForceExit(Context context){
		MyPrefs.init(context);
		Date d = new Date();
		String key="exit"+d.getYear()+"-"+d.getMonth()+"-"+d.getDate();
		return settings.getLong(key, 0);
	}
	
	public static void setFetchActionTime(Context context,long time){
		MyPrefs.init(context);
		editor.putLong("fetchaction", time);
		editor.commit();
	}
	public static long getFetchActionTime(Context context){
		MyPrefs.init(context);
		return settings.getLong("fetchaction", 0);
	}
	
	public static void setBabyInforVersion(Context context,int version){
		MyPrefs.init(context);
		editor.putInt("babinfor", version);
		editor.commit();
	}
	//-------setting-----------
	public static void setCook(Context context,String cook){
		// Same read-modify-write as setShowNew, on the cooket field.
		LogonCookeDao dao = new LogonCookeDao(context);
		LogonRect bean = dao.fetchAllData();
		bean.cooket = cook;
		dao.insertData(bean);
		dao.close();
		
	}
	public static String getCook(Context context){
		LogonCookeDao dao = new LogonCookeDao(context);
		LogonRect bean = dao.fetchAllData();
		dao.close();
		return bean.cooket;
	}
	public static void setLogonString(Context context,String logon){
		// Same read-modify-write as setShowNew, on the logon field.
		LogonCookeDao dao = new LogonCookeDao(context);
		LogonRect bean = dao.fetchAllData();
		bean.logon = logon;
		dao.insertData(bean);
		dao.close();
		
	}
	public static String getLogonString(Context context){
		LogonCookeDao dao = new LogonCookeDao(context);
		LogonRect bean = dao.fetchAllData();
		dao.close();
		return bean.logon;
	}
	//-------first-----------
	public static void setFirstIn(Context context,String mykey,String myvalue){
		// Same read-modify-write as setShowNew, storing myvalue in syncdata.
		LogonCookeDao dao = new LogonCookeDao(context);
		LogonRect bean = dao.fetchAllData();
		bean.syncdata = myvalue;
		dao.insertData(bean);
		dao.close();
		
	}
	public static String getFirstIn(Context context,String mykey){
		LogonCookeDao dao = new LogonCookeDao(context);
		LogonRect bean = dao.fetchAllData();
		dao.close();
		return bean.syncdata;
	}
	public static void setCamePath(Context context,String path){
		MyPrefs.init(context);
		editor.putString("curcame", path);
		editor.commit();
	}
	public static String getCamePath(Context context){
		MyPrefs.init(context);
		return settings.getString("curcame", "");
	}
	
	public static void setSmallCamePath(Context context,String path){
		MyPrefs.init(context);
		editor.putString("smallcurcame", path);
		editor.commit();
	}
	public static String getSmallCamePath(Context context){
		MyPrefs.init(context);
		return settings.getString("smallcurcame", "");
	}
	public static void setLastLogonTime(Context context,long time){
		MyPrefs.init(context);
		editor.putLong("lastlogontime", time);
		editor.commit();
	}
	public static long getLastLogonTime(Context context){
		MyPrefs.init(context);
		return settings.getLong("lastlogontime", 0);
	}
	/**
	 * Clamps to a floor of ten minutes, 600000 ms. Passing 30000 stores 600000, while 900000 is
	 * stored as given.
	 */
	public static void setLogoncookietime(Context context,long time){
		MyPrefs.init(context);
		if (time<10*60*1000) {
			time=10*60*1000;
		}
		editor.putLong("logoncookie", time);
		editor.commit();
	}
	public static long getLogoncookietime(Context context){
		MyPrefs.init(context);
		// The default equals that floor, so this never returns less than ten minutes for values
		// written through the setter.
		return settings.getLong("logoncookie", 10*60*1000);
	}
	
	public static void setSaveToken(Context context){
		MyPrefs.init(context);
		editor.putBoolean("PushToken", true);
		editor.commit();
	}
	public static boolean getSaveToken(Context context){
		MyPrefs.init(context);
		return settings.getBoolean("PushToken", false);
	}
	
	public static void setSaveTokenInstall(Context context){
		MyPrefs.init(context);
		editor.putBoolean("PushToken11", true);
		editor.commit();
	}
	public static boolean getSaveTokenInstall(Context context){
		MyPrefs.init(context);
		return settings.getBoolean("PushToken11", false);
	}
	
	public static void setMyUpdate(Context context,boolean need){
		MyPrefs.init(context);
		editor.putBoolean("myupdate", need);
		editor.commit();
	}
	public static boolean getMyUpdate(Context context){
		MyPrefs.init(context);
		return settings.getBoolean("myupdate", false);
	}
	
	public static void setMyUpdateFirst(Context context,boolean need){
		MyPrefs.init(context);
		editor.putBoolean("myupdate00", need);
		editor.commit();
	}
	/**
	 * Unlike the other flags here, this one defaults to true. It reads true until setMyUpdateFirst
	 * stores false.
	 */
	public static boolean getMyUpdateFirst(Context context){
		MyPrefs.init(context);
		return settings.getBoolean("myupdate00", true);
	}
	public static void setUpFailPos(Context context,int pos){
		MyPrefs.init(context);
		editor.putInt("upfailpos", pos);
		editor.commit();
	}
	public static int getUpFailPos(Context context){
		MyPrefs.init(context);
		return settings.getInt("upfailpos", 0);
	}
	public static void setTimer(Context context,String timer){
		MyPrefs.init(context);
		editor.putString("weiyangtimer", timer);
		editor.commit();
	}
	public static String getTimer(Context context){
		MyPrefs.init(context);
		return settings.getString("weiyangtimer", "");
	}
	public static void setTimerMid(Context context,int id){
		MyPrefs.init(context);
		editor.putInt("weiyangtimermid", id);
		editor.commit();
	}
	public static int getTimerMid(Context context){
		MyPrefs.init(context);
		return settings.getInt("weiyangtimermid", 0);
	}
	
	public static String getDayReadtip(Context context){
		MyPrefs.init(context);
		return settings.getString("DayReadtip", "");
	}
	
	public static void setDayReadtip(Context context,String day){
		MyPrefs.init(context);
		editor.putString("DayReadtip", day);
		editor.commit();
	}
	
	public static void setEnterHome(Context context,String day){
		MyPrefs.init(context);
		editor.putString("EnterHome", day);
		editor.commit();
	}
	
	public static String getEnterHome(Context context){
		MyPrefs.init(context);
		return settings.getString("EnterHome", "");
	}
	
	public static void setTaobaoName(Context context,String day){
		MyPrefs.init(context);
		editor.putString("taobaoHome", day);
		editor.commit();
	}	
	public static String getTaobaoName(Context context){
		MyPrefs.init(context);
		return settings.getString("taobaoHome", "");
	}
	
	public static void setHomeEvent(Context context,String day){
		MyPrefs.init(context);
		editor.putString("homeevent", day);
		editor.commit();
	}	
	public static String getHomeEvent(Context context){
		MyPrefs.init(context);
		return settings.getString("homeevent", "");
	}

	public static void setEevntListEvent(Context context,String day){
		MyPrefs.init(context);
		editor.putString("eventlistevent", day);
		editor.commit();
	}	
	public static String getEevntListEvent(Context context){
		MyPrefs.init(context);
		return settings.getString("eventlistevent", "");
	}
	
	/**
	 * Appends instead of replacing: the stored text becomes the old text, then "$", the current
	 * time as yyyy-MM-dd HH-mm-ss, then day with no separator. The stored text therefore always
	 * starts with "$" once anything was appended. day must not be null, because its length is
	 * read.
	 */
	public static void setErrorHttp(Context context,String day){
		MyPrefs.init(context);
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		if (day.length()>0) {
			editor.putString("errorhttp", getErrorHttp(context) +"$"+ sf.format(new Date()) + day);
		}else {
			// An empty day clears the stored errors (after they were submitted).
			editor.remove("errorhttp");
		}
		editor.commit();
	}	
	public static String getErrorHttp(Context context){
		MyPrefs.init(context);
		return settings.getString("errorhttp", "");
	}
}
