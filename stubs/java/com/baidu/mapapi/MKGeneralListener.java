// Stand-in for the Baidu map SDK (outside SDK not served by any registry): the manager's state callbacks.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
