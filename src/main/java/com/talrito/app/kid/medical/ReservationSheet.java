/*
 * Shows one doctor's weekly clinic timetable, using the Doctor, hospital name and notice text
 * passed in the launching Intent. onCreate runs init, which fills the header and starts the
 * timetable request, and then addViewToLinearLayout, which builds the legend, the empty slot grid
 * and the notice. The request callback finds grid cells by row id and button id, gives each
 * occupied cell a clinic-type icon, and tags it with its price text. Touching a tagged cell
 * highlights it and shows that text in a shared PopupWindow. onNewIntent reuses the activity for
 * another doctor: it clears the icons of the previous doctor's slots and reloads.
 */
package com.talrito.app.kid.medical;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.BaseActivity;
import com.talrito.app.base.QLog;
import com.talrito.app.base.asnyctask.AsyncCommun;
import com.talrito.app.base.interfacedef.IDoStr;
import com.talrito.app.constant.Intro;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Doctor;
import com.talrito.app.kid.parser.DoctorWork;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.TextTypeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约排版 
 */
public class ReservationSheet extends BaseActivity implements View.OnTouchListener , View.OnClickListener{

	
	/**是否为搜索取得的列表,是时 value 为"search"*/
	private String left_butt;
	/**医院名称*/
	private String hospitalName;
	/** 预约提示信息 */
	private TextView notice;
	/** 预约提示信息的Layout */
	private LinearLayout noticeLayout;
	/**预约提示信息文本*/
	private String noticeText;
	/**起始Activity传递过来的Intent*/
	private Intent intent;


	
	/**
	 * Receives three children in order: the legend row, the slot grid and the notice layout.
	 */
	private LinearLayout mReservation_content;
	
	/**
	 * Fill-width, wrap-height params shared by the legend row and the grid container.
	 */
	private LinearLayout.LayoutParams mWfHw;
	private LayoutInflater inflater;
	private Resources resources;
	/**价格*/
	private TextView mPrice;
	
	/**医生 信息简介*/
	private TextView doctor_intro;
	/**医生信息简介布局*/
	private LinearLayout intro_layout;

	/**预约类型名称*/
	private String[] mReservationTypeName ={"普通门诊","专家门诊","专科门诊","特需门诊","夜间门诊","会诊中心"};
	/**预约类型图片*/
	private int[] mReservationTypeImage={R.drawable.reservation_star_1,R.drawable.reservation_star_2,R.drawable.reservation_star_3,
									R.drawable.reservation_star_4,R.drawable.reservation_star_5,R.drawable.reservation_star_6};
	
	private ImageButton reservation_intro_image;
	/**医生姓名*/
	private TextView doctor_name;
	/**某科*/
	private TextView office_name;
	/**职称*/
	private TextView job_name;
	/**
	 * 预约表布局
	 */
	private LinearLayout updateImageButton;
	/**
	 * 一日的三个时刻
	 */
	private String[] sliceOfDay={"上午","下午","晚上"};
	/**
	 * 预约表按钮的ID
	 */
	private int[] dateButton={R.id.reservation_date_button1,R.id.reservation_date_button2,
							R.id.reservation_date_button3,R.id.reservation_date_button4,
							R.id.reservation_date_button5,R.id.reservation_date_button6,
							R.id.reservation_date_button7,R.id.reservation_date_button8};
	/**
	 * 存储医生门诊信息的List
	 */
	private List<int[]> doctorInfo;
	/**
	 * 存储已设置门诊类型图标的预约按钮
	 */
	private List<ImageButton> starImage;
	private PopupWindow popupWindow;//点击预约按钮时显示价格
	private Doctor doctor;
	/**
	 * Slot backgrounds: calsel while a slot's popup is open, calunsel once it is dismissed.
	 */
	private Drawable calsel,calunsel;
	private DoctorWork parser=new DoctorWork();
	/**点击上下午预约表时，前一次点击的按钮（用于再次点击时，将此按钮的背景图还原）*/
	private ImageButton showButton;
	/**
	 * Taken from the Doctor extra; used for the timetable request and the intro page URI.
	 */
	private String doctorId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		intent = getIntent();
		// getExtras() must be non-null here, because the hospital name is read from it without a
		// check.
		hospitalName = intent.getExtras().getString("hospitalName");
		noticeText = intent.getExtras().getString("notice");
		left_butt=intent.getStringExtra("left_butt");
	
		
		setTopNav(hospitalName, R.string.top_butt_doclist,new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		}, R.string.title_SearchLocationSelect,new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				go(SearchDoctorHospital.class);

			}
		}, 0);
		// Coming from a search list only swaps the top-bar labels; the click listeners set above
		// stay in place.
		if("search".equals(left_butt)){
			setTopNav(R.string.top_butt_searchlist,R.string.title_SearchLocationSelect);
		}
		setContent(R.layout.reservation_sheet);
		// init must run first because it looks up the views and reads the Doctor;
		// addViewToLinearLayout then builds the grid that the loadData callback searches.
		init();
		addViewToLinearLayout();
	}



	private void init(){
		starImage=new ArrayList<ImageButton>();
		mReservation_content = (LinearLayout)findViewById(R.id.reservation_content);

		reservation_intro_image=(ImageButton)findViewById(R.id.reservation_intro_image);
		doctor_intro=(TextView)findViewById(R.id.doctor_intro);
		intro_layout=(LinearLayout)findViewById(R.id.intro_layout);
		doctor_name=(TextView)findViewById(R.id.doctor_name);
		office_name=(TextView)findViewById(R.id.office_name);
		job_name=(TextView)findViewById(R.id.job_name);
		
		
		resources = getResources();
		inflater = getLayoutInflater();
		mWfHw=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		calsel=getResources().getDrawable(R.drawable.calsel);
		calunsel=getResources().getDrawable(R.drawable.calunsel);
		// The "doctor" extra is required, since getId is called on it straight away.
		doctor=(Doctor)intent.getSerializableExtra("doctor");
		doctorId=doctor.getId();
		doctor_name.setText(doctor.getName());
		office_name.setText(doctor.getSection());
		job_name.setText(doctor.getPos());
		reservation_intro_image.setOnClickListener(this);
		doctor_intro.setOnClickListener(this);
		intro_layout.setOnClickListener(this);
		loadData(doctorId);
	}



	/**
	 * Records a page-statistics entry, then posts the doctor id to the search-by-doctor endpoint.
	 * The callback reads updateImageButton, so it depends on the grid already being built.
	 */
	private void loadData(String doctorId){
		StatisticsDAO.insertDataByNumber(this, "0603");//页面统计
		AsyncCommun comm = new AsyncCommun(this, new IDoStr() {

			@Override
			public void load(String results) {
				QLog.debug("医生工作信息数据：" + results);
				doctorInfo = parser.getWorkTime(results);
				// Either no parsed entries or a null result gives only a centred toast, leaving
				// every grid cell empty.
				if(doctorInfo == null || doctorInfo.size() == 0){
					Toast toast = Toast.makeText(ReservationSheet.this, R.string.no_doc_sheet, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				// Each entry is {clinic type 1..6, row, button index into dateButton, price in
				// hundredths}. The type is used with minus one as an index into the parallel name
				// and icon arrays.
				for(int[] data : doctorInfo){
					int ids=data[1];
					// Rows were given ids 100 + row, with rows 1..3 meaning morning, afternoon and
					// evening. So row 2 is found by id 102.
					LinearLayout layoutButton=(LinearLayout)updateImageButton.findViewById(ids+100);
					ImageButton imageButton=(ImageButton)layoutButton.findViewById(dateButton[data[2]]);
					imageButton.setImageResource(mReservationTypeImage[data[0]-1]);
					imageButton.setOnTouchListener(ReservationSheet.this);
					
					// The price is converted from hundredths, so 1500 gives 15.0 and the tag
					// "15.0￥". A price of 0 uses the type name instead, so type 2 gives "专家门诊".
					double price = data[3]/(double)100;
					String priceStr = null;
					if(price != 0){
						priceStr = String.valueOf(price)+"￥";
					}else{
						priceStr = mReservationTypeName[data[0]-1];
					}
					imageButton.setTag(priceStr);
					// Remembered so that cleanStarImage can reset exactly these cells before a
					// reload.
					starImage.add(imageButton);
				}
				
			}

		});
		comm.execute(new String[] { "/rest2/search-doctor/by-doctor", BuildParamUtils.getDoctor(doctorId) });

	}

	/**
	 * Undoes what the loadData callback set on each remembered cell: the icon, the touch listener
	 * and the price tag. It then empties the list, so only the next doctor's cells are tracked.
	 */
	private void cleanStarImage(){
		for(ImageButton button : starImage){
			button.setImageResource(-1);
			button.setOnTouchListener(null);
			button.setTag(null);
		}
		starImage.clear();
	}

	private void addViewToLinearLayout(){
		mReservation_content.setFocusable(true);
		mReservation_content.setFocusableInTouchMode(true);
		mReservation_content.setClickable(true);
		if (mReservation_content!=null) {
			LinearLayout linearLayout= new LinearLayout(this);
			linearLayout.setFocusable(true);
			linearLayout.setFocusableInTouchMode(true);
			linearLayout.setClickable(true);
			linearLayout.setPadding(0, 5, 0, 0);
			linearLayout.setLayoutParams(mWfHw);
			// 设置该线性布局中的元件显示方式为横向格栅
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			int i;
			// The legend is built as one inflated entry per clinic type. A separator image is
			// added between neighbours, so six types give five separators.
			for (i = 0; i < mReservationTypeName.length; i++) {
				View view = inflater.inflate(R.layout.reservation_type, null);
				TextView textView=(TextView) view.findViewById(R.id.reservation_type_name);
				textView.setText(mReservationTypeName[i]);
			
				ImageView imageView=(ImageView)view.findViewById(R.id.reservation_type_image);
				imageView.setBackgroundDrawable(resources.getDrawable(mReservationTypeImage[i]));
				linearLayout.setGravity(Gravity.CENTER);
				
				view.setPadding(3,0,3,0);
				linearLayout.addView(view);

				if (i!=mReservationTypeName.length-1) {
					ImageView imageViewStar = new ImageView(this);
					imageViewStar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
					imageViewStar.setBackgroundDrawable(getResources().getDrawable(R.drawable.reservation_star_11));
					linearLayout.addView(imageViewStar);
				
				}

			}
			mReservation_content.addView(linearLayout);

			linearLayout= new LinearLayout(this);
			linearLayout.setLayoutParams(mWfHw);
			linearLayout.setFocusable(true);
			linearLayout.setFocusableInTouchMode(true);
			linearLayout.setClickable(true);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setPadding(5, 15, 5, 0);
			linearLayout.setGravity(Gravity.CENTER);
			// Kept as a field so the loadData callback can find the row layouts by id.
			updateImageButton = linearLayout;
			
			
			// Row 0 is the weekday header. Rows 1..3 are the slot rows, which get ids 101..103 and
			// label their first cell from sliceOfDay[i-1].
			for (i = 0; i < 4; i++) {
                if(i==0){
                	LinearLayout weekLayout=(LinearLayout)inflater.inflate(R.layout.reservation_date, null);
                	weekLayout.setFocusable(true);
                	weekLayout.setFocusableInTouchMode(true);
                	weekLayout.setPadding(0, 0, 0, 0);
					linearLayout.addView(weekLayout);
                }else{
                	LinearLayout layoutButton=(LinearLayout)inflater.inflate(R.layout.reservation_button, null);
                	layoutButton.setPadding(0, 0, 0, 0);
                	layoutButton.setFocusable(true);
                	layoutButton.setFocusableInTouchMode(true);
                	layoutButton.setId(i+100);
                	// Only j == 0 does anything here: it writes the time-of-day label into the
                	// row's first cell.
                	for(int j=0;j<dateButton.length;j++){
                		if(j==0){
                		
                			TextView textView=(TextView)layoutButton.findViewById(dateButton[j]);
                			textView.setText(sliceOfDay[i-1]);
                		}
                	}	
                	linearLayout.addView(layoutButton);
                
                }
                
			

			}

			mReservation_content.addView(linearLayout);
			
			noticeLayout = (LinearLayout) inflater.inflate(
					R.layout.reservation_hint, null);
			notice = (TextView) noticeLayout.findViewById(R.id.notice);
			
			// A missing notice becomes empty. A notice whose trimmed text starts with the
			// six-character 【温馨提示】 prefix has its first six characters removed.
			if(noticeText != null){
				if((noticeText.trim()).startsWith("【温馨提示】")){
					noticeText = noticeText.substring(6);
				}
			}else{
				noticeText = "";
			}
			
			notice.setText(TextTypeSet.ToDBC(noticeText));
			mReservation_content.addView(noticeLayout);

		}



	}
	
	/**
	 * Creates the popup once, at a fixed size of 100 by 39, with a price TextView inside. The
	 * dismiss listener puts calunsel back on whichever button showButton holds at the moment of
	 * dismissal.
	 */
	protected void initPopuptWindow() {
		View popupWindow_view = getLayoutInflater().inflate(R.layout.reservation_price_view, null, false);
		mPrice = (TextView) popupWindow_view.findViewById(R.id.reservation_price_view);
		popupWindow = new PopupWindow(popupWindow_view, 100, 39, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.reservation_bz));
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if(showButton != null)
					showButton.setBackgroundDrawable(calunsel);

			}
		});
		popupWindow.update();
	}

	/**
	 * On the first call this creates the popup. On later calls it dismisses the popup that already
	 * exists, which fires the dismiss listener, so the same instance is reused each time.
	 */
	private void getPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}

	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN is handled: it marks this button, prepares the popup and shows its tag
		// text anchored to the button at a fixed offset.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			ImageButton imageButton = (ImageButton)v;
			showButton = imageButton;
			 
			showButton.setBackgroundDrawable(calsel);
			getPopupWindow();
			// Concatenating with an empty string turns a null tag into the text "null" rather than
			// throwing.
			String price= imageButton.getTag()+"";//获取Tag
			
			
			mPrice.setText(price);
		popupWindow.showAsDropDown(v, -60, -75);
			popupWindow.update();
			
		}
		// Returns true for every event, so the touch listener consumes the events of the slot
		// buttons.
		return true;
	}



	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("docName", doctor.getName());
		bundle.putString("hospName", hospitalName);
		go(DoctorIntro.class, Intro.getIntroUri("/xywy/dt/{currentvo.id}.html", doctorId), bundle);
	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		left_butt=intent.getStringExtra("left_butt");
		hospitalName = intent.getExtras().getString("hospitalName");
		noticeText = intent.getExtras().getString("notice");
		if(noticeText == null){
			noticeText = "";
		}else if((noticeText.trim()).startsWith("【温馨提示】")){
			noticeText = noticeText.substring(6);
		}
		notice.setText(TextTypeSet.ToDBC(noticeText));
		setTopNav(hospitalName);
		doctor=(Doctor)intent.getSerializableExtra("doctor");
		doctorId=doctor.getId();
		doctor_name.setText(doctor.getName());
		office_name.setText(doctor.getSection());
		job_name.setText(doctor.getPos());
		// The labels are reset in both branches because this instance may be showing the previous
		// Intent's search labels.
		if("search".equals(left_butt)){
			setTopNav(R.string.top_butt_searchlist,R.string.title_SearchLocationSelect);
		}else{
			setTopNav(R.string.top_butt_doclist,R.string.title_SearchLocationSelect);
		}
		// Stale icons and listeners must be cleared before loading, or the previous doctor's slots
		// would stay touchable.
		cleanStarImage();
		loadData(doctor.getId());
	
	}
}
