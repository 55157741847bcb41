/*
 * Groups public view references for one diary list or grid cell, with no behaviour of its own.
 */
package com.talrito.app.kid.gears.diarynew;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.app.views.MyGridView;

public class DiaryListitemHolder {
	public TextView       date;
	public RelativeLayout mr, mr1, mr2;
	public Button         mPhotoBt;
	public ImageView      mImagetype;
	public MyGridView     mGridView;
	public ImageView      mImageView;
}
