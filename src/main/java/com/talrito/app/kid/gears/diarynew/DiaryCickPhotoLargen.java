/*
 * Loads one diary photo into a single ImageView.
 */
package com.talrito.app.kid.gears.diarynew;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;

/**
 * 日记照片大图浏览：extra "url" 为图片服务器上的相对路径；点一下关闭。
 */
public class DiaryCickPhotoLargen extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diarycickphotolargen);
		ImageView photo = (ImageView) findViewById(R.id.diary_large_photo);
		photo.setOnClickListener(this);
		String url = getIntent().getStringExtra("url");
		// The extra is appended to the server prefix by plain string joining; with no extra
		// nothing loads, and the view stays as the layout left it.
		if (url != null)
			new DemoImageDownloader().download(GlobalContext.PROJECT_IASK2_IMGSERVER + url, photo);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
