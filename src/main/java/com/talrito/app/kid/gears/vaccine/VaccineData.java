/*
 * Static tables for the vaccination schedule, indexed by age slot. months, vaccine and uri are
 * parallel arrays of 15 entries each. Slot k holds an age label, the vaccines due at that age as
 * drawable groups, and one uri string per group in the same order. Each uri string joins with
 * underscores the key of the matching drawable array, a dose label and a name; for example, slot 3
 * pairs jihui, baibaipo and kajiemiao with three strings starting with those keys. The same
 * drawable array appears in several slots, once per dose.
 */
package com.talrito.app.kid.gears.vaccine;

import com.talrito.app.kid.R;

public class VaccineData {

	/**
	 * Positions 0 to 13 line up with the indexes returned by VaccineUtil.getIndex, and both of the
	 * last two labels read 6岁.
	 */
	public static String[] months = { "出生时", "满1月", "满2月", "满3月",
			"满4月", "满5月", "满6月", "满8月", "满9月", "1岁半", "2岁", "3岁",
			"4岁", "6岁", "6岁" };
	// 对于接种年龄不能缺，每一个年龄段都要存在
	// 这是图片的key
	public static int[] yigan = { R.drawable.vaccin_yigan_wd,
			R.drawable.vaccin_yigan_yd, R.drawable.vaccin_yigan_tx };
	/**
	 * Like yigan, each of these arrays lists three drawables in the same suffix order wd, yd, tx,
	 * so a position chosen once applies to every vaccine.
	 */
	public static int[] kajiemiao = { R.drawable.vaccin_kajiemiao_wd,
			R.drawable.vaccin_kajiemiao_yd, R.drawable.vaccin_kajiemiao_tx };
	public static int[] jihui = { R.drawable.vaccin_jihui_wd,
			R.drawable.vaccin_jihui_yd, R.drawable.vaccin_jihui_tx };
	public static int[] baibaipo = { R.drawable.vaccin_baibaipo_wd,
			R.drawable.vaccin_baibaipo_yd, R.drawable.vaccin_baibaipo_tx };
	public static int[] baipo = { R.drawable.vaccin_baipo_wd,
			R.drawable.vaccin_baipo_yd, R.drawable.vaccin_baipo_tx };
	public static int[] mafeng = { R.drawable.vaccin_mafeng_wd,
			R.drawable.vaccin_mafeng_yd, R.drawable.vaccin_mafeng_tx };
	public static int[] masaifeng = { R.drawable.vaccin_masaifeng_wd,
			R.drawable.vaccin_masaifeng_yd, R.drawable.vaccin_masaifeng_tx };
	public static int[] yinao = { R.drawable.vaccin_yinaojianduhuo_wd,
			R.drawable.vaccin_yinaojianduhuo_yd,
			R.drawable.vaccin_yinaojianduhuo_tx };
	public static int[] aqun = { R.drawable.vaccin_aqunliunao_wd,
			R.drawable.vaccin_aqunliunao_yd, R.drawable.vaccin_aqunliunao_tx };
	public static int[] acqun = { R.drawable.vaccin_acqunliunao_wd,
			R.drawable.vaccin_acqunliunao_yd,
			R.drawable.vaccin_acqunliunao_tx };
	public static int[] jiagan = { R.drawable.vaccin_jiaganjianduhuo_wd,
			R.drawable.vaccin_jiaganjianduhuo_yd,
			R.drawable.vaccin_jiaganjianduhuo_tx };

	// 疫苗数据
	public static int[][][] vaccine = {
			{ yigan, kajiemiao }, { yigan }, { jihui },
			{ jihui, baibaipo, kajiemiao }, { jihui, baibaipo }, { baibaipo },
			{ yigan, aqun }, { mafeng, yinao }, { aqun },
			{ jiagan, baibaipo, masaifeng }, { yinao, jiagan }, { acqun },
			{ jihui }, { baipo, mafeng, yinao }, { acqun } };
	// 疫苗数据后的URI
	public static String[][] uri = {
			{ "yigan_第一次_乙肝疫苗", "kajiemiao_满3月后复查_卡介苗" },
			{ "yigan_第二次_乙肝疫苗" }, { "jihui_第一次_脊髓灰质炎疫苗" },
			{ "jihui_第二次_脊髓灰质炎疫苗", "baibaipo_第一次_百白破", "kajiemiao_复查_卡介苗" },
			{ "jihui_第三次_脊髓灰质炎疫苗", "baibaipo_第二次_百白破" },
			{ "baibaipo_第三次_百白破" }, { "yigan_第三次_乙肝疫苗", "aqun_第一次_A群流脑疫苗" },
			{ "mafeng_第一次_麻疹疫苗", "yinao_第一次_乙脑减毒活疫苗" },
			{ "aqun_第二次_A群流脑疫苗" },
			{ "jiagan_第一次_甲肝减毒活疫苗", "baibaipo_第四次_百白破", "masaifeng_第一次_麻腮风" },
			{ "yinao_第二次_乙脑减毒活疫苗", "jiagan_第二次_甲肝减毒活疫苗" }, { "acqun_第一次_A+C群流脑疫苗" },
			{ "jihui_第四次_脊髓灰质炎疫苗" }, { "baipo_第一次_白破疫苗", "mafeng_第二次_麻风麻疹疫苗", "yinao_第三次_乙脑减毒疫苗" },
			{ "acqun_第二次_A+C群流脑疫苗" } };

}
