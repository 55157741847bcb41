/*
 * Shows the registration user agreement by loading a server page into a WebView. onCreate sets up
 * a title bar that has only a back listener, then the layout, and then loads the page, because the
 * WebView can only be found once setContent has run.
 */
package com.talrito.app.kid.regandlogin;

import android.os.Bundle;
import android.webkit.WebView;

import com.talrito.app.config.AppConfig;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;

public class UserAgreeComentActivity extends BaseScreen {

  private void loadAgreement(){
    WebView wv = (WebView) findViewById(R.id.webView) ;
    wv.loadUrl(AppConfig.BASE_URL + "/api/v1/help/agreements/registration");
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTopTitle("用户协议", 0, R.drawable.back_bg, new UserAgreeBackListener(this), 0, 0,
        null, R.drawable.title_bg, false);
    setContent(R.layout.useragreecomentactivity_xml);
    loadAgreement();
  }
}
