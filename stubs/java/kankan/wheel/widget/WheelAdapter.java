// Stand-in for the kankan android-wheel widget (outside code not served by any registry): written from its callers.
package kankan.wheel.widget;

/** Items of a wheel. */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);

	/** Longest item length, or -1 if unknown. */
	int getMaximumLength();
}
