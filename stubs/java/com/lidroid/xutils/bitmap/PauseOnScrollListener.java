// Stand-in for xUtils' PauseOnScrollListener (outside SDK not served by any registry as a plain jar): hands on to universal-image-loader's.
package com.lidroid.xutils.bitmap;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses image loading while the list scrolls (pauseOnScroll) or flings (pauseOnFling).
 */
public class PauseOnScrollListener extends com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

	/**
	 * The bitmapUtils argument is ignored; the shared ImageLoader is paused instead.
	 */
	public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {
		super(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
	}
}
