package com.talrito.app.kid.gears.survey;

import com.talrito.app.kid.R;

/**
 * 身高参考曲线(世界卫生组织儿童生长标准 0-5岁, 5岁以上接世卫 2007 参考值), 男女各五条百分位,
 * 与 HeadSize 相同的 36 个月龄点.
 */
public class Stature extends Survey {

	float[] age = new float[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 15,
			18, 21, 24, 27, 30, 33, 36, 39, 42, 45, 48, 51, 54, 57, 60, 63, 66,
			69, 72, 75, 78, 81 };

	float[] male_5 = new float[] { 46.8f, 51.5f, 55.1f, 58.0f, 60.4f, 62.3f, 64.0f, 65.5f,
			66.9f, 68.3f, 69.5f, 70.7f, 71.8f, 75.0f, 77.9f, 80.5f,
			82.9f, 84.4f, 86.3f, 88.2f, 89.9f, 91.6f, 93.4f, 94.9f,
			96.4f, 97.9f, 99.4f, 100.8f, 102.4f, 103.7f, 105.1f, 106.5f,
			107.9f, 109.2f, 110.4f, 111.6f };
	float[] male_25 = new float[] { 48.6f, 53.4f, 57.0f, 60.0f, 62.5f, 64.4f, 66.1f, 67.7f,
			69.1f, 70.5f, 71.7f, 72.9f, 74.1f, 77.4f, 80.5f, 83.2f,
			85.8f, 87.5f, 89.6f, 91.7f, 93.6f, 95.4f, 97.2f, 98.8f,
			100.5f, 102.1f, 103.7f, 105.2f, 106.9f, 108.3f, 109.8f,
			111.2f, 112.7f, 114.1f, 115.3f, 116.6f };
	float[] male_50 = new float[] { 49.9f, 54.7f, 58.4f, 61.4f, 63.9f, 65.9f, 67.6f, 69.2f,
			70.6f, 72.0f, 73.3f, 74.5f, 75.7f, 79.1f, 82.3f, 85.1f,
			87.8f, 89.6f, 91.9f, 94.1f, 96.1f, 98.0f, 99.9f, 101.6f,
			103.3f, 105.0f, 106.7f, 108.3f, 110.0f, 111.5f, 113.0f,
			114.5f, 116.0f, 117.4f, 118.7f, 120.0f };
	float[] male_75 = new float[] { 51.2f, 56.0f, 59.8f, 62.8f, 65.3f, 67.4f, 69.1f, 70.7f,
			72.1f, 73.5f, 74.9f, 76.1f, 77.3f, 80.8f, 84.1f, 87.0f,
			89.8f, 91.7f, 94.2f, 96.5f, 98.6f, 100.6f, 102.6f, 104.4f,
			106.1f, 107.9f, 109.7f, 111.4f, 113.1f, 114.7f, 116.2f,
			117.8f, 119.3f, 120.7f, 122.1f, 123.4f };
	float[] male_95 = new float[] { 53.0f, 57.9f, 61.7f, 64.8f, 67.4f, 69.5f, 71.2f, 72.9f,
			74.3f, 75.7f, 77.1f, 78.3f, 79.6f, 83.2f, 86.7f, 89.7f,
			92.7f, 94.8f, 97.5f, 100.0f, 102.3f, 104.4f, 106.4f, 108.3f,
			110.2f, 112.1f, 114.0f, 115.8f, 117.6f, 119.3f, 120.9f,
			122.5f, 124.1f, 125.6f, 127.0f, 128.4f };
	float[] girl_5 = new float[] { 46.0f, 50.6f, 53.8f, 56.4f, 58.6f, 60.4f, 62.0f, 63.5f,
			64.8f, 66.1f, 67.4f, 68.6f, 69.7f, 73.0f, 75.9f, 78.7f,
			81.1f, 82.8f, 84.9f, 86.8f, 88.8f, 90.6f, 92.3f, 94.0f,
			95.6f, 97.2f, 98.8f, 100.2f, 101.6f, 102.9f, 104.3f, 105.6f,
			106.9f, 108.2f, 109.5f, 110.7f };
	float[] girl_25 = new float[] { 47.8f, 52.4f, 55.8f, 58.4f, 60.7f, 62.5f, 64.2f, 65.7f,
			67.1f, 68.5f, 69.8f, 71.1f, 72.2f, 75.6f, 78.7f, 81.6f,
			84.2f, 86.0f, 88.3f, 90.4f, 92.5f, 94.4f, 96.3f, 98.1f,
			99.8f, 101.5f, 103.2f, 104.7f, 106.2f, 107.6f, 109.0f,
			110.4f, 111.7f, 113.1f, 114.4f, 115.8f };
	float[] girl_50 = new float[] { 49.1f, 53.7f, 57.1f, 59.8f, 62.1f, 64.0f, 65.7f, 67.3f,
			68.7f, 70.1f, 71.5f, 72.8f, 74.0f, 77.5f, 80.7f, 83.7f,
			86.4f, 88.3f, 90.7f, 92.9f, 95.1f, 97.1f, 99.0f, 100.9f,
			102.7f, 104.5f, 106.2f, 107.8f, 109.4f, 110.8f, 112.3f,
			113.7f, 115.1f, 116.5f, 117.9f, 119.3f };
	float[] girl_75 = new float[] { 50.4f, 55.0f, 58.4f, 61.2f, 63.5f, 65.5f, 67.2f, 68.9f,
			70.3f, 71.7f, 73.2f, 74.5f, 75.8f, 79.4f, 82.7f, 85.8f,
			88.6f, 90.6f, 93.1f, 95.4f, 97.7f, 99.8f, 101.7f, 103.7f,
			105.6f, 107.5f, 109.2f, 110.9f, 112.6f, 114.0f, 115.6f,
			117.0f, 118.5f, 119.9f, 121.4f, 122.8f };
	float[] girl_95 = new float[] { 52.2f, 56.8f, 60.4f, 63.2f, 65.6f, 67.6f, 69.4f, 71.1f,
			72.6f, 74.1f, 75.6f, 77.0f, 78.3f, 82.0f, 85.5f, 88.7f,
			91.7f, 93.8f, 96.5f, 99.0f, 101.4f, 103.6f, 105.7f, 107.8f,
			109.8f, 111.8f, 113.6f, 115.4f, 117.2f, 118.7f, 120.3f,
			121.8f, 123.3f, 124.8f, 126.3f, 127.9f };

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

	/**
	 * 纵轴起点, 刻度 i 位于 getScale()+(i+1)*12.
	 */
	@Override
	public float getScale() {
		return 40.0f;
	}

	@Override
	public String[] getY() {
		return new String[] { "52", "64", "76", "88", "100", "112", "124", "136" };
	}

	@Override
	public int getYVar() {
		return R.drawable.sg_var_old;
	}

	@Override
	public int getXVar() {
		return R.drawable.nl_old;
	}

	@Override
	public float getMax() {
		return 136.0f;
	}

	@Override
	public float getMin() {
		return 40.0f;
	}

	@Override
	public int getNewYVar() {
		return R.drawable.sg_var;
	}

	@Override
	public int getNewXVar() {
		return R.drawable.nl;
	}
}
