/*
 * Shows the paged list of private-letter conversations. loadingData posts a JSON body to
 * /rest2/pm/personalMessage asking for ten items per page. PersonalMessageITag then replaces the
 * shown list, appends to it or leaves it alone, depending on the isRefresh and isMore flags that
 * refreshData and responseOnClick set before each load. pageIndex goes up before a load-more
 * request and back down when that request fails, so it stays on the last page that loaded. Tapping
 * a row hides its unread badge and hands the message to listener.startFragment.
 */
package com.talrito.app.kid.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talrito.app.KidApp;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.PersonalMessage;
import com.talrito.app.kid.beans.PersonalMessageList;
import com.talrito.app.kid.fragment.adapter.LetterAdapter;
import com.talrito.app.kid.fragment.base.BaseFragment;
import com.talrito.app.kid.gears.iasktwo.IaskMyMessageAcivity;
import com.talrito.app.kid.util.IntentUtil;
import com.talrito.net.manager.TaskManager;
import com.talrito.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * 显示私信列表界面（点击私信进来）
 */
public class MyLetterFrament extends BaseFragment{
	
	/**
	 * Kept so refreshCancel can cancel the request in flight. Each loadingData call replaces it.
	 */
	HttpBaseRequest request = null;
	/**
	 * isRefresh and isMore choose the load mode. When both are false, the load is a first load or
	 * a retry from the error picture.
	 */
	private boolean isRefresh = false;
	private boolean isMore = false;
	/**
	 * Set to one past the first visible row after a load-more, so setAdapter scrolls back near
	 * where the user was once the adapter is rebuilt.
	 */
	int listViewSelectedIndex = 0;
	int pageIndex = 1;
	/**
	 * True while a first load or retry is pending. It makes responseOnClick ignore taps on the
	 * error picture until a response or error arrives.
	 */
	private boolean isFirstLoadingForLetter = false;
	//网络返回的list
	private ArrayList<PersonalMessage> personMessageList = null;
	//显示到列表的list
	private ArrayList<PersonalMessage> tempPersonMessageEventVOList = null;
	//用来标识第一次加载的函数是否为空（如果为空，就不能下拉刷新）
	private boolean isFirstLoadingDataNullForLetter = false;
	
	private LetterAdapter<PersonalMessage> adapter = null;
	
	public MyLetterFrament(Activity activity){
		// The activity must be an IaskMyMessageAcivity, or this cast throws ClassCastException.
		mActivity = (IaskMyMessageAcivity) activity;
	}
	
	public MyLetterFrament(){
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * 获取网络数据和数据类型
	 */
	@Override
	protected void loadingData(){
		String moduleUrl = "/rest2/pm/personalMessage";
		String bodyData = null;
		//加载列表
		if(isRefresh){
			bodyData = "{\"personalMessageVO\":{\"count\":\"10\",\"pageIndex\":\"1\",\"appType\":\"1\"}}";
		}else if(isMore){
			bodyData = "{\"personalMessageVO\":{\"count\":\"10\",\"pageIndex\":"+ pageIndex +",\"appType\":\"1\"}}";
		}else{
			// On a first load, the loading text is shown in the error area until the callback
			// hides it or replaces it.
			isFirstLoadingForLetter = true;
			showErrorOrNullData(getActivity().getResources().getString(R.string.net_request_loading_data),null);
			bodyData = "{\"personalMessageVO\":{\"count\":\"10\",\"pageIndex\":\"1\",\"appType\":\"1\"}}";
		}																																	
		request = Wxxr.getInstance().getMessagelist(moduleUrl, bodyData, null);
		TaskManager.startHttpRequestForOne(request, new PersonalMessageITag(), PersonalMessageList.class);
	}
	
	private class PersonalMessageITag implements ITag{

		@Override
		public void refreshUI(Object t, DataState state) {
			isFirstLoadingForLetter = false;
			PersonalMessageList vos = null;
			if(t!=null && t instanceof PersonalMessageList){
				vos = (PersonalMessageList) t;
				// When paging, the page number is rolled back, so the next load-more asks for the
				// same page again.
				if(vos.isParseError()){
					if(isMore){
						pageIndex--;
					}
					showErrorOrNullData(getActivity().getResources().getString(R.string.net_request_server_error),"请点击图片重试！");
					return;
				}
				if(!vos.isNullData()){
					isFirstLoadingDataNullForLetter = false;
					personMessageList = vos.getList();
					// An empty list from a response that is not marked null still changes nothing
					// on screen.
					if(copyPersonMessageIsNotNull()){
						if(tempPersonMessageEventVOList == null){
							tempPersonMessageEventVOList = new ArrayList<PersonalMessage>();
						}
						hideErrorOrNullData();
						if(isRefresh){
							tempPersonMessageEventVOList.clear();
							tempPersonMessageEventVOList.addAll(personMessageList);
						}else if(isMore){
							tempPersonMessageEventVOList.addAll(personMessageList);
							listViewSelectedIndex = listview.getFirstVisiblePosition() + 1;
						}else{
							tempPersonMessageEventVOList.clear();
							tempPersonMessageEventVOList.addAll(personMessageList);
						}
						setAdapter();
					}
				}else{
					// An empty response with rows already shown keeps those rows. Load-more hides
					// the more button, and refresh only stops the spinner. With no rows, the empty
					// text is shown and the flag blocks pull-to-refresh.
					if(tempPersonMessageEventVOList!=null && tempPersonMessageEventVOList.size() != 0){
						if(isMore){
							listview.setMoreButtoIsGon(true);
							Toast.makeText(KidApp.getInstance().getApplicationContext(), "亲！没有更多数据哦！", Toast.LENGTH_LONG).show();
						}else if(isRefresh){
							listview.onRefreshComplete();
						}
					}else{
						isFirstLoadingDataNullForLetter =true;
						showErrorOrNullData("还没有私信！",null);
					}
				}
			}
		}

		@Override
		public void refreshCancel() {
			request.cancel();
		}

		@Override
		public boolean refreshError(DataParseError error) {
			isFirstLoadingForLetter = false;
			String leftText = null, rightText = null;
			boolean isStartRegisterActivity = false;
			// Each case picks a message. Only COOKIE_OUT and FOUCE_LOGOUT also open the register
			// screen after showing it.
			switch (error.getErrorCode()) {
				case DATA_READ_FAIL:
					leftText = getActivity().getResources().getString(R.string.net_request_read_data_fail);
					rightText = getActivity().getResources().getString(R.string.do_action_for_net_request_error_info);
					showNetRequestErrorInfo(leftText, rightText, isStartRegisterActivity);
					break;
				case DATA_PARSE_FAIL:
					leftText = getActivity().getResources().getString(R.string.net_request_parse_data_fail);
					rightText = getActivity().getResources().getString(R.string.do_action_for_net_request_error_info);
					showNetRequestErrorInfo(leftText, rightText, isStartRegisterActivity);
					break;
				case ERROR_NO_CONNECT:
					leftText = getActivity().getResources().getString(R.string.net_request_not_available_net);
					rightText = getActivity().getResources().getString(R.string.do_action_for_net_request_error_info);
					showNetRequestErrorInfo(leftText, rightText, isStartRegisterActivity);
					break;
				case ERROR_NET_ACCESS:
					leftText = getActivity().getResources().getString(R.string.net_request_net_error);
					rightText = getActivity().getResources().getString(R.string.do_action_for_net_request_error_info);
					showNetRequestErrorInfo(leftText, rightText, isStartRegisterActivity);
					break;
				case COOKIE_OUT:
					leftText = getActivity().getResources().getString(R.string.net_request_cookie_out);
					rightText = getActivity().getResources().getString(R.string.do_action_for_net_request_error_info);
					isStartRegisterActivity = true;
					showNetRequestErrorInfo(leftText, rightText, isStartRegisterActivity);
					break;
				case FOUCE_LOGOUT:
					leftText = getActivity().getResources().getString(R.string.net_request_login_out);
					rightText = getActivity().getResources().getString(R.string.do_action_for_net_request_error_info);
					isStartRegisterActivity = true;
					showNetRequestErrorInfo(leftText, rightText, isStartRegisterActivity);
					break;
				default:
					leftText = error.getErrMsg();
					rightText = getActivity().getResources().getString(R.string.do_action_for_net_request_error_info);
					showNetRequestErrorInfo(leftText, rightText, isStartRegisterActivity);
					break;
				}
			return true;
		}
	}
	
	/**
	 * 获取网络请求序列数据时显示错误信息
	 */
	private void showNetRequestErrorInfo(String leftText,String rightText,boolean isStartRegisterActivity){
		// During paging or refresh the current rows stay, so only a toast is shown and the list
		// indicators are reset. On a first load the error replaces the list, and pull-to-refresh
		// stays blocked until a retry through the error picture.
		if (isMore || isRefresh) {
			if (isMore) {
				// For example, if a request for page 3 fails, pageIndex goes back to 2, and the
				// next tap asks for page 3 again.
				pageIndex--;
			}
			listview.onRefreshComplete();
			listview.setFecthMoreOk();
			Toast.makeText(mActivity, leftText, Toast.LENGTH_SHORT).show();
		}else{
			showErrorOrNullData(leftText, rightText);
			isFirstLoadingDataNullForLetter = true;
		}
		if (isStartRegisterActivity) {
			IntentUtil.startRegisterActivity(getActivity());
		}
	}
	
	@Override
	protected void refreshData() {
		// Refresh does nothing after a first load that came back empty or failed.
		if(!isFirstLoadingDataNullForLetter){
			isMore = false;
			isRefresh = true;
			pageIndex = 1;
			loadingData();
		}
	}
	
	@Override
	protected void responseListOnItemClick(AdapterView<?> parent, View view,
			int position, long Id) {
		// Relies on the adapter storing a HoldView as each row's tag.
		LetterAdapter.HoldView holdView = (LetterAdapter.HoldView) view.getTag();
		holdView.tv_notice_num.setVisibility(View.GONE);
		PersonalMessage message = (PersonalMessage) parent.getAdapter().getItem(position);
		listener.startFragment(message);
	}
	
	@Override
	protected void responseOnClick(View v) {
		switch (v.getId()) {
		case R.id.iask_root_loadmore:
			isMore = true;
			isRefresh = false;
			// The page is incremented before the request is sent, and the failure paths undo it.
			pageIndex++;
			loadingData();
			break;
		case R.id.iv_error_pic:
			// A retry while a first load is still pending is ignored, which prevents duplicate
			// requests.
			if (!isFirstLoadingForLetter) {
				isMore = false;
				isRefresh = false;
				pageIndex = 1;
				loadingData();
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void showBar() {
		
	}

	@Override
	protected void setAdapter() {
		// A new adapter is built each time over the same shared list, and the list's loading
		// indicators are then reset.
		adapter = new LetterAdapter<PersonalMessage>(tempPersonMessageEventVOList,mActivity, imgLoader);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview.setSelection(listViewSelectedIndex);
		listview.onRefreshComplete();
		listview.setFecthMoreOk();
		listview.setMoreButtoIsGon(false);
	}
	
	private boolean copyPersonMessageIsNotNull(){
		// Returns false for both null and an empty response list, so nothing is shown in either
		// case.
		return personMessageList != null && personMessageList.size() > 0;
	}
}
