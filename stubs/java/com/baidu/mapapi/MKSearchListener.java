// Stand-in for the Baidu map SDK (outside SDK not served by any registry): the search result callbacks (the app calls none of them).
package com.baidu.mapapi;

public interface MKSearchListener {
}
