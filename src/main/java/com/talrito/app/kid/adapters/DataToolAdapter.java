/*
 * Backs a list view with BabyHWHTBean rows. Each row shows the bean's tip text and an icon chosen
 * from getT(), over a background that alternates by position. setData stores the list by
 * reference, getView binds a holder cached in the row's tag, and clearData empties the list in
 * place.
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
import com.talrito.app.kid.gears.iask2Bean.BabyHWHTBean;

import java.util.ArrayList;
import java.util.List;

public class DataToolAdapter extends BaseAdapter implements IClearData {
	private Context mContext;
	/**
	 * Public field, so code outside the adapter can reach the same list that setData stored.
	 */
	public ArrayList<BabyHWHTBean> toollist;
	private int mparentindex;

	public DataToolAdapter(Context context) {
		super();
		mContext = context;
	}

	public void setData(List<BabyHWHTBean> pp) {
		// The cast requires an ArrayList, so passing another List type throws ClassCastException.
		toollist = (ArrayList<BabyHWHTBean>) pp;
	}

	@Override
	public int getCount() {
		return toollist != null ? toollist.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return toollist != null ? toollist.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return mparentindex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataToolHolder holer;
		// Child views are looked up once per inflated row and reused through the tag afterwards.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.sharetool_iteml, null);

			holer = new DataToolHolder();
			holer.tip = (TextView) convertView.findViewById(R.id.sharedata_tip);
			holer.type = (ImageView) convertView
					.findViewById(R.id.sharedata_type);
			convertView.setTag(holer);
		} else {
			holer = (DataToolHolder) convertView.getTag();
		}
		BabyHWHTBean bean = toollist.get(position);
		settingTip(holer, bean);
		setImage(holer,bean);
		// Even positions get one color and odd positions the other, so rows 0, 2 and 4 share the
		// first. Both branches set a color, so a recycled row never keeps its old stripe.
		if (position%2 == 0) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.iask_tooltext_color));
		}else{
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.iask_tooltext_color1));
		}
		
		return convertView;
	}

	class DataToolHolder {
		TextView tip;
		ImageView type;
	}

	private void settingTip(DataToolHolder holer, BabyHWHTBean bean) {
		holer.tip.setText(bean.getTip());
	}

	private void setImage(DataToolHolder holer ,BabyHWHTBean bean) {
		// getT() values "1", "2" and "3" share one drawable, and "4" uses another. Any other value
		// leaves the icon background untouched.
		if(bean.getT().equals("1")||bean.getT().equals("2")||bean.getT().equals("3")){	
			holer.type.setBackgroundResource(R.drawable.sharetool_survey);
		}else if(bean.getT().equals("4")){	
			holer.type.setBackgroundResource(R.drawable.sharetool_temper);
		}
	}

	/**
	 * 实现IClearData接口的clearData方法，用来清/回收资源
	 */
	@Override
	public void clearData() {
		if (toollist!=null) {
			toollist.clear();
		}
	}
}
