/*
 * Static helpers shared by the Robolectric tests and AppStart. prepare must run first: it starts
 * StandInServer, installs a security manager that turns the app's System.exit into an ExitCalled
 * exception, and grants runtime permissions. Other helpers drive the UI as a user would (open,
 * follow, click, login, push) or move time along (idle, clock). Others read what a screen shows
 * (texts, row, screenshot, Drawn), and stopPolling ends the push polling thread after a test.
 */
package com.talrito.app.kid;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrito.app.base.service.PushService;
import com.talrito.app.constant.KidConfig;
import com.talrito.app.kid.gears.HomeActivity;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.standin.StandInServer;

/**
 * What the app's tests and its start share under Robolectric (the host): the stand-in server, the
 * permissions the code asks for, no System.exit, and a look at what a screen shows.
 */
public final class Host {

	/** thrown instead of leaving the JVM when the app calls System.exit */
	public static class ExitCalled extends SecurityException {
		/**
		 * The exit status the app asked for, kept for tests that check it.
		 */
		public final int status;

		ExitCalled(int status) {
			super("System.exit(" + status + ")");
			this.status = status;
		}
	}

	private Host() {
	}

	/** the data file of the tests and the start: the example that ships with the stand-in server */
	public static final String DATA = "stubs/server/data.json";

	/** starts the stand-in server (once per JVM) and readies the app that Robolectric created from the manifest */
	@SuppressWarnings("removal")
	public static Application prepare(String dataFile) {
		StandInServer.start(StandInServer.DEFAULT_PORT, dataFile);
		// The manager is installed only once per JVM; a later prepare finds its NoExit already in
		// place.
		if (!(System.getSecurityManager() instanceof NoExit)) {
			System.setSecurityManager(new NoExit());
		}
		Application app = RuntimeEnvironment.getApplication();
		// Granting these up front lets the app's permission checks pass, as on a device where the
		// user has allowed them.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
		return app;
	}

	@SuppressWarnings("removal")
	static class NoExit extends SecurityManager {
		/**
		 * Both checkPermission overrides allow everything, so this manager blocks nothing but the
		 * exits handled below.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		/** only the app's own calls are stopped (the test runner ends its JVM with System.exit too) */
		@Override
		public void checkExit(int status) {
			// Any stack frame from the app's package prefix, other than Host and its nested
			// classes, stops the exit; test classes under that prefix count too. An exit with no
			// such frame goes ahead.
			for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
				if (e.getClassName().startsWith("com.talrito.app.") && !e.getClassName().startsWith(Host.class.getName())) {
					throw new ExitCalled(status);
				}
			}
		}
	}

	/** runs the main looper for the given real time (background HTTP calls), its clock going twice as fast */
	public static void idle(long millis) {
		// The do-while runs at least one round, and each round moves the looper clock 100 ms and
		// sleeps 50 ms of real time. For example, idle(300) makes about six rounds, some 600 ms on
		// the looper clock.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Sleep clears the interrupt flag when it throws; the loop then stops early and
				// skips the final idle.
				return;
			}
		} while (System.currentTimeMillis() < end);
		// Once the time is up, runs whatever is due at that moment.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** starts the activity that the intent names, as Android would for startActivity */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// The intent must name a component; an implicit intent has none and fails here.
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> ac = Robolectric.buildActivity(c, intent);
		// setup takes the activity through create, start and resume to a visible window.
		return ac.setup().get();
	}

	/**
	 * A user who has seen the guide and entered the baby's birthday (a year ago) starts the app: the
	 * launcher, its splash, then Home.
	 */
	public static HomeActivity home(Application app) throws Exception {
		return home(app, 365);
	}

	/** the same, with a baby born the given number of days ago */
	public static HomeActivity home(Application app, int daysOld) throws Exception {
		// Marks the guide as seen for this client version, so the launcher goes on to the next
		// screen.
		MyPrefs.setShowNew(app, KidConfig.CLIENT_VERSION);
		String birth = birthday(daysOld);
		MyPrefs.setBabyName(app, "宝宝");
		MyPrefs.setBabyBirth(app, birth);
		// The baby's data goes both into MyPrefs and into BabyInfoPrefs, in the JSON form that
		// BabyInfoPrefs keeps.
		BabyInfoPrefs.update("{\"BabyInfoExt\":{\"birthDate\":\"" + birth + "\",\"name\":\"宝宝\"}}");
		Activity welcome = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// 800 ms on the looper lets the splash post its start of the next activity before follow
		// reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		return follow(welcome);
	}

	/** the birth date (as the app stores it, e.g. 2025-3-5) of a baby born the given number of days ago */
	public static String birthday(int daysOld) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysOld);
		// Calendar.MONTH counts from 0, hence the +1; month and day are not zero-padded.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	/** opens the activity that the given one started last (as Android would), failing when it started none */
	public static <T extends Activity> T follow(Activity from) throws Exception {
		// Each call takes one recorded start off the list, so a second call on the same activity
		// sees the next start, if any.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		return open(next);
	}

	/** the list row under the view that holds the text, with its list and position; null when none */
	public static Object[] row(View v, String text) {
		// Each adapter row is built fresh, with no recycled view and a throwaway parent, so rows
		// scrolled off screen are found too; the list's own child views are not searched.
		if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
			ListView ls = (ListView) v;
			for (int i = 0; i < ls.getAdapter().getCount(); i++) {
				View r = ls.getAdapter().getView(i, null, new FrameLayout(ls.getContext()));
				if (Host.texts(r).contains(text)) {
					// The result holds the ListView, the row view just built (not the one on
					// screen) and its position as an Integer.
					return new Object[] { ls, r, i };
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// The search is depth-first, and the first match in child order wins.
				Object[] r = row(((ViewGroup) v).getChildAt(i), text);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}


	/** the texts of the shown TextViews (buttons included), in layout order */
	public static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is invisible or gone drops out together with its whole subtree, even if its
		// children are marked visible.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Texts that are only whitespace are skipped, and kept texts are trimmed, so " OK " is
			// stored as "OK".
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/**
	 * The user taps the view: laid out as the window shows it now and scrolled to as the user would, it must be
	 * shown on the screen with room to tap, else the test fails (a hidden, squeezed or buried control).
	 */
	public static void click(View v) {
		View root = v.getRootView();
		// Measuring and laying out at the root's current size brings changes made since the last
		// frame into the view's bounds.
		root.measure(MeasureSpec.makeMeasureSpec(root.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(root.getHeight(), MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		// With immediate set to true, enclosing scroll views jump at once, as if the user had
		// scrolled to the control.
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		// isShown needs the view and every ancestor to be visible; getGlobalVisibleRect returns
		// false when no part of the view lies within the window.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			throw new AssertionError(v.getResources().getResourceEntryName(v.getId()) + " is not on the screen");
		}
		v.performClick();
	}

	/** saves a PNG of what the activity's window shows (needs @GraphicsMode(NATIVE)) */
	public static File screenshot(Activity a, File file) throws Exception {
		View root = a.getWindow().getDecorView();
		// A window that has not been laid out has zero size, so 480 by 800 is used instead.
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect; the stream is closed even if
			// compress throws.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** a canvas that keeps where a chart draws: its circles and bitmaps (x, y), its texts (y) */
	public static class Drawn extends Canvas {
		/**
		 * These overrides only record positions and draw nothing; other overloads of the same
		 * methods still draw into the bitmap.
		 */
		public final List<float[]> circles = new ArrayList<float[]>(), bitmaps = new ArrayList<float[]>();
		public final Map<String, Float> texts = new HashMap<String, Float>();

		public Drawn(int width, int height) {
			super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawCircle(float cx, float cy, float radius, Paint paint) {
			circles.add(new float[] { cx, cy });
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			bitmaps.add(new float[] { left, top });
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// The map is keyed by text, so a text drawn twice keeps only the y of its last
			// drawing.
			texts.put(text, y);
		}
	}

	/** the user (added to the stand-in server's store once) logs on through IAskRegActivity; true when it took */
	public static boolean login(Application app, String user, String pwd) throws Exception {
		// The user is added only when the store lacks it, so repeated logins reuse the same
		// account and id.
		if (StandInServer.store.userByName(user) == null) {
			StandInServer.store.addUser(user, pwd);
		}
		Activity reg = open(new Intent(app, com.talrito.app.kid.gears.iasktwo.IAskRegActivity.class));
		// click fails the test unless each button is on screen with room to tap.
		click(reg.findViewById(R.id.logon_btn));
		((TextView) reg.findViewById(R.id.iask_logon_user)).setText(user);
		((TextView) reg.findViewById(R.id.iask_logon_pass)).setText(pwd);
		click(reg.findViewById(R.id.iask_logon_btn));
		// Waits 1.5 s of real time for the login's HTTP call and for its result to be saved.
		idle(1500);
		// A non-empty stored logon value means the login succeeded.
		return com.talrito.app.kid.prefs.IAskMyActionPre.getLogOn(app).length() > 0;
	}

	/**
	 * The push host's broadcasts for a notification with the given extras (JSON): it arrives, then the user
	 * opens it. Returns the screen that the app started, null when none.
	 */
	public static Intent push(Application app, String extras) {
		// Drains older recorded starts, so the returned intent can only come from this push.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		// The same extras and notification id go out first as a received broadcast, then in a copy
		// as an opened one. Each is followed by 100 ms of idling so the receivers run.
		Intent received = new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		received.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_ID, 1);
		received.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, extras);
		app.sendBroadcast(received);
		idle(100);
		app.sendBroadcast(new Intent(received).setAction(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED));
		idle(100);
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Moves the default time zone by whole minutes so that the clock shows the given hour and a minute divisible by 3
	 * (PushService reminds of stored events in those minutes, of the server's from 09:00 to 21:59). The caller puts
	 * back the zone returned.
	 */
	public static TimeZone clock(int hour) throws InterruptedException {
		// Waits while the minute is in its last five seconds, so it can't roll over between the
		// read below and the test's checks.
		while (System.currentTimeMillis() % 60000 > 55000) {
			Thread.sleep(100);
		}
		TimeZone was = TimeZone.getDefault();
		Date now = new Date();
		// Counts whole minutes from now to the target hour, rounded up to the next minute
		// divisible by 3. At 10:07 for hour 12: 120 + 1 − (8 % 3) = 119, giving 12:06.
		int minutes = (hour - now.getHours()) * 60 + 1 - (now.getMinutes() + 1) % 3;
		// A fixed-offset zone: the current zone's offset at this moment, shifted by those minutes,
		// with no daylight saving.
		TimeZone.setDefault(new SimpleTimeZone(was.getOffset(now.getTime()) + minutes * 60000, "clock"));
		return was;
	}

	/** PushService's polling thread outlives the test: it ends when it finds no network and is woken */
	public static void stopPolling(Application app) throws InterruptedException {
		// With the network removed first, an interrupted thread finds no network and ends instead
		// of polling again.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int i = 0; i < 60; i++) {
			boolean alive = false;
			// Every thread with a frame in one of PushService's nested or anonymous classes is
			// interrupted each round, and the loop repeats while any such thread remains.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				for (StackTraceElement e : t.getStackTrace()) {
					if (e.getClassName().startsWith(PushService.class.getName() + "$")) {
						t.interrupt();
						alive = true;
						break;
					}
				}
			}
			if (!alive) {
				return;
			}
			// Gives up without failing after 60 rounds of 50 ms, about three seconds.
			Thread.sleep(50);
		}
	}
}
