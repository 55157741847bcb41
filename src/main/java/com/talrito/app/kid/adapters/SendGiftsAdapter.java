/*
 * Binds a grid of gifts to item views, choosing each cell's layout from the gift's type string.
 * The activity hands over a list through setList, and the adapter keeps that reference rather than
 * a copy, so the grid shows the list's contents when it is next redrawn. getView reuses a recycled
 * cell through its GiftsHoldView tag. It then shows or hides the cost, count and deadline parts by
 * type, loads the icon from the project server, and fills in the name and count text.
 */
package com.talrito.app.kid.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iask2Bean.GiftBean;
import com.talrito.app.kid.image.ImageOptionsFactory;
import com.talrito.app.kid.widget.AsyncImageView;
import com.talrito.app.views.RotateTextView;

import java.util.List;

public class SendGiftsAdapter extends BaseAdapter{

	/**
	 * Null until setList is called; getCount then reports zero, so getView is not asked for any
	 * rows.
	 */
	private List<GiftBean> giftsList = null;
	private  Activity activity;
	public SendGiftsAdapter(Activity mActivity){
		activity = mActivity;
	}
	public void setList(List<GiftBean> list)
	{
		giftsList = list;
	}
	@Override
	public int getCount() {
		return giftsList == null ? 0 : giftsList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns null for a null or empty list instead of throwing; for a valid position on a
		// non-empty list it returns that gift.
		return giftsList !=null && giftsList.size()>0 ? giftsList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftsHoldView holdView = null;
		if(convertView == null)
		{
			holdView = new GiftsHoldView();
			// Child views are looked up once per inflated cell and kept in the holder tag, so
			// recycled cells skip findViewById.
			convertView = LayoutInflater.from(activity).inflate(R.layout.send_gifts_gridview_item_layout, null);
			holdView.rl_gift_time = (RelativeLayout) convertView.findViewById(R.id.rl_gift_time);
			holdView.rl_gift = (RelativeLayout) convertView.findViewById(R.id.rl_gift);
			holdView.iv_gift_icon = (AsyncImageView) convertView.findViewById(R.id.iv_gift_icon);
			// Makes the icon square by using the app-wide gift height for both width and height.
			RelativeLayout.LayoutParams iconP = new RelativeLayout.LayoutParams(
					KidApp.getInstance().gridview_item_gift_height,
					KidApp.getInstance().gridview_item_gift_height);
			holdView.iv_gift_icon.setLayoutParams(iconP);
			holdView.tv_gift_cost = (RotateTextView) convertView.findViewById(R.id.tv_gift_cost);
			holdView.tv_gift_cost_bg =(AsyncImageView) convertView.findViewById(R.id.tv_gift_cost_bg);
			holdView.tv_gift_name = (TextView) convertView.findViewById(R.id.tv_gift_name);
			holdView.tv_gift_num = (TextView) convertView.findViewById(R.id.tv_gift_num);
			holdView.tv_gift_deadline = (TextView) convertView.findViewById(R.id.tv_gift_deadline);
			convertView.setTag(holdView);
		} else
		{
			holdView = (GiftsHoldView)convertView.getTag();
		}

		GiftBean gift = giftsList.get(position);
		if(gift.getType()!=null){
			// Type "1" hides the cost and shows the count and time row. Type "2" adds the
			// background and shows the cost instead. A type string that is not a number makes
			// Integer.valueOf throw.
			switch (Integer.valueOf(gift.getType())) {
				case 1 :
					holdView.rl_gift.setBackgroundResource(0);
					holdView.tv_gift_cost.setVisibility(View.GONE);
					holdView.tv_gift_cost_bg.setVisibility(View.GONE);
					holdView.tv_gift_num.setVisibility(View.VISIBLE);
					holdView.rl_gift_time.setVisibility(View.VISIBLE);
					break;
				case 2 :
					holdView.rl_gift.setBackgroundResource(R.drawable.show_core_bg);
					holdView.tv_gift_cost.setVisibility(View.VISIBLE);
					holdView.tv_gift_cost_bg.setVisibility(View.VISIBLE);
					// A cost of "0" hides the cost label while its background image stays visible.
					// Any other cost gets the score suffix, e.g. "20" is shown as "20分".
					if (!gift.getCost().equals("0")) {
						holdView.tv_gift_cost.setText(gift.getCost() + "分");
						holdView.tv_gift_cost.setVisibility(View.VISIBLE);
					} else {
						holdView.tv_gift_cost.setVisibility(View.GONE);
					}
					holdView.tv_gift_num.setVisibility(View.INVISIBLE);
					holdView.rl_gift_time.setVisibility(View.INVISIBLE);
					break;
			}
		}
		if (gift.getImgUrl() != null) {
			// The bean holds a path relative to the server, so the server prefix is joined in
			// front of it, e.g. "x.png" becomes PROJECT_SERVER followed by "x.png".
			String url = GlobalContext.PROJECT_SERVER + gift.getImgUrl();
			holdView.iv_gift_icon.setUrl("SendGifisActivty", url,ImageOptionsFactory.getSmallPortraitOptions(activity));
		}

		holdView.tv_gift_name.setText(""+gift.getName());
		holdView.tv_gift_num.setText("x"+gift.getCount());
		// Runs after the switch, so for type "1" a deadline of -1 overrides the visible time row
		// set there and hides it.
		if("1".equals(gift.getType()))
		{
			if(gift.getDeadline()==-1){
				holdView.rl_gift_time.setVisibility(View.GONE);
			}else {
				holdView.rl_gift_time.setVisibility(View.VISIBLE);
				holdView.tv_gift_deadline.setText(""+gift.getDeadline());
			}
		}
		return convertView;
	}

	public class GiftsHoldView
	{
		public RelativeLayout rl_gift_time;
		public AsyncImageView iv_gift_icon;
		public RelativeLayout rl_gift;
		public RotateTextView tv_gift_cost;
		public AsyncImageView tv_gift_cost_bg;
		public TextView tv_gift_name;
		public TextView tv_gift_num;
		public TextView tv_gift_deadline;
	}
}
