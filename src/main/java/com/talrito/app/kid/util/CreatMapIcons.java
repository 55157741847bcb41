/*
 * Static bitmap and label helpers. One copies a source bitmap into a new ARGB_8888 bitmap of the
 * same size and draws bold, centred, anti-aliased text on it. Another zero-pads small integers,
 * and the third tests whether a drawable is a BitmapDrawable, returning false for null.
 */
package com.talrito.app.kid.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class CreatMapIcons {

	public static boolean isBitmapDrawable(Drawable drawable) {
		if (drawable == null) {
			return false;
		}
		return drawable instanceof BitmapDrawable;
	}

	
	public static Bitmap addTextToBitmap(String text, Bitmap srcBitmap,
			int color,float textSize,boolean needZero) {
		int w = srcBitmap.getWidth();
		int h = srcBitmap.getHeight();
		Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		Paint photoPaint = new Paint();
		photoPaint.setDither(true);
		photoPaint.setFilterBitmap(true);

		Rect dst = new Rect(0, 0, w, h);
		canvas.drawBitmap(srcBitmap, null, dst, photoPaint);
		
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		textPaint.setColor(color);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextAlign(Paint.Align.CENTER);

		// With Align.CENTER, x = w/2 centres the text horizontally, but y = h/2 is the baseline,
		// so the glyphs sit above the vertical centre; a 40x40 icon anchors the text at (20,20).
		canvas.drawText(text, w/2, h/2, textPaint);

		return newBitmap;
	}
	
	/**
	 * Pads with one leading zero only when needZero is set and i < 10: 7 gives 07, 12 gives 12,
	 * and -3 gives 0-3, since negatives also pass the test.
	 */
	public static String addZero(int i,boolean needZero){
		String val ;
		if(needZero){
			if(i < 10){
				val = "0"+i;
			} else {
				val = String.valueOf(i);
			}
		}else {
			val = String.valueOf(i);
		}
		return val;
	}
}
