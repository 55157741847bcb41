/*
 * Runs the app from its launcher intent under Robolectric with native graphics and follows up to
 * three screens. For each screen it waits, prints the texts and any showing dialog, saves a
 * screenshot, then opens the activity that screen started. The welcome screen starts nothing until
 * its guide is swiped, so the swipe is performed there first.
 */
package com.talrito.app.kid;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.talrito.app.kid.gears.WelcomeActivity;

/**
 * The app's start (README): the stand-in server with the data file -Ddata (default stubs/server/data.json),
 * then the manifest's launcher activity, as Android would start it, and each screen it opens after it.
 * Prints what each screen shows and saves a PNG of it under target/screens. Run only on demand
 * (-Dtest=AppStart); the tests cover the same path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The data system property picks another server data file; without it, the shared example
		// file is used.
		Application app = Host.prepare(System.getProperty("data", Host.DATA));
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Host.open(launch);
		for (int n = 1; screen != null && n <= 3; n++) {
			Host.idle(1500);
			show(n, screen);
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null && screen instanceof WelcomeActivity) {
				swipeGuide(screen);
				next = shadowOf(screen).getNextStartedActivity();
			}
			// The walk ends when nothing was started or when the intent names no component,
			// because open needs a class name.
			screen = next == null || next.getComponent() == null ? null : Host.open(next);
		}
	}

	private static void show(int n, Activity a) throws Exception {
		// The file name holds the step number and the class name, e.g.
		// target/screens/2-HomeActivity.png.
		File png = Host.screenshot(a, new File("target/screens/" + n + "-" + a.getClass().getSimpleName() + ".png"));
		System.out.println("== screen " + n + ": " + a.getClass().getName() + " (" + png + ")");
		for (String t : Host.texts(a)) {
			System.out.println("   " + t);
		}
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			System.out.println("   [dialog] " + Host.texts(d.getWindow().getDecorView()));
		}
	}

	/** first run: the guide; a user moves to its last image and swipes left */
	private static void swipeGuide(Activity a) {
		android.widget.Gallery g = (android.widget.Gallery) a.findViewById(R.id.shownew);
		g.setSelection(g.getCount() - 1);
		long t = SystemClock.uptimeMillis();
		View v = g;
		// A 200 px drag to the left over 100 ms, sent as down, move and up events to the gallery
		// itself.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 300, 0));
	}
}
