/*
 * Gallery that ignores fling gestures by returning false and keeps unselected items fully opaque.
 */
package com.talrito.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class AdvGallery extends Gallery {
    public AdvGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvGallery(Context context) {
        super(context);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public void setUnselectedAlpha(float alpha) {
        // Any requested alpha is replaced by 1.0, so callers cannot dim unselected items.
        super.setUnselectedAlpha(1.0f);
    }
}
