/*
 * Shows an expert article in the web view, loading a URL built from the article id in the launch
 * intent plus the saved access token. Each onStart rebuilds the URL and reloads when it has
 * changed. While the account is a guest, onStart also shows a dialog prompting sign-up. close and
 * openLogin are package-private so other code in this package can finish the page or open login.
 * Share actions and their activity results go through one ActivityResultHandler created in
 * loadData.
 */
package com.talrito.app.kid.gears;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.talrito.app.config.AppConfig;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.app.kid.util.ActivityResultHandler;
import com.talrito.app.kid.regandlogin.RegAndLoginActivity;
import com.talrito.app.kid.widget.dialog.ConfirmDialog;

/**
 * 文件名：ArticleWapActivity 功能描述：专家讲堂页面
 */
public class ArticleWapActivity extends WebViewActivity {

    private AccountPrefs accountPrefs;
    private String articleId;
    String articleUrl = null;

    @Override
    protected void preInit() {
        accountPrefs = new AccountPrefs(AppConfig.appContext);
        articleId = getIntent().getStringExtra("article_id");
        // Example: apiHost + "/api/v1/articles/42?v=1&access_token=<token>"; the URL is rebuilt
        // in onStart when the login changes.
        articleUrl = buildArticleUrl();
    }

    private String buildArticleUrl() {
        return new StringBuilder().append(AppConfig.apiHost).append("/api/v1/articles/").append(articleId)
                .append("?v=1&access_token=").append(accountPrefs.getAccessToken()).toString();
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    @Override
    protected void loadData() {
        shareHelper = new ActivityResultHandler(this);
        titleView.setText("专家讲堂");
    }

    @Override
    protected void initTitle() {
        // 加载文章网页
        this.webView.loadUrl(articleUrl);
    }

    private ActivityResultHandler shareHelper;

    @Override
    public void onShareClick() {
        shareHelper.share(null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String currentUrl = buildArticleUrl();
        // The null check skips the reload until preInit has built a URL; a different saved token
        // yields a different URL and reloads the page.
        if (articleUrl != null && !articleUrl.equals(currentUrl)) {
            articleUrl = currentUrl;
            this.webView.loadUrl(articleUrl);
        }
        if (accountPrefs.isGuest()) {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.showAlertDialog(this, "注意", "注册登录后，专家将针对宝宝年龄教你育儿", false, new BreastMilkDialog(this));
        }

    }

    final void close() {
        finish();
    }

    final void openLogin() {
        Intent intent = new Intent(context, RegAndLoginActivity.class);
        intent.putExtra("from", "");
        startActivity(intent);
    }
}
