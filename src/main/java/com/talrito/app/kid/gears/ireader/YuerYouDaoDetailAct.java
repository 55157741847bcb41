/*
 * Shows one article at a time in a WebView and lets the user page through a list, like it, save it
 * to favorites and share it. onCreate picks the list: a catalog query from YuerBaoDianDao when a
 * catalog id is passed, the favorites list from LamaXiaChuShouCangDAO otherwise, or no list when
 * the search extra is present. It then finds the starting row by title or by id and keeps its
 * position in curIndex. WebViewAdapter inflates the page into curView or nextView, rebinds the
 * button fields and loads BASEURL plus the article url. changePage, handed to each MyWebView
 * through setParame, moves the shared cursor, curItem and curIndex together before goLeft or
 * goRight swaps the visible container.
 */
package com.talrito.app.kid.gears.ireader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.gears.ShareWeiBo;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.prefs.IAskMyActionPre;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.prefs.YuerLikeNumPre;
import com.talrito.app.kid.sqlite.dbdao.LamaXiaChuShouCangDAO;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.sqlite.dbdao.YuerBaoDianDao;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.util.WeiXinUtil;
import com.talrito.app.views.AdvGallery;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 妈妈学堂_详情页
 */
@SuppressWarnings("deprecation")
public class YuerYouDaoDetailAct extends Activity implements View.OnClickListener,IFChangePage{
	/**
	 * Intent extra keys read in onCreate; SEACH being present switches to single-article mode with
	 * no cursor.
	 */
	public static final String BEAN = "bean";
	public static final String TITLE = "title";
	public static final String RELEASEDATE = "releaseDate";
	public static final String CATALOGID = "catalogId";
	public static final String SEACH = "seach";
	/**
	 * Article pages live under this path, so a page address is BASEURL + curItem.url; share links
	 * add "?mode=1".
	 */
	public static final String BASEURL = GlobalContext.PROJECT_SERVER + "/cmsFile/htm/";
	TextView like_num;
	private ImageView collec;
	GestureDetector detector;
	/**
	 * Values for Message.what that tell mHandler whether to draw the liked or unliked icon.
	 */
	private static final int LIKE = 0;
	private static final int UNLIKE = 1;

	/**
	 * Rows the user pages through; null in search mode, which makes the adapter report a single
	 * page.
	 */
	private Cursor allDataCursor;
	private WebViewAdapter mAdaper;
	private String catalogId;
	private ArticleBean curItem;
	private LayoutInflater layoutInflater;
	private Animation left_in,right_in,left_out,right_out;
	private Animation push_in;
	private Animation push_out;
	LinearLayout layout_menu;
	private Button share_WeiBo, share_SMS, share_EMAIL, share_CANCEL;
	View dayreader_share;

	final int FLIP_DISTANCE = 100;// 动作距离
	ViewFlipper flipper;
	// 全局的索引变量
	int curPos = 0;
	ViewGroup curView, nextView;
	AdvGallery mDetialGallery;

	/**
	 * Stays -1 when no release date is known; onCreate then matches the starting row by article id
	 * instead of title.
	 */
	private int curday = -1;
	private int articleID = 0;
	private String title = "";
	private String describe="";
	/**
	 * Share text built by share() and read by the SMS and Weibo actions.
	 */
	private String content="";

	/**
	 * Row of curItem in allDataCursor; changePage keeps the cursor position and this index in
	 * step.
	 */
	private int curIndex = 0;
	/**
	 * When set, back navigation opens HomeActivity before finishing.
	 */
	private boolean backhome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 妈妈学堂数据
		layoutInflater = getLayoutInflater();

		// The int extra is stored as a string, "-1" when absent, and compared against "2" to "5"
		// throughout.
		catalogId = String.valueOf(getIntent().getIntExtra(CATALOGID, -1));

		dao = new YuerBaoDianDao(this);

		// 有可能返回到主界面，进行该功能的统计
		String homeday=getIntent().getStringExtra("homeday");
			if(homeday!=null&&homeday.length()>0){
				//有可能返回到主界面
				MyPrefs.setEnterHome(this, homeday) ;
			}
			// Records a statistics event chosen by catalog; other catalogs record nothing.
			if ("2".equals(catalogId)) {
				StatisticsDAO.insertDataByNumber(this, "0204");
			} else if ("3".equals(catalogId)) {
				StatisticsDAO.insertDataByNumber(this, "0209");
			} else if ("4".equals(catalogId)) {
				StatisticsDAO.insertDataByNumber(this, "0208");
			} else if ("5".equals(catalogId)) {
				StatisticsDAO.insertDataByNumber(this, "0205");
			}		
		title = getIntent().getStringExtra(TITLE);
		describe = getIntent().getStringExtra("describe");
		// List mode: a cursor is opened and the starting article must be found in it.
		if (getIntent().getStringExtra(SEACH) == null) {
			if (catalogId != null && !catalogId.equals("-1")) {
				// The caller must pass RELEASEDATE as a numeric string here, since
				// Integer.parseInt rejects null and non-digits.
				curday = Integer.parseInt(getIntent().getStringExtra(
						RELEASEDATE));
				allDataCursor = dao.fetchAllData(this, catalogId + "");

			} else {
				// Favorites branch: the bean extra is required and its id must parse as an int.
				curItem = (ArticleBean) getIntent().getSerializableExtra(BEAN);
				if (curItem.releaseDate != null)
					curday = Integer.parseInt(curItem.releaseDate);
				articleID = Integer.parseInt(curItem.id);
				allDataCursor = LamaXiaChuShouCangDAO.fetchAllData(this);
			}
			// The loops below read the first row without checking, so the cursor is expected to
			// hold at least one row.
			allDataCursor.moveToFirst();
			// curIndex counts the rows skipped before the match, e.g. a title on the third row
			// gives curIndex 2. If nothing matches, curIndex ends at the row count and curItem is
			// not set here.
			if (curday != -1) {
				int index = allDataCursor
						.getColumnIndex("title");
			
				boolean find = false;
				do {
					String tempTitle = allDataCursor.getString(index);
					if (tempTitle.equals(title)) {
						find = true;
						curItem = YuerBaoDianDao.cursor2Bean(allDataCursor);
					} else {
						curIndex += 1;
					}
				} while (!find && allDataCursor.moveToNext());
			} else {
				// Column name is used as it stands in the favorites table.
				int index = allDataCursor
						.getColumnIndex("atricleid");
				boolean find = false;
				do {
					int tempid = allDataCursor.getInt(index);
					if (tempid == articleID) {
						find = true;
						curItem = YuerBaoDianDao.cursor2Bean(allDataCursor);
					} else {
						curIndex += 1;
					}
				} while (!find && allDataCursor.moveToNext());
			}
		} else {
			// 这儿可能返回到主页
			backhome=getIntent().getBooleanExtra("backtohome", false);
			// Search mode shows only the passed bean; allDataCursor stays null, so paging is
			// blocked.
			curItem = (ArticleBean) getIntent().getSerializableExtra(BEAN);
		}
	
		mAdaper = new WebViewAdapter(this);
		setContentView(R.layout.lm_day_reader_detail);
		curView = (ViewGroup) findViewById(R.id.curview);
		nextView = (ViewGroup) findViewById(R.id.nextview);
	
		// Inflating with curView as parent attaches the page directly, so the returned view is not
		// needed.
		mAdaper.getView(curIndex, null, curView);
	
		TextView like_num = (TextView) findViewById(R.id.like_num);
		like_num.setText(curItem.likeNum);

		// Slide animations shared by goLeft and goRight.
		left_in = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		right_in = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		left_out = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		right_out = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the cursor and the DAO opened in onCreate.
		if (allDataCursor != null) {
			allDataCursor.close();
			allDataCursor = null;
		}
		if (dao != null) {
			dao.close();
			dao = null;
		}
	}

	/**
	 * Sets the favorite icon from the favorites table, opening and closing its own DAO on each
	 * call.
	 */
	private void checkCollect(ImageView v) {
		v.setVisibility(View.VISIBLE);
		LamaXiaChuShouCangDAO dao = new LamaXiaChuShouCangDAO(this);
		if (dao.hasCollectArticle(curItem.id)) {
			v.setImageResource(R.drawable.lamacollect);
		} else {
			v.setImageResource(R.drawable.lamauncollect);
		}
		dao.close();
	}

	/**
	 * Rebinds the shared widget fields to the page just inflated, so onClick, setVisible and
	 * mHandler act on the page now on screen.
	 */
	private void findViewByIds(View view) {
		dayreader_share = view.findViewById(R.id.dayreader_share);
		dayreader_share.setOnClickListener(this);
		like_num = (TextView) view.findViewById(R.id.like_num);
		like_num.setOnClickListener(this);
		layout_menu = (LinearLayout) view.findViewById(R.id.menu2);
		share_WeiBo = (Button) view.findViewById(R.id.share_WeiBo);
		share_WeiBo.setOnClickListener(this);
		
			share_WeiBo.setVisibility(View.VISIBLE);

		share_SMS = (Button) view.findViewById(R.id.share_SMS);
		share_SMS.setOnClickListener(this);
		share_EMAIL = (Button) view.findViewById(R.id.share_EMAIL);
		share_EMAIL.setOnClickListener(this);
		share_CANCEL = (Button) view.findViewById(R.id.share_CANCEL);
		share_CANCEL.setOnClickListener(this);

		collec = (ImageView) view.findViewById(R.id.lama_collect);
		collec.setOnClickListener(this);

		view.findViewById(R.id.lm_detail_backbtn).setOnClickListener(this);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dayreader_share:
			share();
			break;
		case R.id.lm_detail_backbtn:
			// Opens the home screen first when this screen was entered from there, then closes.
			if(backhome){
				Intent tt=new Intent(this,HomeActivity.class);
				startActivity(tt);
			}
			finish();
			break;
		case R.id.lama_collect:
			// Toggles the favorite: removes it if already saved, otherwise saves curItem with the
			// current catalogId.
			LamaXiaChuShouCangDAO dao = new LamaXiaChuShouCangDAO(this);
			if (dao.hasCollectArticle(curItem.id)) {
				dao.delById(curItem.id);
				Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
				collec.setImageResource(R.drawable.lamauncollect);
			} else {
				dao.insertData(curItem, catalogId);
				collec.setImageResource(R.drawable.lamacollect);
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			}
			dao.close();
			break;
		case R.id.like_num:
//			判断是否登录
			if(IAskMyActionPre.getLogOn(this).length() == 0){
				Intent t=new Intent(this, IAskRegActivity.class);
				startActivityForResult(t, 100);
			}else{
				// A stored true means this article is already liked, so the tap removes the like;
				// only this direction records a statistics event.
				if (YuerLikeNumPre.getLike(this, curItem.id)) {
					// 去赞
					if ("2".equals(catalogId)) {
						StatisticsDAO.insertDataByNumber(this, "2001");
					} else if ("3".equals(catalogId)) {
						StatisticsDAO.insertDataByNumber(this, "2004");
					} else if ("4".equals(catalogId)) {
						StatisticsDAO.insertDataByNumber(this, "2003");
					} else if ("5".equals(catalogId)) {
						StatisticsDAO.insertDataByNumber(this, "2002");
					}
					changeunlikenumber();
					unlikenumToServer();
				} else {
					changelikenumber();
					likenumToServer();
						}
			}
			break;
		case R.id.share_WeiBo:
			if ("2".equals(catalogId)) {
				StatisticsDAO.insertDataByNumber(this, "3000");
			} else if ("3".equals(catalogId)) {
				StatisticsDAO.insertDataByNumber(this, "3300");
			} else if ("4".equals(catalogId)) {
				StatisticsDAO.insertDataByNumber(this, "3200");
			} else if ("5".equals(catalogId)) {
				StatisticsDAO.insertDataByNumber(this, "3100");
			}
			// Hides the share menu before leaving for the Weibo screen.
			setVisible(View.INVISIBLE);
			
			if(IsConnent.isConnect(this) ){
				initWeiBo();
			}else{
				Toast.makeText(this, "没有网络，请设置你的手机网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.share_SMS:
			if ("2".equals(catalogId)) {
				StatisticsDAO.insertDataByNumber(this, "3001");
			} else if ("3".equals(catalogId)) {
				StatisticsDAO.insertDataByNumber(this, "3301");
			} else if ("4".equals(catalogId)) {
				StatisticsDAO.insertDataByNumber(this, "3201");
			} else if ("5".equals(catalogId)) {
				StatisticsDAO.insertDataByNumber(this, "3101");
			}
			setVisible(View.INVISIBLE);
			// content was built by share(), which also opened this menu, so it matches the current
			// article.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", content);
			intent.setType("vnd.android-dir/mms-sms");
			startActivity(intent);
	
			break;
		case R.id.share_EMAIL:
			if ("2".equals(catalogId)) {
				StatisticsDAO.insertDataByNumber(this, "3002");
			} else if ("3".equals(catalogId)) {
				StatisticsDAO.insertDataByNumber(this, "3302");
			} else if ("4".equals(catalogId)) {
				StatisticsDAO.insertDataByNumber(this, "3202");
			} else if ("5".equals(catalogId)) {
				StatisticsDAO.insertDataByNumber(this, "3102");
			}
			
			// This button shares the page to WeChat. The image name keeps its leading slash, e.g.
			// "a/b/c.png" gives "/c.png".
			IWXAPI api = WeiXinUtil.getWXAPIFactoryAndReg(this);
			WeiXinUtil weixin = new WeiXinUtil(this,api);
			int index = curItem.img.lastIndexOf("/");
			String file = curItem.img.substring(index);
			weixin.shareWXWeb(curItem.title,curItem.describe,BASEURL+curItem.url,file);
			
			setVisible(View.INVISIBLE);
			break;
		case R.id.share_CANCEL:
			setVisible(View.INVISIBLE);
			break;
	
		default:
			break;
		}
	}

	/**
	 * Toggles the share menu and rebuilds content for the current article, so every share action
	 * uses the shown item.
	 */
	private void share() {
		// 再去判断怎么分享
		IWXAPI api = WeiXinUtil.getWXAPIFactoryAndReg(this);
		// Greys the WeChat share button when the API reports a supported level of 0.
		if(api.getWXAppSupportAPI() == 0){
			share_EMAIL.setTextColor(Color.GRAY);
		}
		
		if (layout_menu.getVisibility() == View.INVISIBLE) {
			setVisible(View.VISIBLE);
			layout_menu.requestFocus();
		} else {
			setVisible(View.INVISIBLE);
		}
		// Favorites mode gives -1 here, which falls to the final else branch.
		int id = Integer.valueOf(catalogId);
		String url = BASEURL + curItem.url + "?mode=1";
		title = curItem.title;
		describe = curItem.describe;
		
		if (id == 2) {
			String tempconent=title+describe;
		    // Catalog 2 sends a short excerpt, e.g. an 80-character title plus description cut to
		    // its first 50 characters, then "......" and the link.
		    if(tempconent.length()>50){
			   tempconent=tempconent.substring(0, 50);
		    }
			content = tempconent+ "......" + url;
		} else if (id == 5) {
			content ="今天给宝宝做【" + title + "】这道菜吧！" + url;
		} else if (id == 4) {
			content = "今天陪宝宝玩【" + title + "】这个游戏吧！"+ url;
		} else if (id == 3) {
			content ="麻麻们关注的热门话题【" + title + "】，一起看看吧！"+ url;
		}
		
		else {
		
			content = "今天给宝宝做【" + title + "】这道菜吧！"+ url;
		}

	}

	/**
	 * Opens the Weibo share screen with the prepared text; any failure to start it is only
	 * printed.
	 */
	private void initWeiBo(){
		try{
			Intent t = new Intent(this, ShareWeiBo.class);
			t.putExtra("share_tip", content);
			startActivity(t);

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Sends the cancel vote off the UI thread. The local count and preference were already changed
	 * by changeunlikenumber, and nothing here reverts them.
	 */
	private void unlikenumToServer() {
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				// http访问方式
				try {
					HttpResource hr = new HttpResource();
					HttpResult result = hr.post("/rest2/vote/cancelVote",
							BuildParamUtils.getVote(curItem.id));
					if(result.getStatus() == 200){
						String rescontent = result.getResult();
						JSONTokener jsonParser = new JSONTokener(rescontent);
						int code = -1;
						try {
							JSONObject o = (JSONObject) jsonParser.nextValue();
							code = o.getJSONObject("myResult").getInt("@code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
	
					}
				} catch (Exception e) {
				}

				return null;
			}

		}.execute();
	}

	/**
	 * 手机返回按钮返到主页面
	 */
	@Override
	public void onBackPressed() {
		// Replaces normal back handling with a trip to the home screen when backhome is set.
		if(backhome){
			Intent intent = new Intent(this,HomeActivity.class);
			startActivity(intent);
			finish();
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * Opened in onCreate and closed in onDestroy.
	 */
	YuerBaoDianDao dao;
	/**
	 * 喜欢数减1
	 */
	private void changeunlikenumber() {
		// likeNum must be a numeric string, e.g. "12" becomes "11"; the new value goes to the
		// database, the preference and curItem before the UI update.
		String like = String.valueOf(Integer.parseInt(curItem.likeNum) - 1);
		YuerBaoDianDao.updateLike(this, curItem.id, like);
		YuerLikeNumPre.setLike(this, curItem.id, false);		
		curItem.likeNum=like;
		// Routes the counter refresh through mHandler so the TextView is changed on the UI thread.
		Message msg =  mHandler.obtainMessage();
		msg.what = UNLIKE;
		Bundle b = new Bundle() ;
		b.putString("like", like);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * Sends the vote off the UI thread. Code 1 means accepted; code -2 means the server already
	 * has a vote, so the liked flag is set again and a toast is posted through runOnUiThread.
	 */
	private void likenumToServer() {
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				// http访问方式
				try {
					HttpResource hr = new HttpResource();
					HttpResult result = hr.post("/rest2/vote/addVote",
							BuildParamUtils.getVote(curItem.id));
	
					if(result.getStatus() == 200){
						String rescontent = result.getResult();
						JSONTokener jsonParser = new JSONTokener(rescontent);
						int code = -1;
						try {
							JSONObject o = (JSONObject) jsonParser.nextValue();
							code = o.getJSONObject("voteResult").getInt("code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(code == 1){
							// 点赞成功
						}else{
							if(code == -2){
								YuerLikeNumPre.setLike(YuerYouDaoDetailAct.this, curItem.id, true);	
								// Toast 只能在主线程显示
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(YuerYouDaoDetailAct.this, "此文章已经赞过了，亲！", Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				return null;
			}

		}.execute();

	}

	/**
	 * 喜欢数加1
	 */
	private void changelikenumber() {
		// Same sequence as changeunlikenumber in the other direction, e.g. "12" becomes "13".
		String like = String.valueOf(Integer.parseInt(curItem.likeNum) + 1);
		YuerBaoDianDao.updateLike(this, curItem.id, like);
		YuerLikeNumPre.setLike(this, curItem.id, true);		
		curItem.likeNum=like;
		Message msg =  mHandler.obtainMessage();
		msg.what = LIKE;
		Bundle b = new Bundle() ;
		b.putString("like", like);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	/**
	 * Created with the activity, so messages from the like methods are handled on the main thread;
	 * like_num is whatever findViewByIds bound last.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == LIKE){
				Toast.makeText(YuerYouDaoDetailAct.this, "好评，+1", Toast.LENGTH_LONG).show();
				like_num.setText(msg.getData().getString("like"));
				like_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
			}else if(msg.what == UNLIKE){
				like_num.setText(msg.getData().getString("like"));
				like_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unlike, 0, 0, 0);
			}
		}
	};

	/**
	 * Loads the menu animations on first use and animates only a real change of state, so repeated
	 * hide calls do nothing.
	 */
	private void setVisible(int visable) {
		if (push_in == null || push_out == null) {
			push_in = AnimationUtils.loadAnimation(this, R.anim.push_in);
			push_out = AnimationUtils.loadAnimation(this, R.anim.push_out);
		}
		if (visable == View.VISIBLE && layout_menu.getVisibility() == View.INVISIBLE) {
			layout_menu.setVisibility(View.VISIBLE);
			layout_menu.startAnimation(push_in);
		} else if (visable == View.INVISIBLE
				&& layout_menu.getVisibility() == View.VISIBLE) {
			layout_menu.setVisibility(View.INVISIBLE);
			layout_menu.startAnimation(push_out);
		}
	}
	
	
	/**
	 * 1 moves to the next row, -1 to the previous, 2 closes the screen. With 5 rows and curIndex
	 * 4, getCount() is not greater than 5, so nothing moves.
	 */
	@Override
	public void changePage(int change) {
		if (change == 1) {
			//下一页
			if (mAdaper.getCount() > curIndex + 1) {
				curIndex += 1;
				allDataCursor.moveToPosition(curIndex);
				curItem = YuerBaoDianDao.cursor2Bean(allDataCursor);
				// The two containers alternate: whichever is visible slides out and the other
				// receives the new page.
				if (curView.getVisibility() == View.VISIBLE) {
					goRight(curView, nextView);
				} else {
					goRight(nextView, curView);
				}
			}
		} else if (change == -1) {
			//前一页
			if (curIndex != 0) {
				curIndex -= 1;
				allDataCursor.moveToPosition(curIndex);
				curItem = YuerBaoDianDao.cursor2Bean(allDataCursor);
				if (curView.getVisibility() == View.VISIBLE) {
					goLeft(curView, nextView);
				} else {
					goLeft(nextView, curView);
				}
			}
		} else if (change == 2) {
			finish();
		}
	}
	
	
	/**
	 * Clears the target container and inflates a fresh page into it before showing it, so each
	 * turn loads the page anew.
	 */
	private void goLeft(ViewGroup fromView, ViewGroup toView) {
		fromView.setVisibility(View.GONE);
		fromView.startAnimation(right_out);
		toView.removeAllViews();

		mAdaper.getView(curIndex, null, toView);

		toView.setVisibility(View.VISIBLE);
		toView.startAnimation(left_in);
	}

	private void goRight(ViewGroup fromView, ViewGroup toView) {
		fromView.setVisibility(View.GONE);
		fromView.startAnimation(left_out);
		toView.removeAllViews();

		mAdaper.getView(curIndex, null, toView);

		toView.setVisibility(View.VISIBLE);
		toView.startAnimation(right_in);
	}

	/**
	 * Both holder types have the same fields; the adapter picks one by position parity.
	 */
	class HolderOne {
		ImageView lama_collect;
		TextView sms;
		MyWebView web;
		View collect_lay;
		View collectdiv;
		TextView tip;
	}

	class HolderTwo {
		ImageView lama_collect;
		TextView sms;
		View collect_lay;
		View collectdiv;
		MyWebView web;
		TextView tip;
	}

	private class WebViewAdapter extends BaseAdapter {

		public WebViewAdapter(Context context) {
		}

		@Override
		public int getCount() {
			// Returns 1 without a cursor, which together with curIndex 0 blocks paging in both
			// directions in changePage.
			return allDataCursor == null ? 1 : allDataCursor.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Even positions use HolderOne, odd ones HolderTwo.
			return position % 2;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);

			HolderOne one = null;
			HolderTwo two = null;
			// Every caller in this activity passes null, so a fresh page is inflated each time.
			if (convertView == null) {
				if (type == 0) {
					one = new HolderOne();
					// With a non-null parent, inflate attaches the layout and returns the parent
					// itself, so the tag and the findViewById lookups work on the container.
					convertView = layoutInflater.inflate(
							R.layout.lm_detail_webviewitem, parent);
					one.sms = (TextView) convertView.findViewById(R.id.share_SMS);
					one.web = (MyWebView) convertView.findViewById(R.id.detailwebview);
					one.tip=(TextView)convertView.findViewById(R.id.detailwebTip);
					one.collect_lay = convertView.findViewById(R.id.collect_lay);
					one.collectdiv = convertView.findViewById(R.id.collectdiv);
					one.lama_collect = (ImageView) convertView
							.findViewById(R.id.lama_collect);
					convertView.setTag(one);
					findViewByIds(convertView);
				} else {
					two = new HolderTwo();
					convertView = layoutInflater.inflate(
							R.layout.lm_detail_webviewitem, parent);
					two.sms = (TextView) convertView.findViewById(R.id.share_SMS);
					two.web = (MyWebView) convertView.findViewById(R.id.detailwebview);
					two.tip=(TextView)convertView.findViewById(R.id.detailwebTip);
					two.collect_lay = convertView.findViewById(R.id.collect_lay);
					two.collectdiv = convertView.findViewById(R.id.collectdiv);
					two.lama_collect = (ImageView) convertView
							.findViewById(R.id.lama_collect);
					convertView.setTag(two);
					findViewByIds(convertView);
				}
			} else {
				if (type == 0) {
					one = (HolderOne) convertView.getTag();
				} else {
					two = (HolderTwo) convertView.getTag();
				}
			}
			// Both branches load curItem rather than the row at position, so changePage must
			// update curItem before calling getView.
			if (type == 0) {
				one.sms.setText(R.string.share_shortsms);
				one.web.setParame(one.tip, YuerYouDaoDetailAct.this);
				one.tip.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				setWebView(one.web);
				one.web.loadUrl(BASEURL + curItem.url);
				// The favorite row is shown only for catalog 5, but the icon state is refreshed in
				// every case.
				if ("5".equals(catalogId)) {
					one.collect_lay.setVisibility(View.VISIBLE);
					one.collectdiv.setVisibility(View.VISIBLE);
					checkCollect(one.lama_collect);
				} else {
					one.collect_lay.setVisibility(View.GONE);
					one.collectdiv.setVisibility(View.GONE);
					checkCollect(one.lama_collect);
				}
				showLike() ;
			} else {
				two.sms.setText(R.string.share_shortsms);
				two.web.setParame(two.tip, YuerYouDaoDetailAct.this);
				two.tip.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				setWebView(two.web);
				two.web.loadUrl(BASEURL + curItem.url);
				if ("5".equals(catalogId)) {
					two.collect_lay.setVisibility(View.VISIBLE);
					two.collectdiv.setVisibility(View.VISIBLE);
					checkCollect(two.lama_collect);
				} else {
					two.collect_lay.setVisibility(View.GONE);
					two.collectdiv.setVisibility(View.GONE);
					checkCollect(two.lama_collect);
				}
				showLike() ;
			}

			return convertView;
		}
		
		/**
		 * Turns on JavaScript and cache-first loading and swallows long presses. Followed links
		 * open in the same WebView, a load error shows the bundled 400.html, and the tip is hidden
		 * once progress passes 30.
		 */
		private void setWebView(MyWebView web){
			WebSettings set = web.getSettings();
			set.setJavaScriptEnabled(true);
			set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			set.setAppCacheEnabled(false);
			web.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
			web.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					view.loadUrl("file:///android_asset/400.html");

					QLog.debug("fffffffffffffffffffffff", errorCode
							+ description + failingUrl);
				}
			});

			web.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					if (newProgress > 30) {
						((MyWebView)view).setTipHide();
					}
				}

			});
		}
		
		/**
		 * Shows the stored count and picks the icon from the saved liked flag for curItem.
		 */
		private void showLike() {
			like_num.setText(curItem.likeNum) ;
			if (YuerLikeNumPre.getLike(YuerYouDaoDetailAct.this, curItem.id)) {
				like_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
			} else{
				like_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unlike, 0, 0, 0);
			}
		}
	}
	
}
