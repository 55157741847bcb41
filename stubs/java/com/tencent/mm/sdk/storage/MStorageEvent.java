// Stand-in for the WeChat SDK's storage event base class (outside SDK not served by any registry): the hook that the tree's MStorage$1/$2 override.
package com.tencent.mm.sdk.storage;

public abstract class MStorageEvent<T, E> {
	protected abstract void processEvent(T listener, E event);
}
