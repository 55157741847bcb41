/*
 * Binds likes into two-line rows: the liker's name followed by " 赞了你", then the liked post's
 * message.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.PraiseBean;

/** 赞了我的：谁赞了，被赞的帖子 */
public class PraiseListAdapter extends AdapterBase<PraiseBean> {

	private final Activity activity;

	public PraiseListAdapter(Activity activity, String pageTag) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		PraiseBean o = getItem(position);
		v[0].setText((o.getActor() != null ? Rows.text(o.getActor().getDisplay_name()) : "") + " 赞了你");
		// Without a post, the second line falls back to the created time rendered as text.
		v[1].setText(o.getPost() != null ? Rows.text(o.getPost().getMessage()) : Rows.text(o.getCreated_time()));
		return row;
	}
}
