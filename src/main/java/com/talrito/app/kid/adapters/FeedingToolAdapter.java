/*
 * Lays out FeedingToolBean records as a small table: position 0 is a title row, position 1 a
 * column-header row, and later positions are data rows. The first bean drives the whole table: its
 * C1 text becomes the title, and its G and S codes pick, through getRow, the header labels and
 * whether a fourth column shows. Row backgrounds are picked by position to give the table a top,
 * middle and bottom edge, with wider drawables for four columns.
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
import com.talrito.app.kid.gears.iask2Bean.FeedingToolBean;

import java.util.ArrayList;
import java.util.List;

public class FeedingToolAdapter extends BaseAdapter implements IClearData {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Held by reference from setList; clearData empties this same list object.
	 */
	ArrayList<FeedingToolBean> list = null;
	Boolean isthree;
	// Class0（用了尿不湿：次数 时间 是否溢出 category），
	// Class1（睡觉：次数 开始时间 睡眠时长），
	// Class2（用奶瓶：开始时间 总量 是否吐奶），
	// Class3（亲母乳 开始时间 喝奶时长 是否吐奶）。
	// Class4（喂辅食：日期 次数 辅食总类）

	private static String[] group_diaper = new String[] { "次数", "时间", "是否溢出" };
	/**
	 * Header labels used when the first bean's G code is "1", chosen by its S code 0 to 4.
	 */
	private static String[] group_sleep = new String[] { "次数", "开始时间", "睡眠时长" };
	private static String[] group_bottle = new String[] { "开始时间", "总量", "是否吐奶" };
	private static String[] group_breast = new String[] { "开始时间", "喝奶时长", "是否吐奶" };
	private static String[] group_food = new String[] { "日期", "次数", "辅食总类" };

	/**
	 * Header labels when G is anything but "1"; day_breast is the only set with four entries, so
	 * it alone makes the fourth column appear.
	 */
	private static String[] day_diaper = new String[] { "日期", "嘘嘘次数", "便便次数" };
	private static String[] day_sleep = new String[] { "日期", "总时长", "次数" };
	private static String[] day_bottle = new String[] { "日期", "总量", "次数" };
	private static String[] day_breast = new String[] { "日期", "次数", "平均时长", "总时长" };
	private static String[] day_food = new String[] { "日期", "次数", "辅食种类" };

	/**
	 * Set from the first bean whenever a row is bound, so the column count follows the
	 * first bean.
	 */
	String[] onerow = null;

	public FeedingToolAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Callers must pass an ArrayList, since any other List type makes this cast throw
	 * ClassCastException.
	 */
	public void setList(List<FeedingToolBean> list) {
		this.list = (ArrayList<FeedingToolBean>) list;
	}

	@Override
	public int getCount() {
		// One extra row is added for the title, and an empty or null list gives no rows at all,
		// not even the title; three beans give four rows.
		return list == null || list.size() == 0 ? 0 : list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Any S code outside "0" to "4" falls through to an empty array.
	 */
	private String[] getRow(FeedingToolBean f) {

		if (f.getG().equals("1")) {
			if (f.getS().equals("0")) {
				// Class0（用了尿不湿：次数 时间 是否溢出 category）
				return group_diaper;
			} else if (f.getS().equals("1")) {
				return group_sleep;
				// Class1（睡觉：次数 开始时间 睡眠时长） +
			} else if (f.getS().equals("2")) {
				return group_bottle;
				// Class2（用奶瓶：开始时间 总量 是否吐奶）+
			} else if (f.getS().equals("3")) {
				return group_breast;
				// Class3（亲母乳 开始时间 喝奶时长 是否吐奶）。+
			} else if ((f.getS().equals("4"))) {
				return group_food;
				// Class4（喂辅食：日期 次数 辅食总类）
			}
		} else {
			if (f.getS().equals("0")) {
				return day_diaper;
			} else if (f.getS().equals("1")) {
				return day_sleep;
			} else if (f.getS().equals("2")) {
				return day_bottle;
			} else if (f.getS().equals("3")) {
				return day_breast;
			} else if ((f.getS().equals("4"))) {
				return day_food;
			}
		}
		return new String[] {};
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.shareweiyanglist_item, null);
			holder = new ViewHolder();
			holder.share_wy = (LinearLayout) convertView
					.findViewById(R.id.share_wy);
			holder.title = (RelativeLayout) convertView
					.findViewById(R.id.title);
			holder.weiyang_title = (TextView) convertView.findViewById(R.id.weiyang_title);
			holder.item1 = (TextView) convertView.findViewById(R.id.share_wy_4item1);
			holder.item2 = (TextView) convertView.findViewById(R.id.share_wy_4item2);
			holder.item3 = (TextView) convertView.findViewById(R.id.share_wy_4item3);
			holder.item4 = (TextView) convertView.findViewById(R.id.share_wy_4item4);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Recomputed on every bind, so rows bound in any order agree on the column count.
		onerow = getRow(list.get(0));
		if (position == 0) {
			FeedingToolBean one = list.get(position);
			holder.title.setVisibility(View.VISIBLE);
			holder.weiyang_title.setText(one.getC1());
			holder.share_wy.setVisibility(View.GONE);
		} else if (position == 1) {
			holder.title.setVisibility(View.GONE);
			holder.share_wy.setVisibility(View.VISIBLE);
			holder.item1.setText(onerow[0]);
			holder.item2.setText(onerow[1]);
			holder.item3.setText(onerow[2]);

			if (onerow.length > 3) {
				holder.item4.setVisibility(View.VISIBLE);
				holder.item4.setText(onerow[3]);
			} else {
				holder.item4.setVisibility(View.GONE);
			}

		} else {
			// Data rows are offset by one because position 1 holds headers; with three beans,
			// position 2 shows bean 1 and position 3 shows bean 2, so bean 0 appears only as the
			// title.
			FeedingToolBean week = list.get(position - 1);
			holder.title.setVisibility(View.GONE);
			holder.share_wy.setVisibility(View.VISIBLE);
			holder.item1.setText(week.getC1());
			holder.item2.setText(week.getC2());
			holder.item3.setText(week.getC3());
			if (onerow.length > 3) {
				holder.item4.setVisibility(View.VISIBLE);
				holder.item4.setText(week.getC4());
			} else {
				holder.item4.setVisibility(View.GONE);
			}
		}

		// Position 1 is tested before the last-row test, so with a single bean the header row
		// keeps the top drawable.
		if (position == 0) {
			// 头
			convertView.setBackgroundResource(0);
		} else if (position == 1) {
			// 头
			convertView.setBackgroundResource(R.drawable.share_wy_3col_top);
			 

		} else if (position == getCount() - 1) {
			// 尾巴
			 
			convertView.setBackgroundResource(R.drawable.share_wy_3col_down);
		} else {
			//中间
			convertView.setBackgroundResource(R.drawable.share_wy_3col_mid);
		}

		// For four columns the same position rules run again with the wider drawables, replacing
		// the choice above.
		if (onerow.length > 3) {
			if (position == 0) {
				// 头
				convertView.setBackgroundResource(0);
			} else if (position == 1) {
				// 头
				convertView.setBackgroundResource(R.drawable.share_wy_4col_top);
			} else if (position == getCount() - 1) {
				// 尾巴
				convertView.setBackgroundResource(R.drawable.share_wy_4col_down);
			} else {
				//中间
				convertView.setBackgroundResource(R.drawable.share_wy_4col_mid);
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView weiyang_title;
		LinearLayout share_wy;
		RelativeLayout title;
		TextView item1;
		TextView item2;
		TextView item3;
		TextView item4;
	}

	@Override
	public void clearData() {
		if (list != null) {
			list.clear();
		}
	}

}
