// Stand-in for the kankan android-wheel widget (outside code not served by any registry): written from its callers.
package kankan.wheel.widget;

/** Wheel items min..max, each formatted with an optional String.format pattern. */
public class NumericWheelAdapter implements WheelAdapter {
	private final int min, max;
	private final String format;

	public NumericWheelAdapter() {
		this(0, 9);
	}

	public NumericWheelAdapter(int min, int max) {
		this(min, max, null);
	}

	public NumericWheelAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount())
			return null;
		int v = min + index;
		return format != null ? String.format(format, v) : Integer.toString(v);
	}

	public int getMaximumLength() {
		// Uses the formatted max; kankan counts digits of max(|min|,|max|), plus one when min is
		// negative.
		int n = Math.max(Integer.toString(max).length(), Integer.toString(min).length());
		return format != null ? Math.max(n, String.format(format, max).length()) : n;
	}
}
