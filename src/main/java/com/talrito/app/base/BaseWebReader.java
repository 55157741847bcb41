/*
 * Web page screen built on BaseActivity. setContent inflates a layout that must hold a WebView
 * with id webview, wires its progress to the loading dialog, and loads the intent's data URI. A
 * later intent delivered to the same instance, which REORDER_TO_FRONT allows, reloads with its URI
 * unless its "update" extra is false.
 */
package com.talrito.app.base;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrito.app.base.interfacedef.IWebReader;
import com.talrito.app.kid.R;

public class BaseWebReader extends BaseActivity implements IWebReader
{
  private WebView mWebView;

  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    getWindow().setFormat(PixelFormat.RGBA_8888);
  }

  /**
   * Relies on setContent having run, since mWebView is null before that.
   */
  @Override
  protected void onNewIntent(Intent intent) 
  {
    QLog.debug("BaseWebReader.onNewIntent()");
    String uri=intent.getDataString();
    
    if(uri!=null && intent.getBooleanExtra("update", true))
    {
      check(uri);
      showProgress();
      mWebView.loadUrl(uri);
    }
  }

  @Override
  public final void setContent(int layout)
  {
    super.setContent(layout);
    mWebView=(WebView)findViewById(R.id.webview);
    mWebView.setVerticalScrollbarOverlay(true);
    mWebView.setWebChromeClient(new WebChromeClient(){
      @Override
      public void onProgressChanged(WebView view, int progress)
      {
        QLog.debug("progress="+progress);
        // The dialog closes once progress exceeds 95: at 96 or 100, but not at 95.
        if(progress>95)
        {
          finishProgress();
        }
      }});
    
    mWebView.setWebViewClient(new WebViewClient());
    
    String uri=getIntent().getDataString();
    if(uri!=null)
    {
      check(uri);
      showProgress();
      mWebView.loadUrl(uri);
    }
  }

}
