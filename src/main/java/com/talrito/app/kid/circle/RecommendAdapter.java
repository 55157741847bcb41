/*
 * Adds a member count and a join or quit button to the rows of the circle list used for
 * recommended circles.
 */
package com.talrito.app.kid.circle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Listinfobean;

/** 推荐圈子的行：同圈子列表的行，只显示成员数，带加入/退出按钮 */
class RecommendAdapter extends CircleAdapter {

	private final RecommendCircle activity;

	RecommendAdapter(RecommendCircle activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent class builds and recycles the row. Only the count and the button are changed
		// here.
		convertView = super.getView(position, convertView, parent);
		final Listinfobean group = getItem(position);
		((TextView) convertView.findViewById(R.id.topicnum)).setText("成员:" + group.getMember_count());
		Button input = (Button) convertView.findViewById(R.id.input);
		input.setVisibility(View.VISIBLE);
		// isIs_member is read both when the label is set and when the button is clicked. A member
		// row shows 退出 and calls quitGroup, a non-member row shows 加入 and calls joinGroup, and
		// both pass the group id as a string.
		input.setText(group.isIs_member() ? "退出" : "加入");
		// A new listener is set on every bind, so a recycled row never keeps the click action of
		// the group it showed before.
		input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (group.isIs_member()) {
					activity.quitGroup(String.valueOf(group.getGroup_id()));
				} else {
					activity.joinGroup(String.valueOf(group.getGroup_id()));
				}
			}
		});
		return convertView;
	}
}
