// Stand-in for the Baidu map SDK (outside SDK not served by any registry): the POI/route search; the app only initialises it.
package com.baidu.mapapi;

public class MKSearch {
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return manager != null && listener != null;
	}
}
