/*
 * Handles the active-member reply by binding the users to the activity's talent grid. Each cell
 * shows a display name and opens PersonCenterActivity for that user when tapped.
 */
package com.talrito.app.kid.gears;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrito.app.kid.beans.Memberlistbean;
import com.talrito.app.kid.beans.UserActorBean;
import com.talrito.app.kid.person.PersonCenterActivity;
import com.talrito.network.api.AbstractApiClientException;
import com.talrito.network.api.ApiCallbackT;

import java.util.List;

/** 活跃达人的回复：名字放进达人格子，点了打开他的个人主页 */
class DeleteConfirmListener implements ApiCallbackT<Memberlistbean> {

	private final FindOtherActivity activity;

	DeleteConfirmListener(FindOtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Memberlistbean object, boolean success, AbstractApiClientException exception) {
		// On failure or a missing list, the grid keeps whatever adapter it already had.
		if (!success || object == null || object.getList() == null) {
			return;
		}
		// Captured as a final local, so this adapter keeps this reply's list even if a later reply
		// installs another adapter.
		final List<UserActorBean> users = object.getList();
		activity.talentGrid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return users.size();
			}

			@Override
			public UserActorBean getItem(int position) {
				return users.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView name = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
				final UserActorBean user = getItem(position);
				name.setText(user.getDisplay_name());
				// The listener is set again on every bind, so a recycled view opens the user now
				// in that cell and not the one it showed before.
				name.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, PersonCenterActivity.class);
						intent.putExtra("actor_id", user.getActor_id());
						activity.startActivity(intent);
					}
				});
				return name;
			}
		});
	}
}
