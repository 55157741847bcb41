/*
 * Runs a chat screen in one of two modes, private letters or notice replies, chosen by isLetter()
 * and isNotice() on the base fragment. initData takes the related id from the receiver, sends the
 * first list request and, for letters, starts a 20-second polling loop on the handler. Each list
 * response goes through GetMessageListTag into settingLetter or settingNotity. These build the
 * adapter from the first batch and then merge later batches according to flags set by the caller:
 * polling appends, pull-down prepends, "more" and topic refreshes append, and anything else is
 * treated as the result of a manual send. A send sets sendState to SENDING, which pauses polling;
 * SendResultTag resets it and fetches newer items through postEmailReponse. Subclasses fill in the
 * URLs and request bodies through the two abstract methods.
 */
package com.talrito.app.kid.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.talrito.app.KidApp;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.adapters.EmailTalkAdapter;
import com.talrito.app.kid.adapters.NotifyReplyAdapter;
import com.talrito.app.kid.beans.MineNotifyVO;
import com.talrito.app.kid.beans.NewEmail;
import com.talrito.app.kid.beans.NewEmailList;
import com.talrito.app.kid.beans.NotifyReplyData;
import com.talrito.app.kid.beans.NotifyReplyVO;
import com.talrito.app.kid.beans.PersonalMessage;
import com.talrito.app.kid.beans.SendChatMessageVO;
import com.talrito.app.kid.beans.UserVO;
import com.talrito.app.kid.fragment.base.BaseFinalFragment;
import com.talrito.app.kid.gears.iasktwo.NoticeLetterFinalActivity;
import com.talrito.app.kid.util.MobileUtils;
import com.talrito.net.manager.TaskManager;
import com.talrito.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public abstract class ChatMessageFinalFragment extends BaseFinalFragment {

	/**
	 * Limit on the trimmed input length; above it onSendMessage opens the activity's dialog
	 * instead of sending, and removeExcessCharacters cuts the text to this length.
	 */
	private static final int EMAIL_MAX_WORD_600 = 600;

	/**
	 * 20,000 ms between polling ticks of GET_NEW_LETTER.
	 */
	private static final int SEND_SUCCESS_DELAY_20 = 1000 * 20;

	/**
	 * Holds the last request built, whether a list request or a send, so
	 * GetMessageListTag.refreshCancel cancels whichever is stored here.
	 */
	private HttpBaseRequest request = null;

	/**
	 * While SENDING, startSendEmailRequest ignores further sends, polling ticks skip the fetch,
	 * and settingLetter drops polled batches.
	 */
	private int sendState = NOT_SEND;

	private static final int NOT_SEND = 0;

	private static final int SENDING = 1;

	private static final int GET_NEW_LETTER = 112;

	private static final int SHOW_KEYBOARD = 18;

	private boolean isStartCycle = false;// 定时循环启动标识
	private boolean isSendLetterSuccess = false;
	/**
	 * Becomes true after a letter response is handled; refreshError and refreshData copy it into
	 * isStartCycle, so polling resumes only once a load has succeeded.
	 */
	private boolean isGetLetterMessage = false;

	/**
	 * SHOW_KEYBOARD opens the keyboard for the current edit box 400 ms after showKeyBoard(true);
	 * GET_NEW_LETTER is the polling tick.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case SHOW_KEYBOARD:
				if (isLetter()) {
					MobileUtils.showKeyBorad(letter_write_content);
				} else if (isNotice()) {
					MobileUtils.showKeyBorad(notice_write_content);
				}
				break;
			case GET_NEW_LETTER:
				if (sendState == NOT_SEND) {// 要发邮件时先不循环
					if (isStartCycle) {
						isCirculationRefresh = true;// 设置定时任务拉去记录请求
						QLog.verbose("############# 定时循环拉去私信聊几天记录.....");
						postEmailReponse(true);// 执行循环操作
					}
				}
				// Each tick removes pending ticks and posts the next one, so exactly one tick
				// stays queued. A tick that skips its fetch, because a send is in flight or
				// isStartCycle is false, still keeps the loop alive until onDestroy removes it.
				handler.removeMessages(GET_NEW_LETTER);
				handler.sendEmptyMessageDelayed(GET_NEW_LETTER, SEND_SUCCESS_DELAY_20);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Page size for every list request; settingNotity compares a "more" batch's size with it to
	 * decide whether the more button stays.
	 */
	private String count = "10";

	/**
	 * "1" fetches items after emailId and "2" items before it. refreshData uses "2" with the first
	 * row's id; postEmailReponse and loadingMore use "1".
	 */
	private String queryDirection = "1";

	/**
	 * Start token used as the id for the first request and whenever no anchor row exists.
	 */
	private String emailId = "\"\"";

	private UserVO vo = null;

	private PersonalMessage letter = null;

	private MineNotifyVO notice = null;

	private String relatedUserId;

	/**
	 * Filled by the subclass in getRequestMessageListDataAndUrl and read right after in
	 * startTalkRequest.
	 */
	protected String requestMessageListData = null;

	protected String requestMessageListUrl = null;

	private NewEmailList newEmailList = null;

	private ArrayList<NewEmail> emailList = null;

	private NotifyReplyVO notifyReplyVo = null;

	MineNotifyVO notifyData = null;

	ArrayList<NotifyReplyData> notifyReplyDataList = null;

	NotifyReplyAdapter notifyReplyAdapter = null;

	private boolean isRefreshFromTopicResultActivity = false;

	private boolean isrefresh = false;

	private boolean isCirculationRefresh = false;

	private boolean isMore = false;

	/**
	 * Filled by the subclass in sendMessageForTypeDataAndUrl before startSendEmailRequest builds
	 * the request.
	 */
	protected String sendData = null;

	protected String sendMoudleUrl = null;

	/**
	 * settingSendData must run first so relatedUserId is set before startTalkRequest; dialog type
	 * 1 is hidden by GetMessageListTag when the answer arrives.
	 */
	public void initData() {
		showKeyBoard(false);
		settingSendData(true, queryDirection, emailId);
		noticeLetterFinalActivity.showSimpleSendDialog(1);
		startTalkRequest(relatedUserId, count, queryDirection, emailId);
		if (isLetter()) {// 如果是私信就开启发送私信请求的循环拉去
			handler.sendEmptyMessageDelayed(GET_NEW_LETTER, SEND_SUCCESS_DELAY_20);
		}
	}

	/**
	 * Derives relatedUserId from the receiver's type; if the receiver matches none of the three,
	 * the previous id is kept. When isFirst is false, the passed direction and id replace the
	 * stored ones, which the next startTalkRequest call reads back.
	 */
	private void settingSendData(boolean isFirst, String mqueryDirection, String eMid) {
		if (reciver instanceof UserVO) {
			vo = (UserVO) reciver;
			relatedUserId = vo.getUid();
		} else if (reciver instanceof PersonalMessage) {
			letter = (PersonalMessage) reciver;
			relatedUserId = letter.getUserId();
		} else if (reciver instanceof MineNotifyVO) {
			notice = (MineNotifyVO) reciver;
			relatedUserId = notice.getNotifyId();
		}
		if (!isFirst) {
			this.queryDirection = mqueryDirection;
			this.emailId = eMid;
		}
	}

	/**
	 * 开启通知请求
	 * 
	 * @param relatedUserId
	 *            通知/私信id
	 * @param count
	 *            邮件个数
	 * @param queryDirection
	 *            请求顺序（最新/最久：1/2）
	 * @param emailId
	 *            根据ID 获取未读邮件（刚进入时：“”）
	 */
	private void startTalkRequest(String relatedUserId, String count, String queryDirection, String emailId) {
		// The subclass must set requestMessageListUrl and requestMessageListData here, because the
		// request below is built from those fields.
		getRequestMessageListDataAndUrl(relatedUserId, count, queryDirection, emailId);
		request = Wxxr.getInstance().getChatMessageListDatas(requestMessageListUrl, requestMessageListData, null);
		// Both modes parse the answer as NewEmailList and receive it in GetMessageListTag.
		TaskManager.startHttpRequestForOne(request, new GetMessageListTag(), NewEmailList.class);
	}

	/**
	 * The reply permission decides whether the edit panel and pull-to-refresh are enabled. The
	 * first batch creates the adapter and scrolls to the end; later batches are merged by
	 * whichever flag is set, and each flag is cleared once it is consumed.
	 */
	private void settingNotity() {
		if (notifyReplyVo != null) {
			notifyData = notifyReplyVo.getNotifyData();
			if (!notifyData.isCanReply()) {
				rl_notice_letter_redact_parent.setVisibility(View.GONE);
			} else {
				listivew.setonRefreshListener(this);// 设置下拉刷新
				rl_notice_letter_redact_parent.setVisibility(View.VISIBLE);
			}
			notifyReplyDataList = notifyReplyVo.getNotifyReplyDataList();
			if (notifyReplyAdapter == null) {
				notifyReplyAdapter = new NotifyReplyAdapter(mActivity, notifyData, myUserId, imgLoader, activityTag);
				notifyReplyAdapter.setNotifyReplyList(notifyReplyDataList);
				listivew.setAdapter(notifyReplyAdapter);
				setListviewSelection(notifyReplyAdapter.getCount());// 仅仅进入时
			} else {
				if (notifyReplyDataList != null) {
					if (notifyReplyAdapter.getNotifyReplyList() == null) {
						notifyReplyAdapter.setNotifyReplyList(new ArrayList<NotifyReplyData>());
					}
					if (isCirculationRefresh) {// 定时循环拉取记录请求就使用此方法
						notifyReplyAdapter.getNotifyReplyList().addAll(notifyReplyDataList);
						refreshDataAdapter(notifyReplyAdapter, notifyReplyAdapter.getCount());
						isCirculationRefresh = false;
					} else if (isrefresh) {// 下拉刷新请求就使用此方法
						// Older replies go in front; selecting at the batch size keeps the
						// previously first row in view, e.g. 10 prepended replies select index 10.
						notifyReplyAdapter.getNotifyReplyList().addAll(0, notifyReplyDataList);
						refreshDataAdapter(notifyReplyAdapter, notifyReplyDataList.size());
						listivew.onRefreshComplete();// 别遗漏
						isrefresh = false;
					} else if (isMore) {
						notifyReplyAdapter.getNotifyReplyList().addAll(notifyReplyDataList);
						refreshDataAdapter(notifyReplyAdapter, notifyReplyAdapter.getCount());
						// A full page, e.g. 10 replies for count "10", may have more behind it, so
						// the button stays; a shorter batch hides it.
						if (notifyReplyDataList.size() == Integer.valueOf(count)) {
							listivew.setMoreButtoIsGon(false, "点击查看更多回复");
						} else {
							listivew.setMoreButtoIsGon(true, null);
						}
						isMore = false;
					} else if (isRefreshFromTopicResultActivity) {
						if (!isCirculationRefresh && !isrefresh) {
							notifyReplyAdapter.getNotifyReplyList().addAll(notifyReplyDataList);
							refreshDataAdapter(notifyReplyAdapter, notifyReplyAdapter.getCount());
							isRefreshFromTopicResultActivity = false;// 别遗漏
							listivew.setMoreButtoIsGon(true, null);
						}
					} else {// 手动回复成功就使用此方法
						notifyReplyAdapter.getNotifyReplyList().addAll(notifyReplyDataList);
						listivew.setMoreButtoIsGon(true, null);
						refreshDataAdapter(notifyReplyAdapter, notifyReplyAdapter.getCount());
					}
				} else {
					if (isrefresh) {
						listivew.onRefreshComplete();// 别遗漏
						isrefresh = false;// 别遗漏
						Toast.makeText(mActivity, "没有更多的回复记录哦！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else {
			if (isrefresh) {
				listivew.onRefreshComplete();// 别遗漏
				isrefresh = false;// 别遗漏
			}
			if (isMore) {
				listivew.setMoreButtoIsGon(true, null);
				Toast.makeText(mActivity, "没有更多的回复记录哦！", Toast.LENGTH_SHORT).show();
			} else {// 在其他的网络请求异常时调用
				Toast.makeText(mActivity, "请求数据异常失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * A non-empty batch shows the edit panel and is merged like notice replies. An empty batch
	 * only settles the flags, and for letters it still enables polling.
	 */
	private void settingLetter() {

		if (emailList != null && emailList.size() > 0) {
			rl_notice_letter_redact_parent.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new EmailTalkAdapter(mActivity, myUserId, isLetter(), activityTag);
				adapter.setEmialList(emailList);
				listivew.setAdapter(adapter);
				setListviewSelection(adapter.getCount());
			} else {
				if (isCirculationRefresh) {// 定时循环拉取记录请求就使用此方法
					if (!isrefresh && !isRefreshFromTopicResultActivity) {
						// A polled batch that arrives while a send is in flight is discarded.
						if (sendState == NOT_SEND) {// 未在发送邮件时
							adapter.getEmailList().addAll(emailList);
							refreshDataAdapter(adapter, adapter.getCount());
							isCirculationRefresh = false;
						}
					}
				} else if (isrefresh) {// 下拉刷新请求就使用此方法
					if (!isCirculationRefresh && !isRefreshFromTopicResultActivity) {
						adapter.getEmailList().addAll(0, emailList);
						refreshDataAdapter(adapter, emailList.size());
						listivew.onRefreshComplete();// 别遗漏
						isrefresh = false;// 别遗漏
					}
				} else if (isRefreshFromTopicResultActivity) {
					if (!isCirculationRefresh && !isrefresh) {
						adapter.getEmailList().addAll(emailList);
						refreshDataAdapter(adapter, adapter.getCount());
						isRefreshFromTopicResultActivity = false;// 别遗漏
					}
				} else {// 手动回复成功就使用此方法
					adapter.getEmailList().addAll(emailList);
					refreshDataAdapter(adapter, adapter.getCount());
				}
			}
			// Polling ticks do nothing until a batch has been handled here.
			isStartCycle = true;// 数据网络请求成功才能启动定时循环
			isGetLetterMessage = true;
		} else {
			if (isrefresh) {
				isrefresh = false;// 别遗漏
				listivew.onRefreshComplete();// 别遗漏
				Toast.makeText(mActivity, "没有更多的历史记录哦！", Toast.LENGTH_SHORT).show();
				isStartCycle = true;// 数据网络请求成功才能启动定时循环
				isGetLetterMessage = true;
			} else {
				if (isRefreshFromTopicResultActivity) {
					isRefreshFromTopicResultActivity = false;
				} else {
					if (isCirculationRefresh) {

					} else {

					}
					if (isLetter()) {
						isStartCycle = true;// 数据网络请求成功才能启动定时循环
						isGetLetterMessage = true;
					}
				}
			}
		}
	}

	/**
	 * Repositioning is skipped for polled batches, because setListviewSelection also clears the
	 * edit box, so a poll leaves both the scroll position and typed text alone.
	 */
	private void refreshDataAdapter(BaseAdapter badapter, int position) {
		badapter.notifyDataSetChanged();
		if (!isCirculationRefresh) {
			setListviewSelection(position);
		}
	}

	// 刷新私信聊几天记录
	public void refreshLetterMessage() {
		isrefresh = false;
		isCirculationRefresh = false;
		isRefreshFromTopicResultActivity = true;
		postEmailReponse(true);// 执行循环操作
	}

	// 下拉刷新，通知是刷新回复内容//私信是历史邮件内容
	protected void refreshData() {
		if (isLetter()) {
			isStartCycle = false;
			isCirculationRefresh = false;
			isRefreshFromTopicResultActivity = false;
			isrefresh = true;
			if (adapter != null) {
				NewEmail email = adapter.getItem(0);
				if (email != null) {
					settingSendData(false, "2", email.getMid());
					startTalkRequest(relatedUserId, count, queryDirection, emailId);
				} else {// 列表中没有数据就是刷新动画的消失
					listivew.onRefreshComplete();
					isrefresh = true;
				}
			} else {
				listivew.onRefreshComplete();
				isrefresh = false;
				isStartCycle = isGetLetterMessage;
			}
		} else if (isNotice()) {
			isStartCycle = false;
			isCirculationRefresh = false;
			isRefreshFromTopicResultActivity = false;
			isrefresh = true;
			// notifyData is set by settingNotity, so this depends on a reply batch having already
			// been shown.
			if (notifyReplyAdapter != null && notifyData.isCanReply()) {// 需有回复权限
				NotifyReplyData replyData = notifyReplyAdapter.getItem(0);
				if (replyData != null) {
					settingSendData(false, "2", replyData.getNotifyReplyId());
					startTalkRequest(relatedUserId, count, queryDirection, emailId);
				} else {// 列表中没有数据就是刷新动画的消失
					listivew.onRefreshComplete();
					isrefresh = true;
				}
			}
		}

	};

	@Override
	protected void loadingMore() {// 只是通知哦
		if (isNotice()) {
			isMore = true;
			settingSendData(false, "1", notifyReplyAdapter.getItem(notifyReplyAdapter.getCount() - 2)
					.getNotifyReplyId());
			startTalkRequest(relatedUserId, count, queryDirection, emailId);

		}
	}

	public boolean checkInputContent() {
		boolean checkInputContentRight = false;
		String letter_send_content;
		if (isLetter()) {
			letter_send_content = letter_write_content.getText().toString();
			checkInputContentRight = isCheckInputContentRight(letter_send_content);
		} else if (isNotice()) {
			letter_send_content = notice_write_content.getText().toString();
			checkInputContentRight = isCheckInputContentRight(letter_send_content);
		}
		return checkInputContentRight;
	}

	/**
	 * Rejects empty text and whitespace-only text, each with its own toast; anything else passes.
	 */
	private boolean isCheckInputContentRight(String letter_send_content) {
		boolean isRight = false;
		if (letter_send_content.length() < 1) {
			Toast.makeText(KidApp.getInstance().getApplicationContext(), " 请输入内容 ", Toast.LENGTH_SHORT).show();
		} else if (letter_send_content.trim().length() < 1) {
			Toast.makeText(KidApp.getInstance().getApplicationContext(), " 不能只输入空格哦, 多写点吧 ", Toast.LENGTH_SHORT).show();
		} else {
			isRight = true;
		}
		return isRight;
	}

	/**
	 * The length check uses trimmed text, e.g. 605 characters with 2 trailing spaces give 603 >
	 * 600, so the dialog opens and nothing is sent.
	 */
	@Override
	public void onSendMessage() {
		String content;
		if (checkInputContent()) {
			if (isLetter()) {
				if (letter_write_content.getText().toString().trim().length() > EMAIL_MAX_WORD_600) {
					((NoticeLetterFinalActivity) mActivity).showDialog(this);// 添加对话框提示
					return;
				}
				content = letter_write_content.getText().toString().trim();
			} else {
				if (notice_write_content.getText().toString().trim().length() > EMAIL_MAX_WORD_600) {
					((NoticeLetterFinalActivity) mActivity).showDialog(this);// 添加对话框提示
					return;
				}
				content = notice_write_content.getText().toString().trim();
			}
			// Dialog type 2 is hidden when the follow-up list request answers, or in
			// postEmailReponse(false).
			noticeLetterFinalActivity.showSimpleSendDialog(2);
			startSendEmailRequest(content);
		}
	}

	/**
	 * Sends go through the same request factory as lists, but with the subclass's send URL and
	 * body; for letters, polling pauses until SendResultTag answers.
	 */
	private void startSendEmailRequest(String content) {
		if (sendState == NOT_SEND) {
			if (isLetter()) {
				isStartCycle = false;// 会话发送邮件时定时循环暂时停止
				isCirculationRefresh = false;// 会话发送邮件时定时循环暂时停止
			}
			sendMessageForTypeDataAndUrl(relatedUserId, content);
			request = Wxxr.getInstance().getChatMessageListDatas(sendMoudleUrl, sendData, null);
			sendState = SENDING;
			TaskManager.startHttpRequestForOne(request, new SendResultTag(), SendChatMessageVO.class);
		}
	}

	/**
	 * Success means processResult "1", read from the top object for letters and from the nested
	 * NotifyReplyData for notices. Either way sendState returns to NOT_SEND; success fetches newer
	 * items and failure shows a toast.
	 */
	class SendResultTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState arg1) {
			if (t instanceof SendChatMessageVO) {
				SendChatMessageVO vo = (SendChatMessageVO) t;
				if (isLetter()) {
					if ((vo.getProcessResult()).equals("1")) {
						sendState = NOT_SEND;
						postEmailReponse(true);// 执行循环操作
					} else {
						sendState = NOT_SEND;// 发送失败
						postEmailReponse(false);
					}
				} else if (isNotice()) {
					NotifyReplyData notifyReplyData = vo.getNotifyReplyData();
					if (notifyReplyData.getProcessResult().equals("1")) {
						sendState = NOT_SEND;
						postEmailReponse(true);// 执行循环操作
					} else {
						sendState = NOT_SEND;// 发送失败
						postEmailReponse(false);
					}
				}
			}
		}

		@Override
		public void refreshCancel() {

		}

		/**
		 * Returns true after handling the error itself; postEmailReponse(false) resets sendState
		 * so the user can send again.
		 */
		@Override
		public boolean refreshError(DataParseError arg0) {
			Toast.makeText(mActivity, arg0.getErrMsg(), Toast.LENGTH_SHORT).show();
			postEmailReponse(false);
			return true;
		}

	}

	/**
	 * Besides scrolling, this focuses the current edit box and clears its text.
	 */
	private void setListviewSelection(int position) {
		listivew.setSelection(position);
		if (isLetter()) {
			fousEdite(letter_write_content, true, true);
		} else if (isNotice()) {
			fousEdite(notice_write_content, true, true);
		}
	}

	/**
	 * The waiting dialog is hidden first, whatever the outcome.
	 */
	private class GetMessageListTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState arg1) {
			noticeLetterFinalActivity.hideSimpleSendDialog();
			if (t instanceof NewEmailList) {
				newEmailList = (NewEmailList) t;
				if (newEmailList != null) {
					if (isLetter()) {
						emailList = newEmailList.getEmailList();
						settingLetter();
					} else if (isNotice()) {
						notifyReplyVo = newEmailList.getNotifyReplyVo();
						settingNotity();
					}
				} else {
					Toast.makeText(mActivity, "你还没有对话内容哦！", Toast.LENGTH_SHORT).show();
					if (isLetter()) {
						isStartCycle = false;// 没有数据就不启动定时循环
					}
				}
			}
		}

		/**
		 * Returns false after the dialog is hidden and the pull-down state is reset.
		 */
		@Override
		public boolean refreshError(DataParseError arg0) {
			noticeLetterFinalActivity.hideSimpleSendDialog();
			if (isLetter()) {
				isStartCycle = isGetLetterMessage;// 首次数据网络请求失败就不启动定时循环
				isCirculationRefresh = false;
			}
			if (isrefresh) {
				listivew.onRefreshComplete();// 别遗漏
				isrefresh = false;// 别遗漏
			}
			return false;
		}

		@Override
		public void refreshCancel() {
			request.cancel();
		}
	}

	/**
	 * @param isReturnOk
	 *            为 true 时拉取最新记录，否则按发送失败处理
	 */
	private void postEmailReponse(boolean isReturnOk) {
		if (isReturnOk) {
			String mid = null;
			if (isLetter()) {
				if (adapter != null && adapter.getCount() > 0) {
					int index = adapter.getCount() - 1;
					NewEmail email = adapter.getItem(index);
					mid = email.getMid();
				} else {
					mid = "\"\"";// 打开私信时
				}
			} else if (isNotice()) {
				if (notifyReplyAdapter != null && notifyReplyAdapter.getCount() > 1) {
					int index = notifyReplyAdapter.getCount() - 2;
					NotifyReplyData replyData = notifyReplyAdapter.getItem(index);
					mid = replyData.getNotifyReplyId();
				} else {
					mid = "\"\"";// 打开通知时
				}
			}
			settingSendData(false, "1", mid);
			startTalkRequest(relatedUserId, count, queryDirection, emailId);
		} else {
			noticeLetterFinalActivity.hideSimpleSendDialog();
			sendState = NOT_SEND;
			if (isLetter()) {// 会话发送邮件时定时循环暂时停止
				isStartCycle = false;
				isCirculationRefresh = false;// 会话发送邮件时定时循环暂时停止
			}
			Toast.makeText(mActivity, "发送消息失败！请重新发送！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void removeExcessCharacters() {
		if (isLetter()) {
			letter_write_content.setText(letter_write_content.getText().toString().subSequence(0, EMAIL_MAX_WORD_600));
			letter_write_content.setSelection(EMAIL_MAX_WORD_600);
		} else {
			notice_write_content
					.setText(notice_write_content.getText().toString().subSequence(0, EMAIL_MAX_WORD_600));
			notice_write_content.setSelection(EMAIL_MAX_WORD_600);
		}
	}

	@Override
	public void clearInputCharacters() {
		if (isLetter()) {
			letter_write_content.setText("");
		} else {
			notice_write_content.setText("");
		}
	}

	@Override
	public void listener_edite_notice_letter_fouces() {
		setListviewSelectionForUIThread();
	}

	/**
	 * Posting to the list's queue runs this after pending layout; it scrolls to the last row and
	 * shows the keyboard without clearing the text.
	 */
	private void setListviewSelectionForUIThread() {
		listivew.post(new Runnable() {
			@Override
			public void run() {
				int select = 0;
				if (isLetter()) {
					if (adapter != null) {
						select = adapter.getCount();
					}
				} else if (isNotice()) {
					if (notifyReplyAdapter != null) {
						select = notifyReplyAdapter.getCount();
					}
				}
				listivew.requestFocusFromTouch();
				listivew.setSelection(select);
				showKeyBoard(true);// 仅仅显示软键盘
			}
		});
	}

	/**
	 * 显示或隐藏软键盘
	 * 
	 * @param isShow
	 */

	public void showKeyBoard(boolean isShow) {
		if (isShow) {
			// 会话界面编辑框获取焦点
			if (isLetter()) {
				fousEdite(letter_write_content, false, true);// 显示键盘是，不清空输入区域
				handler.sendEmptyMessageDelayed(SHOW_KEYBOARD, 400);
			} else if (isNotice()) {
				fousEdite(notice_write_content, false, true);
				handler.sendEmptyMessageDelayed(SHOW_KEYBOARD, 400);
			}
		} else {
			if (isLetter()) {
				MobileUtils.hideKeyBorad(letter_write_content);
				fousEdite(letter_write_content, false, false);
			} else if (isNotice()) {
				MobileUtils.hideKeyBorad(notice_write_content);
				fousEdite(notice_write_content, false, false);
			}
		}
	}

	@Override
	protected void hideKeyBoard() {
		showKeyBoard(false);
	}

	/**
	 * Focus is requested only when isShow is true, and text is cleared only when
	 * isclearTextContent is true; the two are independent.
	 */
	public void fousEdite(EditText text, boolean isclearTextContent, boolean isShow) {
		if (isShow) {
			text.requestFocusFromTouch();
		}
		if (isclearTextContent) {
			text.setText("");
		}
	}

	/**
	 * For letters, this empties the lists, clears the adapter's image cache and removes pending
	 * polling ticks; for notices, it empties the reply lists and the image cache.
	 */
	public void onDestroy() {

		if (isLetter()) {
			if (emailList != null) {
				emailList.clear();
				emailList = null;
			}
			if (adapter != null && adapter.getEmailList() != null) {
				adapter.getEmailList().clear();
				if (adapter.getImageLoader() != null) {
					adapter.getImageLoader().clearImage();
				}
				adapter = null;
			}
			if (handler != null) {
				handler.removeMessages(GET_NEW_LETTER);// 移出消息
			}
		}

		if (isNotice()) {
			if (notifyReplyDataList != null) {
				notifyReplyDataList.clear();
				notifyReplyDataList = null;
			}

			if (notifyReplyAdapter != null) {
				if (notifyReplyAdapter.getNotifyReplyList() != null) {
					notifyReplyAdapter.getNotifyReplyList().clear();
				}
				if (notifyReplyAdapter.getImageLoader() != null) {
					notifyReplyAdapter.getImageLoader().clearImage();
				}
			}

		}

		super.onDestroy();
	};

	public void onDestroyView() {
		if (handler != null) {
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Hides the keyboard of the current edit box before the base class pauses.
	 */
	public void onPause() {
		if (isLetter()) {
			MobileUtils.hideKeyBorad(letter_write_content);
			fousEdite(letter_write_content, false, false);
		} else if (isNotice()) {
			MobileUtils.hideKeyBorad(notice_write_content);
			fousEdite(notice_write_content, false, false);
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Must set sendMoudleUrl and sendData, which startSendEmailRequest reads right after this
	 * call.
	 */
	protected abstract void sendMessageForTypeDataAndUrl(String relatedUserId2, String content);

	/**
	 * Must set requestMessageListUrl and requestMessageListData from the given id, count,
	 * direction and anchor.
	 */
	protected abstract void getRequestMessageListDataAndUrl(String relatedUserId2, String count2,
			String queryDirection2, String emailId2);

}
