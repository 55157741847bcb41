/*
 * Shows baby-care events as rows in a timeline list. getContentView inflates a row or reuses an
 * old one, then bindDataItem clears the row and picks an icon from the event's numeric type code.
 * It then hands off to setContentByType, which casts the event's detail object to the bean class
 * for that code and fills in the title, date, age and summary text. Timestamps arrive as
 * "yyyy-MM-dd HH:mm:ss" strings: the helpers cut parts out of them for display and parse them to
 * get the baby's age from the birth date given to setBabyBirthDate.
 */
package com.talrito.app.kid.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.IwToolEventVO;
import com.talrito.app.kid.beans.UtilAccount;
import com.talrito.app.kid.beans.UtilAllergy;
import com.talrito.app.kid.beans.UtilBottleFeeding;
import com.talrito.app.kid.beans.UtilBreastFeeding;
import com.talrito.app.kid.beans.UtilDiaper;
import com.talrito.app.kid.beans.UtilDiary;
import com.talrito.app.kid.beans.UtilFood;
import com.talrito.app.kid.beans.UtilHead;
import com.talrito.app.kid.beans.UtilHeight;
import com.talrito.app.kid.beans.UtilSeeDoctor;
import com.talrito.app.kid.beans.UtilSleep;
import com.talrito.app.kid.beans.UtilTakeMedicine;
import com.talrito.app.kid.beans.UtilTemperature;
import com.talrito.app.kid.beans.UtilWeight;
import com.talrito.app.kid.image.ImageOptionsFactory;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.widget.AsyncImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class PersonPageBabyAdapter<T> extends AdapterBase<T> {
	/**
	 * Passed as the first argument to AsyncImageView.setUrl when a diary image is loaded.
	 */
	private String TAG = "IaskPersonMainPageActivity";
	/**
	 * One shared parser for every event timestamp. Its pattern must match the fixed offsets used
	 * by getStartTime and getRecodrTime.
	 */
	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Application context taken once, when the adapter is built. It is used for inflating rows and
	 * for image options.
	 */
	private Context mContext = KidApp.getInstance().getApplicationContext();
	/**
	 * Null until setBabyBirthDate is called. setBabyAge passes it through as-is to
	 * DateUtil.getBabyAge.
	 */
	private String babydate;

	public void setBabyBirthDate(String pbabydate) {
		babydate = pbabydate;
	}

	@Override
	protected View getContentView(int position, View contentView,
			ViewGroup parent) {
		// Uses the view-holder pattern: child views are looked up once per inflated row and kept
		// in its tag, so recycled rows skip findViewById.
		HoldView holdView = null;
		if (contentView == null) {
			holdView = new HoldView();
			// Inflated without a parent, so the row is not attached here; the list view attaches
			// the returned view.
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.iak2_personpage_monteraction, null);
			holdView.action_name = ((TextView) contentView
					.findViewById(R.id.action_name));
			holdView.action_date = ((TextView) contentView
					.findViewById(R.id.action_date));
			holdView.action_time = ((TextView) contentView
					.findViewById(R.id.action_time));
			holdView.action_text = ((TextView) contentView
					.findViewById(R.id.action_text));
			holdView.action_type = (ImageView) contentView
					.findViewById(R.id.personpage_timeline_type);
			holdView.action_img = (ImageView) contentView
					.findViewById(R.id.action_img);
			holdView.action_what = ((TextView) contentView
					.findViewById(R.id.action_what));
			// These views are hidden only at inflation time. Nothing later in this adapter shows
			// action_what or action_who again, so they stay hidden on recycled rows. action_img is
			// shown again only for diary events.
			holdView.action_img.setVisibility(View.GONE);
			holdView.action_what.setVisibility(View.GONE);
			contentView.findViewById(R.id.action_who).setVisibility(View.GONE);
			contentView.setTag(holdView);
		} else {
			holdView = (HoldView) contentView.getTag();
		}
		// Each item is cast to IwToolEventVO whatever T is, so any other item type throws
		// ClassCastException.
		IwToolEventVO bean = (IwToolEventVO) getItem(position);
		bindDataItem(holdView, bean);
		return contentView;
	}

	private void bindDataItem(HoldView holdView, IwToolEventVO bean) {
		// A recycled row still holds the previous event's text and image state, so everything is
		// reset first. This also means a timestamp that fails to parse in setBabyAge leaves the
		// age blank rather than stale.
		holdView.action_name.setText("");
		holdView.action_text.setText("");
		holdView.action_date.setText("");
		holdView.action_time.setText("");
		holdView.action_img.setVisibility(View.GONE);
		// Type codes are numeric strings. A null type throws at equals, and a non-numeric one
		// throws NumberFormatException at parseInt below. A code outside these groups leaves the
		// icon background unchanged.
		String type = bean.getEventType();
		if (type.equals("1")) {
			holdView.action_type.setBackgroundResource(R.drawable.timeline_account);
		} else if (type.equals("3")||type.equals("4")||type.equals("5")||type.equals("6")||type.equals("9")) {
			holdView.action_type.setBackgroundResource(R.drawable.timeline_weiyang);

		} else if (type.equals("7")||type.equals("12")||type.equals("14")) {
			holdView.action_type.setBackgroundResource(R.drawable.timeline_survy);

		} else if (type.equals("11")) {
			holdView.action_type.setBackgroundResource(R.drawable.timeline_temprature);

		} else if (type.equals("13")) {
			holdView.action_type.setBackgroundResource(R.drawable.timeline_diary);
		} else if (type.equals("2")||type.equals("8")||type.equals("10")) {
			holdView.action_type.setBackgroundResource(R.drawable.timeline_jiankang);

		} 
		int inttype = Integer.parseInt(type);
		setContentByType(inttype, bean, holdView);

	}

	/**
	 * Each case expects getObjdetail() to hold the bean class for that type code, or the cast
	 * throws. Most cases build the summary in sb, and the last line of the method writes it into
	 * action_text.
	 */
	private void setContentByType(int inttype, IwToolEventVO bean,
			HoldView holdView) {
		holdView.action_name.setText(getTipByType(inttype + "", bean));
		// Restored on every bind because the diary case hides the text view.
		holdView.action_text.setVisibility(View.VISIBLE);

		StringBuffer sb = new StringBuffer();
		switch (inttype) {
		case 1:// 记账
			UtilAccount account = (UtilAccount) bean.getObjdetail();
			holdView.action_date.setText(getRecodrTime(account.getTestDate()));
			sb.append(account.getLocal_pay_item()).append(">")
					.append(account.getPay_content()).append("花了")
					.append(account.getLoacalmoneyCount())
					.append(account.getNote());

			// The age is worked out from the event's own timestamp, not from the current time.
			setBabyAge(holdView.action_time, account.getTestDate());

			break;
		case 2:// 过敏
			UtilAllergy allergy = (UtilAllergy) bean.getObjdetail();
			holdView.action_date.setText(getRecodrTime(allergy.getTime()));
			sb.append(getStartTime(allergy.getTime())).append(" ")
					.append(allergy.getType()).append(" ")
					.append(allergy.getObj()).append(" ")
					.append(allergy.getSeverity()).append(" ")
					.append(allergy.getNote());
			setBabyAge(holdView.action_time, allergy.getTime());
			break;
		case 3:// 奶瓶
			UtilBottleFeeding bottleFeeding = (UtilBottleFeeding) bean
					.getObjdetail();
			holdView.action_date.setText(getRecodrTime(bottleFeeding
					.getTestDate()));
			sb.append(getStartTime(bottleFeeding.getTestDate())).append(" ").append("喝").append(bottleFeeding.getType_capacity());
			// Only the value 1 counts as spit-up. Every other value, including 0, gives the "none"
			// text.
			if (bottleFeeding.getOverFlow() == 1) {
				sb.append(" 有吐奶");

			} else {
				sb.append(" 无吐奶");

			}
			holdView.action_text.setText(sb.toString());
			setBabyAge(holdView.action_time, bottleFeeding.getTestDate());

			break;
		case 4:// 喂母乳
			UtilBreastFeeding breastFeeding = (UtilBreastFeeding) bean
					.getObjdetail();
			holdView.action_date.setText(getRecodrTime(breastFeeding
					.getTestDate()));	
			sb.append(getStartTime(breastFeeding.getTestDate())).append(" 开始喝母乳 ").append(breastFeeding.getLocaltip());
			if (breastFeeding.getOverFlow() == 1) {
				sb.append(" 有吐奶");
			} else {
				sb.append(" 无吐奶");

			}
			setBabyAge(holdView.action_time, breastFeeding.getTestDate());

			break;
		case 5:// 换尿布
			UtilDiaper diaper = (UtilDiaper) bean.getObjdetail();
			holdView.action_date.setText(getRecodrTime(diaper.getTestDate()));	
			sb.append(getStartTime(diaper.getTestDate())).append(" ").append(diaper.getLocalpoopType());
			sb.append(" ").append(diaper.getLocalpoopShape()).append(" ").append(diaper.getLocalpoopColor());
			if (diaper.getOverFlow() == 1) {
				sb.append(" 有溢出");
			} else {
				sb.append(" 无溢出");

			}
			setBabyAge(holdView.action_time, diaper.getTestDate());

			break;
		case 6:// 辅食
			UtilFood food = (UtilFood) bean.getObjdetail();
			holdView.action_date.setText(getRecodrTime(food.getTestDate()));	
			sb.append(getStartTime(food.getTestDate())).append(" 吃了 ");
			sb.append(food.getName());
			setBabyAge(holdView.action_time, food.getTestDate());

			break;
		case 7:// 身高
		
			UtilHeight height = (UtilHeight) bean.getObjdetail();
			holdView.action_date.setText(getRecodrTime(height.getTestDate()));	
            // Height, weight and head-size rows show no time of day, only a leading space and the
            // bean's prepared tip text.
            sb.append(" ").append(height.getLocalheighttip());
			setBabyAge(holdView.action_time, height.getTestDate());

			break;
		case 8:// 看病
			UtilSeeDoctor seeDoctor = (UtilSeeDoctor) bean.getObjdetail();
			holdView.action_date.setText(getRecodrTime(seeDoctor.getVisitTime()));	
			
			sb.append(getStartTime(seeDoctor.getVisitTime())).append("  ").append(seeDoctor.getSymptom())
			  .append("  ").append(seeDoctor.getDiagnosticResult())
			  .append("  ").append(seeDoctor.getNote())
			  .toString();
			setBabyAge(holdView.action_time, seeDoctor.getVisitTime());

			break;
		case 9:// 睡觉
			UtilSleep sleep = (UtilSleep) bean.getObjdetail();
			holdView.action_date.setText(getRecodrTime(sleep.getTestDate()));	
			
			sb.append(getStartTime(sleep.getTestDate())).append(" 入睡").append("  时长 ").append(sleep.getLocalsleeplong());
			setBabyAge(holdView.action_time, sleep.getTestDate());
			break;
		case 10:// 服药
			UtilTakeMedicine takeMedicine = (UtilTakeMedicine) bean
					.getObjdetail();
			holdView.action_date.setText(getRecodrTime(takeMedicine
					.getStartTime()));
			
			// The end time is cut with the same helper as the start time, so only its hour and
			// minute appear. For example, start 08:00 and end 20:00 give "08:00  --- 20:00 ".
			sb.append(getStartTime(takeMedicine.getStartTime())).append(" --- ")
			  .append(getStartTime(takeMedicine.getEndTime()))
			  .append(" ").append(takeMedicine.getDrugName())
			  .append(" ").append(takeMedicine.getDose())
			  .append(" ").append(takeMedicine.getCountPerDay())
			  .append(" ").append(takeMedicine.getDisease())
			  .append(" ").append("(").append(takeMedicine.getNote()).append(")");
			  setBabyAge(holdView.action_time, takeMedicine.getStartTime());
			break;
		case 11:// 体温
			UtilTemperature temperature = (UtilTemperature) bean
					.getObjdetail();
			holdView.action_date.setText(getRecodrTime(temperature.getTestDate()));	
			
			sb.append(getStartTime(temperature.getTestDate())).append(" ").append(temperature.getLocaltemprature());
			setBabyAge(holdView.action_time, temperature.getTestDate());
			break;
		case 12:// 体重
			UtilWeight weight = (UtilWeight) bean.getObjdetail();
			holdView.action_date.setText(getRecodrTime(weight.getTestDate()));
			sb.append(" ").append(weight.getLocalweighttip());
			setBabyAge(holdView.action_time, weight.getTestDate());
			break;
		case 13:// 天使日记
			UtilDiary diary = (UtilDiary) bean.getObjdetail();
			holdView.action_date.setText(getRecodrTime(diary.getDiaryDate()));
			// Diary rows swap the text for an image. sb stays empty, so the hidden text view is
			// set to "".
			holdView.action_img.setVisibility(View.VISIBLE);
			holdView.action_text.setVisibility(View.GONE);
			((AsyncImageView) holdView.action_img).setUrl(TAG,
					GlobalContext.PROJECT_IASK2_IMGSERVER
							+ diary.getsImageUrl(),
					ImageOptionsFactory.getBigPortraitOptions(mContext));
			setBabyAge(holdView.action_time, diary.getDiaryDate());
			break;
		case 14:// 头围
			UtilHead head = (UtilHead) bean.getObjdetail();
			holdView.action_date.setText(getRecodrTime(head.getTestDate()));
			sb.append(" ").append(head.getLocalheadsizetip());
			setBabyAge(holdView.action_time, head.getTestDate());
			break;
		default:
			break;
		}
		holdView.action_text.setText(sb.toString());
	}

	/**
	 * Parses the timestamp to epoch milliseconds and lets DateUtil.getBabyAge format the age
	 * relative to babydate. A ParseException is only logged, so the age view keeps whatever it
	 * held (empty after bindDataItem).
	 */
	public void setBabyAge(TextView age, String data) {
		try {
			age.setText(DateUtil.getBabyAge(babydate, sf.parse(data).getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	// "HH:mm " part of a "yyyy-MM-dd HH:mm:ss" timestamp
	private String getStartTime(String testDate) {
		// Assumes a string of at least 16 characters; a shorter one throws
		// StringIndexOutOfBoundsException. For "yyyy-MM-dd HH:mm:ss", indices 11 to 15 give
		// "HH:mm" followed by a space.
		return testDate.substring(11, 16)+" ";
	}
	// "MM-dd  " part of a "yyyy-MM-dd HH:mm:ss" timestamp
	private String getRecodrTime(String testDate) {
		// Indices 5 to 9 give "MM-dd", with two spaces of padding added. Needs at least 10
		// characters.
		return testDate.substring(5, 10)+"  ";
	}
	/**
	 * Maps the same codes 1 to 14 as setContentByType to a row title. Any other code gives an
	 * empty title.
	 */
	private String getTipByType(String type, IwToolEventVO bean) {
		String reslut = "";
		switch (Integer.parseInt(type)) {
		case 1:
			reslut = "记账";
			break;
		case 2:
			reslut = "过敏记录";
			break;
		case 3:
			reslut = "奶瓶";
			break;
		case 4:
			reslut = "喂母乳";
			break;
		case 5:
			reslut = "给宝宝换尿布";
			break;
		case 6:
			reslut = "吃了辅食";
			break;
		case 7:
			reslut = "记录宝宝身高";
			break;
		case 8:
			reslut = "看病记录";
			break;
		case 9:
			reslut = "宝宝在睡觉";
			break;
		case 10:
			reslut = "服药记录";
			break;
		case 11:
			reslut = "宝宝体温";
			break;
		case 12:
			reslut = "记录宝宝体重";
			break;
		case 13:
			reslut = "发布天使日记";
			break;
		case 14:
			reslut = "记录宝宝头围";
		default:
			break;
		}
		return reslut;
	}

	/**
	 * Holds a row's child views between binds. The fields are filled once in getContentView and
	 * read on every bind.
	 */
	class HoldView {
		ImageView action_type = null;
		TextView action_name = null;
		TextView action_date = null;

		TextView action_time = null;
		TextView action_text = null;
		TextView action_what = null;
		ImageView action_img = null;
		
		

	}

	/**
	 * Empty override, so the adapter does nothing when the list reaches its bottom.
	 */
	@Override
	protected void onReachBottom() {
	}
}
