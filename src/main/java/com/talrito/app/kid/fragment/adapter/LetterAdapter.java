/*
 * Binds each PersonalMessage in the adapter's list to a private-letter row. getContentView
 * inflates a row or reuses one with its HoldView, then binderData fills in the avatar, shortened
 * sender name, unread-count badge, time and latest content. Avatars come through settingIcon from
 * ManagerAsyncImageLoader. Each avatar gets a MonClickListener that opens the sender's person
 * page.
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
import com.talrito.app.kid.beans.PersonalMessage;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.StringUtils;

import java.util.List;

public class LetterAdapter<T> extends AdapterBase<T> {
	private Activity mContext = null;
	private ManagerAsyncImageLoader imageLoader;
	/**
	 * Limit handed to StringUtils.getLessString when shortening the sender name; MessageAdapter
	 * uses 5.
	 */
	private static final int MAX_NAME_LENG = 7;

	public class HoldView{
		public ImageView iv_user_icon;
		public TextView tv_notice_num;
		public TextView tv_user_name;
		public TextView tv_do_time;
		public TextView tv_content;
		public ImageView iv_go_final;
	}
	
	/**
	 * Appends the given items to the list held by AdapterBase, which getContentView reads by
	 * position; a null list makes addAll throw NullPointerException.
	 */
	public LetterAdapter(List<T> list,Activity mContext,ManagerAsyncImageLoader imageLoader){
		this.getList().addAll(list);
		this.mContext = mContext;
		this.imageLoader = imageLoader;
	}

	@Override
	protected View getContentView(int position, View contentView, ViewGroup parent) {
		HoldView holdView = null;
		// Child views are inflated and looked up only when no recycled row is offered; the holder
		// stored as the tag avoids repeating findViewById on reuse.
		if(contentView ==null){
			holdView = new HoldView();
			contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_letter_adapter, null);
			holdView.iv_user_icon = (ImageView)contentView.findViewById(R.id.letter_item_user_icon);
			holdView.tv_notice_num = (TextView)contentView.findViewById(R.id.letter_item_notice_num);
			holdView.tv_user_name = (TextView)contentView.findViewById(R.id.letter_item_user_name);
			holdView.tv_do_time = (TextView)contentView.findViewById(R.id.letter_item_do_time);
			holdView.tv_content = (TextView)contentView.findViewById(R.id.letter_item_content);
			contentView.setTag(holdView);
		}else{
			holdView = (HoldView)contentView.getTag();
		}
		
		// Every item must be a PersonalMessage whatever T is, or this cast throws
		// ClassCastException.
		PersonalMessage letter = (PersonalMessage)this.getList().get(position);
		binderData(holdView, letter);
		
		return contentView;
	}

	@Override
	protected void onReachBottom() {
		
	}

	private void binderData(HoldView holdView,PersonalMessage letter){
		if(letter.getUserPic()!=null){
			String url = GlobalContext.PROJECT_SERVER+letter.getUserPic();
			settingIcon(holdView,url);
		}else{
			holdView.iv_user_icon.setBackgroundResource(R.drawable.iask_head_picture);
		}
		holdView.iv_user_icon.setOnClickListener(new MonClickListener(letter));
		holdView.tv_user_name.setText(StringUtils.getLessString(letter.getUserName(), MAX_NAME_LENG));
		
		// The count is compared as a string, so null or "0" hides the badge while "3" shows it
		// with the text 3. The GONE branch matters because a recycled row may still show the
		// previous letter's badge.
		if(letter.getNewMsgNum()!=null&&!letter.getNewMsgNum().equals("0")){
			holdView.tv_notice_num.setVisibility(View.VISIBLE);
			holdView.tv_notice_num.setText(""+letter.getNewMsgNum());
		}else{
			holdView.tv_notice_num.setVisibility(View.GONE);
		}
		
		holdView.tv_do_time.setText(DateUtil.getMiddleDate(letter.getpMessageDate()));
		holdView.tv_content.setText(letter.getNewContents());
		
	}
	
	private void settingIcon(final HoldView holder,String url) {
		// The callback ignores the drawable it receives and only asks the list to rebind. A row
		// therefore shows the image only once a later loadDrawable call for the URL returns it
		// non-null; until then the default head image is set.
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
	
	class MonClickListener implements View.OnClickListener {
		PersonalMessage letter = null;

		public MonClickListener(PersonalMessage personalMessage) {
			this.letter = personalMessage;
		}

		public void onClick(View v) {
			// The fourth argument is always false here, whereas MessageAdapter passes the
			// message's doctor flag.
			if (letter != null) {
				BaseScreen.goPersonPage(mContext, letter.getUserId(),
						letter.getUserName(), false);
			}
		}
	}
}
