/*
 * Shows feeding records as a titled table built from one list. getCount adds one row to the list
 * size. Row 0 is a title taken from the first bean. Row 1 is a header whose column names getRow
 * picks from that bean's channel and tool. Each later row n shows the bean at n-1. getView stores
 * the header names in the shared onerow field when it binds row 0, and rows 1 and up read that
 * field, so row 0 must be bound before them. Backgrounds mark the top, middle and bottom rows, and
 * a four-column set is used when the header has four names.
 */
package com.talrito.app.kid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.app.base.interfacedef.IClearData;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iask2Bean.ShareFeedBean;

import java.util.ArrayList;

public class ShowWeiYangAdapter extends BaseAdapter implements IClearData
{
	private Context mContext;
	ArrayList<ShareFeedBean> list = null;
	private LayoutInflater mInflater;

	public ShowWeiYangAdapter(Context mContext) 
	{
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setList(ArrayList<ShareFeedBean> list)
	{
		this.list = list;
	}
	Boolean isthree;
	@Override
	public int getCount() 
	{
		if (list == null || list.size() == 0) 
		{
			return 0;
		}
		else
		{
			// Example: three beans give four rows: the title, the header, then beans 1 and 2. Bean
			// 0 serves only as the title source.
			return list.size()+1;
		}
	}
	@Override
	public Object getItem(int position) 
	{
		return null;
	}
	@Override
	public long getItemId(int position) 
	{
		return 0;
	}
	/**
	 * Column names for the current table; null until row 0 has been bound.
	 */
	String[] onerow = null;
	/**
	 * Channel "1" has one set of three names per tool, and any other channel has another set. Only
	 * tool "3" outside channel "1" gives four names. An unknown tool returns an empty array, but
	 * rows 1 and up need at least three names.
	 */
	private String[] getRow(ShareFeedBean bean)
	{
		if (bean.channel.equals("1"))
		{
			if (bean.tool.equals("0")) 
			{
				return new String[]{"次数","时间","是否溢出"};
			}
			if (bean.tool.equals("1")) 
			{
				return new String[]{"次数","开始时间","睡眠时长"};
			}
			if (bean.tool.equals("2")) 
			{
				return new String[]{"开始时间", "总量", "是否吐奶"};
			}
			if (bean.tool.equals("3")) 
			{
				return new String[]{"开始时间", "喝奶时长", "是否吐奶"};
			}
			if (bean.tool.equals("4")) 
			{
				return new String[]{"日期","次数","辅食总类"};
			}
		}
		else
		{
			if (bean.tool.equals("0")) 
			{
				return new String[]{"日期","嘘嘘次数","便便次数"};
			}
			if (bean.tool.equals("1")) 
			{
				return new String[]{"日期", "总时长", "次数"};
			}
			if (bean.tool.equals("2")) 
			{
				return new String[]{"日期","总量","次数"};
			}
			if (bean.tool.equals("3")) 
			{
				return new String[]{"日期","次数","平均时长","总时长"};
			}
			if (bean.tool.equals("4")) 
			{
				return new String[]{"日期","次数","辅食种类"};
			}
		}
		return new String[]{};
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		ViewHolder holder;
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.shareweiyanglist_item, null);
			holder = new ViewHolder();
			holder.share_wy = (LinearLayout) convertView.findViewById(R.id.share_wy);
			holder.title = (RelativeLayout) convertView.findViewById(R.id.title);
			holder.weiyang_title = (TextView) convertView.findViewById(R.id.weiyang_title);
			holder.item1 = (TextView) convertView.findViewById(R.id.share_wy_4item1);
			holder.item2 = (TextView) convertView.findViewById(R.id.share_wy_4item2);
			holder.item3 = (TextView) convertView.findViewById(R.id.share_wy_4item3);
			holder.item4 = (TextView) convertView.findViewById(R.id.share_wy_4item4);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == 0) 
		{
			ShareFeedBean bean = list.get(position);
			onerow = getRow(bean);
			holder.title.setVisibility(View.VISIBLE);
			// The title text comes from the first bean's own onerow field, which is separate from
			// the adapter's onerow array.
			holder.weiyang_title.setText(bean.onerow);
			holder.share_wy.setVisibility(View.GONE);
		}
		else if(position == 1 )
		{
			holder.title.setVisibility(View.GONE);
			holder.share_wy.setVisibility(View.VISIBLE);
			holder.item1.setText(onerow[0]);
			holder.item2.setText(onerow[1]);
			holder.item3.setText(onerow[2]);
			// The fourth cell is shown only for four-name headers. Hiding it otherwise stops a
			// recycled cell from keeping an old fourth column.
			if (onerow.length>3) 
			{
				holder.item4.setVisibility(View.VISIBLE);
				holder.item4.setText(onerow[3]);
			}
			else
			{
				holder.item4.setVisibility(View.GONE);
			}
		}
		else
		{
			// Offset by one because row 1 is the header and has no bean of its own.
			ShareFeedBean bean = list.get(position-1);
			holder.title.setVisibility(View.GONE);
			holder.share_wy.setVisibility(View.VISIBLE);
			holder.item1.setText(bean.onerow);
			holder.item2.setText(bean.tworow);
			holder.item3.setText(bean.threerow);
			// The column count comes from the header names, not from the bean, so every data row
			// has the header's width.
			if (onerow.length>3) 
			{
				holder.item4.setVisibility(View.VISIBLE);
				holder.item4.setText(bean.fourrow);
			}
			else
			{
				holder.item4.setVisibility(View.GONE);
			}
		}
		// Example with four rows: row 0 has no background, row 1 gets top, row 2 gets middle and
		// row 3 gets bottom; getCount()-1 picks out the last row.
		if (position == 0) 
		{
			convertView.setBackgroundResource(0);
		}
		else if(position == 1)
		{
			convertView.setBackgroundResource(R.drawable.share_wy_3col_top);
		}
		else if(position == getCount()-1)
		{
			convertView.setBackgroundResource(R.drawable.share_wy_3col_down);
		}
		else
		{
			convertView.setBackgroundResource(R.drawable.share_wy_3col_mid);
		}
		// Four-column tables repeat the same choice with the wider drawables, overriding the
		// three-column ones just set.
		if (onerow.length>3) 
		{
			if (position == 0) 
			{
				convertView.setBackgroundResource(0);
			}
			else if(position == 1)
			{
				convertView.setBackgroundResource(R.drawable.share_wy_4col_top);
			}
			else if(position == getCount()-1)
			{
				convertView.setBackgroundResource(R.drawable.share_wy_4col_down);
			}
			else
			{
				convertView.setBackgroundResource(R.drawable.share_wy_4col_mid);
			}
		}
		return convertView;
	}
	@Override
	public void clearData() 
	{
		// Empties the list that was passed to setList in place, so the caller's list is emptied
		// too; getCount then returns zero.
		if (list!=null) 
		{
			list.clear();
		}
	}
	class ViewHolder 
	{
		LinearLayout share_wy;
		RelativeLayout title;
		TextView weiyang_title;
		TextView item1,item2,item3,item4;
	}
}
