/*
 * Turns a child's measurement into an estimated percentile against age- and sex-specific reference
 * percentiles held by a Survey. The public getNormalSurvey parses the text value. The private
 * overload then turns the birth and query dates into a table index with getAge_Month, takes the
 * P50 row as the mean, and takes a band width between neighbouring P5/P25/P50/P75/P95 values as
 * the SD. It looks the resulting z-score up in the normal table. The static negative flag is
 * written and then read within each call to mirror values below the mean; being static, it is
 * shared by all instances.
 */
package com.talrito.app.kid.gears.survey;

import com.talrito.app.base.QLog;

/**
 * 标准值
 */
public class Normal {
	/**
	 * Reference source; every lookup reads its Male_* or Girl_* arrays at the same month index.
	 */
	private Survey mSurvey;

	public Normal(Survey mSurvey) {
		this.mSurvey = mSurvey;
	}

	/**
	 * 计算百分数值
	 * 
	 * @param age
	 *            宝宝出生日期
	 * @param date
	 *            进行的查询操作日期
	 * @param sex
	 *            性别("男"为男,其余为女)
	 * @param _survey
	 *            被测值
	 * @return
	 */
	public float getNormalSurvey(String age, String date, String sex,
			String _survey) {
		// 被测值
		float stature_F = 0.0F;
		// Strips a trailing unit before parsing, so "76.5cm" and "9.2kg" both give their number;
		// any other text is parsed as it is. On null or unparsable text the exception is logged
		// and the value stays 0.0, which is still scored.
		try {
			// 去除字符串後标准化
			if (null != _survey && _survey.endsWith("cm")) {
				stature_F = Float.valueOf(_survey.substring(0,
						_survey.length() - 2));// 去除cm字符
			} else if (null != _survey && _survey.endsWith("kg")) {
				stature_F = Float.valueOf(_survey.substring(0,
						_survey.length() - 2));// 去除kg字符
			} else {
				stature_F = Float.valueOf(_survey);
			}

		} catch (Exception e) {
			QLog.info(_survey + "转型错误.");
			QLog.info(e.toString());
		}
		return getNormalSurvey(age, date, sex, stature_F);
	}

	/**
	 * 计算百分数值
	 * 
	 * @param age
	 *            宝宝出生日期
	 * @param date
	 *            进行的查询操作日期
	 * @param sex
	 *            性别("男"为男,其余为女)
	 * @param _stature
	 *            被测值
	 * @return
	 */
	private float getNormalSurvey(String age, String date, String sex,
			float _stature) {
		// Month index with the over-12 compression, so one index addresses all five percentile
		// arrays; it must be within their length.
		int age_Month = getAge_Month(age, date, true);
		int age_index = age_Month;
		// -------------------------------------------------------------------------
		// 获取指定年龄阶段标准值
		float[] statureTable;
		if ("男".equals(sex)) {
			// 男
			statureTable = mSurvey.getMale_50();
		} else {
			// 女
			statureTable = mSurvey.getGirl_50();
		}
		float mean = statureTable[age_index];
		float differ = 0.0F;// SD标准偏差
		// 计算SD值的误差值按P5~P95区间
		float standard1 = ("男".equals(sex) ? mSurvey.getMale_5() : mSurvey.getGirl_5())[age_index];
		float standard2 = ("男".equals(sex) ? mSurvey.getMale_25() : mSurvey.getGirl_25())[age_index];
		float standard3 = ("男".equals(sex) ? mSurvey.getMale_50() : mSurvey.getGirl_50())[age_index];
		float standard4 = ("男".equals(sex) ? mSurvey.getMale_75() : mSurvey.getGirl_75())[age_index];
		float standard5 = ("男".equals(sex) ? mSurvey.getMale_95() : mSurvey.getGirl_95())[age_index];
		// 标准差
		if (_stature < standard1 || _stature >= standard1
				&& _stature <= standard2) {
			differ = standard2 - standard1;
		}
		if (_stature > standard2 && _stature <= standard3) {
			differ = standard3 - standard2;
		}
		if (_stature > standard3 && _stature <= standard4) {
			differ = standard4 - standard3;
		}
		if (_stature > standard5 || _stature > standard4
				&& _stature <= standard5) {
			differ = standard5 - standard4;
		}
		// 取小数点后1位数
		int tempInt = (int) (differ * 10);
		differ = (float) tempInt / 10;
		// -------------------------------------------------------------------------
		// 计算百分数值
		float relut = (_stature - mean) / differ;
		// Works on |z| because the table only covers the upper half; negative keeps the sign for
		// the mirror step below.
		if (relut < 0)// 取绝对值
		{
			relut = -relut;
			negative = true;// 负数
		} else {
			negative = false;
		}
		// 计算百分数值
		if (relut >= 0 && relut <= 3) {
			// 计算偏位到normal正态表的坐标
			float temp = relut * 10;
			// y轴坐标
			int y_index = (int) temp;
			// x轴坐标
			temp -= y_index;
			// Row is the tenths of |z| and column the hundredths; z 0.5 gives temp 5.0, row 5,
			// column 0, so 0.6915.
			int x_index = (int) (10 * temp);
			// 正偏位坐标值
			relut = normal[y_index][x_index];
			// 负偏位取对称值
			if (negative) {
				// Uses the symmetry of the normal curve: value 73.75 with P25 72.5 and P50 75.0
				// gives z -0.5, so 1 - 0.6915 = 0.3085.
				relut = 1 - relut;
			}
		} else {
			// Beyond 3 SD the result is 0.999 above the mean and 0.001 below it.
			relut = negative ? 0.001F : 0.999F;
		}
		// A cumulative fraction of roughly 0.001 to 0.999, not a percent.
		return relut;
	}

	/**
	 * 如果差距值正负则需要转换到正轴(负数)计算，最终将曲线值转换成反转曲线
	 */
	public static boolean negative = false;

	/**
	 * 得到月龄
	 * 
	 * @param birth
	 *            出生日期
	 * @param date
	 *            查询日期
	 * @param isDispose
	 *            是否将12个月以上的月龄按每3个月一档折算
	 * @return
	 */
	public static int getAge_Month(String birth, String date, boolean isDispose) {
		// Expects "year-month-day" strings; a birth value without "-" leaves the age at 0.
		String[] time = birth.split("-");// 出生日期
		String[] dates = date.split("-");// 查询日期
		int _age = 0;
		if (time != null && time.length > 1) {
			int y = Integer.parseInt(time[0]);
			int m = Integer.parseInt(time[1]);
			int d = Integer.parseInt(time[2]);
			int date_y = Integer.parseInt(dates[0]);
			int date_m = Integer.parseInt(dates[1]);
			int date_d = Integer.parseInt(dates[2]);
			int year = date_y - y;
			int mont = date_m - m;
			int day = date_d - d;
			// Rounds by the day difference: year difference 1, month difference 2 and day
			// difference 18 give 15 months; a day difference of -20 would give 13.
			if (day >= 15) {
				mont++;
			} else if (day <= -15) {
				mont--;
			}

			_age = year * 12 + mont;
		}

		// -------------------------------------------------------------------------
		// 获取指定年龄阶段标准值
		if (isDispose) {
			if (_age > 12) {
				// Above 12 months every three months share one index: 15 becomes 13, 24 becomes
				// 16, while 13 and 14 stay 12.
				_age = 12 + (_age - 12) / 3;
			}
		}
		// -------------------------------------------------------------------------
		return _age;
	}

	/**
	 * Same three-month compression as getAge_Month, except that a result of 12 is moved to 13, so
	 * 13 to 17 months all map to 13 while 12 months keeps 12; 18 gives 14.
	 */
	public static int ageMonthIndex(int _age) {
		int result = _age;
		if (_age > 12) {
			result = 12 + (_age - 12) / 3;
			// 第一岁多出来一个项目的处理
			if (12 == result) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Upper half of the standard normal cumulative distribution: row r, column c holds the
	 * probability for z = r/10 + c/100, with 31 rows from z 0.0 to 3.0. The last row is reached
	 * only at z 3.0, column 0, because larger z never gets here.
	 */
	public float normal[][] = {
			// 0.00 ~ 0.0
			{ 0.500F, 0.504F, 0.508F, 0.512F, 0.516F, 0.5199F,
					0.5239F, 0.5279F, 0.5319F, 0.5359F },
			// 0.10 ~ 0.1
			{ 0.5398F, 0.5438F, 0.5478F, 0.5517F, 0.5557F, 0.5596F, 0.5636F,
					0.5675F, 0.5714F, 0.5753F },
			// 0.20 ~ 0.2
			{ 0.5793F, 0.5832F, 0.5871F, 0.591F, 0.5948F, 0.5987F, 0.6026F,
					0.6064F, 0.6103F, 0.6141F },
			// 0.30 ~ 0.3
			{ 0.6179F, 0.6217F, 0.6255F, 0.6293F, 0.6331F, 0.6368F, 0.6404F,
					0.6443F, 0.6480F, 0.6517F },
			// 0.40 ~ 0.4
			{ 0.6554F, 0.6591F, 0.6628F, 0.6664F, 0.6700F, 0.6736F, 0.6772F,
					0.6808F, 0.6844F, 0.6879F },
			// 0.50 ~ 0.5
			{ 0.6915F, 0.6950F, 0.6985F, 0.7019F, 0.7054F, 0.7088F, 0.7123F,
					0.7157F, 0.7190F, 0.7224F },
			// 0.60 ~ 0.6
			{ 0.7257F, 0.7291F, 0.7324F, 0.7357F, 0.7389F, 0.7422F, 0.7454F,
					0.7486F, 0.7517F, 0.7549F },
			// 0.70 ~ 0.7
			{ 0.758F, 0.7611F, 0.7642F, 0.7673F, 0.7703F, 0.7734F, 0.7764F,
					0.7794F, 0.7823F, 0.7852F },
			// 0.80 ~ 0.8
			{ 0.7881F, 0.791F, 0.7939F, 0.7967F, 0.7995F, 0.8023F, 0.8051F,
					0.8078F, 0.8106F, 0.8133F },
			// 0.90 ~ 0.9
			{ 0.8159F, 0.8186F, 0.8212F, 0.8238F, 0.8264F, 0.8289F, 0.8355F,
					0.8340F, 0.8365F, 0.8389F },
			// 1.00 ~ 1.0
			{ 0.8413F, 0.8438F, 0.8461F, 0.8485F, 0.8508F, 0.8531F, 0.8554F,
					0.8577F, 0.8599F, 0.8621F },
			// 1.10 ~ 1.1
			{ 0.8643F, 0.8665F, 0.8686F, 0.8708F, 0.8729F, 0.8749F, 0.8770F,
					0.8790F, 0.8810F, 0.8830F },
			// 1.20 ~ 1.2
			{ 0.8849F, 0.8869F, 0.8888F, 0.8907F, 0.8925F, 0.8944F, 0.8962F,
					0.8980F, 0.8997F, 0.9015F },
			// 1.30 ~ 1.3
			{ 0.9032F, 0.9049F, 0.9066F, 0.9082F, 0.9099F, 0.9115F, 0.9131F,
					0.9147F, 0.9162F, 0.9177F },
			// 1.40 ~ 1.4
			{ 0.9192F, 0.9207F, 0.9222F, 0.9236F, 0.9251F, 0.9265F, 0.9279F,
					0.9292F, 0.9306F, 0.9319F },
			// 1.50 ~ 1.5
			{ 0.9332F, 0.9345F, 0.9357F, 0.9370F, 0.9382F, 0.9394F, 0.9406F,
					0.9418F, 0.9430F, 0.9441F },
			// 1.60 ~ 1.6
			{ 0.9452F, 0.9463F, 0.9474F, 0.9484F, 0.9495F, 0.9505F, 0.9515F,
					0.9525F, 0.9535F, 0.9535F },
			// 1.70 ~ 1.7
			{ 0.9554F, 0.9564F, 0.9573F, 0.9582F, 0.9591F, 0.9599F, 0.9608F,
					0.9616F, 0.9625F, 0.9633F },
			// 1.80 ~ 1.8
			{ 0.9641F, 0.9648F, 0.9656F, 0.9664F, 0.9672F, 0.9678F, 0.9686F,
					0.9693F, 0.9700F, 0.9706F },
			// 1.90 ~ 1.9
			{ 0.9713F, 0.9719F, 0.9726F, 0.9732F, 0.9738F, 0.9744F, 0.9750F,
					0.9756F, 0.9762F, 0.9767F },
			// 2.00 ~ 2.0
			{ 0.9772F, 0.9778F, 0.9783F, 0.9788F, 0.9793F, 0.9798F, 0.9803F,
					0.9808F, 0.9812F, 0.9817F },
			// 2.10 ~ 2.1
			{ 0.9821F, 0.9826F, 0.9830F, 0.9834F, 0.9838F, 0.9842F, 0.9846F,
					0.9850F, 0.9854F, 0.9857F },
			// 2.20 ~ 2.2
			{ 0.9861F, 0.9864F, 0.9868F, 0.9871F, 0.9874F, 0.9878F, 0.9881F,
					0.9884F, 0.9887F, 0.9890F },
			// 2.30 ~ 2.3
			{ 0.9893F, 0.9896F, 0.9898F, 0.9901F, 0.9904F, 0.9906F, 0.9909F,
					0.9911F, 0.9913F, 0.9916F },
			// 2.40 ~ 2.4
			{ 0.9918F, 0.9920F, 0.9922F, 0.9925F, 0.9927F, 0.9929F, 0.9931F,
					0.9932F, 0.9934F, 0.9936F },
			// 2.50 ~ 2.5
			{ 0.9938F, 0.9940F, 0.9941F, 0.9943F, 0.9945F, 0.9946F, 0.9948F,
					0.9949F, 0.9951F, 0.9952F },
			// 2.60 ~ 2.6
			{ 0.9953F, 0.9955F, 0.9956F, 0.9957F, 0.9959F, 0.9960F, 0.9961F,
					0.9962F, 0.9963F, 0.9964F },
			// 2.70 ~ 2.7
			{ 0.9965F, 0.9966F, 0.9967F, 0.9968F, 0.9969F, 0.9970F, 0.9971F,
					0.9972F, 0.9973F, 0.9974F },
			// 2.80 ~ 2.8
			{ 0.9974F, 0.9975F, 0.9976F, 0.9977F, 0.9977F, 0.9978F, 0.9979F,
					0.9979F, 0.9980F, 0.9981F },
			// 2.90 ~ 2.9
			{ 0.9981F, 0.9982F, 0.9982F, 0.9983F, 0.9984F, 0.9984F, 0.9985F,
					0.9985F, 0.9986F, 0.9986F },
			// 3.00
			{ 0.9987F, 0.999F, 0.9993F, 0.9995F, 0.9997F, 0.9998F, 0.9998F,
					0.9999F, 0.9999F, 1.000F } };
}
