/*
 * Binds a list of FansBean records to list rows, one row per bean, showing age, region, a
 * shortened name, level, signature and a head image. getView reuses row views through a FansHolder
 * kept in the row's tag. It gets the head image from getDrawable, which asks the
 * ManagerAsyncImageLoader and, once an image arrives, calls notifyDataSetChanged so visible rows
 * are bound again. The two-argument constructor or setList must supply the list and create the
 * loader before rows are drawn.
 */
package com.talrito.app.kid.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iask2Bean.FansBean;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.StringUtils;

import java.util.ArrayList;

public class FansAdapter extends BaseAdapter {
	ManagerAsyncImageLoader loader;
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<FansBean> bean;
	/**
	 * Length limit passed to StringUtils.getLessString when the name is shown.
	 */
	private static final int MAX_NAME_LENG = 7;

	public FansAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public FansAdapter(Context c, ArrayList<FansBean> date) {
		mContext = c;
		bean = date;
		loader = new ManagerAsyncImageLoader();
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Keeps the given list reference and starts a fresh loader; this method does not call
	 * notifyDataSetChanged itself.
	 */
	public void setList(ArrayList<FansBean> list) {
		bean = list;
		loader = new ManagerAsyncImageLoader();
	}

	@Override
	public int getCount() {
		return bean == null ? 0 : bean.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		// The user id string is parsed as a long, so a non-numeric id makes Long.parseLong throw
		// NumberFormatException.
		return Long.parseLong(bean.get(position).getUserId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FansHolder holder;
		if (convertView == null) {
			holder = new FansHolder();
			convertView = mInflater.inflate(R.layout.fanslist_itmelaytout, null);
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.lv = (TextView) convertView.findViewById(R.id.lv);
			holder.qianming = (TextView) convertView.findViewById(R.id.qianming);
			holder.age = (TextView) convertView.findViewById(R.id.age);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(holder);
		} else {
			holder = (FansHolder) convertView.getTag();
		}

		holder.age.setText(bean.get(position).babyAge);
		holder.address.setText(bean.get(position).region);
		// Text fields are reset before binding so a recycled row does not keep the previous bean's
		// signature when the new sign is empty.
		holder.qianming.setText("");
		holder.lv.setText("");
		holder.name.setText("");

		holder.name.setText(StringUtils.getLessString(bean.get(position).name, MAX_NAME_LENG));
		holder.lv.setText(bean.get(position).level);

		if (!bean.get(position).sign.equals("")) {
			holder.qianming.setText(bean.get(position).sign);
		}

		holder.age.setText(bean.get(position).babyAge);
		holder.address.setText(bean.get(position).region);

		// 设置图片
		holder.head.setBackgroundResource(R.drawable.iask_newlist_headbg);
		holder.head.setBackgroundDrawable(getDrawable(holder.head,
				bean.get(position).imgage));

		return convertView;
	}

	public Drawable getDrawable(View v, String imgurl) {

		Drawable drawable = null;

		// The relative image path is prefixed with the server base, and the target view's tag is
		// overwritten with the full URL.
		String url = GlobalContext.PROJECT_SERVER + imgurl;
		v.setTag(url);
		drawable = loader.loadDrawable(url, new ManagerAsyncImageLoader.ImageCallback() {

			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {

				notifyDataSetChanged();

			}
		});
		if (drawable == null) {
			drawable = null;
		}

		return drawable;
	}

	class FansHolder {

		public ImageView head;
		public TextView name;
		public TextView lv;
		public TextView qianming;
		public TextView age;
		public TextView address;
	}

}
