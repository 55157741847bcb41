package com.talrito.app.kid.gears.iasktwo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;

public class LookBigImageActivity extends BaseScreen implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	Gallery ga;
	LayoutInflater inflater;
	ImageAdapter adaper;
	String imgpath;
	protected ManagerAsyncImageLoader mAsyncImageLoader;
	TextView title;
	public static int EDIT_IMAGE = 999;

	@Override
	protected void onCreate(Bundle save) {
		super.onCreate(save);
		setContentView(R.layout.edit_shareimg);
		findViewById(R.id.eidt_shareimg_back).setOnClickListener(this);
		findViewById(R.id.eidt_shareimg_del).setVisibility(View.GONE);
		imgpath = GlobalContext.PROJECT_IASK2_IMGSERVER+getIntent().getStringExtra("path");
		inflater = LayoutInflater.from(mContext);
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		mAsyncImageLoader.setSaveLocaToBiglDir();
		mAsyncImageLoader.setImg(10, 10);
		title = (TextView) findViewById(R.id.eidt_shareimg_main_title);
		ga = (Gallery) findViewById(R.id.eidt_shareimg_list);
		adaper = new ImageAdapter();
		ga.setAdapter(adaper);
		ga.setOnItemSelectedListener(this);
		title.setText("查看图片");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eidt_shareimg_back:
			this.finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
	}

	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImgHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.edit_shareitem, null);
				holder = new ImgHolder();
				holder.img = (ImageView) convertView
						.findViewById(R.id.edit_shareimg);
				convertView.setTag(holder);
			} else
				holder = (ImgHolder) convertView.getTag();

			Drawable cacheImage = mAsyncImageLoader.loadDrawable(imgpath,
					new ManagerAsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							adaper.notifyDataSetChanged();
						}
					});
			if (cacheImage != null) {
				holder.img.setBackgroundDrawable(cacheImage);
			}
			return convertView;
		}

		class ImgHolder {
			ImageView img;
		}
	}

	private int curpost;

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		curpost = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
