/*
 * Adapts ImageUtil.processCircleBitmap to ImageProcessor; each process call passes the radius and
 * border stored at that moment, so the setters affect only later calls.
 */
package com.talrito.app.kid.image;

import android.graphics.Bitmap;

public class CircleImageProcessor implements ImageProcessor {
	
	private float mRadius;
	private float mBorder;
	
	
	public CircleImageProcessor(float mRadius, float border) {
		super();
		this.mRadius = mRadius;
		setBorder(border);
	}
	public float getRadius() {
		return mRadius;
	}

	public void setRadius(float radius) {
		this.mRadius = radius;
	}
	
	public void setBorder(float mBorder) {
		this.mBorder = mBorder;
	}
	
	public float getBorder() {
		return mBorder;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		return ImageUtil.processCircleBitmap(bitmap, mRadius, mBorder);
	}

}
