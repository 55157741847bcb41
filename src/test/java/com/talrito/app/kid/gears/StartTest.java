/*
 * Starts the app the way the launcher does and follows it from the welcome screen to Home,
 * checking the started intents through Robolectric shadows. MyPrefs.getShowNew decides the path:
 * the five-image guide on first run, the splash afterwards. Other tests open Home directly: with
 * no baby info it asks for the birthday, and with name and birthday set, menu plus confirm ends
 * the app. setUp runs Host.prepare before each test.
 */
package com.talrito.app.kid.gears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.Gallery;

import com.talrito.app.base.UITools;
import com.talrito.app.kid.Host;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iasktwo.IAskRegActivity;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.prefs.MyPrefs;

/** The start: guide or splash, then Home; the first-run birthday; leaving the app from Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Application app;

	@Before
	public void setUp() {
		app = Host.prepare(Host.DATA);
	}

	private WelcomeActivity launch() throws Exception {
		// The package's launch intent resolves to WelcomeActivity, so this starts the app as the
		// launcher would.
		return Host.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	private static void swipeLeft(Gallery g) {
		// A 200 px leftward drag, from x 400 to 200 at y 300, made of down, move and up events
		// over 100 ms.
		long t = SystemClock.uptimeMillis();
		g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		g.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 300, 0));
		g.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 300, 0));
	}

	@Test
	public void firstRunShowsTheGuideAndALeftSwipeOnTheLastImageOpensHome() throws Exception {
		WelcomeActivity welcome = launch();
		Gallery guide = (Gallery) welcome.findViewById(R.id.shownew);
		// Five guide images, so index 4 is the last one.
		assertEquals(5, guide.getCount());

		swipeLeft(guide);
		assertNull("a swipe on the first image stays in the guide", shadowOf(welcome).getNextStartedActivity());

		guide.setSelection(4);
		swipeLeft(guide);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// "21" is the value that marks the guide as seen. aLaterLaunch sets it in advance to get
		// the splash instead.
		assertEquals("21", MyPrefs.getShowNew(app));
	}

	@Test
	public void aLongSwipeOnTheLastImageOpensHomeOnce() throws Exception {
		WelcomeActivity welcome = launch();
		Gallery guide = (Gallery) welcome.findViewById(R.id.shownew);
		guide.setSelection(4);
		long t = SystemClock.uptimeMillis();
		// No ACTION_UP is sent: two moves covering 400 → 250 → 100 px must be enough to open Home.
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 300, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
		assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// The second read of the started-activity queue must be empty, so the moves started Home
		// only once.
		assertNull("one home screen", shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void aLaterLaunchShowsTheSplashThenHome() throws Exception {
		MyPrefs.setShowNew(app, "21");
		WelcomeActivity welcome = launch();
		assertNull(welcome.findViewById(R.id.shownew));
		assertNull(shadowOf(welcome).getNextStartedActivity());

		// Nothing starts before the main looper has run 800 ms of the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstRunAsksTheBirthdayStoresItAndOpensRegistration() throws Exception {
		// Clearing the baby info makes Home open its birthday dialog.
		BabyInfoPrefs.update(null);
		HomeActivity home = Host.open(new Intent(app, HomeActivity.class));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		DatePicker picker = (DatePicker) dialog.findViewById(R.id.home_datePicker);
		// DatePicker months count from 0, so month 2 is March. The value is stored unpadded as
		// "2025-3-5".
		picker.updateDate(2025, 2, 5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(100);

		assertEquals("2025-3-5", MyPrefs.getBabyBirth(app));
		assertTrue(BabyInfoPrefs.getBabyInfo().contains("\"birthDate\":\"2025-3-5\""));
		assertEquals(IAskRegActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** no screen calls it today: the network dialog from a second Home */
	@Test
	public void theNetworkDialogOfASecondHomeIsShownOnIt() throws Exception {
		HomeActivity first = Host.home(app);
		UITools.showDialog2SetupNetwork(R.string.network_setup);
		first.finish();
		HomeActivity second = Host.home(app);
		UITools.showDialog2SetupNetwork(R.string.network_setup);
		Context owner = ShadowDialog.getLatestDialog().getContext();
		// The dialog's context can be wrapped, so the ContextWrapper chain is unwound until an
		// Activity appears.
		while (!(owner instanceof Activity)) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		// The dialog must belong to the newer Home, not to the first one that was finished.
		assertSame(second, owner);
	}

	@Test
	public void menuThenConfirmLeavesTheApp() throws Exception {
		// With a name and a birthday set, Home skips the birthday dialog, and the menu key brings
		// up the exit confirm.
		MyPrefs.setBabyName(app, "宝宝");
		BabyInfoPrefs.update("{\"BabyInfoExt\":{\"birthDate\":\"2025-3-5\",\"name\":\"宝宝\"}}");
		HomeActivity home = Host.open(new Intent(app, HomeActivity.class));
		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(confirm);
		// Confirming is expected to throw Host.ExitCalled with status 0. fail runs only if nothing
		// was thrown.
		try {
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			fail("the process should end");
		} catch (Host.ExitCalled e) {
			assertEquals(0, e.status);
		}
		// Leaving also starts an intent in the Home category.
		assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
