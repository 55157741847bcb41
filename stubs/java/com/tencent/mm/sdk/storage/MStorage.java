// Stand-in for the WeChat SDK's storage class (outside SDK not served by any registry): the listener types and the two hand-on methods that the tree's MStorage$1/$2 call.
package com.tencent.mm.sdk.storage;

public class MStorage {
	public interface IOnStorageChange {
		void onNotifyChange(String event);
	}

	public interface IOnStorageLoaded {
		void onNotifyLoaded();
	}

	static void access$1800(IOnStorageChange listener, String event) {
		listener.onNotifyChange(event);
	}

	static void access$1900(IOnStorageLoaded listener) {
		listener.onNotifyLoaded();
	}
}
