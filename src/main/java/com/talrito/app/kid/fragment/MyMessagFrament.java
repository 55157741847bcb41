/*
 * Shows the user's community event messages in a pull-to-refresh list, loading ten at a time from
 * "/rest2/event/msgList". Callers set the isRefresh and isMore flags before calling loadingData,
 * which builds the request body from them. The MessageTag callback merges each response into the
 * adapter's list, clears the flags and calls setAdapter to rebind and reset the list widget. A
 * refresh replaces the list, a load-more appends and pages from the last item's id, and the first
 * load appends after showing a loading message. Clicking a row records it as read and opens a
 * screen chosen by its event type.
 */
package com.talrito.app.kid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talrito.app.KidApp;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.AnnationIwEventVO;
import com.talrito.app.kid.beans.AnnationIwEventVOList;
import com.talrito.app.kid.beans.IwAttentionUserEventVO;
import com.talrito.app.kid.beans.IwJoinGroupEventVO;
import com.talrito.app.kid.beans.IwPublishQuestionEventVO;
import com.talrito.app.kid.fragment.adapter.MessageAdapter;
import com.talrito.app.kid.fragment.base.BaseFragment;
import com.talrito.app.kid.gears.iask2Bean.GiftEvent;
import com.talrito.app.kid.gears.iasktwo.CircleTopicActivity;
import com.talrito.app.kid.gears.iasktwo.GiftActivity;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.gears.iasktwo.IaskMyMessageAcivity;
import com.talrito.app.kid.gears.iasktwo.IaskPersonMainPageActivity;
import com.talrito.app.kid.gears.iasktwo.TopicAndResultActivity;
import com.talrito.app.kid.util.IntentUtil;
import com.talrito.net.manager.TaskManager;
import com.talrito.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class MyMessagFrament extends BaseFragment {

	public View view;
	/**
	 * True while the first load (neither refresh nor more) is in flight; it blocks the
	 * error-picture click from starting another, and any response or error clears it.
	 */
	private boolean isFistLoading = false;
	/**
	 * Paging cursor holding an event id; only the load-more request body sends it.
	 */
	int id = -1;
	/** 返回的对象 */
	HttpBaseRequest request = null;
	/** 我的消息 */
	private ArrayList<AnnationIwEventVO> messageIwEventVOList = null;
	/** 是否刷新 */
	private boolean isRefresh = false;
	/** 是否多读 */
	private boolean isMore = false;
	/** 设置listview默认的选择位置 */
	int listViewSelectedIndex = 0;
	/** 适配器 */
	public MessageAdapter adapter = null;

	/**
	 * Set when the first load ends with the error or empty page; while true, pull-to-refresh does
	 * nothing, since there is no first item to read an id from.
	 */
	private boolean isFirstLoadingDataNull = false;

	LayoutInflater mInflater;

	/**
	 * The cast means this constructor throws ClassCastException for any Activity other than
	 * IaskMyMessageAcivity.
	 */
	public MyMessagFrament(Activity activity) {
		mActivity = (IaskMyMessageAcivity) activity;
	}

	public MyMessagFrament() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected void setAdapter() {
		// Rebinds and restores the selection that the callback chose: 0 after a refresh, or first
		// visible + 1 after a load-more; it then ends both indicators and shows the more button
		// again, which an empty load-more hides.
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview.setSelection(listViewSelectedIndex);
		listview.onRefreshComplete();
		listview.setFecthMoreOk();
		listview.setMoreButtoIsGon(false);
	}

	@Override
	protected void showBar() {
	}

	@Override
	protected void refreshData() {
		// Guarded because messageIwEventVOList.get(0) needs a first load that returned data.
		if (!isFirstLoadingDataNull) {
			isMore = false;
			isRefresh = true;
			id = Integer.valueOf(messageIwEventVOList.get(0).getId());
			listViewSelectedIndex = 0;
			loadingData();
		}
	}

	public void onResume() {
		// Redraws rows on return, for example after a row click has opened another screen.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	protected void responseListOnItemClick(AdapterView<?> parent, View view,
			int position, long Id) {
			// Built up front but used only by the type "6" branch.
			Intent intent = new Intent(mActivity, TopicAndResultActivity.class);

			AnnationIwEventVO item = (AnnationIwEventVO) parent.getAdapter()
					.getItem(position);
			// The row is marked read before any navigation.
			recordsOfReadAndUnreadState(item.getId());
			String type = item.getEventType();
			// Types "1"/"2" open question detail, "6" a topic with hosttype "1", "7" a circle, "5"
			// a person page and "3" the gift page; any other type only records the read state.
			if(type.equals("1")||type.equals("2")){
				IaskMainActivity.goQuestionDetailNew(mActivity, item, false);
			}else if (type.equals("6")) {
				IwPublishQuestionEventVO bean = (IwPublishQuestionEventVO) item
						.getDetailBean();
				String pid = bean.getQ_id();
				String ptype = "1";

				intent.putExtra("hostid", "" + pid);
				intent.putExtra("hosttype", "" + ptype);
				intent.putExtra("from", "WatchPicture");
				startActivity(intent);
			} else if (type.equals("7")) {
				IwJoinGroupEventVO bean = (IwJoinGroupEventVO) item
						.getDetailBean();
				String pid = bean.getGroupId();
				Intent intent1 = new Intent(mActivity, CircleTopicActivity.class);
				intent1.putExtra("iask_groupid", pid);
				startActivity(intent1);
			} else if (type.equals("5")) {
				IwAttentionUserEventVO bean =(IwAttentionUserEventVO)item.getDetailBean();
				String userId = bean.getUser_id();
				Intent intent1 = new Intent(mActivity, IaskPersonMainPageActivity.class);
				// Passes the event item's own user id.
				intent1.putExtra("userid", item.getUser_id());
				startActivity(intent1);
			} else if (type.equals("3")) {
				//送礼
				Intent intent1 = new Intent(mActivity, GiftActivity.class);
				GiftEvent bean = (GiftEvent)item.getDetailBean();
				// With againstType "0" the gift page opens for the current account, otherwise for
				// the gift's recipient.
				if(bean.getAgainstType().equals("0")){
					intent1.putExtra("userid", IaskMainActivity.curaccoun.serverid);
					intent1.putExtra("NickName", IaskMainActivity.curaccoun.nickname);
				}else{
					intent1.putExtra("userid", bean.getRecipientId());
					intent1.putExtra("NickName", bean.getRecipierName());
				}
				startActivity(intent1);
			}

	}

	@Override
	protected void responseOnClick(View v) {
		switch (v.getId()) {
		case R.id.iask_root_loadmore:// 加载更多
			isMore = true;
			isRefresh = false;
			// messageIwEventVOList holds only the last page received, so its last item is also the
			// list's last; e.g. loaded ids 30..21 send userEventid 21 with queryDirection "2".
			id = Integer
					.valueOf(messageIwEventVOList.get(
							messageIwEventVOList.size() - 1).getId());
			loadingData();
			break;
		case R.id.iv_error_pic:
			// Retry from the error picture only when no first load is running.
			if (!isFistLoading) {
				isMore = false;
				isRefresh = false;
				loadingData();
			}
			break;
		}
	}

	@Override
	protected void loadingData() {
		String bodyData = "";
		String moduleUrl = "/rest2/event/msgList";
		// Refresh and first load send the same body for the newest ten; only load-more adds
		// userEventid.
		if (isRefresh) {
			bodyData = "{\"iwUserEventRO\":{\"queryDirection\":\"1\","
					+ "\"count\":\"10\",\"reqType\":\"2\",\"appType\":\"1\"}}";
		} else if (isMore) {
			bodyData = "{\"iwUserEventRO\":{\"queryDirection\":\"2\","
					+ "\"userEventid\":" + id
					+ ",\"count\":\"10\",\"reqType\":\"2\",\"appType\":\"1\"}}";
		} else {
			// With both flags false, showNetRequestErrorInfo takes the error-view branch, so the
			// loading text shows full-screen and isFirstLoadingDataNull stays true until data
			// arrives.
			isFistLoading = true;
			showNetRequestErrorInfo(getActivity().getResources().getString(
					R.string.net_request_loading_data), null, false, true);
			bodyData = "{\"iwUserEventRO\":{\"queryDirection\":\"1\","
					+ "\"count\":\"10\",\"reqType\":\"2\",\"appType\":\"1\"}}";
		}

		// Kept in a field so refreshCancel can reach it.
		request = Wxxr.getInstance().getMessagelist(moduleUrl, bodyData, null);
		TaskManager.startHttpRequestForOne(request, new MessageTag(),
				AnnationIwEventVOList.class);
	}

	private boolean copyMessageIsNotNull() {
		if (messageIwEventVOList != null && messageIwEventVOList.size() > 0) {
			return true;
		}
		return false;
	}

	private void showNetRequestErrorInfo(String netError,
			String actionForNetError, boolean isStartRegisterActivity,
			boolean isShowToast) {

		// During refresh or load-more the list stays and only its indicators stop, plus an
		// optional toast; otherwise the full-screen error view replaces it and the first load
		// counts as empty.
		if (isMore || isRefresh) {
			listview.onRefreshComplete();
			listview.setFecthMoreOk();
			if (isShowToast) {
				Toast.makeText(mActivity, netError, Toast.LENGTH_SHORT).show();
			}

		} else {
			showErrorOrNullData(netError, actionForNetError);
			isFirstLoadingDataNull = true;
		}

		// Only the cookie-out and forced-logout errors pass true here.
		if (isStartRegisterActivity) {
			IntentUtil.startRegisterActivity(getActivity());
		}
	}

	class MessageTag implements ITag {

		@Override
		public void refreshUI(Object data, DataState state) {
			if (DataState.STATE_OK == DataState.STATE_OK) {
				isFistLoading = false;
				// The instanceof test alone already rejects null.
				if (data != null && data instanceof AnnationIwEventVOList) {
					AnnationIwEventVOList vos = (AnnationIwEventVOList) data;

					if (!vos.isNullData()) {
						// Replaced by this page only; the full list lives in the adapter.
						messageIwEventVOList = vos.getList();// 数据多行初始化数据

						if (copyMessageIsNotNull()) {
							isFirstLoadingDataNull = false;
							if (adapter == null) {
								adapter = new MessageAdapter(mActivity,
										imgLoader);
							}

							hideErrorOrNullData();

							if (isRefresh) {
								adapter.getList().clear();
								adapter.getList().addAll(messageIwEventVOList);
								isRefresh = false;
							} else if (isMore) {
								adapter.getList().addAll(messageIwEventVOList);
								// Keeps the view near the user's position after the append.
								listViewSelectedIndex = listview
										.getFirstVisiblePosition() + 1;
								isMore = false;
							} else {
								adapter.getList().addAll(messageIwEventVOList);
							}

							setAdapter();
						}
					} else {
						// An empty load-more hides the more button; an empty refresh keeps the
						// current rows and only toasts; an empty first load shows the error view
						// and blocks refresh.
						if (isMore) {
							listview.setMoreButtoIsGon(true);
							Toast.makeText(
									KidApp.getInstance()
											.getApplicationContext(),
									"亲！没有更多数据哦！", Toast.LENGTH_LONG).show();
						} else {
							if (!isRefresh) {
								isFirstLoadingDataNull = true;
							}
							showNetRequestErrorInfo("暂无社区消息！", null, false,
									true);
						}
					}
				}
			}
		}

		@Override
		public void refreshCancel() {
			request.isCancel();
		}

		@Override
		public boolean refreshError(DataParseError error) {
			// Cleared so the error-picture click can retry.
			isFistLoading = false;
			String netError = "";
			String actionForNetError = "";
			// Each case picks its own message, but all share the same retry action text.
			switch (error.getErrorCode()) {
			case DATA_READ_FAIL:
				netError = getActivity().getResources().getString(
						R.string.net_request_read_data_fail);
				actionForNetError = getActivity().getResources().getString(
						R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(netError, actionForNetError, false,
						true);
				break;
			case DATA_PARSE_FAIL:
				netError = getActivity().getResources().getString(
						R.string.net_request_parse_data_fail);
				actionForNetError = getActivity().getResources().getString(
						R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(netError, actionForNetError, false,
						true);
				break;
			case ERROR_NO_CONNECT:
				netError = getActivity().getResources().getString(
						R.string.net_request_not_available_net);
				actionForNetError = getActivity().getResources().getString(
						R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(netError, actionForNetError, false,
						true);
				break;
			case ERROR_NET_ACCESS:
				netError = getActivity().getResources().getString(
						R.string.net_request_net_error);
				actionForNetError = getActivity().getResources().getString(
						R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(netError, actionForNetError, false,
						true);
				break;
			case COOKIE_OUT:
				netError = getActivity().getResources().getString(
						R.string.net_request_cookie_out);
				actionForNetError = getActivity().getResources().getString(
						R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(netError, actionForNetError, true,
						false);
				break;
			case FOUCE_LOGOUT:
				netError = getActivity().getResources().getString(
						R.string.net_request_login_out);
				actionForNetError = getActivity().getResources().getString(
						R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(netError, actionForNetError, true,
						false);
				break;
			default:
				netError = error.getErrMsg();
				actionForNetError = getActivity().getResources().getString(
						R.string.do_action_for_net_request_error_info);
				showNetRequestErrorInfo(netError, actionForNetError, false,
						true);
			}
			return true;
		}

	}
}
