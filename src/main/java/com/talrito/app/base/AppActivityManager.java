/*
 * Keeps a synchronized list of weak references to open activities. addActivity appends one entry
 * per call. removeActivity drops every entry for the given activity and also prunes entries whose
 * activity has already been garbage-collected, so the list cannot grow without bound from pages
 * that were never removed.
 */
package com.talrito.app.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用内打开的页面记录（KidApp.getActivityManager()）：页面创建时加入，销毁时移除。
 * 只持弱引用，未移除的页面也能被回收。
 */
public class AppActivityManager {

	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public synchronized void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	public synchronized void removeActivity(Activity activity) {
		for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext();) {
			Activity a = it.next().get();
			// The comparison is by identity, so adding the same activity twice leaves two entries,
			// and one remove clears both.
			if (a == null || a == activity) {
				it.remove();
			}
		}
	}
}
