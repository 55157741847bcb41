/*
 * Common base activity. On creation it registers itself with the app's activity manager, keeps the
 * application context and a dialog helper, and reports pause and resume to Umeng analytics. It
 * offers a network check, a shared loading dialog (showLoading, then dismissLoading) and two
 * routers that turn a campaign index or a URL into an Intent for another screen. openUrl sends
 * http and https links to a web view and parses other URLs by path segment to pick an in-app page.
 */
package com.talrito.app.kid.gears;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.talrito.app.KidApp;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.advert.AdverltWebView;
import com.talrito.app.kid.circle.CircleTopicActivity;
import com.talrito.app.kid.circle.TopicAndResultActivity;
import com.talrito.app.kid.doctor.ActionsDoctorOnlineActivity;
import com.talrito.app.kid.doctor.CampaignInfoWebView;
import com.talrito.app.kid.doctor.DoctorInfoActivity;
import com.talrito.app.kid.doctor.ToAskDoctorActivity;
import com.talrito.app.kid.utils.CollectHelper;
import com.talrito.app.kid.widget.dialog.ConfirmDialog;

/**
 * 文件名：BaseFragmentActivity 功能描述：基础activity
 */
public class BaseFragmentActivity extends FragmentActivity {

    public final String tag = getClass().getSimpleName();
    public Context context;

    /**
     * Uses the application instance rather than this activity, so it can be called statically; any
     * exception while querying is logged and reported as no network.
     */
    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) KidApp.getInstance()
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) { // 获取网络连接管理的对象
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) { // 判断当前网络是否已经连接
                    return true;
                }
            }
        } catch (Exception e) {
            QLog.error("error", e.toString());
        }
        return false;
    }

    /**
     * Index 0 opens the campaign web page, 1 the online consultation page, and 2 the same page
     * with IS_GONE_BT set false; any other index starts nothing.
     */
    public void openDoctorCampaign(int index, String id) {
        Intent intent = null;
        // 网页
        if (index == 0) {
            intent = new Intent(context, CampaignInfoWebView.class);
            intent.putExtra("doctor_campaign_id", id);
            // 在线咨询
        } else if (index == 1) {
            intent = new Intent(context, ActionsDoctorOnlineActivity.class);
            intent.putExtra("doctor_campaign_id", id);
        } else if (index == 2) {
            intent = new Intent(context, ActionsDoctorOnlineActivity.class);
            intent.putExtra("doctor_campaign_id", id);
            intent.putExtra("IS_GONE_BT", false);
        }
        if (intent != null)
            startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KidApp.getInstance().getActivityManager().addActivity(this);
        // Intents built by subclasses and by the routers below use this application context, while
        // they are started through this activity.
        context = getApplicationContext();
        dialogHelper = new ConfirmDialog();
    }

    public ConfirmDialog dialogHelper;
    public ProgressDialog progressDialog;

    /**
     * Replaces dialogHelper and remembers the new dialog in progressDialog, which dismissLoading
     * later closes; a second call before dismissing overwrites the earlier reference.
     */
    public void showLoading(Activity activity) {
        dialogHelper = new ConfirmDialog();
        progressDialog = (ProgressDialog) dialogHelper.showProgressDialog(BaseFragmentActivity.this,
                "正在加载中...", new LoadingCancelListener(this, activity));
    }

    public void dismissLoading() {
        dialogHelper.dismissProgressDialog(progressDialog);
    }

    @Override
    protected void onPause() {
        // Every subclass reports this same fixed page name rather than one taken from tag.
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    public void openUrl(String url) {
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Only URLs starting with "http:" or "https:" open in the web view; every other scheme
        // falls through to the in-app routing below.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            Intent intent = new Intent(context, AdverltWebView.class);
            intent.putExtra("INTENT_URL", url + "");
            startActivity(intent);
        } else {
            try {
            String ul[] = url.split("\\//");
            String urs[] = ul[1].split("\\/");
            Intent it = null;
            if (url.contains("subject")) {
                it = new Intent(context, TopicAndResultActivity.class);
                it.putExtra("topic_id", urs[2]);
                it.putExtra("group_id", urs[1]);
            } else if (url.contains("group")) {
                // 小组页面
                it = new Intent(context, CircleTopicActivity.class);
                it.putExtra("group_id", urs[1]);
            } else if (url.contains("docask")) {
                // 在线咨询
                it = new Intent(context, ToAskDoctorActivity.class);
                it.putExtra("campaign_id", urs[1]);
            } else if (url.contains("docspec")) {
                it = new Intent(context, TopicsSheetListActivity.class);
                it.putExtra("catalog_id", urs[1]);
            } else if (url.contains("hotspec")) {
                it = new Intent(context, TopicsSheetListActivity.class);
                it.putExtra("catalog_id", urs[1]);
            } else if (url.contains("docintro")) {
                // 专家主页
                it = new Intent(context, DoctorInfoActivity.class);
                it.putExtra("doctor_id", urs[1]);
            } else if (url.contains("docol")) {
                // docol needs a third path segment, which is passed to CollectHelper.load along
                // with the progress dialog shown here.
                if (urs.length < 3) return;
                dialogHelper = new ConfirmDialog();
                progressDialog = (ProgressDialog) dialogHelper.showProgressDialog(BaseFragmentActivity.this, "请稍等...",
                        new LoadingCancelListener(this, this));
                CollectHelper.init(this);
                CollectHelper.load(urs[2], progressDialog);
            }
            if (it != null)
                startActivity(it);
            } catch (ArrayIndexOutOfBoundsException e) {
                QLog.error("error", e.toString());
            }
        }
    }
}
