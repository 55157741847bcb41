package com.talrito.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Draws its text rotated on the canvas, so anything the base class paints comes out tilted.
 */
public class RotateTextView extends TextView {

	private float mRotateDegrees = 45f;

	public RotateTextView(Context context) {
		super(context);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onDraw(Canvas canvas) {
		// Rotates 45 degrees clockwise about the centre before the text is drawn, so
		// all drawing uses the rotated canvas.
		canvas.rotate(mRotateDegrees, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);
		super.onDraw(canvas);
	}

}
