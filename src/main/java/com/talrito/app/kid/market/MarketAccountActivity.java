/*
 * Lets the user type an account name twice and, once both match, posts it to the server to bind
 * it, then opens MarketBuyActivtiy on the product's pay URL. The product arrives as the
 * serializable "bean" extra. On start a progress dialog is shown, and FetchTipTask fills the two
 * tip labels and closes it. A skip button goes straight to the buy page without binding. Both
 * network calls run on AsyncTask threads and touch views only in onPostExecute.
 */
package com.talrito.app.kid.market;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.gears.iask2Bean.MarketBean;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketAccountActivity extends BaseScreen implements View.OnClickListener {

	EditText accountEdit, confirmEdit;

	MarketBean bean;
	TextView tip1, tip2;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.macket_bind_account);
		// app 统计 登陆淘宝帐号
		StatisticsDAO.insertDataByNumber(mContext, "5002");
		// Only bean.payUrl is read later, by both the skip path and a successful bind.
		bean = (MarketBean) getIntent().getSerializableExtra("bean");
		accountEdit = (EditText) findViewById(R.id.market_bing_name);
		confirmEdit = (EditText) findViewById(R.id.market_bing_name1);
		findViewById(R.id.market_bing_igore).setOnClickListener(this);
		findViewById(R.id.market_bing_ok).setOnClickListener(this);
		// Closed by FetchTipTask.onPostExecute once the tips arrive.
		showProgress("加载中。。。");
		tip1 = (TextView) findViewById(R.id.marketls_main_title);
		tip2 = (TextView) findViewById(R.id.marketls_main_title2);
		new FetchTipTask().execute("/rest2/business/tips", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.market_bing_igore:
			Intent intent = new Intent(mContext, MarketBuyActivtiy.class);
			// app 统计 购买
			StatisticsDAO.insertDataByNumber(mContext, "5004");
			// Skipping binds nothing and saves nothing in MyPrefs, so the next buy from the list
			// or detail screen lands on this screen again.
			intent.putExtra("open_url", bean.payUrl);
			go(intent);
			finish();
			break;
		case R.id.market_bing_ok:
			String accountText = accountEdit.getText().toString();
			String confirmText = confirmEdit.getText().toString();
			// Checks run in order and stop at the first failure, so only one field shows an error
			// at a time; an empty confirm field gets the same message as an empty account field.
			if (accountText.length() == 0) {
				accountEdit.setError("请输入账号");
				return;
			}
			if (confirmText.length() == 0) {
				confirmEdit.setError("请输入账号");
				return;
			}
			if (!accountText.equals(confirmText)) {
				confirmEdit.setError("两次账号不一致");
				return;
			}

			// JSONObject.quote adds the surrounding quotes and escapes the text, so an account a"b
			// is sent as {"qaUser":{"taobaoid":"a\"b"}}.
			String data = "{\"qaUser\":{\"taobaoid\":" + JSONObject.quote(accountText) + "}}";
			new BindAccountTask().execute("/rest2/user/taobao", data);
			break;
		}
	}

	class BindAccountTask extends AsyncTask<String, Integer, String> {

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
				JSONObject retJs = new JSONObject(result);
				retJs = (JSONObject) retJs.get("myResult");
				String code = IaskParseJson.getString(retJs, "code");
				// Any other code, or a reply without a myResult object, leaves the screen open and
				// shows no message.
				if (code.equals("1")) {
					// app 统计 绑定淘宝帐号
					StatisticsDAO.insertDataByNumber(mContext, "5003");
					// Saves the field's current text; the list and detail screens treat a
					// non-empty saved name as already bound and skip this screen.
					MyPrefs.setTaobaoName(mContext, accountEdit.getText().toString());
					Toast.makeText(mContext, "绑定成功", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(mContext, MarketBuyActivtiy.class);
					// app 统计 购买
					StatisticsDAO.insertDataByNumber(mContext, "5004");
					intent.putExtra("open_url", bean.payUrl);
					go(intent);
					finish();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	class FetchTipTask extends AsyncTask<String, Integer, String> {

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
			String[] tisp = IaskParseJson.parseMarketTip(result);
			tip1.setText(tisp[0]);
			tip2.setText(tisp[1]);
			finishProgress();
		}
	}

}
