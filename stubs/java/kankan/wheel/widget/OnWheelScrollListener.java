// Stand-in for the kankan android-wheel widget (outside code not served by any registry): written from its callers.
package kankan.wheel.widget;

/** Told when a wheel starts and stops scrolling. */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
