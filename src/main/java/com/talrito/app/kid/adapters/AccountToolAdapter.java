/*
 * Backs a list view with AccountingToolBean rows. setList stores the list by reference, getCount
 * and getItem read it, and getView fills a recycled row whose look depends on its position. Row 0
 * is a header showing the image, a leading part of getR() whose length is chosen by getP(), and
 * getF() after a fixed label. The other rows show getN(), getF() and, when present, getC().
 * clearData empties the stored list in place.
 */
package com.talrito.app.kid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.app.base.interfacedef.IClearData;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iask2Bean.AccountingToolBean;

import java.util.ArrayList;
import java.util.List;

public class AccountToolAdapter extends BaseAdapter implements IClearData {

	private LayoutInflater mInflater;
	ArrayList<AccountingToolBean> list = null;

	public AccountToolAdapter(Context mContext) {
		super();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setList(List<AccountingToolBean> list) {
		// The cast requires the caller to pass an ArrayList, since any other List implementation
		// throws ClassCastException here. Only the reference is kept, so clearData also empties
		// the caller's list.
		this.list = (ArrayList<AccountingToolBean>) list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return list != null ? list.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Unlike getCount and getItem, this reads list with no null check, so setList must be
		// called before the list view asks for rows.
		AccountingToolBean bean = list.get(position);

		ViewHolder holder;
		// Child views are looked up once per inflated row and cached in its tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.shareaccountlistitem, null);
			holder = new ViewHolder();
			holder.left = (TextView) convertView.findViewById(R.id.item_left);
			holder.right = (TextView) convertView.findViewById(R.id.item_right);
			holder.img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.down = (TextView) convertView.findViewById(R.id.item_down);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the visibility of img and down, because a recycled row may have been
		// the header or a detail row before.
		if (position == 0) {
			holder.img.setVisibility(View.VISIBLE);
			// getP() decides how many leading characters of getR() are shown: 11 for "1", 8 for
			// "2" and 5 for "3". For example, with "2" and a 10-character value, only the first 8
			// characters appear.
			if (bean.getP().equals("1")) {
				if (bean.getR() != null) {
					holder.left.setText(bean.getR().substring(0, 11));
				} else {
					holder.left.setText("");
				}

			}
			if (bean.getP().equals("2")) {
				if (bean.getR() != null) {
					holder.left.setText(bean.getR().substring(0, 8));
				} else {
					holder.left.setText("");
				}
			}
			if (bean.getP().equals("3")) {
				if (bean.getR() != null) {
					holder.left.setText(bean.getR().substring(0, 5));
				} else {
					holder.left.setText("");
				}

			}

			holder.right.setText("支出:" + bean.getF());
			holder.down.setVisibility(View.GONE);
		} else {
			holder.img.setVisibility(View.INVISIBLE);
			holder.left.setText(bean.getN());
			holder.right.setText("" + bean.getF());

			// The detail line is hidden both when getC() is null and when its text ends in "null",
			// such as the literal text "null".
			if (bean.getC() == null || bean.getC().endsWith("null")) {
				holder.down.setVisibility(View.GONE);
			} else {
				holder.down.setText("" + bean.getC());
				holder.down.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView left;
		TextView right;
		ImageView img;
		TextView down;
	}

	/**
	 * 实现IClearData接口的clearData方法，用来清/回收资源
	 */
	@Override
	public void clearData() {
		if (list!=null) {
			list.clear();
		}
	}
}
