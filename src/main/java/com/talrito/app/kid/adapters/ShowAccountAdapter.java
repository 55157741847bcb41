/*
 * Fills an account list whose first row is a summary and whose other rows are entries. Row 0 shows
 * the image, a date cut according to the bean's channel, and the pay total. Later rows show
 * content, pay and an optional remark. getItem and getItemId return no real data, so callers can
 * tell rows apart only by position.
 */
package com.talrito.app.kid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iask2Bean.DataTool;

import java.util.ArrayList;

public class ShowAccountAdapter extends BaseAdapter {
	private Context mContext;
	ArrayList<DataTool> list = null;
	private LayoutInflater mInflater;

	public ShowAccountAdapter(Context mContext)
	{
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setList(ArrayList<DataTool> list)
	{
		this.list = list;
	}
	public int getCount() 
	{
		return list == null ? 0 : list.size();
	}
	public Object getItem(int position)
	{
		return null;
	}
	public long getItemId(int position)
	{
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Needs setList to have supplied a list; getCount keeps positions within its size.
		DataTool bean = list.get(position);
		ViewHolder holder;
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.shareaccountlistitem, null);
			holder = new ViewHolder();
			holder.left = (TextView) convertView.findViewById(R.id.item_left);
			holder.right = (TextView) convertView.findViewById(R.id.item_right);
			holder.img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.down = (TextView) convertView.findViewById(R.id.item_down);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == 0) 
		{
			holder.img.setVisibility(View.VISIBLE);
			// The channel picks how much of the date string is kept: 11 characters for "1", 8 for
			// "2" and 5 for "3". A string shorter than that makes substring throw.
			if (bean.channel.equals("1")) 
			{
				holder.left.setText(bean.date.substring(0, 11));
			}
			if (bean.channel.equals("2")) 
			{
				String date = bean.date.substring(0, 8);
				// If the cut ends on a separator, the separator is dropped, e.g. "XXXX-YY-ZZ" cut
				// to 5 gives "XXXX-" and then "XXXX".
				if (date.endsWith("-")) 
				{
					date = date.substring(0, date.length() - 1);
				}
				holder.left.setText(date);
			}
			if (bean.channel.equals("3")) 
			{
				String date = bean.date.substring(0, 5);
				if (date.endsWith("-")) 
				{
					date = date.substring(0, date.length() - 1);
				}
				holder.left.setText(date);
			}
			holder.right.setText("支出:"+bean.pay);
			holder.down.setVisibility(View.GONE);
		}
		else
		{
			// INVISIBLE keeps the image's space in the row, unlike GONE.
			holder.img.setVisibility(View.INVISIBLE);
			holder.left.setText(bean.content);
			holder.right.setText(""+bean.pay);
			// The remark is hidden when it ends with the text "null" and shown otherwise;
			// bean.remark itself must not be null.
			if (!bean.remark.endsWith("null")) 
			{
				holder.down.setText(""+bean.remark);
				holder.down.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.down.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder 
	{
		TextView left;
		TextView right; 
		ImageView img;
		TextView down;
	}
}
