/*
 * A Robolectric shadow for AnimationUtils.currentAnimationTimeMillis: each read moves the shadow
 * system clock forward 16 ms, then returns uptime.
 */
package com.talrito.app.kid;

import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

/**
 * On a device a frame passes between two reads of the animation clock. Robolectric's paused clock stands
 * still while the looper runs, so a Gallery fling (it posts itself until its Scroller ends) would never
 * end: each read here lets one frame (16 ms) pass.
 */
@Implements(AnimationUtils.class)
public class AnimationClock {
	@Implementation
	protected static long currentAnimationTimeMillis() {
		// Three reads in a row return times 16, 32 and 48 ms past the starting uptime.
		ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		return SystemClock.uptimeMillis();
	}
}
