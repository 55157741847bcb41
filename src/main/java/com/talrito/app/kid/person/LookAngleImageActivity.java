/*
 * Pages through the image entries of one diary day, passed in as a serialized list, inside an
 * ImageViewPager. onCreate reads the self flag first, because initViews uses it to wire or hide
 * the delete and save buttons. It then reads the list and start position and adds the pager to the
 * layout. Delete sends the current entry's diary id to DataService with a DeleteCallback. Save
 * writes the current entry's first image to the device gallery folder, taking the bitmap only from
 * the BitmapUtils memory cache.
 */
package com.talrito.app.kid.person;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.talrito.app.KidApp;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.DiaryBean;
import com.talrito.app.kid.image.ImageUtil;
import com.talrito.app.kid.util.FileUtil;
import com.talrito.app.kid.fittool.BaseActivity;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.app.service.DataService;
import com.talrito.app.views.ImageViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LookAngleImageActivity extends BaseActivity implements
		OnClickListener {

	
	private final static String TAG = LookAngleImageActivity.class.getSimpleName();
	ImagePagerAdapter pagerAdapter;
	ImageViewPager viewPager;
	private LinearLayout imageLayer;
	private boolean isSelf;
	/**
	 * Filled in onCreate from the list extra and indexed by the pager's current item in both
	 * delete and save.
	 */
	ArrayList<DiaryBean> diaries;
	BitmapUtils bitmapUtils;
	BitmapDisplayConfig displayConfig;
	
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	/**
	 * Sets the content view itself, so the views it looks up exist; it must run after isSelf is
	 * read.
	 */
	private void initViews() {
		setContentView(R.layout.layout_angle_image);

		findViewById(R.id.btnBack).setOnClickListener(this);
		if(isSelf){
			findViewById(R.id.btnDelete).setOnClickListener(this);
			findViewById(R.id.btnSave).setOnClickListener(this);
		}else{
			findViewById(R.id.btnDelete).setVisibility(View.GONE);
			findViewById(R.id.btnSave).setVisibility(View.GONE);
		}
		
		imageLayer = (LinearLayout) findViewById(R.id.layerImage);
		displayConfig = new BitmapDisplayConfig();
	}
	
	/**
	 * A null bitmap gives a failure toast. Otherwise the file goes to external storage under DCIM,
	 * in a folder named after the app label, for example DCIM/<label>/photo.jpg. If
	 * FileUtil.checkSDCard reports no card, the method returns without any message.
	 */
	private void saveImage(Bitmap image, String iamgeName) {

		if (image == null) {
			Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
			return;
		}

		if (FileUtil.checkSDCard()) {
			File sdDir = Environment.getExternalStorageDirectory();
			File impFolder = new File(sdDir.getAbsolutePath() + File.separator
					+ Environment.DIRECTORY_DCIM + File.separator
					+ KidApp.getInstance().getResources().getString(
							KidApp.getInstance().getApplicationInfo().labelRes)
					+ File.separator);

			// mkdir creates only this last folder level; DCIM itself must already exist.
			if (!impFolder.exists()) {
				// 是否存在。没有自动建立
				impFolder.mkdir();
			}
			String folderPath = impFolder.getAbsolutePath();

			// 生成的文件名
			String urlTail = folderPath + File.separator + iamgeName;
			ImageUtil.saveImage(image, folderPath + File.separator + iamgeName);
			Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;

		case R.id.btnDelete:
			
			// Deletes the diary currently shown; DeleteCallback receives the result and a
			// reference to this activity.
			int position = viewPager.getCurrentItem();
			DiaryBean diary = diaries.get(position);
			long diaryId = diary.getDiary_id();
			DataService.getInstance().deleteDiary(diaryId, new DeleteCallback(LookAngleImageActivity.this));
			
			break;
			
		case R.id.btnSave:

			// Uses the first file of the current entry and its origin URL as the cache key.
			// getBitmapFromMemCache looks only in memory, so an image not held there yields null
			// and saveImage shows its failure toast.
			int pos = viewPager.getCurrentItem();
			DiaryBean diaryBean = diaries.get(pos);
			String str = ((FileMetas) diaryBean.getFile_metas().get(0)).getDownload_urls()
					.getOrigin().getUrl();
			Bitmap bitmap = bitmapUtils.getBitmapFromMemCache(str, displayConfig);
			
			saveImage(bitmap, ((FileMetas) diaryBean.getFile_metas().get(0)).getFile_name());
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When the extra is absent, this defaults to true, so delete and save are shown.
		isSelf = getIntent().getBooleanExtra("self", true);
		
		initViews();
		
		bitmapUtils = new BitmapUtils(this);
		pagerAdapter = new ImagePagerAdapter(this);

		diaries = (ArrayList<DiaryBean>) getIntent().getSerializableExtra("list");
		// Falls back to 0 when the extra is absent, which is what happens when AngleDiaryActivity
		// opens this screen, so viewing starts at the first entry.
		int position = getIntent().getIntExtra("position", 0);
		
		// The pager is built in code and added to imageLayer rather than declared in the layout.
		viewPager = new ImageViewPager(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(position);
		imageLayer.addView(viewPager);
	}

}
