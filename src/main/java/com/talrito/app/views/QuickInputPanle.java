/*
 * Shows a keypad panel where the user types a number, picks what it measures on a five-item wheel,
 * and records it. Digits build up the text field, which is copied into the EditText after every
 * click; Next checks it against the range for the type held in SEL_TYPE. Height, weight, head size
 * and temperature entries are packaged and sent through the host activity with a request code, and
 * submitOK then stores the pending record locally and moves on. Accounting entries first open a
 * second two-level wheel for the category, and only that wheel's OK button submits. clearData
 * resets the selection back to ACCOUNT, and finishQuickInput ends by calling it.
 */
package com.talrito.app.views;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.accountnew.KeepAccountNewActivity;
import com.talrito.app.kid.gears.accountnew.KeepItem;
import com.talrito.app.kid.gears.survey.SurveyMainActivity;
import com.talrito.app.kid.gears.temperature.TemperatureNewActivity;
import com.talrito.app.kid.gears.temperature.TimeInfo;
import com.talrito.app.kid.json.BabyEditInfo;
import com.talrito.app.kid.parser.DataPackageTools;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.sqlite.bean.BottleFeedBean;
import com.talrito.app.kid.sqlite.bean.MotherAccountBean;
import com.talrito.app.kid.sqlite.bean.SurveyInfoBean;
import com.talrito.app.kid.sqlite.dbdao.BottleFeedDAO;
import com.talrito.app.kid.sqlite.dbdao.ExtandsWheelDAO;
import com.talrito.app.kid.sqlite.dbdao.MotherAccountDAO;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.sqlite.dbdao.SurveyDAO;
import com.talrito.app.kid.sqlite.dbdao.TemperatureDAO;
import com.talrito.app.kid.util.BottleFeedPicker;

import java.text.SimpleDateFormat;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.json.JSONException;

public class QuickInputPanle extends LinearLayout implements View.OnClickListener{
	
	EditText input;
	
	Button next;
	/**
	 * Upper bound on the typed string: digit and point keys are ignored once text reaches 10
	 * characters, while delete, next and cancel still work.
	 */
	private int MAX_LENG = 10;
	
	/**
	 * Holds the typed value and is the source of truth: it is copied into input at the end of
	 * every onClick, so changes made directly to input are overwritten.
	 */
	String text = "";
	
	String[] datas;
	
	WheelView quick_wheel;
	
	HomeActivity home;
	
	View root;
	
	/**
	 * Second-stage pickers shown after Next: bottle_wheel picks a kind and a volume, account_wheel
	 * a category and a sub-item.
	 */
	private MyWheelView bottle_wheel,account_wheel;
	
	//新填入
	private static final int HEIGHT = 1;
	private static final int WEIGHT = 2;
	private static final int HEADSIZE = 3;
	private static final int TEMRATURE = 4;
	private static final int ACCOUNT = 0;
	private static final int BOTTLE = -1;
	//网络回调
	public static final int ADD_ACCOUNT = 100;
	public static final int ADD_SHENGAO = 101;
	public static final int ADD_TIZHONG = 102;
	public static final int ADD_TOUWEI = 103;
	public static final int ADD_TIWEN = 104;
	//最大最小
	private static final float MAX_TEMRATURE = 42.9f;
	private static final float MIN_TEMRATURE = 35.0f;
	
	private static final float MAX_HEIGHT = 199.0f;
	private static final float MAX_WEIGHT = 69.9f;
	
	private static final float MAX_HEADSIZE = 79.9f;
	private static final float MIN_HEADSIZE = 10.0f;
	
	private static final float MAX_BOTTLE = 300.0f;
	private static final float MIN_BOTTLE = 10.0f;
	
	/**
	 * Static, so every instance of the panel shares the current selection; it holds one of the
	 * type constants above, and ItemChange writes the wheel index straight into it.
	 */
	private static int SEL_TYPE = ACCOUNT;
	
	Drawable tempe,kg,cm,ml,money;
	
	private SurveyInfoBean suerheight,surinweight,surinforHead;
	
	private TimeInfo temprature;
	
	MotherAccountBean motherbean;
	
	
	BottleFeedBean bottlebean;
	
	/**
	 * Wheel labels; their indices 0 to 4 must stay in the same order as ACCOUNT, HEIGHT, WEIGHT,
	 * HEADSIZE and TEMRATURE, since the selected index is stored as SEL_TYPE unchanged.
	 */
	final String[] type = new String[]{"记账","身高","体重","头围","体温"};
	
	static final String TAG = "QuickInputPanle";
	
	Context context;
	
	/**
	 * Category names and per-category items for accounting; both are static and loaded in init,
	 * and a loaded list with fewer than five entries is replaced by the defaults in KeepItem.
	 */
	static String[] account_type;
	static String[][] account_item;
	

	public QuickInputPanle(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public QuickInputPanle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	/**
	 * Host activity used for login checks, network submission and navigation; it must be set
	 * before any key press, because the digit keys, Next and submitOK call it without a null
	 * check.
	 */
	public void setDonext(HomeActivity pactivity){
		home = pactivity;
	}
	
	private void init(){
		// Reads both wheel levels from the local database and closes the DAO before the fallback
		// checks.
		ExtandsWheelDAO ewh = new ExtandsWheelDAO(context);
		account_type = ewh.getOneLevel("mother_count", null);
		account_item = ewh.getRealTwoOrMoreLevel("mother_count", account_type);
		ewh.close();
		if (account_type == null || account_type.length < 5) {
			account_type = KeepItem.sort;
		}
		if (account_item == null || account_item.length < 5) {
			account_item = KeepItem.item;
		}
		money = getResources().getDrawable(R.drawable.quick_m);
		cm = getResources().getDrawable(R.drawable.quick_cm);
		ml = getResources().getDrawable(R.drawable.quick_ml);
		tempe = getResources().getDrawable(R.drawable.quick_tempe);
		kg = getResources().getDrawable(R.drawable.quick_kg);
		
		LayoutInflater lif = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then added at full width with weight 1, so these
		// parameters replace the layout root's own.
		View view = lif.inflate(R.layout.quick_panle, null);
		addView(view,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1.0f));
		// A click on the inflated root matches no branch in onClick and only refreshes input from
		// text.
		view.setOnClickListener(this);
		root = view.findViewById(R.id.quick_root);
		input = (EditText) view.findViewById(R.id.quic_input);
		bottle_wheel = (MyWheelView) view.findViewById(R.id.quick_bottle_wheel);
		account_wheel = (MyWheelView) view.findViewById(R.id.quick_account_wheel);
		bottle_wheel.setSlide(false);
		account_wheel.setSlide(false);
		account_wheel.setDone();
		account_wheel.setWheelView(1024);
		account_wheel.getWheelViewByIndex(0).setVisibleItems(7);
		account_wheel.getWheelViewByIndex(1).setVisibleItems(7);
		account_wheel.findViewById(R.id.my_wheelview_cancel).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num0).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num1).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num2).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num3).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num4).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num5).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num6).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num7).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num8).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num9).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_numpoint).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_numdel).setOnClickListener(this);
		view.findViewById(R.id.quick_cancel).setOnClickListener(this);
		next = (Button) view.findViewById(R.id.quick_next);
		next.setOnClickListener(this);
		// Looked up on this panel rather than on view; this works only because view was added as a
		// child just above.
		quick_wheel = (WheelView) findViewById(R.id.quick_wheel);
		quick_wheel.setTextSize(30);
		quick_wheel.setCenterDrawable(R.drawable.quick_wheel_foucs);
		quick_wheel.setBackDrawable(R.drawable.whellback);
		ArrayWheelAdapter<String> adp = new ArrayWheelAdapter<String>(type);
		quick_wheel.setVisibleItems(7);
		quick_wheel.setAdapter(adp);
		quick_wheel.addChangingListener(new ItemChange());
		
		// Sets the unit icon and the Next label for the current SEL_TYPE; because that field is
		// static, a new panel starts from whatever selection was last set or reset.
		changeDrawalbe();
	}

	@Override
	public void onClick(View v) {
		int viewid = v.getId();
		
		// Input keys are accepted only below MAX_LENG characters, and each also needs a logged-in
		// host and room for another decimal place; a failed check returns before input is
		// refreshed.
		if (text.length() < MAX_LENG) {
			switch (viewid) {
			case R.id.quickpanle_num0:
				if (!home.checkLogon()) {
					return;
				}
				if (!checkPoint()) {
					return;
				}
				// Appending clears any earlier validation error and reapplies the unit icon.
				text += "0";
				input.setError(null);
				changeDrawalbe();
				break;
			case R.id.quickpanle_num1:
				if (!home.checkLogon()) {
					return;
				}
				if (!checkPoint()) {
					return;
				}
				text += "1";
				input.setError(null);
				changeDrawalbe();
				break;
				
			case R.id.quickpanle_num2:
				if (!home.checkLogon()) {
					return;
				}
				if (!checkPoint()) {
					return;
				}
				text += "2";
				input.setError(null);
				changeDrawalbe();
				break;
			case R.id.quickpanle_num3:
				if (!home.checkLogon()) {
					return;
				}
				if (!checkPoint()) {
					return;
				}
				text += "3";
				input.setError(null);
				changeDrawalbe();
				break;
			case R.id.quickpanle_num4:
				if (!home.checkLogon()) {
					return;
				}
				if (!checkPoint()) {
					return;
				}
				text += "4";
				input.setError(null);
				changeDrawalbe();
				break;
			case R.id.quickpanle_num5:
				if (!home.checkLogon()) {
					return;
				}
				if (!checkPoint()) {
					return;
				}
				text += "5";
				input.setError(null);
				changeDrawalbe();
				break;
			case R.id.quickpanle_num6:
				if (!home.checkLogon()) {
					return;
				}
				if (!checkPoint()) {
					return;
				}
				text += "6";
				input.setError(null);
				changeDrawalbe();
				break;
			case R.id.quickpanle_num7:
				if (!home.checkLogon()) {
					return;
				}
				if (!checkPoint()) {
					return;
				}
				text += "7";
				input.setError(null);
				changeDrawalbe();
				break;
			case R.id.quickpanle_num8:
				if (!home.checkLogon()) {
					return;
				}
				if (!checkPoint()) {
					return;
				}
				text += "8";
				input.setError(null);
				changeDrawalbe();
				break;
			case R.id.quickpanle_num9:
				if (!home.checkLogon()) {
					return;
				}
				if (!checkPoint()) {
					return;
				}
				text += "9";
				input.setError(null);
				changeDrawalbe();
				break;
			case R.id.quickpanle_numpoint:
				if (!home.checkLogon()) {
					return;
				}
				if (!checkPoint()) {
					return;
				}
				// A second point is not blocked here; strings such as "1." or "1..2" are rejected
				// later, when checkDataOk checks the ending or fails to parse.
				text += ".";
				input.setError(null);
				changeDrawalbe();
				break;
			}
		}
		
		// Delete drops the last character and does nothing on an empty string.
		if (viewid == R.id.quickpanle_numdel) {
			if (text.length() > 0) {
				text = text.substring(0, text.length()-1);
				input.setError(null);
				changeDrawalbe();
			}
		}else if (viewid == R.id.quick_next) {
			handleNext();
		}else if (viewid == R.id.quick_cancel) {
			// Cancel hides the panel and resets the text, icon, wheel position and selection.
			this.setVisibility(GONE);
			clearData();
		}else if (viewid == R.id.my_wheelview_cancel) {
			
			account_wheel.setMyGone();
			this.setVisibility(GONE);
			root.setVisibility(VISIBLE);
			clearData();
		}
		
		// Runs for every click, including ones that changed nothing, so input always shows text
		// afterwards.
		input.setText(text);
	}
	
	//小数点后最多两位
	private boolean checkPoint(){
		// Caps the decimals at two: with "3.14" the point is at index 1 and the length minus three
		// is also 1, so no further key is accepted; with "3.1" that value is 0, so one more digit
		// may follow.
		int index = text.indexOf(".");
		if (index == -1) {
			return true;
		}else if (index == text.length()-3) {
			return false;
		}else {
			return true;
		}
	}
	
	private void handleNext() {
		// A failed check only sets an error and leaves the keypad in place.
		if (!checkDataOk()) {
			input.setError(getErrorTip());
		}else {
			switch (SEL_TYPE) {
			
			// Bottle entries are not passed to submitData: the OK handler inserts bottlebean into
			// the local table and calls finishQuickInput, where no case matches this type, so only
			// clearData runs.
			case BOTTLE:
				String[] type = BottleFeedPicker.getStringDate(0);
				String[] measure = BottleFeedPicker.getStringDate(1);
				
				bottle_wheel.setTitle("种类/毫升");
				bottle_wheel.setDone();
				bottle_wheel.setWheelView(100, 2,  null, 2, type, measure);
				bottle_wheel.findViewById(R.id.my_wheelview_ok).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View clicked) {
						// bottlebean is filled only by the change callback below and is set to
						// null after the insert, so the next entry starts a new bean.
						bottle_wheel.flashData();
						BottleFeedDAO bfd = new BottleFeedDAO(context);
						bfd.insertData(bottlebean);
						bottlebean = null;
						bfd.close();
						bottle_wheel.setMyGone();
						QuickInputPanle.this.setVisibility(QuickInputPanle.GONE);
						QuickInputPanle.this.finishQuickInput(null);
					}
				});
				bottle_wheel.getWheelViewByIndex(0).setVisibleItems(7);
				bottle_wheel.getWheelViewByIndex(1).setVisibleItems(7);
				bottle_wheel.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
					
					@Override
					public void updataByChanger(String data) {
						QLog.debug("data", data);
						if (bottlebean == null) {
							bottlebean = new BottleFeedBean();
						}
						// The picker reports its columns separated by commas; the kind, a slash,
						// the second column and the typed volume are joined, so "a,b" with 120
						// typed gives "a/b120".
						String[] result = data.split(",");
						bottlebean.drinkEnd = System.currentTimeMillis();
						bottlebean.type_capacity = result[0] + "/" + result[1]+input.getText().toString();
						
					}
				});
				bottle_wheel.setSlide(false);
				bottle_wheel.setMyVisible();
				requestLayout();
				break;
			case ACCOUNT:
				// The keypad stays hidden while the category wheel is shown; the wheel's cancel,
				// hideMe or a handled ADD_ACCOUNT in submitOK shows it again.
				root.setVisibility(INVISIBLE);
				account_wheel.getWheelViewByIndex(0).setCurrentItem(0);
				account_wheel.getWheelViewByIndex(1).setVisibleItems(0);
				
				account_wheel.findViewById(R.id.my_wheelview_ok).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// OK is disabled at once so that a second tap cannot submit again while
						// the request is pending; submitOK enables it again.
						account_wheel.findViewById(R.id.my_wheelview_ok).setEnabled(false);
						account_wheel.flashData();
						MotherAccountDAO mda = new MotherAccountDAO(context);
						// The next local row id doubles as the server id, so the record sent here
						// and the one inserted in submitOK carry the same id.
						String id = mda.fetchNextRowid()+"";
						mda.close();
						motherbean.serverid = id;
						String data = DataPackageTools.packageMotherAccount(motherbean, id, "");
						home.submitData(data, "/rest2/util/add/account", ADD_ACCOUNT);
						
					}
				});
				account_wheel.getWheelViewByIndex(0).setVisibleItems(7);
				account_wheel.getWheelViewByIndex(1).setVisibleItems(7);
				account_wheel.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
					
					@Override
					public void updataByChanger(String data) {
						QLog.debug("data", data);
						if (motherbean == null) {
							motherbean = new MotherAccountBean();
						}
						// A category with no sub-item yields one element, and pay_content becomes
						// empty; pay_count is parsed from input, which checkDataOk has already
						// accepted.
						String[] result = data.split(",");
						motherbean.pay_item = result[0];
		
						if (result.length > 1) {
							motherbean.pay_content = result[1];
						}else {
							motherbean.pay_content = "";
						}
						
						motherbean.pay_time = System.currentTimeMillis();
						motherbean.pay_count = Float.parseFloat(input.getText().toString());
					}
				});
				account_wheel.setMyVisible();
				break;
			case HEIGHT:
				// Each measurement case disables Next before building its record. Next is enabled
				// again only if the record cannot be built here, or after submitOK handles the
				// matching code.
				String mshengao = "/rest2/util/add/height";
				next.setEnabled(false);
				SurveyDAO hight = new SurveyDAO(context,"stature");
				// The unit is appended to the value, so "75.5" becomes "75.5cm"; a null result
				// means no baby profile is stored or it failed to parse.
				suerheight = getSurverObject(text + "cm");
				if (suerheight == null) {
					hight.close();
					next.setEnabled(true);
					input.setError(getErrorTip());
					break;
				}
				// The DAO's next row id is used as the server id, and the DAO is closed only after
				// the package is built.
				suerheight.serverid = ""+hight.fetchNextRowid();
				String data = DataPackageTools.packageHeight(suerheight, ""+suerheight.serverid, "");
				hight.close();
				home.submitData(data, mshengao, ADD_SHENGAO);
				
				break;
			case WEIGHT:
				next.setEnabled(false);
				String mtizhong = "/rest2/util/add/weight";
				SurveyDAO weight = new SurveyDAO(context,"weight");
				surinweight = getSurverObject(text + "kg");
				if (surinweight == null) {
					weight.close();
					next.setEnabled(true);
					input.setError(getErrorTip());
					break;
				}
				surinweight.serverid = "" + weight.fetchNextRowid();
				String data1 = DataPackageTools.packageWeight(surinweight, surinweight.serverid, "");
				weight.close();
				home.submitData(data1, mtizhong, ADD_TIZHONG);
				break;	
			case HEADSIZE:
				next.setEnabled(false);
				String mtouwei = "/rest2/util/add/headcircum";
				SurveyDAO sdo = new SurveyDAO(context,"headsize");
				surinforHead = getSurverObject(text + "cm");
				if (surinforHead == null) {
					sdo.close();
					next.setEnabled(true);
					input.setError(getErrorTip());
					break;
				}
				surinforHead.serverid = "" + sdo.fetchNextRowid();
				String data2 = DataPackageTools.packageHead(surinforHead, surinforHead.serverid, "");
				sdo.close();
				home.submitData(data2, mtouwei, ADD_TOUWEI);
				break;	
			case TEMRATURE:
				next.setEnabled(false);
				TemperatureDAO temperature = new TemperatureDAO(context, "temperature");
				// A degree suffix is appended to the value, and the record goes down the same
				// submit path with ADD_TIWEN.
				temprature = getRatureObject(text+"度");
				if (temprature == null) {
					temperature.close();
					next.setEnabled(true);
					input.setError(getErrorTip());
					break;
				}
				temprature.serverid = temperature.fetchNextRowid()+"";
				String data3 = DataPackageTools.packageTemprature(temprature, temprature.serverid, "");
				temperature.close();
				home.submitData(data3, "/rest2/util/add/bodytemp", ADD_TIWEN);
				break;
			}
		}
	}

	/**
	 * Returns the highest _id in the named table as a string, or null when the cursor yields no
	 * row; the table name is joined directly into the SQL text.
	 */
	private String findMaxID(SurveyDAO hight,String tablename) {
		String ret = null;
		Cursor cursor = hight.query("select MAX(_id) from " + "" + tablename + ";", null);
		if (cursor.moveToNext()) {
			ret = cursor.getString(0);
		}
		cursor.close();
		return ret;
	}

	/**
	 * 完成填入，返回数据
	 */
	private void finishQuickInput(SurveyInfoBean pdata){
		Intent t;
		// Picks where to go next from SEL_TYPE, so it must run before clearData, which resets
		// SEL_TYPE to ACCOUNT.
		switch (SEL_TYPE) {
		case ACCOUNT:
			// Accounting navigates through the host's go method instead of an Intent; each branch
			// also records a fixed number through StatisticsDAO.
			home.go(KeepAccountNewActivity.class);
			StatisticsDAO.insertDataByNumber(context,"0001");
			break;
		case HEIGHT:
			// Height and weight open the survey screen with the saved record and close the host
			// activity. Head size opens the same screen but keeps the host, and temperature opens
			// its own screen without data.
			t = new Intent(context,SurveyMainActivity.class);
			t.putExtra("backtohome", true);
			t.putExtra("data", pdata);
			t.putExtra("sel_chanle", "stature");
			home.startActivity(t);
			StatisticsDAO.insertDataByNumber(context,"0002");
			home.finish();
			break;
		case WEIGHT:
			t = new Intent(context,SurveyMainActivity.class);
			t.putExtra("backtohome", true);
			t.putExtra("data", pdata);
			t.putExtra("sel_chanle", "weight");
			
			home.startActivity(t);
			StatisticsDAO.insertDataByNumber(context,"0003");
			home.finish();
			break;
		case HEADSIZE:
			t = new Intent(context,SurveyMainActivity.class);
			t.putExtra("backtohome", true);
			t.putExtra("data", pdata);
			t.putExtra("sel_chanle", "headsize");
			home.startActivity(t);
			StatisticsDAO.insertDataByNumber(context,"0004");
			break;
		case TEMRATURE:
			t = new Intent(context,TemperatureNewActivity.class);
			t.putExtra("backtohome", true);
			home.startActivity(t);
			StatisticsDAO.insertDataByNumber(context,"0005");
			break;
		}
		clearData();
	}
	
	private boolean checkDataOk(){
		try {
			// Reads the EditText rather than text; both hold the same string because onClick
			// copies text into input after every key.
			String value = input.getText().toString();
			if (value.endsWith(".")) {
				return false;
			}
			if (value.startsWith(".")) {
				return false;
			}
			// Leading zeros are refused unless a point follows: "05" and "00.5" fail at this step,
			// while "0" and "0.5" pass.
			if (value.startsWith("00")) {
				return false;
			}
			if (value.startsWith("0")) {
				if (value.length() > 1 && value.charAt(1) != '.') {
					return false;
				}
			}
			
			// A malformed number such as "1..2" throws here, and the catch returns false.
			float result = Float.parseFloat(value);
			
			// Any parsed number passes for accounting, including 0. The other types need a value
			// strictly inside their bounds, so a temperature of 35.0 or 42.9 fails while 36.5
			// passes.
			if (SEL_TYPE == ACCOUNT) {
				return true;
			}
			if (SEL_TYPE == HEIGHT) {
				if (result > 0 && result < MAX_HEIGHT) {
					return true;
				}
			}
			if (SEL_TYPE == WEIGHT) {
				if (result > 0 && result < MAX_WEIGHT) {
					return true;
				}
			}
			if (SEL_TYPE == TEMRATURE) {
				if (result > MIN_TEMRATURE && result<MAX_TEMRATURE) {
					return true;
				}
			}
			if (SEL_TYPE == BOTTLE) {
				if (result > MIN_BOTTLE && result < MAX_BOTTLE) {
					return true;
				}
			}
			if (SEL_TYPE == HEADSIZE) {
				if (result > MIN_HEADSIZE && result < MAX_HEADSIZE) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		
		// Reached when SEL_TYPE has no matching branch or the value is out of range.
		return false;
	}
	
	private CharSequence getErrorTip(){
		return "请检查";
	}
	
	private  TimeInfo getRatureObject(String smeast){
		String sabyname,sbaback,ssex,sdatamin,sdatemobile,billsid,stype;
		new BabyInfoPrefs(context);
		// Builds a temperature record from the stored baby profile; a missing profile or any
		// exception while reading it gives null.
		String babyInfoJson = BabyInfoPrefs.getBabyInfo();
		
		if (babyInfoJson != null) {
			BabyEditInfo inforone;
			try {
				inforone = new BabyEditInfo(babyInfoJson);
			} catch (Exception e) {
				return null;
			}
			try {
				if (inforone != null) {
					sabyname = inforone.getName();
					// An empty name is replaced by a default label, and the sex flag is turned
					// into one of two labels.
					if ("".equals(sabyname)) {
						sabyname = "宝宝";
					}
					sbaback = inforone.getBirthDate();
					ssex = inforone.isSex()?"男":"女";
					sdatamin = String.valueOf(System.currentTimeMillis());
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String time = format.format(System.currentTimeMillis());
					// The "yyyy-MM-dd HH:mm" text is split at its single space into a date part
					// and an HH:mm time part.
					int index = time.indexOf(" ");
					sdatemobile = time.substring(0, index);
					stype = time.substring(index+1);
					billsid = "";
					TimeInfo info = new TimeInfo();
					info.setAll(sabyname, sbaback, ssex, smeast, sdatemobile, stype, billsid, sdatamin);
					return info;
					
				}
				return null;
			} catch (Exception e) {
				return null;
			}

		}
		return null;
		
	}
	
	private SurveyInfoBean getSurverObject(String survey){
		String sabyname,sbaback,ssex,sdatamin;
		new BabyInfoPrefs(context);
		// Reads the profile the same way as getRatureObject, with three differences: only a
		// JSONException from parsing is caught, the date has no time part, and two fields get the
		// literal string "null".
		String babyInfoJson = BabyInfoPrefs.getBabyInfo();
		
		if (babyInfoJson != null) {
			BabyEditInfo inforone;
			try {
				inforone = new BabyEditInfo(babyInfoJson);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			if (inforone != null) {
				sabyname = inforone.getName();
				if ("".equals(sabyname)) {
					sabyname = "宝宝";
				}
				sbaback = inforone.getBirthDate();
				ssex = inforone.isSex()?"男":"女";
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String time = format.format(System.currentTimeMillis());
				sdatamin = String.valueOf(System.currentTimeMillis());
				
				SurveyInfoBean	suer = new SurveyInfoBean(sabyname, sbaback, ssex, survey, time, "null", "null", sdatamin);
				return suer;
				
			}

		}
		return null;
	}
	
	private void changeDrawalbe(){
		// Survey types get a finishing label on Next because they submit directly. Bottle and
		// accounting get a next-step label because a second wheel follows. Any other SEL_TYPE
		// changes nothing.
		switch (SEL_TYPE) {
		case WEIGHT:
			input.setCompoundDrawablesWithIntrinsicBounds(null, null,
					kg, null);
			next.setText("完成");
			break;
		case HEIGHT:
			
			input.setCompoundDrawablesWithIntrinsicBounds(null, null, cm,
					null);
			next.setText("完成");
			break;
		case TEMRATURE:
			input.setCompoundDrawablesWithIntrinsicBounds(null, null,
					tempe, null);
			next.setText("完成");
			break;
		case BOTTLE:
			next.setText("下一步");
			input.setCompoundDrawablesWithIntrinsicBounds(null, null,
					ml, null);
			break;
		case ACCOUNT:
			next.setText("下一步");
			input.setCompoundDrawablesWithIntrinsicBounds(null, null,
					money, null);
			break;
		case HEADSIZE:
			input.setCompoundDrawablesWithIntrinsicBounds(null, null,
					cm, null);
			next.setText("完成");
			break;
		}
	}
	
	private void clearData(){
		// Returns the panel to its initial accounting state; the money icon and the next-step
		// label match what changeDrawalbe sets for ACCOUNT.
		text = "";
		input.setText("");
		input.setError(null);
		input.setCompoundDrawablesWithIntrinsicBounds(null, null,
				money, null);
		next.setText("下一步");
		quick_wheel.setCurrentItem(0);
		SEL_TYPE = ACCOUNT;
	}
	
	public void hideMe(){
		// Does the same as the account wheel's cancel path, for callers outside the panel.
		account_wheel.setMyGone();
		this.setVisibility(GONE);
		root.setVisibility(VISIBLE);
		clearData();
	}
	
	public void submitOK(int what){
		// Completes a submission started in handleNext: the code picks which pending record to
		// insert locally, and then the panel hides and navigates through finishQuickInput. Codes
		// other than the five ADD_ values do nothing.
		if (what == ADD_TIWEN) {
			TemperatureDAO temperature = new TemperatureDAO(context, "temperature");
			temperature.insertSurvey(temprature);
			temperature.close();
			setVisibility(GONE);
			// Temperature passes null because its next screen receives no data.
			finishQuickInput(null);
			next.setEnabled(true);
		}else if (what == ADD_ACCOUNT) {
			
			account_wheel.setMyGone();
			root.setVisibility(VISIBLE);
			MotherAccountDAO mda = new MotherAccountDAO(context);
			mda.insertData(motherbean);
			mda.close();
			// Cleared after the insert, so the next account entry builds a new bean in the change
			// callback.
			motherbean = null;
			setVisibility(GONE);
			finishQuickInput(null);
			account_wheel.findViewById(R.id.my_wheelview_ok).setEnabled(true);
		}else if (what == ADD_TOUWEI) {
			
			SurveyDAO sdo = new SurveyDAO(context,"headsize");
			sdo.insertSurvey(surinforHead);
			sdo.close();
			setVisibility(GONE);
			finishQuickInput(surinforHead);
			next.setEnabled(true);
		}else if (what == ADD_TIZHONG) {
			
			SurveyDAO weight = new SurveyDAO(context,"weight");
			weight.insertSurvey(surinweight);
			weight.close();
			setVisibility(GONE);
			finishQuickInput(surinweight);
			next.setEnabled(true);
		}else if (what == ADD_SHENGAO) {
			SurveyDAO hight = new SurveyDAO(context,"stature");
			hight.insertSurvey(suerheight);
			hight.close();
			setVisibility(GONE);
			finishQuickInput(suerheight);
			next.setEnabled(true);
		}
	}
	
	class ItemChange implements OnWheelChangedListener{

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The wheel index is stored directly as the type, so moving the wheel switches both
			// the validation range and the unit icon.
			SEL_TYPE = newValue;
			changeDrawalbe();
		}
		
	}
}
