/*
 * Binds one list row per DiaryBean: a single diary cell for one entry, a DiaryPhotoAdapter grid
 * for several, or nothing. It also lets the user take or pick a photo through a bottom dialog. In
 * check mode, rows show checkboxes that record bean ids in the shared checkIcon table. Tapping an
 * old single entry starts a chain: UpdateImageTask uploads its local photo if there is one and
 * stores the returned path in uimageUrl. addDiary then posts the entry through AddDiary, which on
 * success deletes the old local record and opens DiaryInfoActivity. The fields olddiaryid,
 * motherBean, uimageUrl and mProgressDialog carry that chain's state between the tasks.
 */
package com.talrito.app.kid.gears.diarynew;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.sqlite.bean.MotherNewDiaryBean;
import com.talrito.app.kid.sqlite.dbdao.MotherDiaryDAO;
import com.talrito.app.kid.util.FileUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.ManagerAsyncImageLoader.ImageCallback;
import com.talrito.app.views.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONObject;

public class DiaryItemAdapter extends BaseAdapter implements OnClickListener{

	private Activity mContext;
	private ArrayList<DiaryBean> alllist;
	/**
	 * Holds only the grid adapter of the last bound multi-photo row, so ClearCache reaches just
	 * that one.
	 */
	private DiaryPhotoAdapter mAdapter;
	private boolean isCheck=false;
	/**
	 * Selected bean ids as keys with empty values; the caller and every check-mode
	 * DiaryPhotoAdapter built here share this same table by reference.
	 */
	Hashtable<String, String> checkIcon;
	private MyGridView photGridView;
	private LayoutInflater mInflater;
	private Dialog dialog;
	private ManagerAsyncImageLoader mAsyncImageLoader;
	private Button newphotobt;
	private Button cancebt;
	private Button selectfile;
	/**
	 * File URI the camera is told to write into; each doPhotograph call sets a new one.
	 */
	public Uri imageUri;
	private ProgressDialog mProgressDialog;
	private View dialoglayout;
	private static final int IMAGE_CAPTURE = 0;
	public static final String SER_KEY = "sendMotherNewDiaryBean";
	/**
	 * Set on each upload tap and read when AddDiary succeeds, to delete the replaced local record.
	 */
	private String olddiaryid=null;
	/**
	 * Entry whose type, time and content are posted, then copied onto the server's reply bean.
	 */
	private MotherNewDiaryBean motherBean;
	/**
	 * Uploaded image path, reset to null at each tap, so addDiary sends the text "null" when no
	 * photo was uploaded.
	 */
	private String uimageUrl=null;
	
	/**
	 * Check-mode constructor: flag turns the checkboxes on, and getView then reads psel, so it
	 * must be non-null.
	 */
	public DiaryItemAdapter(Activity dActivity, ArrayList<DiaryBean> palllist,Hashtable<String, String> psel,boolean flag) {
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		alllist=palllist;
		isCheck=flag;
		checkIcon=psel;
		mContext=dActivity;
		mInflater = (LayoutInflater) dActivity.getSystemService(dActivity.LAYOUT_INFLATER_SERVICE);
		
	}
	
	public DiaryItemAdapter(DiaryMainActivity dActivity) {
		mContext=dActivity;
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		mInflater = (LayoutInflater) dActivity.getSystemService(dActivity.LAYOUT_INFLATER_SERVICE);
	}
	
	
	public DiaryItemAdapter(DiaryMainActivity diaryMainActivity,ArrayList<DiaryBean> palllist) {
		mContext=diaryMainActivity;
		mInflater = (LayoutInflater) diaryMainActivity.getSystemService(diaryMainActivity.LAYOUT_INFLATER_SERVICE);
		alllist=palllist;
		mAsyncImageLoader = new ManagerAsyncImageLoader();
	}

	public Hashtable<String, String> getCheck() {
		return checkIcon;
	}
	
	
	@Override
	public int getCount() {
		return alllist.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		DiaryListitemHolder holder;

		// Inflates a row once and caches its views in a DiaryListitemHolder on the tag. Recycled
		// rows reuse that holder, so every visibility below is set on each bind to clear the
		// previous row's state.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.diaryphotolist_item, null);
			holder = new DiaryListitemHolder();
			holder.date = (TextView) convertView.findViewById(R.id.diary_date);
			holder.mPhotoBt = (Button) convertView.findViewById(R.id.diary_photo_bt);
			holder.mPhotoBt.setOnClickListener(this);
			holder.mr=(RelativeLayout)convertView.findViewById(R.id.diary_onephoto);
			holder.mr1 = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
			holder.mr2 = (RelativeLayout) convertView.findViewById(R.id.rl_bg1);
			holder.mImagetype = (ImageView) convertView.findViewById(R.id.diary_onephototype);
			holder.mGridView = (MyGridView) convertView.findViewById(R.id.diary_gird_picture);
			convertView.setTag(holder);

		} else {
			holder = (DiaryListitemHolder) convertView.getTag();
		}
		
		final DiaryBean tbean=alllist.get(position);
		// One photo uses the single-cell layout and two or more use the grid; an empty or null
		// list hides both.
		if(tbean.list!=null && tbean.list.size()>0){
			if(tbean.list.size()==1){
				holder.mImagetype.setVisibility(View.VISIBLE);
				holder.mr.setVisibility(View.VISIBLE);
				holder.mGridView.setVisibility(View.GONE);
				}else{
					holder.mImagetype.setVisibility(View.GONE);
					holder.mr.setVisibility(View.GONE);
					holder.mGridView.setVisibility(View.VISIBLE);
				}
		}else{
			holder.mImagetype.setVisibility(View.GONE);
			holder.mr.setVisibility(View.GONE);
			holder.mGridView.setVisibility(View.GONE);
			}
		// Replaces the adapter-level listener set at inflation on each bind. Outside check mode, a
		// tap opens the picker dialog and stores this row's datetime in DiaryUtil.DIARY_DATA.
		holder.mPhotoBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isCheck){
				}else{
					showDialog();
					DiaryUtil.DIARY_DATA=tbean.datetime;
				}
				
			}
		});
		
		// The divider shows for any non-null list, even an empty one.
		if (tbean.list == null) {
			convertView.findViewById(R.id.diary_line1).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.diary_line1).setVisibility(View.VISIBLE);
		}
		if(tbean.list!=null && tbean.list.size()==1){
			final int  itemPosition =position;
			final MotherNewDiaryBean mbean=tbean.list.get(0);
			CheckBox cBox = (CheckBox) convertView.findViewById(R.id.photoslects);
			if(isCheck){
				// The bean rides on the checkbox tag, so the click reads the entry currently bound
				// rather than one from an earlier bind of this recycled view.
				cBox.setTag(tbean.list.get(0));
				cBox.setVisibility(View.VISIBLE);
				if(checkIcon.containsKey(tbean.list.get(0).id)){
					cBox.setChecked(true);
				}else{
					cBox.setChecked(false);
				}
				cBox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						QLog.error("diarylog", "--------------Check------------id:"+alllist.get(itemPosition).list.get(0).id);
						CheckBox check=(CheckBox)v;
						MotherNewDiaryBean tag = (MotherNewDiaryBean)v.getTag();
						if(check.isChecked()){
							// Adds only while the table holds two or fewer ids, so it caps at
							// three. A fourth check is undone and a toast shown: size 2 becomes 3,
							// but size 3 is refused.
							if(checkIcon.keySet().size()<=2){
								checkIcon.put(tag.id, "");
							}else{
								check.setChecked(false);
								Toast.makeText(mContext, "最多3张图片", Toast.LENGTH_SHORT).show();
							}
						}else{
							checkIcon.remove(tag.id);
						}
					}
				});
			}
			isSameYear(tbean.datetime, holder.date, tbean.tip);
			// Entries whose isold is "no" show a thumbnail from the image server; any other value
			// takes the local-photo branch with the upload overlay.
			if (mbean.isold.equals("no")) {
				Log.e("diarytag","---------------oneDiaryBean---type:"+mbean.type);
				// org.json returns the text "null" for a JSON null; a reply with no sImageUrl at all
				// leaves Java null. Both mean no thumbnail.
				if (mbean.sImageUrl == null || mbean.sImageUrl.equals("null")) {
					if(mbean.type.equals(DiaryMainActivity.dTypestr[11])){
						holder.mr.setBackgroundResource(R.drawable.old_foot_bgs);
					}else{
						holder.mr.setBackgroundResource(R.drawable.old_diary_bgs);
					}
				} else {
					// sImageUrl is appended to the image server prefix to form the download
					// address.
					String fullUrl = GlobalContext.PROJECT_IASK2_IMGSERVER+mbean.sImageUrl;
					if(mbean.type!=null){
						Log.e("diarytag","---------------oneDiaryBean---str:"+fullUrl+"--position:"+position);
						// Returns a cached drawable or null. On null the placeholder background
						// stays, and the loader callback refreshes the list, so a later bind finds
						// the image cached.
						Drawable drawable=getDrawable(holder.mr, fullUrl);
						holder.mr.setBackgroundResource(R.drawable.emptyicon);	
						if(drawable!=null){
							holder.mr.setVisibility(View.VISIBLE);
							holder.mr.setBackgroundDrawable(drawable);
							holder.mGridView = (MyGridView) convertView.findViewById(R.id.diary_gird_picture);
						}
					}
				}
				SetDiaryType(holder.mImagetype, mbean.type);
				holder.mr2.setVisibility(View.GONE);
				holder.mr1.setVisibility(View.GONE);
			}else{
				SetDiaryType(holder.mImagetype, mbean.type);
				if(mbean.photos != null){
					Log.e("diarytag","--------------old--DiaryBean---photos:"+mbean.photos);
					// photos is a local file path, decoded into a bitmap and used directly as the
					// background; the same path is what UpdateImageTask uploads.
					Drawable drawable = new BitmapDrawable(DiaryInfoActivity.getLoacalBitmap(mbean.photos));
					holder.mr.setBackgroundDrawable(drawable);
				}else{
					if(mbean.type.equals(DiaryMainActivity.dTypestr[11])){
						holder.mr.setBackgroundResource(R.drawable.old_foot_bgs);
					}else{
						holder.mr.setBackgroundResource(R.drawable.old_diary_bgs);
					}
				}
				// White at alpha 125 of 255 dims the photo about halfway, and mr2 shown above it
				// takes the upload tap.
				holder.mr1.setBackgroundColor(Color.WHITE);
				holder.mr1.getBackground().setAlpha(125);
				holder.mr2.setVisibility(View.VISIBLE);
				holder.mr1.setVisibility(View.VISIBLE);
			}
			
			// Starts the upload chain; the fields set here are read later by the tasks'
			// onPostExecute, so a second tap before the first finishes overwrites them. Without
			// photos, addDiary posts at once; otherwise UpdateImageTask uploads first and then
			// calls addDiary with the returned path.
			holder.mr2.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					mProgressDialog = DiaryUtil.ShowDialog(mContext);
					mProgressDialog.show();
					olddiaryid=mbean.id;
					motherBean=mbean;
					uimageUrl=null;
					if(mbean.photos==null){
						addDiary(mbean);
					}else{
						new UpdateImageTask().execute(new String[]{"/upLoad/upLoadImg/"+System.currentTimeMillis()+".jpg",mbean.photos});
					}
				}
			});
			// Registered only outside check mode: old entries run the same upload chain as mr2,
			// and the rest open DiaryInfoActivity.
			if(!isCheck)
			holder.mr.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (alllist.get(itemPosition).list.get(0).isold.equals("yes")) {
						mProgressDialog = DiaryUtil.ShowDialog(mContext);
						mProgressDialog.show();
						olddiaryid=mbean.id;
						motherBean=mbean;
						uimageUrl=null;
						if(mbean.photos == null){
							addDiary(mbean);
						}else{
							new UpdateImageTask().execute(new String[]{"/upLoad/upLoadImg/"+System.currentTimeMillis()+".jpg",mbean.photos});
						}
					} else {
						DiaryPhotoAdapter.goinfo(alllist.get(itemPosition).list.get(0),mContext, DiaryInfoActivity.class);
					}
				}
			});
		}else{
			// Rows with no single entry never show the upload overlay.
			holder.mr2.setVisibility(View.GONE);
			holder.mr1.setVisibility(View.GONE);
			if(tbean.list!=null && tbean.list.size()>1){
				isSameYear(tbean.datetime, holder.date, tbean.tip);
			// In check mode the grid gets the same checkIcon table, so its selections land in the
			// table getCheck returns.
			if(isCheck){
				mAdapter = new DiaryPhotoAdapter(mContext, tbean.list,checkIcon,isCheck);
			}else{
				mAdapter = new DiaryPhotoAdapter(mContext, tbean.list);
			}
			holder.mGridView.setAdapter(mAdapter);
			}
		}
		// Runs for every row, including empty ones, so each DiaryBean needs a datetime in the form
		// isSameYear expects.
		isSameYear(tbean.datetime, holder.date, tbean.tip);
		return convertView;
	}
	
	public void ClearCache(){
		if(mAdapter!=null){
			mAdapter.ClearCache();
		}
	}
	
	public void isSameYear(String year, TextView date, String tip) {

		// Expects year-month-day, optionally followed by a space and more text; fewer than three
		// dash-separated parts throws ArrayIndexOutOfBoundsException.
		String[] time1 = year.split(" ");
		String[] time = time1[0].split("-");
		// The current year comes from the device clock in its default time zone.
		SimpleDateFormat forma = new SimpleDateFormat("yyyy");
		Date now = new Date();
		String thisyear = forma.format(now);
		// A current-year entry shows month and day joined with 月 and 日, so parts Y, M, D give
		// M月D日; any other year shows tip unchanged.
		if (thisyear.equals(time[0])) {
			date.setText(time[1] + "月" + time[2] + "日");
		} else {
			date.setText(tip);
		}
	}
	
	public void SetDiaryType(ImageView image,String type){
		// Each known type is tested in turn: dTypestr[0] hides the icon, entries 1 to 4 and 11
		// pick a DiaryPhotoAdapter.type drawable, and any other type leaves whatever the recycled
		// row had.
		if(type.equals(DiaryMainActivity.dTypestr[0])){
			image.setVisibility(View.GONE);
		}
		if(type.equals(DiaryMainActivity.dTypestr[1])){
			QLog.error("diarytag", "---------------SetDiaryType---");
			image.setBackgroundResource(DiaryPhotoAdapter.type[0]);
		}
		if(type.equals(DiaryMainActivity.dTypestr[2])){
			image.setBackgroundResource(DiaryPhotoAdapter.type[1]);
		}
		if(type.equals(DiaryMainActivity.dTypestr[3])){
			image.setBackgroundResource(DiaryPhotoAdapter.type[2]);
		}
		if(type.equals(DiaryMainActivity.dTypestr[4])){
			image.setBackgroundResource(DiaryPhotoAdapter.type[3]);
		}
		if(type.equals(DiaryMainActivity.dTypestr[11])){
			image.setBackgroundResource(DiaryPhotoAdapter.type[4]);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Handles the three picker-dialog buttons, each of which dismisses the dialog; they exist
		// only after showDialog, which also assigns dialog.
		switch (v.getId()) {
		case R.id.pic_photograph:
			doPhotograph();
			dialog.dismiss();
			break;
		case R.id.pic_selectfile:
			doSelectPhoto();
			dialog.dismiss();
			break;
		case R.id.pic_picturecancel:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	public void showDialog() {
		// Each call builds a new dialog and stores it, so onClick dismisses the latest one. The
		// dialog sits at the bottom at full display width, and the button listeners attach after
		// setContentView because findViewById searches that content.
		dialog = new Dialog(mContext, R.style.bubble_dialog);
		dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog.getWindow();
		WindowManager manager = mContext.getWindowManager();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);// 设置dialog出现的位置
		params.width = manager.getDefaultDisplay().getWidth();
		dialogWindow.setAttributes(params);
		dialog.setContentView(R.layout.diarydialog);// 加载自定义的视图
		dialog.show();
		dialog.findViewById(R.id.pic_photograph).setOnClickListener(this);
		dialog.findViewById(R.id.pic_selectfile).setOnClickListener(this);
		dialog.findViewById(R.id.pic_picturecancel).setOnClickListener(this);
	}
	
	// 拍照
		protected void doPhotograph() {
			QLog.error("diarytag", "--------doPhotograph---1----imageUri:"+imageUri);
			String[] dir = FileUtil.getImagePath(mContext,"/lmyr/photos/diary/");
			// FileUtil supplies a directory and file name under /lmyr/photos/diary/, and the
			// camera saves its photo to that file.
			imageUri = Uri.parse("file://" + dir[0] + dir[1]);
			//使用MediaStore提供的IMAGE_CAPTURE Action打开手机相机，传递文件名称和路径等
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);  //设置视频录制的质量，0为低质量，1为高质量
			QLog.error("diarytag", "--------doPhotograph---2----imageUri:"+imageUri);
			// The result is delivered to mContext's onActivityResult under request code 200.
			mContext.startActivityForResult(intent, 200);
		}

		// 从相册选择
		public void doSelectPhoto() {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setType("image/*");
			// The chosen image is delivered to mContext's onActivityResult under request code 100.
			mContext.startActivityForResult(intent, 100);
		}
		
	/**
	 * 
	 * 功能描述：取同一时间的日记，并从原列表中移除
	 */

	public ArrayList<MotherNewDiaryBean> sameArrayList(
			ArrayList<MotherNewDiaryBean> list, String date) {
		// Moves every item whose time is a suffix of date out of the caller's list and into the
		// result. After each removal, i-- re-checks the same index: with items 0 and 1 matching,
		// removing 0 shifts 1 down to 0, and it is still caught.
		ArrayList<MotherNewDiaryBean> sameArrayList = new ArrayList<MotherNewDiaryBean>();
		for (int i = 0; i < list.size(); i++) {
			if (date.endsWith(list.get(i).time)) {
				sameArrayList.add(list.get(i));
				list.remove(i);
				i--;
			}
		}
		return sameArrayList;
	}
	
	/**
	 * 
	 * 功能描述：异步加载图片，加载完成后刷新列表
	 * 
	 * @param view
	 *            添加图片的view，图片路径作为tag标志
	 * @param imagePath
	 *            下载这个图片的路径
	 * @return 已缓存的图片，没有则为null
	 */
	public Drawable getDrawable(View view, String imagePath) {
		// Tags the view with the URL it should show. The callback ignores the view and simply
		// rebinds the whole list through notifyDataSetChanged.
		view.setTag(imagePath);
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(imagePath,
				new ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						notifyDataSetChanged();
					}
				});
		if (cachedImage == null) {
			cachedImage = null;
		}
		return cachedImage;
	}
	
	public void addDiary(MotherNewDiaryBean motherBean){
		StringBuffer sb = new StringBuffer();
		QLog.error("--------addDiary-------date:"+motherBean.time);
		// Builds the body by hand. JSONObject.quote escapes each value, and String.valueOf turns a
		// null field into the text "null", so a null uimageUrl yields "imageUrl":"null".
		sb.append("{\"UtilDiary\":{\"imageUrl\":").append(JSONObject.quote(String.valueOf(uimageUrl)))
		.append(",\"diaryType\":").append(JSONObject.quote(String.valueOf(motherBean.type)))
		.append(",\"diaryContent\":").append(JSONObject.quote(String.valueOf(motherBean.content)))
		.append(",\"diaryDate\":").append(JSONObject.quote(String.valueOf(motherBean.time)))
		.append("}}");
		// Posted on a worker thread; the reply is handled in AddDiary.onPostExecute.
		new AddDiary().execute(new String[]{"/rest2/util/add/diary",sb.toString()});
	}
		
	
	   /**
     * 异步添加日记
     */
    class AddDiary extends AsyncTask<String, String, String>{
 
		@Override
		protected String doInBackground(String... params) {
			try {
				// Looper.prepare throws when the thread already has a Looper, as happens when the
				// task pool reuses a thread, and the catch keeps that from stopping the post.
				Looper.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String[] values=params;
			HttpResource hr = new HttpResource();
			Log.e("diarylog", "--------add diary ---------data:"+values[1]);
			HttpResult result = hr.post(values[0], values[1],
					GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}
@Override
protected void onPreExecute() {
super.onPreExecute();
}
@Override
protected void onPostExecute(String result) {
super.onPostExecute(result);
	Log.e("diarylog", "--------add diary result---------result:"+result);
	MotherNewDiaryBean diaryBean=DiaryJson.addDiaryBean(result);
	// "1" is success. A parse failure leaves processResult null, which counts as failure.
	if(diaryBean!=null && "1".equals(diaryBean.processResult)){
		mProgressDialog.dismiss();
		Toast.makeText(mContext, "添加日记成功......",Toast.LENGTH_LONG).show();
		MotherDiaryDAO diary=new MotherDiaryDAO(mContext);
		Log.e("diarylog", "--------delt diary ---------olddiaryid:"+olddiaryid);
		// Removes the replaced local record before the new entry is shown.
		if(olddiaryid!=null){
			diary.delData(olddiaryid);
			diary.close();
		}
		// The reply bean takes the posted type, time and content, so the detail screen shows what
		// was sent.
		diaryBean.type=motherBean.type;
		diaryBean.time=motherBean.time;
		diaryBean.content=motherBean.content;
		DiaryPhotoAdapter.goinfo(diaryBean,mContext, DiaryInfoActivity.class);
	}else{
		Toast.makeText(mContext, "添加日记失败......",Toast.LENGTH_LONG).show();
		mProgressDialog.dismiss();
	}
	}
	}
    
    /**
     * Uploads the local file named in params[1] under a timestamped .jpg name, then hands the
     * first returned path to addDiary.
     */
    class UpdateImageTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			String[] values=params;
			HttpResource hr = new HttpResource();
			String path=values[1];
			String url="/upLoad/upLoadImg/"+System.currentTimeMillis()+".jpg";
			HttpResult result = hr.postFile(url,GlobalContext.getDeviceID(), "","acme", path);
			return result.getResult();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Expects returnInfo.path as a comma-separated list and keeps the first item, so
				// a.jpg,b.jpg gives a.jpg. Any parse error or missing key falls into the catch,
				// which reports failure and closes the progress dialog.
				JSONObject obj = (JSONObject) (new JSONObject(result).get("returnInfo"));
				QLog.error("diarylog", "----------obj.getString--------------path："+obj.getString("path"));
				String[] path=obj.getString("path").split(",");
				uimageUrl=path[0];
				if(uimageUrl!=null){
					addDiary(motherBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, "添加日记失败......",Toast.LENGTH_LONG).show();
				mProgressDialog.dismiss();
			}
		}
	}

}
