/*
 * Shows one group's topics fetched from the server, with a group header, a sort dropdown, and
 * join/leave and sign-in buttons. initView builds the views, reads the group id from the
 * "group_id" extra and calls loadTopics. Choosing a sort sets sortType and reloads, and
 * onActivityResult resets the paging fields before reloading. Each request goes through ApiClient
 * with a callback object that is handed this activity. The header layout is inflated twice, for
 * the topic list and the picture grid, and bindGroupInfo fills both copies so they show the same
 * state.
 */
package com.talrito.app.kid.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.KidApp;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.OptionsAdapter;
import com.talrito.app.kid.adapter.TopicAdapter;
import com.talrito.app.kid.beans.Listinfobean;
import com.talrito.app.kid.beans.OptionsBean;
import com.talrito.app.kid.beans.ResetPasswordBean;
import com.talrito.app.kid.beans.TopicBean;
import com.talrito.app.kid.beans.TopicListBean;
import com.talrito.app.kid.common.DataCache;
import com.talrito.app.kid.common.DataCacheFactory;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.regandlogin.RegAndLoginActivity;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.app.kid.util.AppVersion;
import com.talrito.app.kid.widget.AsyncImageView;
import com.talrito.app.kid.widget.RefreshListView;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import net.client.http.request.ApiRequest;
import oauth.signpost.http.HttpParameters;

public class CircleTopicActivity extends BaseScreen implements View.OnClickListener{

	/**
	 * Empty until initView replaces it with the "group_id" intent extra; it becomes part of every
	 * request path built here.
	 */
	String groupId = "";
	private int pictureHeight;
	private int gridWidth;
	private int columnWidth;
	private RelativeLayout dropdownLayout;
	TextView mainTitleView;
	private View popupView;
	private View pictureHeaderView;
	private ListView sortListView;
	Button titleDropdownButton;
	private LinearLayout sortPopupLayout;
	RefreshListView topicListView;
	GridViewWithHeaderAndFooter pictureGridView;
	private TextView contentNumView;
	private int screenWidth;
	private TextView memberNumView;
	private TextView groupNameView;
	private TextView sortNewView;
	private TextView sortLastResultView;
	private TextView sortSameAgeView;
	private TextView sortPictureView;
	private AsyncImageView headImage;
	Button joinButton;
	Button signInButton;
	TopicAdapter topicAdapter;
	PictureAdapter pictureAdapter;
	DataCache imageConfig;
	private LayoutInflater inflater;
	Drawable pinnedIcon;
	KidApp kidApp;
	private String pageTag = "CircleTopicActivity";
	private AsyncImageView headerHead;
	private TextView headerGroupName;
	private TextView headerContentNum;
	private TextView headerMemberNum;
	private Button headerSignInButton;
	private Button headerJoinButton;
	BitmapUtils defaultBitmapUtils;
	BitmapUtils middleBitmapUtils;
	String groupTitle;
	ArrayList<TopicBean> topics = new ArrayList<TopicBean>();
	/**
	 * Sentinels: sortType -1 and condition -90 make loadTopics leave the "sort" and "condition"
	 * parameters out; onSortSelected sets sortType to 1 through 4.
	 */
	int sortType = -1;
	int condition = -90;
	Listinfobean groupInfo;
	boolean isDirty = false;
	boolean isLoaded = false;
	ArrayList<OptionsBean> sortOptions;
	PopupWindow dropdownPopup;
	/**
	 * Paging state sent with each topic request; onActivityResult puts startId and cursor back to
	 * 0 and count back to 20, while onSortSelected resets only cursor.
	 */
	private int startId = 0;
	int cursor = 0;
	int count = 20;
	/**
	 * When true, leaving through back or the right title button reports RESULT_OK to the caller.
	 */
	boolean hasChanged = false;
	private String groupName;
	private View listHeaderView = null;
	int pageIndex = 1;
	boolean hasMore = false;
	int selectedIndex = -1;


	/**
	 * Clears all four option highlights so only the chosen one keeps the selected background,
	 * copies its text into the title, and reloads from cursor 0. Options 1 to 3 show the list and
	 * option 4 shows the picture grid instead. An id matching none of the four leaves sortType and
	 * the views unchanged and sends no request, but the panel is still closed below.
	 */
	private void onSortSelected(int id){
		cursor = 0;
		sortNewView.setBackgroundResource(0);
		sortLastResultView.setBackgroundResource(0);
		sortSameAgeView.setBackgroundResource(0);
		sortPictureView.setBackgroundResource(0);
		if(id == R.id.sort_new){
			sortType = 1;
			pictureGridView.setVisibility(View.GONE);
			topicListView.setVisibility(View.VISIBLE);
			sortNewView.setBackgroundResource(R.drawable.title_popsel);
			mainTitleView.setText(sortNewView.getText());
			loadTopics();
		}else if(id == R.id.sort_laste_result){
			sortType = 2;
			pictureGridView.setVisibility(View.GONE);
			topicListView.setVisibility(View.VISIBLE);
			sortLastResultView.setBackgroundResource(R.drawable.title_popsel);
			mainTitleView.setText(sortLastResultView.getText());
			loadTopics();
		}else if(id == R.id.sort_the_sanme_age){
			sortType = 3;
			pictureGridView.setVisibility(View.GONE);
			topicListView.setVisibility(View.VISIBLE);
			sortSameAgeView.setBackgroundResource(R.drawable.title_popsel);
			mainTitleView.setText(sortSameAgeView.getText());
			loadTopics();
		}else if(id == R.id.sort_picture){
			sortType = 4;
			topicListView.setVisibility(View.GONE);
			pictureGridView.setVisibility(View.VISIBLE);
			sortPictureView.setBackgroundResource(R.drawable.title_popsel);
			mainTitleView.setText(sortPictureView.getText());
			loadTopics();
		}
		// Runs for every id, so the dropdown button loses its selected state and the inline sort
		// panel hides after any choice.
		titleDropdownButton.setSelected(false);
		sortPopupLayout.setVisibility(View.GONE);
	}


	

	public void initView() {
		setContentView(R.layout.circletopicactivity_xml);
		defaultBitmapUtils = new BitmapUtils(this);
		defaultBitmapUtils.configDefaultLoadingImage(R.drawable.defualt_icon);
		defaultBitmapUtils.configDefaultLoadFailedImage(R.drawable.defualt_icon);
		middleBitmapUtils = new BitmapUtils(this);
		middleBitmapUtils.configDefaultLoadingImage(R.drawable.iask_main_middle_img);
		middleBitmapUtils.configDefaultLoadFailedImage(R.drawable.iask_main_middle_img);
		kidApp = (KidApp)getApplication();
		pinnedIcon = getResources().getDrawable(R.drawable.iask_newlist_zhiding);
		pinnedIcon.setBounds(0, 0, AppVersion.dpToPx(30), AppVersion.dpToPx(15));
		inflater = LayoutInflater.from(mContext);
		listHeaderView = inflater.inflate(R.layout.circletopicactivity_header_xml, null);
		// initHeader inflates with inflater, so it must follow the line above, and it must precede
		// the grid's addHeaderView below, which would otherwise receive a null pictureHeaderView.
		initHeader();
		popupView = inflater.inflate(R.layout.circle_top_popup_listview, null);
		sortListView = (ListView)popupView.findViewById(R.id.lv_circle_top);
		headImage = (AsyncImageView)listHeaderView.findViewById(R.id.head);
		groupNameView = (TextView)listHeaderView.findViewById(R.id.group_name);
		contentNumView = (TextView)listHeaderView.findViewById(R.id.content_num);
		memberNumView = (TextView)listHeaderView.findViewById(R.id.member_num);
		signInButton = (Button)listHeaderView.findViewById(R.id.signin_but);
		joinButton = (Button)listHeaderView.findViewById(R.id.isinput_but);
		mainTitleView = (TextView)findViewById(R.id.main_title);
		sortPopupLayout = (LinearLayout)findViewById(R.id.title_popbk);
		sortNewView = (TextView)findViewById(R.id.sort_new);
		sortLastResultView = (TextView)findViewById(R.id.sort_laste_result);
		sortSameAgeView = (TextView)findViewById(R.id.sort_the_sanme_age);
		sortPictureView = (TextView)findViewById(R.id.sort_picture);
		dropdownLayout = (RelativeLayout) findViewById(R.id.rl_circle_topic_xiala);
		titleDropdownButton = (Button) findViewById(R.id.title_xiala);
		titleDropdownButton.setOnClickListener(this);
		sortNewView.setOnClickListener(this);
		sortLastResultView.setOnClickListener(this);
		sortSameAgeView.setOnClickListener(this);
		sortPictureView.setOnClickListener(this);
		findViewById(R.id.main_right).setOnClickListener(this);
		findViewById(R.id.main_left).setOnClickListener(this);
		pictureGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.topic_picture_gridview);
		topicListView = (RefreshListView)findViewById(R.id.topic_listview);
		// Each view gets its own header instance because one View can have only one parent.
		topicListView.addHeaderView(listHeaderView);
		pictureGridView.addHeaderView(pictureHeaderView);
		// Needs pictureGridView already found; its layout params must be RelativeLayout params for
		// the cast inside to succeed.
		initGridLayout();
		pictureGridView.setOnItemClickListener(new ToolDataCallback(this));
		topicListView.setOnItemClickListener(new HeightWeightDeleteConfirmListener(this));
		topicListView.setMoreClick(new HeightWeightDeleteCancelListener(this));
		topicListView.setonRefreshListener(new HeightWeightSaveCallback(this));

		signInButton.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		imageConfig = DataCacheFactory.getCache(this);
		// groupId must be read before loadTopics, which builds its request path from it.
		if(getIntent() != null){
			groupId = getIntent().getStringExtra("group_id");
		}
		topicAdapter = new TopicAdapter(this);
		pictureAdapter =  new PictureAdapter(this);
		loadTopics();
	}

	
	/**
	 * Guests tapping the left, join or sign-in button are sent to RegAndLoginActivity and the
	 * method returns early, so no request is made for them.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_xiala:
			// Tapping while selected only clears the state; otherwise the button is marked
			// selected and the popup is shown under dropdownLayout.
			if(titleDropdownButton.isSelected()){
				titleDropdownButton.setSelected(false);
			}else{
				titleDropdownButton.setSelected(true);
				showPopup(dropdownLayout, popupView);
			}
			break;
		case R.id.sort_new:
			onSortSelected(R.id.sort_new);
			break;
		case R.id.sort_laste_result:
			onSortSelected(R.id.sort_laste_result);
			break;
		case R.id.sort_the_sanme_age:
			onSortSelected(R.id.sort_the_sanme_age);
			break;
		case R.id.sort_picture:
			onSortSelected(R.id.sort_picture);
			break;
		case R.id.main_left:{
			if(new AccountPrefs(this).isGuest()){
				Intent registerIntent = new Intent(this,RegAndLoginActivity.class);
				registerIntent.putExtra("from", "");
				startActivity(registerIntent);
				return;
			}
			// Request code 0; onActivityResult reloads on any RESULT_OK without checking the code.
			Intent intent = new Intent(mContext,NewTopicActivity.class);
			intent .putExtra("group_id", groupId);
			startActivityForResult(intent, 0);
		}
			break;
		case R.id.main_right:
			if(hasChanged){
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.isinput_but:
			if(new AccountPrefs(this).isGuest()){
				Intent registerIntent = new Intent(this,RegAndLoginActivity.class);
				registerIntent.putExtra("from", "");
				startActivity(registerIntent);
				return;
			}
			// The selected state mirrors is_member from bindGroupInfo, so a selected button means
			// the user already belongs and the tap leaves the group.
			if(joinButton.isSelected()){
				leaveGroup(groupId);
			}else{
				joinGroup(groupId);
			}
			break;
		case R.id.signin_but:
			if(new AccountPrefs(this).isGuest()){
				Intent registerIntent = new Intent(this,RegAndLoginActivity.class);
				registerIntent.putExtra("from", "");
				startActivity(registerIntent);
				return;
			}
			// Selected mirrors is_registration, so a repeated sign-in only shows a toast and sends
			// nothing.
			if(signInButton.isSelected()){
				Toast.makeText(mContext, "已签到", Toast.LENGTH_LONG).show();
			}else{
				signIn(groupId);
			}
			break;
		}
	}

	/**
	 * Builds a new focusable PopupWindow on each call, sized from dimension resources and centred
	 * under v. offX is half the width difference: with v 600 px wide and a 400 px popup, offX =
	 * (600 - 400) / 2 = 100, while a popup wider than v gets a negative offset that shifts it
	 * left. It sits 10 px below v.
	 */
	public void showPopup(View v, View popup){
		int width = (int) getResources().getDimension(R.dimen.top_pop_width);
		int height = (int) getResources().getDimension(R.dimen.top_pop_hight);
		dropdownPopup = new PopupWindow(popup, width, height,true);
		dropdownPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_popbk));
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int offX = (v.getWidth() - width) / 2;
		dropdownPopup.showAsDropDown(v, offX, 10);
		dropdownPopup.setOnDismissListener(new DatePickerChangeListener(this));
	}


	/**
	 * Fills both header copies from the same group info so the list and grid headers match. The
	 * icon loads only when icon metadata exists, using its big-size URL, but the click listeners
	 * are set either way. The buttons' selected states drive onClick: is_registration for sign-in,
	 * is_member for join.
	 */
	public void bindGroupInfo(Listinfobean groupImage){
		if(groupImage.getIcon_file_meta() != null){
			headImage.loadImage(pageTag, groupImage.getIcon_file_meta().getDownload_urls().getBig().getUrl(), DataCacheFactory.getCache(this));
		}
		headImage.setOnClickListener(new HeadClickListener(this));
		if(groupImage.getIcon_file_meta() != null){
			headerHead.loadImage(pageTag,groupImage.getIcon_file_meta().getDownload_urls().getBig().getUrl(), DataCacheFactory.getCache(this));
		}
		headerHead.setOnClickListener(new ListRefreshCallback(this));
		groupName = groupImage.getGroup_name();
		groupNameView.setText(groupImage.getGroup_name());
		contentNumView.setText("话题:"+groupImage.getTopic_count());
		memberNumView.setText("成员:"+groupImage.getMember_count());
		signInButton.setSelected(groupImage.isIs_registration());
		joinButton.setSelected(groupImage.isIs_member());
		headerGroupName.setText(groupImage.getGroup_name());
		headerContentNum.setText("话题:"+groupImage.getTopic_count());
		headerMemberNum.setText("成员:"+groupImage.getMember_count());
		headerSignInButton.setSelected(groupImage.isIs_registration());
		headerJoinButton.setSelected(groupImage.isIs_member());
	}


	/**
	 * POSTs with no parameters to the group's members resource; JoinGroupCallback gets the group
	 * id and the request, and the response is parsed as ResetPasswordBean.
	 */
	public void joinGroup(String groupId){
		showProgress("正在加载,请稍等...");
		HttpParameters urlParams = new HttpParameters();
		String resource = "/api/v1/groups/members/"+groupId;
		ApiRequest req = RequestBuilder.getInstance().createPostRequest(resource, urlParams);
		ApiClient.execute(req, new JoinGroupCallback(this,groupId,req), ResetPasswordBean.class);
	}


	/**
	 * The item-click listener receives the same adapter instance that backs the popup list.
	 */
	public void showOptions(ArrayList<OptionsBean> options){
		OptionsAdapter optionsAdapter = new OptionsAdapter(this,options);
		sortListView.setAdapter(optionsAdapter);
		sortListView.setOnItemClickListener(new HeightWeightDataCallback(this,optionsAdapter));
	}



	/**
	 * Sizes a three-column grid: gridWidth is the screen minus 12 dp, matching the 6 dp margins
	 * below, columnWidth a third of it, pictureHeight the column minus 12 dp over 0.97. With
	 * screenWidth 1080 and dpToPx(12) = 36: gridWidth = 1044, columnWidth = 348, pictureHeight =
	 * (348 - 36) / 0.97 ≈ 321.6, truncated to 321.
	 */
	public void initGridLayout(){
		screenWidth = AppVersion.getScreenWidth();
		gridWidth = screenWidth - AppVersion.dpToPx(12); // 去除默认Padding值
		columnWidth = (gridWidth) / 3;
		pictureHeight = (int) ((columnWidth - AppVersion.dpToPx(12)) / 0.97);
		// The params object returned here is edited in place rather than replaced.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pictureGridView.getLayoutParams();
		layoutParams.width = gridWidth;
		layoutParams.rightMargin = AppVersion.dpToPx(6);
		layoutParams.leftMargin = AppVersion.dpToPx(6);
		pictureGridView.setHorizontalSpacing(AppVersion.dpToPx(12));
		pictureGridView.setVerticalSpacing(AppVersion.dpToPx(12));
		pictureGridView.setColumnWidth(columnWidth);
		pictureGridView.setCacheColorHint(getResources().getColor(R.color.touming));
		pictureGridView.setNumColumns(3);
	}

	/**
	 * Same members resource as joinGroup, but built with createRequest and a null third argument
	 * instead of createPostRequest; the response is parsed the same way.
	 */
	public void leaveGroup(String groupId){
		showProgress("正在加载,请稍等...");
		HttpParameters urlParams = new HttpParameters();
		String resource = "/api/v1/groups/members/"+groupId;
		ApiRequest req = RequestBuilder.getInstance().createRequest(resource, urlParams,null);
		ApiClient.execute(req, new LeaveGroupCallback(this,groupId,req), ResetPasswordBean.class);
	}

	/**
	 * Requests one page of topics, showing progress only while isLoaded is false. Sentinel fields
	 * are omitted: sortType 2, condition -90, startId 0, cursor 0 and count 20 give sort=2,
	 * start_id=0, cursor=0, count=20. TopicListCallback receives the result parsed as
	 * TopicListBean.
	 */
	public void loadTopics(){
		if(!isLoaded){
			showProgress("正在加载,请稍等...");
		}
		String path = "/api/v1/groups/"+groupId+"/topics";
		Map<String,String> parameters = new HashMap<String, String>();
		if(sortType != -1){
			parameters.put("sort", sortType+"");
		}
		if(condition != -90){
			parameters.put("condition", condition+"");
		}
		parameters.put("start_id", String.valueOf(startId));
		parameters.put("cursor", String.valueOf(cursor));
		parameters.put("count", String.valueOf(count));
		ApiRequest request = RequestBuilder.getInstance().createRequest(path, parameters,null);
		ApiClient.execute(request, new TopicListCallback(this, request), TopicListBean.class);
	}

	/**
	 * The group id in the path is the only input, so createPathRequest is used with no parameter
	 * map.
	 */
	public void signIn(String groupId){
		showProgress("正在加载,请稍等...");
		String api = "/api/v1/groups/registration/"+groupId;
		ApiRequest req = RequestBuilder.getInstance().createPathRequest(api);
		ApiClient.execute(req, new SignInCallback(this,groupId,req), ResetPasswordBean.class);
	}

	/**
	 * Inflates the grid's header copy and wires its two buttons to their own listeners rather than
	 * to onClick.
	 */
	public void initHeader(){
		pictureHeaderView = inflater.inflate(R.layout.circletopicactivity_header_xml, null);
		headerHead = (AsyncImageView)pictureHeaderView.findViewById(R.id.head);
		headerGroupName = (TextView)pictureHeaderView.findViewById(R.id.group_name);
		headerContentNum = (TextView)pictureHeaderView.findViewById(R.id.content_num);
		headerMemberNum = (TextView)pictureHeaderView.findViewById(R.id.member_num);
		headerSignInButton = (Button)pictureHeaderView.findViewById(R.id.signin_but);
		headerJoinButton = (Button)pictureHeaderView.findViewById(R.id.isinput_but);
		headerSignInButton.setOnClickListener(new SignInClickListener(this));
		headerJoinButton.setOnClickListener(new HeightInputWatcher(this));
	}


	/**
	 * Any RESULT_OK restarts paging from the start and swaps in a new empty topics list before
	 * reloading.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(resultCode == RESULT_OK){
			startId = 0;
			cursor = 0;
			count = 20;
			topics = new ArrayList<TopicBean>();
			loadTopics();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}


	/**
	 * The result is set before finish so the caller receives RESULT_OK when hasChanged is true;
	 * otherwise it gets the default RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		if(hasChanged){
			setResult(RESULT_OK);
		}
		finish();
		super.onBackPressed();
	}

	/**
	 * pageEnd here and pageStart in onResume bracket each visible period under the same tag.
	 */
	@Override
	protected void onPause() {
		PageTracker.getInstance().pageEnd(pageTag);
		super.onPause();
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().pageStart(pageTag);
		super.onResume();
	}


	/**
	 * Any exception from initView is printed and swallowed, so the activity stays open with
	 * whatever was set up before the failure.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			initView();
		}catch(Exception e){
			e.printStackTrace();
		}
	}


}
