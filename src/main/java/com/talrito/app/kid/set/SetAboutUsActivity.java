/*
 * About-us screen whose rows copy contact ids to the clipboard, open a web page, start an email or
 * a phone call, show a share dialog, or open SetDeclare. Every row sends its click to one onClick
 * switch on the view id. Back and the home row both start SettingActivity and finish this one. The
 * two AsyncTask classes do no background work; their onPostExecute closes the progress indicator,
 * and the load task also shows the set_aboutus_div row.
 */
package com.talrito.app.kid.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.CommResult;
import com.talrito.app.kid.gears.BaseScreen;

public class SetAboutUsActivity extends BaseScreen implements View.OnClickListener {
	/**
	 * Kept in a field so each button inside the share dialog can dismiss it.
	 */
	AlertDialog shareDialog;

	/**
	 * Must run after setContentView; every row is routed to onClick.
	 */
	private void bindClickListeners() {
		findViewById(R.id.two_email).setOnClickListener(this);
		findViewById(R.id.two_phone).setOnClickListener(this);
		findViewById(R.id.two_weibo).setOnClickListener(this);
		findViewById(R.id.two_declare).setOnClickListener(this);
		findViewById(R.id.submit_idear).setOnClickListener(this);
		findViewById(R.id.two_recommend).setOnClickListener(this);
		findViewById(R.id.set_aboutus_div).setOnClickListener(this);
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.to_weibo).setOnClickListener(this);
		findViewById(R.id.two_weixin).setOnClickListener(this);
		findViewById(R.id.two_qq).setOnClickListener(this);
	}

	/**
	 * Uses the older android.text ClipboardManager. The toast repeats the copied text, and
	 * String.valueOf shows a null argument as "null".
	 */
	private void copyToClipboard(String src) {
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cmb.setText(src);
		Toast.makeText(mContext, new StringBuilder(String.valueOf(src)).append("已复制到剪贴板").toString(), Toast.LENGTH_SHORT).show();
	}

	final void startLoadTask() {
		final SetAboutUsTask task = new SetAboutUsTask();
		task.execute();
	}

	final void startSubmitTask() {
		final SubmitIdear t = new SubmitIdear();
		t.execute();
	}

	/**
	 * doInBackground returns null, and onPostExecute ignores its argument; it closes progress and
	 * reveals the row.
	 */
	class SetAboutUsTask extends AsyncTask<Void, Void, CommResult> {

		@Override
		protected CommResult doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(CommResult res) {
			finishProgress();
			findViewById(R.id.set_aboutus_div).setVisibility(View.VISIBLE);
		}

	}

	/*
	 * 提交意见
	 */
	class SubmitIdear extends AsyncTask<Void, Void, CommResult> {

		@Override
		protected CommResult doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(CommResult result) {
			finishProgress();

		}

	}

	/**
	 * Builds the share dialog and keeps it in shareDialog. Each of the three buttons dismisses it
	 * after acting.
	 */
	public void showShareDialog(Context context) {
		final LayoutInflater factory = getLayoutInflater();
		final View dialog = factory.inflate(R.layout.daily_tip_share_dialog, (ViewGroup) findViewById(R.id.share_dialog));
		shareDialog = new AlertDialog.Builder(SetAboutUsActivity.this).setView(dialog).show();
		final Button smsShare = (Button) dialog.findViewById(R.id.forward_sms);
		final Button mailShare = (Button) dialog.findViewById(R.id.forward_mail);
		final Button cancel = (Button) dialog.findViewById(R.id.cancel);
		smsShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_VIEW with the sms MIME type and an sms_body extra opens a messaging app
				// with the text already filled in.
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.putExtra("sms_body", "友荐：" + " 宝贝日记（嘶嘶：http://203.0.113.10/see/2/1）短信短信短信");
				it.setType("vnd.android-dir/mms-sms");
				startActivity(it);
				shareDialog.dismiss();
			}
		});
		mailShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				// The rfc822 type limits the chooser to mail apps. (1 | 2 | 4 | 8 | 16) evaluates
				// to 31, so the body ends in "31&id=2".
				intent.setType("message/rfc822");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, "蜜网址：" + "" + (1 | 2 | 4 | 8 | 16) + "&id=" + 2 + "");
				startActivity(Intent.createChooser(intent, ""));
				shareDialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
			}
		});
	}

	/**
	 * Starts SettingActivity and then finishes, instead of returning to whatever screen opened
	 * this one.
	 */
	@Override
	public void onBackPressed() {
		go(SettingActivity.class);
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent it = null;
		final int vId = v.getId();
		switch (vId) {
		case R.id.two_qq:
			copyToClipboard("10000001");
			break;
		case R.id.two_weixin:
			copyToClipboard("sampleapp");
			break;
		// Same destination as Back; finish only marks the activity to close, so starting
		// SettingActivity after it still works.
		case R.id.home: {
			finish();
			go(SettingActivity.class);
			break;
		}
		case R.id.two_weibo: // 微博
			it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.weibo.cn/d/sampleappclient"));
			startActivity(it);
			break;
		case R.id.two_recommend: // 推荐好友
			showShareDialog(this);
			break;
		case R.id.two_email:
			// 邮件
			String[] mailToGroup = { "feedback@app.example" };
			it = new Intent(Intent.ACTION_SEND);
			it.setType("message/rfc822");
			it.putExtra(Intent.EXTRA_EMAIL, mailToGroup);
			it.putExtra(Intent.EXTRA_SUBJECT, "");
			it.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(it, "请选择邮件发送软件"));
			break;
		case R.id.two_phone:
			// ACTION_CALL places the call without showing the dialer and needs the CALL_PHONE
			// permission.
			it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "010-55501234"));
			it.setAction(Intent.ACTION_CALL);
			startActivity(it);
			break;
		case R.id.set_aboutus_div:

			// SetDeclare receives the tapped row's view id as "id" and uses it to tell the two
			// entries apart.
			it = new Intent(this, SetDeclare.class);
			it.putExtra("id", R.id.set_aboutus_div);
			startActivity(it);
			break;

		case R.id.two_declare:
			it = new Intent(this, SetDeclare.class);
			it.putExtra("id",R.id.two_declare);
			startActivity(it);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindClickListeners looks up the rows.
		setContentView(R.layout.set_about_us);
		bindClickListeners();
	}
}
