/*
 * Screen for writing a new topic in a group, with up to three attached pictures shown as previews.
 * The text box and a SelectToolDataView picker feed it; picked images come back through
 * onActivityResult into selectedImages, and refreshPhotos redraws the preview slots from that
 * list. sendTopic posts the text, an anonymous flag and the file ids in uploadedImages to the
 * group's topics endpoint. A back press with unsaved text or pictures opens a confirm dialog
 * instead of leaving.
 */
package com.talrito.app.kid.circle;

import android.app.Activity;
import android.app.Dialog;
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
import com.talrito.app.kid.beans.TopicAndPostResultBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.app.kid.widget.dialog.ConfirmDialog;
import com.talrito.app.views.SelectToolDataView;
import net.client.http.request.ApiRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import oauth.signpost.http.HttpParameters;

public class NewTopicActivity extends BaseScreen implements View.OnClickListener {
	EditText contentEdit;
	private SelectToolDataView toolView;
	private ImageView photoView1, photoView2, photoView3;
	private LinearLayout imagesPanel; // 图片div

	private RelativeLayout photoDiv1, photoDiv2, photoDiv3;
	/**
	 * Replaced in onCreate by the "group_id" intent extra, so this default only holds before
	 * onCreate runs.
	 */
	private String groupId = "20";
	/**
	 * Every refreshPhotos call appends one soft reference per decoded preview; earlier entries are
	 * never removed here.
	 */
	private ArrayList<SoftReference<Bitmap>> bitmapCache = new ArrayList<SoftReference<Bitmap>>();

	/**
	 * Order matters: index 0, 1 and 2 map to preview slots 1, 2 and 3.
	 */
	ArrayList<ImageBean> selectedImages = new ArrayList<ImageBean>();
	/**
	 * sendTopic joins the file ids of these beans into the comma-separated "file_ids" parameter.
	 */
	ArrayList<ImageBean> uploadedImages = new ArrayList<ImageBean>();

	private ConfirmDialog confirmDialog = new ConfirmDialog();// 定义对话框

	final void sendTopic() {
		
		String groupID = "";
		String message = contentEdit.getText().toString();
		// Whitespace-only text counts as empty, but the untrimmed text is what gets sent.
		if (contentEdit.getText().toString().trim().length() > 0) {
			showProgress("正在发送请稍等...");
			groupID = groupId;

			String requestURL = "/api/v1/groups/" + groupID + "/topics";
			HttpParameters params = new HttpParameters();
			try {
				// If encoding fails the stack trace is printed and the raw text is sent unencoded.
				message = URLEncoder.encode(message, "utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// With ids 7 and 9 the buffer becomes "7,9"; with one id it is just that id, and the
			// parameter is omitted when nothing was uploaded.
			if (uploadedImages.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				if (uploadedImages.size() > 1) {
					buffer.append(uploadedImages.get(0).getFile_id());
					for (int i = 1; i < uploadedImages.size(); i++) {
						buffer.append(",").append(uploadedImages.get(i).getFile_id());
					}
				} else if (uploadedImages.size() == 1) {
					buffer.append(uploadedImages.get(0).getFile_id());
				}
				params.put("file_ids", buffer.toString());
			}
			params.put("message", message);
			// The picker's checkbox decides the flag, sent as "1" or "0".
			boolean is_anonymous = toolView.getCheckBoxIsCheck();
			if (is_anonymous) {
				params.put("is_anonymous", "1");
			}else {
				params.put("is_anonymous", "0");
			}
			ApiRequest request = RequestBuilder.getInstance().buildPost(requestURL, params, null);
			ApiClient.send(request, new SendTopicCallback(this, request), TopicAndPostResultBean.class);
		} else {
			Toast.makeText(mContext, "请填写话题内容", Toast.LENGTH_LONG).show();
		}
	}

	/********
	 * 刷新图片**
	 */
	public void refreshPhotos() {
		// Only sizes 0 to 3 are handled; any larger size leaves the slots as they were. Each image
		// is decoded from its path at full size on the calling thread.
		int size = selectedImages.size();
		if (size == 0) {
			imagesPanel.setVisibility(View.INVISIBLE);
			photoDiv1.setVisibility(View.INVISIBLE);
			photoDiv2.setVisibility(View.INVISIBLE);
			photoDiv3.setVisibility(View.INVISIBLE);
		} else if (size == 1) {
			imagesPanel.setVisibility(View.VISIBLE);
			photoDiv1.setVisibility(View.VISIBLE);
			photoDiv2.setVisibility(View.INVISIBLE);
			photoDiv3.setVisibility(View.INVISIBLE);
			Bitmap bit = BitmapFactory.decodeFile(selectedImages.get(0).getPath());
			bitmapCache.add(new SoftReference<Bitmap>(bit));
			photoView1.setImageBitmap(bit);
		} else if (size == 2) {
			imagesPanel.setVisibility(View.VISIBLE);
			photoDiv1.setVisibility(View.VISIBLE);
			photoDiv2.setVisibility(View.VISIBLE);
			photoDiv3.setVisibility(View.INVISIBLE);
			Bitmap bit1 = BitmapFactory.decodeFile(selectedImages.get(0).getPath());
			photoView1.setImageBitmap(bit1);

			Bitmap bit2 = BitmapFactory.decodeFile(selectedImages.get(1).getPath());
			photoView2.setImageBitmap(bit2);

			bitmapCache.add(new SoftReference<Bitmap>(bit1));
			bitmapCache.add(new SoftReference<Bitmap>(bit2));
		} else if (size == 3) {
			imagesPanel.setVisibility(View.VISIBLE);
			photoDiv1.setVisibility(View.VISIBLE);
			photoDiv2.setVisibility(View.VISIBLE);
			photoDiv3.setVisibility(View.VISIBLE);
			Bitmap bit1 = BitmapFactory.decodeFile(selectedImages.get(0).getPath());
			photoView1.setImageBitmap(bit1);

			Bitmap bit2 = BitmapFactory.decodeFile(selectedImages.get(1).getPath());
			photoView2.setImageBitmap(bit2);

			Bitmap bit3 = BitmapFactory.decodeFile(selectedImages.get(2).getPath());
			photoView3.setImageBitmap(bit3);

			bitmapCache.add(new SoftReference<Bitmap>(bit1));
			bitmapCache.add(new SoftReference<Bitmap>(bit2));
			bitmapCache.add(new SoftReference<Bitmap>(bit3));
		}
	}

	protected void onDialogButton(int which) {
		switch (which) {
		// Confirming the discard dialog closes the screen without sending.
		case Dialog.BUTTON_POSITIVE:
			this.finish();
			break;
		case Dialog.BUTTON_NEGATIVE:
			confirmDialog.dismiss(null);
			break;
		default:
			break;
		}
	}

	public void uploadFile(File file) {
		showProgress("正在发送请稍等...");
		// The progress dialog stays up until UploadFileCallback handles the FileMetas result.
		ApiRequest request = RequestBuilder.getInstance().buildUpload("/api/v1/upload", file);
		ApiClient.send(request, new UploadFileCallback(this), FileMetas.class);
	}

	public void confirmExit() {
		confirmDialog.show(this, "温馨提示", "丢弃所有内容并退出?", true, new ExitDialogListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Cancelled or failed picks leave selectedImages unchanged.
			if (resultCode == Activity.RESULT_OK) {
				List<ImageBean> rs = toolView.handleActivityResult(requestCode, resultCode, data);
				if (toolView.isAppendMode()) {
					selectedImages.addAll(rs);
				} else {
					// The returned list is used as the new list directly, so it must be an
					// ArrayList.
					selectedImages = (ArrayList<ImageBean>) rs;
				}
				toolView.setPhotoList(selectedImages);
				refreshPhotos();
			}
		} catch (Throwable e) {
			QLog.error(TAG,"内存不足===!!!!!!1");
			Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each close button removes the image at its slot index; refreshPhotos then shifts the
		// rest left. With three images, close2 removes index 1, so slots 1 and 2 then show the
		// former first and third.
		case R.id.close1:
			photoDiv1.setVisibility(View.INVISIBLE);
			selectedImages.remove(0);
			refreshPhotos();
			break;
		case R.id.close2:
			photoDiv3.setVisibility(View.INVISIBLE);
			selectedImages.remove(1);
			refreshPhotos();
			break;
		case R.id.close3:
			photoDiv3.setVisibility(View.INVISIBLE);
			selectedImages.remove(2);
			refreshPhotos();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTopTitle("发布新帖", 0, R.drawable.back_bg, new BackListener(this), R.string.send_sina, 0, new SendListener(this), R.drawable.title_bg, false);
		// Must run before any send, since the topic URL is built from groupId.
		groupId = getIntent().getStringExtra("group_id");
		setContent(R.layout.newtopicactivity_xml);
		contentEdit = (EditText) findViewById(R.id.send_topic_text);
		toolView = (SelectToolDataView) findViewById(R.id.share_data_panle);
		imagesPanel = (LinearLayout) findViewById(R.id.seltool_imgs);
		toolView.setOwerActivity(this);
		// The content box and image panel must be found before they are bound to the picker.
		toolView.bindViews(contentEdit, imagesPanel);
		photoView1 = (ImageView) findViewById(R.id.photo1);
		photoView2 = (ImageView) findViewById(R.id.photo2);
		photoView3 = (ImageView) findViewById(R.id.photo3);
		findViewById(R.id.close1).setOnClickListener(this);
		findViewById(R.id.close2).setOnClickListener(this);
		findViewById(R.id.close3).setOnClickListener(this);
		photoDiv1 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_1);
		photoDiv2 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_2);
		photoDiv3 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_3);
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == key) {
			// Text or pictures present: the dialog is shown and the key is consumed so the screen
			// stays open.
			if (contentEdit.getText().toString().length() > 0 || selectedImages.size() > 0) {
				confirmExit();
				return true;
			} else {
				this.finish();
			}
		}
		return super.onKeyDown(key, event);
	}
}
