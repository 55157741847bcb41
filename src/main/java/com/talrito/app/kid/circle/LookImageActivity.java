/*
 * Opens a full-screen image pager: reads a serialized FileMetas list under "list" and a start
 * index under "position" (default 0) from the intent, makes an ImageViewPager the whole content
 * view and opens it at that index.
 */
package com.talrito.app.kid.circle;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.app.views.ImageViewPager;

import java.util.ArrayList;

public class LookImageActivity extends BaseScreen{
	
	private ViewPager viewPager;
	ArrayList<FileMetas> images;
	BitmapUtils bitmapUtils;
	LayoutInflater inflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapUtils = new BitmapUtils(this);
		images = (ArrayList<FileMetas>) getIntent().getSerializableExtra("list");
		int position = getIntent().getIntExtra("position", 0);
		viewPager = new ImageViewPager(this);
		viewPager.setAdapter(new ImagePagerAdapter(this));
		// Set after the adapter, since the pager has no pages before one is attached.
		viewPager.setCurrentItem(position);
		setContentView(viewPager);
		viewPager.setOnClickListener(new ImageClickListener(this));
		inflater = LayoutInflater.from(mContext);
	}
}
