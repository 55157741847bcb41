/*
 * Bottom-panel picker built from kankan WheelView columns inside my_wheelview_group. setWheelView
 * fills the columns for one preset, or for custom columns, and stores type, which flashData later
 * uses to format the result string; the OK button calls flashData and then setMyGone. Wheel
 * listeners keep dependent columns in step: days follow year and month, subitems follow category,
 * and city and district follow province. Showing and hiding go through setMyVisible and setMyGone,
 * shaped by the slide, gone and inVisible flags.
 */
package com.talrito.app.views;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.accountnew.KeepItem;

/**
 * 滚轮选择面板：标题、若干 WheelView（my_wheelview_group）与确定/取消/上一步按钮。
 * 预设：1 日期 "年,月,日"；21 日期时间 "年,月,日,时,分"；121 记账分类 "名称#序号"；
 * 1024 记账分类与子项 "分类,子项"；0 地区 "名,名[,名]&#&码,码[,码]"（assets/region.txt）；
 * 100 自定列：各列选中项以 "," 连接。确定按钮把数据交给 OnWheelViewDataChanger。
 */
public class MyWheelView extends LinearLayout implements View.OnClickListener {

	/** 确定时收到所选数据 */
	public interface OnWheelViewDataChanger {
		void updataByChanger(String data);
	}

	/**
	 * Shared by every instance and loaded once, by the first constructor to run.
	 */
	public static Animation mPush_in;
	public static Animation mPush_out;

	private final LinearLayout group;
	private final TextView title;
	private final Button okButton, cancelButton, lastButton;
	/**
	 * Wheels in display order; index 0 is the leftmost column, and many methods read columns by
	 * index.
	 */
	private final List<WheelView> wheels = new ArrayList<WheelView>();
	private OnWheelViewDataChanger changer;
	private IWheelViewDataChanger changerB;
	/**
	 * Preset code that selects the result format; 100 means custom columns joined by commas.
	 */
	private int type = 100;
	private boolean slide = true;
	private boolean gone = true;
	private boolean inVisible = false;
	private boolean timeAfterNow = false;
	/**
	 * Year of the first item on the year wheel, used to turn a wheel index back into a year.
	 */
	private int firstYear;
	/**
	 * Rows of the region table, each holding code, name and parent code; filled only by preset 0.
	 */
	private List<String[]> regions;

	public MyWheelView(Context context) {
		this(context, null);
	}

	public MyWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 面板平时收起，setMyVisible 时才弹出（布局里写明 visibility 的照布局）
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "visibility") == null)
			setVisibility(GONE);
		// The static animations load only once, so later instances reuse them.
		if (mPush_in == null) {
			mPush_in = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
			mPush_out = AnimationUtils.loadAnimation(context, R.anim.push_down_out);
		}
		LayoutInflater.from(context).inflate(R.layout.my_wheelview, this, true);
		group = (LinearLayout) findViewById(R.id.my_wheelview_group);
		title = (TextView) findViewById(R.id.my_wheelview_title);
		okButton = (Button) findViewById(R.id.my_wheelview_ok);
		cancelButton = (Button) findViewById(R.id.my_wheelview_cancel);
		lastButton = (Button) findViewById(R.id.my_wheelview_last);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// The previous-step button stays hidden until setLastVi is called.
		lastButton.setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			// Data is sent before hiding; when gone is false the panel stays visible.
			flashData();
			setMyGone();
		} else if (v == cancelButton) {
			setMyGone();
		}
	}

	// ---------------------------------------------------------------- 数据

	/** 预设滚轮：0 地区，1 日期，21 日期时间，121 记账分类，1024 记账分类+子项 */
	public void setWheelView(int preset) {
		type = preset;
		Calendar now = Calendar.getInstance();
		switch (preset) {
		case 1:
		case 21:
			resetWheels(0);
			// Past mode covers the last 60 years up to this year; with timeAfterNow it covers this
			// year and the next 10. For this year Y, that is Y-60 to Y, or Y to Y+10.
			firstYear = timeAfterNow ? now.get(Calendar.YEAR) : now.get(Calendar.YEAR) - 60;
			int lastYear = timeAfterNow ? firstYear + 10 : now.get(Calendar.YEAR);
			WheelView y = addWheel(new NumericWheelAdapter(firstYear, lastYear), "年", null);
			WheelView m = addWheel(new NumericWheelAdapter(1, 12), "月", null);
			WheelView d = addWheel(new NumericWheelAdapter(1, 31), "日", null);
			m.setCyclic(true);
			d.setCyclic(true);
			// Starts at today; the year index is the year minus firstYear, which is 60 in past
			// mode and 0 in future mode.
			y.setCurrentItem(now.get(Calendar.YEAR) - firstYear);
			m.setCurrentItem(now.get(Calendar.MONTH));
			// Resizes the day wheel for the current month before its item is set, so the chosen
			// index always exists.
			updateDays();
			d.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
			OnWheelChangedListener days = new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					updateDays();
				}
			};
			// Only year and month changes resize the day wheel; the day wheel itself has no
			// listener.
			y.addChangingListener(days);
			m.addChangingListener(days);
			if (preset == 21) {
				WheelView h = addWheel(new NumericWheelAdapter(0, 23), "时", null);
				// Minutes are zero-padded, so 5 shows as 05.
				WheelView mi = addWheel(new NumericWheelAdapter(0, 59, "%02d"), "分", null);
				h.setCyclic(true);
				mi.setCyclic(true);
				h.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
				mi.setCurrentItem(now.get(Calendar.MINUTE));
			}
			break;
		case 121:
			resetWheels(0);
			// One column of KeepItem.sort labels; flashData appends the chosen index.
			addWheel(new ArrayWheelAdapter<String>(KeepItem.sort), null, null);
			break;
		case 1024:
			resetWheels(0);
			final WheelView t = addWheel(new ArrayWheelAdapter<String>(QuickInputPanle.account_type), null, null);
			final WheelView item = addWheel(new ArrayWheelAdapter<String>(QuickInputPanle.account_item[0]), null, null);
			t.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Each category index selects its own subitem array, and the subitem wheel
					// restarts at its first entry.
					item.setAdapter(new ArrayWheelAdapter<String>(QuickInputPanle.account_item[newValue]));
					item.setCurrentItem(0);
				}
			});
			break;
		case 0:
			resetWheels(0);
			// The table is read again from assets each time this preset is chosen.
			regions = loadRegions();
			// Provinces are the rows whose parent code is "0".
			final WheelView p = addWheel(new ArrayWheelAdapter<String>(regionNames("0")), null, null);
			final WheelView c = addWheel(new ArrayWheelAdapter<String>(new String[0]), null, null);
			final WheelView a = addWheel(new ArrayWheelAdapter<String>(new String[0]), null, null);
			p.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					c.setAdapter(new ArrayWheelAdapter<String>(regionNames(regionCode("0", newValue))));
					c.setCurrentItem(0);
					// The district list follows the first city of the new province.
					a.setAdapter(new ArrayWheelAdapter<String>(regionNames(regionCode(regionCode("0", newValue), 0))));
					a.setCurrentItem(0);
				}
			});
			c.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Districts are looked up under the province shown now and the new city index.
					a.setAdapter(new ArrayWheelAdapter<String>(regionNames(regionCode(regionCode("0", p.getCurrentItem()), newValue))));
					a.setCurrentItem(0);
				}
			});
			// Sets the initial city and district lists for the first province, since no change
			// event has fired yet.
			c.setAdapter(new ArrayWheelAdapter<String>(regionNames(regionCode("0", 0))));
			a.setAdapter(new ArrayWheelAdapter<String>(regionNames(regionCode(regionCode("0", 0), 0))));
			break;
		}
	}

	/**
	 * 自定列：count 列，params 为各列布局（可为 null），gap 为列间距（dp），columns 为各列的项。
	 */
	public void setWheelView(int preset, int count, LinearLayout.LayoutParams[] params, int gap, Object[]... columns) {
		type = preset;
		resetWheels(0);
		// Converts the gap from dp to pixels: 4 dp at density 1.5 gives 6 px of padding on each
		// side.
		int px = (int) (gap * getResources().getDisplayMetrics().density);
		// Stops at the smaller of count and the number of columns passed.
		for (int i = 0; i < count && i < columns.length; i++) {
			// Columns beyond params, or all columns when params is null, get the equal-width
			// default from addWheel.
			LinearLayout.LayoutParams lp = params != null && i < params.length ? params[i] : null;
			WheelView w = addWheel(new ArrayWheelAdapter<Object>(columns[i]), null, lp);
			w.setPadding(px, 0, px, 0);
		}
	}

	/** 同 setWheelView(int,int,LayoutParams[],int,Object[]...) */
	public void setWheelData(int preset, int count, LinearLayout.LayoutParams[] params, int gap, Object[]... columns) {
		setWheelView(preset, count, params, gap, columns);
	}

	private void resetWheels(int keep) {
		while (wheels.size() > keep) {
			// Removing from the end keeps the list and the group in step; keep 0 clears every
			// column.
			group.removeView(wheels.remove(wheels.size() - 1));
		}
	}

	private WheelView addWheel(kankan.wheel.widget.WheelAdapter adapter, String label, LinearLayout.LayoutParams lp) {
		WheelView w = new WheelView(getContext());
		w.setAdapter(adapter);
		w.setVisibleItems(5);
		if (label != null)
			w.setLabel(label);
		// The default layout gives each column an equal share of the width through weight 1.
		group.addView(w, lp != null ? lp : new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		wheels.add(w);
		return w;
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// The month wheel index (0 to 11) is the Calendar month, because that wheel starts at 1.
		c.set(firstYear + wheels.get(0).getCurrentItem(), wheels.get(1).getCurrentItem(), 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		WheelView d = wheels.get(2);
		// Keeps the chosen day but caps it at the month's length: index 30 (day 31) in a 30-day
		// month becomes index 29.
		int cur = Math.min(d.getCurrentItem(), max - 1);
		d.setAdapter(new NumericWheelAdapter(1, max));
		d.setCurrentItem(cur);
	}

	/** 地区表 assets/region.txt：每行 "代码,名称,上级代码"（省的上级为 0） */
	private List<String[]> loadRegions() {
		List<String[]> list = new ArrayList<String[]>();
		// Any failure while opening or reading keeps the rows read so far; an empty list leaves
		// the region wheels empty.
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(getContext().getAssets().open("region.txt"), "UTF-8"));
			String line;
			while ((line = r.readLine()) != null) {
				// Lines that do not split into exactly three fields are skipped.
				String[] f = line.trim().split(",");
				if (f.length == 3)
					list.add(f);
			}
			r.close();
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Names of all rows whose parent code equals parent, in file order.
	 */
	private String[] regionNames(String parent) {
		List<String> names = new ArrayList<String>();
		for (String[] f : regions)
			if (f[2].equals(parent))
				names.add(f[1]);
		return names.toArray(new String[names.size()]);
	}

	/**
	 * Code of the index-th child of parent, in the same file order that regionNames uses, so a
	 * wheel index maps to its row; returns an empty string when index is out of range.
	 */
	private String regionCode(String parent, int index) {
		int i = 0;
		for (String[] f : regions)
			if (f[2].equals(parent) && i++ == index)
				return f[0];
		return "";
	}

	private String current(int i) {
		WheelView w = wheels.get(i);
		// Empty string when the column has no adapter or no item at the current index.
		String s = w.getAdapter() == null ? null : w.getAdapter().getItem(w.getCurrentItem());
		return s == null ? "" : s;
	}

	/** 把当前所选交给监听者 */
	public void flashData() {
		StringBuilder sb = new StringBuilder();
		switch (type) {
		case 121:
			// A label L at index 2 gives "L#2".
			sb.append(current(0)).append('#').append(wheels.get(0).getCurrentItem());
			break;
		case 0:
			StringBuilder codes = new StringBuilder();
			String parent = "0";
			for (int i = 0; i < wheels.size(); i++) {
				String name = current(i);
				// Stops at the first empty column, so a region without districts gives two names
				// and two codes.
				if (name.length() == 0)
					break;
				// Looks up the code under the previous column's code, moving one level down the
				// tree per column.
				String code = regionCode(parent, wheels.get(i).getCurrentItem());
				if (i > 0) {
					sb.append(',');
					codes.append(',');
				}
				sb.append(name);
				codes.append(code);
				parent = code;
			}
			// Names and codes are joined by &#&: names A,B,C with codes 1,2,3 give
			// "A,B,C&#&1,2,3".
			sb.append("&#&").append(codes);
			break;
		default:
			for (int i = 0; i < wheels.size(); i++) {
				String s = current(i);
				// Only preset 1024 skips empty columns; in the other presets an empty column still
				// adds its comma.
				if (s.length() == 0 && type == 1024)
					continue;
				if (i > 0)
					sb.append(',');
				sb.append(s);
			}
		}
		if (changer != null)
			changer.updataByChanger(sb.toString());
		// The second listener always gets up to three columns, whatever the preset, with empty
		// strings for missing ones.
		if (changerB != null)
			changerB.newData(wheels.size() > 0 ? current(0) : "", wheels.size() > 1 ? current(1) : "",
					wheels.size() > 2 ? current(2) : "", wheels.size() > 0 ? wheels.get(0).getCurrentItem() : 0);
	}

	public void setOnWheelViewDataChanger(OnWheelViewDataChanger changer) {
		this.changer = changer;
	}

	public void setOnWheelViewDataChanger(IWheelViewDataChanger changer) {
		this.changerB = changer;
	}

	public WheelView getWheelViewByIndex(int index) {
		// Throws for an index beyond the current number of columns.
		return wheels.get(index);
	}

	public LinearLayout getWheelViewGroup() {
		return group;
	}

	/** 日期滚轮从今天起往后（需在 setWheelView 前调用） */
	public void setTimeAfterNow(boolean after) {
		// Read only when preset 1 or 21 is built, so a later change needs another setWheelView
		// call.
		timeAfterNow = after;
	}

	// ---------------------------------------------------------------- 显示

	public void setTitle(String text) {
		title.setText(text);
		title.setVisibility(VISIBLE);
	}

	public Button getWheelOkButton() {
		return okButton;
	}

	public Button getWheelLastButton() {
		return lastButton;
	}

	/** 确定按钮显示"下一步" */
	public void setNext() {
		okButton.setText(R.string.wheel_next);
	}

	/** 确定按钮显示"完成" */
	public void setDone() {
		okButton.setText(R.string.wheel_done);
	}

	/** 显示"上一步"按钮 */
	public void setLastVi() {
		lastButton.setVisibility(VISIBLE);
	}

	public void setLastOnClick(View.OnClickListener l) {
		lastButton.setOnClickListener(l);
	}

	/** 隐藏取消按钮 */
	public void cancleGo() {
		cancelButton.setVisibility(GONE);
	}

	/** 显示取消按钮 */
	public void cancleVi() {
		cancelButton.setVisibility(VISIBLE);
	}

	/** 显示、隐藏时是否带滑入滑出动画 */
	public void setSlide(boolean slide) {
		this.slide = slide;
	}

	/** 确定、取消与 setMyGone 是否真的收起面板 */
	public void setGone(boolean gone) {
		this.gone = gone;
	}

	public boolean getGone() {
		return gone;
	}

	/** 收起时用 INVISIBLE（true）还是 GONE（false） */
	public void setInVisible(boolean inVisible) {
		this.inVisible = inVisible;
	}

	public void setMyVisible() {
		// Already visible: no second slide-in.
		if (getVisibility() == VISIBLE)
			return;
		setVisibility(VISIBLE);
		if (slide && mPush_in != null)
			startAnimation(mPush_in);
	}

	public void setMyGone() {
		// Does nothing when gone is false or when the panel is already hidden.
		if (!gone || getVisibility() != VISIBLE)
			return;
		if (slide && mPush_out != null)
			startAnimation(mPush_out);
		// INVISIBLE keeps the panel's space in the layout; GONE releases it.
		setVisibility(inVisible ? INVISIBLE : GONE);
	}

	public int getMyVisibility() {
		return getVisibility();
	}

	/** 同 setMyVisible */
	public void show() {
		setMyVisible();
	}

	/** 同 setMyVisible */
	public void showWheel() {
		setMyVisible();
	}

	/** 同 setMyGone */
	public void hide() {
		setMyGone();
	}
}
