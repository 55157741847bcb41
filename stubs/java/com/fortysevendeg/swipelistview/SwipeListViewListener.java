// Stand-in for the swipelistview library's listener type (library class not served by any registry): the callbacks a swipe list hands on.
package com.fortysevendeg.swipelistview;

public interface SwipeListViewListener {
	void onClickFrontView(int position);
}
