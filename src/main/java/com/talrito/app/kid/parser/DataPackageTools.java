/*
 * Each public method turns one locally stored baby or mother record into a JSON string shaped like
 * {"UtilX":{...}}, built by appending text. The clientId from rowid always comes first, then the
 * record's fields, then an optional source, and a date formatted as yyyy-MM-dd HH:mm:ss always
 * comes last. Display strings are mapped to indices through the arrays in WeiYanData and KeepItem,
 * and values that end in a unit suffix have the suffix cut off and the number scaled. Free text
 * goes through jsonEscape, while rowid and source are appended as given. The methods share no
 * state, and every value is written as a quoted JSON string, numbers included.
 */
package com.talrito.app.kid.parser;

import com.talrito.app.kid.gears.accountnew.KeepItem;
import com.talrito.app.kid.gears.temperature.TimeInfo;
import com.talrito.app.kid.gears.weiyan.WeiYanData;
import com.talrito.app.kid.sqlite.bean.BabySleepBean;
import com.talrito.app.kid.sqlite.bean.BottleFeedBean;
import com.talrito.app.kid.sqlite.bean.BreastFeedBean;
import com.talrito.app.kid.sqlite.bean.ChangeDiapersBean;
import com.talrito.app.kid.sqlite.bean.ComplementaryFeedBean;
import com.talrito.app.kid.sqlite.bean.FilesFYBean;
import com.talrito.app.kid.sqlite.bean.FilesGMBean;
import com.talrito.app.kid.sqlite.bean.FilesKBBean;
import com.talrito.app.kid.sqlite.bean.MotherAccountBean;
import com.talrito.app.kid.sqlite.bean.SurveyInfoBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 宝宝本地数据库表的单记录到服务器需要的json对象的转换
 */
public class DataPackageTools {

	private static String jsonEscape(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * 把换尿布添加成json对象
	 * @param bean
	 * @param rowid
	 * @return
	 */
	public static String packageDiapger(ChangeDiapersBean bean, String rowid, String source) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilDiaper\":{\"clientId\":\"").append(rowid).append("\",");
		// Each index stays 0 when no array entry matches, including when the bean field is null,
		// so an unknown value is sent the same as the first entry. The loops break on the first
		// match, so a duplicate entry resolves to its lowest index.
		int type = 0;
		int shape = 0;
		int color = 0;
		int size = WeiYanData.type.length;
		for (int i = 0; i < size; i++) {
			if (WeiYanData.type[i].equals(bean.type)) {
				type = i;
				break;
			}
		}

		size = WeiYanData.shape.length;
		for (int i = 0; i < size; i++) {
			if (WeiYanData.shape[i].equals(bean.shape)) {
				shape = i;
				break;
			}
		}

		size = WeiYanData.color.length;
		for (int i = 0; i < size; i++) {
			if (WeiYanData.color[i].equals(bean.color)) {
				color = i;
				break;
			}
		}

		// The flag is 0 only when the field equals that exact literal; null or any other text
		// gives 1.
		int overfolw = 1;
		if ("否".equals(bean.overflow)) {
			overfolw = 0;
		}

		sb.append("\"poopType\":\"").append(type).append("\",");
		sb.append("\"poopColor\":\"").append(color).append("\",");
		sb.append("\"poopShape\":\"").append(shape).append("\",");
		sb.append("\"overFlow\":\"").append(overfolw).append("\",");
		// The trailing comma is valid because testDate is always appended after the source field.
		if(source != null){
			sb.append("\"source\":\"").append(source).append("\",");
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// SimpleDateFormat without an explicit zone formats in the device's default time zone.
		sb.append("\"testDate\":\"").append(sf.format(bean.time)).append("\"}}");
		return sb.toString();
	}
	
	/**
	 * 把睡眠添加成json对象
	 * @param sleepBean
	 * @param rowid
	 * @return
	 */
	public static String packageSleep(BabySleepBean sleepBean, String rowid, String source) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilSleep\":{\"clientId\":\"").append(rowid).append("\",");
		// sleepLong is either hours, the two-character marker searched for here, minutes and a
		// two-character suffix, or just minutes and the suffix. For example, 2, the marker, 30 and
		// the suffix give 2*60 + 30 = 150. Text that is not numeric where expected throws
		// NumberFormatException.
		String temp = sleepBean.sleepLong;
		int hour = temp.indexOf("小时");
		int minite = 0;
		if(hour != -1){
			minite =Integer.parseInt(temp.substring(0, hour))*60;
			// hour+2 skips the two-character marker, and length()-2 drops the trailing suffix.
			minite +=Integer.parseInt(temp.substring(hour+2,temp.length()-2));
		}else{
			// minite is still 0 here, so this is simply the minutes without the suffix, e.g. 45
			// plus the suffix gives 45.
			minite +=Integer.parseInt(temp.substring(0, temp.length()-2));
		}
		sb.append("\"time\":\"").append(minite).append("\",");
		if(source != null){
			sb.append("\"source\":\"").append(source).append("\",");
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sb.append("\"testDate\":\"").append(sf.format(sleepBean.sleepStart)).append("\"}}");
		return sb.toString();
	}
	
	/**
	 * 把瓶喂对象添加成json对象
	 * @param bottleBean
	 * @param rowid
	 * @return
	 */
	public static String packageBottle(BottleFeedBean bottleBean, String rowid, String source) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilBottleFeeding\":{\"clientId\":\"").append(rowid).append("\",");
		// type_capacity is expected as type/capacity with a two-character suffix, e.g. a type
		// name, "/", 120 and the suffix give the unit "120". Text with no "/" makes temp[1] throw
		// ArrayIndexOutOfBoundsException.
		String temp[] = bottleBean.type_capacity.split("/");
		int i;
		int type = 0;
		int size = WeiYanData.bottletype.length;
		// An unmatched type name leaves the index at 0, the same as the first bottletype entry.
		for ( i = 0; i < size; i++) {
			if(WeiYanData.bottletype[i].equals(temp[0])){
				type = i;
				break;
			}
		}
		// The capacity is sent as the remaining text and is not parsed as a number.
		String unit = temp[1].substring(0, temp[1].length()-2);
		int overFlow = 1;
		// The flag is 0 only for the exact string "false"; null or any other value gives 1.
		if("false".equals(bottleBean.isSpits)){
			overFlow = 0;
		}
		// The int cast narrows the value and drops any fractional part.
		int time = (int)bottleBean.drinkLong;
		sb.append("\"type\":\"").append(type).append("\",");
		sb.append("\"unit\":\"").append(unit).append("\",");
		sb.append("\"time\":\"").append(time).append("\",");
		sb.append("\"overFlow\":\"").append(overFlow).append("\",");
		if(source != null){
			sb.append("\"source\":\"").append(source).append("\",");
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sb.append("\"testDate\":\"").append(sf.format(bottleBean.drinkStart)).append("\"}}");
		return sb.toString();
	}
	
	/**
	 * 把辅食添加到json对象
	 * @param breastBean
	 * @param rowid
	 * @return
	 */
	public static String packageFoodsupp(ComplementaryFeedBean breastBean, String rowid, String source) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilFood\":{\"clientId\":\"").append(rowid).append("\",");
		// A null food name is sent as the text null inside quotes.
		sb.append("\"name\":\"").append(jsonEscape(breastBean.food)).append("\",");
		if(source != null){
			sb.append("\"source\":\"").append(source).append("\",");
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sb.append("\"testDate\":\"").append(sf.format(breastBean.time)).append("\"}}");
		return sb.toString();
	}
	
	/**
	 * 把母乳添加成json对象
	 * @param breastBean
	 * @param rowid
	 * @return
	 */
	public static String packageBreastFeeding(BreastFeedBean breastBean, String rowid, String source) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilBreastFeeding\":{\"clientId\":\"").append(rowid).append("\",");
		//有left_right_long时，左右两侧都取该时长
		String left = breastBean.left_long;
		String right = breastBean.right_long;
		if(breastBean.left_right_long != null){
			left = breastBean.left_right_long;
			right = breastBean.left_right_long;
		}
		// Each side drops a two-character suffix, e.g. 15 plus the suffix gives "15". A missing
		// side is sent as "0".
		sb.append("\"leftTime\":\"").append(left==null?"0":left.substring(0, left.length()-2)).append("\",");
		sb.append("\"rightTime\":\"").append(right==null?"0":right.substring(0, right.length()-2)).append("\",");
		// Here the flag is 1 only for the exact string "yes", unlike the "false" test used for
		// bottle feeding.
		if("yes".equals(breastBean.isSpits)){
			sb.append("\"overFlow\":\"").append("1").append("\",");
		}else{
			sb.append("\"overFlow\":\"").append("0").append("\",");
		}
		if(source != null){
			sb.append("\"source\":\"").append(source).append("\",");
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sb.append("\"testDate\":\"").append(sf.format(breastBean.drinkStart)).append("\"}}");
		return sb.toString();
	}
	
	/**
	 * 把服药添加成json对象
	 * @param medicaBean
	 * @param rowid
	 * @return
	 */
	public static String packageMedication(FilesFYBean medicaBean, String rowid, String source) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilTakeMedicine\":{\"clientId\":\"").append(rowid).append("\",");
		// Every free-text field goes through jsonEscape, and each null field becomes the text
		// null.
		sb.append("\"drugName\":\"").append(jsonEscape(medicaBean.name)).append("\",");
		sb.append("\"dose\":\"").append(jsonEscape(medicaBean.dosage)).append("\",");
		sb.append("\"countPerDay\":\"").append(jsonEscape(medicaBean.number)).append("\",");
		sb.append("\"disease\":\"").append(jsonEscape(medicaBean.disease)).append("\",");
		sb.append("\"hospital\":\"").append(jsonEscape(medicaBean.hospital)).append("\",");
		sb.append("\"department\":\"").append(jsonEscape(medicaBean.room)).append("\",");
		sb.append("\"note\":\"").append(jsonEscape(medicaBean.remark)).append("\",");
		if(source != null){
			sb.append("\"source\":\"").append(source).append("\",");
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// startTime and endTime share one formatter and therefore one time zone.
		sb.append("\"startTime\":\"").append(sf.format(medicaBean.starttime)).append("\",");
		sb.append("\"endTime\":\"").append(sf.format(medicaBean.endtime)).append("\"}}");
		return sb.toString();
	}
	
	/**
	 * 把过敏添加成json对象
	 * @param gmBean
	 * @param rowid
	 * @return
	 */
	public static String packageAllergy(FilesGMBean gmBean, String rowid, String source) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilAllergy\":{\"clientId\":\"").append(rowid).append("\",");
		// type and degree are appended as they are and do not go through jsonEscape.
		sb.append("\"type\":\"").append(gmBean.type).append("\",");
		sb.append("\"obj\":\"").append(jsonEscape(gmBean.allergy)).append("\",");
		sb.append("\"severity\":\"").append(gmBean.degree).append("\",");
		sb.append("\"hospital\":\"").append(jsonEscape(gmBean.hospital)).append("\",");
		sb.append("\"department\":\"").append(jsonEscape(gmBean.room)).append("\",");
		sb.append("\"note\":\"").append(jsonEscape(gmBean.remark)).append("\",");
		if(source != null){
			sb.append("\"source\":\"").append(source).append("\",");
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sb.append("\"time\":\"").append(sf.format(gmBean.time)).append("\"}}");
		return sb.toString();
	}
	
	/**
	 * 把看病添加成json对象
	 * @param seedocBean
	 * @param rowid
	 * @return
	 */
	public static String packageSeeDoctor(FilesKBBean seedocBean, String rowid, String source) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilSeeDoctor\":{\"clientId\":\"").append(rowid).append("\",");
		sb.append("\"symptom\":\"").append(jsonEscape(seedocBean.state)).append("\",");
		sb.append("\"diagnosticResult\":\"").append(jsonEscape(seedocBean.examine)).append("\",");
		sb.append("\"hospital\":\"").append(jsonEscape(seedocBean.hospital)).append("\",");
		sb.append("\"department\":\"").append(jsonEscape(seedocBean.room)).append("\",");
		sb.append("\"note\":\"").append(jsonEscape(seedocBean.remark)).append("\",");
		if(source != null){
			sb.append("\"source\":\"").append(source).append("\",");
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sb.append("\"visitTime\":\"").append(sf.format(seedocBean.time)).append("\"}}");
		return sb.toString();
	}
	
	/**
	 * 把头围添加成json对象
	 * @param bean
	 * @param rowid
	 * @return
	 */
	public static String packageHead(SurveyInfoBean bean, String rowid, String source) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilHead\":{\"clientId\":\"").append(rowid).append("\",");
		String text = bean.getSurvey();
		// The last two characters are a unit suffix. The number is scaled by 100 and rounded, so
		// "45.5" plus the suffix gives 4550.
		text = text.substring(0, text.length() - 2);
		text = ""+Math.round(Float.parseFloat(text)*100);
		sb.append("\"headSize\":\"").append(text).append("\",");
		if(source != null){
			sb.append("\"source\":\"").append(source).append("\",");	
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The date starts as the current moment, so the hour, minute and second of the record are
		// those of the call time; only the year, month and day are replaced.
		Date date = new Date();		
		String[] dates = bean.getDate().split("-");
		// Setting the day to 1 first stops month overflow. On Jan 31, setting the month to
		// February would give Feb 31, which rolls over to Mar 3, or Mar 2 in a leap year, before
		// the day is set. With day 1 it goes Feb 1 and then to the requested day.
		date.setDate(1);
		date.setYear(Integer.parseInt(dates[0]) - 1900);
		date.setMonth(Integer.parseInt(dates[1]) - 1);
		date.setDate(Integer.parseInt(dates[2]));
		sb.append("\"testDate\":\"").append(sf.format(date)).append("\"}}");
		return sb.toString();
	}
	
	/**
	 * 把身高添加成json对象
	 * @param bean
	 * @param rowid
	 * @return
	 */
	public static String packageHeight(SurveyInfoBean bean, String rowid, String source) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilHeight\":{\"clientId\":\"").append(rowid).append("\",");
		// The steps match packageHead: a two-character suffix is removed, then the value is scaled
		// by 100 and rounded.
		String text = bean.getSurvey();
		text = text.substring(0, text.length() - 2);
		text = ""+Math.round(Float.parseFloat(text)*100);
		sb.append("\"height\":\"").append(text).append("\",");
		if(source != null){
			sb.append("\"source\":\"").append(source).append("\",");	
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();		
		String[] dates = bean.getDate().split("-");
		// Day 1 is set first for the same rollover reason as in packageHead.
		date.setDate(1);
		date.setYear(Integer.parseInt(dates[0]) - 1900);
		date.setMonth(Integer.parseInt(dates[1]) - 1);
		date.setDate(Integer.parseInt(dates[2]));
		sb.append("\"testDate\":\"").append(sf.format(date)).append("\"}}");
		return sb.toString();
	}
	
	/**
	 * 把体重添加成json对象
	 * @param bean
	 * @param rowid
	 * @return
	 */
	public static String packageWeight(SurveyInfoBean bean, String rowid, String source) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilWeight\":{\"clientId\":\"").append(rowid).append("\",");
		// The steps match packageHead: the suffix is removed, then the value is multiplied by 100
		// and rounded, e.g. 3.25 plus the suffix gives 325.
		String text = bean.getSurvey();
		text = text.substring(0, text.length() - 2);
		text = ""+Math.round(Float.parseFloat(text)*100);
		sb.append("\"weight\":\"").append(text).append("\",");
		if(source != null){
			sb.append("\"source\":\"").append(source).append("\",");
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();		
		String[] dates = bean.getDate().split("-");
		date.setDate(1);
		date.setYear(Integer.parseInt(dates[0]) - 1900);
		date.setMonth(Integer.parseInt(dates[1]) - 1);
		date.setDate(Integer.parseInt(dates[2]));
		sb.append("\"testDate\":\"").append(sf.format(date)).append("\"}}");
		return sb.toString();
	}
	
	/**
	 * 把温度添加成json对象
	 * @param bean
	 * @param rowid
	 * @return
	 */
	public static String packageTemprature(TimeInfo bean, String rowid, String source) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilTemperature\":{\"clientId\":\"").append(rowid).append("\",");
		String text = bean.getMeasurement();
		// Only a one-character suffix is removed here, e.g. 36.5 plus the suffix gives 3650.
		text = text.substring(0, text.length() - 1);
		text = ""+Math.round(Float.parseFloat(text)*100);
		sb.append("\"temperature\":\"").append(text).append("\",");
		if(source != null){
			sb.append("\"source\":\"").append(source).append("\",");
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String[] dates = bean.getDate().trim().split("-");
		// The time is read as HH:mm. Seconds are not set, so they keep the current clock value.
		String[] mini = bean.getTime().trim().split(":");			
		Date date = new Date();
		// The day goes to 1 before the year and month change, so a 31st does not roll over into
		// the next month.
		date.setDate(1);
		date.setYear(Integer.parseInt(dates[0])-1900);
		date.setMonth(Integer.parseInt(dates[1])-1);
		date.setDate(Integer.parseInt(dates[2]));
		date.setHours(Integer.parseInt(mini[0]));
		date.setMinutes(Integer.parseInt(mini[1]));
		sb.append("\"testDate\":\"").append(sf.format(date)).append("\"}}");
		return sb.toString();
	}

	/**
	 * 妈妈记账account
	 * @param bean
	 * @param rowid
	 * @param source
	 * @return
	 */
	public static String packageMotherAccount(MotherAccountBean bean, String rowid, String source) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"UtilAccount\":{\"clientId\":\"").append(rowid).append("\",");
		String pay_item = bean.pay_item;
		String pay_content = bean.pay_content;
		// accountType is a 1-based position in a flat list where each category in KeepItem.sort is
		// followed by its subitems in KeepItem.item. With item[0] of length 3, category 1 with its
		// third subitem gives row=1 and total=2+3+3=8, and category 1 alone gives 5.
		int size = KeepItem.sort.length;
		// An unmatched or null pay_item leaves row at 0, which is the first category.
		int row = 0;
		for (int i = 0; i < size; i++) {
			if(KeepItem.sort[i].equals(pay_item)){
				row = i;
				break;
			}
		}
		int total = row + 1;
		int col = 0;
		if(pay_content != null&&pay_content.length()>0){
			for (int i = 0; i < row; i++) {
				total +=KeepItem.item[i].length;
			}
			int colssize = KeepItem.item[row].length;
			// There is no break, so the last matching subitem wins. No match leaves col at 0,
			// which encodes the category on its own.
			for (int i = 0; i < colssize; i++) {
				if(KeepItem.item[row][i].equals(pay_content)){
					col = i+1;
				}
			}
		}else{
			// When row is 0 the sum would add nothing, so this check only skips an empty loop.
			if(row != 0){
				int all = row;
				for (int i = 0; i < all; i++) {
					total +=KeepItem.item[i].length;
				}	
			}
		}
		total += col;
		sb.append("\"accountType\":\"").append(total).append("\",");
		// The amount is sent in hundredths (fen).
		sb.append("\"moneyCount\":\"").append(Math.round(bean.pay_count*100)).append("\",");
		// The note is escaped, and a null note becomes the text null.
		sb.append("\"note\":\"").append(jsonEscape(bean.note)).append("\",");
		if(source != null){
			sb.append("\"source\":\"").append(source).append("\",");
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// pay_time is formatted in the default time zone like the other record dates.
		sb.append("\"testDate\":\"").append(sf.format(bean.pay_time)).append("\"}}");
	
		return sb.toString();
	}
}
