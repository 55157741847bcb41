/*
 * A compound view for choosing a gift. It inflates a layout holding a GridView plus loading and
 * error panels, then sizes the grid from the screen width. initView chooses 3, 4 or 5 columns,
 * gives them equal widths and stores that width in KidApp's gridview_item_gift_height. Callers
 * then attach an adapter, toggle the grid's visibility, show an error message and set the item
 * click listener.
 */
package com.talrito.app.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.app.KidApp;
import com.talrito.app.kid.R;
import com.talrito.app.kid.util.MobileUtils;

/**
 * @Description: 送礼物界面View
 *
 */
public class GiftView extends RelativeLayout{

    private Context context=null;
    private GridView gridView;
    private ImageView iv_loading_gift_animation=null;
    private AnimationDrawable animationDrawable = null;
    private RelativeLayout rl_loading_error_gifts,rl_loading_gifts;
    private TextView tv_loading_gift_error;
    
    public GiftView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public GiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initView();
    }
    void initView(){
        LayoutInflater.from(context).inflate(R.layout.send_gifts_view_layout, this, true);
        gridView=(GridView)findViewById(R.id.gv_send_gifts);
        int width = MobileUtils.getScreenWidthIntPx();
        // The 18 matches the 9 px left and right margins set below. Example: a 480 px screen
        // leaves 422, which selects 4 columns of 105 px each.
        int gridview_item_width_compute = width - 18 - 40;
        int showGiftNumForScreen;
        //按可用宽度决定每行显示3、4或5个
        if (gridview_item_width_compute < 352){
            showGiftNumForScreen = 3;
        } else if (gridview_item_width_compute >= 352 && gridview_item_width_compute < 440 ){
            showGiftNumForScreen = 4;
        } else {
            showGiftNumForScreen = 5;
        }
        int gridview_item_widht = gridview_item_width_compute / showGiftNumForScreen;
        RelativeLayout.LayoutParams gridP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // The column width is published as the item height, so each grid cell comes out as tall as
        // it is wide.
        KidApp.getInstance().gridview_item_gift_height = gridview_item_widht;

        gridP.leftMargin = 9;
        gridP.rightMargin = 9;
        gridView.setLayoutParams(gridP);
        gridView.setNumColumns(showGiftNumForScreen);
        gridView.setHorizontalSpacing(10);
        gridView.setColumnWidth(gridview_item_widht);
        // Stretch mode lets the GridView widen columns to fill the width left over from the
        // integer division, so the computed width acts as a base value.
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setGravity(Gravity.CENTER);
        gridView.setBackgroundColor(Color.TRANSPARENT ) ;
        rl_loading_gifts = (RelativeLayout)findViewById(R.id.rl_loading_gifts);
        rl_loading_error_gifts = (RelativeLayout)findViewById(R.id.rl_loading_error_gifts);
        tv_loading_gift_error = (TextView)findViewById(R.id.tv_loading_gift_error);
    }

    public void setGridViewAdapter(BaseAdapter gridviewAdapter){
        this.gridView.setAdapter(gridviewAdapter);
        // Notifies the adapter right after attaching it, so the grid lays out the data the adapter
        // already holds.
        gridviewAdapter.notifyDataSetChanged();
    }

    public void showGridView(int visibility){
            gridView.setVisibility(visibility);
    }
    
    public void showLoadingGiftError(int visibility, String errorMessage){
    	rl_loading_error_gifts.setVisibility(visibility);
    	tv_loading_gift_error.setText(errorMessage);
    	// When the error panel is shown, any running loading animation is stopped.
    	if(animationDrawable != null && animationDrawable.isRunning()){  
    		animationDrawable.stop();  
        }  
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener listenter){
    	gridView.setOnItemClickListener(listenter);
    }
}
