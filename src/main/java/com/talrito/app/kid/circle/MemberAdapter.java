/*
 * Lists circle members for a BaseScreen using iask_circle_member_item rows showing small avatar,
 * display name, LV level, region and signature. setMembers swaps in a list and refreshes. The
 * adapter's own BitmapUtils loads avatars, showing defualt_icon while loading and on failure.
 */
package com.talrito.app.kid.circle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.ProfileBean;
import com.talrito.app.kid.beans.UserActorBean;
import com.talrito.app.kid.gears.BaseScreen;
import java.util.ArrayList;
import java.util.List;

/** 圈成员：头像、昵称、等级、签名 */
class MemberAdapter extends BaseAdapter {

	private final BaseScreen activity;
	private final BitmapUtils bitmapUtils;
	/**
	 * Starts empty so getCount works before setMembers. setMembers keeps the list passed in, not a
	 * copy, so later changes to it show on the next refresh.
	 */
	private List<UserActorBean> members = new ArrayList<UserActorBean>();

	MemberAdapter(BaseScreen activity) {
		this.activity = activity;
		bitmapUtils = new BitmapUtils(activity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.defualt_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.defualt_icon);
	}

	void setMembers(List<UserActorBean> list) {
		// A null list becomes empty, so getCount never reads null.
		members = list == null ? new ArrayList<UserActorBean>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public UserActorBean getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the member's actor id, not the row position.
		return getItem(position).getActor_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given. Each bind rewrites every field,
		// so a recycled row keeps no old data.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.iask_circle_member_item, parent, false);
		}
		UserActorBean member = getItem(position);
		ImageView head = (ImageView) convertView.findViewById(R.id.head);
		// Each link from avatar meta to small URL is checked; if any is missing, the default icon
		// is set explicitly, replacing a recycled row's old avatar.
		if (member.getAvatar_file_meta() != null && member.getAvatar_file_meta().getDownload_urls() != null
				&& member.getAvatar_file_meta().getDownload_urls().getSmal() != null) {
			bitmapUtils.display(head, member.getAvatar_file_meta().getDownload_urls().getSmal().getUrl());
		} else {
			head.setImageResource(R.drawable.defualt_icon);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(member.getDisplay_name());
		((TextView) convertView.findViewById(R.id.grade)).setText("LV" + member.getLevel());
		// A missing profile shows an empty region and signature rather than leftover text.
		ProfileBean profile = member.getProfile();
		((TextView) convertView.findViewById(R.id.adress)).setText(profile == null ? "" : profile.getRegion());
		((TextView) convertView.findViewById(R.id.signname)).setText(profile == null ? "" : profile.getSignature());
		return convertView;
	}
}
