/*
 * Builds list rows for gifts exchanged with the current account, each showing the other party's
 * portrait and nickname, a message and the time the gift was sent. getView decides for each row
 * whether the current user received the gift by comparing the recipient uid with
 * IaskMainActivity.curaccoun.serverid, then takes the giver's or the recipient's fields
 * accordingly. The list can be replaced through setList, and a null list counts as zero rows.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iask2Bean.PresentsAndReplys;
import com.talrito.app.kid.image.ImageOptionsFactory;
import com.talrito.app.kid.widget.AsyncImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyGiftAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<PresentsAndReplys> list;

	public MyGiftAdapter(Context ctx, ArrayList<PresentsAndReplys> list) {
		super();
		this.mContext = ctx;
		this.list = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The new list appears on screen only after the caller calls notifyDataSetChanged.
	 */
	public void setList(ArrayList<PresentsAndReplys> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiWuHolder holder;
		if (convertView == null) {
			holder = new LiWuHolder();
			convertView = mInflater.inflate(R.layout.myliwu_item_xml, null);
			holder.head = (AsyncImageView) convertView.findViewById(R.id.head);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.coment = (TextView) convertView.findViewById(R.id.coment);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (LiWuHolder) convertView.getTag();
		}

		String url = null;
		// presentDate must be a decimal string of epoch milliseconds, or Long.parseLong throws.
		// The pattern is formatted in the device's time zone, so the same value can show different
		// clock times on different devices.
		SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = simp.format(new Date(Long.parseLong(list.get(position)
				.getPresentDate())));
		// If the current user is the recipient, the row shows the giver and "送你" ("gives you")
		// followed by the gift name. Otherwise the user was the giver, and the row shows the
		// recipient with a thank-you line.
		if (list.get(position).getRecipient().getUid()
				.equals(IaskMainActivity.curaccoun.serverid)) {
			url = GlobalContext.PROJECT_SERVER
					+ list.get(position).getGiver().getImageUrl();
			holder.name.setText(list.get(position).getGiver().getNickName());
			holder.coment.setText("送你" + list.get(position).getGift().getName());
		} else {
			url = GlobalContext.PROJECT_SERVER
					+ list.get(position).getRecipient().getImageUrl();
			holder.name.setText(list.get(position).getRecipient().getNickName());
			holder.coment.setText("感谢您的礼物");
		}
		holder.head.setUrl("GiftActivity",
				url,
				ImageOptionsFactory.getSmallPortraitOptions(mContext));

		holder.date.setText(date);

		return convertView;
	}

	/**
	 * Keeps a row's child views in its tag, so recycled rows skip the findViewById lookups.
	 */
	class LiWuHolder {
		public AsyncImageView head;
		public TextView name, coment, date;
	}
}
