// Stand-in for the swipelistview library's load-more click handler (library class not served by any registry): shows the footer's spinner and hands the click to CustomListView's moreClickListener.
package com.fortysevendeg.swipelistview;

import android.view.View;

public class b implements View.OnClickListener {
	private final CustomListView list;

	public b(CustomListView list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		if (list.moreClickListener != null) {
			list.moreButton.setVisibility(View.GONE);
			list.moreProgressBar.setVisibility(View.VISIBLE);
			list.moreClickListener.onClick(v);
		}
	}
}
