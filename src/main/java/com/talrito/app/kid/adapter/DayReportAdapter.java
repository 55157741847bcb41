/*
 * Binds daily feeding summaries into three-line rows. The lines are the day as MM-dd; breast and
 * bottle counts plus the bottle volume; then sleep minutes and the diaper count.
 */
package com.talrito.app.kid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrito.app.kid.beans.FeedReportDayBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 喂养日报：日期，母乳、奶瓶、睡眠与尿布的合计 */
public class DayReportAdapter extends AdapterBase<FeedReportDayBean> {

	private final Activity activity;

	public DayReportAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = Rows.text(activity, convertView, 3);
		TextView[] v = (TextView[]) row.getTag();
		FeedReportDayBean r = getItem(position);
		SimpleDateFormat f = new SimpleDateFormat("MM-dd", Locale.CHINA);
		// The date is in seconds. Casting to long before multiplying keeps, for example,
		// 1700000000 × 1000 = 1700000000000 ms from overflowing int. The formatter uses the
		// default time zone.
		v[0].setText(f.format(new Date((long) r.getDate() * 1000)));
		v[1].setText("母乳 " + r.getFeed_all_breast_count() + "次  奶瓶 " + r.getFeed_formula_count() + "次 "
				+ r.getFeed_formula_amount() + "毫升");
		v[2].setText("睡眠 " + r.getSleep_time_amount() + "分钟  尿布 " + r.getUrine_and_defecate_count() + "次");
		return row;
	}
}
