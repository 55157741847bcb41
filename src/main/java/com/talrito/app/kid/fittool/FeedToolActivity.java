/*
 * Shows a paged list of nursing records and lets the user filter it and start adding new entries.
 * Records are requested from ApiClient with the current pageOffset, pageSize and filterType, and
 * the replies go to one shared ToolDataCallback. A title-bar arrow opens a filter menu. While the
 * menu is open, the four add-entry layers are unclickable. Picking a different filter closes the
 * menu, resets the offset, clears the adapter and requests the list again. Tapping an add layer
 * opens an entry dialog over a disabled list, and a long press selects a record and opens the
 * delete-confirmation dialog.
 */
package com.talrito.app.kid.fittool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.network.api.ApiClient;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.NursingAdapter;
import com.talrito.app.kid.beans.Nursing;
import com.talrito.app.kid.helper.FeedToolHelper;
import com.talrito.app.kid.widget.RefreshListView;

/**
 * 喂养工具
 * @category wxxr.app.kid.fittool
 */
public class FeedToolActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, ListRefreshCallback ,com.talrito.app.kid.widget.OnRefreshListener{
	
	private static final String TAG = FeedToolActivity.class.getSimpleName();
	
	private TextView titleText;
	private ImageView arrowImage;
	private View menuLayer;
	private TextView allText;
	private TextView breastText;
	private TextView feederText;
	private TextView diaperText;
	private TextView sleepText;
	
	RefreshListView listView;
	NursingAdapter adapter;
	ProgressDialog progressDialog;
	private ToolDataCallback dataCallback;
	/**
	 * Reset to 0 by loadData and by every filter change; it is package-private, so other code in
	 * the package can also change it.
	 */
	int pageOffset = 0;
	private int pageSize = 20;
	private int filterType = 0;   //0-所有，1-换尿布，2-睡眠，3-奶瓶，4-母乳
	
	private ViewGroup addPageLayer;
	private RelativeLayout wheelLayer;
	private View breastMilkLayer;
	private View feederLayer;
	private View changeDiaperLayer;
	private View sleepLayer;
	
	
	private FeedToolHelper feedToolHelper;
	
	/**
	 * Must run after setContentView, because findViewById reads the inflated layout. onCreate
	 * calls it before any request, so the list, adapter and layers exist before clicks or loads
	 * can reach them.
	 */
	private void initViews() {
		
		findViewById(R.id.btnBack).setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.txtTitle);
		
		arrowImage = (ImageView)findViewById(R.id.imgArrow);
		arrowImage.setOnClickListener(this);
		findViewById(R.id.imgReport).setOnClickListener(this);
		
		menuLayer = findViewById(R.id.layerMenu);
		menuLayer.setOnClickListener(this);
		
		allText = (TextView)findViewById(R.id.txtAll);
		allText.setOnClickListener(this);
		breastText = (TextView)findViewById(R.id.txtBreast);
		breastText.setOnClickListener(this);
		feederText = (TextView)findViewById(R.id.txtFeeder);
		feederText.setOnClickListener(this);
		diaperText = (TextView)findViewById(R.id.txtDiaper);
		diaperText.setOnClickListener(this);
		sleepText = (TextView)findViewById(R.id.txtSleep);
		sleepText.setOnClickListener(this);
		
		listView = (RefreshListView)findViewById(R.id.listView);
		adapter = new NursingAdapter(this);
		listView.setAdapter(adapter);
		listView.setMoreButtoIsGon(true);
		listView.setOnItemLongClickListener(this);
		
		addPageLayer = (ViewGroup)findViewById(R.id.layerAddPage);
		
		wheelLayer = (RelativeLayout) findViewById(R.id.layerWheel);
		breastMilkLayer = findViewById(R.id.layerBreastMilk);
		breastMilkLayer.setOnClickListener(this);
		feederLayer = findViewById(R.id.layerFeeder);
		feederLayer.setOnClickListener(this);
		changeDiaperLayer = findViewById(R.id.layerChangeDiaper);
		changeDiaperLayer.setOnClickListener(this);
		sleepLayer = findViewById(R.id.layerSleep);
		sleepLayer.setOnClickListener(this);
		
	}
	/**
	 * Paired with disableLayers. The menu-closing paths call this method, and opening the menu
	 * calls disableLayers, so a tap while the filter menu is open cannot start an add dialog.
	 */
	private void enableLayers() {
		breastMilkLayer.setClickable(true);
		feederLayer.setClickable(true);
		changeDiaperLayer.setClickable(true);
		sleepLayer.setClickable(true);
	}
	private void disableLayers() {
		breastMilkLayer.setClickable(false);
		feederLayer.setClickable(false);
		changeDiaperLayer.setClickable(false);
		sleepLayer.setClickable(false);
	}
	
	/**
	 * Only stops the list's refresh indicator. No data is requested, so a pull-to-refresh leaves
	 * the rows as they are.
	 */
	@Override
	public void onRefresh() {
		listView.onRefreshComplete();
	}
	
	/**
	 * Creates a new progress dialog and replaces the earlier reference. It then reloads the
	 * current filter from offset 0 without clearing the adapter.
	 */
	@Override
	public void loadData() {
		progressDialog = ProgressDialog.show(this, null, getString(R.string.loading_data), true, true);
		
		pageOffset = 0;
    	ApiClient.getInstance().loadNursingList(pageOffset, pageSize, filterType, dataCallback);
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
				
			// Acts only when the menu is open and the filter really changes. For example, with
			// filterType 0 and the menu open, the tap sets filterType to 2 and pageOffset to 0,
			// clears the rows and requests the sleep list. Tapping the same filter again does
			// nothing.
			case R.id.txtSleep:
				if(menuLayer.getVisibility() == View.VISIBLE && filterType != 2){
					arrowImage.setImageResource(R.drawable.title_downarrow);
					menuLayer.setVisibility(View.GONE);
					enableLayers();
					titleText.setText("睡眠");
					pageOffset = 0;
					filterType = 2;
					// Reuses the dialog made in onCreate or loadData, so it relies on onCreate
					// having created one before any click.
					progressDialog.show();
					// Cleared before the request, so rows from the previous filter are not shown
					// together with the new results.
					adapter.clearData();
					ApiClient.getInstance().loadNursingList(pageOffset, pageSize, filterType, dataCallback);
				}
				break;
			case R.id.txtFeeder:
				if(menuLayer.getVisibility() == View.VISIBLE && filterType != 3){
					arrowImage.setImageResource(R.drawable.title_downarrow);
					menuLayer.setVisibility(View.GONE);
					enableLayers();
					titleText.setText("奶瓶");
					pageOffset = 0;
					filterType = 3;
					progressDialog.show();
					adapter.clearData();
					ApiClient.getInstance().loadNursingList(pageOffset, pageSize, filterType, dataCallback);
				}
				break;
				
			// The arrow toggles the menu. The arrow icon and the clickability of the add layers
			// change in step with the menu's visibility.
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
				
			case R.id.imgReport:
				startActivity(new Intent(FeedToolActivity.this, FeedReportActivity.class));
				break;
				
			// Shows the shared add panel and disables the list before building the dialog. The
			// dialog receives both views to work with.
			case R.id.layerBreastMilk:
				addPageLayer.setVisibility(View.VISIBLE);
				listView.setEnabled(false);
				new BreastMilkDialog(this, addPageLayer, listView);
				break;
				
			case R.id.layerFeeder:
				addPageLayer.setVisibility(View.VISIBLE);
				listView.setEnabled(false);
				new FeederDialog(this, addPageLayer, listView);
				break;
				
			case R.id.layerChangeDiaper:
				addPageLayer.setVisibility(View.VISIBLE);
				listView.setEnabled(false);
				new DiaperDialog(this, addPageLayer, listView);
				break;
				
			case R.id.layerSleep:
				addPageLayer.setVisibility(View.VISIBLE);
				listView.setEnabled(false);
				new SleepDialog(this, addPageLayer, listView);
				break;
				
			case R.id.txtAll:
				if(menuLayer.getVisibility() == View.VISIBLE && filterType != 0){
					arrowImage.setImageResource(R.drawable.title_downarrow);
					menuLayer.setVisibility(View.GONE);
					enableLayers();
					titleText.setText("喂养记录");
					pageOffset = 0;
					filterType = 0;
					progressDialog.show();
					adapter.clearData();
					ApiClient.getInstance().loadNursingList(pageOffset, pageSize, filterType, dataCallback);
				}
				break;
				
			case R.id.txtBreast:
				if(menuLayer.getVisibility() == View.VISIBLE && filterType != 4){
					arrowImage.setImageResource(R.drawable.title_downarrow);
					menuLayer.setVisibility(View.GONE);
					enableLayers();
					titleText.setText("母乳");
					pageOffset = 0;
					filterType = 4;
					progressDialog.show();
					adapter.clearData();
					ApiClient.getInstance().loadNursingList(pageOffset, pageSize, filterType, dataCallback);
				}
				break;
				
			case R.id.txtDiaper:
				if(menuLayer.getVisibility() == View.VISIBLE && filterType != 1){
					arrowImage.setImageResource(R.drawable.title_downarrow);
					menuLayer.setVisibility(View.GONE);
					enableLayers();
					titleText.setText("换尿布");
					pageOffset = 0;
					filterType = 1;
					progressDialog.show();
					adapter.clearData();
					ApiClient.getInstance().loadNursingList(pageOffset, pageSize, filterType, dataCallback);
				}
				break;
				
			
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feed_tool);
		
		initViews();
		
		// The dialog is created before the first request, so it is already showing when loading
		// starts.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.loading_data), true, true);
		
		// Must be built before loadNursingList is called. The same instance is then reused by
		// loadData and by every filter change.
		dataCallback = new ToolDataCallback(this);
		ApiClient.getInstance().loadNursingList(pageOffset, pageSize, filterType, dataCallback);
		
		feedToolHelper = new FeedToolHelper();
	}
	
	/**
	 * Holds the record picked by the last long press. It is kept on the activity, which is the
	 * object the delete confirm and cancel listeners receive.
	 */
	Nursing selectedNursing;
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:    // delete confirmation dialog
			dialog = new AlertDialog.Builder(this)
            .setMessage("是否删除?")
            .setPositiveButton("确定", new DeleteConfirmListener(this))
            .setNegativeButton("取消", new DeleteCancelListener(this))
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
		// Shifted by one, so list position 1 maps to adapter record 0 and the first list position
		// is not treated as a record.
		selectedNursing = adapter.getNursing(position - 1);
		
		showDialog(1);
		
		// Returning false reports the long press as not consumed.
		return false;
	}

}
