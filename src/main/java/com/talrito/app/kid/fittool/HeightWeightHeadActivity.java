/*
 * Lists height, weight and head measurements and adds new ones through a two-step panel. The list
 * comes from ApiClient.loadBodyTypeList with pageOffset, pageSize and filterType, and the replies
 * go to one shared HeightWeightDataCallback. Tapping a measurement layer opens the panel on a
 * number input with the soft keyboard. The right arrow checks the number and moves to a date
 * wheel. The final button sends the value with startTimestamp through addBodyType to a save
 * callback. The filter menu and long-press delete dialog work as in the feeding list, with its own
 * callbacks and listeners.
 */
package com.talrito.app.kid.fittool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.network.api.ApiClient;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.HeightWeightAdapter;
import com.talrito.app.kid.beans.BodyTypeBean;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.views.DatePickerWheel;

import java.util.Calendar;
import java.util.Date;

public class HeightWeightHeadActivity extends BaseActivity implements View.OnClickListener, 
																	AdapterView.OnItemLongClickListener, 
																	com.talrito.app.kid.widget.OnRefreshListener{

	public static String TAG = HeightWeightHeadActivity.class.getSimpleName();
	
	private TextView titleText;
	private ImageView arrowImage;
	private View menuLayer;
	private TextView allText;
	private TextView heightText;
	private TextView weightText;
	private TextView headText;
	private View heightLayer;
	private View weightLayer;
	private View headLayer;
	

	RefreshListView listView;
	HeightWeightAdapter adapter;
	ProgressDialog progressDialog;
	HeightWeightDataCallback dataCallback;
	int pageOffset = 0;
	/**
	 * Larger than the feeding list's page. It is used by the first load, by refresh, by load-more
	 * and by filter changes.
	 */
	int pageSize = 50;
	int filterType = 0;   //0-所有，1-身高，2-体重，3-头围
	
	private View addPageLayer;
	
	private View wheelLayer;
	private DatePickerWheel datePicker;
	private Calendar calendar;
	private Button crossButton;
	private Button leftArrowButton;
	private Button rightArrowButton;
	private Button rightButton;
	private TextView smallTitleText;
	
	/**
	 * These three constants serve both as filterType values and as measureType values.
	 */
	private final int typeHeightConst = 1;
	private final int typeWeight = 2;
	private final int typeHead = 3;
	/**
	 * Drives validation and the panel title. measureTypeValue is set to the same 1, 2 or 3 and is
	 * the value actually sent to addBodyType.
	 */
	int measureType;
	private int measureTypeValue;

	private TextView dateText;
	EditText valueInput;
	private TextView valueLabelText;
	private TextView unitText;
	/**
	 * Read by the final button to fill dateText. The month is stored zero-based, as Calendar uses
	 * it.
	 */
	int pickedYear;
	int pickedMonth;
	int pickedDay;
	/**
	 * Seconds since the epoch, taken when the activity object is created. It is the time value
	 * passed to addBodyType.
	 */
	long startTimestamp = System.currentTimeMillis()/1000;
	
	BodyTypeBean selectedBodyType;
	
	
	private void initViews() {
		
		titleText = (TextView)findViewById(R.id.txtTitle);
		findViewById(R.id.btnBack).setOnClickListener(this);
		
		arrowImage = (ImageView)findViewById(R.id.imgArrow);
		arrowImage.setOnClickListener(this);
		
		menuLayer = findViewById(R.id.layerMenu);
		menuLayer.setOnClickListener(this);
		
		allText = (TextView)findViewById(R.id.txtAll);
		allText.setOnClickListener(this);
		heightText = (TextView)findViewById(R.id.txtHeight);
		heightText.setOnClickListener(this);
		weightText = (TextView)findViewById(R.id.txtWeight);
		weightText.setOnClickListener(this);
		headText = (TextView)findViewById(R.id.txtHead);
		headText.setOnClickListener(this);
		
		listView = (RefreshListView)findViewById(R.id.listView);
		heightLayer = findViewById(R.id.layerHeight);
		heightLayer.setOnClickListener(this);
		weightLayer = findViewById(R.id.layerWeight);
		weightLayer.setOnClickListener(this);
		headLayer = findViewById(R.id.layerHead);
		headLayer.setOnClickListener(this);
		adapter = new HeightWeightAdapter(this);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(this);
		listView.setMoreClick(this);
		listView.setOnItemLongClickListener(this);
		
		addPageLayer = findViewById(R.id.layerAddPage);
		valueLabelText = (TextView) findViewById(R.id.txtLaberValue);
		
		valueInput = (EditText) findViewById(R.id.editHeight);
		valueInput.addTextChangedListener(new HeightInputWatcher(this));
		unitText = (TextView) findViewById(R.id.txtUnit);
		
		dateText = (TextView) findViewById(R.id.txtDate);
		
		wheelLayer = (View) findViewById(R.id.layerWheel);
		datePicker = (DatePickerWheel) findViewById(R.id.datePickerWheel);
		crossButton = (Button) findViewById(R.id.btnCross);
		crossButton.setOnClickListener(this);
		leftArrowButton = (Button) findViewById(R.id.btnLeftArrows);
		leftArrowButton.setOnClickListener(this);
		rightArrowButton = (Button) findViewById(R.id.btnRightArrows);
		rightArrowButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.btnRight);
		rightButton.setOnClickListener(this);
		smallTitleText = (TextView) findViewById(R.id.txtSmallTitle);
		
		// The lower bound is a fixed day set with Calendar.set, and the upper bound is the current
		// moment, so no future day can be picked.
		Calendar c = Calendar.getInstance();
		c.set(2010, 0, 1);
		datePicker.setMinDate(c.getTimeInMillis());
		
		datePicker.setMaxDate(new Date().getTime());
    	
		calendar = Calendar.getInstance();
    	// Starts the wheel on today's date, with Calendar's zero-based month.
    	datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), new DatePickerChangeListener(this));
		
	}
	
	private void enableLayers() {
		heightLayer.setClickable(true);
		weightLayer.setClickable(true);
		headLayer.setClickable(true);
	}
	
	private void disableLayers() {
		heightLayer.setClickable(false);
		weightLayer.setClickable(false);
		headLayer.setClickable(false);
	}
	
	/**
	 * Returns the panel to the state of the input step: panel and wheel hidden, cross and right
	 * arrow visible, back arrow and confirm button hidden.
	 */
	final void hideWheelLayer() {
		addPageLayer.setVisibility(View.GONE);
        wheelLayer.setVisibility(View.GONE);
        
        crossButton.setVisibility(View.VISIBLE);
		leftArrowButton.setVisibility(View.GONE);
		rightArrowButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
	}
	
	/**
	 * Focusability is restored here because hideInput turns it off. requestFocus runs before
	 * showSoftInput so that the keyboard targets valueInput.
	 */
	private void showInput() {
		addPageLayer.setVisibility(View.VISIBLE);
		valueInput.setFocusable(true);  
		valueInput.setFocusableInTouchMode(true);  
		valueInput.requestFocus(); 
		
		InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);   
		inputManager.showSoftInput(valueInput, 0); 
	}
	
	/**
	 * Turning focusability off also drops focus from the field. The keyboard is closed through the
	 * field's window token.
	 */
	private void hideInput() {
		valueInput.setFocusable(false);
		InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);   
		inputManager.hideSoftInputFromWindow(valueInput.getWindowToken(), 0);
	}
	
	/**
	 * Always reloads the unfiltered list from offset 0, whatever filter was active. It changes
	 * neither the title nor the adapter contents here.
	 */
	@Override
	public void onRefresh() {
		pageOffset = 0;
		filterType = 0;
		ApiClient.getInstance().loadBodyTypeList(pageOffset, pageSize, filterType, dataCallback);
	}
	
	
	/**
	 * Only ends the list's refresh indicator.
	 */
	public void refreshList() {
		listView.onRefreshComplete();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
				
			// Reached through setMoreClick(this). It loads from the current pageOffset without
			// resetting it or clearing the rows.
			case R.id.iask_root_loadmore:
				ApiClient.getInstance().loadBodyTypeList(pageOffset, pageSize, filterType, dataCallback);
				break;
			
			// Cancels the add flow from the input step: closes the keyboard, makes the layers
			// clickable again, hides the panel and re-enables the list.
			case R.id.btnCross:
				hideInput();
				
				enableLayers();
				
				addPageLayer.setVisibility(View.GONE);
				listView.setEnabled(true);
				break;
				
			// Step one to step two. The keyboard is closed before validation, so it also closes
			// when the value is rejected.
			case R.id.btnRightArrows:
				if(TextUtils.isEmpty(valueInput.getText().toString())){
					Toast.makeText(this, "数据不能为空", Toast.LENGTH_LONG).show();
				}else{
					hideInput();
					float value;
					try{
						value = Float.valueOf(valueInput.getText().toString());
					}catch(NumberFormatException e){
						Toast.makeText(this, "数据不能为空", Toast.LENGTH_LONG).show();
						break;
					}
					// Height must be 20 to 180 and weight 3 to 100, both bounds inclusive. For
					// example, a weight of 2.5 fails and the panel stays on the input step. Head
					// values have no range check.
					if(measureType == typeHeightConst && (value < 20 || value > 180)){
						Toast.makeText(this, "身高值的范围是20~180cm", Toast.LENGTH_LONG).show();
					}else if(measureType == typeWeight && (value < 3 || value > 100)){
						Toast.makeText(this, "体重值的范围是3~100kg", Toast.LENGTH_LONG).show();
					}else{
						// Moves to the date step. Cross and right arrow are hidden, and the back
						// arrow and confirm button are shown.
						wheelLayer.setVisibility(View.VISIBLE);
						crossButton.setVisibility(View.GONE);
						leftArrowButton.setVisibility(View.VISIBLE);
						rightArrowButton.setVisibility(View.GONE);
						rightButton.setVisibility(View.VISIBLE);
						smallTitleText.setText("日期");
					}
				}
				break;
				
			// Returns from the date step to the input step. The title is restored from measureType
			// and the keyboard is reopened.
			case R.id.btnLeftArrows:
				wheelLayer.setVisibility(View.GONE);
				crossButton.setVisibility(View.VISIBLE);
				leftArrowButton.setVisibility(View.GONE);
				rightArrowButton.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.GONE);
				if(measureType == typeHeightConst){
					smallTitleText.setText(R.string.fittool_height);
				}else if(measureType == typeWeight){
					smallTitleText.setText(R.string.fittool_weight);
				}else if(measureType == typeHead){
					smallTitleText.setText(R.string.fittool_head);
				}
				showInput();
				break;
				
			case R.id.btnRight:
				// The +1 turns the zero-based month into the usual number, so pickedMonth 0 is
				// shown as 1. These fields only update dateText and are not part of the request
				// below.
				dateText.setText(pickedYear+"-"+(pickedMonth+1)+"-"+pickedDay);
				
				// Parsed without a try block. This step is reached only after the right-arrow
				// check has accepted the text.
				float value1 = Float.valueOf(valueInput.getText().toString());
				
				progressDialog.show();
				
				ApiClient.getInstance().addBodyType(measureTypeValue, value1, startTimestamp, new HeightWeightSaveCallback(this));
				
				// Only the add layers are re-enabled here. The panel and the list are left in
				// their current state by this method.
				enableLayers();
				break;
				
			case R.id.imgArrow:
				if(menuLayer.getVisibility() == View.VISIBLE){
					arrowImage.setImageResource(R.drawable.title_downarrow);
					menuLayer.setVisibility(View.GONE);
					enableLayers();
				}else{
					arrowImage.setImageResource(R.drawable.title_uparrow);
					menuLayer.setVisibility(View.VISIBLE);
					disableLayers();
				}
				break;
				
			// Clearing the input and date first keeps values from a previous entry out of this
			// one. Disabling the layers blocks opening a second entry while the panel is open.
			case R.id.layerHeight:
				measureType = typeHeightConst;
				valueInput.setText(null);
				dateText.setText(null);
				
				listView.setEnabled(false);
				
				disableLayers();
				showInput();
				measureTypeValue = 1;
				smallTitleText.setText(R.string.fittool_height);
				valueLabelText.setText(R.string.baby_height);
				unitText.setText("cm");
				break;
			case R.id.layerWeight:
				measureType = typeWeight;
				valueInput.setText(null);
				dateText.setText(null);
				
				listView.setEnabled(false);
				
				disableLayers();
				showInput();
				measureTypeValue = 2;
				smallTitleText.setText(R.string.fittool_weight);
				valueLabelText.setText(R.string.baby_weight);
				unitText.setText("kg");
				break;
			case R.id.layerHead:
				measureType = typeHead;
				valueInput.setText(null);
				dateText.setText(null);
				
				listView.setEnabled(false);
				
				disableLayers();
				showInput();
				measureTypeValue = 3;
				smallTitleText.setText(R.string.fittool_head);
				valueLabelText.setText(R.string.baby_head);
				unitText.setText("cm");
				break;
				
			case R.id.txtAll:
				// Same guard as the other filters: the menu must be open and the filter must
				// change. For example, with filterType 2 the tap sets it to 0, clears the rows and
				// reloads everything from offset 0.
				if(menuLayer.getVisibility() == View.VISIBLE && filterType != 0){
					arrowImage.setImageResource(R.drawable.title_downarrow);
					menuLayer.setVisibility(View.GONE);
					enableLayers();
					titleText.setText("身高体重头围");
					pageOffset = 0;
					filterType = 0;
					progressDialog.show();
					adapter.clearData();
					ApiClient.getInstance().loadBodyTypeList(pageOffset, pageSize, filterType, dataCallback);
				}
				break;
				
			case R.id.txtHeight:
				if(menuLayer.getVisibility() == View.VISIBLE && filterType != typeHeightConst){
					arrowImage.setImageResource(R.drawable.title_downarrow);
					menuLayer.setVisibility(View.GONE);
					enableLayers();
					titleText.setText("身高");
					pageOffset = 0;
					filterType = typeHeightConst;
					progressDialog.show();
					adapter.clearData();
					ApiClient.getInstance().loadBodyTypeList(pageOffset, pageSize, filterType, dataCallback);
				}
				break;
				
			case R.id.txtWeight:
				if(menuLayer.getVisibility() == View.VISIBLE && filterType != typeWeight){
					arrowImage.setImageResource(R.drawable.title_downarrow);
					menuLayer.setVisibility(View.GONE);
					enableLayers();
					titleText.setText("体重");
					pageOffset = 0;
					filterType = typeWeight;
					progressDialog.show();
					adapter.clearData();
					ApiClient.getInstance().loadBodyTypeList(pageOffset, pageSize, filterType, dataCallback);
				}
				break;
				
			case R.id.txtHead:
				if(menuLayer.getVisibility() == View.VISIBLE && filterType != typeHead){
					arrowImage.setImageResource(R.drawable.title_downarrow);
					menuLayer.setVisibility(View.GONE);
					enableLayers();
					titleText.setText("头围");
					pageOffset = 0;
					filterType = typeHead;
					progressDialog.show();
					adapter.clearData();
					ApiClient.getInstance().loadBodyTypeList(pageOffset, pageSize, filterType, dataCallback);
				}
				break;
				
			
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_height_weight_head);
		
		initViews();
		
		// The dialog must exist before any filter click, because those clicks call
		// progressDialog.show() on it.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.loading_data), true, true);
		
		// Created before the first request. The same instance serves refresh, load-more and filter
		// reloads.
		dataCallback = new HeightWeightDataCallback(this);
		ApiClient.getInstance().loadBodyTypeList(pageOffset, pageSize, filterType, dataCallback);
		

	}
	
	/**
	 * Only id 1, the delete confirmation, is built here. Its listeners receive this activity,
	 * which holds selectedBodyType.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:    // delete confirmation dialog
			dialog = new AlertDialog.Builder(this)
            .setMessage("是否删除?")
            .setPositiveButton("确定", new HeightWeightDeleteConfirmListener(this))
            .setNegativeButton("取消", new HeightWeightDeleteCancelListener(this))
            .create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Shifted by one, so list position 1 maps to adapter item 0. The item is cast to
		// BodyTypeBean.
		selectedBodyType = (BodyTypeBean) adapter.getItem(position-1);
		
		showDialog(1);
		
		// Returning false reports the long press as not consumed.
		return false;
	}
	
	

}
