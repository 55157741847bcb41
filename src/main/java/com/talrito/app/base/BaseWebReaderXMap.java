/*
 * Map screen hosting several WebViews. setWebViews looks them up by id in order, and loadURLs
 * loads one address per view in that same order. All views share one progress dialog, so the first
 * view to pass 95 closes it while others may still be loading. onNewIntent only logs, so data in a
 * later intent is ignored.
 */
package com.talrito.app.base;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrito.app.base.interfacedef.IWebX;

import java.security.InvalidParameterException;

public class BaseWebReaderXMap extends BaseMapActivity implements IWebX
{
  private WebView[] mWebs;

  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    getWindow().setFormat(PixelFormat.RGBA_8888);
  }
  
  @Override
  public void onNewIntent(Intent intent)
  {
    QLog.debug("BaseWebReaderXMap()");
  }

  @Override
  public void setWebViews(int... ids)
  {
    // Each id must name a WebView in the current layout; a second call replaces the whole array.
    final int len=ids.length;
    mWebs=new WebView[len];
    for(int i=0;i<len;i++)
    {
      mWebs[i]=(WebView)findViewById(ids[i]);
      mWebs[i].setVerticalScrollbarOverlay(true);
      mWebs[i].setWebChromeClient(new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view,int progress)
        {
          QLog.debug("progress="+progress);
          if(progress>95)
          {
            finishProgress();
          }
        }});
      
      mWebs[i].setWebViewClient(new WebViewClient());
    }
  }

  @Override
  public void loadURLs(String... addresses)
  {
    // setWebViews must have run first. The count must match the number of views, so two views with
    // one address throws. A null entry skips its view, and a null array does nothing.
    if(addresses!=null)
    {
      final int len=addresses.length;
      if(len!=mWebs.length)
      {
        throw new InvalidParameterException("Pls load "+len+" URLs");
      }

      for(int i=0;i<len;i++)
      {
        if(addresses[i]!=null)
        {
          showProgress();
          mWebs[i].loadUrl(addresses[i]);
        }
      }
    }
  }

}
