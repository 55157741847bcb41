/*
 * Supplies one Survey data set made of reference curves over an age axis. There are five series
 * for each sex, one per suffix 5, 25, 50, 75 and 95. Each series has one value per age entry, so
 * age and male_5 both hold 36 values. It also fixes the y-axis labels, the minimum and maximum
 * values, a scale factor, and the drawable resources used for the axes. Every getter returns
 * either a constant or the field itself.
 */
package com.talrito.app.kid.gears.survey;

import com.talrito.app.kid.R;

public class HeadSize extends Survey {

	/**
	 * The steps are 1 from 0 to 12, then 3 from 12 to 81: 13 entries plus 23 entries make 36. The
	 * fields are neither private nor final, and the getters hand out these same arrays.
	 */
	float[] age = new float[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 15,
			18, 21, 24, 27, 30, 33, 36, 39, 42, 45, 48, 51, 54, 57, 60, 63, 66,
			69, 72, 75, 78, 81 };

	/**
	 * Index i of this series belongs to age[i]. For example, age[13] = 15 pairs with male_5[13] =
	 * 44.5. Within each sex, the 5 to 95 series rise in that order at any shared index, as 32.1,
	 * 33.3, 34.5, 35.7 and 36.8 do at index 0.
	 */
	float[] male_5 = new float[] { 32.1f, 34.5f, 36.4f, 37.9f, 39.2f, 40.2f,
			41.0f, 41.7f, 42.2f, 42.7f, 43.1f, 43.5f, 43.8f, 44.5f, 45f, 45.5f,
			45.9f, 46.2f, 46.5f, 46.8f, 47f, 47.4f, 47.8f, 48.1f, 48.4f, 48.7f,
			49f, 49.3f, 49.6f, 49.9f, 50.2f, 50.5f, 50.8f, 51.1f, 51.4f, 51.7f };
	float[] male_25 = new float[] { 33.3f, 35.7f, 37.6f, 39.2f, 40.4f, 41.5f,
			42.3f, 42.9f, 43.5f, 44.0f, 44.4f, 44.8f, 45.1f, 45.7f, 46.3f,
			46.7f, 47.1f, 47.5f, 47.8f, 48.0f, 48.3f, 48.7f, 49.0f, 49.4f,
			49.7f, 50.0f, 50.2f, 50.4f, 50.6f, 50.8f, 51.0f, 51.2f, 51.4f,
			51.6f, 51.8f, 52.0f };
	float[] male_50 = new float[] { 34.5f, 36.9f, 38.9f, 40.5f, 41.7f, 42.7f,
			43.6f, 44.2f, 44.8f, 45.3f, 45.7f, 46.1f, 46.4f, 47.0f, 47.6f,
			48.0f, 48.4f, 48.8f, 49.1f, 49.3f, 49.6f, 49.9f, 50.3f, 50.6f,
			51.0f, 51.3f, 51.5f, 51.7f, 51.9f, 52.1f, 52.3f, 52.5f, 52.7f,
			52.9f, 53.1f, 53.3f };
	float[] male_75 = new float[] { 35.7f, 38.2f, 40.2f, 41.8f, 43.1f, 44.1f,
			44.9f, 45.5f, 46.1f, 46.6f, 47.0f, 47.4f, 47.7f, 48.4f, 48.9f,
			49.4f, 49.8f, 50.1f, 50.4f, 50.6f, 50.9f, 51.3f, 51.6f, 51.9f,
			52.2f, 52.5f, 52.8f, 53.1f, 53.4f, 53.7f, 54.0f, 54.3f, 54.6f,
			54.9f, 55.1f, 55.4f };
	float[] male_95 = new float[] { 36.8f, 39.4f, 41.5f, 43.2f, 44.5f, 45.5f,
			46.3f, 46.9f, 47.5f, 48f, 48.4f, 48.8f, 49.1f, 49.7f, 50.2f, 50.7f,
			51.1f, 51.4f, 51.7f, 52f, 52.2f, 52.6f, 52.9f, 53.2f, 53.6f, 53.8f,
			54.1f, 54.4f, 54.7f, 55f, 55.3f, 55.6f, 55.9f, 56.2f, 56.5f, 56.8f };
	/**
	 * The girl series follow the same indexing by age. At index 0 they sit below the male series,
	 * with 31.6 against 32.1.
	 */
	float[] girl_5 = new float[] { 31.6f, 33.8f, 35.6f, 37.1f, 38.3f, 39.2f,
			40f, 40.7f, 41.2f, 41.7f, 42.1f, 42.4f, 42.7f, 43.4f, 43.9f, 44.4f,
			44.8f, 45.2f, 45.5f, 45.8f, 46f, 46.5f, 46.9f, 47.2f, 47.5f, 47.8f,
			48f, 48.2f, 48.4f, 48.6f, 48.8f, 49f, 49.2f, 49.4f, 49.6f, 49.8f };
	float[] girl_25 = new float[] { 32.8f, 35.0f, 36.8f, 38.3f, 39.5f, 40.4f,
			41.2f, 41.8f, 42.4f, 42.9f, 43.3f, 43.6f, 43.9f, 44.6f, 45.1f,
			45.6f, 46.0f, 46.4f, 46.7f, 47.0f, 47.3f, 47.7f, 48.1f, 48.4f,
			48.7f, 49.0f, 49.2f, 49.4f, 49.6f, 49.8f, 50.0f, 50.2f, 50.4f,
			50.6f, 50.8f, 51.0f };
	float[] girl_50 = new float[] { 34.0f, 36.2f, 38.0f, 39.5f, 40.7f, 41.6f,
			42.4f, 43.1f, 43.6f, 44.1f, 44.5f, 44.9f, 45.1f, 45.8f, 46.4f,
			46.9f, 47.3f, 47.7f, 48f, 48.3f, 48.5f, 49f, 49.4f, 49.7f, 50f,
			50.3f, 50.5f, 50.7f, 50.9f, 51.1f, 51.3f, 51.5f, 51.7f, 51.9f,
			52.1f, 52.3f };
	float[] girl_75 = new float[] { 35.2f, 37.4f, 39.3f, 40.8f, 41.9f, 42.9f,
			43.7f, 44.4f, 44.9f, 45.4f, 45.8f, 46.2f, 46.5f, 47.2f, 47.7f,
			48.2f, 48.6f, 49f, 49.3f, 49.6f, 49.8f, 50.3f, 50.6f, 51.0f, 51.3f,
			51.5f, 51.8f, 52.1f, 52.4f, 52.7f, 53.0f, 53.3f, 53.6f, 53.9f,
			54.2f, 55.0f };
	float[] girl_95 = new float[] { 36.4f, 38.6f, 40.5f, 42.1f, 43.3f, 44.3f,
			45.1f, 45.7f, 46.3f, 46.8f, 47.2f, 47.5f, 47.8f, 48.5f, 49.1f,
			49.6f, 50.0f, 50.3f, 50.7f, 50.9f, 51.2f, 51.6f, 52f, 52.3f, 52.6f,
			52.8f, 53.1f, 53.4f, 53.7f, 54f, 54.3f, 54.6f, 54.9f, 55.2f, 55.5f,
			55.8f };

	@Override
	public float[] getAge() {
		return this.age;
	}

	@Override
	public float[] getMale_5() {
		return this.male_5;
	}

	@Override
	public float[] getMale_25() {
		return this.male_25;
	}

	@Override
	public float[] getMale_50() {
		return this.male_50;
	}

	@Override
	public float[] getMale_75() {
		return this.male_75;
	}

	@Override
	public float[] getMale_95() {
		return this.male_95;
	}

	@Override
	public float[] getGirl_5() {
		return this.girl_5;
	}

	@Override
	public float[] getGirl_25() {
		return this.girl_25;
	}

	@Override
	public float[] getGirl_50() {
		return this.girl_50;
	}

	@Override
	public float[] getGirl_75() {
		return this.girl_75;
	}

	@Override
	public float[] getGirl_95() {
		return this.girl_95;
	}

	@Override
	public float getScale() {
		return 24.3f;
	}

	@Override
	public String[] getY() {
		// The eight labels are 4.4 apart, from 28.7 up to 59.5 (28.7 + 7 × 4.4). Each call builds
		// a new array, unlike the curve getters.
		String[] tw_y = new String[] { "28.7", "33.1", "37.5", "41.9", "46.3",
				"50.7", "55.1", "59.5" };
		return tw_y;
	}

	@Override
	public int getYVar() {
		return R.drawable.tw_var_old;
	}

	@Override
	public int getXVar() {
		return R.drawable.nl_old;
	}

	/**
	 * The 60.0 to 20.0 range covers every value in the tables above, which run from a low of 31.6
	 * to a high of 56.8.
	 */
	@Override
	public float getMax() {
		return 60.0f;
	}

	@Override
	public float getMin() {
		return 20.0f;
	}

	/**
	 * getNewYVar and getNewXVar give a second pair of axis drawables, alongside the "_old"
	 * resources returned by getYVar and getXVar.
	 */
	@Override
	public int getNewYVar() {
		return R.drawable.tw_var;
	}

	@Override
	public int getNewXVar() {
		return R.drawable.nl;
	}
}
