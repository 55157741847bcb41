// Stand-in for the swipelistview library's refresh callback (library class not served by any registry): CustomListView calls a() when a pull is released.
package com.fortysevendeg.swipelistview;

public interface c {
	void a();
}
