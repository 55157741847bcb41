/*
 * Lists MineNotifyVO notifications with a source name and text. Each bind picks the avatar: the
 * app icon for update notices, and otherwise the sender photo through ManagerAsyncImageLoader or
 * the default head image. It then colors the text as read or unread.
 */
package com.talrito.app.kid.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.MineNotifyVO;
import com.talrito.app.kid.prefs.MyMessageStatusPrefs;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;

public class NoticeAdapter<T> extends AdapterBase<T> {
	private Context mContext = null;
	private ManagerAsyncImageLoader imageLoader = null;
	
	/**
	 * Keeps a plain Context, used only to inflate rows and to read color resources.
	 */
	public NoticeAdapter(Context mContext,ManagerAsyncImageLoader imageLoader){
		this.mContext = mContext;
		this.imageLoader = imageLoader;
	}

	@Override
	protected View getContentView(int position, View contentView, ViewGroup parent) {
		HoldView holdView = null;
		if(contentView ==null){
			holdView = new HoldView();
			contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_notice_adapter, null);
			holdView.iv_user_icon = (ImageView)contentView.findViewById(R.id.notice_item_user_icon);
			holdView.tv_user_name = (TextView)contentView.findViewById(R.id.notice_item_user_name);
			holdView.tv_user_content = (TextView)contentView.findViewById(R.id.notice_item_content);
			contentView.setTag(holdView);
		}else{
			holdView = (HoldView)contentView.getTag();
		}
		
		MineNotifyVO notice = (MineNotifyVO)this.getList().get(position);
		binderData(holdView, notice, position);
		
		return contentView;
	}
	
	private void binderData(HoldView holdView,MineNotifyVO notice,int position){
		// Update notices always show the bundled app icon and never start an image load.
		if(!notice.isIsupdate()){
			if(notice.getPhoto()!=null){
				String url = GlobalContext.PROJECT_SERVER+notice.getPhoto();
				settingIcon(holdView,url);
			}else{
				holdView.iv_user_icon.setBackgroundResource(R.drawable.iask_head_picture);
			}
		}else{
			int appicon = R.drawable.icon;
			holdView.iv_user_icon.setBackgroundResource(appicon);
		}
		
		// A notice counts as read if either its own flag or the locally stored status says so. A
		// notice marked read locally keeps the read color even when the item's flag is false.
		boolean isRead = MyMessageStatusPrefs.getReadStatus(notice.getNotifyId());
		if(notice.isReadStatus()||isRead){
			// 已读
			holdView.tv_user_content.setTextColor(mContext.getResources().getColor(R.color.my_message_content_text_read_color));
		}else{
			// 未读
			holdView.tv_user_content.setTextColor(mContext.getResources().getColor(R.color.my_message_content_text_unread_color));
		}
		
		holdView.tv_user_name.setText(notice.getSourceName());
		holdView.tv_user_content.setText(notice.getContents());
		
	}
	
	private void settingIcon(final HoldView holder,String url) {
		// The callback only triggers a rebind, so the photo appears once a later loadDrawable call
		// returns it non-null.
		Drawable cachedImage = imageLoader.loadDrawable(url,new ManagerAsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						notifyDataSetChanged();
					}
				});
		
		holder.iv_user_icon.setBackgroundDrawable(null);
		if (cachedImage != null) {
			holder.iv_user_icon.setBackgroundDrawable(cachedImage);
		} else {
			holder.iv_user_icon
					.setBackgroundResource(R.drawable.iask_head_picture);
		}
	}

	@Override
	protected void onReachBottom() {

		
	}

	
	class HoldView{
		ImageView iv_user_icon;
		TextView tv_user_name;
		TextView tv_user_content;
		ImageView iv_go_final;
	}
	
	
}
