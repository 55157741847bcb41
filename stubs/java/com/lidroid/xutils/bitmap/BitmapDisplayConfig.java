// Stand-in for xUtils' BitmapDisplayConfig (outside SDK not served by any registry as a plain jar): display settings, defaults only.
package com.lidroid.xutils.bitmap;

/**
 * Display settings of a BitmapUtils load; the defaults are used.
 */
public class BitmapDisplayConfig {
}
