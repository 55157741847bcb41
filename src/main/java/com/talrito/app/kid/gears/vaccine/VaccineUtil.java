/*
 * Maps an age string to an age-slot index into VaccineData.months, from 0 to 13.
 */
package com.talrito.app.kid.gears.vaccine;

public class VaccineUtil {
	//根据年龄获得滑动条的下标
	public static int getIndex(String age){
		int index = 0;
		// The year branch is checked first, so an age such as 3岁2个月 yields 11 from its year part
		// alone. Text with neither 岁 nor 月 yields 0.
		if(age.contains("岁")){
			int year = Integer.valueOf(age.split("岁")[0]);
			if (year >= 6) {
				index = 13;
			} else if (year >= 4) {
				index = 12;
			} else if (year >= 3) {
				index = 11;
			} else if (year >= 2) {
				index = 10;
			} else if (year >= 1) {
				index = 9;
			}else{
				index = 0;
			}
		}else if(age.contains("月")){
			// A prefix that is not a number throws NumberFormatException; 7个月 parses to 7 and maps
			// to 6, the 满6月 slot.
			int month = Integer.valueOf(age.split("个月")[0]);
			if (month >= 9) {
				index = 8;
			} else if (month >= 8) {
				index = 7;
			} else if (month >= 6) {
				index = 6;
			} else if (month >= 5) {
				index = 5;
			} else if (month >= 4) {
				index = 4;
			} else if (month >= 3) {
				index = 3;
			} else if (month >= 2) {
				index = 2;
			} else if (month >= 1) {
				index = 1;
			}else{
				index = 0;
			}
		}else{
			index = 0 ;
		}
		return index;
	}
}
