/*
 * Utility methods for the diary screens: they keep per-id file paths in two private
 * SharedPreferences files, draw a photo, time, optional type icon and wrapped comment onto a white
 * screen-sized bitmap and save it as a PNG, and save or download images as JPEGs under the
 * lmyr/photos/diary folder of external storage. createBitmap hands its canvas result to savePic,
 * which writes the file and records its path through PutStrPerF the first time an id is seen.
 * downloadphoto decodes a fetched image and passes it to saveFile(Bitmap). The remaining methods
 * work out a baby's age in whole years, build label resource lists and a descending list of daily
 * diary entries, and show a loading dialog.
 */
package com.talrito.app.kid.gears.diarynew;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.sqlite.bean.MotherNewDiaryBean;
import com.talrito.app.kid.util.BabyInfoUtil;
import com.talrito.app.kid.util.CalendarUtil;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ResoureUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class DiaryUtil {
	static Date now = new Date(); // 取得当时系统时间
	static SimpleDateFormat forma = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Formatted once when the class is loaded, so it holds that moment rather than the current
	 * time on each use; getBabyAge(Context) reads its date part.
	 */
	static String DIARY_DATA = forma.format(now);
	private static final String PICK_PATH = Environment
			.getExternalStorageDirectory() + "/lmyr/photos/diary/";

	/**
	 * Stores path under key id in the "DiaryTwPath" preferences file; commit writes synchronously
	 * before returning.
	 */
	public static void PutStrPerF(Context mContext, String path, String id) {
		// 建立一个SharedPerferences对象,只能本程序使用
		SharedPreferences settings = mContext.getSharedPreferences(
				"DiaryTwPath", mContext.MODE_PRIVATE);
		// 创建编辑器对象
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(id, path);
		editor.commit();
	}

	/**
	 * Returns "0" when nothing is stored for id, and savePic treats that value as "no path
	 * recorded yet".
	 */
	public static String GetStrPerf(Context mContext, String id) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(
				"DiaryTwPath", mContext.MODE_PRIVATE);
		String name = sharedPrefs.getString(id, "0");
		return name;
	}

	/**
	 * Same pattern as PutStrPerF but in the separate "DiaryPhotoPath" file, so one id can hold
	 * both a screenshot path and a photo path.
	 */
	public static void PutDiaryPhotoPerF(Context mContext, String path,
			String id) {
		// 建立一个SharedPerferences对象,只能本程序使用
		SharedPreferences settings = mContext.getSharedPreferences(
				"DiaryPhotoPath", mContext.MODE_PRIVATE);
		// 创建编辑器对象
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(id, path);
		editor.commit();
	}

	/**
	 * Also returns "0" for an unknown id.
	 */
	public static String GetDiaryPhotoPerf(Context mContext, String id) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(
				"DiaryPhotoPath", mContext.MODE_PRIVATE);
		String name = sharedPrefs.getString(id, "0");
		return name;
	}

	public static String createBitmap(Activity activity, String id,
			Bitmap photo, Bitmap type, String time, String coment) {
		activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Paint paint = new Paint();

		// The canvas is the full display size from DisplayMetrics, filled white so areas not drawn
		// on stay white in the saved PNG.
		Bitmap newb = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels,
				Bitmap.Config.ARGB_8888);
		newb.eraseColor(Color.WHITE);

		Canvas cv = new Canvas(newb);
		// Fixed pixel layout: photo top-left at (60,20), time text baseline at y=400, type icon at
		// (400,360).
		cv.drawBitmap(photo, 60, 20, null);
		paint.setTextSize(21);
		paint.setAntiAlias(true);
		cv.drawText(time, 40, 400, paint);
		cv.drawBitmap(type, 400, 360, null);

		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(21);
		// Comment text wraps at the screen width minus 60 pixels; for a 1080-pixel-wide display,
		// each line is at most 1020 pixels.
		StaticLayout layout = new StaticLayout(coment, textPaint,
				dm.widthPixels - 60, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		// Translating moves the layout's origin so its first line starts just below the time text
		// at (40,410).
		cv.translate(40, 410);
		layout.draw(cv);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return savePic(newb, activity, id);
	}

	/**
	 * Same drawing as the other createBitmap, without the type icon.
	 */
	public static String createBitmap(Activity activity, String id,
			Bitmap photo, String time, String coment) {
		activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Paint paint = new Paint();

		Bitmap newb = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels,
				Bitmap.Config.ARGB_8888);
		newb.eraseColor(Color.WHITE);

		Canvas cv = new Canvas(newb);
		cv.drawBitmap(photo, 60, 20, null);
		paint.setTextSize(21);
		paint.setAntiAlias(true);
		cv.drawText(time, 40, 400, paint);

		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(21);
		StaticLayout layout = new StaticLayout(coment, textPaint,
				dm.widthPixels - 60, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		cv.translate(40, 410);
		layout.draw(cv);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return savePic(newb, activity, id);
	}

	/**
	 * Returns the absolute path of the written PNG, or null if opening or writing the file throws,
	 * because s is assigned only after the write succeeds.
	 */
	public static String savePic(Bitmap b, Activity activity, String id) {
		String s = null;
		FileOutputStream fos = null;
		String path = "/lmyr/photos/diary/screenshot";
		// Millisecond timestamp names keep successive screenshots from overwriting each other.
		String fileName = System.currentTimeMillis() + ".png";
		File dirFile = new File(Environment.getExternalStorageDirectory()
				.toString() + path);
		if (!dirFile.exists()) {
			QLog.error("chen", "-----------ScreenShot-----savePic-mkdirs-");
			dirFile.mkdirs();
		}
		try {
			fos = new FileOutputStream(dirFile.getPath() + File.separator
					+ fileName);
			if (null != fos) {
				// PNG is lossless, so the quality value 90 has no effect on the output.
				b.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
				QLog.error("chen", "-----------ScreenShot-----savePic--");
				// 尚未保存过路径时记录该截图路径
				if ("0".equals(GetStrPerf(activity, id))) {
					// The stored path is relative to the external storage root, unlike the
					// absolute path returned below; only the first screenshot for an id is
					// recorded, and later ones leave the stored value unchanged.
					PutStrPerF(activity, path + File.separator + fileName, id);
				}
			}
			s = Environment.getExternalStorageDirectory().toString() + path
					+ File.separator + fileName;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return s;
	}

	/**
	 * 检查sdcard是否可用
	 */
	public static boolean checkSDCard() {
		// Only a read-write mount counts; a read-only card gives false.
		String stage = Environment.getExternalStorageState();
		// SD存在并且读写通道正常
		if (stage.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}

		return false;
	}

	/**
	 * 设置创建文件夹
	 */
	public static String setMkdir(Context context) {
		String filePath = "";
		// 如果有SD卡
		if (checkSDCard()) {
			// The directory is re-created if missing, and the path with its trailing slash is
			// returned even when mkdirs fails.
			filePath = Environment.getExternalStorageDirectory()
					+ File.separator + "/lmyr/photos/diary/";
		} else
		// 如果没有SD卡就在当前应用的目录下创建
		{
			filePath = context.getCacheDir().getAbsolutePath() + File.separator
					+ "/lmyr/photos/diary/";
		}
		File file = new File(filePath);
		if (!file.exists()) {// 如果当前文件不存在，创建文件夹
			boolean b = file.mkdirs();
			Log.e("file", "文件不存在  创建文件    " + b);
		}
		return filePath;
	}

	public static void saveFile(Bitmap bm, String fileName) throws IOException {
		File dirFile = new File(PICK_PATH);
		if (!dirFile.exists()) {
			// mkdirs also creates any missing parent directories.
			dirFile.mkdirs();
		}
		// PICK_PATH ends with a slash, so fileName is appended directly; an existing file with
		// that name is overwritten.
		File myCaptureFile = new File(PICK_PATH + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// JPEG at quality 80; exceptions propagate to the caller.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

	/**
	 * 获取字符串长度
	 */
	public static int getStrLength(String _str) {
		float strLen = 0;
		// Both branches add one, so the result equals _str.length(); the character-class test does
		// not change the count.
		String chinese = "[\u0391-\uFFE5]";
		for (int i = 0; i < _str.length(); i++) {
			/* 获取一个字符 */
			String temp = _str.substring(i, i + 1);
			/* 判断是否为中文字符 */
			if (temp.matches(chinese)) {
				strLen += 1;

			} else {
				strLen += 1;
			}

		}
		return (int) strLen;
	}

	public static String saveFile(Bitmap bm) throws IOException {

		File dirFile = new File(Environment.getExternalStorageDirectory()
				+ "/lmyr/photos/diary/");
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		// Second-resolution names mean two saves within the same second write to the same file.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String fileName = sdf.format(new Date()) + ".jpg";
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/lmyr/photos/diary//" + fileName);
		// createNewFile returns false if the file already exists; the FileOutputStream below then
		// truncates it.
		file.createNewFile();
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
		QLog.error("shuai", "--------saveFile---------file:" + file.toString());
		return file.toString();
	}

	/**
	 * The relative url is appended to GlobalContext.PROJECT_IASK2_IMGSERVER. Returns the saved
	 * file path, or null when the body does not decode as an image or when a MalformedURLException
	 * or IOException is caught here.
	 */
	public static String downloadphoto(String url) throws ClientProtocolException, IOException {
		URL m;
		String path = null;
		try {
			m = new URL(GlobalContext.PROJECT_IASK2_IMGSERVER + url);
			HttpGet httpRequest = null;
			try {
				httpRequest = new HttpGet(m.toURI());
			} catch (URISyntaxException e) {

				e.printStackTrace();
			}
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			// BufferedHttpEntity reads the whole response body into memory before decoding.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			InputStream instream = bufHttpEntity.getContent();
			Bitmap cbm = BitmapFactory.decodeStream(instream);
				if (cbm != null) {
					path = saveFile(cbm);
				}
				return path;
			
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		return path;
	}

	public static int getBabyAge(String birthday, long current) {// 用当前时间减去宝宝的生日，返回相差的年数
		int age = 200;
		// 200 is returned for a null birthday or one longer than the ten characters of
		// "yyyy-MM-dd".
		if (birthday == null || birthday.length() > 10) {

			return age;
		}
		// Expects year-month-day numbers; fewer than three parts or non-numeric parts throw.
		// Calendar is lenient by default, so a day such as 2013-2-30 rolls into March.
		String time[] = birthday.split("-");
		int y = Integer.parseInt(time[0]);
		int m = Integer.parseInt(time[1]);
		int d = Integer.parseInt(time[2]);

		Calendar selectDate = Calendar.getInstance();

		Calendar currentDate = Calendar.getInstance();
		currentDate.setTime(new Date(current));

		selectDate.set(Calendar.YEAR, y);
		selectDate.set(Calendar.MONTH, m - 1);
		selectDate.set(Calendar.DATE, d);

		int selectMonth = (currentDate.get(Calendar.MONTH));
		int selectYear = (currentDate.get(Calendar.YEAR));

		int years = currentDate.get(Calendar.YEAR)
				- selectDate.get(Calendar.YEAR);
		int months = currentDate.get(Calendar.MONTH)
				- selectDate.get(Calendar.MONTH);
		int days = currentDate.get(Calendar.DAY_OF_MONTH)
				- selectDate.get(Calendar.DAY_OF_MONTH);
		if (selectMonth == 0) {
			selectMonth = 12;
		}
		// Days borrowed when the day difference is negative come from DateUtil.getDays for the
		// current year and month, with January passed as 12.
		int day = DateUtil.getDays(selectYear, selectMonth);
		if (days < 0) {
			months--;
			days += day;
		}
		// Example: birthday 2012-03-15, current 2015-02-10 gives years 3, months -2 after the day
		// borrow, then years 2 and months 10, so 2 is returned.
		if (months < 0) {
			years--;
			months += 12;
		}
		if (years < 0) {
			years = 0;
		}
		int num = selectDate.get(Calendar.DAY_OF_MONTH);

		int tnum = currentDate.getActualMaximum(Calendar.DATE); // 获取月分中的天数；
		int tnum1 = currentDate.get(Calendar.DAY_OF_MONTH); // 当前日期是本月第几天

		if (num >= day) {
			int d_temp = num-day; // 出生的哪一天相差
			days += d_temp;
		}
		if (days == tnum && tnum1 == tnum) {
			days = 0;
			months++;
		}
		days = days + 1;          //宝宝出生哪天开始算起做第一天所以天数加1
		// Only the whole-year difference is returned; the month and day adjustments above affect
		// the result only through the borrow into years.
		age = years;
		return age;
	}

	/**
	 * With isadd true, the list holds the six labels plus one age badge per year up to age. For
	 * example, age 2 gives 9 entries, age 6 gives the same six badges as age 5, and any other age
	 * adds none.
	 */
	public static List<Integer> initTypeData(int age, boolean isadd) {
		List<Integer> list = new ArrayList<Integer>();
		int[] diarytype = { R.drawable.diary_label_allalbum,
				R.drawable.diary_label_babyone, R.drawable.diary_label_meng,
				R.drawable.diary_label_growup, R.drawable.diary_label_family,
				R.drawable.diary_label_foot };

		if (isadd) {
			for (int i = 0; i < diarytype.length; i++) {
				list.add(diarytype[i]);
			}
			switch (age) {
			case 0:
				list.add(R.drawable.age01);
				break;
			case 1:
				list.add(R.drawable.age01);
				list.add(R.drawable.age12);
				break;
			case 2:
				list.add(R.drawable.age01);
				list.add(R.drawable.age12);
				list.add(R.drawable.age23);
				break;
			case 3:
				list.add(R.drawable.age01);
				list.add(R.drawable.age12);
				list.add(R.drawable.age23);
				list.add(R.drawable.age34);
				break;
			case 4:
				list.add(R.drawable.age01);
				list.add(R.drawable.age12);
				list.add(R.drawable.age23);
				list.add(R.drawable.age34);
				list.add(R.drawable.age45);
				break;
			case 5:
				list.add(R.drawable.age01);
				list.add(R.drawable.age12);
				list.add(R.drawable.age23);
				list.add(R.drawable.age34);
				list.add(R.drawable.age45);
				list.add(R.drawable.age56);
				break;
			case 6:
				list.add(R.drawable.age01);
				list.add(R.drawable.age12);
				list.add(R.drawable.age23);
				list.add(R.drawable.age34);
				list.add(R.drawable.age45);
				list.add(R.drawable.age56);
				break;
			default:
				break;
			}
		} else {
			// Without isadd, the first label is skipped and diary_cance is appended, giving six
			// entries.
			for (int i = 1; i < diarytype.length; i++) {
				list.add(diarytype[i]);
			}
			list.add(R.drawable.diary_cance);
		}
		return list;
	}
	/**
	 * 生成从2013-4-20到今天每一天的日记条目，日期由近到远
	 */
	public static ArrayList<MotherNewDiaryBean> newDATA(String pbirthday) {
		ArrayList<MotherNewDiaryBean> ben = new ArrayList<MotherNewDiaryBean>();

		// Fixed start date; entries run from today back to this day, and pbirthday does not affect
		// the result.
		String s = "2013-4-20";
		String births[] = s.split("-");
		int birthyear = Integer.parseInt(births[0]);
		int birthmonth = Integer.parseInt(births[1]);
		int birthday = Integer.parseInt(births[2]);

		Date d = new Date();
		int nowyear = d.getYear() + 1900;
		int nowmonth = d.getMonth() + 1;
		int nowdate = d.getDate();

		int starddays = 0;
		ArrayList<String> days = new ArrayList<String>();

		// Lowest month visited in a year: the start month in the start year, otherwise 12, lowered
		// to 1 for the current year.
		int tempendmonth;

		for (int year = nowyear; year >= birthyear; year--) {
			if (birthyear == year) {

				tempendmonth = birthmonth;
			} else {

				tempendmonth = 12;
			}
			// In the current year, months run from the current month down to January, or down to
			// the start month of s when the current year is the start year.
			if (year == nowyear && year != birthyear) {
				tempendmonth = 1;
			}

			int endday;
			int startmonth;

			if (nowyear == year) {
				startmonth = nowmonth;
			} else {
				startmonth = 12;
			}
			for (int month = startmonth; month >= tempendmonth; month--) {
				// CalendarUtil.getMonthDay takes a zero-based month, hence month - 1; for the
				// current month, the count is capped at today's date.
				starddays = CalendarUtil.getMonthDay(year, month - 1);

				if (year == nowyear && month == nowmonth) {
					starddays = nowdate;
				}

				if (birthyear == year && month == birthmonth) {
					endday = birthday;
				} else {
					endday = 1;
				}

				// Days are added in descending order. Example: today 2013-5-2 yields 2013-5-2,
				// 2013-5-1, then April from its last day down to 2013-4-20.
				for (int j = starddays; j >= endday; j--) {

					days.add(year + "-" + month + "-" + j + " " + "00:00:00");
				}
			}

		}
		for (int i = 0; i < days.size(); i++) {
			MotherNewDiaryBean mben = new MotherNewDiaryBean();
			mben.time = days.get(i);
			ben.add(mben);
			Log.e("--time-", "-------time:" + days.get(i));
		}

		return ben;
	}
	
	/**
	 * Indeterminate and not cancelable, with an empty title; the caller must dismiss it.
	 */
	public static ProgressDialog ShowDialog(Context mContext) {
		return ProgressDialog.show(mContext, "",ResoureUtil.getResoure().getString(R.string.progres_dialog_loading), true, false);
	}
	public static String getBabyAge(Context mContext){
		String []time1 = DIARY_DATA.split(" ");
		String[] time = time1[0].split("-");
		Date now = new Date();// 取得当时系统时间	
		// Setting the day to 1 first keeps setYear and setMonth from rolling over. For example, on
		// the 31st, setting month to February would otherwise move the date into March.
		now.setDate(1);
		now.setYear(Integer.parseInt(time[0])-1900);
		now.setMonth(Integer.parseInt(time[1])-1);
		now.setDate(Integer.parseInt(time[2]));
		// The age is measured at the class-load date held in DIARY_DATA, using element 1 of the
		// array from BabyInfoUtil.updateBabyName; mContext must be an Activity or the cast throws.
		String salf=DateUtil.getBabyAge(BabyInfoUtil.updateBabyName((Activity)mContext)[1], now.getTime());
		
		return salf;
	}
}
