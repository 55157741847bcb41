/*
 * Turns a list of AnnationIwEventVO feed events into list rows, reusing each row's views through a
 * HoldView holder. getView fills the holder once per new row, resets a few sections, then runs the
 * binder methods in a fixed order. binderRewarPointContent sets the shared ispoint flag, and
 * bindToolData reads it later for the same row to decide whether the content text shows.
 * binderGift runs last, so for gift events it overrides what earlier binders wrote to the circle
 * name and reply section. Clicking a row's head image opens that event user's personal page
 * through the hosting BaseScreen.
 */
package com.talrito.app.kid.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.AnnationIwEventVO;
import com.talrito.app.kid.beans.BabyTool;
import com.talrito.app.kid.beans.IwAnswerQuestionEventVO;
import com.talrito.app.kid.beans.IwAttentionUserEventVO;
import com.talrito.app.kid.beans.IwJoinGroupEventVO;
import com.talrito.app.kid.beans.IwPraiseAnswerEventVO;
import com.talrito.app.kid.beans.IwPublishQuestionEventVO;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.AccountingToolBean;
import com.talrito.app.kid.gears.iask2Bean.AngelLogBean;
import com.talrito.app.kid.gears.iask2Bean.BabyHWHTBean;
import com.talrito.app.kid.gears.iask2Bean.FeedingToolBean;
import com.talrito.app.kid.gears.iask2Bean.GiftEvent;
import com.talrito.app.kid.gears.iask2Bean.ReplayBean;
import com.talrito.app.kid.image.ImageOptionsFactory;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.StringUtils;
import com.talrito.app.kid.widget.AsyncImageView;
import com.talrito.app.views.MyListView;

import java.util.List;

public class AttentionAdapter extends  BaseAdapter implements View.OnClickListener{
	/**
	 * Holds the reference given to setList, so later changes to that list show up on the next
	 * refresh. It is null until setList is called, and getCount then reports 0.
	 */
	private List<AnnationIwEventVO> list = null;
	private Context mContext = null ;
	/**
	 * Shared across rows. It is set by binderRewarPointContent and read by bindToolData during the
	 * same getView call. It is true only when an event of type "6" carries a non-zero pay.
	 */
	private boolean ispoint = false;
	private ManagerAsyncImageLoader imageLoader;
	int curpos = 0;
	/**
	 * Passed to all four nested tool and image lists of every row, so taps inside those lists
	 * reach the caller. The tapped list's tag holds the row's bean.
	 */
	private AdapterView.OnItemClickListener itemclick;
	public AttentionAdapter(Context context, ManagerAsyncImageLoader imageLoader, AdapterView.OnItemClickListener pitemclick) {
		this.mContext = context;
		this.imageLoader= imageLoader;
		this.itemclick = pitemclick;
	}
	
	/**
	 * Stores the list without copying it. Call notifyDataSetChanged afterwards so the list view
	 * rebinds.
	 */
	public void setList(List<AnnationIwEventVO> aList){
		this.list = aList;
	}
	
	public List<AnnationIwEventVO> getAnnationIwEventVOList(){
		return this.list ;
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both count as 0 rows, so getView is not called for either.
		return null != list && list.size() > 0? list.size() : 0;
	}

	@Override
	public AnnationIwEventVO getItem(int position) {
		// Returns null when there is no data. Otherwise it returns list.get(position), which
		// throws for an out-of-range position.
		return null != list && list.size() > 0? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		curpos = position;
		HoldView holdview = null ;
		// A new row inflates the layout and looks up every child view once through the set...View
		// helpers. A recycled row gets its holder back from the tag set below.
		if (convertView == null) {
			holdview = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.iask_attention_list_item, null);
			holdview.item_question = (RelativeLayout) convertView.findViewById(R.id.item_question);
			holdview.iv_topic_user_head = (ImageView) convertView.findViewById(R.id.iv_topic_user_head);
			// The adapter itself handles the head click. onClick reads the bean from this view's
			// tag, which is replaced on every bind.
			holdview.iv_topic_user_head.setOnClickListener(this);
			// -------------参与话题者的相关信息--------------------
			this.setPartakeTopicUserInfoView(convertView, holdview);
			// ------------奖励悬赏设置view-----------------------------------
			this.setRewarView(convertView, holdview);

			// -------------公共参与话题体内容--------------
			this.setCommonTopicContentView(convertView, holdview);

			// 用户购买的奶粉和图片，妈妈说
			this.setUserToolAndImgView(convertView, holdview);
			
			this.setCoverReplyUserInfoView(convertView, holdview);
			// 参与话题时间，话题圈，话题接受者个数
			this.setTopicTimeRecNumView(convertView,holdview);

			holdview.layout_gidf_div= convertView.findViewById(R.id.layout_gidf_div);
			holdview.iv_sendgift_img = (AsyncImageView) convertView.findViewById(R.id.iv_sendgift_img);
			// 将holder保存到view中
			convertView.setTag(holdview);
		} else {
			holdview =(HoldView) convertView.getTag();
		}
		// Because of the modulo, a position past the end wraps to the start. For example, position
		// 5 with 4 items binds item 1.
		AnnationIwEventVO annationBean = list.get(position % list.size());
		holdview.iv_topic_user_head.setTag(annationBean);// 为每一个view绑定bean
		// A recycled row may still show the gift block, reply block or attention image of the
		// event it showed before. These are hidden first, and only the binders that need them turn
		// them back on.
		holdview.layout_gidf_div.setVisibility(View.GONE);
		holdview.layout_answer_topic.setVisibility(View.GONE);
		holdview.iv_attention_user_img.setVisibility(View.GONE);
		// The order matters. Reward binding must come before common content because it sets
		// ispoint, which bindToolData reads. Gift binding comes last so it can override the circle
		// name and the reply section.
		this.binderHeadIcon(holdview, annationBean);
		this.binderPartakeTopicUserInfo(holdview, annationBean);
		this.binderRewarPointContent(holdview, annationBean);
		this.binderCommonTopicContent(holdview, annationBean);
		this.binderCoverReplyUserInfo(holdview, annationBean);
		this.binderTopicTimeRecNum(holdview, annationBean);
		this.binderGift(holdview, annationBean);
		return convertView;
	}
	/**
	 * Runs only for event type "3", which binderCommonTopicContent skips. It casts the detail bean
	 * to GiftEvent, fills the action line with "送给", the recipient and the gift text, and shows
	 * the gift block. A null event type throws here.
	 */
	private void binderGift(HoldView holdview,AnnationIwEventVO annationBean) {
		if(annationBean.getEventType().equals("3")){
			GiftEvent item = (GiftEvent) annationBean.getDetailBean();
			holdview.rl_partake_user_action_parent.setVisibility(View.VISIBLE);
			holdview.layout_mainbody_topic_content.setVisibility(View.VISIBLE);			
			holdview.tv_partake_user_action.setText("送给");
			holdview.tv_partake_user_action.setVisibility(View.VISIBLE);
			holdview.tv_partake_user_action_content.setText(item.getRecipierName());
			holdview.tv_partake_user_action_content.setVisibility(View.VISIBLE);
			holdview.tv_partake_user_pulish_content.setText(item.getGiftbook());
			holdview.tv_partake_user_pulish_content.setVisibility(View.VISIBLE);			
			holdview.tv_circle_name.setText(item.getGroupname());
			holdview.layout_gidf_div.setVisibility(View.VISIBLE);
			holdview.layout_mainbody_topic_user_tool.setVisibility(View.GONE);
			// The gift image URL is the server prefix plus the relative path from the event.
			holdview.iv_sendgift_img.setUrl("IaskMainActivity",GlobalContext.PROJECT_SERVER+item.getGiftUrl(),ImageOptionsFactory.getSmallPortraitOptions(mContext));
			
			// When againstType is "2", the reply section shows the recipient's name and the gift
			// content, replacing whatever binderCoverReplyUserInfo set.
			if(item.getAgainstType().equals("2")){
				holdview.layout_answer_topic.setVisibility(View.VISIBLE);
				holdview.tv_cover_reply_username.setText(item.getRecipierName());
				holdview.tv_cover_reply_user_pulish_content.setText(item.getContent());
				holdview.tv_circle_name.setText(item.getGroupname());
			}

			holdview.tv_topic_recivered_num.setText(item.getAnswernum());
		}
	}
	/**
	 * A missing or empty user_img shows the default head picture.
	 */
	private void binderHeadIcon(HoldView holdview,AnnationIwEventVO annationBean) {
		// ---------------------------头像显示---------------------------------
		if (annationBean.getUser_img() != null && !"".equals(annationBean.getUser_img())) {
			String imageUrl = GlobalContext.PROJECT_SERVER+annationBean.getUser_img().trim();
			// When loadDrawable returns null, the default picture is shown for now. The callback
			// calls notifyDataSetChanged so every visible row rebinds and asks the loader again.
			Drawable d = imageLoader.loadDrawable(imageUrl,new ManagerAsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					AttentionAdapter.this.notifyDataSetChanged();
				}
			});

			// Clearing the background first means a recycled row never keeps the previous user's
			// head image.
			holdview.iv_topic_user_head.setBackgroundDrawable(null);
			if (d != null) {
				holdview.iv_topic_user_head.setBackgroundDrawable(d);
			} else {
				holdview.iv_topic_user_head.setBackgroundResource(R.drawable.iask_head_picture);
			}
		} else {
			holdview.iv_topic_user_head.setBackgroundResource(R.drawable.iask_head_picture);
		}
	}
	
	
	/**
	 * The reply section is shown only when the event has a ReplayBean, with its getU() as name and
	 * getC() as text. It is hidden otherwise.
	 */
	private void binderCoverReplyUserInfo(HoldView holdview,AnnationIwEventVO annationBean) {
		ReplayBean replay = annationBean.getReplayBean();
		if(null != replay) {
			holdview.layout_answer_topic.setVisibility(View.VISIBLE);
			holdview.tv_cover_reply_username.setText(replay.getU());
			holdview.tv_cover_reply_user_pulish_content.setText(replay.getC());	
		} else {
			holdview.layout_answer_topic.setVisibility(View.GONE);
		}
	}

	/**
	 * Chooses the circle name and the receiver count by the runtime class of the detail bean. Only
	 * question and publish events show the count block.
	 */
	private void binderTopicTimeRecNum(HoldView holdview,AnnationIwEventVO annationBean) {

		Object obj = annationBean.getDetailBean();
		String groupName = null;
		// A null detail bean, or one equal to the empty string, returns early. Circle name, time
		// and count are then left as the recycled row had them.
		if(obj == null || "".equals(obj) ) {
			return;

		} else {
			if(obj instanceof IwAnswerQuestionEventVO){
				IwAnswerQuestionEventVO aq = (IwAnswerQuestionEventVO) obj;
				groupName = aq.getGroup_name();
				holdview.ly_topic_receiver_num.setVisibility(View.VISIBLE);
				holdview.tv_topic_recivered_num.setText(aq.getAnswerNum()+"");
			} else if(obj instanceof IwAttentionUserEventVO) {
				holdview.ly_topic_receiver_num.setVisibility(View.GONE);
            }else if(obj instanceof IwJoinGroupEventVO) {
            	IwJoinGroupEventVO jg = (IwJoinGroupEventVO)obj;
            	groupName = jg.getGroupName();
				holdview.ly_topic_receiver_num.setVisibility(View.GONE);
            }else if(obj instanceof IwPublishQuestionEventVO) {
            	 IwPublishQuestionEventVO pq = (IwPublishQuestionEventVO) obj ;
             	groupName = pq.getGroup_name();
             	String answerNum = pq.getAnswerNum();
             	holdview.ly_topic_receiver_num.setVisibility(View.VISIBLE);
				// A non-numeric answerNum throws NumberFormatException. For example, "3" shows as
				// "3", while "0" or "-1" shows "0".
				if(Integer.valueOf(answerNum)>0){
					 holdview.tv_topic_recivered_num.setText(answerNum); 
				}else{
					holdview.tv_topic_recivered_num.setText("0"); 
				}
            }else if(obj instanceof IwPraiseAnswerEventVO) {
            	IwPraiseAnswerEventVO pa = (IwPraiseAnswerEventVO) obj;
            	groupName = pa.getGroup_name();
				holdview.ly_topic_receiver_num.setVisibility(View.GONE);
            }  
			// Detail classes not listed above leave groupName null, and it is still passed to
			// getLessString with limit 10.
			holdview.tv_circle_name.setText(StringUtils.getLessString(groupName, 10));
			holdview.tv_topic_pulish_time.setText(DateUtil.getMiddleDate(annationBean.getCreateTime()));
        }
	}

	/**
	 * Picks the content layout by numeric event type. A non-numeric or null type throws from
	 * Integer.valueOf. Types 3, 4 and others fall to default and leave the content views as the
	 * recycled row had them.
	 */
	private void binderCommonTopicContent(HoldView holdview,AnnationIwEventVO annationBean) {
		int type = Integer.valueOf(annationBean.getEventType());
		switch (type) {
		
		case 1:
			this.bindToolData(holdview,annationBean,1);
			break;
		case 2:
			this.bindToolData(holdview,annationBean,2);
			break;
		case 5:
			IwAttentionUserEventVO attention = (IwAttentionUserEventVO)annationBean.getDetailBean();
			this.bindAttentionUser(holdview, attention);
			break;
		case 7:
			IwJoinGroupEventVO joinGroup = (IwJoinGroupEventVO)annationBean.getDetailBean();
			this.bindJoinGroup(holdview, joinGroup);
			break;
	   // Type 8 shares the type 6 path, so its detail bean is also cast to
	   // IwPublishQuestionEventVO inside bindToolData.
	   case 6:
	   case 8:
		   this.bindToolData(holdview,annationBean,6);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Shows the reward block only for event type "6" with a non-zero pay. Each path assigns
	 * ispoint, so the flag never carries over from an earlier row.
	 */
	private void binderRewarPointContent(HoldView holdview,AnnationIwEventVO annationBean) {
		String type = annationBean.getEventType();
		String kongge ="";
		if (null != type && type.equals("6")) {
			IwPublishQuestionEventVO publish = (IwPublishQuestionEventVO)annationBean.getDetailBean();
			if (null != publish && null != publish.getPay()) {
				// 奖励内容和积分的解析 有和无	
				int pay = Integer.valueOf(publish.getPay());
				if(Math.abs(Integer.valueOf(pay)) > 0){
					ispoint =true;
					holdview.layout_user_reward_point_content.setVisibility(View.VISIBLE);				
					// A pay string longer than 3 characters gets one extra leading tab. For
					// example, "1000" or "-250" (with the sign) gets it, and "150" does not.
					if(publish.getPay() !=null && publish.getPay().length() > 3) {
						kongge+="\t";
					}	
					// Screen type 2 gets four more tabs and other screens get three. The tabs are
					// prefixed to the reward text.
					if (KidApp.SCREEN_TYPE == 2) {
						kongge += "\t\t\t\t";
					} else {
						kongge += "\t\t\t";
					}
					// The absolute pay is capped for display. For example, 150 or -150 shows
					// "100+", and -40 shows "40".
					if(Math.abs(Integer.valueOf(pay)) >= 100){
						holdview.tv_reward_point.setText("100+");
					}else{
						holdview.tv_reward_point.setText(""+Math.abs(Integer.valueOf(pay)));
					}
					// The answer text goes into the reward block. bindToolData then hides the
					// regular content text because ispoint is true.
					holdview.tv_reward_content.setText(kongge+annationBean.getAnserContent());
				}else{
					ispoint = false;
					holdview.layout_user_reward_point_content.setVisibility(View.GONE);
				}
			}else{
				ispoint = false;
				holdview.layout_user_reward_point_content.setVisibility(View.GONE);
			}
		}else{
			ispoint = false;
			holdview.layout_user_reward_point_content.setVisibility(View.GONE);
		}
	}

	
	private void setTopicTimeRecNumView(View convertView, HoldView holdview) {
		holdview.layout_pulish_topic_time_rec_num = (LinearLayout) convertView.findViewById(R.id.layout_pulish_topic_time_rec_num);
		holdview.tv_circle_name = (TextView) convertView.findViewById(R.id.tv_circle_name);
		holdview.tv_topic_pulish_time = (TextView) convertView.findViewById(R.id.tv_topic_pulish_time);
		holdview.ly_topic_receiver_num = (LinearLayout) convertView.findViewById(R.id.ly_topic_receiver_num);
		holdview.tv_topic_recivered_num = (TextView) convertView.findViewById(R.id.tv_topic_recivered_num);
	}

	private void setCoverReplyUserInfoView(View convertView, HoldView holdview) {
		// 获取被覆盖的回复盖布局
		holdview.layout_answer_topic = (LinearLayout) convertView.findViewById(R.id.layout_answer_topic);
		// 获取被覆盖的回复用户名字
		holdview.tv_cover_reply_username = (TextView) convertView.findViewById(R.id.tv_cover_reply_username);
		holdview.tv_cover_reply_user_pulish_content = (TextView) convertView.findViewById(R.id.tv_cover_reply_user_pulish_content);
	}

	/**
	 * Each of the four nested lists shares the single item click listener given to the
	 * constructor.
	 */
	private void setUserToolAndImgView(View convertView, HoldView holdview) {
		
		// 获取用户购买的奶粉和图片,妈妈说
		holdview.layout_mainbody_topic_user_tool = (LinearLayout) convertView.findViewById(R.id.layout_mainbody_topic_user_tool);

		holdview.lv_partake_user_tool_list = (MyListView) convertView.findViewById(R.id.user_tool_list);
		holdview.lv_partake_user_img_list = (MyListView) convertView.findViewById(R.id.user_img_list);
		holdview.user_accountnew_list = (MyListView) convertView.findViewById(R.id.user_accountnew_list);
		holdview.user_weiyang_list = (MyListView) convertView.findViewById(R.id.user_weiyang_list);

		holdview.lv_partake_user_tool_list.setOnItemClickListener(itemclick);
		holdview.lv_partake_user_img_list.setOnItemClickListener(itemclick);
		holdview.user_accountnew_list.setOnItemClickListener(itemclick);
		holdview.user_weiyang_list.setOnItemClickListener(itemclick);
	}

	private void setRewarView(View convertView, HoldView holdview) {
	
		holdview.layout_user_reward_point_content = (RelativeLayout) convertView.findViewById(R.id.layout_user_reward_point_content);
		holdview.tv_reward_point = (TextView) convertView.findViewById(R.id.tv_reward_point);
		holdview.tv_reward_content = (TextView) convertView.findViewById(R.id.tv_reward_content);
	}
	
	private void setCommonTopicContentView(View convertView, HoldView holdview) {
		
		holdview.layout_mainbody_topic_content = (LinearLayout) convertView.findViewById(R.id.layout_mainbody_topic_content);
		holdview.rl_partake_user_action_parent = (RelativeLayout) convertView.findViewById(R.id.rl_partake_user_action_parent);
		holdview.tv_partake_user_action = (TextView) convertView.findViewById(R.id.tv_partake_user_action);
		holdview.tv_partake_user_action_content = (TextView) convertView.findViewById(R.id.tv_partake_user_action_content);
		holdview.iv_attention_user_img = (AsyncImageView) convertView.findViewById(R.id.iv_attention_user_img);
		holdview.tv_partake_user_pulish_content = (TextView) convertView.findViewById(R.id.tv_partake_user_pulish_content);
		
	}

	/**
	 * Shows the action line as "加入了 " plus the group name, with the content text and tool block
	 * hidden. A null bean hides all three sections instead.
	 */
	private void bindJoinGroup(HoldView holdview,IwJoinGroupEventVO joinGroup) {
	   // ---------------------------------内容---------------------------------
		// 加入圈子内容隐藏
		holdview.tv_partake_user_pulish_content.setVisibility(View.GONE);
		// 中间的返回的所有类别的内容和图片内容隐藏
		holdview.layout_mainbody_topic_user_tool.setVisibility(View.GONE);
		// 加入那个圈子的信息填充显示
		holdview.rl_partake_user_action_parent.setVisibility(View.VISIBLE);
		// The empty-string comparison is true only if the bean is the string "". A non-null bean
		// of another class fails it.
		if(joinGroup == null || "".equals(joinGroup)) {// 用户信息错误
			holdview.layout_mainbody_topic_user_tool.setVisibility(View.GONE);
			holdview.rl_partake_user_action_parent.setVisibility(View.GONE);
			holdview.tv_partake_user_pulish_content.setVisibility(View.GONE);
		} else  {// 数据正确
			holdview.tv_partake_user_action.setText("加入了 ");
			holdview.tv_partake_user_action_content.setText(StringUtils.getLessString(joinGroup.getGroupName(),10));
			// The group image is shown only when a path exists. Otherwise it stays hidden from the
			// reset in getView.
			if (joinGroup.getGroupImg() != null && !"".equals(joinGroup.getGroupImg())) {
				// 异步加载图片
				String url = GlobalContext.PROJECT_SERVER+joinGroup.getGroupImg();
				holdview.iv_attention_user_img.setVisibility(View.VISIBLE);
				holdview.iv_attention_user_img.setUrl("IaskMainActivity",url,ImageOptionsFactory.getSmallPortraitOptions(mContext));
			}
		
		}
	}

	/**
	 * Shows only the question text: the action line and tool block are hidden. A null bean hides
	 * all three sections.
	 */
	public void bindPublishQuestion(HoldView holdview,IwPublishQuestionEventVO publish) {

		if(publish == null || "".equals(publish)) {// 用户信息错误
			holdview.layout_mainbody_topic_user_tool.setVisibility(View.GONE);
			holdview.rl_partake_user_action_parent.setVisibility(View.GONE);
			holdview.tv_partake_user_pulish_content.setVisibility(View.GONE);
		} else  {// 数据正确，将内容赋值到view上
			// 不显示关注用户关系数据
			holdview.rl_partake_user_action_parent.setVisibility(View.GONE);
			// 隐藏显示奶粉和妈妈说图片数据
			holdview.layout_mainbody_topic_user_tool.setVisibility(View.GONE);
			// ---------------------------------内容---------------------------------
			holdview.tv_partake_user_pulish_content.setVisibility(View.VISIBLE);
			holdview.tv_partake_user_pulish_content.setText(publish.getQ_content());
		}
	}


	/**
	 * Shows the action line as "关注了 " plus the followed user's name and, if present, their image.
	 * The content text and tool block are hidden. A null bean hides all three sections.
	 */
	private void bindAttentionUser(HoldView holdview,IwAttentionUserEventVO attention) {
			// ---------------------------------内容---------------------------------
			if(attention == null || "".equals(attention)){// 数据不正确
				holdview.layout_mainbody_topic_user_tool.setVisibility(View.GONE);
				holdview.rl_partake_user_action_parent.setVisibility(View.GONE);
				holdview.tv_partake_user_pulish_content.setVisibility(View.GONE);
			}else{
				holdview.rl_partake_user_action_parent.setVisibility(View.VISIBLE);
				holdview.tv_partake_user_pulish_content.setVisibility(View.GONE);
				holdview.layout_mainbody_topic_user_tool.setVisibility(View.GONE);
				holdview.tv_partake_user_action.setText("关注了 ");
				holdview.tv_partake_user_action_content.setText(attention.getUser_name());
				if (attention.getUser_img() != null && !"".equals(attention.getUser_img())) {
					String url = GlobalContext.PROJECT_SERVER+attention.getUser_img();
                    holdview.iv_attention_user_img.setVisibility(View.VISIBLE);
					holdview.iv_attention_user_img.setUrl("IaskMainActivity",url,ImageOptionsFactory.getSmallPortraitOptions(mContext));}
			}
	}
	
	/**
	 * An empty or null answer content hides the action line, content text and tool block.
	 * Otherwise the text is set and tool lists may be shown. The final visibility of the text is
	 * decided by ispoint at the end.
	 */
	private void bindToolData(HoldView holdview,AnnationIwEventVO annationBean, int type) {
		
			if(null == annationBean.getAnserContent() || "".equals(annationBean.getAnserContent())) {
				// 数据错误
				holdview.layout_mainbody_topic_user_tool.setVisibility(View.GONE);
				holdview.rl_partake_user_action_parent.setVisibility(View.GONE);
				holdview.tv_partake_user_pulish_content.setVisibility(View.GONE);
			} else {
				// 赋值
				// 隐藏关注用户
				holdview.rl_partake_user_action_parent.setVisibility(View.GONE);
				
				// For type 6 paths with a positive pay, the text is hidden here because
				// binderRewarPointContent already shows it in the reward block. Zero, negative or
				// missing pay shows it here. A non-numeric pay throws.
				if (type == 6) {
					IwPublishQuestionEventVO publish = (IwPublishQuestionEventVO)annationBean.getDetailBean();
					// The comparison is pay > 0 while the reward block uses the absolute value.
					// For a negative pay, ispoint still ends up true, and the block at the end
					// hides the text.
					if (null != publish && null != publish.getPay() && Integer.valueOf(publish.getPay()) > 0) {//发悬赏的数据在上面更新
						holdview.tv_partake_user_pulish_content.setVisibility(View.GONE);
					}else{
						holdview.tv_partake_user_pulish_content.setVisibility(View.VISIBLE);
						holdview.tv_partake_user_pulish_content.setText(annationBean.getAnserContent());
					}
				}else{
					holdview.tv_partake_user_pulish_content.setVisibility(View.VISIBLE);
					holdview.tv_partake_user_pulish_content.setText(annationBean.getAnserContent());
				}
				// ------------图片,回复，内容等的解析----------------------------------
				if(annationBean.getFirstAnswerContent() != null && annationBean.getFirstAnswerContent().startsWith("[") && annationBean.getFirstAnswerContent().endsWith("]")) {
					// 可能是奶粉或者是妈妈说等工具数据
					BabyTool tool = annationBean.getTool();
					// Tool data is read only when the first answer content is wrapped in square
					// brackets. If getTool returns null, the tool block keeps whatever visibility
					// the recycled row had.
					if(tool != null) {
						holdview.layout_mainbody_topic_user_tool.setVisibility(View.VISIBLE);
						// 显示工具和图片数据
						binderUserToolAndImg(holdview,annationBean,tool);
					}
				} else {
					// 只显示内容，不显示工具和图片数据
					holdview.tv_partake_user_pulish_content.setText(annationBean.getAnserContent());
					holdview.layout_mainbody_topic_user_tool.setVisibility(View.GONE);
				}
				// This overrides the visibility chosen above. A reward row never shows the content
				// text here, and every other row shows it.
				if (ispoint) {
					holdview.tv_partake_user_pulish_content.setVisibility(View.GONE);
				}else{
					holdview.tv_partake_user_pulish_content.setVisibility(View.VISIBLE);
				}
			}
	}

	/**
	 * Each of the four tool categories is shown as its own nested list only when its data is
	 * non-empty, and hidden otherwise. Every list's tag is set to the row bean so item clicks can
	 * find it.
	 */
	private void binderUserToolAndImg(HoldView holdview,AnnationIwEventVO annationBean,BabyTool tool){
	
		List<BabyHWHTBean> hwht = tool.getBabyHWHTBeans();
		if(hwht !=null && hwht.size() > 0) {
			holdview.lv_partake_user_tool_list.setTag(annationBean);
			DataToolAdapter adapter ;
			// A recycled row reuses the adapter already on the list. The cast holds because each
			// of these lists only ever receives one adapter class in this code. setAdapter is
			// called again after setData so the list redraws with the new data.
			if (holdview.lv_partake_user_tool_list.getAdapter() == null) {
				adapter = new DataToolAdapter(mContext);
			} else {
				adapter = (DataToolAdapter) holdview.lv_partake_user_tool_list.getAdapter();
			}
			adapter.setData(hwht);
			holdview.lv_partake_user_tool_list.setVisibility(View.VISIBLE);
			holdview.lv_partake_user_tool_list.setAdapter(adapter);
		} else {
			holdview.lv_partake_user_tool_list.setVisibility(View.GONE);
		}

		List<AngelLogBean> angle = tool.getAngelLogBean();
		if(angle !=null && angle.size() > 0) {
			holdview.lv_partake_user_img_list.setTag(annationBean);
			// The image list width is forced to the shared KidApp width before binding.
			holdview.lv_partake_user_img_list.getLayoutParams().width = KidApp.share_data_oneimg_wid_big; 
			DataImageAdapter adapter;
			if (holdview.lv_partake_user_img_list.getAdapter() == null) {
				adapter = new DataImageAdapter(mContext,"IaskMainActivity");
			} else {
				adapter = (DataImageAdapter) holdview.lv_partake_user_img_list.getAdapter();
			}
			adapter.setData(angle);
		
			holdview.lv_partake_user_img_list.setVisibility(View.VISIBLE);
			holdview.lv_partake_user_img_list.setAdapter(adapter);
		} else {
			holdview.lv_partake_user_img_list.setVisibility(View.GONE);
		}

		List<AccountingToolBean> account = tool.getAccountingToolBeans();
		if(account !=null && account.size() > 0) {
			holdview.user_accountnew_list.setTag(annationBean);
			AccountToolAdapter adapter ;
			if (holdview.user_accountnew_list.getAdapter() == null) {
				adapter = new AccountToolAdapter(mContext);
			} else {
				adapter = (AccountToolAdapter) holdview.user_accountnew_list.getAdapter();
			}
			adapter.setList(account);
			holdview.user_accountnew_list.setVisibility(View.VISIBLE);
			holdview.user_accountnew_list.setAdapter(adapter);
		} else {
			holdview.user_accountnew_list.setVisibility(View.GONE);
		}

		List<FeedingToolBean> feed = tool.getFeedingToolBeans();
		if(feed !=null && feed.size() > 0) {
			holdview.user_weiyang_list.setTag(annationBean);
			FeedingToolAdapter adapter ;
			if (holdview.user_weiyang_list.getAdapter() == null) {
				adapter = new FeedingToolAdapter(mContext);
			} else {
				adapter = (FeedingToolAdapter) holdview.user_weiyang_list.getAdapter();
			}

			adapter.setList(feed);
			
			holdview.user_weiyang_list.setVisibility(View.VISIBLE);
			holdview.user_weiyang_list.setAdapter(adapter);
		} else {
			holdview.user_weiyang_list.setVisibility(View.GONE);
		}
	}

	// 绑定参与话题者个人信息
	private void binderPartakeTopicUserInfo(HoldView holdview,
			AnnationIwEventVO anntionBean) {
		// ---------------------参与话题用户个人信息----------------------------
		// 置顶和圈子支持
		
		holdview.iv_zhiding_icon.setVisibility(View.GONE);
		holdview.iv_zhichi_icon.setVisibility(View.GONE);

		// The top and support icons are always hidden here. Name, level, region and baby age are
		// copied as strings from the event.
		holdview.tv_partake_user_name.setText(anntionBean.getUser_name());
		holdview.tv_partake_user_grade.setText(anntionBean.getUser_lv());
		holdview.tv_partake_user_address.setText(anntionBean.getUser_region());
		holdview.tv_partake_user_age.setText(anntionBean.getBabyAge());
	}

	private void setPartakeTopicUserInfoView(View convertView, HoldView holdview) {
		holdview.iv_zhiding_icon = (ImageView) convertView.findViewById(R.id.iv_zhiding_icon);
		holdview.iv_zhichi_icon = (ImageView) convertView.findViewById(R.id.iv_zhichi_icon);
		holdview.tv_partake_user_name = (TextView) convertView.findViewById(R.id.tv_partake_user_name);
		holdview.tv_partake_user_grade = (TextView) convertView.findViewById(R.id.tv_partake_user_grade);
		holdview.tv_partake_user_address = (TextView) convertView.findViewById(R.id.tv_partake_user_address);
		holdview.tv_partake_user_age = (TextView) convertView.findViewById(R.id.tv_partake_user_age);
	}
	

	/**
	 * Caches every child view of one row so recycled rows skip the findViewById calls. The
	 * set...View helpers fill it once, and the binder methods only change text, images and
	 * visibility.
	 */
	static class HoldView {
		RelativeLayout item_question;
		// 圈子，时间，回复个数
		LinearLayout layout_pulish_topic_time_rec_num;
		// 头像
		ImageView iv_topic_user_head;
		// 名字，等级，地址，宝宝年龄
		TextView tv_partake_user_name;
		TextView tv_partake_user_grade,
				tv_partake_user_address, tv_partake_user_age;
				// 判断是否是置顶
		ImageView iv_zhiding_icon;
		// 是否登圈支持或登圈管理员
		ImageView iv_zhichi_icon;
		// 话题结果赏分数
		RelativeLayout layout_user_reward_point_content;
		TextView tv_reward_point;// 赏分
		TextView tv_reward_content;	// 内容
		LinearLayout layout_mainbody_topic_content; // 主体内容布局 
		RelativeLayout rl_partake_user_action_parent; // 用户动作布局
		TextView tv_partake_user_action;// 关注布局，关注用户信息

		TextView tv_partake_user_action_content;
		AsyncImageView iv_attention_user_img;

		TextView tv_partake_user_pulish_content;	// 被对话的内容，也是对图片描述的内容，或者问题的内容
		// 用户为宝宝购买的工具奶粉等等和分享的图片
		
		MyListView lv_partake_user_tool_list;
		MyListView lv_partake_user_img_list;
		MyListView user_accountnew_list;
		MyListView user_weiyang_list;
		LinearLayout layout_mainbody_topic_user_tool; 
		// 回复覆盖的内容View布局
		LinearLayout layout_answer_topic; 
		TextView tv_cover_reply_username; // 用户名字
		TextView tv_cover_reply_user_pulish_content; // 回复覆盖的内容
		// 圈子名称，话题发送时间，话题接收者个数
		TextView tv_circle_name, tv_topic_pulish_time;
		LinearLayout ly_topic_receiver_num; // 接受者个体个数布局
		TextView tv_topic_recivered_num; 	// 接受者个体个数显示

		/**
		 * The container for the gift section. getView hides it, and binderGift shows it only for
		 * events of type "3".
		 */
		View layout_gidf_div;
		AsyncImageView iv_sendgift_img;
	}

	@Override
	public void onClick(View v) {
		// Only the head image is registered with this listener, so other views never reach it.
		if(v.getId() == R.id.iv_topic_user_head)
		{
			// The tag was set to the row bean in getView. mContext must be a BaseScreen. The last
			// argument is true only for event type "5".
			AnnationIwEventVO bean = (AnnationIwEventVO) v.getTag();
			((BaseScreen)mContext).goPersonPage(bean.getUser_id(),bean.getUser_name(),"5".equals(bean.getEventType())?true:false);
		}
	}
	
}
