/*
 * Builds its own rows: a name TextView weighted to fill the width, plus a follow Button. On each
 * bind it sets the name, hides the button for users already marked as friends, and wires the
 * button to the callback. The name prefers the nested follower actor over the bean's own display
 * name.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrito.app.kid.beans.UserActorBean;

/** 我的粉丝：名字，没互相关注的带“关注”按钮（交给 FansAdapterCallback） */
public class FansAdapter extends AdapterBase<UserActorBean> {

	private final Activity activity;
	private FansAdapterCallback callback;

	public FansAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setCallback(FansAdapterCallback callback) {
		this.callback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		// Any LinearLayout convert view is assumed to have this adapter's two-child layout, with
		// the name at child 0 and the button at child 1.
		if (convertView instanceof LinearLayout) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(activity);
			int pad = Rows.dp(activity, 10);
			row.setPadding(pad, pad, pad, pad);
			TextView name = new TextView(activity);
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			Button follow = new Button(activity);
			follow.setText("关注");
			// A focusable button inside a ListView row keeps the row from receiving item clicks.
			// Clearing focusability lets both work.
			follow.setFocusable(false);
			row.addView(follow);
		}
		final UserActorBean fan = getItem(position);
		((TextView) row.getChildAt(0)).setText(Rows.text(fan.getFollower_actor() != null ? fan.getFollower_actor().getDisplay_name() : fan.getDisplay_name()));
		View follow = row.getChildAt(1);
		// Set in both directions, since a recycled row keeps its previous visibility.
		follow.setVisibility(fan.isfriend() ? View.GONE : View.VISIBLE);
		// A new listener is attached on every bind, so a recycled row's button acts on the fan it
		// now shows. The callback is read at click time, so setCallback may come after binding;
		// with no callback set, a tap does nothing.
		follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.followFan(fan);
				}
			}
		});
		return row;
	}
}
