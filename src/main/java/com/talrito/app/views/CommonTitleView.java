/*
 * Title bar that inflates layout_common_title_view into itself and offers one call, setTopTitle,
 * to set its title, its background and two optional side buttons.
 */
package com.talrito.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talrito.app.kid.R;

/**
 * 通用标题栏
 */
public class CommonTitleView extends RelativeLayout {
	private Context mContext = null ;
	private Button btn_left;
	private FocusTextView tv_title;
	private Button btn_right;
	private RelativeLayout rl_set_downbut;

	public CommonTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context ;
		initView();
	}

	public CommonTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context ;
		initView();
	}

	public CommonTitleView(Context context) {
		super(context);
		mContext = context ;
		initView();
	}

	/**
	 * Inflating with this view as root attaches the layout, so the child views are looked up
	 * inside it; every constructor calls this.
	 */
	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_common_title_view, this);
		rl_set_downbut = (RelativeLayout)view.findViewById(R.id.set_downbut);
		btn_left = (Button) view.findViewById(R.id.left);
		tv_title = (FocusTextView) view.findViewById(R.id.title);
		btn_right = (Button) view.findViewById(R.id.right);
	}

	/**
	 * 注意使参数配合使用，否则可能出现设置了标题但是没有设置标题背景图的现象
	 * 
	 * @param title
	 *            标题
	 * @param left_id
	 *            左侧按键文字
	 * @param left_pic
	 *            左侧按键图片
	 * @param left_listener
	 *            左侧按键响应事件
	 * @param right_id
	 *            右侧按键文字
	 * @param right_pic
	 *            右侧按键图片
	 * @param right_listener
	 *            右侧按键响应事件
	 * @param backgroud_pic
	 *            标题背景图
	 */
	public void setTopTitle(int title, int left_id, int left_pic, OnClickListener left_listener, int right_id, int right_pic, OnClickListener right_listener, int backgroud_pic) {
		// A resource id of 0 means leave unchanged: the background and button images keep their
		// earlier values when 0 is passed.
		if(backgroud_pic != 0){//设置标题背景图
			this.rl_set_downbut.setBackgroundResource(backgroud_pic);
		}
		tv_title.setText(title);//设置标题
		// A null listener only makes the button INVISIBLE, which keeps its layout space; its text,
		// image and earlier listener are left as they were.
		if(left_listener != null){//设置左侧按键
			if (left_id != 0) {
				btn_left.setText(left_id);
			}else{
				// A zero text id clears any earlier text instead of keeping it, unlike the image.
				btn_left.setText("");
			}
			if (left_pic != 0) {
				btn_left.setBackgroundResource(left_pic);
			}
		
			btn_left.setOnClickListener(left_listener);
			btn_left.setVisibility(View.VISIBLE);
		}else{
			btn_left.setVisibility(View.INVISIBLE);
		}
		
		if(right_listener != null){//设置右侧按键
			if (right_id != 0) {
				btn_right.setText(right_id);
			}else{
				btn_right.setText(null);
			}
			if (right_pic != 0) {
				btn_right.setBackgroundResource(right_pic);
			}
			btn_right.setOnClickListener(right_listener);
			btn_right.setVisibility(View.VISIBLE);
		}else{
			btn_right.setVisibility(View.INVISIBLE);
		}
	}
}
