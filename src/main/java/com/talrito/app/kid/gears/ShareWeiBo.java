/*
 * Builds a share screen that fills an editable text box with a tip passed in the launching intent,
 * shows a small thumbnail of the given picture, and hands the text and picture path to WeiBoUtil
 * when the send button is pressed. onCreate reads the intent extras before findViewByIds, so the
 * thumbnail uses the final picture path. init runs last, so appending the tip fires the counter
 * watcher. When a row id is passed, sending also marks that BabyFootDAO row as shared, and the
 * title bar is restyled.
 */
package com.talrito.app.kid.gears;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.sqlite.bean.BabyFootBean;
import com.talrito.app.kid.sqlite.dbdao.BabyFootDAO;
import com.talrito.app.kid.util.MThumbnailPhoto;
import com.talrito.app.kid.util.WeiBoUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ShareWeiBo extends BaseScreen {

	String tip = "";
	String picpath = "";
	String share_rowid = "";

	ImageView weibo_pic;
	TextView weibo_wordnum;
	EditText weibo_word;
	private RelativeLayout top_nav;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopNav(R.string.share_dialog_title, R.string.back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, R.string.send_sina, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The row is updated right after send() returns. Unlike tip and picpath,
						// share_rowid is not replaced with an empty string, so it is null whenever
						// the intent carries no "share_rowid" extra.
						send();
						if(share_rowid!=null){
							BabyFootDAO dao = new BabyFootDAO(ShareWeiBo.this);
							BabyFootBean bfb = dao.fetchOneData(share_rowid);
							bfb.setShared("true");
							dao.updateData(share_rowid, bfb);
							dao.close();
						}
					}
				}, 0);
		setContent(R.layout.shareweibo);
		tip = getIntent().getStringExtra("share_tip");
		picpath = getIntent().getStringExtra("share_picpath");
		share_rowid = getIntent().getStringExtra("share_rowid");
		if (tip == null)
			tip = "";
		if (picpath == null)
			picpath = "";
		// This prefers a sibling file with "s" before the extension: for "/a/b.jpg" it checks
		// "/a/bs.jpg" and switches only if that file exists. replace swaps every ".jpg" in the
		// path.
		if(!picpath.endsWith("s.jpg")){
			String temppath = picpath.replace(".jpg", "s.jpg");
			File file = new File(temppath);
			if(file.exists()){
				picpath = temppath;
			}
		}
		// The keyboard opens with the screen so the text box can be typed into at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		findViewByIds();
		// Restyling uses mLeft, mRight and mTitle from BaseScreen and needs top_nav, so it must
		// come after findViewByIds.
		if(share_rowid!=null){
			top_nav.setBackgroundResource(R.drawable.diary_title_bg);
			mLeft.setBackgroundResource(R.drawable.diary_title_bg);
			mLeft.setTextSize(16);
			mLeft.setTextColor(getResources().getColorStateList(R.color.footprint_titlebut));
			mRight.setBackgroundResource(R.drawable.right_button);
			mRight.setTextSize(16);
			mRight.setTextColor(getResources().getColorStateList(R.color.footprint_titlebut));
			mTitle.setClickable(false);
			mTitle.setTextColor(Color.WHITE);
			mTitle.setShadowLayer(3, 0f, 0f, Color.BLACK);
		}
		init();
	}

	private void findViewByIds(){
		top_nav = (RelativeLayout)findViewById(R.id.set_downbut);
		weibo_pic = (ImageView) findViewById(R.id.weibo_pic);
		// The thumbnail is decoded at 35 by 35 from picpath, which must already be settled before
		// this runs.
		weibo_pic.setImageBitmap(MThumbnailPhoto.lessBitmapPath(picpath, 35,
				35));
		weibo_wordnum = (TextView) findViewById(R.id.weibo_wordnum);
		weibo_word = (EditText) findViewById(R.id.weibo_word);
		weibo_word.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The counter label is expected to read "count/limit", e.g. "0/140". After an
				// edit, 0 is replaced by the current text length and "/140" is kept. If the label
				// doesn't parse, numNew stays -1 or limit stays null, and the label is left as it
				// was.
				String text = weibo_wordnum.getText().toString();
				int numNew = -1;
				String limit = null;
				try {
					numNew = Integer.valueOf(text.split("/")[0]);
					limit = "/" + text.split("/")[1];
				} catch (Exception e) {
					QLog.error(e.toString());
				}
				if (numNew != -1 && limit != null) {
					numNew = weibo_word.getText().toString().length();
					weibo_wordnum.setText(numNew + limit);
				}
			}
		});
		weibo_word.requestFocus();
	}
	
	
	private void init(){
		// Appending keeps any text already in the box and triggers afterTextChanged, so the
		// counter reflects the tip's length.
		weibo_word.setText(weibo_word.getText().toString() + tip);
		weibo_word.findFocus();
	}

	private void send(){
		String cotent = weibo_word.getText().toString();
		Bundle bundle = new Bundle();
		bundle.putString("weibo_text", cotent);
		bundle.putString("weibo_pic", picpath);
		// Text and picture travel in a Bundle under "weibo_text" and "weibo_pic". picpath is an
		// empty string when no picture was passed.
		WeiBoUtil.getInstance().shareWeibo(this, null, bundle, true);
	}
	
     /**
      * Reads a whole file into an array sized by available(), and throws IOException when a single
      * read() returns a different count.
      */
     public static byte[] readFileImage(String filename)throws IOException{
     BufferedInputStream bufferedInputStream=new BufferedInputStream(new FileInputStream(filename));
     int len=bufferedInputStream.available();
     byte[] bytes=new byte[len];
     int r=bufferedInputStream.read(bytes);
     if(len!=r){
      throw new IOException("读取文件不正确");
     }
     bufferedInputStream.close();
     return bytes;
    }
}
