/*
 * Converts JSON arrays of history records into lists of beans, with one static method for each
 * record kind. Each method parses the input as a JSONArray and unwraps a kind-specific object from
 * each element. It reads fields through getString, which turns a missing key into "", and converts
 * "yyyy-MM-dd HH:mm:ss" timestamps to epoch milliseconds. A bean is kept only when its clientId is
 * non-empty. A JSONException ends the loop and returns the beans collected so far, and a bad
 * timestamp leaves only that time field unset. Numeric fields are parsed without a guard, so an
 * empty or non-numeric value throws NumberFormatException out of the method.
 */
package com.talrito.app.kid.parser;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.gears.accountnew.KeepItem;
import com.talrito.app.kid.gears.temperature.TimeInfo;
import com.talrito.app.kid.gears.weiyan.WeiYanData;
import com.talrito.app.kid.json.BabyEditInfo;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史记录解析工具类
 */
public class DataParseTools {

	/**
	 * 解析便便列表
	 * 
	 */
	public static ArrayList<ChangeDiapersBean> parseDiapger(String data) {
		ArrayList<ChangeDiapersBean> list = new ArrayList<ChangeDiapersBean>();
		JSONArray jarray;
		try {
			jarray = new JSONArray(data);
			int jssize = jarray.length();
			for (int j = 0; j < jssize; j++) {
				// Each element must be a JSONObject wrapping the record under a kind-specific key
				// such as "UtilDiaper". A missing wrapper key raises JSONException, which ends the
				// whole parse rather than skipping the element.
				JSONObject obj = ((JSONObject) jarray.get(j))
						.getJSONObject("UtilDiaper");
				ChangeDiapersBean bean = new ChangeDiapersBean();
				bean.serverid = getString(obj, "clientId");
				String overflow = getString(obj, "overFlow");
				// A missing code reaches parseInt as "" and throws. The value -1 leaves the
				// matching bean field unset, and any other value is used directly as an index into
				// the WeiYanData arrays, so poopType 2 yields WeiYanData.type[2].
				int poopColor = Integer.parseInt(getString(obj, "poopColor"));
				int poopShape = Integer.parseInt(getString(obj, "poopShape"));
				int poopType = Integer.parseInt(getString(obj, "poopType"));
				if (poopType != -1) {
					bean.type = WeiYanData.type[poopType];
				}
				if (poopShape != -1) {
					bean.shape = WeiYanData.shape[poopShape];
				}
				if (poopColor != -1) {
					bean.color = WeiYanData.color[poopColor];
				}

				// Only the exact string "1" maps to "是". A missing key ("") or any other value
				// maps to "否".
				if ("1".equals(overflow)) {
					bean.overflow = "是";
				} else {
					bean.overflow = "否";
				}
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// On a ParseException the stack trace is printed and bean.time keeps its initial
				// value. The bean is still added if it has a clientId.
				try {
					bean.time = sf.parse(getString(obj, "testDate")).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A record without clientId gets "" from getString and is dropped here. This check
				// is how every parser in this class filters out records.
				if (bean.serverid.length() > 0) {
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns the value's string form, or "" when the lookup throws for any reason, such as a
	 * missing key. The failing key name is logged through QLog.debug. Callers rely on never
	 * getting an exception from here, only "".
	 */
	private static String getString(JSONObject obj, String name) {
		String string;
		try {
			string = obj.getString(name);
		} catch (Exception ee) {
			QLog.debug("DataParseTools parse key fail==" + name,ee.toString());
			string = "";
		}
		return string;
	}

	/**
	 * 解析睡眠列表
	 * 
	 */
	public static ArrayList<BabySleepBean> parseSleep(String data) {
		ArrayList<BabySleepBean> list = new ArrayList<BabySleepBean>();
		JSONArray jarray;
		try {
			jarray = new JSONArray(data);
			int jssize = jarray.length();
			for (int j = 0; j < jssize; j++) {
				JSONObject obj = ((JSONObject) jarray.get(j))
						.getJSONObject("UtilSleep");
				BabySleepBean bean = new BabySleepBean();
				bean.serverid = getString(obj, "clientId");
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					bean.sleepStart = sf.parse(getString(obj, "testDate"))
							.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The duration arrives in whole minutes and is rendered as hours plus minutes. For
				// example, 135 gives hour 2 and the text "2小时15分钟", while 45 gives "45分钟" because
				// the hour part is omitted below 60.
				int minite = Integer.parseInt(getString(obj, "time"));
				int hour = minite / 60;
				String sleeplong = "";
				if (hour > 0) {
					sleeplong = hour + "小时";
				}
				sleeplong = sleeplong + minite % 60 + "分钟";
				bean.sleepLong = sleeplong;
				if (bean.serverid.length() > 0) {
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<BottleFeedBean> parseBottle(String data) {
		ArrayList<BottleFeedBean> list = new ArrayList<BottleFeedBean>();
		JSONArray jarray;
		try {
			jarray = new JSONArray(data);
			int jssize = jarray.length();
			for (int j = 0; j < jssize; j++) {
				JSONObject obj = ((JSONObject) jarray.get(j))
						.getJSONObject("UtilBottleFeeding");
				BottleFeedBean bean = new BottleFeedBean();
				bean.serverid = getString(obj, "clientId");
				int type = Integer.parseInt(getString(obj, "type"));
				String unit = getString(obj, "unit");
				// Only the exact string "1" marks the feed as spit-up ("true"). A missing key
				// gives "false".
				if (getString(obj, "overFlow").equals("1")) {
					bean.isSpits = "true";
				} else {
					bean.isSpits = "false";
				}
				// A type at or beyond the length of WeiYanData.bottletype falls back to index 0
				// instead of going out of range.
				if (type >= WeiYanData.bottletype.length) {
					type = 0;
				}
				// The bottle-type label is combined with the "unit" value as a volume. For
				// example, type 1 and unit "120" give bottletype[1] + "/120ml".
				bean.type_capacity = WeiYanData.bottletype[type] + "/" + unit
						+ "ml";

				// The "time" value is stored as-is, with no unit conversion.
				bean.drinkLong = Long.parseLong(getString(obj, "time"));
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					bean.drinkStart = sf.parse(getString(obj, "testDate"))
							.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (bean.serverid.length() > 0) {
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	public static ArrayList<ComplementaryFeedBean> parseFoodsupp(String data) {
		ArrayList<ComplementaryFeedBean> list = new ArrayList<ComplementaryFeedBean>();
		JSONArray jarray;
		try {
			jarray = new JSONArray(data);
			int jssize = jarray.length();
			for (int j = 0; j < jssize; j++) {
				JSONObject obj = ((JSONObject) jarray.get(j))
						.getJSONObject("UtilFood");
				ComplementaryFeedBean bean = new ComplementaryFeedBean();
				bean.serverid = getString(obj, "clientId");
				bean.food = getString(obj, "name");
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					bean.time = sf.parse(getString(obj, "testDate")).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (bean.serverid.length() > 0) {
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<BreastFeedBean> parseBreastFeeding(String data) {
		ArrayList<BreastFeedBean> list = new ArrayList<BreastFeedBean>();
		JSONArray jarray;
		try {
			jarray = new JSONArray(data);
			int jssize = jarray.length();
			for (int j = 0; j < jssize; j++) {
				JSONObject obj = ((JSONObject) jarray.get(j))
						.getJSONObject("UtilBreastFeeding");
				BreastFeedBean bean = new BreastFeedBean();
				bean.serverid = getString(obj, "clientId");
				String lefttime = getString(obj, "leftTime");
				String righttime = getString(obj, "rightTime");
				// When both sides are present and equal, a single combined duration is stored. For
				// example, "10"/"10" gives left_right_long "10分钟", and "0"/"0" also lands here as
				// "0分钟". Otherwise each side is set on its own, skipping "0" and "".
				if (lefttime.length() > 0 && righttime.length() > 0
						&& lefttime.equals(righttime)) {
					bean.left_right_long = lefttime + "分钟";

				} else {
					if (!lefttime.equals("0") && lefttime.length() > 0) {
						bean.left_long = lefttime + "分钟";
					}
					if (!righttime.equals("0") && righttime.length() > 0) {
						bean.right_long = righttime + "分钟";
					}
				}
				String overflow = getString(obj, "overFlow");
				// This check is inverted compared with the other parsers: only exact "0" means no
				// spit-up. A missing key ("") yields "yes".
				if ("0".equals(overflow)) {
					bean.isSpits = "no";
				} else {
					bean.isSpits = "yes";
				}

				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					bean.drinkStart = sf.parse(getString(obj, "testDate"))
							.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (bean.serverid.length() > 0) {
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	public static ArrayList<FilesFYBean> parseMedication(String data) {
		ArrayList<FilesFYBean> list = new ArrayList<FilesFYBean>();
		JSONArray jarray;
		try {
			jarray = new JSONArray(data);
			int jssize = jarray.length();
			for (int j = 0; j < jssize; j++) {
				JSONObject obj = ((JSONObject) jarray.get(j))
						.getJSONObject("UtilTakeMedicine");
				FilesFYBean bean = new FilesFYBean();
				bean.serverid = getString(obj, "clientId");
				bean.number = getString(obj, "countPerDay");
				bean.room = getString(obj, "department");
				bean.disease = getString(obj, "disease");
				bean.dosage = getString(obj, "dose");
				bean.name = getString(obj, "drugName");
				bean.hospital = getString(obj, "hospital");
				bean.remark = getString(obj, "note");

				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The same formatter serves both dates. Each parse has its own try, so a bad
				// startTime still lets endTime be read.
				try {
					bean.starttime = sf.parse(getString(obj, "startTime"))
							.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				try {
					bean.endtime = sf.parse(getString(obj, "endTime"))
							.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (bean.serverid.length() > 0) {
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<FilesGMBean> parseAllergy(String data) {
		ArrayList<FilesGMBean> list = new ArrayList<FilesGMBean>();
		JSONArray jarray;
		try {
			jarray = new JSONArray(data);
			int jssize = jarray.length();
			for (int j = 0; j < jssize; j++) {
				JSONObject obj = ((JSONObject) jarray.get(j))
						.getJSONObject("UtilAllergy");
				FilesGMBean bean = new FilesGMBean();
				bean.serverid = getString(obj, "clientId");
				// The allergen comes from the key "obj".
				bean.allergy = getString(obj, "obj");
				bean.room = getString(obj, "department");
				bean.degree = getString(obj, "severity");
				bean.type = getString(obj, "type");
				
				bean.hospital = getString(obj, "hospital");
				bean.remark = getString(obj, "note");

				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					// Allergy records carry their date under "time", not "testDate".
					bean.time = sf.parse(getString(obj, "time")).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (bean.serverid.length() > 0) {
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<FilesKBBean> parseSeeDoctor(String data) {
		ArrayList<FilesKBBean> list = new ArrayList<FilesKBBean>();
		JSONArray jarray;
		try {
			jarray = new JSONArray(data);
			int jssize = jarray.length();
			for (int j = 0; j < jssize; j++) {
				JSONObject obj = ((JSONObject) jarray.get(j))
						.getJSONObject("UtilSeeDoctor");

				FilesKBBean bean = new FilesKBBean();
				bean.serverid = getString(obj, "clientId");
				bean.examine = getString(obj, "diagnosticResult");
				bean.room = getString(obj, "department");
				bean.state = getString(obj, "symptom");
				bean.hospital = getString(obj, "hospital");
				bean.remark = getString(obj, "note");

				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					// Doctor-visit records carry their date under "visitTime".
					bean.time = sf.parse(getString(obj, "visitTime")).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (bean.serverid.length() > 0) {
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析头围列表
	 * 
	 */
	public static ArrayList<SurveyInfoBean> parseHead(String data) {
		ArrayList<SurveyInfoBean> list = new ArrayList<SurveyInfoBean>();
		JSONArray jarray;
		try {
			jarray = new JSONArray(data);
			int jssize = jarray.length();
			for (int j = 0; j < jssize; j++) {
				JSONObject obj = ((JSONObject) jarray.get(j))
						.getJSONObject("UtilHead");
				SurveyInfoBean bean = new SurveyInfoBean();
				bean.serverid = getString(obj, "clientId");
				// The age field holds the stored baby's birth date. It is re-read from
				// BabyInfoPrefs for every record, so all beans get the same value.
				bean.setAge(new BabyEditInfo(BabyInfoPrefs.getBabyInfo()).getBirthDate());
				// headSize arrives in hundredths of a centimetre and is shown with two decimals,
				// so 4550 becomes "45.50cm". String.format uses the default locale, so the decimal
				// separator may differ from '.'.
				bean.setSurvey(String.format("%.2f", (Float.parseFloat(getString(obj, "headSize")) / 100))+"cm");
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date date = sf.parse(getString(obj, "testDate"));
					// Re-formatting the parsed date and keeping the first 10 characters gives
					// "yyyy-MM-dd". update_time holds the epoch milliseconds as a string. A parse
					// failure leaves both fields unset.
					bean.setDate(sf.format(date).substring(0, 10));
					bean.setUpdate_time(date.getTime() + "");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (bean.serverid.length() > 0) {
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析身高列表
	 * 
	 */
	public static ArrayList<SurveyInfoBean> parseHeight(String data) {
		ArrayList<SurveyInfoBean> list = new ArrayList<SurveyInfoBean>();
		JSONArray jarray;
		try {
			jarray = new JSONArray(data);
			int jssize = jarray.length();
			for (int j = 0; j < jssize; j++) {
				JSONObject obj = ((JSONObject) jarray.get(j))
						.getJSONObject("UtilHeight");
				SurveyInfoBean bean = new SurveyInfoBean();
				bean.serverid = getString(obj, "clientId");
				// Height uses the same hundredths scale as head size, so 7520 becomes "75.20cm".
				bean.setSurvey(String.format("%.2f", (Float.parseFloat(getString(obj, "height")) / 100))+"cm");
				bean.setAge(new BabyEditInfo(BabyInfoPrefs.getBabyInfo()).getBirthDate());
				
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date date = sf.parse(getString(obj, "testDate"));
					bean.setDate(sf.format(date).substring(0, 10));
					bean.setUpdate_time(date.getTime() + "");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (bean.serverid.length() > 0) {
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析体重列表
	 * 
	 */
	public static ArrayList<SurveyInfoBean> parseWeight(String data) {
		ArrayList<SurveyInfoBean> list = new ArrayList<SurveyInfoBean>();
		JSONArray jarray;
		try {
			jarray = new JSONArray(data);
			int jssize = jarray.length();
			for (int j = 0; j < jssize; j++) {
				JSONObject obj = ((JSONObject) jarray.get(j))
						.getJSONObject("UtilWeight");
				SurveyInfoBean bean = new SurveyInfoBean();
				bean.serverid = getString(obj, "clientId");
				bean.setAge(new BabyEditInfo(BabyInfoPrefs.getBabyInfo()).getBirthDate());
				// Weight arrives in hundredths of a kilogram, so 350 becomes "3.50kg".
				bean.setSurvey(String.format("%.2f", (Float.parseFloat(getString(obj, "weight")) / 100))+"kg");
				
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date date = sf.parse(getString(obj, "testDate"));
					bean.setDate(sf.format(date).substring(0, 10));
					bean.setUpdate_time(date.getTime() + "");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (bean.serverid.length() > 0) {
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析体温列表
	 * 
	 */
	public static ArrayList<TimeInfo> parseTemprature(String data) {
		ArrayList<TimeInfo> list = new ArrayList<TimeInfo>();
		JSONArray jarray;
		try {
			jarray = new JSONArray(data);
			int jssize = jarray.length();
			for (int j = 0; j < jssize; j++) {
				JSONObject obj = ((JSONObject) jarray.get(j))
						.getJSONObject("UtilTemperature");
				TimeInfo bean = new TimeInfo();
				bean.serverid = getString(obj, "clientId");
				bean.setAge(new BabyEditInfo(BabyInfoPrefs.getBabyInfo()).getBirthDate());
				// Temperature arrives in hundredths of a degree, so 3680 becomes "36.80度".
				bean.setMeasurement(String.format("%.2f", (Float.parseFloat(getString(obj, "temperature")) / 100))+"度");
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date date = sf.parse(getString(obj, "testDate"));
					String datas = sf.format(date);
					bean.setDate(datas.substring(0, 10));
					// The characters at positions 10 to 16 of the formatted "yyyy-MM-dd HH:mm:ss"
					// string are the separating space plus "HH:mm". A time of 08:30:00 is stored
					// as " 08:30", leading space included.
					bean.setTime(datas.substring(10, 16));
					bean.setUpdate_time(date.getTime() + "");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (bean.serverid.length() > 0) {
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<MotherAccountBean> parseMotherAccount(String data) {
		ArrayList<MotherAccountBean> list = new ArrayList<MotherAccountBean>();
		JSONArray jarray;
		try {
			jarray = new JSONArray(data);
			int jssize = jarray.length();
			for (int j = 0; j < jssize; j++) {
				JSONObject obj = ((JSONObject) jarray.get(j))
						.getJSONObject("UtilAccount");

				MotherAccountBean bean = new MotherAccountBean();
				bean.serverid = getString(obj, "clientId");

				// moneyCount arrives in hundredths and is divided by 100, then formatted to at
				// most two decimals and parsed back to a float. For example, 1234 gives "12.34"
				// and 1200 gives "12". US symbols keep '.' as the decimal separator so that
				// Float.parseFloat can read the text back.
				DecimalFormat df1 = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
				bean.pay_count = Float.parseFloat(df1.format(Float
						.parseFloat(getString(obj, "moneyCount")) / 100));
				bean.note = getString(obj, "note");
				// A note whose value is the literal text "null" is cleared to "".
				if ("null".equals(bean.note)) {
					bean.note = "";
				}
				String index = getString(obj, "accountType");
				// accountType is a 1-based position in a flattened list. Each category i takes
				// item[i].length + 1 slots: first the category itself, then its items. A missing
				// or non-numeric value throws NumberFormatException here.
				int total = Integer.parseInt(index);
				int temptotal = total;
				String typestr = "";
				String content = "";
				int all = KeepItem.sort.length;
				boolean finish = false;
				// One slot is counted down per inner step until temptotal reaches zero. For
				// example, if item[0] has 3 entries, 1 gives sort[0] with empty content, 2 gives
				// sort[0] with item[0][0], 4 gives item[0][2], and 5 gives sort[1] with empty
				// content. A value of 0 or one past the last slot never matches, leaving both
				// strings empty.
				for (int i = 0; i < all && !finish; i++) {
					for (int k = 0; k < KeepItem.item[i].length + 1; k++) {
						temptotal--;
						if (temptotal == 0) {
							typestr = KeepItem.sort[i];
							// When k is 0 the category slot itself matched, so content stays "".
							if (k - 1 < KeepItem.item[i].length && k > 0) {
								content = KeepItem.item[i][k - 1];
							}
							finish = true;
							break;
						}
					}
				}

				bean.pay_item = typestr;
				bean.pay_content = content;
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					bean.pay_time = sf.parse(getString(obj, "testDate"))
							.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (bean.serverid.length() > 0) {
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
