/*
 * Binds feeding records of several subtypes into two-line rows. The first line is chosen by the
 * record's runtime type. The second is the create time, in seconds, formatted as MM-dd HH:mm.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.BreastFeeding;
import com.talrito.app.kid.beans.Feeding;
import com.talrito.app.kid.beans.Nappy;
import com.talrito.app.kid.beans.Nursing;
import com.talrito.app.kid.beans.Sleeping;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 喂养记录：种类与内容（换尿布、睡眠、奶瓶、母乳），记录时间 */
public class NursingAdapter extends AdapterBase<Nursing> {

	private final Activity activity;

	public NursingAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Same result as getItem, exposed under a Nursing-typed name.
	 */
	public Nursing getNursing(int position) {
		return getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 2);
		TextView[] v = (TextView[]) row.getTag();
		Nursing n = getItem(position);
		String text;
		// The order of the instanceof checks decides the label. A record matching none of the four
		// types shows "记录".
		if (n instanceof Nappy) {
			int t = ((Nappy) n).getExcrete_type();
			// 1 is urine, 2 is stool, and any other value is shown as both.
			text = "换尿布  " + (t == 1 ? "小便" : t == 2 ? "大便" : "大小便");
		} else if (n instanceof Sleeping) {
			text = "睡眠  " + ((Sleeping) n).getDuration() + "分钟";
		} else if (n instanceof Feeding) {
			text = "奶瓶  " + ((Feeding) n).getAmount() + "毫升";
		} else if (n instanceof BreastFeeding) {
			// Only breast_type 1 is left. Every other value reads as right, so type 2 with 15
			// gives "母乳  右侧 15分钟".
			text = "母乳  " + (((BreastFeeding) n).getBreast_type() == 1 ? "左侧 " : "右侧 ")
					+ ((BreastFeeding) n).getDuration() + "分钟";
		} else {
			text = "记录";
		}
		v[0].setText(text);
		v[1].setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date((long) n.getCreate_time() * 1000)));
		return row;
	}
}
