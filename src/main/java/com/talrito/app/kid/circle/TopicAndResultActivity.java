/*
 * Shows one discussion topic with its head post and a paged list of replies, and lets a signed-in
 * user reply with optional photos, like or unlike, favorite, share or report. onCreate reads the
 * topic_id, group_id, post_id and isCircle extras and then calls initViews, which binds the views,
 * restores any saved reading position and issues the first loadPosts request. Each network call
 * shows a progress dialog, builds a request through RequestBuilder and hands the parsed response
 * to a separate callback object built with this activity. Paging works in blocks of 20: cursor,
 * currentPage, totalPages and pageCache are kept in step by the paging helpers here and by the
 * listeners bound in bindPageControls.
 */
package com.talrito.app.kid.circle;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import com.talrito.app.KidApp;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.util.AccountPrefs;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.OptionsAdapter;
import com.talrito.app.kid.beans.ImageBean;
import com.talrito.app.kid.beans.InformsBean;
import com.talrito.app.kid.beans.OptionsBean;
import com.talrito.app.kid.beans.ResultBean;
import com.talrito.app.kid.beans.TopicAndPostBean;
import com.talrito.app.kid.beans.TopicAndPostListBean;
import com.talrito.app.kid.beans.TopicAndPostResultBean;
import com.talrito.app.kid.beans.TopicBean;
import com.talrito.app.kid.beans.UserActorBean;
import com.talrito.app.kid.common.DataCache;
import com.talrito.app.kid.common.DataCacheFactory;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.helper.DataHelper;
import com.talrito.app.kid.util.ActivityResultHandler;
import com.talrito.app.kid.util.BitmapManager;
import com.talrito.app.kid.util.PageStateStore;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.models.DownloadUrls;
import com.talrito.app.kid.models.FileMetas;
import com.talrito.app.kid.regandlogin.RegAndLoginActivity;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.kid.widget.dialog.ConfirmDialog;
import com.talrito.app.views.FocusTextView;
import com.talrito.app.views.ResizeLayout;
import com.talrito.app.views.SelectToolDataView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oauth.signpost.http.HttpParameters;

//顶层的贴子以及回帖内容界面
public class TopicAndResultActivity extends BaseScreen implements
		View.OnClickListener {
	/**
	 * Inflated once in initViews; the head-post views below are found inside this view, not in the
	 * activity layout.
	 */
	View itemView = null;// 贴子内容视图
	TextView titleText; // 头部标题
	private String topicId;// 贴子ID
	String groupId;
	/**
	 * Used in the request URL only while restoreMode is set.
	 */
	private String postId = null;
	KidApp kidApp;
	private ImageView userHead;// 用户头像
	private TextView userName;// 用户名称
	private FocusTextView channelText;// 板块名称
	private TextView topicNumText;// 贴子编号
	private TextView postTime;// 回复时间/回帖时间
	private TextView userGrade;// 年级
	private TextView userAge;// 年龄
	private TextView userAddress;// 地址
	private TextView contentText;// 内容
	TextView questionText;// 收藏按钮
	private TextView layerText;//回复第几楼
	private Button toolButton;// 更多工具
	private ListView optionsList; // 更多工具
	private TextView praiseText;// 点赞

	private ImageView picture1;// 第一张图片
	private ImageView picture2;// 第二张图片
	private ImageView picture3;// 第三张图片

	private ImageView attachPhoto1; // 相册图片一
	private ImageView attachPhoto2; // 相册图片二
	private ImageView attachPhoto3; // 相册图片三
	private RelativeLayout photoSlot1; // 相册容器一
	private RelativeLayout photoSlot2; // 相册容器二
	private RelativeLayout photoSlot3; // 相册容器三
	private LinearLayout userPicLayout; // 用户图片布局

	RefreshListView topicList;// 整个listview列表控件
	/**
	 * Source of the topic id for replies, likes, favorites and the tools dialog.
	 */
	TopicAndPostBean topicBean; // 当前贴子
	/**
	 * Set once by buildHeadPost and inserted at index 0 by prependHeadPost when a page lacks the
	 * layer-1 post.
	 */
	TopicAndPostBean headPost; // 头帖
	ArrayList<TopicAndPostBean> posts = new ArrayList<TopicAndPostBean>(); // 回复贴列表
	/**
	 * An empty string means no parent_id is sent with a reply.
	 */
	String parentId=""; // 跟帖ID:

	TopicPostAdapter adapter; // 跟帖列表
	
	Dialog toolsDialog; // 更多工具栏

	DataHelper dataHelper; 
	String groupName;
	String topicTitle;
	PopupWindow popupWindow;
	ArrayList<OptionsBean> options;
	private LayoutInflater inflater;
	private View popupView;
	private RelativeLayout circleTipLayout;
	TextView suspendMark;// 悬浮总页数标识
	RelativeLayout seekbarLayout; // 顶部定位的layout
	RelativeLayout replyLayout; // 底部回复的layout
	SeekBar pageSeekBar; // 页数滑动控件
	private ImageView firstButton;// 回到第一页
	private ImageView prevButton; // 前一页
	private TextView pageMark;//页数标识
	private ImageView nextButton; // 后一页
	private ImageView lastButton; // 最后一页

	private SelectToolDataView toolDataView; // 选择工具栏

	BitmapUtils imageLoader;
	BitmapUtils plainImageLoader;

	FrameLayout hiddenFrame; // 灰化整个界面

	/**
	 * Gets one soft reference for each preview bitmap decoded by refreshImagePreview.
	 */
	private ArrayList<SoftReference<Bitmap>> bitmapRefs = new ArrayList<SoftReference<Bitmap>>();

	EditText answerInput; // 底部回复输入框
	Button sendButton; // 发送按钮
	Button dropdownButton; // 顶部下拉

	LinearLayout imageContainer; // 图片选择容器

	ArrayList<ImageBean> selectedImages = new ArrayList<ImageBean>(); // 已选择的图片
	/**
	 * Only these file ids are sent as file_ids by sendReply.
	 */
	ArrayList<ImageBean> uploadedImages = new ArrayList<ImageBean>(); // 已上传的图片

	int pageCounter = 0;

	/**
	 * Sent as start_id on every list request.
	 */
	private int startId = 0; // 分页使用
	/**
	 * Offset of the first reply to fetch, kept as (currentPage - 1) * 20 by updateCursor.
	 */
	int cursor = 0; // 分页使用
	int pageSize = 20; // 页面尺寸
	/**
	 * When true, loadPosts sends its request without showing the progress dialog.
	 */
	boolean silentLoad = false; // 静默加载
	boolean firstLoad = true; // 第一次加载

	boolean photoPicked = true; // 是否选终了图片

	/**
	 * The praise click sends an unlike request while this is true and a like request while it is
	 * false.
	 */
	boolean canLike = true; // 是否可点赞判断标志

	private ConfirmDialog confirmDialog = new ConfirmDialog();

	private int pageIndex = 1; // 页
	ActivityResultHandler resultHandler;

	private boolean fromCircle;// 是否从圈子进入，是则隐藏提示

	boolean showTips = true;
	int lastPosition = -1;
	int currentPage = 1; // 当前页数
	int totalPages = 1; // 总页数
	private int halfPages = 1;// 半页
	int listPosition = 0; // 当前列表聚焦点

	/**
	 * Maps a 1-based page number to a copy of that page's posts; cachePage stores only the first
	 * copy for each page.
	 */
	Map<Integer, ArrayList<TopicAndPostBean>> pageCache = new HashMap<Integer, ArrayList<TopicAndPostBean>>();// 内存缓存

	/**
	 * List position that restoreScroll jumps to.
	 */
	private int savedLayer = 0; // 记录滚动位置

	private String pendingText = "";
	/**
	 * -1 means no sort parameter is sent.
	 */
	int sortType = -1;
	/**
	 * -90 means no condition parameter is sent.
	 */
	int conditionType = -90;

	/**
	 * Holds the saved cursor under the topic id and the list position under the shared key
	 * "layer".
	 */
	private Map<String, Integer> pageState;

	boolean hasMore = true; // 是否还有更多贴

	/**
	 * Set by loadPageState when this topic has a saved position; restoreScroll clears it after one
	 * use.
	 */
	private boolean restoreMode = false; // 恢复模式
	
	boolean isFavorite=false;//是否收藏,初始默认未收藏


	// 获取图片路径 响应尺寸
	// 优先加载中图，其次原图，再者小图，最后大图
	String pickImageUrl(DownloadUrls urls) {
		if (urls.getMiddle() != null) {
			return urls.getMiddle().getUrl();
		}
		if (urls.getOrigin() != null) {
			return urls.getOrigin().getUrl();
		}
		if (urls.getSmal() != null) {
			return urls.getSmal().getUrl();
		}
		return urls.getBig().getUrl();
	}


	/**
	 * Stores the cursor one page back from the current one, or 0 on page 1. Example: cursor 60 on
	 * page 4 stores 40; on page 1 it always stores 0. Then it persists the whole map through
	 * PageStateStore.
	 */
	private void savePosition(int cursor, int listPosition) {
		int c = cursor > 0 ? cursor - 20 : cursor;
		c = currentPage == 1 ? 0 : c;
		pageState.put(topicId, c);
		pageState.put("layer", listPosition);
		PageStateStore.save(pageState);
	}

	/**
	 * A null topic leaves isFavorite unchanged.
	 */
	void updateFavorite(TopicBean topicBean) {
		if (topicBean != null) {
			isFavorite = topicBean.isIs_favorite();
		}
	}
	
	/**
	 * Only the first call has an effect. A layer-1 post from the server is used as is; otherwise a
	 * layer-1 post is built from the topic's fields, with the topic title as the message.
	 */
	void buildHeadPost(TopicBean t, TopicAndPostBean p) {
		if (headPost == null) {
			if (p.getLayer() == 1) {
				headPost = p;
			} else {
				headPost = new TopicAndPostBean();
				headPost.setPost_time(t.getPost_time());
				headPost.setLayer(1);
				headPost.setPost_actor_display_name(t
						.getPost_actor_display_name());
				headPost.setHas_image(t.isHas_image());
				headPost.setFile_metas(t.getFile_metas());
				headPost.setMessage(t.getTitle());
				headPost.setGroup(t.getGroup());
				headPost.setIs_topic(true);
				// A null likes count becomes 0; any other value must parse as an int or parseInt
				// throws NumberFormatException.
				headPost.setLikes_count(t.getLikes_count() == null ? 0 : Integer.parseInt(t.getLikes_count()));
				headPost.setSource(t.getSource());
				headPost.setSource_id(Integer.valueOf(t.getSource_id()));
				headPost.setExtra_data(t.getExtra_data());
				headPost.setError(t.getError());
				headPost.setFavorites_count(t.getFavorites_count());
				// 话题的 PostActor 与跟帖的 UserActorBean 字段同名，按 JSON 转过去
				headPost.setPost_actor(new Gson().fromJson(new Gson().toJson(t.getPost_actor()), UserActorBean.class));
				headPost.setPost_id(Integer.valueOf(t.getTopic_id()));
				headPost.setTopic_id(Integer.valueOf(t.getTopic_id()));
			}
		}
	}

	/**
	 * Copies the list so that later clearing of posts leaves the cached page intact. Null or empty
	 * lists are ignored, and an already cached page is never replaced.
	 */
	void cachePage(ArrayList<TopicAndPostBean> posts2) {
		if (posts2 != null && posts2.size() > 0 && !pageCache.containsKey(currentPage)) {
			ArrayList<TopicAndPostBean> cachePosts = new ArrayList<TopicAndPostBean>(posts2);
			pageCache.put(currentPage, cachePosts);
		}
	}

	/**
	 * Rounds up to whole pages of 20. Example: 45 gives 3 pages and halfPages 2; 40 gives 2 pages
	 * and halfPages 1; 0 gives 0 and 0. The seek bar's maximum follows totalPages.
	 */
	void setTotalCount(int totalCount) {
		if (totalCount % 20 != 0) {
			totalPages = totalCount / 20 + 1;
			halfPages = totalPages / 2 + 1;
		} else {
			totalPages = totalCount / 20;
			halfPages = totalPages / 2;
		}
		pageSeekBar.setMax(totalPages);
	}
	/**
	 * Posts a reply to the topic. The progress dialog is shown first and the response goes to
	 * ReplyCallback.
	 */
	void sendReply(String message) {
		showProgress("正在发送请稍等...");
		String url = "/api/v1/topics/posts/" + topicBean.getTopic_id();
		HttpParameters params = new HttpParameters();
		String tmp=null;
		try {
			// Assigned before encoding so the raw text is still sent if UTF-8 encoding throws.
			tmp = message;
			tmp = URLEncoder.encode(message, "utf8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Joins the uploaded file ids with commas; for example, ids 7 and 9 become "7,9".
		if ( uploadedImages.size() > 0) {
			StringBuffer buffer = new StringBuffer();

			if (uploadedImages.size() > 1) {
				buffer.append(uploadedImages.get(0).getFile_id());
				for (int i = 1; i < uploadedImages.size(); i++) {
					buffer.append(",").append(uploadedImages.get(i).getFile_id());
				}
			} else if (uploadedImages.size() == 1) {
				buffer.append(uploadedImages.get(0).getFile_id());
			}
			params.put("file_ids", buffer.toString());
		}

		params.put("message", tmp);
		if(!parentId.equals("")){
			params.put("parent_id", parentId);
		}
		// The anonymous checkbox in the reply toolbar maps to "1" when checked and "0" otherwise.
		if(toolDataView.getCheckBoxIsCheck()){
			params.put("is_anonymous", "1");
		}else{
			params.put("is_anonymous", "0");
		}
		net.a.b.f.a_2 request = RequestBuilder.getInstance().post(url, params, null);
		ApiClient.send(request, new ReplyCallback(TopicAndResultActivity.this), TopicAndPostResultBean.class);
	}

	/**
	 * 根据位置同步当前页
	 */
	void syncCurrentPage(int count) {
		if (count % 20 == 0) {
			currentPage = count / 20;
		} else {
			currentPage = totalPages;
		}
		pageSeekBar.setProgress(currentPage);
	}

	/**
	 * 读取保存的浏览位置
	 */
	private void loadPageState(String key) {
		// Only a saved entry for this key turns on restoreMode and sets cursor; the "layer" value
		// is read only in that case.
		pageState = PageStateStore.load();
		if (pageState.containsKey(key)) {
			if (pageState.containsKey("layer")) {
				savedLayer = pageState.get("layer").intValue();
			}
			restoreMode = true;
			cursor = pageState.get(key).intValue();
		}
	}

	  /**
	   * Fetches one block of replies starting at cursor. The response goes to PostListCallback
	   * together with the request itself.
	   */
	  final void loadPosts() {
			// /:group_id/topics/:topic_id
			// /:group_id/topics/:topic_id/:post_id
			if (!silentLoad) {
				showProgress("正在发送请稍等...");
			}
			String url = "";
			// The post-specific URL needs both a post_id extra and a saved position for this
			// topic.
			if (postId != null && restoreMode) {
				url = "/api/v1/groups/" + groupId + "/topics/" + topicId + "/" + postId;
			} else {
				url = "/api/v1/groups/" + groupId + "/topics/" + topicId;
			}
			Map<String, String> parameters = new HashMap<String, String>();
			if(sortType!=-1){
				parameters.put("sort",sortType+"");//回复的排列方式
			}
			if(conditionType!=-90){
				parameters.put("condition",conditionType+"");//筛选条件
			}			
			parameters.put("start_id", String.valueOf(startId));// 开始ID
			parameters.put("cursor", String.valueOf(cursor));// 游标 即 从多少条开始
			parameters.put("count", String.valueOf(pageSize));// 页面尺寸

			net.a.b.f.a_2 request = RequestBuilder.getInstance().get(url, parameters, null);
			ApiClient.send(request, new PostListCallback(this, request),TopicAndPostListBean.class);
		}
	  
	  /**
	   * The empty "from" extra matches the other login entry points in this class.
	   */
	  final void openLogin() {
			Intent intent = new Intent(mContext, RegAndLoginActivity.class);
			intent.putExtra("from", "");
			startActivity(intent);
		}

	/**
	 * 绑定翻页控件
	 */
	private void bindPageControls() {
		// Must run after topicList is assigned, because the scroll listener is attached to it
		// below.
		suspendMark = (TextView) findViewById(R.id.tv_topic_suspend_mark);
		seekbarLayout = (RelativeLayout) findViewById(R.id.rl_top_seekbar_hidden);
		replyLayout = (RelativeLayout) findViewById(R.id.reply_relativelayout);
		pageSeekBar = (SeekBar) findViewById(R.id.seekbar_topic_top);
		firstButton = (ImageView) findViewById(R.id.iv_topic_first);
		prevButton = (ImageView) findViewById(R.id.iv_topic_return);
		pageMark = (TextView) findViewById(R.id.tv_topic_mark);
		nextButton = (ImageView) findViewById(R.id.iv_topic_next);
		lastButton = (ImageView) findViewById(R.id.iv_topic_last);

		suspendMark.setOnClickListener(new SuspendMarkClickListener(this));

		firstButton.setOnClickListener(new FirstPageClickListener(this));

		prevButton.setOnClickListener(new PrevPageClickListener(this));

		nextButton.setOnClickListener(new NextPageClickListener(this));

		lastButton.setOnClickListener(new LastPageClickListener(this));

		topicList.setOnScrollListener(new TopicListScrollListener(this));

		pageSeekBar.setOnSeekBarChangeListener(new PageSeekBarListener(this));
	}

	/**
	 * 更新页码标识
	 */
	final void updatePageLabels() {
		// Both labels show the same "current/total" text, such as "3/7".
		suspendMark.setText(new StringBuilder(String.valueOf(currentPage))
				.append("/").append(totalPages).toString());
		pageMark.setText(new StringBuilder(String.valueOf(currentPage))
				.append("/").append(totalPages).toString());
	}

	/**
	 * 更新按钮状态
	 */
	final void updateNavButtons() {
		// A single-page topic matches the first branch, so all four buttons get level 0 even
		// though page 1 is also the last page.
		if (currentPage == 1) {
			firstButton.setImageLevel(0);
			prevButton.setImageLevel(0);
			nextButton.setImageLevel(0);
			lastButton.setImageLevel(0);
		} else if (currentPage == totalPages) {
			firstButton.setImageLevel(1);
			prevButton.setImageLevel(1);
			nextButton.setImageLevel(1);
			lastButton.setImageLevel(1);
		} else {
			firstButton.setImageLevel(1);
			prevButton.setImageLevel(1);
			nextButton.setImageLevel(0);
			lastButton.setImageLevel(0);
		}
	}

	/**
	 * 更新游标
	 */
	final void updateCursor() {
		// Example: page 3 gives cursor 40.
		cursor = (currentPage - 1) * 20;
	}

	/**
	 * 设置头帖第一层
	 */
	final void prependHeadPost() {
		// Expects at least one post, because get(0) on an empty list throws
		// IndexOutOfBoundsException.
		if (posts.get(0).getLayer() != 1) {
			posts.add(0, headPost);
		}
	}

	/**
	 * Converts the list position into one relative to the last full block of 20 before saving it.
	 * Example: with 45 posts and position 30, p is 2 and the saved position is 10.
	 */
	private void saveListPosition() {
		if (posts != null && posts.size() > 0 && listPosition < posts.size()) {
			int p = posts.size() / 20;
			listPosition = listPosition - (p - 1) * 20;
			savePosition(cursor, listPosition);
		}
	}

	/**
	 * Used as the page name for PageTracker and as the log tag.
	 */
	private String TAG = "TopicAndResultActivity";
	

	private DataCache dataCache = null;

	/**
	 * Negative drops the dialog reference and positive closes the screen. In every case, including
	 * other results, the reply toolbar is reset.
	 */
	protected void handleDialogResult(int result) {
		switch (result) {
		case DialogInterface.BUTTON_NEGATIVE:
			confirmDialog.setDialog(null);
			break;
		case DialogInterface.BUTTON_POSITIVE:
			finish();
			break;
		}

		toolDataView.reset();
	}

	/**
	 * Posts a like for the given post id. The callback receives the id, the request, the topic
	 * flag and the TextView it may update.
	 */
	public void likeTopic(final int like_id ,final boolean isTopic,final TextView prainseText) {//点赞
		showProgress("正在发送请稍等...");
		HttpParameters params = new HttpParameters();
		params.put("verb", "group_post");
		params.put("target_id", like_id+"");
		net.a.b.f.a_2 request = RequestBuilder.getInstance().post("/api/v1/likes", params, null);
		ApiClient.send(request, new LikeCallback(this, like_id, request,isTopic,prainseText),ResultBean.class);
	}

	/**
	 * The offset is half the popup width minus half the display width. Example: a 720-pixel
	 * display and a 300-pixel popup give -210. The popup is focusable and its dismiss listener is
	 * set after it is shown.
	 */
	public void showPopup(View view, View content) {
		int width = (int) getResources().getDimension(R.dimen.top_pop_width);
		int height = (int) getResources().getDimension(R.dimen.top_pop_hight);
		popupWindow = new PopupWindow(content, width, height, true);
		 popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_popbk));  
		//居中处理保证任何宽度都居中
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int xOff = -windowManager.getDefaultDisplay().getWidth()/2 + popupWindow.getWidth()/2;
		popupWindow.showAsDropDown(view,xOff,10);
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * Uploads a single file; the resulting FileMetas goes to UploadCallback.
	 */
	public void uploadImage(File file) {
		showProgress("正在发送请稍等...");
		net.a.b.f.a_2 request = RequestBuilder.getInstance().upload("/api/v1/upload", file);
		ApiClient.send(request, new UploadCallback(this),FileMetas.class);
	}
	/**
	 * Adds the topic to favorites; the false flag passed to FavoriteCallback tells it apart from
	 * removeFavorite.
	 */
	public void addFavorite(String topic_id) {
		showProgress("正在发送请稍等...");
		Log.e("morgan", "------addfavorites------post_id:"+topic_id);
		HttpParameters params = new HttpParameters();
		params.put("verb", "group_topic");
		params.put("target_id",topic_id);
		net.a.b.f.a_2 request = RequestBuilder.getInstance().post("/api/v1/favorites", params, null);
		ApiClient.send(request, new FavoriteCallback(this,false),InformsBean.class);
	}

	/**
	 * Opens a full-width dialog anchored at the bottom and shows hiddenFrame behind it, so
	 * hiddenFrame must already be bound by initViews. extra_data and source_type go only to the
	 * Weibo share listener, and targetId and target_type only to the report listener.
	 */
	@SuppressLint("NewApi")
	public void showToolsDialog(String targetId, final String target_type,final String extra_data,String source_type ) {

		toolsDialog = new Dialog(this, R.style.bubble_dialog);

		toolsDialog.setCanceledOnTouchOutside(true);
		Window window = toolsDialog.getWindow();
		WindowManager m = getWindowManager();
		WindowManager.LayoutParams p = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		p.width = m.getDefaultDisplay().getWidth();
		window.setAttributes(p);

		toolsDialog.setContentView(R.layout.topic_tools);

		toolsDialog.show();
		hiddenFrame.setVisibility(View.VISIBLE);
		toolsDialog.setOnDismissListener(new ToolsDialogDismissListener(this));
		toolsDialog.findViewById(R.id.share_weibo).setOnClickListener(new ShareWeiboClickListener(this, extra_data, source_type));
		toolsDialog.findViewById(R.id.share_weixin).setOnClickListener(new ShareWeixinClickListener(this));
		toolsDialog.findViewById(R.id.topic_report).setOnClickListener(new ReportClickListener(this, targetId, target_type));
		toolsDialog.findViewById(R.id.cance).setOnClickListener(new ToolsCancelClickListener(this));
	}

	private void initResultHandler() {
		resultHandler = new ActivityResultHandler(TopicAndResultActivity.this);
	}
	
	/**
	 * 初始化控件及状态
	 */
	public void initViews() {
		circleTipLayout = (RelativeLayout) findViewById(R.id.circle_linearlayout_tip);
		if (fromCircle) {
			circleTipLayout.setVisibility(View.GONE);
		}
		initResultHandler();
		loadPageState(topicId);
		inflater = LayoutInflater.from(mContext);
		popupView = inflater
				.inflate(R.layout.circle_top_popup_listview, null);
		optionsList = (ListView) popupView.findViewById(R.id.lv_circle_top); // 顶部弹出的常用工具ListView
		// Obtained here and not used elsewhere in this class.
		dataCache = DataCacheFactory.getInstance(this);
		topicList = (RefreshListView) findViewById(R.id.topic_result_list); // 贴子和回帖列表控件
		topicList.setSelected(true);

		// 头部标题
		channelText = (FocusTextView) findViewById(R.id.head_channel);// 标题
		topicNumText = (TextView) findViewById(R.id.head_topicnum);
		titleText = (TextView) findViewById(R.id.main_title);

		answerInput = (EditText) findViewById(R.id.topic_answer_input);
		answerInput.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.topic_answer_send);
		dropdownButton = (Button) findViewById(R.id.title_xiala);
		dropdownButton.setOnClickListener(this);

		sendButton.setOnClickListener(this);

		// 帖子内容和用户头像等初始化控件
		itemView = LayoutInflater.from(mContext).inflate(R.layout.iask_topic_item,
				null);
		userHead = (ImageView) itemView.findViewById(R.id.user_head);
		userName = (TextView) itemView.findViewById(R.id.user_name);
		postTime = (TextView) itemView.findViewById(R.id.user_time);
		userGrade = (TextView) itemView.findViewById(R.id.user_grade);
		userAge = (TextView) itemView.findViewById(R.id.user_age);
		userAddress = (TextView) itemView.findViewById(R.id.user_address);
		contentText = (TextView) itemView.findViewById(R.id.user_content);
		questionText = (TextView) itemView.findViewById(R.id.user_tquestion);
		layerText = (TextView) itemView.findViewById(R.id.user_laye);
		toolButton = (Button) itemView.findViewById(R.id.user_tool_but);
		userPicLayout = (LinearLayout) itemView
				.findViewById(R.id.topic_user_pic);
		toolButton.setOnClickListener(this);
		questionText.setOnClickListener(this);
		praiseText = (TextView) itemView.findViewById(R.id.user_choose_praise);
		praiseText.setOnClickListener(this);
		picture1 = (ImageView) itemView.findViewById(R.id.topic_picture1);
		picture2 = (ImageView) itemView.findViewById(R.id.topic_picture2);
		picture3 = (ImageView) itemView.findViewById(R.id.topic_picture3);

		adapter = new TopicPostAdapter(TopicAndResultActivity.this);
		topicList.setAdapter(adapter);

		dataHelper = new DataHelper(mContext);
		dataHelper.init();

		findViewById(R.id.main_left).setOnClickListener(this);

		ResizeLayout rootLayout = (ResizeLayout) findViewById(R.id.iask_main_root);
		rootLayout.setOnResizeListener(new RootResizeListener(this));

		// The request is sent before the reply toolbar, photo slots, paging controls and
		// hiddenFrame below are bound; its result arrives later through PostListCallback.
		loadPosts();
		// 下端工具栏初始化
		toolDataView = (SelectToolDataView) findViewById(R.id.share_data_panle);
		imageContainer = (LinearLayout) findViewById(R.id.seltool_imgs);
		toolDataView.setOwerActivity(this);
		toolDataView.init();
		toolDataView.bindViews(answerInput, imageContainer);
		attachPhoto1 = (ImageView) findViewById(R.id.photo1);
		attachPhoto2 = (ImageView) findViewById(R.id.photo2);
		attachPhoto3 = (ImageView) findViewById(R.id.photo3);
		findViewById(R.id.close1).setOnClickListener(this);
		findViewById(R.id.close2).setOnClickListener(this);
		findViewById(R.id.close3).setOnClickListener(this);
		photoSlot1 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_1);
		photoSlot2 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_2);
		photoSlot3 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_3);
		// 下拉刷新控件初始化
		topicList.setonRefreshListener(new TopicRefreshListener(this));
		topicList.setMoreClick(new LoadMoreClickListener(this));

		circleTipLayout.setOnClickListener(new CircleTipClickListener(this));
		bindPageControls();
		hiddenFrame = (FrameLayout) findViewById(R.id.frame_hidden);
	}

	/**
	 * Binds the given options to the dropdown popup's list; clicks go to OptionItemClickListener
	 * together with the adapter.
	 */
	public void showOptions(final ArrayList<OptionsBean> listOption) {
		OptionsAdapter optionsAdapter = new OptionsAdapter(TopicAndResultActivity.this, listOption);
		
		optionsList.setAdapter(optionsAdapter);
		optionsList.setSelector(getResources().getDrawable(R.drawable.title_popsel));
		optionsList.setCacheColorHint(0);
		optionsList.setDivider(null);
		optionsList.setOnItemClickListener(new OptionItemClickListener(this, optionsAdapter));
	}

	/**
	 * The image list and the index of the image to open first are passed as the "list" and
	 * "position" extras.
	 */
	public void openImageViewer(ArrayList<FileMetas> allImages, int position) {
		Intent intent = new Intent(mContext,
				LookImageActivity.class);
		intent.putExtra("list", allImages);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	/**
	 * Replaces the shown posts with one page and puts the head post first when that page lacks it.
	 * An empty list makes prependHeadPost throw.
	 */
	public void setPosts(List<TopicAndPostBean> posts) {
		this.posts.clear();
		this.posts.addAll(posts);
		prependHeadPost();
		adapter.notifyDataSetChanged();
		updateNavButtons();
		updatePageLabels();
	}

	/**
	 * Shows one slot for each selected image, up to three, and decodes fresh preview bitmaps on
	 * every call. With more than three images no branch matches and the previews stay as they
	 * were.
	 */
	public void refreshImagePreview() {
		int wSize = selectedImages.size();
		if (wSize == 0) {
			imageContainer.setVisibility(View.GONE);
			photoSlot1.setVisibility(View.GONE);
			photoSlot2.setVisibility(View.GONE);
			photoSlot3.setVisibility(View.GONE);
		} else if (wSize == 1) {
			imageContainer.setVisibility(View.VISIBLE);
			photoSlot1.setVisibility(View.VISIBLE);
			photoSlot2.setVisibility(View.GONE);
			photoSlot3.setVisibility(View.GONE);

			Bitmap b = BitmapManager
					.decreaseBitmap(selectedImages.get(0).getPath());// 取第一张的列表路径
			bitmapRefs.add(new SoftReference<Bitmap>(b));
			attachPhoto1.setImageBitmap(b);

		} else if (wSize == 2) {

			imageContainer.setVisibility(View.VISIBLE);
			photoSlot1.setVisibility(View.VISIBLE);
			photoSlot2.setVisibility(View.VISIBLE);
			photoSlot3.setVisibility(View.GONE);

			Bitmap fb = BitmapManager
					.decreaseBitmap(selectedImages.get(0).getPath());// 取第一张的列表路径
			attachPhoto1.setImageBitmap(fb);
			Bitmap sb = BitmapManager
					.decreaseBitmap(selectedImages.get(1).getPath());// 取第二张的列表路径
			attachPhoto2.setImageBitmap(sb);

			bitmapRefs.add(new SoftReference<Bitmap>(fb));
			bitmapRefs.add(new SoftReference<Bitmap>(sb));

		} else if (wSize == 3) {
			imageContainer.setVisibility(View.VISIBLE);
			photoSlot1.setVisibility(View.VISIBLE);
			photoSlot2.setVisibility(View.VISIBLE);
			photoSlot3.setVisibility(View.VISIBLE);

			Bitmap fb = BitmapManager
					.decreaseBitmap(selectedImages.get(0).getPath());// 取第一张的列表路径
			attachPhoto1.setImageBitmap(fb);
			Bitmap sb = BitmapManager
					.decreaseBitmap(selectedImages.get(1).getPath());// 取第二张的列表路径
			attachPhoto2.setImageBitmap(sb);
			Bitmap tb = BitmapManager
					.decreaseBitmap(selectedImages.get(2).getPath());// 取第三张的列表路径
			attachPhoto3.setImageBitmap(tb);

			bitmapRefs.add(new SoftReference<Bitmap>(fb));
			bitmapRefs.add(new SoftReference<Bitmap>(sb));
			bitmapRefs.add(new SoftReference<Bitmap>(tb));
		}
	}

	/**
	 * Sends the same parameters as likeTopic as a DELETE request.
	 */
	public void unlikeTopic(final int unlike_id, final boolean isPost,final TextView text) {//取消点赞
		showProgress("正在发送请稍等...");
		HttpParameters params = new HttpParameters();
		params.put("verb", "group_post");
		params.put("target_id", unlike_id+"");
		net.a.b.f.a_2 request = RequestBuilder.getInstance().delete("/api/v1/likes", params);
		ApiClient.send(request, new UnlikeCallback(this, unlike_id, request,isPost,text),ResultBean.class);
	}

	/**
	 * Sends the same parameters as addFavorite as a DELETE request, with the true flag for
	 * FavoriteCallback.
	 */
	public void removeFavorite(String topic_id) {
		showProgress("正在发送请稍等...");
		HttpParameters params = new HttpParameters();
		params.put("verb", "group_topic");
		params.put("target_id",topic_id);
		net.a.b.f.a_2 request = RequestBuilder.getInstance().delete("/api/v1/favorites", params);
		ApiClient.send(request, new FavoriteCallback(this,true),InformsBean.class);
	}
	
	/**
	 * Asks whether to discard the draft; the answer goes to ExitConfirmListener.
	 */
	public void confirmExit() {
		confirmDialog.show(TopicAndResultActivity.this, "温馨提示",
				"丢弃所有内容并退出?", true, new ExitConfirmListener(this));
	}
	
	public void showLoginHint() {
		ConfirmDialog quitDialog = new ConfirmDialog();
		quitDialog.show(TopicAndResultActivity.this, "注意", "注册登录后，才可以分享给好友哦", false,new LoginHintListener(
				this));
	}

	/**
	 * 隐藏顶部分页栏
	 */
	public void hideToolbar() {
		suspendMark.setVisibility(View.GONE);
		seekbarLayout.setVisibility(View.GONE);
		replyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 恢复位置
	 */
	public void restoreScroll() {
		if (restoreMode) {
			restoreMode = false;
			topicList.setSelection(savedLayer);
		}
	}

	/**
	 * A successful result is parsed by the reply toolbar into picked images, which are appended or
	 * replace the current selection. Any Throwable, including OutOfMemoryError, is logged and
	 * shown as a toast. resultHandler receives every result, whatever the result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			try {
				this.photoPicked = false;
				List<ImageBean> tmpImages = toolDataView.handleActivityResult(
						requestCode, resultCode, data);
				if (toolDataView.isAppendMode()) {
					selectedImages.addAll(tmpImages);
				} else {
					// The cast requires the toolbar to return an ArrayList; any other List type
					// throws ClassCastException, which the catch below handles.
					selectedImages = (ArrayList<ImageBean>) tmpImages;
				}
				toolDataView.setPhotoList(selectedImages);
				toolDataView.setPhotoList(selectedImages);
				refreshImagePreview();
			} catch (Throwable ex) {
				QLog.error(TAG, "内存不足===!!!!!!1");
				Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
				ex.printStackTrace();
			}
		}

		resultHandler.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {			
		case R.id.main_left:
			// With draft text or selected images the user must confirm first; otherwise the
			// keyboard is hidden, the screen finishes and the position is saved.
			if (answerInput.getText().toString().length() > 0
					|| selectedImages.size() > 0) {
				confirmExit();// 退出对话
			} else {
				hideKeyBorad(answerInput);
				finish();
				saveListPosition();
			}
			break;
		case R.id.topic_answer_input: // 点击文本框，调出toolbar
			// Guests are sent to the login screen instead of getting the keyboard and toolbar.
			if (new AccountPrefs(this).isGuest()) {
				Intent intent = new Intent(TopicAndResultActivity.this,
						RegAndLoginActivity.class);
				intent.putExtra("from", "");
				startActivity(intent);
			} else {
				showKeyBorad(answerInput);
				toolDataView.setVisibility(View.VISIBLE);
				toolDataView.setKeyBoardState(true);
				sendButton
						.setBackgroundResource(R.drawable.topic_send_bg);
			}
			break;
		case R.id.topic_answer_send:
			//回帖
			if(answerInput.getText().toString().trim().length()>1&&answerInput.getText().toString().trim().length()<600){
				// With images selected, only the first one is uploaded here and sendReply is not
				// called from this branch.
				if (selectedImages.size() > 0) {//处理图片上传
					uploadImage(new File(selectedImages.get(0).getPath()));
				} else {//直接发送
					sendReply(answerInput.getText().toString());
				}
			}else{
				Toast.makeText(mContext, "请输入2-600个字符", Toast.LENGTH_SHORT).show();
			}
			break;
		// Each close button removes the image at its index and then redraws the previews.
		case R.id.close1://删除第一张图
			photoSlot1.setVisibility(View.GONE);
			selectedImages.remove(0);
			refreshImagePreview();
			break;
		case R.id.close2://删除第二张图
			photoSlot3.setVisibility(View.GONE);
			selectedImages.remove(1);
			refreshImagePreview();
			break;			
		case R.id.close3://删除第三张图
			photoSlot3.setVisibility(View.GONE);
			selectedImages.remove(2);
			refreshImagePreview();
			break;
			
		case R.id.title_xiala:// 打开常用工具
			// The popup opens only when the button changes to selected; clicking it again only
			// clears the selection.
			if (dropdownButton.isSelected()) {
				dropdownButton.setSelected(false);
			} else {
				dropdownButton.setSelected(true);
				showPopup(dropdownButton, popupView);
			}
			break;		        	
		case R.id.user_choose_praise:// 点赞
			/*--未登录--*/
			if (new AccountPrefs(this).isGuest()) {
				Intent intent = new Intent(TopicAndResultActivity.this,
						RegAndLoginActivity.class);
				intent.putExtra("from", "");
				startActivity(intent);
			} else {
				/*点赞响应*/
				if (canLike) {
					unlikeTopic(topicBean.getTopic_id(), true,praiseText);
				} else {
					likeTopic(topicBean.getTopic_id(), true,praiseText);
				}
			}
			break;

		case R.id.user_tool_but:// 点击工具按钮共享，举报
		
			/*未登录*/
			if (new AccountPrefs(this).isGuest()){
				showLoginHint();
			}else{
			 // The topic id is the report target, "topic" is the target type and the topic message
			 // is the share text.
			 showToolsDialog(topicBean.getTopic_id() + "", "topic",topicBean.getMessage(), null);
			}
			break;

		case R.id.user_tquestion:
			/*未登录*/
			if (new AccountPrefs(this).isGuest()){
				Intent intent = new Intent(TopicAndResultActivity.this,
						RegAndLoginActivity.class);
				intent.putExtra("from", "");
				startActivity(intent);		
			}else{//已登录
				// The selected state of the favorite view decides whether to add or remove the
				// favorite.
				if (!questionText.isSelected()) {//未收藏
					addFavorite(topicBean.getTopic_id() +"");
				}else{
					removeFavorite(topicBean.getTopic_id() +"");
				}
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.topicandresultactivity_xml);

		topicId = getIntent().getStringExtra("topic_id");// 贴子ID
		groupId = getIntent().getStringExtra("group_id");
		postId = getIntent().getStringExtra("post_id");
		fromCircle = getIntent().getBooleanExtra("isCircle", false);
		
		kidApp = (KidApp) getApplication();

		// The first loader shows the default icon while loading and after a failure; the second
		// loader keeps the library defaults.
		imageLoader = new BitmapUtils(this);
		imageLoader.configDefaultLoadingImage(R.drawable.defualt_icon);
		imageLoader.configDefaultLoadFailedImage(R.drawable.defualt_icon);

		plainImageLoader = new BitmapUtils(this);

		// Runs last, because it needs topicId, groupId, postId and fromCircle to be set.
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with a draft shows the confirmation, saves the position and consumes the key. Back
		// without a draft finishes the screen. Every key that is not consumed also saves the
		// position before the default handling runs.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (answerInput.getText().toString().length() > 0
					|| selectedImages.size() > 0) {
				confirmExit();// 退出对话
				saveListPosition();
				return true;
			} else {
				finish();
			}
		}
		saveListPosition();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Page timing is reported under TAG, ending here and starting again in onResume.
		PageTracker.getInstance().onPageEnd(TAG);
		super.onPause();
	}

	@Override
	protected void onResume() {
		PageTracker.getInstance().onPageStart(TAG);
		super.onResume();


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

}
