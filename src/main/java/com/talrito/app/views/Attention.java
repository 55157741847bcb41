/*
 * Loads the attention event list into a RefreshListView and pages through it. LoadingData builds
 * the adapter and sends the first request, while refreshData and loadMoreData set the isRefresh
 * and isMore flags and resend. Each response reaches IwEventVOTag. On success it records the last
 * item's id as the paging cursor, and settingRefreshUI merges the page into tempAnntionBeanList
 * and updates the list. Failures go to showNetRequestErrorInfo. The flags must be set before
 * asyLoadingData, because they choose both the request body and how the result is merged.
 */
package com.talrito.app.views;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talrito.app.base.interfacedef.IAttentionLoadingListener;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapters.AttentionAdapter;
import com.talrito.app.kid.beans.AnnationIwEventVO;
import com.talrito.app.kid.beans.AnnationIwEventVOList;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.util.IntentUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.net.manager.TaskManager;
import com.talrito.net.manager.Wxxr;

import java.util.ArrayList;
import java.util.List;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class Attention extends LinearLayout implements IAttentionLoadingListener{

	private static final String TAG="Attention";
	public AttentionAdapter attentionAdapter = null;							//内容适配器
	/**
	 * Once more than this many items are held, the next load-more replaces the list instead of
	 * extending it; with 61 items, for example, they are cleared before the new page is added.
	 */
	static final int MAX_SHOW_NUMBER = 60;									//最大显示条数 60条
	/**
	 * While true, settingRefreshUI only stores the page in tempAnntionBeanList and does not touch
	 * the list view or the adapter.
	 */
	private boolean isFirstLoadingAttentions = true;						//是否第一次加载数据
	private Context mContext;
	public  RefreshListView  mListView;
	private ManagerAsyncImageLoader imageLoader = null;						//图片异步加载
	private ProgressBar progressbar = null ;								//用于异步加载进度的展示
	/**
	 * Latest page from the server after removeNotShowData; null or empty means there is nothing
	 * new to show.
	 */
	private ArrayList<AnnationIwEventVO> annationIwEventVOList = null;
	private ArrayList<AnnationIwEventVO> tempAnntionBeanList = new ArrayList<AnnationIwEventVO>();				//用于支持数据刷新
	public boolean isRefresh = false; 										//是否为刷新数据
	public boolean isMore = false ; 										//是否为加载更多数据
	/**
	 * Event id of the last item in the latest raw page; load-more sends it as userEventid to fetch
	 * the following page.
	 */
	private int id;							 								//请求多次数据的id
	private HttpBaseRequest request;

	public Attention(Context context,RefreshListView listview,ManagerAsyncImageLoader imgLoader) {
		super(context);
		mContext = context;
		mListView = listview;
		imageLoader = imgLoader;
	}

	/**
	 * The progress bar given here is dereferenced after later responses, so this must be called
	 * before a request completes.
	 */
	public void setFirstLoadingAttentions(boolean isFirstLoadingAttentions,ProgressBar progressBar){
		this.isFirstLoadingAttentions = isFirstLoadingAttentions;
		progressbar = progressBar;
	}
	
	/** 
	 * 加载数据
	 */
	public void LoadingData(AdapterView.OnItemClickListener itemclick){
		// The adapter must exist before any non-first response arrives, since those call setList
		// on it.
		attentionAdapter = new AttentionAdapter(mContext,imageLoader,itemclick);
		
		asyLoadingData();
	}
	
	public  List<AnnationIwEventVO> getAnnationBeans(){
		return tempAnntionBeanList ;
	}
	
	/**
	 * Empties and drops both lists; the adapter reference is nulled only when the adapter's list
	 * held items.
	 */
	public void clearAttentionDatas(){
		if(annationIwEventVOList != null){
			annationIwEventVOList.clear();
			annationIwEventVOList = null ;
		}
		
		if(tempAnntionBeanList != null){
			tempAnntionBeanList.clear();
			tempAnntionBeanList = null ;
		}
		
		if(attentionAdapter != null && attentionAdapter.getAnnationIwEventVOList() != null
				  && attentionAdapter.getAnnationIwEventVOList().size()>0){
				attentionAdapter.getAnnationIwEventVOList().clear();
				attentionAdapter = null ;
		}
	}
	
	/** 异步加载数据 **/
	public void asyLoadingData() {
		String moduleUrl = "/rest2/event/attList";
		String bodyData = null ;
		// Refresh and first load send the same body, queryDirection 1 with count 10; only
		// load-more sends queryDirection 2 and adds userEventid from id.
		if (isRefresh) {// 刷新
			bodyData = "{\"iwUserEventRO\":{\"queryDirection\":\"1\",\"reqType\":\"2\",\"count\":\"10\"}}";
		} else {
			if (isMore) {// 加载更多数据
				bodyData = "{\"iwUserEventRO\":{\"queryDirection\":\"2\",\"reqType\":\"2\",\"userEventid\":" + id + ",\"count\":\"10\"}}";
			} else {
				// 首次加载，显示加载提示
				showNetRequestErrorInfo(mContext.getResources().getString(R.string.net_request_loading_data), null, false, true);
				bodyData = "{\"iwUserEventRO\":{\"queryDirection\":\"1\",\"reqType\":\"2\",\"count\":\"10\"}}";
			}
		}
		// The request is kept so that refreshCancel can reach it.
		request = Wxxr.getInstance().getAnnationlist(moduleUrl, bodyData, null);
		TaskManager.startHttpRequest(request, new IwEventVOTag(), AnnationIwEventVOList.class);

	}
	
	/**
	 * 未知网络请求错误信息显示响应动作
	 * @param info1   错误信息,必填选项
	 * @param info2   错误信息补充选项且为选填
	 * @param isStartRegisterActivity  是否启动登录界面，请求倒数据后执行的操作
	 * @param isShowToast  是否显示Toast提示组建显示错误信息
	 */
	private void showNetRequestErrorInfo(String info1,String info2,boolean isStartRegisterActivity,boolean isShowToast){
		// Refresh and load-more runs report through a toast and reset the list's pull and
		// fetch-more state; a first load shows the message in IaskMainActivity's prompt, so
		// mContext must be that activity.
		if(isMore || isRefresh){
			mListView.onRefreshComplete();
			mListView.setFecthMoreOk();
			if(isShowToast)Toast.makeText(mContext, info1, Toast.LENGTH_SHORT).show();
		}else{
			((IaskMainActivity)mContext).showPromptMessage(info1, info2);
		}
		// Only the cookie-out and forced-logout error codes pass true here.
		if(isStartRegisterActivity)IntentUtil.startRegisterActivity(mContext);
	}
	
	/**
	 * 刷新UI
	 */
	  private void settingRefreshUI(){
		// An empty page goes to the else branch: load-more shows a toast and hides the more
		// button, and any other load shows the empty prompt.
		if(copyAnnationBeanListIsNotNull()){
			int listViewSelectedIndex = 0 ;
			if (isFirstLoadingAttentions) {
				tempAnntionBeanList.addAll(annationIwEventVOList);
			} else {
				// isMore is false after this block, so the else branch below repeats the same
				// replacement.
				if(this.isRefresh){
					tempAnntionBeanList.clear();
					tempAnntionBeanList.addAll(annationIwEventVOList);
					attentionAdapter.setList(tempAnntionBeanList);
					isRefresh = false ;
				}
				if(this.isMore){
					// Keeps the user near their place; if the first visible row is 4, the
					// selection goes to 5 after the page is appended.
					listViewSelectedIndex = mListView.getFirstVisiblePosition()+1;
					if(tempAnntionBeanList.size() > MAX_SHOW_NUMBER){
						tempAnntionBeanList.clear();
					}
					tempAnntionBeanList.addAll(annationIwEventVOList);
					attentionAdapter.setList(tempAnntionBeanList);
					isMore = false ;
				}else{
					tempAnntionBeanList.clear();
					tempAnntionBeanList.addAll(annationIwEventVOList);
					attentionAdapter.setList(tempAnntionBeanList);
				}

				 // listViewSelectedIndex is 0 except after load-more, so a refresh returns to the
				 // top.
				 mListView.setAdapter(attentionAdapter);
				attentionAdapter.notifyDataSetChanged();
				if (!mListView.isShown()) {
					mListView.setVisibility(View.VISIBLE);
				}
				mListView.onRefreshComplete();
				mListView.setSelection(listViewSelectedIndex);
				mListView.setFecthMoreOk();
				mListView.setMoreButtoIsGon(false);
				if (progressbar.isShown()) {
					progressbar.setVisibility(View.GONE);
				}
			}
		}else{
			if(this.isMore){
				Toast.makeText(mContext, "亲！没有更多数据哦！", Toast.LENGTH_SHORT).show();
				mListView.setMoreButtoIsGon(true);
			}else{
				showNetRequestErrorInfo("暂无关注,快去关注吧", null, false, false);
			}
			
			if (progressbar.isShown()) {
				progressbar.setVisibility(View.GONE);
			}
			mListView.onRefreshComplete();
		}
	}
	
	/**
	 * 判断复制的动态列表是否存在数据
	 * @return true 存在  false 不存在
	 */
	private boolean copyAnnationBeanListIsNotNull(){
		if(annationIwEventVOList!= null && annationIwEventVOList.size() > 0){
			return true ;
		}
		return false ;
	}
	
	@Override
	public void refreshData() {
		// Pull-to-refresh clears isMore and the first-load flag so that the response replaces the
		// list.
		isRefresh = true;
		isMore = false ;
		isFirstLoadingAttentions = false ;
		// Uses the first loaded item's id when there is one; its id must parse as an integer.
		if (!tempAnntionBeanList.isEmpty()) id = Integer.valueOf(tempAnntionBeanList.get(0).getId());
		asyLoadingData();
	}

	@Override
	public void loadMoreData() {
		isRefresh = false;
		// The request carries the id stored from the last response, so each load pages on from the
		// previous page's last item.
		isMore = true ;
		isFirstLoadingAttentions = false ;
		asyLoadingData();
	}

	/**
	 * Callback given to TaskManager for each list request; it carries the response back into this
	 * view's fields and UI.
	 */
	private  class IwEventVOTag implements ITag{

		@Override
		public void refreshUI(Object t, DataState state) {
			if(state == DataState.STATE_OK){	
				hideErrorInfoView();
				if (t instanceof AnnationIwEventVOList ) {
					AnnationIwEventVOList vos = (AnnationIwEventVOList)t ;
					annationIwEventVOList = (vos.getList());
					if(annationIwEventVOList!=null && annationIwEventVOList.size() > 0){
						// id is read from the raw list before removeNotShowData replaces it, so
						// the cursor comes from the unfiltered last item.
						id = Integer.valueOf(annationIwEventVOList.get(annationIwEventVOList.size() - 1).getId());
					}
					annationIwEventVOList = vos.removeNotShowData();
				}
				// Also reached when t is some other type, which leaves the previous page in
				// annationIwEventVOList.
				settingRefreshUI();
			}
		}
		
		@Override
		public void refreshCancel() {
			request.isCancel();
		}
		
		@Override
		public boolean refreshError(DataParseError error) {
			String info1 = null ;
			String info2 = null ;
			// Every case routes its message through showNetRequestErrorInfo; only the two
			// login-related codes skip the toast and open the register screen.
			switch (error.getErrorCode()) {
			case DATA_READ_FAIL:
				info1 = mContext.getResources().getString(R.string.net_request_read_data_fail);
				info2 = mContext.getResources().getString(R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(info1, info2, false, true);
				break;
			case DATA_PARSE_FAIL:
				info1 = mContext.getResources().getString(R.string.net_request_parse_data_fail);
				info2 = mContext.getResources().getString(R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(info1, info2, false, true);
				break;
			case ERROR_NO_CONNECT:
				info1 = mContext.getResources().getString(R.string.net_request_not_available_net);
				info2 = mContext.getResources().getString(R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(info1, info2, false, true);
				break;
			case ERROR_NET_ACCESS:
				info1 = mContext.getResources().getString(R.string.net_request_net_error);
				info2 = mContext.getResources().getString(R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(info1, info2, false, true);
				break;
			case COOKIE_OUT:
				info1 = mContext.getResources().getString(R.string.net_request_cookie_out);
				info2 = mContext.getResources().getString(R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(info1, info2, true, false);
				break;
			case FOUCE_LOGOUT:
				info1 = mContext.getResources().getString(R.string.net_request_login_out);
				info2 = mContext.getResources().getString(R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(info1, info2, true, false);
				break;
			default:
				info1 = error.getErrMsg();
				info2 = mContext.getResources().getString(R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(info1, info2,false, true);
				break;
			}
			return true;
		}
		
	}
	/**
	 * 隐藏提示信息
	 */
	private void hideErrorInfoView(){
		((IaskMainActivity)mContext).hidePromptMessage();
	}
}
