/*
 * Shows the images of a share, passed in as the "imglist" extra, in a full-screen Gallery with a
 * counter title such as "2/5" and a delete button. onItemSelected records the shown position in
 * curpost, and delete removes the image at that position from logcalImg. Both the title-bar back
 * button and the system back key return the edited list as the "imglist" result with RESULT_OK.
 * Deleting the last image returns the same way at once. The adapter reads logcalImg directly, so
 * its count follows each removal.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.ShareImageBean;
import com.talrito.app.kid.util.MThumbnailPhoto;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.ManagerAsyncImageLoader.ImageCallback;

import java.util.ArrayList;

public class EditShareImgActivity extends BaseScreen implements
		OnClickListener, OnItemSelectedListener {
	ArrayList<ShareImageBean> logcalImg;
	Gallery ga;
	LayoutInflater inflater;
	ImageAdapter adaper;
	private int curpost;
	TextView title;

	public static int EDIT_IMAGE = 999;
	ManagerAsyncImageLoader mimgloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_shareimg);
		findViewById(R.id.eidt_shareimg_back).setOnClickListener(this);
		findViewById(R.id.eidt_shareimg_del).setOnClickListener(this);
		inflater = LayoutInflater.from(mContext);
		mimgloader = new ManagerAsyncImageLoader();
		mimgloader.setSaveLocaToBiglDir();
		title = (TextView) findViewById(R.id.eidt_shareimg_main_title);
		ga = (Gallery) findViewById(R.id.eidt_shareimg_list);
		logcalImg = (ArrayList<ShareImageBean>) getIntent().getSerializableExtra(
				"imglist");
		adaper = new ImageAdapter();
		ga.setAdapter(adaper);
		ga.setOnItemSelectedListener(this);
		// The counter starts at "1/N" to match position 0, which curpost starts at.
		title.setText("1" + "/" + logcalImg.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eidt_shareimg_back:
			Intent t = new Intent();
			t.putExtra("imglist", logcalImg);
			setResult(RESULT_OK, t);
			finish();
			break;
		case R.id.eidt_shareimg_del:
			// Removes the image at curpost. Removing index 1 of 4 leaves curpost at 1, so the
			// title becomes "2/3".
			logcalImg.remove(curpost);
			adaper.notifyDataSetChanged();

			// Once nothing is left, the empty list is returned at once and the screen closes.
			if (logcalImg.size() == 0) {
				Intent tt = new Intent();
				tt.putExtra("imglist", logcalImg);
				setResult(RESULT_OK, tt);
				finish();
				break;

			} else {
				title.setText((curpost + 1) + "/" + logcalImg.size());

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent t = new Intent();
		t.putExtra("imglist", logcalImg);
		setResult(RESULT_OK, t);
		finish();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		curpost = position;
		title.setText((position + 1) + "/" + logcalImg.size());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return logcalImg.size();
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
			ImgHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.edit_shareitem, null);
				holder = new ImgHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.edit_shareimg);
				convertView.setTag(holder);
			} else {
				holder = (ImgHolder) convertView.getTag();
			}
			// type "6" images are loaded from the server, the rest from local files
			if (logcalImg.get(position).type.equals("6")) {
				String path = logcalImg.get(position).smallimgpath;
				// The loader may return null while the image is loading. Its callback redraws the
				// gallery, so this row asks the loader again.
				Drawable img = mimgloader
						.loadDrawable(GlobalContext.PROJECT_IASK2_IMGSERVER
								+ path,
								new ImageCallback() {
									@Override
									public void imageLoaded(
											Drawable imageDrawable,
											String imageUrl) {
										ImageAdapter.this.notifyDataSetChanged();
									}
								});
				// Clears any bitmap left from a local image on a recycled view; server images are
				// drawn as the background instead.
				holder.img.setImageBitmap(null);
				holder.img.setBackgroundDrawable(img);
			} else {
				String path = logcalImg.get(position).localimgpath;
				// Clears any server background on a recycled view. The local file is decoded by
				// MThumbnailPhoto.lessBitmapPath with 2000 by 2000 passed as its size arguments.
				holder.img.setBackgroundDrawable(null);
				holder.img.setImageBitmap(MThumbnailPhoto.lessBitmapPath(path,
						2000, 2000));

			}

			return convertView;
		}

		class ImgHolder {
			ImageView img;
		}

	}
}
