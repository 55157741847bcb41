/*
 * Weight reference data for Survey. An instance initializer fills all ten percentile arrays with
 * 36 values each, one per Survey age point, so the data exists as soon as an object is built. The
 * overrides give y labels 4 to 32 in steps of 4 above a start of 0, the same 0 to 32 range for min
 * and max, and two pairs of axis drawables.
 */
package com.talrito.app.kid.gears.survey;

import com.talrito.app.kid.R;

/**
 * 体重参考曲线(世界卫生组织儿童生长标准 0-5岁, 5岁以上接世卫 2007 参考值), 男女各五条百分位,
 * 与 HeadSize 相同的 36 个月龄点.
 */
public class Weight extends Survey {

	{
		// Index i matches age[i]: index 12 (8.0) is month 12 and index 13 (8.6) is month 15. Every
		// row here must keep exactly 36 values.
		male_5 = new float[] { 2.6f, 3.6f, 4.5f, 5.3f, 5.8f, 6.2f, 6.6f, 6.9f, 7.2f, 7.4f,
				7.7f, 7.8f, 8.0f, 8.6f, 9.1f, 9.6f, 10.1f, 10.5f, 11.0f,
				11.4f, 11.8f, 12.1f, 12.5f, 12.9f, 13.3f, 13.7f, 14.0f,
				14.4f, 14.8f, 15.3f, 15.7f, 16.1f, 16.5f, 16.9f, 17.4f,
				17.8f };
		male_25 = new float[] { 3.0f, 4.1f, 5.1f, 5.9f, 6.5f, 6.9f, 7.3f, 7.7f, 8.0f, 8.3f,
				8.5f, 8.7f, 8.9f, 9.6f, 10.1f, 10.7f, 11.3f, 11.8f, 12.3f,
				12.7f, 13.2f, 13.6f, 14.1f, 14.5f, 15.0f, 15.4f, 15.9f,
				16.3f, 16.8f, 17.3f, 17.7f, 18.3f, 18.7f, 19.3f, 19.8f,
				20.3f };
		// Median curve; at 12 months boys read 9.6 and girls 8.9, from girl_50 at the same index.
		male_50 = new float[] { 3.3f, 4.5f, 5.6f, 6.4f, 7.0f, 7.5f, 7.9f, 8.3f, 8.6f, 8.9f,
				9.2f, 9.4f, 9.6f, 10.3f, 10.9f, 11.5f, 12.2f, 12.7f, 13.3f,
				13.8f, 14.3f, 14.8f, 15.3f, 15.8f, 16.3f, 16.8f, 17.3f,
				17.8f, 18.3f, 18.9f, 19.4f, 20.0f, 20.5f, 21.1f, 21.7f,
				22.3f };
		male_75 = new float[] { 3.6f, 4.9f, 6.1f, 6.9f, 7.6f, 8.1f, 8.5f, 8.9f, 9.3f, 9.6f,
				9.9f, 10.1f, 10.3f, 11.1f, 11.7f, 12.4f, 13.2f, 13.7f, 14.4f,
				14.9f, 15.5f, 16.1f, 16.6f, 17.2f, 17.8f, 18.3f, 18.9f,
				19.4f, 20.0f, 20.7f, 21.2f, 21.9f, 22.5f, 23.2f, 23.8f,
				24.5f };
		// Values rise along each row and across percentiles at the same index; at index 0 the
		// boys' rows read 2.6, 3.0, 3.3, 3.6, 4.2.
		male_95 = new float[] { 4.2f, 5.6f, 6.8f, 7.7f, 8.4f, 9.0f, 9.5f, 9.9f, 10.3f, 10.6f,
				11.0f, 11.2f, 11.5f, 12.3f, 13.1f, 13.8f, 14.7f, 15.3f,
				16.1f, 16.8f, 17.4f, 18.1f, 18.8f, 19.4f, 20.1f, 20.8f,
				21.4f, 22.1f, 22.8f, 23.6f, 24.2f, 25.0f, 25.7f, 26.6f,
				27.4f, 28.3f };
		girl_5 = new float[] { 2.5f, 3.3f, 4.1f, 4.7f, 5.2f, 5.6f, 6.0f, 6.2f, 6.5f, 6.7f,
				7.0f, 7.2f, 7.3f, 7.9f, 8.4f, 8.9f, 9.4f, 9.9f, 10.4f, 10.8f,
				11.3f, 11.7f, 12.1f, 12.5f, 12.9f, 13.3f, 13.8f, 14.1f,
				14.5f, 15.0f, 15.4f, 15.7f, 16.1f, 16.6f, 17.1f, 17.5f };
		girl_25 = new float[] { 2.9f, 3.8f, 4.7f, 5.3f, 5.9f, 6.4f, 6.7f, 7.0f, 7.3f, 7.6f,
				7.8f, 8.0f, 8.2f, 8.9f, 9.4f, 10.0f, 10.6f, 11.1f, 11.7f,
				12.2f, 12.7f, 13.2f, 13.7f, 14.2f, 14.7f, 15.1f, 15.7f,
				16.1f, 16.5f, 17.1f, 17.5f, 18.0f, 18.4f, 19.0f, 19.5f,
				20.0f };
		girl_50 = new float[] { 3.2f, 4.2f, 5.1f, 5.8f, 6.4f, 6.9f, 7.3f, 7.6f, 7.9f, 8.2f,
				8.5f, 8.7f, 8.9f, 9.6f, 10.2f, 10.9f, 11.5f, 12.1f, 12.7f,
				13.3f, 13.9f, 14.4f, 15.0f, 15.5f, 16.1f, 16.6f, 17.2f,
				17.7f, 18.2f, 18.8f, 19.3f, 19.8f, 20.3f, 20.9f, 21.5f,
				22.1f };
		girl_75 = new float[] { 3.5f, 4.6f, 5.6f, 6.3f, 7.0f, 7.5f, 7.9f, 8.2f, 8.6f, 8.9f,
				9.2f, 9.4f, 9.7f, 10.4f, 11.1f, 11.9f, 12.5f, 13.2f, 13.9f,
				14.5f, 15.2f, 15.8f, 16.5f, 17.0f, 17.7f, 18.3f, 19.0f,
				19.5f, 20.1f, 20.8f, 21.4f, 21.9f, 22.5f, 23.2f, 23.8f,
				24.5f };
		// The highest value in the class, 28.8 at month 81, stays under the top label of 32.
		girl_95 = new float[] { 4.0f, 5.2f, 6.3f, 7.1f, 7.8f, 8.4f, 8.9f, 9.3f, 9.6f, 10.0f,
				10.4f, 10.6f, 10.9f, 11.8f, 12.5f, 13.4f, 14.2f, 15.0f,
				15.8f, 16.6f, 17.4f, 18.1f, 18.9f, 19.6f, 20.5f, 21.2f,
				22.0f, 22.7f, 23.4f, 24.2f, 24.9f, 25.6f, 26.3f, 27.1f,
				27.9f, 28.8f };
	}

	/**
	 * 纵轴起点, 刻度 i 位于 getScale()+(i+1)*4.
	 */
	@Override
	public float getScale() {
		// Example: label i=2 ("12") sits at 0 + 3 × 4 = 12.
		return 0.0f;
	}

	@Override
	public String[] getY() {
		// Eight labels; the last, 32, equals getMax.
		return new String[] { "4", "8", "12", "16", "20", "24", "28", "32" };
	}

	@Override
	public int getYVar() {
		// getYVar and getXVar return one pair of drawables and getNewYVar and getNewXVar another;
		// the caller decides which pair to use.
		return R.drawable.tz_var_old;
	}

	@Override
	public int getXVar() {
		return R.drawable.nl_old;
	}

	@Override
	public float getMax() {
		return 32.0f;
	}

	@Override
	public float getMin() {
		return 0.0f;
	}

	@Override
	public int getNewYVar() {
		return R.drawable.tz_var;
	}

	@Override
	public int getNewXVar() {
		return R.drawable.nl;
	}
}
