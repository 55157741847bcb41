/*
 * Lays gift items out in a four-column grid of square cells. setList rebuilds one child per
 * Unreceiveds entry and gives each the listener kept by setOnClickListener. onMeasure sizes the
 * cells from the available width, and onLayout places them row by row with the same cell size.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.gears.iask2Bean.Unreceiveds;
import com.talrito.app.kid.image.ImageOptionsFactory;
import com.talrito.app.kid.widget.AsyncImageView;

import java.util.ArrayList;

/**
 * 未领取礼物的展示区：每件礼物是一个竖排的 LinearLayout（礼物图 + 赠送人），
 * 第一个子 view 的 tag 是该礼物的 Unreceiveds。点击监听交给每件礼物。
 */
public class MyLiwuView extends ViewGroup {
	private static final int COLUMNS = 4;
	private ArrayList<Unreceiveds> list;
	/**
	 * Kept so that items created by a later setList also get the listener; setOnClickListener may
	 * be called before or after setList.
	 */
	private OnClickListener listener;

	public MyLiwuView(Context context) {
		super(context);
	}

	public MyLiwuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setList(ArrayList<Unreceiveds> giftList) {
		list = giftList;
		// Old items are removed first, so calling setList again replaces the grid instead of
		// adding to it.
		removeAllViews();
		if (list == null) {
			return;
		}
		for (Unreceiveds u : list) {
			LinearLayout item = new LinearLayout(getContext());
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER_HORIZONTAL);
			AsyncImageView img = new AsyncImageView(getContext());
			img.setTag(u);
			if (u.getGift() != null) {
				// The image address is the server prefix plus the gift's image path; with no gift
				// the image view stays empty but the item is still added.
				img.setUrl("GiftActivity", GlobalContext.PROJECT_SERVER + u.getGift().getImgUrl(),
						ImageOptionsFactory.getSmallPortraitOptions(getContext()));
			}
			// Height 0 with weight 1 gives the image whatever part of the cell the name text
			// leaves.
			item.addView(img, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
			TextView giver = new TextView(getContext());
			giver.setGravity(Gravity.CENTER);
			giver.setSingleLine(true);
			giver.setText(u.getGiver() == null ? "" : u.getGiver().getNickName());
			item.addView(giver);
			// If no listener has been set yet this applies null, and a later setOnClickListener
			// call fills it in.
			item.setOnClickListener(listener);
			addView(item);
		}
		requestLayout();
	}

	public void clearData() {
		list = null;
		removeAllViews();
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Not passed to super, so the grid itself never gets the listener; only its items do.
		listener = l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(l);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// Example: width 400 gives cells of 100; 5 items need (5+3)/4 = 2 rows, so the wanted
		// height is 200, which resolveSize then fits to the parent's limit. Integer division can
		// leave up to 3 pixels unused on the right.
		int cell = w / COLUMNS;
		int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(spec, spec);
		}
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		setMeasuredDimension(w, resolveSize(rows * cell, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the same width/4 cell as onMeasure; example: item i=5 falls in column 1, row 1, so
		// it spans x 100 to 200 and y 100 to 200 when cells are 100. With no items nothing is
		// placed and the measured height is 0.
		int cell = (r - l) / COLUMNS;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			int x = (i % COLUMNS) * cell;
			int y = (i / COLUMNS) * cell;
			c.layout(x, y, x + cell, y + cell);
		}
	}
}
