/*
 * Holds the ten spending category names in sort and, at the same index in item, each category's
 * sub-item list; four rows are empty. AccountPicker feeds item rows to its wheel, and the chart
 * uses sort for slice names.
 */
package com.talrito.app.kid.gears.accountnew;

public class KeepItem {
	public static String[] sort = { "教育", "健康", "奶粉", "尿布", "衣服", "饮食", "娱乐",
			"用品", "安全", "其他" };
	public static String[][] item = {
			{ "早教中心", "幼儿园", "特长班", "图书", "其他" }, // 1-教育
			{ "钙片", "鱼肝油", "医院就诊", "药品", "营养保健品", "其他" },//2-健康
			{}, // 3-奶粉
			{}, // 4-尿布
			{}, // 5-衣服
			{ "辅食", "正食", "零食", "其他" }, // 6-饮食
			{ "照相", "游泳", "儿童乐园", "外出", "其他" }, // 7-娱乐
			{ "喂养用品", "保温消毒", "日常维护", "婴儿车", "婴儿床椅", "外出用品", "其他" }, // 8-用品
			{ "月嫂", "保姆", "保险", "汽车座椅", "其他" }, // 9-安全
			{} };
	public static void Main(String[] args) {
	}

}
