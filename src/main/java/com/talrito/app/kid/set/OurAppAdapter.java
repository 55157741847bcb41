/*
 * Backs a settings list with the apps returned by /api/v1/apps, showing each app's name and
 * description in a two-line system row. The request starts in the constructor. Until its callback
 * fills the list, the adapter reports zero rows.
 */
package com.talrito.app.kid.set;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.talrito.app.kid.beans.AppBean;
import com.talrito.app.kid.beans.AppListBean;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import java.util.ArrayList;
import java.util.List;

/** 设置页的“我们的应用”列表：名称与简介，数据取自 /api/v1/apps */
class OurAppAdapter extends BaseAdapter {

	private final SettingActivity activity;
	/**
	 * Owned by this adapter and replaced wholesale by each successful response.
	 */
	private final List<AppBean> apps = new ArrayList<AppBean>();

	OurAppAdapter(SettingActivity activity) {
		this.activity = activity;
		ApiClient.execute(RequestBuilder.getInstance().build("/api/v1/apps"), new ApiCallbackT<AppListBean>() {
			@Override
			public void callback(AppListBean object, boolean success, AbstractApiClientException exception) {
				// A failed response, or one with no app list, leaves the current rows as they are,
				// so the list stays empty if the first request fails.
				if (success && object != null && object.getApps() != null) {
					apps.clear();
					apps.addAll(object.getApps());
					// Tells the attached list view to redraw with the new count.
					notifyDataSetChanged();
				}
			}
		}, AppListBean.class);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public AppBean getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id points to a different app once the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with attachToRoot false so the parent supplies layout params without the
			// row being added to it; recycled rows skip this step.
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		AppBean app = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(app.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(app.getDescription());
		return convertView;
	}
}
