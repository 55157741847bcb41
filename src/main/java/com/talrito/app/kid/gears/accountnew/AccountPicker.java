/*
 * Numeric keypad view for typing an amount, paired with a wheel of sub-items taken from
 * KeepItem.item. Each key tap goes through onClick, which edits the shared text buffer and then
 * copies it into the EditText. The next key validates the buffer through handleNext, and cancel
 * hides the view and clears it. setTemp switches the wheel to another category's list, and
 * setWheelV and setWheelGone show or hide the panel that holds the wheel.
 */
package com.talrito.app.kid.gears.accountnew;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrito.app.kid.R;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.WheelView;

public class AccountPicker extends LinearLayout implements View.OnClickListener{
	
    private Context context;
	private View root;
	private EditText input;
	private Button next;
	public WheelView quick_wheel;
	Drawable money;
	LinearLayout quick_right;
	/**
	 * The typed amount. Only onClick and clearData write it, and onClick copies it into input
	 * after every tap.
	 */
	String text="";
	/**
	 * Cap on the buffer length: at 10 characters the digit and point keys do nothing, while
	 * delete, next and cancel still work.
	 */
	private int MAX_LENG=10;
	/**
	 * Row of KeepItem.item shown by the wheel; it starts at 0, so init shows the first category.
	 */
	int tempIndex = 0;
	
	public AccountPicker(Context context) {
		super(context);
		this.context=context;
		init();
	}
	public AccountPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	
	public WheelView getQuick_wheel() {
		return quick_wheel;
	}
	/**
	 * Valid indexes are 0 to 9, the rows of KeepItem.item, and anything else throws. Rows 2, 3, 4
	 * and 9 are empty, which leaves the wheel with no items.
	 */
	public void setTemp(int i){
		tempIndex = i;
		ArrayWheelAdapter<String> adp = new ArrayWheelAdapter<String>(KeepItem.item[i]);
		quick_wheel.setAdapter(adp);
	}
	
	private void init(){
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context. LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.quick_panle, null);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		
		view.setOnClickListener(this);
		root=(View) view.findViewById(R.id.quick_root);
		input=(EditText) view.findViewById(R.id.quic_input);
		quick_right=(LinearLayout) view.findViewById(R.id.quick_right);
		view.findViewById(R.id.quickpanle_num0).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num1).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num2).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num3).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num4).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num5).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num6).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num7).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num8).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_num9).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_numpoint).setOnClickListener(this);
		view.findViewById(R.id.quickpanle_numdel).setOnClickListener(this);
		view.findViewById(R.id.quick_cancel).setOnClickListener(this);
		money=getResources().getDrawable(R.drawable.quick_m);
		input.setCompoundDrawablesWithIntrinsicBounds(null, null, money, null);
		next=(Button) view.findViewById(R.id.quick_next);
		next.setOnClickListener(this);
		// Looked up through this view rather than the inflated child, which finds it because the
		// child was added above.
		quick_wheel = (WheelView) findViewById(R.id.quick_wheel);
		quick_wheel.setCenterDrawable(R.drawable.quick_wheel_foucs);
		quick_wheel.setBackDrawable(R.drawable.whellback);
		// Built from tempIndex, so a new picker shows row 0 until setTemp is called.
		ArrayWheelAdapter<String> adp = new ArrayWheelAdapter<String>(KeepItem.item[tempIndex]);
		quick_wheel.setVisibleItems(7);
		quick_wheel.setAdapter(adp);		
	}
	
	public void setWheelGone(){
		quick_right.setVisibility(View.GONE);
	}
	
	public void setWheelV(){
		// Centres the wheel on the middle item, e.g. 5 items gives index 2; an empty list gives 0.
		quick_wheel.setCurrentItem(quick_wheel.getAdapter().getItemsCount()/2);
		quick_right.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		int viewid = v.getId();
		if(text.length()< MAX_LENG){ // 超过最大数就不输入了
			this.input.setCompoundDrawablesWithIntrinsicBounds(null, null, money, null);
			// A key whose checkPoint() is false returns at once, so input is not rewritten. Other
			// ids fall to the default and are handled below.
			switch (viewid) {
			case R.id.quickpanle_num0:
				if(checkPoint()){
					text=text+"0";
				}else{
					return;
				}
				break;
			case R.id.quickpanle_num1:
				if(checkPoint()){
					text=text+"1";
				}else{
					return;
				}
				break;
			case R.id.quickpanle_num2:
				if(checkPoint()){
					text=text+"2";
				}else{
					return;
				}
				break;
			case R.id.quickpanle_num3:
				if(checkPoint()){
					text=text+"3";
				}else{
					return;
				}
				break;
			case R.id.quickpanle_num4:
				if(checkPoint()){
					text=text+"4";
				}else{
					return;
				}
				break;
			case R.id.quickpanle_num5:
				if(checkPoint()){
					text=text+"5";
				}else{
					return;
				}
				break;
			case R.id.quickpanle_num6:
				if(checkPoint()){
					text=text+"6";
				}else{
					return;
				}
				break;
			case R.id.quickpanle_num7:
				if(checkPoint()){
					text=text+"7";
				}else{
					return;
				}
				break;
			case R.id.quickpanle_num8:
				if(checkPoint()){
					text=text+"8";
				}else{
					return;
				}
				break;
			case R.id.quickpanle_num9:
				if(checkPoint()){
					text=text+"9";
				}else{
					return;
				}
				break;
			case R.id.quickpanle_numpoint:
				if(checkPoint()){
					text=text+".";
				}else{
					return;
				}
				break;
			default:
				break;
			}
		}
		// Handled outside the length check, so a full buffer can still be shortened, submitted or
		// cancelled.
		if(viewid==R.id.quickpanle_numdel){
			if(text.length()>0){
				text=text.substring(0, text.length()-1);
			}
		}else if(viewid==R.id.quick_next){
		   this.handleNext();
		}else if(viewid==R.id.quick_cancel){
			this.setVisibility(View.GONE);
			clearData();
		}
	    input.setText(text);
	}
	
	public void clearData(){
		text="";
		input.setText("");
	}
	
	/**
	 * Validates what the EditText shows, which onClick keeps equal to text. It sets an error on
	 * the field when the value is invalid and returns whether the value parsed.
	 */
	public boolean handleNext(){  
		if(!checkDataOk()){
			this.input.setError(getErrorTip());
			return false;
		}
		return true;
	}
	private  boolean  checkDataOk(){
		boolean result =false;
		try{
			// Any parse failure counts as invalid, e.g. an empty buffer or a lone "."; "12."
			// parses and passes.
			Float.parseFloat(input.getText().toString());
			result=true;
		}catch(Exception e){
			
		}
		return result;
	}
	
	private CharSequence getErrorTip(){
		return "请检查";
	}

	
	/**
	 * Blocks a key once two digits follow the first point. For "12.34" the point is at 2 and
	 * length-3 is 2, so the result is false. For "12.3" length-3 is 1, so the result is true. With
	 * no point, every key passes.
	 */
	private boolean checkPoint(){
		int index = text.indexOf(".");
		if(index==-1){
			return true;
		}else{
			if(index==text.length()-3){
				return false;
			}else{
				return true;
			}
		}
	}
}
