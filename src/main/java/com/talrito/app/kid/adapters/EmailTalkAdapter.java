/*
 * Backs a conversation list of NewEmail items with two row layouts. getItemViewType marks an item
 * as from the other side when its related user's id matches myId, and as the user's own otherwise.
 * getView inflates or reuses the matching layout, shows the sender's name, content and time, and
 * loads the sender's photo through one shared ManagerAsyncImageLoader. Through showImg, it
 * attaches a DataImageAdapter for any attached AngelLogBean images. Tapping a photo opens the
 * sender's personal page, and a finished photo load calls notifyDataSetChanged so rows rebind.
 */
package com.talrito.app.kid.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.NewEmail;
import com.talrito.app.kid.beans.SendUserObj;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.AngelLogBean;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.views.MyListView;

import java.util.ArrayList;
import java.util.List;

public class EmailTalkAdapter extends BaseAdapter {
	/**
	 * These are the values getItemViewType returns. They must stay within 0 to getViewTypeCount()
	 * - 1, because the list view uses them to recycle rows only into the same layout.
	 */
	private final int TYPE_ITEM_OTHER = 0;
	private final int TYPE_ITEM_SELF = 1;

	private Activity mContext = null;
	private String myId = null;// 存储id
	private ArrayList<NewEmail> emailList = null;// 存储信息

	/**
	 * There is one loader per adapter, exposed through getImageLoader. settingIcon shows whatever
	 * drawable it returns immediately.
	 */
	private ManagerAsyncImageLoader imageLoader = null;
	private String activityTag = null;

	public EmailTalkAdapter(Activity context, String myUserId, boolean isMLetter,
			String aTag) {
		super();
		mContext = context;
		myId = myUserId;
		activityTag = aTag;
		emailList = null;
		imageLoader = new ManagerAsyncImageLoader();
	}

	public ManagerAsyncImageLoader getImageLoader(){
		return imageLoader;
	}
	
	public void setEmialList(ArrayList<NewEmail> list) {
		// Only the reference is kept, so later changes to the list appear once
		// notifyDataSetChanged is called.
		emailList = list;
	}
	
	public ArrayList<NewEmail> getEmailList() {
		return this.emailList;
	}

	/**
	 * 来自第几个人，得到他的内容,布局不同
	 * 
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The list view only passes back a convertView of the same type, so the holder cast below
		// matches the inflated layout.
		int type = getItemViewType(position);
		ViewHolder holder;

		switch (type) {
		case TYPE_ITEM_OTHER:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.iask2_doctor_answer_item, null);
				holder.iv_doctor = (ImageView) convertView
						.findViewById(R.id.iv_doctor_icon);
				holder.icon = (ImageView) convertView.findViewById(R.id.head);
				holder.tv_username = (TextView) convertView
						.findViewById(R.id.name);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.doctor_answer);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.doctor_answer_time);
				holder.ly_showImages = (LinearLayout) convertView.findViewById(R.id.reanswer_user_tool);
				holder.lv_myImages = (MyListView) convertView.findViewById(R.id.user_img_list);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A null entry skips binding entirely.
			NewEmail email_other = emailList.get(position);
			if (email_other != null) {
				// iv_doctor is hidden on every row of this type.
				holder.iv_doctor.setVisibility(View.GONE);
				// The sender's photo path is appended to the project server base URL. With no
				// path, the default head picture is shown.
				if (email_other.getSendUserObj().getUserPhotoUrl() != null) {
					String url = GlobalContext.PROJECT_SERVER
							+ email_other.getSendUserObj().getUserPhotoUrl();
					settingIcon(holder, url);
				} else {
					holder.icon.setBackgroundResource(R.drawable.iask_head_picture);
				}
				
				// A new listener on each bind captures this row's email, so a recycled icon opens
				// the current sender rather than an earlier one.
				holder.icon.setOnClickListener(new MonClickListener(email_other));

				holder.tv_username.setText(email_other.getSendUserObj()
						.getUserName());
				holder.tv_content.setText(email_other.getContent());
				showImg(holder,email_other);
				holder.tv_time.setText(DateUtil.getMiddleDate(getItem(position).getUpdateTime()));
			}
			break;

		case TYPE_ITEM_SELF:

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.iask2_user_question_item, null);

				// This layout has no iv_doctor view, so that holder field stays null for the
				// user's own rows.
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iask2_userhead);
				holder.tv_username = (TextView) convertView
						.findViewById(R.id.iask2_username);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.user_question);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.user_question_time);
				holder.ly_showImages = (LinearLayout) convertView.findViewById(R.id.reanswer_user_tool);
				holder.lv_myImages = (MyListView) convertView.findViewById(R.id.user_img_list);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			NewEmail email_seft = emailList.get(position);
			if(email_seft!=null){ 
				SendUserObj sendUser = email_seft.getSendUserObj();
				if (sendUser.getUserPhotoUrl() != null) {
					String url = GlobalContext.PROJECT_SERVER
							+ sendUser.getUserPhotoUrl();
					settingIcon(holder, url);
				} else {
					holder.icon.setBackgroundResource(R.drawable.iask_head_picture);
				}
				holder.icon.setOnClickListener(new MonClickListener(email_seft));
				holder.tv_username.setText(sendUser.getUserName());
				holder.tv_content.setText(getItem(position).getContent());
				showImg(holder, email_seft);
				holder.tv_time.setText(DateUtil.getMiddleDate(getItem(position).getUpdateTime()));
			}
			break;

		}
		return convertView;

	}
	
	private void settingIcon(ViewHolder holder ,String url){
		
		
		// loadDrawable either returns a drawable at once or loads in the background. In the second
		// case the callback calls notifyDataSetChanged, so every visible row binds again and calls
		// loadDrawable afresh.
		Drawable cachedImage = imageLoader.loadDrawable(url,
				new ManagerAsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,String imageUrl) {
						notifyDataSetChanged();

					}

				});
		// The background is cleared first so a recycled row does not keep a previous sender's
		// photo. The default picture fills in while no drawable is available.
		holder.icon.setBackgroundDrawable(null);
		if (cachedImage != null) {
			holder.icon.setBackgroundDrawable(cachedImage);

		} else {
			holder.icon.setBackgroundResource(R.drawable.iask_head_picture);
		}
	}
	
	private void showImg(ViewHolder holder, NewEmail email){
		
		// The image strip is shown only when the email's tool has at least one AngelLogBean.
		// Otherwise ly_showImages is hidden.
		if (email.getTool() != null) {
			List<AngelLogBean> angelBeans = email.getTool().getAngelLogBean();
			 if (angelBeans != null && angelBeans.size() > 0) {
				 // The inner list's width is set from a value held on KidApp before the adapter is
				 // bound.
				 holder.lv_myImages.getLayoutParams().width = KidApp.share_data_oneimg_wid_big;
				
				 DataImageAdapter adapter = null;
				 // A recycled row reuses its existing DataImageAdapter with the new data. A row
				 // without one gets a new adapter tied to this activity and activityTag.
				 if (holder.lv_myImages.getAdapter() == null) {
					 adapter = new DataImageAdapter(mContext,activityTag);
				 }else {
					adapter = (DataImageAdapter)holder.lv_myImages.getAdapter();
					
				}
				 
				 adapter.setData(angelBeans);
				 holder.ly_showImages.setVisibility(View.VISIBLE);
				 holder.lv_myImages.setAdapter(adapter);
				 holder.lv_myImages.setVisibility(View.VISIBLE);
			}else {
				holder.ly_showImages.setVisibility(View.GONE);
				holder.lv_myImages.setVisibility(View.VISIBLE);
			}
			
		}else {
			holder.ly_showImages.setVisibility(View.GONE);
			holder.lv_myImages.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One holder class serves both layouts, and any field a layout lacks stays null.
	 */
	public class ViewHolder {
		ImageView iv_doctor;
		ImageView icon;
		TextView tv_username;
		TextView tv_content;
		TextView tv_time;
		ImageView iv_sendState;
		//add new image show
		LinearLayout ly_showImages;
		MyListView lv_myImages;
	}

	// 一共有几种答案
	@Override
	public int getViewTypeCount() {
		// This must equal the number of TYPE_ITEM constants, since each type needs its own recycle
		// pool.
		return 2;
	}

	// 数组里面的个数
	@Override
	public int getCount() {
		return emailList != null ? emailList.size() : 0;
	}

	// 获得当前项
	@Override
	public NewEmail getItem(int position) {
		return emailList != null ? emailList.get(position) : null;
	}

	// 当前项表示
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 判断是否为对方发给自己的信
	@Override
	public int getItemViewType(int position) {
		// An item counts as TYPE_ITEM_SELF when it is null or has no related user. The id check
		// ignores case, so "AB12" matches a myId of "ab12".
		NewEmail email = getItem(position);
		int type = TYPE_ITEM_SELF;
		if (email != null) {
			if (email.getRelatedUserObj() != null
					&& email.getRelatedUserObj().getUserId().equalsIgnoreCase(myId)) {
				type = TYPE_ITEM_OTHER;
			}else{
				type = TYPE_ITEM_SELF;
			}
		}
		return type;
	}
	
	class MonClickListener implements View.OnClickListener{
		NewEmail email = null;
		public MonClickListener(NewEmail e){
			this.email = e;
		}
		
		@Override
		public void onClick(View v) {
			if(email!=null){
				 // The sender's id and name are passed to BaseScreen.goPersonPage, whichever
				 // layout the row uses.
				 BaseScreen.goPersonPage(mContext, email.getSendUserObj().getUserId(),email.getSendUserObj().getUserName(), false);
			 }
			
		}
	
	}

}
