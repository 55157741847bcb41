/*
 * Shows a user's profile page, either the signed-in user's own page or another user's, and routes
 * taps to related list and action screens. onCreate reads the target actor id and sets it to 0
 * when it matches the stored account. That 0-or-nonzero value then decides which controls
 * initViews shows and what showPersonInfo fills in. Each onResume opens a progress dialog and asks
 * ApiClient to load the person info with a PersonLoadCallback built on this activity, and
 * showPersonInfo binds a PersonBean to the views. onClick starts list screens with actor ids, or
 * sends follow, unfollow or connect requests through ApiClient, each with its own callback and a
 * dialog kept in the shared progressDialog field.
 */
package com.talrito.app.kid.person;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.BabyProfileBean;
import com.talrito.app.kid.beans.DiaryBean;
import com.talrito.app.kid.beans.FavoriteBean;
import com.talrito.app.kid.beans.PersonBean;
import com.talrito.app.kid.beans.PostBean;
import com.talrito.app.kid.beans.ProfileBean;
import com.talrito.app.kid.beans.RegisterPhonebean;
import com.talrito.app.kid.beans.TopicBean;
import com.talrito.app.kid.beans.UserBean;
import com.talrito.app.kid.circle.LookImageActivity;
import com.talrito.app.kid.fittool.BaseActivity;
import com.talrito.app.kid.messagebox.FansActivity;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.app.kid.regandlogin.RegAndLoginActivity;
import com.talrito.app.kid.set.PersonalInformationActivity;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.app.kid.util.DateFormatter;
import com.talrito.network.api.ApiClient;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonCenterActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = PersonCenterActivity.class.getSimpleName();

	private TextView visitorText;
	private TextView nickNameText;
	private TextView ageText;
	private TextView areaText;
	private TextView coinText;
	private TextView signatureText;
	private TextView attentionCountText;
	private TextView fansCountText;
	private ImageView sexImage;
	private ImageView babySexImage;
	private ImageView headImage;
	private TextView gradeText;
	private TextView diaryText;
	private ImageView diaryImage1;
	private ImageView diaryImage2;
	private ImageView diaryImage3;
	private View favoriteLayer;
	private TextView favoriteText;
	private TextView favoriteItemText;
	private TextView favoriteCircleText;
	private TextView favoriteDateText;
	private TextView favoriteReplyCountText;
	private TextView topicText;
	private TextView topicItemText;
	private TextView topicCircleText;
	private TextView topicDateText;
	private TextView topicReplyCountText;
	private TextView replyText;
	private TextView replyItemText;
	private TextView replyCircleText;
	private TextView replyDateText;
	private TextView replyCountText;

	/**
	 * Formats post times as month and day followed by the 月 and 日 markers, using the device
	 * default locale and time zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
	private BitmapUtils bitmapUtils;
	private AccountPrefs loginHelper;
	/**
	 * Id of the profile being viewed. 0 means the signed-in user's own page, either because no
	 * actor_id extra was given or because onCreate matched it to the stored account.
	 */
	private int actorId;
	/**
	 * Actor id taken from the loaded profile rather than from the intent, so it holds a real id
	 * even on the own page, where actorId is 0. It stays 0 until showPersonInfo has run, and the
	 * topic and reply lists receive it.
	 */
	private int postActorId;

	/**
	 * Finds the views and registers this activity as click listener. It must run after
	 * setContentView, and after onCreate has settled actorId, because the attention button and the
	 * choice between the edit row and the send-message row depend on it.
	 */
	private void initViews() {
		visitorText = (TextView) findViewById(R.id.txtVistor);
		findViewById(R.id.btnBack).setOnClickListener(this);
		nickNameText = (TextView) findViewById(R.id.txtNickName);
		sexImage = (ImageView) findViewById(R.id.imgSex);
		babySexImage = (ImageView) findViewById(R.id.imgBabySex);
		gradeText = (TextView) findViewById(R.id.txtGrade);
		attentionImage = (ImageView) findViewById(R.id.imgAttention);
		// The own page has nobody to follow, so the attention button is removed from the layout
		// here; showPersonInfo later sets it INVISIBLE for the same case.
		if (actorId == 0) {
			attentionImage.setVisibility(View.GONE);
		}
		attentionImage.setOnClickListener(this);
		headImage = (ImageView) findViewById(R.id.imgHead);
		headImage.setOnClickListener(this);
		ageText = (TextView) findViewById(R.id.txtAge);
		areaText = (TextView) findViewById(R.id.txtArea);
		coinText = (TextView) findViewById(R.id.txtCoin);
		signatureText = (TextView) findViewById(R.id.txtSignature);

		attentionCountText = (TextView) findViewById(R.id.txtAttention);
		fansCountText = (TextView) findViewById(R.id.txtFans);

		// The own page offers the edit row; another user's page hides it and shows the
		// send-message row instead.
		if (actorId == 0) {
			findViewById(R.id.layerEdit).setOnClickListener(this);
		} else {
			findViewById(R.id.layerEdit).setVisibility(View.GONE);
			View sendMessageView = findViewById(R.id.layerSendmsg);
			sendMessageView.setVisibility(View.VISIBLE);
			sendMessageView.setOnClickListener(this);
		}
		findViewById(R.id.layerAttention).setOnClickListener(this);
		findViewById(R.id.layerFans).setOnClickListener(this);

		findViewById(R.id.layerAngleDiary).setOnClickListener(this);
		diaryText = (TextView) findViewById(R.id.txtDiary);
		diaryImage1 = (ImageView) findViewById(R.id.imgDiary1);
		diaryImage2 = (ImageView) findViewById(R.id.imgDiary2);
		diaryImage3 = (ImageView) findViewById(R.id.imgDiary3);

		favoriteLayer = findViewById(R.id.layerFavorite);
		favoriteLayer.setOnClickListener(this);
		favoriteText = (TextView) findViewById(R.id.txtFavorite);
		favoriteItemText = (TextView) findViewById(R.id.txtFavoriteItem);
		favoriteCircleText = (TextView) findViewById(R.id.txtFavoriteCircle);
		favoriteDateText = (TextView) findViewById(R.id.txtFavoriteDate);
		favoriteReplyCountText = (TextView) findViewById(R.id.txtFavoriteReplyCount);

		findViewById(R.id.layerTopic).setOnClickListener(this);
		topicText = (TextView) findViewById(R.id.txtTopic);
		topicItemText = (TextView) findViewById(R.id.txtTopicItem);
		topicCircleText = (TextView) findViewById(R.id.txtTopicCircle);
		topicDateText = (TextView) findViewById(R.id.txtTopicDate);
		topicReplyCountText = (TextView) findViewById(R.id.txtTopicReplyCount);

		findViewById(R.id.layerReply).setOnClickListener(this);
		replyText = (TextView) findViewById(R.id.txtReply);
		replyItemText = (TextView) findViewById(R.id.txtReplyItem);
		replyCircleText = (TextView) findViewById(R.id.txtReplyCircle);
		replyDateText = (TextView) findViewById(R.id.txtReplyDate);
		replyCountText = (TextView) findViewById(R.id.txtReplyCount);
	}

	/**
	 * Follow state from the last loaded profile, which onClick reads to choose between follow and
	 * unfollow. It is 0 until a profile has loaded. Like progressDialog and attentionImage it is
	 * package-visible, so other classes in this package can reach it.
	 */
	int relation;

	/**
	 * Fills the page from one PersonBean and does nothing for null. The actor block (counts,
	 * relation icon, avatar, baby and profile details) is skipped when getActor is null. The
	 * diary, favorite, topic and reply sections are filled regardless, and each list shows only
	 * its first item next to its total count.
	 */
	final void showPersonInfo(PersonBean info) {
		if (info != null) {
			if (info.getActor() != null) {
				UserBean actor = info.getActor();
				postActorId = actor.getActor_id();// 为了获取主題和回復的信息的id
				ProfileBean profile = actor.getProfile();
				// The visit count is formatted into the vistor string resource, as the section
				// counts below are formatted into theirs.
				visitorText.setText(getString(R.string.vistor, info.getVisit_count()));
				gradeText.setText(String.valueOf(actor.getLevel()));
				nickNameText.setText(actor.getDisplay_name());

				attentionCountText.setText(String.valueOf(info.getFriends_count()));
				fansCountText.setText(String.valueOf(info.getFans_count()));
				relation = actor.getRelation();
				if (actorId == 0) {// 自己
					attentionImage.setVisibility(View.INVISIBLE);
				} else {// 别人
					// Picks the attention icon for the four relation values 0 to 3; any other
					// value leaves the current image in place.
					if (relation == 0) {
						attentionImage.setImageResource(R.drawable.icon_attention);
					} else if (relation == 1) {
						attentionImage.setImageResource(R.drawable.icon_attention_ta);
					} else if (relation == 2) {
						attentionImage.setImageResource(R.drawable.icon_attention_me);
					} else if (relation == 3) {
						attentionImage.setImageResource(R.drawable.icon_attentioned);
					}
				}
				// The avatar loads only when the meta, its download URLs and a non-empty middle
				// URL all exist. Otherwise the head image keeps its previous picture and gets no
				// tag, so tapping it opens nothing.
				if (actor.getAvatar_file_meta() != null && actor.getAvatar_file_meta().getDownload_urls() != null && actor.getAvatar_file_meta().getDownload_urls().getMiddle() != null
						&& !TextUtils.isEmpty(actor.getAvatar_file_meta().getDownload_urls().getMiddle().getUrl())) {
					FileMetas headMeta = actor.getAvatar_file_meta();
					bitmapUtils.display(headImage, headMeta.getDownload_urls().getSmal().getUrl());
					// The meta stored as the view tag is what the imgHead click hands to
					// LookImageActivity.
					headImage.setTag(headMeta);
				}

				BabyProfileBean babyProfile = actor.getBaby_profile();
				if (babyProfile != null) {
					// The birthday is in seconds. The cast to long applies before the multiply, so
					// the product is computed in long arithmetic; for example, 1400000000 becomes
					// 1400000000000 ms.
					String age = DateFormatter.getAgeText((long) babyProfile.getBirthday() * 1000, System.currentTimeMillis());
					ageText.setText(age);
					// Baby gender 1 shows the male icon; every other value shows the female one.
					if (babyProfile.getGender() == 1) {
						babySexImage.setImageResource(R.drawable.icon_baby_male);
					} else {
						babySexImage.setImageResource(R.drawable.icon_baby_female);
					}
				}
				coinText.setText(info.getActor() == null ? "" : info.getActor().getTotal_gold());
				if (profile != null) {
					areaText.setText(profile.getRegion());
					signatureText.setText(profile.getSignature());
					// Profile gender is compared as text: only "1" gives the male icon, and null
					// or any other string gives the female one.
					if ("1".equals(profile.getGender())) {
						sexImage.setImageResource(R.drawable.icon_male);
					} else {
						sexImage.setImageResource(R.drawable.icon_female);
					}
				}
			}

			// The diary count is always written. The thumbnails use the first file of each of the
			// first three diaries, and any further diaries are ignored.
			diaryText.setText(getString(R.string.angel_diary, info.getDiaries_count()));
			ArrayList<DiaryBean> diary = info.getDiaries();
			if (diary != null && diary.size() > 0) {
				for (int i = 0; i < info.getDiaries().size(); i++) {
					DiaryBean dayBean = info.getDiaries().get(i);
					if (i == 0) {
						bitmapUtils.display(diaryImage1, dayBean.getFile_metas().get(0).getDownload_urls().getSmal().getUrl());
					} else if (i == 1) {
						bitmapUtils.display(diaryImage2, dayBean.getFile_metas().get(0).getDownload_urls().getSmal().getUrl());
					} else if (i == 2) {
						bitmapUtils.display(diaryImage3, dayBean.getFile_metas().get(0).getDownload_urls().getSmal().getUrl());
					}
				}
			} else {
				diaryImage1.setVisibility(View.VISIBLE);
				diaryImage2.setVisibility(View.INVISIBLE);
				diaryImage3.setVisibility(View.INVISIBLE);
			}

			// Favorites appear only on the own page; for another user the whole favorite row is
			// removed.
			if (actorId != 0) {// 别人头像信息
				favoriteLayer.setVisibility(View.GONE);
			} else {// 自己
				favoriteText.setText(getString(R.string.favorite_shu, info.getFavorites_count()));
				// Only the first favorite is shown. When it has no topic, its post time falls back
				// to "0", which formats as the epoch day in the device time zone.
				if (info.getFavorites() != null && info.getFavorites().size() != 0) {
					FavoriteBean favorite = info.getFavorites().get(0);
					TopicBean topic = favorite.getTopic();
					if (topic != null) {
						favoriteItemText.setText(topic.getTitle());
						favoriteReplyCountText.setText(favorite.getTopic().getReply_count());
					}
					favoriteCircleText.setText(favorite.getGroup() == null ? "" : favorite.getGroup().getGroup_name());
					// Post time arrives as a string of seconds, and multiplying by 1000 gives
					// milliseconds for Date; for example, "86400" gives 86400000, one day after
					// the epoch.
					float date = Float.valueOf(favorite.getTopic() == null ? "0" : favorite.getTopic().getPost_time()) * 1000;
					String time = dateFormat.format(new Date((long) date));
					favoriteDateText.setText(time);
				}
			}

			// The topic row shows the total count plus the first returned topic's title, group
			// name, date and reply count, with the date converted as for favorites.
			topicText.setText(getString(R.string.topic, info.getTopics_count()));
			if (info.getTopics() != null && info.getTopics().size() != 0) {
				TopicBean topic = info.getTopics().get(0);
				topicItemText.setText(topic.getTitle());
				topicCircleText.setText(topic.getGroup().getGroup_name());
				float date = Float.valueOf(topic == null ? "0" : topic.getPost_time()) * 1000;
				topicDateText.setText(dateFormat.format(new Date((long) date)));
				topicReplyCountText.setText(topic.getReply_count());
			}

			// The reply row mirrors the topic row, but its count column shows the first post's
			// like count instead of a reply count.
			replyText.setText(getString(R.string.reply, info.getPosts_count()));
			if (info.getPosts() != null && info.getPosts().size() != 0) {
				PostBean post = info.getPosts().get(0);
				replyItemText.setText(post.getMessage());
				replyCircleText.setText(post.getGroup().getGroup_name());
				// Post time is numeric here, unlike the topic strings, so Float.valueOf only boxes
				// it before the seconds-to-milliseconds conversion.
				float date = Float.valueOf(post == null ? (float) 0 : post.getPost_time()) * 1000;
				replyDateText.setText(dateFormat.format(new Date((long) date)));
				replyCountText.setText(String.valueOf(post.getLikes_count()));
			}
		}
	}

	/**
	 * Routes taps by view id. List screens get actorId (0 on the own page) or postActorId. The
	 * attention and send-message actions first require a login, then open a progress dialog and
	 * call ApiClient with a callback built on this activity.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.layerAttention:// 列表--关注
			intent = new Intent(this, AttentionActivity.class);
			intent.putExtra("actor_id", actorId);
			startActivity(intent);
			break;
		case R.id.layerFans:// 列表--粉丝
			intent = new Intent(this, FansActivity.class);
			intent.putExtra("actor_id", actorId);
			startActivity(intent);
			break;
		case R.id.imgHead:// 看大图
			// The tag is set only after an avatar URL was found. The single meta is wrapped in a
			// one-item list and passed as a Serializable under the "list" extra.
			if (v.getTag() != null && (v.getTag() instanceof FileMetas)) {
				List<FileMetas> flist = new ArrayList<FileMetas>();
				flist.add((FileMetas) v.getTag());
				intent = new Intent(this, LookImageActivity.class);
				intent.putExtra("list", (Serializable) flist);
				startActivity(intent);
			}
			break;
		case R.id.imgAttention:// 关注
			if (actorId != 0) {
				// Without a login, the user is sent to RegAndLoginActivity and the method returns,
				// so no dialog or request is started.
				if (loginHelper.isNotLoggedIn()) {
					intent = new Intent(this, RegAndLoginActivity.class);
					intent.putExtra("from", "");
					startActivity(intent);
					return;
				}
				// Relation 0 or 2 sends a follow and 1 or 3 an unfollow; any other value sends
				// nothing. Each branch stores its dialog in progressDialog, replacing the earlier
				// reference.
				if (relation == 0 || relation == 2) {// 关注
					progressDialog = ProgressDialog.show(this, null, "发送关注中...");
					ApiClient.getInstance().follow(actorId, new FollowCallback(this));
				} else if (relation == 3 || relation == 1) {// 取消关注
					progressDialog = ProgressDialog.show(this, null, "发送取消关注中...");
					ApiClient.getInstance().unfollow(actorId, new UnfollowCallback(this));
				}
			}
			break;
		case R.id.layerEdit:// 编辑信息
			intent = new Intent(this, PersonalInformationActivity.class);
			startActivity(intent);
			break;
		case R.id.layerSendmsg:// 发消息
			if (actorId != 0) {
				if (loginHelper.isNotLoggedIn()) {
					intent = new Intent(this, RegAndLoginActivity.class);
					intent.putExtra("from", "");
					startActivity(intent);
					return;
				}
				// Connect request for messaging this user. Like follow, it runs only on another
				// user's page and only for a logged-in user.
				progressDialog = ProgressDialog.show(this, null, "发送连接中...");
				ApiClient.getInstance().connect(actorId, new ConnectCallback(this));
			}
			break;
		case R.id.layerAngleDiary:// 天使日记
			intent = new Intent(this, AngleDiaryActivity.class);
			if (actorId != 0) {
			}
			intent.putExtra("actor_id", actorId);
			startActivity(intent);
			break;

		// Favorites open without an actor id, since this row exists only on the own page.
		case R.id.layerFavorite:// 列表--收藏
			startActivity(new Intent(this, FavoriteActivity.class));
			break;
		// The topic and reply lists receive postActorId, the id from the loaded profile, because
		// actorId is 0 on the own page.
		case R.id.layerTopic:// 列表--天使圈
			intent = new Intent(this, TopicListActivity.class);
			intent.putExtra("post_actor_id", postActorId);
			startActivity(intent);
			break;
		case R.id.layerReply:// 列表 --回复
			intent = new Intent(this, PostListActivity.class);
			intent.putExtra("post_actor_id", postActorId);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Shared by the profile load and by the follow, unfollow and connect requests; each new
	 * request overwrites the reference.
	 */
	ProgressDialog progressDialog;

	ImageView attentionImage;

	/**
	 * Settles actorId before initViews, because the view setup branches on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_person_center);
		Intent intent = getIntent();
		loginHelper = new AccountPrefs(this);
		// A missing actor_id extra yields 0, which means the own page.
		actorId = intent.getIntExtra("actor_id", 0);
		// A logged-in user opening their own id gets the own page: an extra of 42 with stored
		// account id "42" sets actorId to 0. An empty stored id skips the comparison.
		if (actorId != 0 && !loginHelper.isNotLoggedIn()) {
			RegisterPhonebean phoneBean = AccountPrefs.getRegisterInfo(this);
			if (!TextUtils.isEmpty(phoneBean.getActor_id()) && actorId == Integer.parseInt(phoneBean.getActor_id())) {
				actorId = 0;
			}
		}
		// BitmapUtils loads the avatar and the diary thumbnails into their image views by URL.
		bitmapUtils = new BitmapUtils(this);

		initViews();
	}

	/**
	 * Reloads the profile on every resume, so returning from editing or from the list screens
	 * shows fresh data. The dialog is indeterminate and can be cancelled with the back key.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		progressDialog = ProgressDialog.show(this, null, getString(R.string.loading_data), true, true);
		ApiClient.getInstance().loadPersonInfo(new PersonLoadCallback(this), actorId);
	}
}
