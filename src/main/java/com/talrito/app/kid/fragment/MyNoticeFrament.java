/*
 * Fetches the user's notifications page by page from a REST endpoint and shows them in a list with
 * pull-to-refresh and a load-more button. loadingData builds a JSON body from the isRefresh/isMore
 * flags and pageIndex, then hands it to TaskManager with a NoticeTag callback. NoticeTag fills the
 * adapter's list, replaces it or appends to it, and on first load or refresh puts an upgrade
 * notice at the top when the prefs report a newer version. refreshData and responseOnClick set the
 * mode flags before each request, and both callbacks read them again, so they must stay unchanged
 * until the response arrives. Tapping a row either starts the APK download service or opens the
 * notice.
 */
package com.talrito.app.kid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talrito.app.KidApp;
import com.talrito.app.base.service.DownAPK;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.MineNotifyVO;
import com.talrito.app.kid.beans.MineNotifyVOList;
import com.talrito.app.kid.fragment.adapter.NoticeAdapter;
import com.talrito.app.kid.fragment.base.BaseFragment;
import com.talrito.app.kid.gears.WelcomeActivity;
import com.talrito.app.kid.gears.iasktwo.IaskMyMessageAcivity;
import com.talrito.app.kid.prefs.UpdatePrefs;
import com.talrito.app.kid.util.IntentUtil;
import com.talrito.net.manager.TaskManager;
import com.talrito.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class MyNoticeFrament extends BaseFragment {
	
	/**
	 * 网络请求对象
	 */
	HttpBaseRequest request = null;
	
	/**
	 * 加载数据时，是否下拉刷新，默认为false
	 */
	private boolean isRefresh = false;
	
	/**
	 * 加载数据时，是否上拉加载更多，默认为false
	 */
	private boolean isMore = false;
	
	/**
	 * 默认的listView滑动到显示在第一个位置的条目的编号
	 */
	int listViewSelectedIndex = 0;
	
	/**
	 * 加载数据的页面，默认为1代表第一个页面
	 */
	int pageIndex = 1; // 记录上啦加载更多传递的参数
	
	/**
	 * 是否是第一次加载通知数据
	 */
	private boolean isFirstLoadingForNotice = false;
	
	/**
	 * 请求到的数据的List结合
	 */
	private ArrayList<MineNotifyVO> notityList = null;
	
	private ArrayList<MineNotifyVO> tempMyNotityEventVOList = null;
	
	/**
	 * 是否第一次加载通知数据为空
	 */
	private boolean isFirstLoadingDataNullForNotify = false;
	
	/**
	 * listView的适配器
	 */
	private NoticeAdapter<MineNotifyVO> adapter = null;

	/**
	 * The cast requires an IaskMyMessageAcivity; passing any other Activity throws
	 * ClassCastException here.
	 */
	public MyNoticeFrament(Activity activity) {
		mActivity = (IaskMyMessageAcivity) activity;
	}

	public MyNoticeFrament() {
	}

	@Override
	protected void loadingData() {
		String ModuleUrl= "/rest2/notifi/mineNotify";
		String contentBody = null;
		// Refresh always asks for page 1, while load-more sends the pageIndex that responseOnClick
		// has already raised; after the first page, one load-more click sends pageIndex 2.
		if (isRefresh) { // 下拉刷新
			contentBody = "{\"mineNotifyVO\":{\"count\":\"10\",\"pageIndex\":\"1\",\"appType\":\"1\"}}";
		} else if (isMore) { // 上啦加载更多
			contentBody = "{\"mineNotifyVO\":{\"count\":\"10\",\"pageIndex\":" + pageIndex + ",\"appType\":\"1\"}}";
		} else { // 第一次加载数据 ，数据加载没数据的时候点击页面加载数据和显示“正在加载”
			// This flag stays true until a callback clears it, so taps on the error picture are
			// ignored while the first request is running.
			isFirstLoadingForNotice = true;
			showErrorOrNullData(getActivity().getResources().getString(R.string.net_request_loading_data),null);
			contentBody = "{\"mineNotifyVO\":{\"count\":\"10\",\"pageIndex\":\"1\",\"appType\":\"1\"}}";
		}
		// The request is kept in a field so that refreshCancel can cancel it.
		request = Wxxr.getInstance().getMessagelist(ModuleUrl, contentBody, null);
		TaskManager.startHttpRequestForOne(request, new NoticeTag(), MineNotifyVOList.class);
	}
	
	private class NoticeTag implements ITag {

		@Override
		public void refreshUI(Object result, DataState state) {
			if (DataState.STATE_OK == DataState.STATE_OK) {
				isFirstLoadingForNotice = false;
				if (result != null && result instanceof MineNotifyVOList) {
					MineNotifyVOList mNoticeList = (MineNotifyVOList) result;
					if(mNoticeList.isParseError()){ // 服务器解析数据错误
						showErrorOrNullData(getActivity().getResources().getString(R.string.net_request_server_error), "请点击图片重试！");
					} else {
						if(!mNoticeList.isNullData()){ // 数据不为空
							isFirstLoadingDataNullForNotify = false;
							// notityList holds only this response's page, not the accumulated
							// rows; the adapter's own list holds those.
							notityList = mNoticeList.getList();
							MineNotifyVO updatebean=fetchUpdateBean();
							// This also guards against an empty list when isNullData reports data.
							if (copyMyNoticeIsNotNull()) {
								if (adapter == null) {
									// The adapter is created once, on the first non-empty
									// response, and reused after that; onResume skips it while it
									// is still null.
									adapter = new NoticeAdapter<MineNotifyVO>(mActivity, imgLoader);
								}
								hideErrorOrNullData();
								if (isRefresh) { // 下拉刷新
									// Clearing first, then putting the upgrade item at index 0,
									// makes a refresh rebuild the rows with the upgrade notice
									// always first.
									adapter.getList().clear(); // 移除adapter中所有数据，便于更新
									if(updatebean!=null){
										notityList.add(0, updatebean);
									}
									adapter.getList().addAll(notityList);
								} else if (isMore) { // 上啦加载更多
									// This saves the scroll spot, which setAdapter restores, so
									// appending does not jump to the top; with first visible
									// position 7 the selection becomes 8. No upgrade item is added
									// here, so it is never duplicated.
									listViewSelectedIndex = listview.getFirstVisiblePosition() + 1; // 标记此次滑动位置
									for(MineNotifyVO vo:notityList){
										adapter.getList().add(vo); // 追加加载更多的数据
									}
								} else { // 第一次加载
									if(updatebean!=null){
										notityList.add(0, updatebean);
									}
									adapter.getList().addAll(notityList);
								}
								setAdapter();
							}
						} else { // 数据为空
							if(isMore) { // 上啦加载更多
								// An empty load-more page hides the more button, so pageIndex is
								// not rolled back here.
								listview.setMoreButtoIsGon(true);
								Toast.makeText(KidApp.getInstance().getApplicationContext(), "亲！没有更多数据哦！",
										Toast.LENGTH_LONG).show();
							} else { // 第一次加载中或者下拉刷新数据
								if(!isRefresh){
									// Only an empty first load sets this flag, and it stops
									// refreshData until a non-empty response clears it.
									isFirstLoadingDataNullForNotify = true;
								}
								showErrorOrNullData("暂无通知",null);
							}
						}
					}
				}
			}
		}

		/**
		 * Returns a local item marked isupdate, which responseListOnItemClick checks to start the
		 * download instead of opening a notice; returns null when no newer version is stored.
		 */
		private MineNotifyVO fetchUpdateBean() {
			if(UpdatePrefs.hasNewVerson(mActivity)){	
				MineNotifyVO vo=null;
				float vers=UpdatePrefs.getPushVersion(mActivity);
				String version=WelcomeActivity.getNewVersonTip(vers);
				String tip="当前版本"+getResources().getString(R.string.version_number)+",新版本"+version;
				vo=new MineNotifyVO();
				vo.setSourceName("升级提示");
				vo.setContents(tip);
				vo.setIsupdate(true);
				return vo;
			}else{
				return null;
			}
		}

		@Override
		public void refreshCancel() {
			request.cancel();
		}

		@Override
		public boolean refreshError(DataParseError error) {
			isFirstLoadingForNotice = false;
			if (isMore) {
				// This undoes the increment from responseOnClick so the next click asks for the
				// same page again; a failed page 3 resets to 2, and the next click sends 3.
				pageIndex--;
			}
			String errorInfo = null,doAction = null;
			switch (error.getErrorCode()) {
			case DATA_READ_FAIL:
				errorInfo = getActivity().getResources().getString(R.string.net_request_read_data_fail);
				doAction = getActivity().getResources().getString(R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(errorInfo, doAction, false);
				break;
			case DATA_PARSE_FAIL:
				errorInfo = getActivity().getResources().getString(R.string.net_request_parse_data_fail);
				doAction = getActivity().getResources().getString(R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(errorInfo, doAction, false);
				break;
			case ERROR_NO_CONNECT:
				errorInfo = getActivity().getResources().getString(R.string.net_request_not_available_net);
				doAction = getActivity().getResources().getString(R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(errorInfo, doAction, false);
				break;
			case ERROR_NET_ACCESS:
				errorInfo = getActivity().getResources().getString(R.string.net_request_net_error);
				doAction = getActivity().getResources().getString(R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(errorInfo, doAction, false);
				break;
			case COOKIE_OUT: // cookie失效，进行重登录
				errorInfo = getActivity().getResources().getString(R.string.net_request_cookie_out);
				doAction = getActivity().getResources().getString(R.string.do_action_for_net_request_error_info);
				// Only the cookie-expired and forced-logout cases pass true, so the register
				// screen opens after the message.
				showNetRequestErrorInfo(errorInfo, doAction, true);
				break;
			case FOUCE_LOGOUT: // 跳入登陆页面
				errorInfo = getActivity().getResources().getString(R.string.net_request_login_out);
				doAction = getActivity().getResources().getString(R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(errorInfo, doAction, true);
				break;
			default:
				errorInfo = error.getErrMsg();
				doAction = getActivity().getResources().getString(R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(errorInfo, doAction, false);
				break;
			}
			return true;
		}
		
	}
	
	/**
	 * 请求网络错误提示信息
	 */
	private void showNetRequestErrorInfo(final String errorInfo,String doAction,boolean isStartRegisterActivity) {
		// On first load the message covers the page and sets the empty flag, which turns off
		// pull-to-refresh until a retry tap succeeds.
		if(!isMore && !isRefresh){ // 第一次加载时提示信息
			showErrorOrNullData(errorInfo, doAction);
			isFirstLoadingDataNullForNotify = true;
		} else { // 下啦刷新或者上啦加载时弹出错误提示信息
			// On refresh or load-more the existing rows stay, so only the header and footer
			// loading states are cleared and a toast is shown.
			listview.onRefreshComplete(); // 移除头部下拉刷新控件
			listview.setFecthMoreOk();
			Toast.makeText(mActivity, errorInfo, Toast.LENGTH_SHORT).show();
		}
		if(isStartRegisterActivity) { // 启动注册界面
			IntentUtil.startRegisterActivity(getActivity());
		}
	}

	/**
	 * 下拉刷新通知数据
	 */
	@Override
	protected void refreshData() {
		// Refresh is blocked while the first load has ended empty or with an error; the user must
		// tap the error picture instead.
		if(!isFirstLoadingDataNullForNotify) {
			isMore = false;
			isRefresh = true;
			pageIndex = 1;
			listViewSelectedIndex = 0;
			loadingData();
		}
	}


	/**
	 * 处理加载更多和错误图片的点击
	 */
	@Override
	protected void responseOnClick(View v) {
		switch (v.getId()) {
		case R.id.iask_root_loadmore:
			isMore = true;
			isRefresh = false;
			// The page number goes up before the request, and refreshError lowers it again if the
			// request fails.
			pageIndex++;
			loadingData();
			break;
		case R.id.iv_error_pic:
			// Retrying resets to a first load, which shows the loading message and sends page 1
			// again.
			if(!isFirstLoadingForNotice){
				isMore = false;
				isRefresh = false;
				pageIndex = 1;
				loadingData();
			}
			break;
		}
	}

	/**
	 * Item条目的点击事件实现该方法
	 */
	@Override
	protected void responseListOnItemClick(AdapterView<?> parent, View view,
			int position, long Id) {
			MineNotifyVO notice=(MineNotifyVO)parent.getAdapter().getItem(position);	
			// Only the upgrade item built by fetchUpdateBean sets isupdate, so every other row is
			// treated as a server notice.
			if(notice.isIsupdate()){
				Toast.makeText(mActivity, "升级开始啦", Toast.LENGTH_LONG).show();
				mActivity.startService(new Intent(mActivity,DownAPK.class));	
			}else{
				//更新通知的已读未读状态
				recordsOfReadAndUnreadState(notice.getNotifyId());
				//打开该通知
				listener.startFragment(notice);
			}
	}

	@Override
	protected void showBar() {

	}

	/**
	 *设置listView的适配器 
	 */
	@Override
	protected void setAdapter() {
		// The adapter is set again after each success, then the saved selection is applied;
		// refresh and first load leave it at 0.
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview.setSelection(listViewSelectedIndex); 
		listview.onRefreshComplete(); // 移除头部下拉刷新控件
		listview.setFecthMoreOk();
		// The more button is shown again after each success, which undoes hiding it on an empty
		// page.
		listview.setMoreButtoIsGon(false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	private boolean copyMyNoticeIsNotNull() { // 请求到的数据是否非空
		return notityList != null && notityList.size() > 0;
	}

	@Override
	public void onResume() {
		// The rows are redrawn from the adapter's current items when the fragment comes back into
		// view.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
}
