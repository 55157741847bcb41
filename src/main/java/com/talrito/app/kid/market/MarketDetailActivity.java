/*
 * Shows one product's page in a WebView and offers buying and sharing it. The product comes either
 * as a "good_id" extra, which is fetched and parsed into bean before the page loads, or as a ready
 * "bean" extra whose showUrl is loaded at once. Buying goes to MarketBuyActivtiy when an account
 * name is saved in MyPrefs, and otherwise to MarketAccountActivity with the bean. Sharing opens a
 * hidden panel whose buttons send the product to Weibo or WeChat.
 */
package com.talrito.app.kid.market;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.ShareWeiBo;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.gears.iask2Bean.MarketBean;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.IsConnent;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.WeiXinUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketDetailActivity extends BaseScreen implements
		View.OnClickListener {

	View share_div;
	/**
	 * Stays null until the fetch finishes when the screen was opened with a good_id, which is why
	 * the buy and share buttons check it.
	 */
	MarketBean bean;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_detail);

		String id = getIntent().getStringExtra("good_id");
		// good_id takes precedence; the bean extra is read only when no id is given.
		if (id != null) {
			showProgress("努力加载中...");
			new FetchGoodDeatailTask().execute("/rest2/business/goods/" + id, "");
		} else {
			bean = (MarketBean) getIntent().getSerializableExtra("bean");
			WebView web = (WebView) findViewById(R.id.market_detail);
			web.loadUrl(GlobalContext.PROJECT_SERVER + bean.showUrl);
		}
		share_div = findViewById(R.id.market_share);
		share_div.setOnClickListener(this);
		findViewById(R.id.market_detail_share).setOnClickListener(this);
		findViewById(R.id.market_share_weibo).setOnClickListener(this);
		findViewById(R.id.market_share_weixin).setOnClickListener(this);
		findViewById(R.id.market_share_weipengyouquan).setOnClickListener(this);
		findViewById(R.id.market_share_cancel).setOnClickListener(this);
		findViewById(R.id.market_datail_buy).setOnClickListener(this);
		findViewById(R.id.market_detail_back).setOnClickListener(this);
		// app 统计 商品详情
		StatisticsDAO.insertDataByNumber(mContext, "5001");
	}

	@Override
	public void onClick(View v) {
		IWXAPI api;
		WeiXinUtil weixin;
		switch (v.getId()) {
		case R.id.market_detail_back:
			finish();
			break;
		case R.id.market_datail_buy:
			if (bean == null) break;
			// app 统计 会到淘宝下单
			StatisticsDAO.insertDataByNumber(mContext, bean.code);
			if (MyPrefs.getTaobaoName(mContext).length() > 0) {
				Intent intent = new Intent(mContext, MarketBuyActivtiy.class);
				// app 统计 购买
				StatisticsDAO.insertDataByNumber(mContext, "5004");
				intent.putExtra("open_url", bean.payUrl);
				go(intent);
			} else {
				Intent intent = new Intent(mContext,
						MarketAccountActivity.class);
				intent.putExtra("bean", bean);
				go(intent);
			}
			break;
		case R.id.market_detail_share:
			if (bean == null) break;
			share_div.setVisibility(View.VISIBLE);
			break;
		// The Weibo and WeChat buttons sit inside share_div, which the share button makes visible
		// only once bean is non-null, so these cases read bean without checking it.
		case R.id.market_share_weibo:
			if (IsConnent.isConnect(this)) {
				initWeiBo();
			}else {
				
				Toast.makeText(this, "没有网络，请设置你的手机网络！", Toast.LENGTH_LONG).show();		
			}
			break;
		case R.id.market_share_weixin:
			api = WeiXinUtil.getWXAPIFactoryAndReg(this);
			weixin = new WeiXinUtil(this, api);
			// Friend and Moments sharing differ only in the title prefix and the final flag; the
			// image is passed as the name ManagerAsyncImageLoader.getFileName derives from the
			// full image URL.
			weixin.shareWXWebToGroup(bean.name, bean.describe,
					GlobalContext.PROJECT_SERVER + bean.showUrl,
					ManagerAsyncImageLoader.getFileName(GlobalContext.PROJECT_SERVER + bean.img),
					false);
			share_div.setVisibility(View.GONE);
			break;
		case R.id.market_share_weipengyouquan:
			api = WeiXinUtil.getWXAPIFactoryAndReg(this);
			weixin = new WeiXinUtil(this, api);
			weixin.shareWXWebToGroup("分享个宝贝给你" + bean.name, bean.describe,
					GlobalContext.PROJECT_SERVER + bean.showUrl,
					ManagerAsyncImageLoader.getFileName(GlobalContext.PROJECT_SERVER + bean.img),
					true);

			share_div.setVisibility(View.GONE);
			break;
		case R.id.market_share_cancel:
			share_div.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Packs the whole share text into the share_tip extra with no separators: name "Ball",
	 * describe "red" and showUrl "/g/1" give the fixed prefix, then "Ballred", then the server
	 * root followed by "/g/1". Any exception while starting ShareWeiBo is only logged.
	 */
	private void initWeiBo() {
		try {
			Intent intent = new Intent(this, ShareWeiBo.class);
			intent.putExtra("share_tip", "分享个宝贝给你" + bean.name		
					+ bean.describe + GlobalContext.PROJECT_SERVER
					+ bean.showUrl);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class FetchGoodDeatailTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1],
					GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// On a JSONException no page is loaded.
				bean = IaskParseJson.pasrseOneGood(new JSONObject(result));
				WebView web = (WebView) findViewById(R.id.market_detail);
				web.loadUrl(GlobalContext.PROJECT_SERVER + bean.showUrl);
				// Progress is closed on both the success and the failure path, since the dialog
				// was opened only for this fetch.
				finishProgress();
			} catch (JSONException e) {
				e.printStackTrace();
				finishProgress();
			}
		}
	}
}
