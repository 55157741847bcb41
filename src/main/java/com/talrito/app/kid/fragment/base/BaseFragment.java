/*
 * Base list fragment hosted by IaskMyMessageAcivity, which must also implement
 * ListViewOnItemListenerToFragement. onCreate creates an image loader. onActivityCreated binds the
 * list, progress bar and error panel, routes refresh, more clicks and item clicks to this
 * fragment, and then calls loadingData. Those events are passed on to the subclass's
 * responseOnClick, refreshData and responseListOnItemClick. Helpers show or hide the progress bar
 * and error panel, and count a message as read in MyMessageStatusPrefs.
 */
package com.talrito.app.kid.fragment.base;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.app.base.interfacedef.ListViewOnItemListenerToFragement;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iasktwo.IaskMyMessageAcivity;
import com.talrito.app.kid.prefs.MyMessageStatusPrefs;
import com.talrito.app.kid.receiver.SyncDataFinishReceiver;
import com.talrito.app.kid.util.IntentUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.widget.RefreshListView;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,RefreshListView.OnRefreshListener,AdapterView.OnItemClickListener,View.OnTouchListener {
	
	public RefreshListView listview;
	public IaskMyMessageAcivity mActivity;
	/**
	 * Exposed through isRefreshUI and setRefreshUI; nothing in this class reads it.
	 */
	public boolean isRefreshUI = false;
	public ListViewOnItemListenerToFragement listener;    
	public ProgressBar pb_my_message_main;				 //预加载  界面
	public RelativeLayout ly_error_info ;					//添加错误提示界面
	public ImageView iv_refresh_load;						//刷新图片
	public TextView tv_error_text,tv_error_text2;				// 错误提示文字 
	
	/**
	 * 注册 广播监听网络数据变化
	 */
	public SyncDataFinishReceiver receiver = null;
	
	public View view ;
	 LayoutInflater mInflater;
	
	 /**
	  * 异步加载ImageView  工具类
	  */
	 public ManagerAsyncImageLoader	imgLoader = null;
	 
	@Override
	public void onAttach(Activity activity) {
		try{
			// The host must be both types; a failed cast is rethrown with a message naming the
			// listener interface, and any other throwable passes up unchanged.
			mActivity = (IaskMyMessageAcivity) activity;
			listener = (ListViewOnItemListenerToFragement)activity;
		}catch ( ClassCastException e){
			throw  new ClassCastException(activity.toString()
                    + " must implement ListViewOnItemListenerToFragement");
		}catch(Throwable e){
			throw e;
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initManagerAsyncImageLoader();
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 初始化 ManagerAsyncImageLoader 类对象
	 */
	private void initManagerAsyncImageLoader() {
		imgLoader = new ManagerAsyncImageLoader();
	}
	
	/**
	 * 注册 广播 监听网络数据变化
	 */
	private void registerSyncDataFinishReceiver(){
		// Listens for the action named after IaskMainActivity's class name; it registers on
		// getActivity(), so the fragment must be attached when this runs.
		receiver = new SyncDataFinishReceiver(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.talrito.app.kid.gears.iasktwo.IaskMainActivity");
		getActivity().registerReceiver(receiver, intentFilter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.layout_base_fragment,null);
		return view;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// The host's canscoll flag decides whether the touch is consumed; ACTION_UP first resets
		// it to false, so the lift always reaches the list, while other events are swallowed as
		// long as the flag is true.
		if(event.getAction() == MotionEvent.ACTION_UP){
			mActivity.canscoll = false;
		}
		return mActivity.canscoll;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		listview = (RefreshListView)getView().findViewById(R.id.my_message_list);
		listview.setOnTouchListener(this);
		pb_my_message_main = (ProgressBar)getView().findViewById(R.id.pb_my_message_main);
		ly_error_info = (RelativeLayout) getView().findViewById(R.id.ly_error_info);
		iv_refresh_load = (ImageView)getView().findViewById(R.id.iv_error_pic);
		tv_error_text = (TextView)getView().findViewById(R.id.tv_error_text);
		tv_error_text2 = (TextView) getView().findViewById(R.id.tv_error_text2);
		// With this fragment as the more-click handler, taps on the list's more button reach
		// onClick and then responseOnClick.
		listview.setMoreClick(this);
		listview.setMoreButtoIsGon(false);
		listview.setonRefreshListener(this);
		listview.setOnItemClickListener(this);
		// loadingData runs only after every view is bound, so the subclass can use the progress
		// and error helpers inside it.
		loadingData();
		super.onActivityCreated(savedInstanceState);
	}
	
	
    /**
     * 响应 后台加载数据
     */
	protected abstract void loadingData();

	
	/**
	 * 响应  listView 数据
	 */
	protected abstract void setAdapter();

	@Override
	public void onStart() {
		
		super.onStart();
	}

	@Override
	public void onResume() {	
		super.onResume();
	}

	@Override
	public void onDestroy() {		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		responseOnClick( v );
	}
	
    protected abstract void responseOnClick(View v);

    @Override
	public void onRefresh() {	
		refreshData();
	}
	
	/**
	 * 刷新数据
	 */
	protected abstract void refreshData();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long Id) {
		responseListOnItemClick(parent, view, position, Id);
	}
	
	/**
	 * 响应 点击 listView 的 点击事件
	 * @param parent
	 * @param itemView
	 * @param position
	 * @param Id
	 */
	protected abstract void responseListOnItemClick(AdapterView<?> parent,
			View itemView, int position, long Id);
	

	/**
	 * 活动切换
	 * @param clazz      目标activity
	 * @param mBundle    传递的数据
	 */
	public void goActivity(Class<?> clazz,Bundle mBundle) {
		IntentUtil.start_activity(mActivity, clazz, mBundle);
	}
	
	public boolean isRefreshUI() {
		return isRefreshUI;
	}

	public void setRefreshUI(boolean isRefreshUI) {
		this.isRefreshUI = isRefreshUI;
	}


	/**
     * 出现错误或者无数据
     */
    protected void  showErrorOrNullData(String error1,String error2){
    	// A null error1 hides the first line; a non-null error2 also makes the refresh image
    	// clickable so a tap reaches responseOnClick, and a null error2 removes that listener. For
    	// example, (text, null) shows one line and nothing to tap.
    	if(!ly_error_info.isShown()){
    		ly_error_info.setVisibility(View.VISIBLE);
    	}
    	if(error1!=null){
    		tv_error_text.setVisibility(View.VISIBLE);
    		tv_error_text.setText(error1);
    	}else {
    		tv_error_text.setText("");
    		tv_error_text.setVisibility(View.GONE);
    	}
    	
    	if(error2!=null){
    		iv_refresh_load.setOnClickListener(this);
    		tv_error_text2.setVisibility(View.VISIBLE);
    		tv_error_text2.setText(error2);
    	}else{
    		iv_refresh_load.setOnClickListener(null);
    		tv_error_text2.setText("");
    		tv_error_text2.setVisibility(View.GONE);
    	}
 	}
    
    /**
     * 隐藏 无网络 和 无 数据 的视图
     */
    protected void hideErrorOrNullData(){
    	// Both texts are cleared even if the panel was not showing.
    	if(ly_error_info.isShown()){
    		ly_error_info.setVisibility(View.GONE);
    	}
    	tv_error_text.setText("");
    	tv_error_text2.setText("");
    }
    

    /**
     * 隐藏加载界面
     */
    protected void hidePreLoad(){
    	// isShown is also false when an ancestor is hidden or the view is detached, and in that
    	// case the visibility is left as it is.
    	if(pb_my_message_main.isShown()){
    		pb_my_message_main.setVisibility(View.GONE);
    	}

    }
    
    /**
     * 显示 加载 界面
     */
    protected void showPreLoad(){
    	pb_my_message_main.setVisibility(View.VISIBLE);
    }
    

	/**
	 * 展示 下拉更多
	 */
	protected abstract void showBar();
	
	/**
	 * 响应阅读 未读的 情况
	 */
	public void recordsOfReadAndUnreadState(String notifyID){
		// Each notifyID is counted once: an unread id is marked read and the count goes up by one
		// (4 becomes 5); calling again with the same id leaves it at 5.
		if(!MyMessageStatusPrefs.getReadStatus(notifyID)){
			int readNum = MyMessageStatusPrefs.getReadNums();
			MyMessageStatusPrefs.updateReadStatus(notifyID);
			MyMessageStatusPrefs.putReadNums(readNum + 1);
		}
	}
	
}
