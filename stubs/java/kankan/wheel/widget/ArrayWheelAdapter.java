// Stand-in for the kankan android-wheel widget (outside code not served by any registry): written from its callers.
package kankan.wheel.widget;

/** Wheel items from an array. */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private final T[] items;
	private final int length;

	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	public ArrayWheelAdapter(T[] items) {
		this(items, -1);
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public String getItem(int index) {
		// A null item reads as an empty string; kankan's adapter throws instead.
		if (index >= 0 && index < getItemsCount())
			return items[index] == null ? "" : items[index].toString();
		return null;
	}

	public int getMaximumLength() {
		return length;
	}
}
