/*
 * Base fragment for a conversation screen inside NoticeLetterFinalActivity that works either as a
 * letter thread or as a notice thread, depending on what the subclass's isLetter and isNotice
 * return. onAttach keeps the host and its TAG. onCreate then asks the subclass for its bundle
 * data, loads the local account into sender, creates an image loader and registers a refresh
 * receiver, which onDestroy unregisters. onActivityCreated binds the title, the list and both
 * input bars, shows the bar for the current mode, sets myUserId and only then calls initData. Taps
 * on the input bars open the topic editor or call onSendMessage, and a touch scroll away from the
 * top hides the keyboard.
 */
package com.talrito.app.kid.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.app.base.QLog;
import com.talrito.app.base.interfacedef.IProcessInputTextSize;
import com.talrito.app.base.interfacedef.IRefreshLetterMessageListener;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapters.EmailTalkAdapter;
import com.talrito.app.kid.beans.MineNotifyVO;
import com.talrito.app.kid.beans.PersonalMessage;
import com.talrito.app.kid.beans.UserVO;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.gears.iasktwo.IaskTopicActivity;
import com.talrito.app.kid.gears.iasktwo.NoticeLetterFinalActivity;
import com.talrito.app.kid.receiver.RefreshLetterMessageReceiver;
import com.talrito.app.kid.sqlite.bean.IAskAccountBean;
import com.talrito.app.kid.sqlite.dbdao.IAaskAccountDAO;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.widget.RefreshListView;

/**
 * 私信、通知 的fragment基类。
 */
public abstract class BaseFinalFragment extends Fragment implements
		View.OnClickListener,RefreshListView.OnRefreshListener,IRefreshLetterMessageListener,IProcessInputTextSize,AbsListView.OnScrollListener{
	
	ImageButton letter_add,notice_add;
	
	/**
	 * Parent row and the two input bars; onActivityCreated shows the notice bar in notice mode and
	 * the letter bar in letter mode, and leaves the layout's own visibility when neither mode
	 * holds.
	 */
	public RelativeLayout rl_notice_letter_redact_parent,rl_notice_redact, rl_letter_redact;
	public EditText notice_write_content,letter_write_content;
	public ImageButton notice_send, letter_send;
	public  RefreshListView listivew;
	public TextView tv_notice_letter_username, btn_go_main_left,
			btn_go_main_right;
	public Activity  mActivity;
	/**
	 * Local account read from the DAO in onCreate; initLocalVariable reads its serverid, so it
	 * must be set before onActivityCreated runs.
	 */
	protected IAskAccountBean sender = null;
	/**
	 * Not assigned in this class; its runtime type (UserVO, PersonalMessage or MineNotifyVO) picks
	 * the title text and the extras sent to the topic editor, and null or any other type leaves
	 * the title unchanged and adds no partner extras.
	 */
	public Object reciver = null;
	/**
	 * Copied from the host activity's TAG in onAttach.
	 */
	public String activityTag=null; 
	protected boolean isShowKeyBoard = false;
	public EmailTalkAdapter adapter = null;
	
	public ManagerAsyncImageLoader imgLoader = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy, which also nulls it so it is not
	 * unregistered twice.
	 */
	RefreshLetterMessageReceiver messageReceiver = null;
	protected NoticeLetterFinalActivity noticeLetterFinalActivity=null;
	
	/**
	 * Filled from sender.serverid just before initData runs, so initData can already read it.
	 */
	public String myUserId = null;

	@Override
	public void onAttach(Activity activity) {
		// The cast ties this fragment to NoticeLetterFinalActivity; any other host throws
		// ClassCastException here.
		this.mActivity = activity;
		noticeLetterFinalActivity = (NoticeLetterFinalActivity)activity;
		activityTag = noticeLetterFinalActivity.TAG;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getBundleData runs first; the account lookup and the receiver registration that follow
		// both use mActivity, which onAttach has already set.
		getBundleData();
		getMySelfBean();
		
		initManagerAsyncImageLoader();
		rigesterRefreshLetterMessageReceiver();
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化 ManagerAsyncImageLoader 类对象
	 */
	private void initManagerAsyncImageLoader() {
		imgLoader = new ManagerAsyncImageLoader();
	}
	
	
	/**
	 * 注册广播
	 */
	private void rigesterRefreshLetterMessageReceiver() {
		messageReceiver = new RefreshLetterMessageReceiver(this);
		// Broadcasts with this action reach this fragment through the
		// IRefreshLetterMessageListener it hands to the receiver.
		IntentFilter filter = new IntentFilter("com.talrito.app.kid.receiver.RefreshLetterMessageReceiver");
		mActivity.registerReceiver(messageReceiver, filter);
	}

	/**
	 * 获取intent带过来的值
	 */
	public abstract void getBundleData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.iask2_my_notice_letter_final, null);

	}

	/**
	 * 获取自己的信息
	 */
	private void getMySelfBean() {
		// The DAO is closed right after the read, so the fragment keeps only the returned bean.
		IAaskAccountDAO dao = new IAaskAccountDAO(mActivity);
		sender = dao.fetchAllData();
		dao.close();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		tv_notice_letter_username = (TextView) getView().findViewById(
				R.id.tv_notice_letter_username);
		// Title by mode and partner type: a letter shows a UserVO's nickname or a
		// PersonalMessage's user name, and a notice shows a MineNotifyVO's source name.
		if (isLetter()) {
			if (reciver instanceof UserVO) {
				UserVO vo = (UserVO) reciver;
				tv_notice_letter_username.setText(vo.getNickName());
			} else if (reciver instanceof PersonalMessage) {
				PersonalMessage letter = (PersonalMessage) reciver;
				tv_notice_letter_username.setText(letter.getUserName());
			}
		} else if (isNotice()) {
			if (reciver instanceof MineNotifyVO) {
				MineNotifyVO notice = (MineNotifyVO) reciver;
				tv_notice_letter_username.setText(notice.getSourceName());
			}
		}

		btn_go_main_left = (TextView) getView().findViewById(
				R.id.btn_go_main_left);
		btn_go_main_left.setOnClickListener(this);
		btn_go_main_right = (TextView) getView().findViewById(
				R.id.btn_go_main_right);
		btn_go_main_right.setOnClickListener(this);

		listivew = (RefreshListView) getView().findViewById(R.id.lv_notice_letter_list);
		listivew.setDividerHeight(0);
		listivew.setOnScrollListener(this);
		// The item listener has an empty body, so tapping a row does nothing here.
		listivew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// Only letter mode registers pull-to-refresh, which goes through onRefresh to refreshData;
		// notice mode calls both setMoreButtoIsGon overloads instead.
		if(isLetter()){
			listivew.setonRefreshListener(this);
			listivew.setMoreButtoIsGon(true);
		}else if(isNotice()){
			listivew.setMoreButtoIsGon(true);
			listivew.setMoreButtoIsGon(true, null);
		}
		rl_notice_letter_redact_parent = (RelativeLayout) getView()
				.findViewById(R.id.rl_notice_letter_redact_parent);
		rl_notice_redact = (RelativeLayout) getView().findViewById(
				R.id.rl_notice_redact);
		rl_letter_redact = (RelativeLayout) getView().findViewById(
				R.id.rl_letter_redact);

		if (isNotice()) {
			rl_notice_redact.setVisibility(View.VISIBLE);
			rl_letter_redact.setVisibility(View.GONE);
		}
		// The widgets of both bars are bound and given listeners whatever the mode, so onClick can
		// receive ids from either bar.
		notice_add = (ImageButton) getView().findViewById(R.id.notice_add);
		notice_add.setOnClickListener(this);
		notice_write_content = (EditText) getView().findViewById(
				R.id.notice_write_content);
		notice_write_content.setOnClickListener(this);
		notice_send = (ImageButton) getView().findViewById(R.id.notice_send);
		notice_send.setOnClickListener(this);

		if (isLetter()) {
			rl_letter_redact.setVisibility(View.VISIBLE);
			rl_notice_redact.setVisibility(View.GONE);
		}
		letter_add = (ImageButton) getView().findViewById(R.id.letter_add);
		letter_add.setOnClickListener(this);
		letter_write_content = (EditText) getView().findViewById(
				R.id.letter_write_content);
		letter_write_content.setOnClickListener(this);
		letter_send = (ImageButton) getView().findViewById(R.id.letter_send);
		letter_send.setOnClickListener(this);
		// initLocalVariable must run before initData so that myUserId is set when the subclass
		// starts loading.
		initLocalVariable();
		initData();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 初始化 本地局部变量
	 */
	private void initLocalVariable() {
		myUserId = sender.serverid;	//我的id
	}

	/**
	 * 初始化数据
	 */
	public abstract void initData();
	/**
	 * 刷新数据
	 */
	protected abstract void refreshData();
	/**
	 * 加载更多数据
	 */
	protected abstract void loadingMore();
	@Override
	public void onClick(View v) {
		// Both bars share the same handlers: tapping a text field calls
		// listener_edite_notice_letter_fouces, add opens the topic editor and send calls
		// onSendMessage.
		switch (v.getId()) {
		case R.id.btn_go_main_left:
			// The left button closes the host; the right button opens IaskMainActivity without
			// finishing this screen.
			mActivity.finish();
			break;
		case R.id.btn_go_main_right:
			Intent intent = new Intent(mActivity,
					IaskMainActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.notice_write_content:
			listener_edite_notice_letter_fouces();
			break;
		case R.id.notice_add:
			startActivityForIaskTopicActivity();
			break;
		case R.id.notice_send:
			onSendMessage();
			break;
		case R.id.letter_write_content:
			listener_edite_notice_letter_fouces();
			break;
		case R.id.letter_add:
			startActivityForIaskTopicActivity();
			break;
		case R.id.letter_send:
			onSendMessage();
			break;
		default:
			break;
		}
	}

	/**
	 * 跳到话题编辑界面
	 */
	private void startActivityForIaskTopicActivity() {
		// Builds the IaskTopicActivity extras: "char_with_user" and "title" come from the partner,
		// "contentpre" from the current mode's text field (null if neither mode holds), and notice
		// mode also adds "my_sysmsg" set to "notify".
		String content = null;
		Intent intent = new Intent(mActivity, IaskTopicActivity.class);
		if (reciver instanceof UserVO) {
			UserVO vo = (UserVO) reciver;
			intent.putExtra("char_with_user", vo.getUid());
			intent.putExtra("title", vo.getNickName());
		} else if (reciver instanceof PersonalMessage) {
			PersonalMessage letter = (PersonalMessage) reciver;
			intent.putExtra("char_with_user", letter.getUserId());
			intent.putExtra("title", letter.getUserName());
		} else if (reciver instanceof MineNotifyVO) {
			MineNotifyVO notice = (MineNotifyVO) reciver;
			// For a notice, the notify id rather than a user id is sent as char_with_user.
			intent.putExtra("char_with_user", notice.getNotifyId());
			intent.putExtra("title", notice.getSourceName());
		}
		if (isLetter()) {
			content = letter_write_content.getText().toString();
		} else if (isNotice()) {
			content = notice_write_content.getText().toString();
			intent.putExtra("my_sysmsg", "notify");
		}
		intent.putExtra("contentpre", content);
		mActivity.startActivity(intent);
	}

	@Override
	public void onRefresh() {
		//刷新数据
		refreshData();
	}

	/**
	 * 发送消息
	 */
	public void onSendMessage() {

	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a finger-driven scroll while the list is not at its first row hides the keyboard;
		// for example, dragging with row 3 at the top hides it, and dragging with row 0 at the top
		// does not.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL
				&& !(listivew.getFirstVisiblePosition() == 0)) {
			hideKeyBoard();
		}
	}


	// 软件盘处理
	protected abstract void listener_edite_notice_letter_fouces();
	protected abstract void hideKeyBoard();

	public abstract boolean isNotice();

	public abstract boolean isLetter();

	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	public void onStop() {
		super.onStop();
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onDestroy() {
		// The null check lets onDestroy skip a receiver that was already unregistered, since
		// unregistering one twice throws IllegalArgumentException.
		if(messageReceiver != null){
			mActivity.unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		super.onDestroy();
	}

	public void onDetach() {
		QLog.debug("BaseFinalFragment", "########## onDetach() ##########" );
		super.onDetach();
	}

	protected void showProgressBar(){
		
	}

}
