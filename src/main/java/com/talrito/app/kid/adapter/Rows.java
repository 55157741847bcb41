/*
 * Static helpers shared by this package's adapters. text and cell build rows and store their child
 * views in the row tag, so getView can rebind without looking views up. They reuse a convert view
 * only when its tag matches the requested shape. imageUrl picks a picture URL from file metadata,
 * dp converts density-independent units to pixels, and the one-argument text turns null into "".
 */
package com.talrito.app.kid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrito.app.kid.models.DownloadUrls;
import com.talrito.app.kid.models.FileMetas;

/** 本包适配器的行：竖排的几行字，或上图下字的格子；子视图放在行的 tag 里 */
final class Rows {

	private Rows() {
	}

	/** n 行字的行；tag 为 TextView[n]，第 0 行为标题（大字） */
	static View text(Context context, View convertView, int n) {
		// A convert view is reused only if it holds exactly n TextViews. A three-line row offered
		// to a two-line adapter, a FansAdapter row or a Cell is replaced with a new view.
		if (convertView != null && convertView.getTag() instanceof TextView[]
				&& ((TextView[]) convertView.getTag()).length == n) {
			return convertView;
		}
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		int pad = dp(context, 10);
		row.setPadding(pad, pad, pad, pad);
		TextView[] views = new TextView[n];
		for (int i = 0; i < n; i++) {
			views[i] = new TextView(context);
			views[i].setTextSize(i == 0 ? 16 : 13);
			views[i].setTextColor(i == 0 ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0x88, 0x88, 0x88));
			row.addView(views[i]);
		}
		// Callers cast this tag to TextView[], and the reuse check above depends on it.
		row.setTag(views);
		return row;
	}

	/** 上图下字的格子，图高 imageHeight 像素；tag 为 Cell */
	static View cell(Context context, View convertView, int imageHeight) {
		// A reused cell keeps the image height it was built with. imageHeight affects only newly
		// built cells.
		if (convertView != null && convertView.getTag() instanceof Cell) {
			return convertView;
		}
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		// The cell is given AbsListView layout params so it can be returned directly as a list or
		// grid item.
		box.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		Cell cell = new Cell();
		cell.image = new ImageView(context);
		cell.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		box.addView(cell.image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				imageHeight > 0 ? imageHeight : dp(context, 100)));
		cell.title = new TextView(context);
		cell.title.setSingleLine(true);
		cell.title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		box.addView(cell.title);
		box.setTag(cell);
		return box;
	}

	static final class Cell {
		ImageView image;
		TextView title;
	}

	/** 文件的图片地址（大图，没有时依次取中、小、原图），没有为 null */
	static String imageUrl(FileMetas meta) {
		if (meta == null || meta.getDownload_urls() == null) {
			return null;
		}
		DownloadUrls u = meta.getDownload_urls();
		// Each size entry is checked, not its URL. A present entry with a null URL returns null
		// without trying the next size.
		if (u.getBig() != null) {
			return u.getBig().getUrl();
		}
		if (u.getMiddle() != null) {
			return u.getMiddle().getUrl();
		}
		if (u.getSmal() != null) {
			return u.getSmal().getUrl();
		}
		return u.getOrigin() != null ? u.getOrigin().getUrl() : null;
	}

	static int dp(Context context, int dp) {
		// Rounds to the nearest pixel: 10dp at density 1.5 is 15 + 0.5 → 15, and at density 2.75
		// it is 27.5 + 0.5 → 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	static String text(Object o) {
		// Non-string values, such as counts, are converted with String.valueOf.
		return o == null ? "" : String.valueOf(o);
	}
}
