package com.talrito.app.kid.gears.iasktwo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.diarynew.DiaryEditActivity;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;

public class LookDiaryActivtiy  extends BaseScreen {
	private ImageView image;
	ManagerAsyncImageLoader mAsyncImageLoader;
	
	@Override
	protected void onCreate(Bundle save) {	
		super.onCreate(save);
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		mAsyncImageLoader.setSaveLocaToBiglDir();
		mAsyncImageLoader.setImg(10, 10);
		setContentView(R.layout.diaryinfoxml);
		String content = getIntent().getStringExtra("content");
		String strs[]=content.split("0xFF");
		image=(ImageView)findViewById(R.id.diary_photo);
		TextView date=(TextView)findViewById(R.id.diary_date);
		date.setText(strs[2]);
		TextView info=(TextView)findViewById(R.id.diary_info);
		info.setText(strs[1]);
		ImageView type=(ImageView)findViewById(R.id.sharedata_diary_type);
		try{
			int _type = Integer.parseInt(strs[0]);
			if (_type < DiaryEditActivity.bigtype.length) {
				type.setBackgroundResource(DiaryEditActivity.bigtype[_type]);
			}
		}catch(Exception e){
			
		}
		
		
		
		Drawable cacheImage = mAsyncImageLoader.loadDrawable(GlobalContext.PROJECT_IASK2_IMGSERVER+strs[3], new ManagerAsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl){
				image.setBackgroundDrawable(imageDrawable);
			}
		});

		if (cacheImage != null)
			image.setBackgroundDrawable(cacheImage);
	}
}
