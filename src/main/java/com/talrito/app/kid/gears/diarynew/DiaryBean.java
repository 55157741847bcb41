/*
 * Plain holder pairing a MotherNewDiaryBean list with time tag, type, datetime and tip strings.
 */
package com.talrito.app.kid.gears.diarynew;

import com.talrito.app.kid.sqlite.bean.MotherNewDiaryBean;

import java.util.ArrayList;

public class DiaryBean {
	public String timetag;
	public String type;
	public String datetime;
	public String tip;
	public ArrayList<MotherNewDiaryBean> list;
}
