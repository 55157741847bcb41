/*
 * Shows events aimed at the current user: replies, praise of a reply, gifts, follows and new
 * topics. getContentView inflates a row or reuses one, colors the content by the read status
 * stored in MyMessageStatusPrefs, then binderData fills in the avatar, doctor badge, name, action
 * words, content and time according to the numeric event type. Avatars load through
 * ManagerAsyncImageLoader, whose callback only triggers notifyDataSetChanged. Tapping an avatar
 * opens the sender's person page with their doctor flag.
 */
package com.talrito.app.kid.fragment.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.AnnationIwEventVO;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.GiftEvent;
import com.talrito.app.kid.prefs.MyMessageStatusPrefs;
import com.talrito.app.kid.util.CalendarUtil;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.StringUtils;

public class MessageAdapter<T> extends AdapterBase<T> {
	private Activity mContext;
	private ManagerAsyncImageLoader imageLoader = null;
	private static final int MAX_NAME_LENG = 5;
	
	/**
	 * Starts with no items of its own; rows come from whatever the AdapterBase list holds, cast to
	 * AnnationIwEventVO.
	 */
	public MessageAdapter(Activity mContext, ManagerAsyncImageLoader imageLoader){
		this.mContext = mContext;
		this.imageLoader = imageLoader;
	}

	@Override
	protected View getContentView(int position, View contentView, ViewGroup parent) {
		HoldView holdView = null;
		if(contentView == null){
			holdView = new HoldView();
			contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_message_adapter, null);
			holdView.iv_user_Icon = (ImageView)contentView.findViewById(R.id.message_item_user_icon);
			holdView.iv_is_doctor_icon = (ImageView)contentView.findViewById(R.id.iv_is_doctor_icon);
			holdView.tv_user_name = (TextView)contentView.findViewById(R.id.message_item_user_name);
			holdView.tv_do_me_1 = (TextView)contentView.findViewById(R.id.message_item_do_me_1);
			holdView.tv_do_me_2 = (TextView)contentView.findViewById(R.id.message_item_do_me_2);
			holdView.tv_do_time = (TextView)contentView.findViewById(R.id.message_item_done_time);
			holdView.tv_content = (TextView)contentView.findViewById(R.id.message_item_content);
			contentView.setTag(holdView);
		}else{
			holdView = (HoldView)contentView.getTag();
		}
		
		AnnationIwEventVO message = (AnnationIwEventVO)this.getList().get(position);
		// Runs on every bind, not only on inflate, because a recycled row keeps the text color of
		// the message it last showed.
		setReadStatus(message.getId(),holdView);
		binderData(holdView, message);
		return contentView;
	}

	
	private void setReadStatus(String id,HoldView holdView){
		boolean isRead  = MyMessageStatusPrefs.getReadStatus(id);
		if(isRead){
			holdView.tv_content.setTextColor(mContext.getResources().getColor(R.color.my_message_content_text_read_color));
		}else{
			holdView.tv_content.setTextColor(mContext.getResources().getColor(R.color.my_message_content_text_unread_color));
		}
	}
	
	private void binderData(HoldView holdView, AnnationIwEventVO message) {
		// Both branches load the avatar the same way; only the visibility of the doctor badge
		// differs.
		if(message.isDoctor()){
			holdView.iv_is_doctor_icon.setVisibility(View.VISIBLE);
			if(message.getUser_img()!=null){
				String url = GlobalContext.PROJECT_SERVER+message.getUser_img();
				settingIcon(holdView,url);
			}else{
				holdView.iv_user_Icon.setBackgroundResource(R.drawable.iask_head_picture);
			}
		}else{
			holdView.iv_is_doctor_icon.setVisibility(View.GONE);
			if(message.getUser_img()!=null){
				String url = GlobalContext.PROJECT_SERVER+message.getUser_img();
				settingIcon(holdView,url);
			}else{
				holdView.iv_user_Icon.setBackgroundResource(R.drawable.iask_head_picture);
			}
		}
		holdView.iv_user_Icon.setOnClickListener(new MonClickListener(message));
		
		holdView.tv_user_name.setText(StringUtils.getLessString(message.getUser_name(), MAX_NAME_LENG));
		String type = message.getEventType();
		if (type != null) {
			// A non-numeric type makes Integer.valueOf throw NumberFormatException. Worked
			// example: type "2" shows the name, then 赞 and 了我的回复, then the answer text. Values
			// with no case, such as 4, change neither the action words nor the content.
			switch (Integer.valueOf(type)) {
			case 1: // reply
				holdView.tv_do_me_1.setText("回复");
				// Visibility is set in every case because case 6 hides this view, and the row may
				// be reused for an event of another type.
				holdView.tv_do_me_2.setVisibility(View.VISIBLE);
				holdView.tv_do_me_2.setText("了我");
				holdView.tv_content.setText(""+message.getAnserContent());
				break;
			case 2: // praise of a reply
				holdView.tv_do_me_1.setText("赞");
				holdView.tv_do_me_2.setVisibility(View.VISIBLE);
				holdView.tv_do_me_2.setText("了我的回复");
				holdView.tv_content.setText(""+message.getAnserContent());
				break;
			case 3: // gift
				// For gifts the shown name is the giver from the detail bean, replacing the name
				// set above; for type 3 the detail bean must be a GiftEvent or the cast throws
				// ClassCastException.
				holdView.tv_user_name.setText(StringUtils.getLessString(((GiftEvent)message.getDetailBean()).getGiverName(),MAX_NAME_LENG));
				holdView.tv_do_me_1.setText("送礼");
				holdView.tv_do_me_2.setVisibility(View.VISIBLE);
				holdView.tv_do_me_2.setText("给我");
				holdView.tv_content.setText(((GiftEvent)message.getDetailBean()).getGiftbook());
				break;
			case 5: // follow
				holdView.tv_do_me_1.setText("关注");
				holdView.tv_do_me_2.setVisibility(View.VISIBLE);
				holdView.tv_do_me_2.setText("了我");
				holdView.tv_content.setText("关注了你哦，来我的主页看看吧");
				break;
			case 6: // new topic
				holdView.tv_do_me_1.setText("发布话题");
				holdView.tv_do_me_2.setVisibility(View.GONE);
				holdView.tv_content.setText(message.getAnserContent());
				break;
			default:
				break;
			}
		}
		// A null or empty creation time falls back to the current time. It is formatted by
		// CalendarUtil and then passed through DateUtil.getMiddleDate like a stored time, so the
		// row never keeps the previous row's time text.
		if(message.getCreateTime()!=null&&!"".equals(message.getCreateTime())){
			holdView.tv_do_time.setText(DateUtil.getMiddleDate(message.getCreateTime()));
		}else{
			String time = CalendarUtil.formatDate(System.currentTimeMillis());
			holdView.tv_do_time.setText(DateUtil.getMiddleDate(time));
		}
	}

	private void settingIcon(final HoldView holder,String url) {
		// As in the other adapters, the callback only asks the list to rebind; the image shows
		// once loadDrawable returns it non-null, and until then the default head image stays.
		Drawable cachedImage = imageLoader.loadDrawable(url,new ManagerAsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						notifyDataSetChanged();
					}
				});
		
		holder.iv_user_Icon.setBackgroundDrawable(null);
		if (cachedImage != null) {
			holder.iv_user_Icon.setBackgroundDrawable(cachedImage);
		} else {
			holder.iv_user_Icon
					.setBackgroundResource(R.drawable.iask_head_picture);
		}
	}
	
	class HoldView{
		ImageView iv_user_Icon = null;
		ImageView iv_is_doctor_icon;
		TextView tv_user_name = null;
		TextView tv_do_me_1 = null;
		TextView tv_do_me_2 = null;
		TextView tv_do_time = null;
		TextView tv_content = null;
		ImageView iv_go_final = null;
	}
	
	@Override
	protected void onReachBottom() {
		
	}
	
	class MonClickListener implements View.OnClickListener {
		AnnationIwEventVO message = null;

		public MonClickListener(AnnationIwEventVO message) {
			this.message = message;
		}

		public void onClick(View v) {
			// Without a user id the tap does nothing, so no person page opens with a null id.
			if (message!=null&&message.getUser_id()!=null) {
				BaseScreen.goPersonPage(mContext, message.getUser_id(),
						message.getUser_name(), message.isDoctor());
			}
		}
	}

}
