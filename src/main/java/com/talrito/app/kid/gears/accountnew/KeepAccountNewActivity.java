/*
 * Runs an expense-ledger screen that lists the entries of one chosen day from the local
 * MotherAccountDAO store and lets the user add, edit or delete entries. Entering an entry follows
 * a fixed chain: the category wheel opens the amount picker, its next button opens the date wheel,
 * the date choice opens the note panel, and submit calls save(). Add, edit and delete first go to
 * the server through AsyncUpdateToServer; netHandler changes the local database only when the
 * reply is a success. A background thread cycles a prompt image every five seconds through
 * handler, and tapping that image opens the screen it shows.
 */
package com.talrito.app.kid.gears.accountnew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.asnyctask.AsyncUpdateToServer;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.diarynew.DiaryMainActivity;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.gears.ireader.YuerYouDaoListAct;
import com.talrito.app.kid.gears.survey.SurveyMainActivity;
import com.talrito.app.kid.gears.temperature.TemperatureNewActivity;
import com.talrito.app.kid.gears.vaccine.VaccineActivity;
import com.talrito.app.kid.medical.SearchDoctorHospital;
import com.talrito.app.kid.parser.DataPackageTools;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.sqlite.bean.MotherAccountBean;
import com.talrito.app.kid.sqlite.dbdao.MotherAccountDAO;
import com.talrito.app.kid.util.CalendarUtil;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.views.MyWheelView;
import com.talrito.app.views.MyWheelView.OnWheelViewDataChanger;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Most state lives in view texts: save() rebuilds an entry by reading account_type, account_num,
 * account_date and remarks_content back, so those texts must keep the formats this class writes.
 */
public class KeepAccountNewActivity extends BaseScreen implements OnClickListener{
	private Button arrows_left,arrows_right;//左右箭头，改变日期
	private RelativeLayout ask_only_mother,relative,relative2;//发表语言按钮
	private EditText ask_mother_text;//输入文字的地方
	private ListView account_list;//所有账本的列表
	private Button ask_mother_submit;//提交
	/**
	 * Category index from the type wheel; it selects the row of KeepItem.item that holds the
	 * subcategories.
	 */
	private int index = 0;
	/**
	 * Set to true only by tapping account_time, so the next date-wheel result changes the listed
	 * day; when false, the result becomes the entry date and opens the note panel.
	 */
	private boolean open = false;//是显示时间wheelview还是显示编辑所在的wheelview
	private TextView account_date,account_time,account_type,account_num,remarks_content;//顶部时间
	Thread thread = null;
	private ContentAdapter adapter;
	/**
	 * New entry waiting for the server reply; netHandler inserts it locally only on success.
	 */
	MotherAccountBean savebean;
	/**
	 * Row id of the entry chosen for deletion, kept for netHandler's DEL_ITEM branch.
	 */
	String mid;
	/**
	 * Entry picked from the list; while non-null, save() takes the edit path, and a successful
	 * edit sets it back to null.
	 */
	MotherAccountBean mbean;
	private AccountPicker wheel_sum;//金额的Wheelview
	private MyWheelView wheel_type,wheel_time;//分类的Wheelview和时间的Wheelview
	private EditText edit;//数量输入的edittext
	String item;
	private ImageButton wy_prompt;
	/**
	 * Client id sent in the delete request, stored here because the dialog callback runs later.
	 */
	protected String serverid;
	private String datasource;
	/**
	 * Request codes are passed to AsyncUpdateToServer and matched in netHandler; the two HIDE
	 * codes are posted by netHandler itself.
	 */
	private final int ADD_ITEM = 100;
	private final int EDIT_ITEM = 101;
	private final int DEL_ITEM = 102;
	private final int HIDE_PROCESS = 444;
	private final int HIDE_PROCESS_FINISH = 5555;
	/**
	 * Each drawable id is sent as the message code and later matched in goPage() to pick a
	 * destination.
	 */
	private int imggoother[] = {R.drawable.jump_book,
			R.drawable.jump_diary, R.drawable.jump_doctor, R.drawable.jump_iask,
			R.drawable.jump_temperature, R.drawable.jump_vaccine,
			R.drawable.jump_headcir, R.drawable.jump_height, R.drawable.jump_weight,};
	private int imgid = R.drawable.jump_book;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.account_keepaccounts, 0,
				R.drawable.sna_home, new OnClickListener() {
			@Override
			public void onClick(View v) {
				go(HomeActivity.class);
				finish();
			}
		}, 0,
				R.drawable.but_report, new OnClickListener() {
			@Override
			public void onClick(View v) {
				go(AccountListActivity.class);
				finish();
			}
		}, R.drawable.diary_title_bg);
		setContent(R.layout.account_main);
		// findViewByIds() must run before init(), because init() reads account_time and fills
		// account_list.
		datasource = getIntent().getStringExtra("data_source");
		findViewByIds();
		adapter = new ContentAdapter();
		init();
		thread = new Thread(new MThread());
		thread.start();
	}

	@Override
	protected void onDestroy() {
		// Interrupting wakes the five-second sleep, so run() returns at once instead of on its
		// next check.
		if (thread != null) {
			thread.interrupt();
		}
		super.onDestroy();
	}
	
	/**
	 * Loops until the activity is finishing; the index wraps, so with nine images index 8 is
	 * followed by index 0.
	 */
	class MThread implements Runnable {
		int i = 0;

		@Override
		public void run() {
			while (!KeepAccountNewActivity.this.isFinishing()) {
				if (i >= imggoother.length) {
					i = 0;
				}
				// Posts to the UI thread, because the image view cannot be changed from this
				// thread.
				handler.sendEmptyMessage(imggoother[i++]);
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/**
	 * 发信息更换wy_prompt上的图片
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Remembers the shown image so goPage() opens the screen that matches it.
			imgid = msg.what;
			wy_prompt.setBackgroundResource(msg.what);
		}
	};

	/**
	 * Reloads the list for the day shown in account_time, using the range DateUtil derives from
	 * that day.
	 */
	private void init(){
		/**所选日期的时间范围*/
		long min = DateUtil.getMillsMin(getFamartDate());
		long max = DateUtil.getMillsMax(getFamartDate());
		MotherAccountDAO mad = new MotherAccountDAO(this);
		ArrayList<MotherAccountBean> list = mad.fetchAllData(min, max) ;
		mad.close();
		adapter.getList(list);
		account_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void findViewByIds(){
		arrows_left = (Button)findViewById(R.id.arrows_left);
		arrows_right = (Button)findViewById(R.id.arrows_right);
		ask_only_mother = (RelativeLayout)findViewById(R.id.i_ask_only_mother);
		ask_mother_text = (EditText)findViewById(R.id.i_ask_mother_text);
		ask_mother_submit = (Button)findViewById(R.id.i_ask_mother_submit);
		relative = (RelativeLayout)findViewById(R.id.relative);
		account_type = (TextView)findViewById(R.id.account_type);
		account_num = (TextView)findViewById(R.id.account_num);
		account_date = (TextView)findViewById(R.id.account_date);
		remarks_content = (TextView)findViewById(R.id.account_remarks_content);
		relative2 = (RelativeLayout)findViewById(R.id.relative2);
		account_list = (ListView)findViewById(R.id.account_list);
		account_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				mbean = adapter.getBean(pos);
				// Category and subcategory are joined with ">", the separator save() splits on.
				if(mbean.pay_content == null || "".equals(mbean.pay_content)){
					account_type.setText(mbean.pay_item);
				}else{
					account_type.setText(mbean.pay_item + ">" + mbean.pay_content);
				}
				account_date.setText(CalendarUtil.formatDate(mbean.pay_time));
				// The "元" suffix is stripped again in save() before parsing the amount.
				account_num.setText(mbean.pay_count + "元");
				remarks_content.setText(mbean.note);
			}
		});
		
		account_list.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				mid = adapter.getId(position);
				serverid = ((MotherAccountBean)adapter.getItem(position)).serverid;
				Dialog dialog = new AlertDialog.Builder(KeepAccountNewActivity.this).setMessage("删除此条数据！").
						setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								showProgress("正在保存");
								// Request body names the entry by its serverid as clientId.
								String data = "[{\"UtilAccount\":{\"clientId\":\""+serverid+"\"}}]";
								// The local row is deleted in netHandler only after the server
								// confirms.
								new AsyncUpdateToServer().execute(netHandler, "/rest2/util/delete/account", data ,DEL_ITEM) ;
							}
						})
						.setNeutralButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								dialog.dismiss();

							}
						}).create();
				dialog.show();
				return true;
			}
		});

		findViewById(R.id.account_inputclickdiv).setOnClickListener(this);
		wy_prompt = (ImageButton) findViewById(R.id.wy_prompt);
		wy_prompt.setOnClickListener(this);
		account_time = (TextView)findViewById(R.id.account_time);
		long mills = System.currentTimeMillis();
		account_time.setText(getTime(mills));
		wheel_type = (MyWheelView)findViewById(R.id.account_wheel_type);
		wheel_type.setWheelView(121);
		wheel_type.setOnWheelViewDataChanger(new OnWheelViewDataChanger() {
			
			@Override
			public void updataByChanger(String data) {
				// Data arrives as "label#index", so "X#2" shows X and sets index to 2; the second
				// part must be an integer.
				String[] datas = data.split("#");
				account_type.setText(datas[0]);
				index = Integer.valueOf(datas[1]);
				wheel_sum.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_down_in));
				// Categories with subcategories show the subcategory wheel; others get only the
				// amount input.
				if(KeepItem.item[index].length>0){
					wheel_sum.setWheelV();
				}else{
					wheel_sum.setWheelGone();
				}
				wheel_sum.setVisibility(View.VISIBLE);
				wheel_sum.setTemp(index);
			}
		});
		
		wheel_sum = (AccountPicker)findViewById(R.id.account_wheel_sum);
		
		// Larger wheel text on displays at least 700 pixels wide.
		if(getWindowManager().getDefaultDisplay().getWidth()>=700){
			wheel_sum.quick_wheel.setTextSize(30);
		}else{
			wheel_sum.quick_wheel.setTextSize(20);
		}
		edit = (EditText)wheel_sum.findViewById(R.id.quic_input);
		wheel_sum.findViewById(R.id.quick_next).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens unless handleNext() returns true.
				if (wheel_sum.handleNext()) {
					String num = edit.getText().toString();
					// An empty or blank amount only shows a toast and leaves the picker open.
					if (num != null && num.trim().length() > 0) {
						int size = KeepItem.item[index].length;
						if (size > 0) {
							// Takes the subcategory at the wheel's current position and appends
							// it, so the type reads "category>subcategory".
							item = KeepItem.item[index][wheel_sum.getQuick_wheel()
							                            .getCurrentItem()];
							account_type.setText((String) account_type.getText()
									.toString()
									+ ">"
									+ item);
						} else {
							account_type.setText((String) account_type.getText()
									.toString());
						}
						account_num.setText(num + "元");
						wheel_sum.startAnimation(AnimationUtils.loadAnimation(
								mContext, R.anim.push_down_out));
						wheel_sum.setVisibility(View.GONE);
						// Opens the date wheel while open is false, so its result becomes the
						// entry date.
						wheel_time.setMyVisible();
						wheel_sum.clearData();
					} else {
						Toast.makeText(mContext, "请输入金额！", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
		wheel_sum.setVisibility(View.GONE);
		wheel_sum.getQuick_wheel().addChangingListener(
				new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						// Keeps item in step with the wheel while it scrolls.
						item = KeepItem.item[index][newValue];
					}
				});
		wheel_time = (MyWheelView)findViewById(R.id.account_wheel_time);
		wheel_time.setWheelView(1);
		wheel_time.findViewById(R.id.my_wheelview_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets open so a later date choice is treated as the entry date again.
				open = false;
				wheel_time.setMyGone();
			}
		});
		wheel_time.setOnWheelViewDataChanger(new OnWheelViewDataChanger() {
			
			@Override
			public void updataByChanger(String data) {
				if(!open){
					// The wheel returns comma-separated parts, so "a,b,c" is shown as "a-b-c".
					account_date.setText(data.replace(",", "-"));
					ask_only_mother.setVisibility(View.VISIBLE);
					final InputMethodManager inputMethodManager =
						    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.toggleSoftInput(0, 0);
					ask_mother_text.requestFocus();
					// In edit mode the note field starts with the existing note.
					if (mbean != null && mbean.note!=null) {
						ask_mother_text.setText(mbean.note);
					}
				}else{
					String[] time = data.split(",");
					// Shows the new day in 年/月/日 form and reloads its entries.
					account_time.setText(time[0]+"年"+ time[1] +"月" + time[2] + "日");
					init();
					open = false;
				}
			}
		});
		relative.setOnClickListener(this);
		account_time.setOnClickListener(this);
		ask_mother_submit.setOnClickListener(this);
		arrows_left.setOnClickListener(this);
		arrows_right.setOnClickListener(this);
	}
	/**
	 * Turns "Y年M月D日" into "Y-M-D-", with a trailing dash because 日 is replaced as well.
	 */
	public String getFamartDate() {
		String datenew = account_time.getText().toString()
				.replace("年", "-").replace("月", "-").replace("日", "-");
		return datenew;
	}
	/**
	 * Assumes formatDate() returns at least three dash-separated parts.
	 */
	private String getTime(long mills){
		String[] time = CalendarUtil.formatDate(mills).split("-");
		return time[0]+"年"+ time[1] +"月" + time[2] + "日";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative:
			// An empty log-on string sends the user to registration instead of opening the wheel.
			if(IAskMyActionPre.getLogOn(mContext).length()==0){
				startActivityForResult(new Intent(mContext, IAskRegActivity.class),100);
			}else{
				wheel_type.setMyVisible();
				edit.setText("");
			}
			break;
		case R.id.arrows_left:
			long mills = DateUtil.getMills(getFamartDate());
			// Steps back one day: 24*60*60*1000 = 86,400,000 ms, then reloads.
			account_time.setText(getTime(mills - 24 * 60 * 60 * 1000));
			init();
			break;
		case R.id.account_time:
			if(IAskMyActionPre.getLogOn(mContext).length()==0){
				startActivityForResult(new Intent(mContext, IAskRegActivity.class),100);
			}else{
				open = true;
				wheel_time.setMyVisible();
			}
			break;
		case R.id.arrows_right:
			long mill = DateUtil.getMills(getFamartDate());
			account_time.setText(getTime(mill + 24 * 60 * 60 * 1000));
			init();
			break;
		case R.id.wy_prompt:
			goPage();
			break;
		case R.id.i_ask_mother_submit:
			// Copies the note into remarks_content first, because save() reads the note from
			// there.
			remarks_content.setText(ask_mother_text.getText().toString());
			InputMethodManager inputMethodManager =
				    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(ask_mother_text.getWindowToken(), 0);
			ask_only_mother.setVisibility(View.GONE);
			save();
			break;
		}
	}

	/**
	 * Builds the entry from the displayed texts; account_num must hold a number followed by 元.
	 */
	private void save() {
		MotherAccountBean bean = new MotherAccountBean();
		String type = account_type.getText().toString();
		// Only the first two ">"-separated parts are kept: category and subcategory.
		if(type.contains(">")){
			String[] types = type.split(">");
			bean.pay_item = types[0];
			bean.pay_content = types[1];
		}else {
			bean.pay_item = type;
		}
		bean.pay_count = Float.valueOf(account_num.getText().toString().replace("元", ""));
		bean.pay_time = DateUtil.getMills(account_date.getText().toString());
		bean.note = remarks_content.getText().toString();
		// Edit path: the request carries the existing serverid, and the new bean keeps the old
		// rowid and serverid so the local update hits the same row and keeps its client id.
		if (mbean != null) {
			showProgress("正在保存");
			new AsyncUpdateToServer().execute(netHandler,"/rest2/util/modify/account",
					DataPackageTools.packageMotherAccount(bean, ""+mbean.serverid, ""), EDIT_ITEM);
			bean.rowid = mbean.rowid;
			bean.serverid = mbean.serverid;
			// mbean now holds the new values, so netHandler writes them to the same rowid on
			// success.
			mbean = bean;
		} else {
			showProgress("正在保存");
			MotherAccountDAO mad = new MotherAccountDAO(this);
			// The next local row id becomes the client id sent to the server and stored as
			// serverid, so a later edit or delete refers to the same id.
			int id = mad.fetchNextRowid() ;
			bean.serverid = id+"";
			mad.close();
			savebean = bean;
			new AsyncUpdateToServer().execute(netHandler,"/rest2/util/add/account",
					DataPackageTools.packageMotherAccount(bean, ""+id, datasource), ADD_ITEM);
		}
		
	}
	/**
	 * Runs after a successful save to reset every field of the form.
	 */
	private void clearData(){
		account_type.setText("");
		account_date.setText("");
		account_num.setText("");
		remarks_content.setText("");
		ask_mother_text.setText("");
		edit.setText("");
	}
	/**
	 * Back closes the first visible panel in this order (note, type wheel, date wheel, amount
	 * picker) and goes home only when none is open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(ask_only_mother.getVisibility() == View.VISIBLE){
				ask_only_mother.setVisibility(View.GONE);
			}else if(wheel_type.getMyVisibility()==View.VISIBLE){
				wheel_type.setMyGone();
			}else if(wheel_time.getMyVisibility()==View.VISIBLE){
				wheel_time.setMyGone();
			}else if(wheel_sum.getVisibility()==View.VISIBLE){
				wheel_sum.setVisibility(View.GONE);
			}else{
				go(HomeActivity.class);
				finish();
			}
		}
		return false;
	}
	
	/**
	 * Maps the currently shown prompt image to a screen; the three survey targets share one
	 * activity and differ only in the sel_chanle extra.
	 */
	private void goPage() {
		if (imgid == R.drawable.jump_book) {
			go(YuerYouDaoListAct.class);
			finish();
		} else if (imgid == R.drawable.jump_diary) {
			go(DiaryMainActivity.class);
			finish();
		} else if (imgid == R.drawable.jump_doctor) {
			go(SearchDoctorHospital.class);
			finish();
		} else if (imgid == R.drawable.jump_iask) {
			go(IaskMainActivity.class);
			finish();
		} else if (imgid == R.drawable.jump_temperature) {
			go(TemperatureNewActivity.class);
			finish();
		} else if (imgid == R.drawable.jump_vaccine) {
			go(VaccineActivity.class);
			finish();
		} else if (imgid == R.drawable.jump_headcir) {
			Intent t = new Intent(mContext, SurveyMainActivity.class);
			t.putExtra("sel_chanle", "headsize");
			go(t);
			finish();
		} else if (imgid == R.drawable.jump_height) {
			Intent t = new Intent(mContext, SurveyMainActivity.class);
			t.putExtra("sel_chanle", "stature");
			go(t);
			finish();
		} else if (imgid == R.drawable.jump_weight) {
			Intent t = new Intent(mContext, SurveyMainActivity.class);
			t.putExtra("sel_chanle", "weight");
			go(t);
			finish();
		} else if (imgid == R.drawable.jump_account) {
			go(KeepAccountNewActivity.class);
			finish();
		}
	}
	
	/**
	 * init() always sets the list before setAdapter(), which getCount() depends on.
	 */
	class ContentAdapter extends BaseAdapter {
		ArrayList<MotherAccountBean> list;
		public void getList(ArrayList<MotherAccountBean> list){
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the item id; the database row id comes from getId().
			return position;
		}
		
		public MotherAccountBean getBean(int pos){
			return list.get(pos);
		}
		
		public String getId(int pos){
			return list.get(pos).rowid;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MotherAccountBean bean = list.get(position);
			ViewHolder holder;
			// Reuses recycled rows through the tag holder and inflates only when none is given.
			if (convertView == null) {
				convertView = LinearLayout.inflate(mContext, R.layout.account_list_item, null);
				holder = new ViewHolder();
				holder.type = (TextView) convertView.findViewById(R.id.list_type);
				holder.sum = (TextView) convertView.findViewById(R.id.list_sum);
				holder.remarks = (TextView) convertView.findViewById(R.id.list_remarks);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			if(bean.pay_content==null || "".equals(bean.pay_content.trim())){
				holder.type.setText(bean.pay_item);
			}else{
				holder.type.setText(bean.pay_item + ">" + bean.pay_content);
			}
			// Amount shown with two decimals.
			holder.sum.setText(String.format("%.2f",bean.pay_count));
			holder.remarks.setText(bean.note);
			return convertView;
		}
		
	}
	static class ViewHolder {
		TextView type, sum, remarks;
	}
	
	//网络请求结果的处理
	Handler netHandler = new Handler(){
		// msg.obj equal to 1 means the server accepted the request; success shows a message for 3
		// s, then reloads the list and clears the form, and failure hides its message after 2 s.
		public void handleMessage(Message msg) {
			if(msg.what == HIDE_PROCESS){
				finishProgress();
			}else if(msg.what == HIDE_PROCESS_FINISH){
				finishProgress();
				init();
				clearData();
			}else if(msg.what==ADD_ITEM){
				if((Integer)msg.obj == 1){
					showProgress("保存成功");
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS_FINISH, 3000);
					MotherAccountDAO mad = new MotherAccountDAO(mContext);
					// The local insert happens only after server success, so a failed add leaves
					// no local row.
					mad.insertData(savebean);
					mad.close();
				}else{
					showProgress("保存失败,请重试");
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS, 2000);
				}
			} else if(msg.what==EDIT_ITEM){
				if((Integer)msg.obj == 1){
					showProgress("保存成功");
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS_FINISH, 3000);
					MotherAccountDAO mad = new MotherAccountDAO(mContext);
					mad.updateData(mbean.rowid,mbean);
					mad.close();
					// Clearing mbean makes the next save() an add again.
					mbean = null;
				}else{
					showProgress("保存失败,请重试");
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS, 2000);
				}
			}else if(msg.what==DEL_ITEM){
				if((Integer)msg.obj == 1){
					showProgress("保存成功");
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS_FINISH, 3000);
					MotherAccountDAO mad = new MotherAccountDAO(KeepAccountNewActivity.this);
					mad.delData(mid);
					mad.close();
					// Reloads at once; HIDE_PROCESS_FINISH reloads again after 3 s.
					init();
				}else{
					showProgress("保存失败,请重试");
					netHandler.sendEmptyMessageDelayed(HIDE_PROCESS, 2000);
				}
			}
		};
	};
}
