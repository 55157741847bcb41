/*
 * Runs manual round trips against the app's SQLite DAOs and logs the results through QLog, plus
 * three helpers that copy database files between the app's databases directory and sdcard paths.
 * Most DAO tests follow one sequence: insert three rows from a single reused bean, fetch all rows,
 * change the first row and update it by its rowid, fetch that row again, delete it, then close the
 * DAO. Each test opens its own DAO from the passed Context and closes it at the end.
 * testExtandsWheel differs: it fills a two-level category tree from KeepItem's arrays and reads it
 * back.
 */
package com.talrito.app.kid.sqlite.dbdao;

import android.content.Context;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.gears.accountnew.KeepItem;
import com.talrito.app.kid.sqlite.bean.AttachmentBean;
import com.talrito.app.kid.sqlite.bean.BabyFootBean;
import com.talrito.app.kid.sqlite.bean.BabySleepBean;
import com.talrito.app.kid.sqlite.bean.BottleFeedBean;
import com.talrito.app.kid.sqlite.bean.BreastFeedBean;
import com.talrito.app.kid.sqlite.bean.ChangeDiapersBean;
import com.talrito.app.kid.sqlite.bean.ComplementaryFeedBean;
import com.talrito.app.kid.sqlite.bean.MotherAccountBean;
import com.talrito.app.kid.sqlite.bean.MotherDiaryBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TestDAO {
	
	/**
	 * Only the baby-footprint test is run from here; the other private test methods in this class
	 * have no caller, so switching tests means changing this call.
	 */
	public static void testDao(Context context){
		testBabyFoot(context);
	}

	/**
	 * Exercises MotherDiaryDAO, including its attachment lists: three diary rows are inserted, and
	 * the first fetched row gets one voice and one photo attachment before updating. The rows are
	 * listed again after the delete.
	 */
	private static void testMotherDiary(Context context) {
		MotherDiaryDAO bs = new MotherDiaryDAO(context);
		MotherDiaryBean bean =new MotherDiaryBean();
		
		bean.content ="111111";
		bean.time =System.currentTimeMillis();
		bean.latitude = 39.00000001;
		bean.longitude = 180.00000001;
		bean.adress = "AAAA";
		
		bs.insertData(bean);
		
		// The same bean object is inserted again, so every field not reassigned here, such as time
		// and longitude, repeats the values of the first insert.
		bean.content ="2222222222222222";
		bean.latitude = 39.00000002;
		bean.adress = "BBBB";
		bs.insertData(bean);
		
		bean.content ="33333333333";
		bean.latitude = 39.00000003;
		bean.adress = "CCCC";
		bs.insertData(bean);
		
		// Rows come back in whatever order fetchAllData produces, and voice or photos may be null,
		// so each list is checked before its entries are logged.
		ArrayList<MotherDiaryBean> arry =bs.fetchAllData();
		for(MotherDiaryBean ab:arry){
			QLog.debug("testMotherDiary", ab.adress+"   "+ab.latitude);
			if(ab.voice != null){
				QLog.debug("testMotherDiary", "voice=========");
				for(AttachmentBean temp:ab.voice){
					QLog.debug("testMotherDiary", temp.foreignkey + "   "+temp.url);
				}
			}
			
			if(ab.photos != null){
				QLog.debug("testMotherDiary", "photos=========");
				for(AttachmentBean temp:ab.photos){
					QLog.debug("testMotherDiary", temp.foreignkey + "   "+temp.url);
				}	
			}
			
		}
		
		// Assumes the fetch returned at least one row; on an empty table get(0) throws
		// IndexOutOfBoundsException.
		arry.get(0).adress ="DDDDDDDD";
		// The attachment types are set as 1 for the voice entry and 2 for the photo entry; their
		// foreign keys are left unset here.
		ArrayList<AttachmentBean> voice = new ArrayList<AttachmentBean>();
		AttachmentBean udate =new AttachmentBean();
		udate.type =1;
		udate.url = "voice000";
		voice.add(udate);
		arry.get(0).voice =voice;
		
		ArrayList<AttachmentBean> photo = new ArrayList<AttachmentBean>();
		AttachmentBean photoitem =new AttachmentBean();
		photoitem.type=2;
		photoitem.url = "phonto";
		photo.add(photoitem);
		
		arry.get(0).photos =photo;
		
		bs.updateData(arry.get(0).rowid, arry.get(0));
		
		QLog.debug("testSleepDao", "update..........");
		// Reading the row back by the same rowid shows whether updateData stored the new address
		// and both attachment lists.
		MotherDiaryBean mbean =bs.fetchOneData(arry.get(0).rowid);
		QLog.debug("testMotherDiary", mbean.adress);
		if(mbean.voice != null){
			QLog.debug("testMotherDiary", "voice=========");
			for(AttachmentBean temp:mbean.voice){
				QLog.debug("testMotherDiary", temp.foreignkey + "   "+temp.url);
			}
		}
		
		if(mbean.photos != null){
			QLog.debug("testMotherDiary", "photos=========");
			for(AttachmentBean temp:mbean.photos){
				QLog.debug("testMotherDiary", temp.foreignkey + "   "+temp.url);
			}	
		}
		QLog.debug("testSleepDao", "fetch.........." + bs.fetchOneData(arry.get(0).rowid).adress);
		
		// After this delete the table is listed again, so the log should show one row fewer than
		// the first listing.
		bs.delData(arry.get(0).rowid);
		QLog.debug("testSleepDao", "del..........");
		
		ArrayList<MotherDiaryBean> arry1 =bs.fetchAllData();
		for(MotherDiaryBean ab:arry1){
			QLog.debug("testMotherDiary", ab.adress+"   "+ab.latitude);
			if(ab.voice != null){
				QLog.debug("testMotherDiary", "voice=========");
				for(AttachmentBean temp:ab.voice){
					QLog.debug("testMotherDiary", temp.foreignkey + "   "+temp.url);
				}
			}
			
			if(ab.photos != null){
				QLog.debug("testMotherDiary", "photos=========");
				for(AttachmentBean temp:ab.photos){
					QLog.debug("testMotherDiary", temp.foreignkey + "   "+temp.url);
				}	
			}
			
		}
		
		bs.close();
	}
	
	
	
	/**
	 * Same insert, fetch, update, fetch-one, delete cycle for BabyFootDAO, with rows told apart
	 * only by latitude and address. The list is printed before and after the delete so the removed
	 * row can be compared.
	 */
	private static void testBabyFoot(Context context) {
		BabyFootDAO bs = new BabyFootDAO(context);
		BabyFootBean bean =new BabyFootBean();
		bean.time =System.currentTimeMillis();
		bean.latitude = 39.00000001;
		bean.longitude = 180.00000001;
		bean.adress = "AAAA";
		bs.insertData(bean);
		
		bean.latitude = 39.00000002;
		bean.adress = "BBBB";
		bs.insertData(bean);
		
		bean.latitude = 39.00000003;
		bean.adress = "CCCC";
		bs.insertData(bean);
		
		ArrayList<BabyFootBean> arry =bs.fetchAllData();
		for(BabyFootBean ab:arry){
			QLog.debug("testBabyFoot", ab.adress+"   "+ab.latitude);
		}
		
		// The first fetched row gets a new address, is written back under its own rowid, and is
		// then read back to confirm the change.
		arry.get(0).adress ="DDDDDDDD";
		bs.updateData(arry.get(0).rowid, arry.get(0));
		
		QLog.debug("testSleepDao", "update..........");
		QLog.debug("testSleepDao", "fetch.........." + bs.fetchOneData(arry.get(0).rowid).adress);
		bs.delData(arry.get(0).rowid);
		QLog.debug("testSleepDao", "del..........");
		
		ArrayList<BabyFootBean> arry1 =bs.fetchAllData();
		for(BabyFootBean ab:arry1){
			QLog.debug("testBabyFoot", ab.adress+"   "+ab.latitude);
		}
		bs.close();
	}
	
	
	
	
	
	/**
	 * Round trip for BabySleepDAO. The three rows differ only in sleepStart (100, then 26, then
	 * 86) and note; sleepEnd and sleepLong carry over from the first insert.
	 */
	public static void testSleepDao(Context context){
		
		BabySleepDAO bs = new BabySleepDAO(context);
		BabySleepBean bean =new BabySleepBean();
		
		bean.sleepStart = 100;
		bean.sleepEnd = 10;
		bean.sleepLong = "82";
		bean.note = "1111";
		bs.insertData(bean);
		
		bean.sleepStart = 26;
		bean.note = "3333";
		bs.insertData(bean);
		
		bean.sleepStart = 86;
		bean.note = "222";
		bs.insertData(bean);
		
		ArrayList<BabySleepBean> arry =bs.fetchAllData();
		for(BabySleepBean ab:arry){
			QLog.debug("APP", ab.note);
		}
		
		// Whichever row fetchAllData returns first gets the note "8888", and the fetch by rowid
		// below should log that value.
		arry.get(0).note ="8888";
		bs.updateData(arry.get(0).rowid, arry.get(0));
		
		QLog.debug("testSleepDao", "update..........");
		QLog.debug("testSleepDao", "fetch.........." + bs.fetchOneData(arry.get(0).rowid).note);
		bs.delData(arry.get(0).rowid);
		QLog.debug("testSleepDao", "del..........");
		bs.close();
	}
	
	
	/**
	 * Builds the "mother_count" category tree in ExtandsWheelDAO from KeepItem and then reads both
	 * levels back.
	 */
	private static void testExtandsWheel(Context context) {
		ExtandsWheelDAO ewd = new ExtandsWheelDAO(context);
		// Every KeepItem.sort entry becomes a top-level category.
		for(int i=0;i<KeepItem.sort.length;i++){
			ewd.insertLeveOne("mother_count", KeepItem.sort[i]);
		}
		
		// item[i] holds the children of sort[i], so item must not have more rows than sort has
		// entries.
		for(int i=0;i<KeepItem.item.length;i++){
			for(int j=0;j<KeepItem.item[i].length;j++){
				QLog.debug("TestDAO", "i==="+i+ "  j=="+j);
				ewd.insertLeveTwoOrMore("mother_count", KeepItem.item[i][j], KeepItem.sort[i]);
			}
		}
		
		// The level-one names read back here are passed to the level-two query, so the second
		// result is indexed the same way as ones.
		String[] ones =ewd.getOneLevel("mother_count", "新增类别");
		QLog.debug("TestDAO","before ........................");
		for(String one:ones){
			QLog.debug("TestDAO", one);
		}
		
		String[][] two =ewd.getTwoOrMoreLevel("mother_count", "新增项目", ones);
		QLog.debug("TestDAO","mid ........................");
		for(int i=0;i<two.length;i++){
			for(int j=0;j<two[i].length;j++){
				QLog.debug("TestDAO", "i= "+i+" j= "+j+"   " + two[i][j]);
			}
		}
	}

	/**
	 * Round trip for BottleFeedDAO; type_capacity and isSpits stay the same across all three
	 * inserts, while the drink times, length and note change.
	 */
	private static void testBottleFeedDao(Context context) {
		
		BottleFeedDAO bfd = new BottleFeedDAO(context);
		BottleFeedBean bean = new BottleFeedBean();
		bean.type_capacity="type_capacity00";
		bean.drinkEnd =666;
		bean.drinkStart = 50;
		bean.drinkLong = 100;
		bean.note = "2";
		bean.isSpits ="true";
		bfd.insertData(bean);
		
		bean.drinkEnd =2222;
		bean.drinkStart = 199;
		bean.drinkLong = 22;
		bean.note = "1";
		bfd.insertData(bean);
		
		bean.drinkEnd =333;
		bean.drinkStart = 30;
		bean.drinkLong = 66;
		bean.note = "3";
		bfd.insertData(bean);
		
		ArrayList<BottleFeedBean> arry =bfd.fetchAllData();
		for(BottleFeedBean ab:arry){
			QLog.debug("APP", ab.note);
		}
		
		arry.get(0).note ="8888";
		bfd.updateData(arry.get(0).rowid, arry.get(0));
		
		QLog.debug("testBottleFeedDao", "update 1..........");
		QLog.debug("testBottleFeedDao", "fetch.........." + bfd.fetchOneData(arry.get(0).rowid).note);
		QLog.debug("testBottleFeedDao", "del..........");
		bfd.delData(arry.get(0).rowid);
		bfd.close();
	}
	
	/**
	 * Round trip for BreastFeedDAO; all fields are reassigned before each insert, though only
	 * drinkStart and note take new values.
	 */
	private static void testBreastFeedDao(Context context) {
		BreastFeedDAO bfd = new BreastFeedDAO(context);
		BreastFeedBean bean = new BreastFeedBean();
		bean.left_long = "a";
		bean.right_long ="b";
		bean.left_right_long="c";
		bean.drinkStart = 100;
		bean.drinkEnd = 10;
		bean.note ="111";
		bean.isSpits = "aaa";
		bfd.insertData(bean);
		
		bean.left_long = "a";
		bean.right_long ="b";
		bean.left_right_long="c";
		bean.drinkStart = 26;
		bean.drinkEnd = 10;
		bean.note ="333";
		bean.isSpits = "aaa";
		bfd.insertData(bean);
		
		bean.left_long = "a";
		bean.right_long ="b";
		bean.left_right_long="c";
		bean.drinkStart = 86;
		bean.drinkEnd = 10;
		bean.note ="222";
		bean.isSpits = "aaa";
		bfd.insertData(bean);
		QLog.debug("testBreastFeedDao", "insert ok..........");
		
		ArrayList<BreastFeedBean> arry =bfd.fetchAllData();
		for(BreastFeedBean ab:arry){
			QLog.debug("testBreastFeedDao", ab.note);
		}
		
		arry.get(0).note ="8888";
		bfd.updateData(arry.get(0).rowid, arry.get(0));
		
		QLog.debug("testBreastFeedDao", "update..........");
		QLog.debug("testBreastFeedDao", "fetch.........." + bfd.fetchOneData(arry.get(0).rowid).note);
		bfd.delData(arry.get(0).rowid);
		QLog.debug("testBreastFeedDao", "del..........");
		bfd.close();
	}
	
	/**
	 * Round trip for ChangeDiapersDAO; rows differ in time (100, 26, 86) and note.
	 */
	private static void testChangeDiapersDao(Context context) {
		ChangeDiapersDAO cdd = new ChangeDiapersDAO(context);
		ChangeDiapersBean bean = new ChangeDiapersBean();
		bean.type = "11";
		bean.time =100;
		bean.note = "111";
		cdd.insertData(bean);
		
		bean.type = "11";
		bean.time =26;
		bean.note ="333";
		cdd.insertData(bean);
		
		bean.type = "11";
		bean.time =86;
		bean.note ="222";
		cdd.insertData(bean);
		QLog.debug("testChangeDiapersDao", "insert ok..........");
		
		ArrayList<ChangeDiapersBean> arry =cdd.fetchAllData();
		for(ChangeDiapersBean ab:arry){
			QLog.debug("testChangeDiapersDao", ab.note);
		}
		
		arry.get(0).note ="8888";
		cdd.updateData(arry.get(0).rowid, arry.get(0));
		
		QLog.debug("testChangeDiapersDao", "update..........");
		QLog.debug("testChangeDiapersDao", "fetch.........." + cdd.fetchOneData(arry.get(0).rowid).note);
		cdd.delData(arry.get(0).rowid);
		cdd.close();
		QLog.debug("testChangeDiapersDao", "del..........");
		cdd.close();
	}
	
	/**
	 * Round trip for ComplementaryFeedDAO; food stays "aa" and only time and note vary.
	 */
	private static void testComplementaryFeed(Context context) {
		ComplementaryFeedDAO cfd = new ComplementaryFeedDAO(context);
		
		ComplementaryFeedBean bean = new ComplementaryFeedBean();
		bean.time =100;
		bean.food ="aa";
		bean.note = "111";
		cfd.insertData(bean);
		
		bean.time =26;
		bean.food ="aa";
		bean.note ="333";
		cfd.insertData(bean);
		
		bean.time =86;
		bean.food ="aa";
		bean.note ="222";
		cfd.insertData(bean);
		QLog.debug("testComplementaryFeed", "insert ok..........");
		
		ArrayList<ComplementaryFeedBean> arry =cfd.fetchAllData();
		for(ComplementaryFeedBean ab:arry){
			QLog.debug("testBreastFeedDao", ab.note);
		}
		
		arry.get(0).note ="8888";
		cfd.updateData(arry.get(0).rowid, arry.get(0));
		
		QLog.debug("testComplementaryFeed", "update..........");
		QLog.debug("testComplementaryFeed", "fetch.........." + cfd.fetchOneData(arry.get(0).rowid).note);
		cfd.delData(arry.get(0).rowid);
		QLog.debug("testComplementaryFeed", "del..........");
		cfd.close();
	}
	
	/**
	 * Round trip for MotherAccountDAO; pic_path is the field changed and checked here, the others
	 * repeat.
	 */
	private static void testMotherAccountDao(Context context) {
		MotherAccountDAO mad = new MotherAccountDAO(context);
		
		MotherAccountBean bean = new MotherAccountBean();
		bean.pay_count =100;
		bean.pay_content ="22";
		bean.pay_time = 100;
		bean.pay_item ="111";
		bean.pic_path = "111";
		mad.insertData(bean);
		
		bean.pay_count =100;
		bean.pay_content ="22";
		bean.pay_time = 26;
		bean.pay_item ="111";
		bean.pic_path = "333";
		mad.insertData(bean);
		
		bean.pay_count =100;
		bean.pay_content ="22";
		bean.pay_time = 86;
		bean.pay_item ="111";
		bean.pic_path = "222";
		mad.insertData(bean);
		QLog.debug("testMotherAccountDao", "insert ok..........");
		
		
		ArrayList<MotherAccountBean> arry =mad.fetchAllData();
		for(MotherAccountBean ab:arry){
			QLog.debug("testMotherAccountDao", ab.pic_path);
		}
		
		arry.get(0).pic_path ="8888";
		mad.updateData(arry.get(0).rowid, arry.get(0));
		
		QLog.debug("testMotherAccountDao", "update..........");
		QLog.debug("testMotherAccountDao", "fetch.........." + mad.fetchOneData(arry.get(0).rowid).pic_path);
		mad.delData(arry.get(0).rowid);
		QLog.debug("testMotherAccountDao", "del..........");
		mad.close();
	}
	
	/**
	 * Copies the app's wxxr_kid.db file to sdcard/wxxr_kidv1.db. A missing file or I/O error is
	 * printed and not rethrown, so callers get no signal of failure.
	 */
	public static void copyToSdCard(){
		File f = new File("/data/data/com.talrito.app.kid/databases/wxxr_kid.db");
		try {
			FileInputStream input = new FileInputStream(f);
			
			// The buffer is sized from available() and filled by a single read before the single
			// write.
			byte[] buf = new byte[input.available()];
			FileOutputStream out = new FileOutputStream(new File("sdcard/wxxr_kidv1.db"));
			
			input.read(buf);
			out.write(buf);
			
			input.close();
			out.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Copies yuerbaodian.db to an sdcard file named after the argument: filename "backup" gives
	 * sdcard/backup.db.
	 */
	public static void copyToSdCard1(String filename){
		File f = new File("/data/data/com.talrito.app.kid/databases/yuerbaodian.db");
		try {
			FileInputStream input = new FileInputStream(f);
			
			byte[] buf = new byte[input.available()];
			FileOutputStream out = new FileOutputStream(new File("sdcard/"+filename+".db"));
			
			input.read(buf);
			out.write(buf);
			
			input.close();
			out.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Copies in the opposite direction, from sdcard/aa.db over the app's wxxr_kid.db file. Errors
	 * are printed and not rethrown.
	 */
	public static void copyToDB(){
		File f = new File("sdcard/aa.db");
		try {
			FileInputStream input = new FileInputStream(f);
			
			byte[] buf = new byte[input.available()];
			FileOutputStream out = new FileOutputStream(new File("/data/data/com.talrito.app.kid/databases/wxxr_kid.db"));
			
			input.read(buf);
			out.write(buf);
			
			input.close();
			out.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
