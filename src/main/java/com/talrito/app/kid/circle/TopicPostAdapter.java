/*
 * Turns activity.posts into rows for the topic page. The head post is drawn into the activity's
 * own itemView and replies into inflated rows. All state lives in the activity: posts, headPost,
 * canLike, parentId and answerInput are read or written here. Like, unlike, login and image
 * viewing all go through activity methods.
 */
package com.talrito.app.kid.circle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.TopicAndPostBean;
import com.talrito.app.kid.beans.UserActorBean;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.app.kid.util.AccountPrefs;
import java.util.ArrayList;

/** 跟帖列表：楼层、作者、时间、内容、第一张图、赞数；点赞、回复某楼 */
class TopicPostAdapter extends BaseAdapter {

	private final TopicAndResultActivity activity;

	TopicPostAdapter(TopicAndResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.posts.size();
	}

	@Override
	public TopicAndPostBean getItem(int position) {
		return activity.posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The post id serves as the row id.
		return getItem(position).getPost_id();
	}

	/** 头帖用页面自己的帖子视图（收藏、工具、点赞由页面处理），跟帖用各自的行 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The head is found by reference to activity.headPost, so a type-1 row always uses
		// itemView and never gets recycled into a reply row.
		return getItem(position) == activity.headPost ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TopicAndPostBean post = getItem(position);
		final boolean isHead = post == activity.headPost;
		if (isHead) {
			// The head row ignores convertView and always uses activity.itemView. Reply rows reuse
			// convertView when it is given.
			convertView = activity.itemView;
		} else if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.iask_topic_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.user_name)).setText(post.getPost_actor_display_name());
		((TextView) convertView.findViewById(R.id.user_time)).setText(post.getPost_time());
		((TextView) convertView.findViewById(R.id.user_point)).setText(post.getLayer() + "楼");
		((TextView) convertView.findViewById(R.id.user_content)).setText(post.getMessage());
		ImageView head = (ImageView) convertView.findViewById(R.id.user_head);
		UserActorBean actor = post.getPost_actor();
		// The avatar falls back to the default icon when the actor, its avatar meta or the
		// download urls are missing.
		if (actor != null && actor.getAvatar_file_meta() != null && actor.getAvatar_file_meta().getDownload_urls() != null) {
			activity.imageLoader.display(head, activity.pickImageUrl(actor.getAvatar_file_meta().getDownload_urls()));
		} else {
			head.setImageResource(R.drawable.defualt_icon);
		}
		ImageView picture = (ImageView) convertView.findViewById(R.id.user_picture);
		final ArrayList<FileMetas> metas = post.getFile_metas();
		// Only the first attached image is shown. Tapping it opens the viewer on all of the post's
		// images, starting at index 0.
		if (metas != null && !metas.isEmpty() && metas.get(0).getDownload_urls() != null) {
			picture.setVisibility(View.VISIBLE);
			activity.plainImageLoader.display(picture, activity.pickImageUrl(metas.get(0).getDownload_urls()));
			picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.openImageViewer(metas, 0);
				}
			});
		} else {
			picture.setVisibility(View.GONE);
		}
		final TextView praise = (TextView) convertView.findViewById(R.id.user_choose_praise);
		praise.setText(String.valueOf(post.getLikes_count()));
		// The head post takes its like state from activity.canLike rather than from the post, and
		// gets no click listener here.
		praise.setSelected(isHead ? activity.canLike : post.isIs_like());
		if (!isHead) {
			praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Guests are sent to login. Otherwise the button's current selected state
					// chooses unlike or like, passing false as the post flag and this TextView for
					// the callback to update.
					if (new AccountPrefs(activity).isGuest()) {
						activity.openLogin();
					} else if (praise.isSelected()) {
						activity.unlikeTopic(post.getPost_id(), false, praise);
					} else {
						activity.likeTopic(post.getPost_id(), false, praise);
					}
				}
			});
		}
		convertView.findViewById(R.id.user_choose_answer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (new AccountPrefs(activity).isGuest()) {
					activity.openLogin();
					return;
				}
				// Replying to floor 1 sends an empty parentId; any other floor sends its post id.
				// For example, floor 3 with id 812 sets "812" and the hint 回复3楼.
				activity.parentId = post.getLayer() == 1 ? "" : String.valueOf(post.getPost_id());
				activity.answerInput.setHint("回复" + post.getLayer() + "楼");
				activity.answerInput.requestFocus();
				activity.showKeyBorad(activity.answerInput);
			}
		});
		return convertView;
	}
}
