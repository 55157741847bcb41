/*
 * Fills a photo grid from a list of diary beans, choosing per cell between a server image, a local
 * photo file or a placeholder, and a type badge. In selection mode each cell gets a checkbox that
 * adds or removes the diary id in a shared map capped at three entries, and image taps are not
 * wired. Otherwise tapping a server entry opens the info screen. Tapping an old local entry first
 * uploads its photo with UpdateImageTask, then posts the diary through addDiary and AddDiary,
 * deletes the local record on success and opens the info screen. The click listener writes
 * olddiaryid, uimageUrl, motherBean and mProgressDialog, and the two tasks read them later.
 */
package com.talrito.app.kid.gears.diarynew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.sqlite.bean.MotherNewDiaryBean;
import com.talrito.app.kid.sqlite.dbdao.MotherDiaryDAO;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONObject;

public class DiaryPhotoAdapter extends BaseAdapter implements OnClickListener {
	private ArrayList<MotherNewDiaryBean> diaryBean;
	/**
	 * Badge drawables read by SetDiaryType: indexes 0 to 3 serve dTypestr[1] to dTypestr[4], and
	 * index 4 serves dTypestr[11].
	 */
	public static final int type[] = { R.drawable.diary_type1, R.drawable.diary_type2, R.drawable.diary_type3, R.drawable.diary_type4,
			R.drawable.diary_type5 };
	private Context		                                      mContext;
	private LayoutInflater			                      mInflater;
	/**
	 * Overwritten on every getView call, so it points at the image of the last bound cell; the
	 * click listeners work from position instead.
	 */
	ImageView	                      mImageView = null;
	private DemoImageDownloader dd;
	protected ManagerAsyncImageLoader mAsyncImageLoader;
	/**
	 * Keys are selected diary ids and values are empty strings; the caller's map is kept by
	 * reference, so selections are visible outside the adapter.
	 */
	private Hashtable<String, String> mcheck;
	/**
	 * True switches to selection mode: checkboxes are shown and image clicks are not wired.
	 */
	private boolean isCheck = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ProgressDialog	mProgressDialog;
	/**
	 * These three fields describe the last tapped old diary; a second tap before the tasks finish
	 * overwrites them.
	 */
	private String                                                    olddiaryid   = null;
	private String                                                    uimageUrl    = null;
	private MotherNewDiaryBean	motherBean;

	/**
	 * Leaves the list and selection map unset and does not call setImg on the async loader.
	 */
	public DiaryPhotoAdapter(Context context) {
		mContext = context;
		dd = new DemoImageDownloader();
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// The emptyicon drawable is shown while loading and for empty URIs; images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.emptyicon).showStubImage(R.drawable.emptyicon).cacheInMemory()
				.cacheOnDisc().build();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public DiaryPhotoAdapter(Context context, ArrayList<MotherNewDiaryBean> date) {
		mContext = context;
		diaryBean = date;
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.emptyicon).showStubImage(R.drawable.emptyicon).cacheInMemory()
				.cacheOnDisc().build();
		dd = new DemoImageDownloader();
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		mAsyncImageLoader.setImg(90, 90);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Selection-mode constructor; pcheck should already hold the ids to show as checked.
	 */
	public DiaryPhotoAdapter(Context context, ArrayList<MotherNewDiaryBean> date, Hashtable<String, String> pcheck, boolean isCheck) {
		mContext = context;
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.emptyicon).showStubImage(R.drawable.emptyicon).cacheInMemory()
				.cacheOnDisc().build();
		diaryBean = date;
		this.isCheck = isCheck;
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		mAsyncImageLoader.setImg(90, 90);
		mcheck = pcheck;
		dd = new DemoImageDownloader();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// The list must be set; one cell per diary bean.
		return diaryBean.size();
	}

	public Object getItem(int position) {
		// Returns null and id 0 for every position, so callers read diaryBean themselves.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DiaryListitemHolder	holder;

		// A recycled cell keeps backgrounds and checkbox state from its previous position, so the
		// branches below set them again for each position.
		if (convertView == null) {
			holder = new DiaryListitemHolder();

			convertView = mInflater.inflate(R.layout.diaryphotogriditem, null);

		}
		else {
			holder  = (DiaryListitemHolder) convertView.getTag();
		}
		
		
		if(isCheck){
			QLog.error("diarydev", "--------------isCheck-------------");
			CheckBox cBox = (CheckBox) convertView.findViewById(R.id.photoslect);
			// The bean is stored on the checkbox so the shared listener finds its entry from the
			// view.
			cBox.setTag(diaryBean.get(position));
			cBox.setVisibility(View.VISIBLE);
			// The checked state is rebuilt from mcheck, not kept on the view.
			if (mcheck.containsKey(diaryBean.get(position).id)) {
				cBox.setChecked(true);
			}
			else {
				cBox.setChecked(false);
			}
			cBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox check = (CheckBox)v;
					MotherNewDiaryBean id = (MotherNewDiaryBean)v.getTag();
					if (check.isChecked()) {
						// Adding is allowed while the map holds at most 2 ids, so at most 3 are
						// selected; with 3 ids a fourth tap unchecks the box again and shows a
						// toast.
						if (mcheck.keySet().size() <= 2) {
							mcheck.put(id.id, "");
						} else {
							check.setChecked(false);
							Toast.makeText(mContext, "最多3张图片", Toast.LENGTH_SHORT).show();
						}
					} else {
						// Unchecking drops the id; removing an absent id changes nothing.
						mcheck.remove(id.id);
					}
				}
			});		
		}

		ImageView Imagetype = (ImageView) convertView.findViewById(R.id.phototype);
		mImageView = (ImageView) convertView.findViewById(R.id.photoitem);
		ImageView rl = (ImageView) convertView.findViewById(R.id.rl_bg);

		// An isold value of "no" means the image comes from the server; any other value takes the
		// local-photo branch.
		if (diaryBean.get(position).isold.equals("no")) {
			Log.e("123", "------------------DiaryPhotoAdapter-------no---isold");
			Imagetype.setVisibility(View.VISIBLE);
			rl.setBackgroundColor(Color.TRANSPARENT);
			convertView.findViewById(R.id.rl_bg1).setVisibility(View.INVISIBLE);
			SetDiaryType(Imagetype, diaryBean.get(position).type);
			// The text "null", or no value at all, means no image.
			if (diaryBean.get(position).sImageUrl == null || "null".equals(diaryBean.get(position).sImageUrl)) {
				// Clears any drawable left from a recycled cell, then picks the footprint or diary
				// placeholder by type.
				mImageView.setImageDrawable(null);
				if (diaryBean.get(position).type.equals(DiaryMainActivity.dTypestr[11])) {
					mImageView.setBackgroundResource(R.drawable.old_foot_bgs);

				}
				else {
					mImageView.setBackgroundResource(R.drawable.old_diary_bgs);
				}

			}
			else {
				if (diaryBean.get(position).sImageUrl != null) {
					// The full URL is the image server prefix plus the relative sImageUrl;
					// displayImage loads it asynchronously, showing the stub first.
					String str = GlobalContext.PROJECT_IASK2_IMGSERVER + diaryBean.get(position).sImageUrl;
					imageLoader.displayImage(str, mImageView, options);
					Log.e("diarydev", "------------------DiaryPhotoAdapter----------str:" + str);
				}
			}

		}
		else {

			if (diaryBean.get(position).photos != null) {
				// photos holds a local file path; DiaryInfoActivity.getLoacalBitmap turns it into
				// the bitmap used as background.
				Drawable drawable = new BitmapDrawable(DiaryInfoActivity.getLoacalBitmap(diaryBean.get(position).photos));
				mImageView.setBackgroundDrawable(drawable);

			}
			else {
				if (diaryBean.get(position).type.equals(DiaryMainActivity.dTypestr[11])) {
					mImageView.setBackgroundResource(R.drawable.old_foot_bgs);
				}
				else {
					mImageView.setBackgroundResource(R.drawable.old_diary_bgs);
				}
			}

			// Old entries get a white overlay and a visible rl_bg1, while server entries get a
			// transparent overlay with rl_bg1 hidden.
			rl.setBackgroundColor(Color.WHITE);
			convertView.findViewById(R.id.rl_bg1).setVisibility(View.VISIBLE);
			// An alpha of 125 out of 255 leaves the white overlay about half transparent.
			rl.getBackground().setAlpha(125);
			Log.e("123", "--------------photos-type:" + diaryBean.get(position).type);
			SetDiaryType(Imagetype, diaryBean.get(position).type);

		}
		if(!isCheck)
		{
			mImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Old local diaries are uploaded first, then opened
					if (diaryBean.get(position).isold.equals("yes")) {
						// Saves the tapped entry for the tasks; uimageUrl is reset so an entry
						// without a photo posts the text null.
						olddiaryid = diaryBean.get(position).id;
						uimageUrl = null;
						motherBean = diaryBean.get(position);
						// The dialog is dismissed by AddDiary or by UpdateImageTask on error.
						mProgressDialog = DiaryUtil.ShowDialog(mContext);
						mProgressDialog.show();
						// Without a photo the diary is posted at once; otherwise addDiary runs
						// only after the upload returns.
						if (motherBean.photos == null) {
							addDiary(diaryBean.get(position));
						}
						else {
							// params[1] carries the local photo path that the upload reads.
							new UpdateImageTask().execute(
									"/upLoad/upLoadImg/" + System.currentTimeMillis() + ".jpg",motherBean.photos);
						}

					}
					else {
						goinfo(diaryBean.get(position), mContext, DiaryInfoActivity.class);
					}
				}
			});
	     }

		return convertView;
	}
	/**
	 * Uploads the tapped entry's photo, takes the first returned path as uimageUrl and then posts
	 * the diary.
	 */
	class UpdateImageTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			String path = params[1];
			// The current time in milliseconds becomes the uploaded file name.
			String url = "/upLoad/upLoadImg/" + System.currentTimeMillis() + ".jpg";
			HttpResult result = hr.postFile(url, GlobalContext.getDeviceID(), "",
					"wxxr", path);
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
				// Expects a reply like {"returnInfo":{"path":"a.jpg,b.jpg"}}, which yields
				// uimageUrl "a.jpg"; any parse error dismisses the dialog and shows a failure
				// toast.
				JSONObject returnObj = (JSONObject) new JSONObject(result)
						.get("returnInfo");
				QLog.error("diarydev","----------obj.getString--------------path：" + returnObj.getString("path"));
				String[] path = returnObj.getString("path").split(",");
				uimageUrl = path[0];
				if (uimageUrl != null) {
					addDiary(motherBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mProgressDialog.dismiss();
				Toast.makeText(mContext, "添加日记失败......", Toast.LENGTH_LONG).show();
			}

		}

	}
	/**
	 * Formats the current local time with the pattern yyyy-MM-dd HH:mm:ss.
	 */
	public String gettdDate() {

		Date now = new Date();
		SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = formate.format(now);
		return time;

	}

	/**
	 * dTypestr[0] hides the badge, dTypestr[1] to [4] and [11] set a badge from type, and any
	 * other value leaves the image as it was.
	 */
	public void SetDiaryType(ImageView image, String str) {
		Log.e("123", "----------Diaryphoto----str:" + str);
		if (str.equals(DiaryMainActivity.dTypestr[0])) {
			image.setVisibility(View.INVISIBLE);
		}
		if (str.equals(DiaryMainActivity.dTypestr[1])) {
			image.setBackgroundResource(type[0]);
		}
		if (str.equals(DiaryMainActivity.dTypestr[2])) {
			image.setBackgroundResource(type[1]);
		}
		if (str.equals(DiaryMainActivity.dTypestr[3])) {
			image.setBackgroundResource(type[2]);
		}
		if (str.equals(DiaryMainActivity.dTypestr[4])) {
			image.setBackgroundResource(type[3]);
		}
		if (str.equals(DiaryMainActivity.dTypestr[11])) {
			Log.e("123", "----------Diaryphoto-------set--");
			image.setBackgroundResource(type[4]);
		}
	}

	/**
	 * Starts the target activity with no extras.
	 */
	public static void goinfo(Context context, Class<?> to) {
		Intent mIntent = new Intent(context, to);
		context.startActivity(mIntent);
	}

	/**
	 * The bean goes in under "sendMotherNewDiaryBean" and must be Serializable; "path" carries the
	 * photo path DiaryUtil stores for that diary id.
	 */
	public static void goinfo(MotherNewDiaryBean mNewDates, Context context, Class<?> to) {
		Intent mIntent = new Intent(context, to);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("sendMotherNewDiaryBean", mNewDates);
		mIntent.putExtras(mBundle);
		mIntent.putExtra("path", DiaryUtil.GetDiaryPhotoPerf(context, mNewDates.id));
		Log.e("ss", "------DiaryPhotoAdapter-----------path:" + DiaryUtil.GetDiaryPhotoPerf(context, mNewDates.id));
		context.startActivity(mIntent);
	}

	/**
	 * Stops pending loads and frees the memory cache; the disk cache is kept.
	 */
	public void ClearCache() {
		if (imageLoader != null) {
			imageLoader.stop();
			imageLoader.clearMemoryCache();

		}

	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Scales to exactly 60 by 60 without keeping the aspect ratio, e.g. 120 by 240 gives factors
	 * 0.5 and 0.25; returns null when the file can't be decoded.
	 */
	private Bitmap getMap(String path) {
		Bitmap Bmp = BitmapFactory.decodeFile(path);
		Bitmap newMap = null;
		if (Bmp != null) {
			Matrix m = new Matrix();
			int w = Bmp.getWidth();
			int h = Bmp.getHeight();
			int nW = 60, nH = 60;

			float sw = ((float) nW / w);
			float sh = ((float) nH / h);
			m.postScale(sw, sh);
			newMap = Bitmap.createBitmap(Bmp, 0, 0, w, h, m, true);
		}
		return newMap;
	}

	public Drawable getDrawable(View view, String url) {
		// The view is tagged with its URL; once the loader reports an image, the whole adapter is
		// refreshed so getView binds it again.
		view.setTag(url);
		Drawable drawable = mAsyncImageLoader.loadDrawable(url, new ManagerAsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				DiaryPhotoAdapter.this.notifyDataSetChanged();
			}
		});
		if (drawable == null)
			return null;
		return drawable;
	}

	// Escapes a value for use inside a JSON string literal
	private static String jsonEscape(Object value) {
		// quote wraps the value in quotes and escapes it, and substring drops the two quotes, so
		// a"b becomes a\"b; null content becomes the text null.
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * Only content is escaped; uimageUrl, type and time are written as they are. uimageUrl comes
	 * from the photo upload of the current tap, or is null when that diary had no photo.
	 */
	public void addDiary(MotherNewDiaryBean addBean) {
		StringBuffer sb = new StringBuffer();
		QLog.error("--------addDiary-------type:"+addBean.type);
		// Builds
		// {"UtilDiary":{"imageUrl":...,"diaryType":...,"diaryContent":...,"diaryDate":...}}, and a
		// null uimageUrl is appended as the text null.
		sb.append("{\"UtilDiary\":{\"imageUrl\":\"").append(uimageUrl)
				.append("\",\"diaryType\":\"").append(addBean.type)
				.append("\",\"diaryContent\":\"").append(jsonEscape(addBean.content))
				.append("\",\"diaryDate\":\"").append(addBean.time)
				.append("\"}}");
		// Both callers run on the main thread, which AsyncTask.execute needs.
		new AddDiary().execute("/rest2/util/add/diary", sb.toString());
		
	}
	/**
	 * Posts the diary JSON, then on success deletes the local copy and opens the info screen.
	 */
	class AddDiary extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// prepare throws if this pooled thread already has a Looper from an earlier run;
				// the catch lets the post go ahead.
				Looper.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
			HttpResource hr = new HttpResource();
			Log.e("diarydev", "--------add diary ---------data:" + params[1]);
			HttpResult result = hr.post(params[0], params[1],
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
			Log.e("diarydev", "--------add diary result---------result:"+result);
			MotherNewDiaryBean diaryBean = DiaryJson.addDiaryBean(result);
			// DiaryJson.addDiaryBean parses the reply, and only a processResult of "1" counts as
			// success.
			if ("1".equals(diaryBean.processResult)) {
				mProgressDialog.dismiss();
				Toast.makeText(mContext, "添加日记成功......", Toast.LENGTH_LONG).show();
                MotherDiaryDAO diary = new MotherDiaryDAO(mContext);
                // The local record is deleted only for an entry recorded by a tap, by its old
                // local id.
                if(olddiaryid!=null)
                {
                	diary.delData(olddiaryid);
                	diary.close();
                }
				// Type, time and content are copied from the tapped entry into the server's reply
				// bean before the info screen opens.
				diaryBean.type=motherBean.type;
				diaryBean.time=motherBean.time;
				diaryBean.content=motherBean.content;
				Log.e("diarydev", "--------add diary ---------type:"+diaryBean.type);			
				goinfo(diaryBean, mContext, DiaryInfoActivity.class);

			}
			else {
				Toast.makeText(mContext, "添加日记失败......", Toast.LENGTH_LONG).show();
				mProgressDialog.dismiss();
			}
		}
	}

}
