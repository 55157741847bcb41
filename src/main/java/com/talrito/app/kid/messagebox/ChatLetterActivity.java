/*
 * Shows one private-message conversation and lets the user send text or a single photo into it.
 * onCreate reads two ids from the intent, wires the views and calls loadMessages, which fetches
 * the dialogue named by actor_dialogue_id. New messages are posted to the dialogue named by
 * dialogue_id. A picked photo goes first through uploadFile and later through sendMessage(true),
 * which sends the stored selectedFileId. The header's left button opens a bottom dialog whose OK
 * button calls updateBlacklist, which reads the actor field, so actor must be set before then.
 */
package com.talrito.app.kid.messagebox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.ChatMessageAdapter;
import com.talrito.app.kid.beans.ImageBean;
import com.talrito.app.kid.beans.PmListBean;
import com.talrito.app.kid.beans.ResultBean;
import com.talrito.app.kid.beans.UserActorBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.views.ResizeLayout;
import com.talrito.app.views.SelectToolDataView;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.http.HttpParameters;

public class ChatLetterActivity extends BaseScreen implements View.OnClickListener {
	/**
	 * value for pagecontent
	 */
	TextView titleView;
	RefreshListView chatList;
	ChatMessageAdapter chatAdapter;

	/**
	 * value for input and send button
	 */
	EditText answerInput;
	Button sendButton;

	/**
	 * value for photo select view
	 */
	private SelectToolDataView sharePanel;
	private ImageView photoView;
	LinearLayout imagesLayout;
	private RelativeLayout imagesDiv;

	/**
	 * Soft references let decoded preview bitmaps be reclaimed under memory pressure;
	 * refreshImagePreview appends one entry per preview it decodes.
	 */
	private ArrayList<SoftReference<Bitmap>> bitmapCache = new ArrayList<SoftReference<Bitmap>>();
	Button backButton;
	ArrayList<ImageBean> images = new ArrayList<ImageBean>();

	private String actorDialogueId;
	private String dialogueId;
	/**
	 * -1 means no uploaded file; sendMessage(true) leaves out file_ids while it holds -1.
	 */
	int selectedFileId = -1;
	private String tag = "";
	boolean blacklisted = false;
	boolean textOnly = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatletteractivity_xml);
		// actor_dialogue_id selects the dialogue read by loadMessages, while dialogue_id selects
		// the one sendMessage posts to; the two can differ.
		actorDialogueId = getIntent().getStringExtra("actor_dialogue_id");
		dialogueId = getIntent().getStringExtra("dialogue_id");
		initViews();
	}

	public void initViews() {
		titleView = (TextView) findViewById(R.id.main_title);
		answerInput = (EditText) findViewById(R.id.topic_answer_input);
		hideKeyBorad(answerInput);

		findViewById(R.id.main_right).setOnClickListener(this);
		answerInput.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.topic_answer_send);
		backButton = (Button) findViewById(R.id.main_left);
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		chatAdapter = new ChatMessageAdapter(this, tag);
		chatList = (RefreshListView) findViewById(R.id.chat_list);
		chatList.setMoreButtoIsGon("点击后加载最新");
		sharePanel = (SelectToolDataView) findViewById(R.id.share_data_panle);
		sharePanel.setOwerActivity(this);
		sharePanel.init();
		// One photo at most, matching refreshImagePreview, which previews only images.get(0) and
		// only when the list holds exactly one entry.
		sharePanel.setMax_photos(1);
		imagesLayout = (LinearLayout) findViewById(R.id.seltool_imgs);
		sharePanel.bindViews(answerInput, imagesLayout);
		photoView = (ImageView) findViewById(R.id.photo1);
		findViewById(R.id.close1).setOnClickListener(this);
		imagesDiv = (RelativeLayout) findViewById(R.id.seltool_imgs_div_1);
		ResizeLayout rl = (ResizeLayout) findViewById(R.id.iask_main_root);
		// Both listeners are given the activity so they can call back into it.
		rl.setOnResizeListener(new KeyboardResizeListener(this));
		chatList.setMoreClick(new MoreClickListener(this));
		loadMessages();
	}

	/**
	 * Shows progress before the request; the compress flag goes to UploadCallback, and the
	 * response is parsed as FileMetas.
	 */
	public void uploadFile(File f, boolean compress) {
		this.showProgress("正在发送请稍等...");
		ApiClient.execute(
				RequestBuilder.getInstance().upload("/api/v1/upload", f),
				new UploadCallback(this, compress), FileMetas.class);
	}

	/**
	 * isImage true sends an attachment message with empty content; false sends the input text, but
	 * only if it is non-blank after trimming. For example, an input of three spaces trims to
	 * length 0, so no request is made and only a toast appears.
	 */
	public void sendMessage(boolean isImage) {
		if (isImage) {
			this.showProgress("正在发送请稍等...");
			HttpParameters parameters = new HttpParameters();
			try {
				URLEncoder.encode(answerInput.getText().toString(), "utf8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			parameters.put("content", "");
			if (selectedFileId != -1)
				parameters.put("file_ids", selectedFileId + "");
			parameters.put("attachment_type", "1");
			ApiClient.execute(
					RequestBuilder.getInstance().post("/api/v1/pm/dialogues/" + dialogueId + "/messages",
							parameters, ""), new SendCallback(this),
					ResultBean.class);
		} else if (answerInput.getText().toString().trim().length() > 0) {
			this.showProgress("正在发送请稍等...");
			HttpParameters parameters = new HttpParameters();
			String message2 = null;
			try {
				// UTF-8 form encoding turns spaces into plus signs, so "hi there" is sent as
				// "hi+there"; if encoding throws, content is put as null.
				message2 = URLEncoder.encode(answerInput.getText().toString(), "utf8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			parameters.put("content", message2);
			parameters.put("attachment_type", "1");
			ApiClient.execute(
					RequestBuilder.getInstance().post("/api/v1/pm/dialogues/" + dialogueId + "/messages",
							parameters, ""), new SendCallback(this),
					ResultBean.class);
		} else {
			Toast.makeText(mContext, "", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Always asks for the first page: start_id 0, cursor 0, up to 50 messages, with mark_read=1
	 * sent along with the fetch.
	 */
	public void loadMessages() {
		showProgress("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("start_id", "0");
		params.put("cursor", "0");
		params.put("count", "50");
		params.put("mark_read", "1");
		String url1 = "/api/v1/pm/dialogues/" + actorDialogueId;
		ApiClient.execute(RequestBuilder.getInstance().get(url1, params, ""), new MessageListCallback(
				this), PmListBean.class);
	}

	// 加入或移出黑名单
	public void updateBlacklist(boolean isResume) {
		// isResume true sends a DELETE to leave the blacklist, false a POST to join it; both send
		// actor_id, so actor must not be null.
		HttpParameters parameters = new HttpParameters();
		parameters.put("actor_id", actor.getActor_id() + "");
		ApiClient.execute(
				isResume ? RequestBuilder.getInstance().delete("/api/v1/friendship/self/blacklist",
						parameters) : RequestBuilder.getInstance().post(
						"/api/v1/friendship/self/blacklist", parameters, ""),
				new BlacklistCallback(this, isResume), ResultBean.class);
	}

	UserActorBean actor;
	Dialog noChatDialog;

	/**
	 * Each call with one image decodes the file again and adds another cache entry; any other
	 * count hides both preview containers.
	 */
	public void refreshImagePreview() {
		if (images.size() == 1) {
			imagesLayout.setVisibility(View.VISIBLE);
			imagesDiv.setVisibility(View.VISIBLE);
			Bitmap bitmap = BitmapFactory.decodeFile(images.get(0).getPath());
			bitmapCache.add(new SoftReference<Bitmap>(bitmap));
			photoView.setImageBitmap(bitmap);
		} else {
			imagesLayout.setVisibility(View.GONE);
			imagesDiv.setVisibility(View.GONE);
		}
	}

	public void showNoChatDialog(boolean isBlackLited) {
		noChatDialog = new Dialog(this, R.style.bubble_dialog);
		noChatDialog.setCanceledOnTouchOutside(true);
		Window window = noChatDialog.getWindow();
		WindowManager wm = this.getWindowManager();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		// Setting the width to the display width makes the bottom-anchored dialog span the screen.
		lp.width = wm.getDefaultDisplay().getWidth();
		window.setAttributes(lp);
		noChatDialog.setContentView(R.layout.no_chat_dialog_xml);
		Button renameButton = (Button) noChatDialog.findViewById(R.id.OK);
		if (isBlackLited)
			renameButton.setText("");
		else
			renameButton.setText("");
		// OK and cancel clicks are routed to this activity's onClick.
		noChatDialog.findViewById(R.id.OK).setOnClickListener(this);
		noChatDialog.findViewById(R.id.cance).setOnClickListener(this);
		noChatDialog.show();
	}

	@Override
	protected void onActivityResult(int reqcode, int respcode, Intent data) {
		super.onActivityResult(reqcode, respcode, data);

		if (respcode == Activity.RESULT_OK) {
			try {
				// Uses the first ImageBean the panel returns. Any failure, including an empty
				// result list, is caught below and ends in a toast, with no upload.
				String uri = ((ImageBean) sharePanel.handleActivityResult(reqcode, respcode, data).get(0)).getPath();
				textOnly = false;
				Log.e("tester", "------------------path:" + uri);
				ImageBean ib = new ImageBean();
				ib.setPath(uri);
				// Uploads with compression on; selectedFileId stays as before until something sets
				// it from the upload result.
				uploadFile(new File(uri), true);
			} catch (Throwable e) {
				QLog.error(tag, "");
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_right:
			finish();
			break;
		case R.id.main_left:
			showNoChatDialog(blacklisted);
			break;
		case R.id.topic_answer_input:
			showKeyBorad(answerInput);
			sharePanel.setVisibility(View.VISIBLE);
			break;
		case R.id.topic_answer_send:
			sendMessage(false);
			break;
		case R.id.close1:
			imagesDiv.setVisibility(View.GONE);
			// Assumes images holds at least one entry; the refresh then hides the preview once the
			// list is empty.
			images.remove(0);
			refreshImagePreview();
			break;
		case R.id.OK:
			// The current blacklisted flag picks the call: true removes the actor from the
			// blacklist, false adds them.
			updateBlacklist(blacklisted);
			break;
		case R.id.cance:
			noChatDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart(tag);
		super.onResume();
	}

	@Override
	protected void onPause() {
		PageTracker.getInstance().onPageEnd(tag);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The share panel is released after the base teardown.
		sharePanel.release();
	}

}
