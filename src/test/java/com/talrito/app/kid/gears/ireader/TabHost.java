/*
 * Serves a tab host's LocalActivityManager under Robolectric from one map of tab id to activity.
 * startActivity builds and resumes the activity on an id's first call and returns its window, and
 * getActivity reads the same map, so it returns null for an id that was never started.
 */
package com.talrito.app.kid.gears.ireader;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

/**
 * The tab host's part of the system under Robolectric (sdk 35 can't run LocalActivityManager's own start): each
 * tab's activity is created and resumed as the host would (not attached to a window of its own), its window handed
 * back; an id started again keeps its activity, as the real manager does for the same intent.
 */
@Implements(LocalActivityManager.class)
public class TabHost {
	private final Map<String, Activity> started = new HashMap<String, Activity>();

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		// For an id already in the map, the cached activity's window is returned and the new
		// intent is ignored.
		Activity a = started.get(id);
		if (a == null) {
			try {
				a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
						intent).create().start().postCreate(null).resume().get();
			} catch (ClassNotFoundException e) {
				// An intent naming a class that isn't on the test classpath fails the test here.
				throw new IllegalStateException(e);
			}
			started.put(id, a);
		}
		return a.getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		return started.get(id);
	}
}
