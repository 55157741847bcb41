/*
 * Shows a pull-to-refresh list of diary days, either the user's own or another actor's, chosen by
 * the actor_id intent extra (0 means self). onCreate reads that extra, builds the views, shows a
 * progress dialog and asks DataService to load diaries into a single DiaryLoadCallback. onRefresh
 * reuses that callback, and refreshList ends the refresh animation. When the list is the user's
 * own, the upload button opens a picker dialog, whose PickSourceListener leads to
 * onActivityResult, then uploadImage and UploadCallback. Tapping a day opens
 * LookAngleImageActivity with that day's entries.
 */
package com.talrito.app.kid.person;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Toast;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.DiaryAdapter;
import com.talrito.app.kid.beans.DiaryBean;
import com.talrito.app.kid.beans.DiaryListBeanDay;
import com.talrito.app.kid.beans.ImageBean;
import com.talrito.app.kid.fittool.BaseActivity;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.app.kid.util.ImagePicker;
import com.talrito.app.kid.widget.OnRefreshListener;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.service.DataService;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import java.io.File;
import java.io.Serializable;
import java.util.List;

public class AngleDiaryActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, OnRefreshListener {
	
	public final static String TAG = AngleDiaryActivity.class.getSimpleName();
	private Button uploadButton;
	private boolean isSelf;
	RefreshListView listView;
	DiaryAdapter diaryAdapter;
	ImagePicker imagePicker;
	/**
	 * Must match the literal case 1 in onCreateDialog; changing one without the other leaves the
	 * upload button showing no chooser.
	 */
	public static int pickImageDialogId = 1;
	private String imagePath;
	ProgressDialog progressDialog;
	int pageNumber = 0;
	
	private int pageCounter = 0;
	
	DiaryLoadCallback loadCallback;
	
	private int actorId = 0;

	/**
	 * The ImagePicker is built in the constructor with this activity, before onCreate runs, so it
	 * exists before any pick result arrives.
	 */
	public AngleDiaryActivity() {
		imagePicker = new ImagePicker(this);
	}

	/**
	 * Depends on isSelf already being set, since it hides the upload button when viewing someone
	 * else's diary; onCreate sets isSelf first for this reason.
	 */
	private void initViews() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		uploadButton = (Button) findViewById(R.id.btnUpLoad);
		uploadButton.setOnClickListener(this);
		if (!isSelf) {
			uploadButton.setVisibility(View.GONE);
		}
		listView = (RefreshListView) findViewById(R.id.listView);
		diaryAdapter = new DiaryAdapter(AngleDiaryActivity.this);
		listView.setAdapter(diaryAdapter);
		listView.setOnItemClickListener(this);
		listView.setonRefreshListener(this);
	}

	/**
	 * Reuses the callback built in onCreate and requests the same diaries that onCreate loaded.
	 */
	@Override
	public void onRefresh() {
		// 下拉刷新
		if (actorId == 0) {
			DataService.getInstance().loadSelfDiaries(loadCallback);
		} else {
			DataService.getInstance().loadActorDiaries(loadCallback, actorId);
		}
	}

	/**
	 * Replaces progressDialog with a new upload dialog, then posts the file to the upload
	 * endpoint; the reply is parsed as FileMetas and delivered to UploadCallback, which holds this
	 * activity.
	 */
	public void uploadImage(File file) {

		progressDialog = ProgressDialog.show(this, null, "正在上传...");

		ApiClient.execute(RequestBuilder.getInstance()
				.createUpload("/api/v1/upload", file),
				new UploadCallback(AngleDiaryActivity.this),
				FileMetas.class);
	}

	

	/**
	 * Public so that callbacks can end the pull-to-refresh state once loading finishes.
	 */
	public void refreshList() {

		listView.onRefreshComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored and nothing is uploaded.
		if (resultCode == RESULT_OK) {
			try {
				// Only the first picked image is used. The Throwable catch also covers
				// OutOfMemoryError and an empty list, and both lead to the same out-of-memory
				// toast and a cleared imagePath.
				List<ImageBean> beans = imagePicker.getPickedImages(
						requestCode, resultCode, data);
				imagePath = beans.get(0).getPath();
				Log.e("devlog", "------------------path:" + imagePath);
				uploadImage(new File(imagePath));

			} catch (Throwable e) {
				QLog.error(TAG, "内存不足===!!!!!!");
				Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
				imagePath = null;
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.btnUpLoad:
			showDialog(pickImageDialogId);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_angle_diary);

		// A missing extra gives 0, which selects the self endpoints both here and in onRefresh.
		actorId = getIntent().getIntExtra("actor_id", 0);
		if (actorId == 0) {
			isSelf = true;
		} else {
			isSelf = false;
		}

		initViews();

		progressDialog = ProgressDialog.show(this, null,
				getString(R.string.loading_data));

		loadCallback = new DiaryLoadCallback(AngleDiaryActivity.this);
		if (actorId == 0) {
			DataService.getInstance().loadSelfDiaries(loadCallback);
		} else {
			DataService.getInstance().loadActorDiaries(loadCallback, actorId);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			String[] items = { "拍照", "从相册中取" };
			// Android builds a managed dialog once per id and reuses it on later showDialog calls,
			// so the listeners are bound only on the first build.
			dialog = new AlertDialog.Builder(this)
					.setTitle("请选择获取图片的方式")
					.setItems(items,
							new PickSourceListener(AngleDiaryActivity.this))
					.setNegativeButton("取消",
							new CancelListener(AngleDiaryActivity.this))
					.create();
			break;

		default:
			// Unknown ids fall through to the platform default.
			return super.onCreateDialog(id);
		}
		return dialog;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked row is shifted down by one before indexing the adapter, so list row 1 maps
		// to adapter item 0.
		DiaryListBeanDay dayBean = (DiaryListBeanDay) diaryAdapter
				.getItem(position - 1);
		List<DiaryBean> diaryList = dayBean.getList();
		// Days with no entries are not opened.
		if (diaryList.size() > 0) {
			Intent intent = new Intent(this, LookAngleImageActivity.class);
			// The list is sent as a Serializable extra; LookAngleImageActivity casts it back to
			// ArrayList. No position extra is sent, so the viewer opens on the first entry.
			intent.putExtra("list", (Serializable) diaryList);
			intent.putExtra("self", isSelf);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
