/*
 * Builds a settings screen that wires its rows to registration, account, push, about and baby
 * screens, checks for a newer client version, offers SMS or mail sharing, and shows two lists of
 * recommended apps. onCreate sets up the layout and listeners, then starts FectchApps with
 * mHandler. The task downloads the app list off the main thread, splits it by its sort value and
 * orders each part. It then posts to the handler's thread to append the results into ourapp and
 * otherapp, the same list objects the adapters hold, and dispatches GET_APP_OK so the lists are
 * re-bound and shown. The version check posts the current version code, stores the reply in
 * UpdatePrefs and then shows either the update dialog or a toast.
 */
package com.talrito.app.kid.gears.set;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.base.asnyctask.AsyncsSubmitTongjiData;
import com.talrito.app.base.interfacedef.IProgress;
import com.talrito.app.base.service.DownAPK;
import com.talrito.app.constant.KidConfig;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.WelcomeActivity;
import com.talrito.app.kid.gears.diarynew.DemoImageDownloader;
import com.talrito.app.kid.gears.iasktwo.AccounInforActivity;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.gears.ibaby.IbabyActivity;
import com.talrito.app.kid.image.ImageLoader;
import com.talrito.app.kid.image.ImageOptionsFactory;
import com.talrito.app.kid.parser.JSonParse;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.prefs.UpdatePrefs;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * Serves as the OnClickListener that findViewByIds registers on the settings rows, and hosts the
 * progress calls that FectchNewVersion makes around its request.
 */
public class SetNew extends BaseScreen implements OnClickListener,IProgress {
    private Button smsForward,mailForward,mCancle;
    private AlertDialog dialog;
    private RelativeLayout back_or_reg;
    private TextView regist_function;
    private TextView unregister;
    private OurAppAdapter ourappadapter;
    private OtherAppAdapter otheappadapter;
    /**
     * Both lists are handed to the adapters by reference in onCreate, so whatever publish appends
     * here is exactly what the two ListViews render.
     */
    private ArrayList<AppInfor> ourapp = new ArrayList<AppInfor>();
    private ArrayList<AppInfor> otherapp = new ArrayList<AppInfor>();
    private LayoutInflater layoutInflater;
    private DemoImageDownloader dd;
    private AppItemClick appitemClick;
    /**
     * Message code that publish dispatches once both lists are filled; handleMessage ignores every
     * other what value.
     */
    static final int GET_APP_OK = 10;
    private TextView ourapploading,otherapploading;
    /**
     * Created during activity construction on the main thread, so its messages and posted
     * runnables run there and may touch views.
     */
    private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// For each list, a non-empty result re-binds the adapter, hides the loading label and
			// shows the section; an empty result, including the one published after a failed
			// fetch, hides the whole section instead.
			if (msg.what == GET_APP_OK) {
				if (otherapp.size()>0) {
					// setData is called again rather than only notifyDataSetChanged, because
					// OtherAppAdapter computes its row count inside setData.
					otheappadapter.setData(otherapp);
					otheappadapter.notifyDataSetChanged();
					otherapploading.setVisibility(View.GONE);
					findViewById(R.id.app_other).setVisibility(View.VISIBLE);
				}else {
					findViewById(R.id.app_other).setVisibility(View.GONE);
				}
				if (ourapp.size()>0) {
					ourappadapter.setData(ourapp);
					ourappadapter.notifyDataSetChanged();
					ourapploading.setVisibility(View.GONE);
					findViewById(R.id.app_us).setVisibility(View.VISIBLE);
				}else {
					findViewById(R.id.app_us).setVisibility(View.GONE);
				}
				back_or_reg.requestFocus();
			}
		}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AsyncsSubmitTongjiData().execute(this);
        // The title's back button does the same as the hardware back key in onKeyDown: it opens
        // HomeActivity and finishes this screen.
        setTopTitle("设置", 0, R.drawable.back_but,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        go(HomeActivity.class);
                        finish();
                    }
                }, 0, 0, null, R.drawable.diary_title_bg, false);
        dd = new DemoImageDownloader();
        // The layout must be set before findViewByIds, since every lookup there needs the inflated
        // views.
        setContent(R.layout.set_newnew);
        findViewByIds();
        // With the boolean extra push set, the update dialog opens at once, using the description
        // already saved in UpdatePrefs rather than doing a new check.
        if (getIntent().getBooleanExtra("push", false)) {
            showUpdateDialog();
        }
        // Must be assigned before any row is drawn, because both adapters inflate their rows
        // through this field.
        layoutInflater = getLayoutInflater();
		// The task gets the handler, and the adapters below share the same list objects that the
		// task's results are copied into on the UI thread.
		new FectchApps().execute(mHandler);
		// Both adapters start on the still-empty lists, so OtherAppAdapter reports zero rows until
		// the handler calls setData again.
		otheappadapter = new OtherAppAdapter();
		otheappadapter.setData(otherapp);
		ourappadapter = new OurAppAdapter();
		ourappadapter.setData(ourapp);
		((ListView) findViewById(R.id.set_our_app)).setAdapter(ourappadapter);
		((ListView) findViewById(R.id.set_other_app)).setAdapter(otheappadapter);
		// One listener is shared by every app item; it reads the target URL from the clicked
		// view's tag.
		appitemClick = new AppItemClick();
		 // These labels are looked up after the task starts, but publish only posts to the main
		 // thread, which cannot run the posted block until onCreate returns.
		 ourapploading = (TextView) findViewById(R.id.us_apploading);
		 otherapploading = (TextView) findViewById(R.id.other_apploading);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses image loads registered under TAG; onResume makes TAG the current activity again
        // before loading resumes.
        ImageLoader.getInstance().pause(TAG);
    }
	/**
	 * Builds a non-cancelable dialog: the positive button records the current time through
	 * UpdatePrefs and closes; the negative button closes, shows a toast and starts the DownAPK
	 * service.
	 */
	private void showUpdateDialog() {
		new AlertDialog.Builder(SetNew.this)
				.setTitle(R.string.fordoctitle)
				.setMessage(UpdatePrefs.getDescribe(SetNew.this))
				.setCancelable(false)
				.setPositiveButton(R.string.update_ignore,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								UpdatePrefs.setHomeTipTime(SetNew.this,
										System.currentTimeMillis());
								dialog.cancel();
							}
						})
				.setNegativeButton(R.string.update_now,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
								Toast.makeText(SetNew.this, "开始下载", Toast.LENGTH_SHORT).show();
								startService(new Intent(SetNew.this,
										DownAPK.class));
							}
						}).show();
	}
    private void findViewByIds() {
		//得到当前页面的四个导航键布局
        findViewById(R.id.set_regdiv).setOnClickListener(SetNew.this);
        // A non-empty login value counts as logged in, and the label is switched; onActivityResult
        // repeats the same check after registration.
        if(IAskMyActionPre.getLogOn(this).length()>0){
        	((TextView)findViewById(R.id.unregister)).setText("用户信息");
        }
        findViewById(R.id.set_aboutus).setOnClickListener(SetNew.this);
        findViewById(R.id.set_ibb).setOnClickListener(SetNew.this);
        findViewById(R.id.set_push).setOnClickListener(SetNew.this);
        back_or_reg = (RelativeLayout)findViewById(R.id.backup_or_reg);
        back_or_reg.setOnClickListener(this);
		// 点击时检查是否有新版本
		findViewById(R.id.check_newversion).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new task instance is created on every click, because an AsyncTask instance can
				// be executed only once.
				new FectchNewVersion().execute();
			}
		});
        regist_function = (TextView)findViewById(R.id.regist_function);
        unregister = (TextView)findViewById(R.id.unregister);
    }
    @Override
    public void onClick(View v) {
        // Chooses the action by the clicked view's id; a view id with no case falls through to
        // default and nothing happens.
        switch (v.getId()) {
            case R.id.home:
                finish();
                go(HomeActivity.class);

                break;

            case R.id.two_weibo:
            	Intent intent_weibo = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.weibo.com/exampleapp"));
                startActivity(intent_weibo);
                break;

            case R.id.submit_idear:

                final Intent t = new Intent(this,
                        SubmitIdearAct.class);
                startActivity(t);

                break;

            case R.id.two_recommend:

                shareDialog(this);

                break;

            case R.id.two_phone:

            	// ACTION_CALL starts the call directly instead of opening the dialer, which needs
            	// the CALL_PHONE permission.
            	Intent intent_phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-00000000"));
                startActivity(intent_phone);
                break;

            case R.id.two_email:

            	// Sends a mail intent with one fixed recipient and an empty subject and body,
            	// letting the user pick the mail app through a chooser.
            	final String[] receiver = new String[]{"contact@app.example"};
        		final String subject = "";
        		final String res = "";
        		final Intent email = new Intent(android.content.Intent.ACTION_SEND);
        		email.setType("message/rfc822");
        		email.putExtra(android.content.Intent.EXTRA_EMAIL, receiver);
        		email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        		email.putExtra(android.content.Intent.EXTRA_TEXT, res);
				startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
                break;

            case R.id.two_declare:

                go(SetDeclare.class);

                break;

            case R.id.set_regdiv:
            	// With no login value, registration is started with request code 100, which
            	// onActivityResult checks; otherwise the account info screen opens with from set
            	// to set.
            	if(IAskMyActionPre.getLogOn(this).length()==0){
            		startActivityForResult(new Intent(mContext, IAskRegActivity.class), 100);
            	} else {
            		go(AccounInforActivity.class,"from", "set");
            	}
                break;
            case R.id.set_ibb:
            	// This screen is finished before IbabyActivity starts, so returning from there
            	// will not come back here.
            	finish();
            	Intent t1 = new Intent(this, IbabyActivity.class);
            	t1.putExtra("from", "1");
            	startActivity(t1);
            	
            	break;
            case R.id.set_push:

                final Intent t2 = new Intent(this, PushSettingActivity.class);
                t2.putExtra("from", "1");
                startActivity(t2);

                break;
            // This case has no break and falls into the empty default, so only the finish and
            // navigation take effect.
            case R.id.set_aboutus:
            	 finish();
                 go(SetAboutUs.class);

            default:

        }

    }
	/**
	 * The dialog is kept in a field so the cancel button's listener can close the same instance
	 * that was shown.
	 */
	public void shareDialog(Context context){
		final LayoutInflater inflater = getLayoutInflater();
		final View layout = inflater.inflate(R.layout.daily_tip_share_dialog, (ViewGroup) findViewById(R.id.share_dialog));
		dialog = new AlertDialog.Builder(this).setView(layout)
				.show();
		smsForward = (Button)layout.findViewById(R.id.forward_sms);
		mailForward =(Button) layout.findViewById(R.id.forward_mail);
		mCancle =(Button) layout.findViewById(R.id.cancel);
		smsForward.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSMSForward();
				
			}
		});
		mailForward.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doMailForward2();
				
			}
		});
		mCancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * The message text is built in the background from a string resource plus the download URI; if
	 * that throws, the result is null and no SMS screen opens.
	 */
	private void doSMSForward() {
		  new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String forwardmessage = null;
				try {
					forwardmessage = getText(R.string.recommend_content).toString()+GlobalContext.DOWNLOAD_URI;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return forwardmessage;
			}
			@Override
			protected void onPostExecute(String result) {  
				if (result!=null) {
					// The sms: scheme with the sms_body extra opens a messaging app with the text
					// filled in and no recipient.
					Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("sms:"));
					intent.putExtra("sms_body", result);
					go(intent);
				}
					
			}
		}.execute();
		
	}
	
	/**
	 * Same flow as doSMSForward, but with the second recommendation text and a mail intent whose
	 * recipient list holds one empty address.
	 */
	private void doMailForward2() {

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {

				String forwardmessage = null;

				try {
					forwardmessage = getText(R.string.recommend_content2)
							.toString() + GlobalContext.DOWNLOAD_URI;
				} catch (Exception e) {
					e.printStackTrace();
				}

				return forwardmessage;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {

					final String[] receiver = new String[] { "" };
					final String subject = "";
					final Intent email = new Intent(
							android.content.Intent.ACTION_SEND);
					email.setType("message/rfc822");
					email.putExtra(android.content.Intent.EXTRA_EMAIL,
							receiver);
					email.putExtra(android.content.Intent.EXTRA_SUBJECT,
							subject);
					email.putExtra(android.content.Intent.EXTRA_TEXT, result);
					startActivity(Intent.createChooser(email, "请选择邮件发送软件"));

				}
			}
		}.execute();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean b;
        // Back is consumed by returning true after moving to HomeActivity, so the default back
        // handling never runs; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            go(HomeActivity.class);
            finish();
            b=true;
        }else{
        	 b = super.onKeyDown(keyCode, event);
        }
       
        return b;
    }

    @Override
    protected void onResume() {
        // The current activity is set before super.onResume, which is the reverse of the pause in
        // onPause.
        ImageLoader.getInstance().setCurrentActivity(TAG);
        super.onResume();
        // A statistics record is written on every resume, not only on the first start.
        StatisticsDAO.insertDataByNumber(this, "1700");
        // The tip is only updated when UpdatePrefs already reports a newer version; otherwise the
        // layout's own text remains.
        if(UpdatePrefs.hasNewVerson(this)){
    		float vers = UpdatePrefs.getPushVersion(this);
    		String version = WelcomeActivity.getNewVersonTip(vers);
    		((TextView)findViewById(R.id.new_version_tip)).setText(getResources().getString(R.string.version_number)+",新版本"+version);
    	}
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 100 comes from the set_regdiv row; only a successful result re-reads the
    	// login value and relabels the row.
    	if(requestCode == 100 && Activity.RESULT_OK == resultCode){//表示注册成功
    		if(IAskMyActionPre.getLogOn(this).length()>0){
    			((TextView)findViewById(R.id.unregister)).setText("用户信息");
    		}  	
    	}
    }
	/**
	 * The handler arrives as the first execute parameter and is kept in a field so publish can
	 * post back to the main thread.
	 */
	class FectchApps extends AsyncTask<Object, Object, Object> {
		Handler mhandler0;

		@Override
		protected Object doInBackground(Object... params) {
			mhandler0 = (Handler) params[0];
			ArrayList<AppInfor> our = new ArrayList<AppInfor>();
			ArrayList<AppInfor> other = new ArrayList<AppInfor>();
			try {

				HttpResource res = new HttpResource();
				// Posts an empty body with the device id and json as the last argument; the reply
				// text is parsed into the app list below.
				HttpResult hr = res.post("/rest2/appRecommendResource/getAppInfo/1", "",
						GlobalContext.getDeviceID(), "json");

				ArrayList<AppInfor> list = JSonParse
						.parseApplist(hr.getResult());
				int size = list.size();
				for (int i = 0; i < size; i++) {
					AppInfor bean = list.get(i);
					// Entries whose sort value is below 100 go to the own-apps list, the rest to
					// the other list; for example, sort 5 lands in ourapp and sort 120 in
					// otherapp.
					if (Integer.parseInt(bean.sort) < 100) {
						our.add(bean);
					} else {
						other.add(bean);

					}
				}
				sortArray(our);
				sortArray(other);
				publish(our, other);
			} catch (Exception ee) {
				ee.printStackTrace();
				QLog.debug("FectchApps===", "00" + ee.toString());
				publish(our, other);
			}
			return null;
		}

		/**
		 * Appends rather than replaces, then calls dispatchMessage directly so handleMessage runs
		 * inside the same main-thread step instead of being queued.
		 */
		private void publish(final ArrayList<AppInfor> our, final ArrayList<AppInfor> other) {
			mhandler0.post(new Runnable() {
				public void run() {
					ourapp.addAll(our);
					otherapp.addAll(other);
					mhandler0.dispatchMessage(mhandler0.obtainMessage(GET_APP_OK));
				}
			});
		}

		/**
		 * Orders ascending by the integer value of sort: values 30, 10, 20 come out as 10, 20, 30.
		 */
		private void sortArray(ArrayList<AppInfor> ourapp) {
			Comparator<AppInfor> comparator = new Comparator<AppInfor>() {
				public int compare(AppInfor s1, AppInfor s2) {
					
					return Integer.parseInt(s1.sort)-Integer.parseInt(s2.sort)	;
				}
			};
			Collections.sort(ourapp, comparator);
			
		}
	}

	/**
	 * Shows one app per row; getItem and getItemId are placeholders, since rows are built straight
	 * from data by position.
	 */
	class OurAppAdapter extends BaseAdapter {
		ArrayList<AppInfor> data;

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			OurAppHolder holder;
			// Reuses recycled row views through the holder, so the child lookups happen once per
			// inflated view.
			if (convertView == null) {
				convertView = layoutInflater
						.inflate(R.layout.set_ourapp_item, null);
				holder = new OurAppHolder();

				holder.image = (AsyncImageView) convertView
						.findViewById(R.id.set_ourapp_img);
				holder.name = (TextView) convertView
						.findViewById(R.id.set_outapp_name);
				holder.desciption = (TextView) convertView
						.findViewById(R.id.set_outapp_descrip);
				convertView.setTag(holder);
			} else {
				holder = (OurAppHolder) convertView.getTag();
			}

			AppInfor bean = data.get(position);
			// The thumbnail field is taken as a path relative to the project server address.
			String url = GlobalContext.PROJECT_SERVER + bean.thumbnail;
			holder.image.setUrl(TAG, url,
					ImageOptionsFactory.getBigPortraitOptions(SetNew.this));
			holder.name.setText(bean.name);
			holder.desciption.setText(bean.description);
			holder.image.setOnClickListener(appitemClick);
			holder.name.setOnClickListener(appitemClick);
			holder.desciption.setOnClickListener(appitemClick);
			// The app URL goes in each view's tag, which is where AppItemClick reads it when any
			// of the three is tapped.
			holder.image.setTag(bean.url);
			holder.name.setTag(bean.url);
			holder.desciption.setTag(bean.url);
			
			// The last row gets the bottom background and every other row the middle one; the same
			// rule is used in OtherAppAdapter.
			if (position == getCount() - 1) {
				convertView.setBackgroundResource(R.drawable.set_appitem_bot);
			} else {
				convertView.setBackgroundResource(R.drawable.set_appitem_mid);
			}
			return convertView;

		}

		public void setData(ArrayList<AppInfor> pdata) {
			data = pdata;

		}

	}

	class OurAppHolder {
		AsyncImageView image;
		TextView name;
		TextView desciption;
	}

	class OtherAppHolder {
		AsyncImageView image1;

		AsyncImageView image2;
		AsyncImageView image3;
		AsyncImageView image4;
		TextView name1;
		TextView name2;
		TextView name3;
		TextView name4;

	}

	/**
	 * Shows four apps per row, so each list row maps to a block of four entries in data.
	 */
	class OtherAppAdapter extends BaseAdapter {
		ArrayList<AppInfor> data;
		/**
		 * Row count cached by setData; getCount returns it without looking at data.
		 */
		int mycount = 0;

		@Override
		public int getCount() {
			return mycount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OtherAppHolder holer;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.set_otherapp_item, null);
				holer = new OtherAppHolder();
				holer.image1 = (AsyncImageView) convertView.findViewById(R.id.set_otherapp_img1);
				holer.name1 = (TextView) convertView.findViewById(R.id.set_otherapp_tip1);
				holer.image2 = (AsyncImageView) convertView.findViewById(R.id.set_otherapp_img2);
				holer.name2 = (TextView) convertView.findViewById(R.id.set_otherapp_tip2);
				holer.image3 = (AsyncImageView) convertView.findViewById(R.id.set_otherapp_img3);
				holer.name3 = (TextView) convertView.findViewById(R.id.set_otherapp_tip3);
				holer.image4 = (AsyncImageView) convertView.findViewById(R.id.set_otherapp_img4);
				holer.name4 = (TextView) convertView.findViewById(R.id.set_otherapp_tip4);

				convertView.setTag(holer);
			} else {
				holer = (OtherAppHolder) convertView.getTag();
			}

			// Every slot is reset first, because a recycled view may still show slots from a
			// fuller row; a slot is made visible again only when bingData fills it.
			holer.image1.setVisibility(View.VISIBLE);
			holer.name1.setVisibility(View.VISIBLE);
			holer.image2.setVisibility(View.INVISIBLE);
			holer.name2.setVisibility(View.INVISIBLE);
			holer.image3.setVisibility(View.INVISIBLE);
			holer.name3.setVisibility(View.INVISIBLE);
			holer.image4.setVisibility(View.INVISIBLE);
			holer.name4.setVisibility(View.INVISIBLE);
			// 每行显示四个应用
			int realpos = position * 4;

			AppInfor bean = data.get(realpos);
			bingData(holer.image1, holer.name1, bean);
			realpos++;
			if (realpos < data.size()) {
				AppInfor bean1 = data.get(realpos);
				bingData(holer.image2, holer.name2, bean1);
				realpos++;
			}
			if (realpos < data.size()) {
				AppInfor bean1 = data.get(realpos);
				bingData(holer.image3, holer.name3, bean1);
				realpos++;
			}
			if (realpos < data.size()) {
				AppInfor bean1 = data.get(realpos);
				bingData(holer.image4, holer.name4, bean1);
				realpos++;
			}
			
			if (position==(getCount())-1) {
				convertView.setBackgroundResource(R.drawable.set_appitem_bot);
			}else {
				convertView.setBackgroundResource(R.drawable.set_appitem_mid);
			}
		
			
			return convertView;

		}

		/**
		 * Shows the slot, loads its thumbnail, sets its name, and makes only the image clickable,
		 * with the app URL stored in its tag.
		 */
		private void bingData(AsyncImageView image1, TextView name1,
				AppInfor bean) {
			image1.setVisibility(View.VISIBLE);
			name1.setVisibility(View.VISIBLE);
			image1.setUrl(TAG, GlobalContext.PROJECT_SERVER + bean.thumbnail,
					ImageOptionsFactory.getBigPortraitOptions(SetNew.this));
			name1.setText(bean.name);
			image1.setOnClickListener(appitemClick);
			image1.setTag(bean.url);
			
		}

		public void setData(ArrayList<AppInfor> pdata) {
			data = pdata;
			// Computes the number of rows rounded up: 10 apps give 2, then 3 because of the
			// remainder; 8 give 2; an empty list gives 0.
			int count = pdata.size() / 4;

			if (pdata.size() != 0 && pdata.size() % 4 != 0) {
				count++;
			}
			mycount = count;

		}

	}

	class AppItemClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the tagged URL with a view intent, adding the http prefix when the tag does
			// not already start with it; any exception is swallowed, so a failed open simply does
			// nothing.
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				String url = (String) v.getTag();
				if (!url.startsWith("http")) {
					url = "http://" + url;
				}
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
			} catch (Exception e) {
			}
		}

	}
	
	class FectchNewVersion extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean needUpdate = false;
			HttpResource res = new HttpResource();
			// If the configured client version is not an integer, vercode stays 0, so any positive
			// server version will count as newer.
			int vercode = 0;
			try {
				vercode = Integer.parseInt(KidConfig.CLIENT_VERSION);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String request = "{\"versionInfo\":{\"version\":\"" + vercode
					+ "\",\"type\":\"1\"}}";
			HttpResult hr = res.post("/rest2/client/info/", request,
					GlobalContext.getDeviceID(), "json");
			String str = hr.getResult();
			QLog.debug("AsyncCheckNewVersion", "repose==" + str);

			try {
				String addr = "";
				String describe = "发现新版本";
				String version = "";
				// The reply may wrap its fields in ClientInfo; if that key is missing, the
				// top-level object is read instead, and each missing field keeps its default.
				JSONObject jsonObject = new JSONObject(str);
				try {
					jsonObject = jsonObject.getJSONObject("ClientInfo");
				} catch (Exception ignore) {
				}
				try {
					addr = jsonObject.getString("address");
				} catch (Exception ignore) {
				}
				try {
					describe = jsonObject.getString("describe");
				} catch (Exception ignore) {
				}
				try {
					version = jsonObject.getString("version");
				} catch (Exception ignore) {
				}

				float newVersion = 0F;
				try {
					// An unparsable or empty version leaves 0, which can never exceed vercode, so
					// no update is offered.
					newVersion = Float.parseFloat(version);
				} catch (Exception ignore) {
				}
				// The reply is saved even when it is not newer, and showUpdateDialog later reads
				// the saved description.
				UpdatePrefs.setLastUpdateInfo(mContext, addr, version, describe);
				QLog.debug("AsyncCheckNewVersion", "vercode==" + vercode
						+ "newVersion==" + newVersion);
				// Compares a float against the integer code: server version 12 against vercode 11
				// gives true, and 11 against 11 gives false.
				if (newVersion > vercode) {
					needUpdate = true;
				}
			} catch (Exception ee) {
				QLog.debug("AsyncCheckNewVersion", "00" + ee.toString());
			}
			return needUpdate;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress indicator is shown on the main thread before the request starts, and
			// finishProgress closes it in onPostExecute.
			showProgress();
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			finishProgress();
			// onPostExecute already runs on the main thread, so runOnUiThread runs this block
			// immediately rather than posting it.
			runOnUiThread(new Runnable() {
				public void run() {
					if (result) {
						showUpdateDialog();
					}else {
						Toast.makeText(mContext, "已经是最新了", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
}
