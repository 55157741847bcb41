/*
 * Composes a question to a doctor from text and up to three images. onCreate reads the
 * "campaign_id", "topic_id" and "again_ask" extras, which later decide the endpoint. Image picks
 * come back through onActivityResult, which updates selectedImages and calls refreshImages to
 * redraw the previews. uploadFile sends one file to "/api/v1/upload" and hands the FileMetas
 * response to FileUploadCallback. sendTopic posts the message together with the file ids held in
 * uploadImages, not selectedImages, to TopicPostCallback. Pressing back with any text or image
 * shows a confirm dialog, whose buttons are handled by onDialogButton.
 */
package com.talrito.app.kid.doctor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.ImageBean;
import com.talrito.app.kid.beans.TopicBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.app.kid.widget.dialog.ConfirmDialog;
import com.talrito.app.views.SelectToolDataView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.client.http.request.ApiRequest;
import oauth.signpost.http.HttpParameters;

public class ToAskDoctorActivity extends BaseScreen implements
		View.OnClickListener {
	private SelectToolDataView toolDataView;
	private LinearLayout imagesLayout;
	private RelativeLayout imageContainer1, imageContainer2, imageContainer3;
	private ImageView photo1, photo2, photo3;
	EditText contentEdit;
	private ArrayList<SoftReference<Bitmap>> bitmapRefs = new ArrayList<SoftReference<Bitmap>>();
	int pendingCount = 0;
	/**
	 * Starts as "", but onCreate replaces it with the extra, which is null when absent; sendTopic
	 * therefore checks for both null and empty.
	 */
	private String campaignId = "";
	private String askAgainTopicId;
	private String topicId;
	ArrayList<ImageBean> selectedImages = new ArrayList<ImageBean>();
	ArrayList<ImageBean> uploadImages = new ArrayList<ImageBean>();
	private ConfirmDialog dialogHelper = new ConfirmDialog();

	/**
	 * The trimmed text must be longer than one character: "a" or " a " shows a toast and sends
	 * nothing, while "ab" is posted.
	 */
	final void sendTopic() {
		String content = this.contentEdit.getText().toString();
		if (this.contentEdit.getText().toString().trim().length() > 1) {
			showProgress("正在发送请稍等...");
			HttpParameters params = new HttpParameters();
			String path = "";
			// Endpoint precedence: a non-null again_ask makes it a follow-up posted to topicId
			// (taken from the topic_id extra, not from again_ask); otherwise a non-empty
			// campaignId gives, for example, "/api/v1/profession/12/topics"; otherwise the general
			// clinic path is used.
			if (this.askAgainTopicId != null) {
				path = "/api/v1/topics/posts/" + topicId;
			} else if (this.campaignId != null && !this.campaignId.equals("")) {
				path = "/api/v1/profession/" + campaignId + "/topics";
			} else {
				path = "/api/v1/clinic/0/topics";
			}
			try {
				// The message is URL-encoded as UTF-8 before being added to params, so spaces
				// become '+'; if encoding fails, the raw text is sent.
				content = URLEncoder.encode(content, "utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			StringBuffer sb = new StringBuffer();
			// Joins ids with commas: ids 7, 8 and 9 give "7,8,9", a single id gives "7", and an
			// empty list still sends file_ids as "".
			if (uploadImages.size() > 1) {
				sb.append(uploadImages.get(0).getFile_id());
				for (int i = 1; i < uploadImages.size(); i++) {
					sb.append(",").append(uploadImages.get(i).getFile_id());
				}
			} else if (uploadImages.size() == 1) {
				sb.append(uploadImages.get(0).getFile_id());
			}
			params.put("file_ids", sb.toString());
			params.put("message", content);
			// The anonymity flag is taken from the tool panel's checkbox at send time.
			if (toolDataView.getCheckBoxIsCheck()) {
				params.put("is_anonymous", "1");
			} else {
				params.put("is_anonymous", "0");
			}
			ApiRequest request = RequestBuilder.getInstance().buildPost(path, params, null);
			// The callback receives the request object as well as the activity.
			ApiClient.execute(request, new TopicPostCallback(this, request),
					TopicBean.class);
		} else {
			Toast.makeText(mContext, "请填写话题内容", Toast.LENGTH_LONG).show();
			return;
		}

	}

	/**
	 * The tool panel is given its owner, initialised, bound to the text box and image row, then
	 * set to keyboard mode, in that order, before any image pick can reach onActivityResult.
	 */
	public void initViews() {
		contentEdit = (EditText) findViewById(R.id.send_topic_text);
		contentEdit.setOnClickListener(this);
		toolDataView = (SelectToolDataView) findViewById(R.id.share_data_panle);
		imagesLayout = (LinearLayout) findViewById(R.id.seltool_imgs);
		toolDataView.setOwerActivity(this);
		toolDataView.init();
		toolDataView.bindViews(contentEdit, imagesLayout);
		toolDataView.setKeyBoardState(true);
		photo1 = (ImageView) findViewById(R.id.photo1);
		photo2 = (ImageView) findViewById(R.id.photo2);
		photo3 = (ImageView) findViewById(R.id.photo3);
		findViewById(R.id.close1).setOnClickListener(this);
		findViewById(R.id.close2).setOnClickListener(this);
		findViewById(R.id.close3).setOnClickListener(this);
		imageContainer1 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_1);
		imageContainer2 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_2);
		imageContainer3 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_3);
	}

	/**
	 * Positive finishes the screen and discards the draft; negative only closes the dialog; other
	 * values are ignored.
	 */
	protected void onDialogButton(int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			finish();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			dialogHelper.dismiss(null);
			break;
		default:
			break;
		}
	}

	public void uploadFile(File f) {
		showProgress("正在发送请稍等...");
		ApiRequest request = RequestBuilder.getInstance().buildUpload("/api/v1/upload", f);
		ApiClient.execute(request, new FileUploadCallback(this), FileMetas.class);
	}

	/**
	 * Shows as many containers as there are selected images (0–3) and decodes each file scaled
	 * down to about the preview size. With more than three, nothing changes. Every call appends
	 * new soft references, so bitmapRefs grows with each refresh.
	 */
	public void refreshImages() {
		int imgCount = selectedImages.size();
		if (imgCount == 0) {
			imagesLayout.setVisibility(View.INVISIBLE);
			imageContainer1.setVisibility(View.INVISIBLE);
			imageContainer2.setVisibility(View.INVISIBLE);
			imageContainer3.setVisibility(View.INVISIBLE);
		} else if (imgCount == 1) {
			imagesLayout.setVisibility(View.VISIBLE);
			imageContainer1.setVisibility(View.VISIBLE);
			imageContainer2.setVisibility(View.INVISIBLE);
			imageContainer3.setVisibility(View.INVISIBLE);
			Bitmap bitmap = decodePreview(selectedImages.get(0)
					.getPath(), photo1);
			bitmapRefs.add(new SoftReference<Bitmap>(bitmap));
			photo1.setImageBitmap(bitmap);
		} else if (imgCount == 2) {
			imagesLayout.setVisibility(View.VISIBLE);
			imageContainer1.setVisibility(View.VISIBLE);
			imageContainer2.setVisibility(View.VISIBLE);
			imageContainer3.setVisibility(View.INVISIBLE);
			Bitmap bitmap1 = decodePreview(selectedImages.get(0)
					.getPath(), photo1);
			photo1.setImageBitmap(bitmap1);
			Bitmap bitmap2 = decodePreview(selectedImages.get(1)
					.getPath(), photo2);
			photo2.setImageBitmap(bitmap2);
			bitmapRefs.add(new SoftReference<Bitmap>(bitmap1));
			bitmapRefs.add(new SoftReference<Bitmap>(bitmap2));
		} else if (imgCount == 3) {
			imagesLayout.setVisibility(View.VISIBLE);
			imageContainer1.setVisibility(View.VISIBLE);
			imageContainer2.setVisibility(View.VISIBLE);
			imageContainer3.setVisibility(View.VISIBLE);
			Bitmap bitmap1 = decodePreview(selectedImages.get(0)
					.getPath(), photo1);
			photo1.setImageBitmap(bitmap1);
			Bitmap bitmap2 = decodePreview(selectedImages.get(1)
					.getPath(), photo2);
			photo2.setImageBitmap(bitmap2);
			Bitmap bitmap3 = decodePreview(selectedImages.get(2)
					.getPath(), photo3);
			photo3.setImageBitmap(bitmap3);
			bitmapRefs.add(new SoftReference<Bitmap>(bitmap1));
			bitmapRefs.add(new SoftReference<Bitmap>(bitmap2));
			bitmapRefs.add(new SoftReference<Bitmap>(bitmap3));
		}
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, the second decodes with a
	 * power-of-two sample size. The target is the larger side of the view, or the screen width if
	 * the view has not been laid out yet. Example: a 4000x3000 image with target 720 passes at
	 * sample 1 (2000x1500) and sample 2 (1000x750) and stops at sample 4 (500<720), so it decodes
	 * at about 1000x750.
	 */
	private Bitmap decodePreview(String path, ImageView view) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int target = Math.max(view.getWidth(), view.getHeight());
		if (target <= 0) {
			target = getResources().getDisplayMetrics().widthPixels;
		}
		int sample = 1;
		// If the bounds pass cannot read the file, outWidth and outHeight are not positive, the
		// loop never runs and the sample size stays 1.
		while (opts.outWidth / (sample * 2) >= target
				&& opts.outHeight / (sample * 2) >= target) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	public void confirmExit() {
		dialogHelper.show(this, "温馨提示", "丢弃所有内容并退出?", true,
				new ExitDialogCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Catches Throwable so that an OutOfMemoryError raised while decoding previews is logged
		// and shown as a toast instead of ending the activity.
		try {
			// Cancelled or failed picks leave the selection unchanged.
			if (resultCode == RESULT_OK) {
				List<ImageBean> resultList = toolDataView.handleActivityResult(requestCode,
						resultCode, data);
				// In append mode the new picks are added after the current ones; otherwise the
				// returned list replaces the selection. The panel is then handed the resulting
				// list in both cases.
				if(toolDataView.isAppendMode()) {
					selectedImages.addAll(resultList);
				} else {
					selectedImages = (ArrayList<ImageBean>) resultList;
				}
				toolDataView.setPhotoList(selectedImages);
				refreshImages();
			}
		} catch (Throwable e) {
			QLog.error(TAG, "内存不足===!!!!!!1");
			Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each close button removes the image at its position; refreshImages then lays out the
		// remaining images, so later ones shift forward. For example, closing the first of three
		// images moves the second into photo1.
		case R.id.close1:
			imageContainer1.setVisibility(View.INVISIBLE);
			selectedImages.remove(0);
			refreshImages();
			break;
		case R.id.close2:
			imageContainer3.setVisibility(View.INVISIBLE);
			selectedImages.remove(1);
			refreshImages();
			break;
		case R.id.close3:
			imageContainer3.setVisibility(View.INVISIBLE);
			selectedImages.remove(2);
			refreshImages();
			break;
		case R.id.send_topic_text:
			// Tapping the text box flips the panel between keyboard and non-keyboard state.
			toolDataView.setKeyBoardState(!toolDataView.getKeyBoardState());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("向医生提问", 0, R.drawable.back_bg, new AskBackClickListener(this),
				R.string.send_sina, 0, new SendClickListener(this),
				R.drawable.title_bg, false);
		// 判断是问题提交还是追问提交
		if (getIntent() != null) {
			// An extra that is absent leaves its field null; the null checks in sendTopic depend
			// on this.
			this.campaignId = this.getIntent().getStringExtra("campaign_id");
			this.topicId = this.getIntent().getStringExtra("topic_id");
			this.askAgainTopicId = this.getIntent().getStringExtra("again_ask");
		}

		// Has to run before initViews, which looks up views in this layout.
		setContent(R.layout.toaskdoctoractivity_xml);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the panel's resources after the base class has handled destruction.
		toolDataView.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Only untrimmed emptiness counts here, so text made only of spaces still triggers the
			// confirm dialog. An empty draft finishes the screen and falls through to super;
			// otherwise the key is consumed.
			if (this.contentEdit.getText().toString().length() <= 0
					&& selectedImages.size() <= 0) {
				finish();
			} else {
				this.confirmExit();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
