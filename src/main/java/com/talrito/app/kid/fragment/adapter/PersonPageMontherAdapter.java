/*
 * Turns a list of timeline events on a person page into rows of two layouts: a chat-style row for
 * event types "1", "6" and "8" and a plain item row for all other types. getContentView inflates a
 * new row or reuses a recycled one, stores the current event in the tag of each clickable
 * sub-view, and then hands the row to bindChatDataItem or bindDataItem. The chat binder can fill
 * four nested lists through binderUserToolAndImg. Taps on text, the reply area or the chat block
 * come back through onClick to the owning activity's processMonterItemClick. Taps on rows of the
 * nested lists go directly to the activity as its item-click listener.
 */
package com.talrito.app.kid.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapters.AccountToolAdapter;
import com.talrito.app.kid.adapters.DataImageAdapter;
import com.talrito.app.kid.adapters.DataToolAdapter;
import com.talrito.app.kid.adapters.FeedingToolAdapter;
import com.talrito.app.kid.beans.AnnationIwEventVO;
import com.talrito.app.kid.beans.BabyTool;
import com.talrito.app.kid.beans.IwAnswerQuestionEventVO;
import com.talrito.app.kid.beans.IwAttentionUserEventVO;
import com.talrito.app.kid.beans.IwEventVO;
import com.talrito.app.kid.beans.IwJoinGroupEventVO;
import com.talrito.app.kid.beans.IwPraiseAnswerEventVO;
import com.talrito.app.kid.beans.IwPublishQuestionEventVO;
import com.talrito.app.kid.gears.iask2Bean.AccountingToolBean;
import com.talrito.app.kid.gears.iask2Bean.AngelLogBean;
import com.talrito.app.kid.gears.iask2Bean.BabyHWHTBean;
import com.talrito.app.kid.gears.iask2Bean.FeedingToolBean;
import com.talrito.app.kid.gears.iask2Bean.GiftEvent;
import com.talrito.app.kid.gears.iask2Bean.ReplayBean;
import com.talrito.app.kid.gears.iasktwo.IaskPersonMainPageActivity;
import com.talrito.app.kid.image.ImageOptionsFactory;
import com.talrito.app.kid.util.StringUtils;
import com.talrito.app.kid.widget.AsyncImageView;
import com.talrito.app.views.MyListView;

import java.util.List;

public class PersonPageMontherAdapter<T> extends AdapterBase<T> implements
		View.OnClickListener {
	/**
	 * View type ids. They must stay 0 and 1, because ListView requires each type id to lie in the
	 * range from 0 to getViewTypeCount() minus one.
	 */
	private int type_chat = 0;
	private int type_item = 1;
	/**
	 * Owning activity. It receives item clicks from every nested list, and onClick forwards tapped
	 * events to it.
	 */
	private IaskPersonMainPageActivity mparent;
	/**
	 * Passed as the first argument to every AsyncImageView.setUrl call in bindDataItem.
	 */
	private String TAG = "IaskPersonMainPageActivity";
	/**
	 * Forwarded unchanged to each DataImageAdapter this class creates.
	 */
	private String activityTag = null;
	/**
	 * Application context used to inflate rows and to build the tool adapters. The image adapter
	 * gets the activity instead.
	 */
	private Context mContext = KidApp.getInstance().getApplicationContext();

	public PersonPageMontherAdapter(String tag, IaskPersonMainPageActivity ds) {
		activityTag = tag;
		mparent = ds;
	}

	/**
	 * Length limit passed to StringUtils.getLessString for the user, group, giver and recipient
	 * names shown in action_who.
	 */
	private static final int MAX_WHO_LENG = 6;

	@Override
	public int getViewTypeCount() {

		// Must equal the number of distinct values getItemViewType can return, here type_chat and
		// type_item.
		return 2;

	}

	@Override
	public int getItemViewType(int position) {

		// Chat layout for types "1", "6" and "8", item layout for everything else. A null event
		// type would throw here, because equals is called on it.
		IwEventVO bean = (IwEventVO) this.getItem(position);

		if (bean.getEventType().equals("1")
				|| bean.getEventType().equals("6") || bean
						.getEventType().equals("8")) {
			return type_chat;

		} else {
			return type_item;
		}

	}

	@Override
	protected View getContentView(int position, View convertView,
			ViewGroup parent) {
		// The type decides which holder class sits in a row's tag. ListView only recycles a view
		// into a position of the same type, so the casts in the reuse branch hold.
		int type = getItemViewType(position);
		HoldView selfIteminHodler = null;
		HoldViewChat huashuinHolder = null;
		if (convertView == null) {

			if (type == type_item) {

				selfIteminHodler = new HoldView();
				// Inflating with a null parent drops the layout parameters of the XML root, so the
				// list supplies default ones.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.iak2_personpage_monteraction, null);

				selfIteminHodler.action_name = (TextView) convertView
						.findViewById(R.id.action_name);
				selfIteminHodler.action_who = (TextView) convertView
						.findViewById(R.id.action_who);
				selfIteminHodler.action_what = (TextView) convertView
						.findViewById(R.id.action_what);
				selfIteminHodler.action_time = (TextView) convertView
						.findViewById(R.id.action_time);
				selfIteminHodler.action_date = (TextView) convertView
						.findViewById(R.id.action_date);
				selfIteminHodler.action_text = (TextView) convertView
						.findViewById(R.id.action_text);
				selfIteminHodler.action_type = (ImageView) convertView
						.findViewById(R.id.personpage_timeline_type);
				selfIteminHodler.action_img = (AsyncImageView) convertView
						.findViewById(R.id.action_img);
				// Hidden once, when the row is created. No code in this adapter shows the date
				// again.
				selfIteminHodler.action_date.setVisibility(View.GONE);
				selfIteminHodler.lv_partake_user_tool_list = (MyListView) convertView
						.findViewById(R.id.user_tool_list);
				selfIteminHodler.lv_partake_user_img_list = (MyListView) convertView
						.findViewById(R.id.user_img_list);

				selfIteminHodler.user_accountnew_list = (MyListView) convertView
						.findViewById(R.id.user_accountnew_list);

				selfIteminHodler.user_weiyang_list = (MyListView) convertView
						.findViewById(R.id.user_weiyang_list);
				selfIteminHodler.usertool = convertView
						.findViewById(R.id.user_tool);
				// Each nested list reports item clicks to the activity. The list's own tag, reset
				// on every bind, carries the event currently shown.
				selfIteminHodler.lv_partake_user_tool_list
						.setOnItemClickListener(mparent);
				selfIteminHodler.user_accountnew_list
						.setOnItemClickListener(mparent);
				selfIteminHodler.lv_partake_user_img_list
						.setOnItemClickListener(mparent);
				selfIteminHodler.user_weiyang_list
						.setOnItemClickListener(mparent);
				// The adapter itself handles taps on the text. onClick reads the event back from
				// the view's tag.
				selfIteminHodler.action_text.setOnClickListener(this);

				convertView.setTag(selfIteminHodler);

			} else {

				huashuinHolder = new HoldViewChat();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.iak2_personpage_monteraction_chat, null);

				huashuinHolder.action_time = (TextView) convertView
						.findViewById(R.id.action_time);
				huashuinHolder.action_date = (TextView) convertView
						.findViewById(R.id.action_date);
				huashuinHolder.action_text = (TextView) convertView
						.findViewById(R.id.user_content);
				huashuinHolder.action_what = (TextView) convertView
						.findViewById(R.id.action_what);
				huashuinHolder.action_type = (ImageView) convertView
						.findViewById(R.id.personpage_timeline_type);
				huashuinHolder.action_date.setVisibility(View.GONE);
				huashuinHolder.usetool = convertView
						.findViewById(R.id.user_tool);

				huashuinHolder.reanswer = convertView
						.findViewById(R.id.reanswer_div);

				huashuinHolder.reusername = (TextView) convertView
						.findViewById(R.id.iask2_reanser);
				huashuinHolder.recontent = (TextView) convertView
						.findViewById(R.id.iask2_reanser_content);
				huashuinHolder.monthchat_div = convertView
						.findViewById(R.id.monthchat_div);

				huashuinHolder.lv_partake_user_tool_list = (MyListView) convertView
						.findViewById(R.id.user_tool_list);
				huashuinHolder.lv_partake_user_img_list = (MyListView) convertView
						.findViewById(R.id.user_img_list);
				huashuinHolder.user_accountnew_list = (MyListView) convertView
						.findViewById(R.id.user_accountnew_list);
				huashuinHolder.user_weiyang_list = (MyListView) convertView
						.findViewById(R.id.user_weiyang_list);
				// The tool and image lists register the same listener as the other two, so every
				// nested list in a chat row reports to the activity.
				huashuinHolder.lv_partake_user_tool_list
						.setOnItemClickListener(mparent);
				huashuinHolder.user_accountnew_list
						.setOnItemClickListener(mparent);
				huashuinHolder.user_weiyang_list
						.setOnItemClickListener(mparent);
				huashuinHolder.lv_partake_user_tool_list
						.setOnItemClickListener(mparent);
				huashuinHolder.lv_partake_user_img_list
						.setOnItemClickListener(mparent);
				huashuinHolder.action_text.setOnClickListener(this);
				// The reply area and the whole chat block also route taps through onClick. Their
				// tags are set during binding.
				huashuinHolder.reanswer.setOnClickListener(this);
				huashuinHolder.monthchat_div.setOnClickListener(this);
				convertView.setTag(huashuinHolder);

			}
		} else {
			if (type == type_item) {
				selfIteminHodler = (HoldView) convertView.getTag();
				// Restored on reuse because bindDataItem hides action_text for types "7" and "5".
				// Without this, a recycled row would keep the text hidden for other types.
				selfIteminHodler.action_text.setVisibility(View.VISIBLE);

			} else {
				huashuinHolder = (HoldViewChat) convertView.getTag();
			}

		}
		// Every item is cast to AnnationIwEventVO, a narrower type than the IwEventVO cast used in
		// getItemViewType. Items of any other class fail here.
		final AnnationIwEventVO bean = (AnnationIwEventVO) getItem(position);
		if (type == type_item) {
			// Tags are set on every bind, not only at creation. This way a recycled row reports
			// the event it now shows, not the one it showed before.
			selfIteminHodler.lv_partake_user_tool_list.setTag(bean);
			selfIteminHodler.user_accountnew_list.setTag(bean);
			selfIteminHodler.user_weiyang_list.setTag(bean);
			selfIteminHodler.usertool.setTag(bean);
			selfIteminHodler.action_text.setTag(bean);
			selfIteminHodler.lv_partake_user_img_list.setTag(bean);
			// Hidden by default. bindDataItem shows it again only for types "7", "5", "4" and "3".
			selfIteminHodler.action_img.setVisibility(View.GONE);
			bindDataItem(selfIteminHodler, bean);

		} else {
			// Hides every optional part before binding, so a recycled chat row does not show an
			// earlier event's tool lists or reply. The binders show each part again only when data
			// exists.
			huashuinHolder.user_weiyang_list.setVisibility(View.GONE);
			huashuinHolder.user_accountnew_list.setVisibility(View.GONE);
			huashuinHolder.lv_partake_user_img_list.setVisibility(View.GONE);
			huashuinHolder.lv_partake_user_tool_list.setVisibility(View.GONE);
			huashuinHolder.reanswer.setVisibility(View.GONE);
			huashuinHolder.recontent.setVisibility(View.GONE);
			huashuinHolder.reusername.setVisibility(View.GONE);
			huashuinHolder.lv_partake_user_tool_list.setTag(bean);
			huashuinHolder.user_accountnew_list.setTag(bean);
			huashuinHolder.user_weiyang_list.setTag(bean);
			huashuinHolder.lv_partake_user_img_list.setTag(bean);
			huashuinHolder.lv_partake_user_tool_list.setTag(bean);
			huashuinHolder.action_text.setTag(bean);
			huashuinHolder.reanswer.setTag(bean);
			huashuinHolder.monthchat_div.setTag(bean);
			bindChatDataItem(huashuinHolder, bean);

		}

		return convertView;
	}

	private void bindChatDataItem(HoldViewChat item, AnnationIwEventVO bean) {
		// Types "6" and "8" both carry a published-question detail bean and differ only in the
		// label. Type "1" takes the answer branch below.
		if ((bean.getEventType().equals("6") || bean.getEventType().equals("8"))) {// 发布话题
			IwPublishQuestionEventVO dis = ((IwPublishQuestionEventVO) bean
					.getDetailBean());
			item.action_type.setBackgroundResource(R.drawable.timeline_newtopic);
			// Shows a shortened creation time, as traced in getRecordTime.
			item.action_time.setText(getRecordTime(bean.getCreateTime()));
			item.action_text.setText(filterContent(dis.getQ_content()));
			if (bean.getEventType().equals("8")) {
				item.action_what.setText("同问话题");
			} else {
				item.action_what.setText("发布话题");
			}
			BabyTool tool = bean.getTool();
			// With no tool, the four nested lists stay hidden from the reset in getContentView.
			if (tool != null) {
				item.usetool.setVisibility(View.VISIBLE);
				List<BabyHWHTBean> hwht = tool.getBabyHWHTBeans();
				binderUserToolAndImg(item.lv_partake_user_tool_list,
						item.lv_partake_user_img_list,
						item.user_accountnew_list, item.user_weiyang_list,
						bean, tool);
			}

			item.action_text.setText(filterContent(dis.getQ_content()));

		} else {
			// Reached only for type "1", since getItemViewType sends only "1", "6" and "8" to this
			// binder.
			IwAnswerQuestionEventVO bcis = (IwAnswerQuestionEventVO) bean
					.getDetailBean();

			item.action_text.setText(filterContent(bcis.getAnswer_content()));
			item.action_time.setText(getRecordTime(bean.getCreateTime()));
			item.action_type
					.setBackgroundResource(R.drawable.timeline_recounte);
			item.action_what.setText("回复话题");

			BabyTool tool = bean.getTool();
			if (tool != null) {
				item.usetool.setVisibility(View.VISIBLE);
				List<BabyHWHTBean> hwht = tool.getBabyHWHTBeans();
				binderUserToolAndImg(item.lv_partake_user_tool_list,
						item.lv_partake_user_img_list,
						item.user_accountnew_list, item.user_weiyang_list,
						bean, tool);
			}
			// The reply block is shown only when a reply bean exists. Its three views were hidden
			// before binding, so rows without a reply stay collapsed.
			if (bean.getReplayBean() != null) {
				ReplayBean b = bean.getReplayBean();
				item.reanswer.setVisibility(View.VISIBLE);
				item.recontent.setVisibility(View.VISIBLE);
				item.reusername.setVisibility(View.VISIBLE);
				item.recontent.setText(b.getC());
				item.reusername.setText(b.getU());

			} else {
				item.reanswer.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * For each of the four nested lists, the list is shown and bound when its matching tool list
	 * is non-null and non-empty, and hidden otherwise. An adapter already on a recycled list is
	 * reused and given the new data. The cast assumes each list only ever holds its own adapter
	 * class. Calling setAdapter again, even with the same adapter, makes the list rebuild its
	 * rows.
	 */
	private void binderUserToolAndImg(MyListView item1, MyListView item2,
			MyListView item3, MyListView item4, AnnationIwEventVO bean,
			BabyTool tool) {

		List<BabyHWHTBean> hwht = tool.getBabyHWHTBeans();
		if (hwht != null && hwht.size() > 0) {
			DataToolAdapter mhwhtAdapter = null;
			if (item1.getAdapter() == null) {
				mhwhtAdapter = new DataToolAdapter(mContext);
			} else {
				mhwhtAdapter = (DataToolAdapter) item1.getAdapter();
			}
			mhwhtAdapter.setData(hwht);
			item1.setVisibility(View.VISIBLE);
			item1.setAdapter(mhwhtAdapter);
		} else {
			item1.setVisibility(View.GONE);
		}
		List<AngelLogBean> angle = tool.getAngelLogBean();
		if (angle != null && angle.size() > 0) {
			DataImageAdapter minageAdapter = null;
			// Fixes the image list's width to the shared size from KidApp before data is bound.
			item2.getLayoutParams().width = KidApp.share_data_oneimg_wid_big;
			if (item2.getAdapter() == null) {
				// Unlike the other three adapters, the image adapter gets the activity and the
				// activity tag rather than the application context.
				minageAdapter = new DataImageAdapter(mparent, activityTag);
			} else {
				minageAdapter = (DataImageAdapter) item2.getAdapter();
			}
			minageAdapter.setData(angle);
			item2.setVisibility(View.VISIBLE);
			item2.setAdapter(minageAdapter);
		} else {
			item2.setVisibility(View.GONE);
		}
		List<AccountingToolBean> account = tool.getAccountingToolBeans();
		if (account != null && account.size() > 0) {
			AccountToolAdapter mAccountToolAdapter = null;
			if (item3.getAdapter() == null) {
				mAccountToolAdapter = new AccountToolAdapter(mContext);
			} else {
				mAccountToolAdapter = (AccountToolAdapter) item3.getAdapter();
			}
			// The account and feeding adapters take data through setList, while the other two use
			// setData.
			mAccountToolAdapter.setList(account);
			item3.setVisibility(View.VISIBLE);
			item3.setAdapter(mAccountToolAdapter);
		} else {
			item3.setVisibility(View.GONE);
		}

		List<FeedingToolBean> feed = tool.getFeedingToolBeans();
		if (feed != null && feed.size() > 0) {
			FeedingToolAdapter mFeedingToolAdapter = null;
			if (item4.getAdapter() == null) {
				mFeedingToolAdapter = new FeedingToolAdapter(mContext);
			} else {
				mFeedingToolAdapter = (FeedingToolAdapter) item4.getAdapter();
			}
			mFeedingToolAdapter.setList(feed);
			item4.setVisibility(View.VISIBLE);
			item4.setAdapter(mFeedingToolAdapter);
		} else {
			item4.setVisibility(View.GONE);
		}

	}

	/**
	 * Holder for item rows, stored as the row's tag at creation and read back on reuse.
	 */
	class HoldView {
		public MyListView lv_partake_user_tool_list;
		public MyListView lv_partake_user_img_list;
		public MyListView user_accountnew_list;
		public MyListView user_weiyang_list;
		public View usertool;

		ImageView action_type = null;
		TextView action_name = null;
		TextView action_who = null;
		TextView action_what = null;
		TextView action_date = null;
		TextView action_time = null;
		TextView action_text = null;
		AsyncImageView action_img = null;

	}

	/**
	 * Holder for chat rows. action_text here points to the user_content view, not action_text.
	 */
	class HoldViewChat {
		public MyListView lv_partake_user_tool_list;
		public MyListView lv_partake_user_img_list;
		public MyListView user_accountnew_list;
		public MyListView user_weiyang_list;
		public View monthchat_div;

		View usetool;
		View reanswer;

		ImageView action_type = null;
		TextView action_date = null;
		TextView action_time = null;
		TextView action_text = null;
		TextView action_what = null;
		ImageView action_img = null;

		TextView reusername = null;
		TextView recontent = null;

	}

	/**
	 * Every text field is cleared and action_what and the tool block are hidden first, so a
	 * recycled row starts blank. Only the branch for the event's type then fills it. A type
	 * outside "2", "3", "4", "5" and "7" ends up showing only the time.
	 */
	private void bindDataItem(HoldView item, AnnationIwEventVO eventbean) {

		item.action_name.setText("");
		item.action_who.setText("");
		item.action_what.setText("");
		item.action_time.setText("");
		item.action_date.setText("");
		item.action_text.setText("");
		item.action_what.setVisibility(View.GONE);
		item.usertool.setVisibility(View.GONE);

		final String type = eventbean.getEventType();

		// Event types: 2 answer praised, 3 gift given, 4 gift received,
		// 5 followed, 7 group joined
		item.action_time.setText(getRecordTime(eventbean.getCreateTime()));
		if (type.equals("2")) {
			IwPraiseAnswerEventVO ppe = (IwPraiseAnswerEventVO) eventbean
					.getDetailBean();
			String content = filterContent(ppe.getAnswer_content());
			// The content is wrapped in a fixed sentence. For example, "[x]hello" is first
			// stripped to "hello" by filterContent.
			item.action_text.setText("您的回答" + content + "得到了赞赏");
		} else if (type.equals("7")) {
			IwJoinGroupEventVO jg = (IwJoinGroupEventVO) eventbean
					.getDetailBean();
			item.action_type.setBackgroundResource(R.drawable.timeline_group);
			item.action_img.setVisibility(View.VISIBLE);
			// The image URL is the server prefix joined directly to the path from the detail bean,
			// with no separator added.
			item.action_img.setUrl(TAG, GlobalContext.PROJECT_SERVER
					+ jg.getGroupImg(), ImageOptionsFactory
					.getBigPortraitOptions(mContext));
			item.action_name.setText(" 加入了 ");
			item.action_who.setText(StringUtils.getLessString(jg.getGroupName(),
					MAX_WHO_LENG));
			item.action_text.setVisibility(View.GONE);
		} else if (type.equals("5")) {
			IwAttentionUserEventVO ag = (IwAttentionUserEventVO) eventbean
					.getDetailBean();
			item.action_type.setBackgroundResource(R.drawable.timeline_fans);
			item.action_who.setText(StringUtils.getLessString(
					ag.getUser_name(), MAX_WHO_LENG));
			item.action_img.setVisibility(View.VISIBLE);
			item.action_img.setUrl(TAG, GlobalContext.PROJECT_SERVER
					+ ag.getUser_img(), ImageOptionsFactory
					.getBigPortraitOptions(mContext));
			// For type "5" the label comes from getTipByType, so the prefix text stays in one
			// place.
			item.action_name.setText(getTipByType(type));
			item.action_text.setVisibility(View.GONE);
		}

		else if (type.equals("4")) {
			// Type "4" is a received gift, so action_who names the giver. Type "3" below is a sent
			// gift and names the recipient. Both use the same GiftEvent detail bean.
			GiftEvent ge = (GiftEvent) eventbean.getDetailBean();
			item.action_type.setBackgroundResource(R.drawable.timeline_gift);
			item.action_who.setText(StringUtils.getLessString(
					ge.getGiverName(), MAX_WHO_LENG));
			item.action_img.setVisibility(View.VISIBLE);
			item.action_img.setUrl(TAG, GlobalContext.PROJECT_SERVER
					+ ge.getGiftUrl(), ImageOptionsFactory
					.getBigPortraitOptions(mContext));
			item.action_name.setText(getTipByType(type));
			item.action_what.setVisibility(View.VISIBLE);
			item.action_what.setText("的礼物");
			item.action_text.setVisibility(View.VISIBLE);
			// action_text is made visible again, because a recycled row may have had it hidden by
			// a "7" or "5" bind.
			item.action_text.setText(ge.getGiftbook());
		}

		else if (type.equals("3")) {
			GiftEvent gv = (GiftEvent) eventbean.getDetailBean();
			item.action_type.setBackgroundResource(R.drawable.timeline_gift);
			item.action_who.setText(StringUtils.getLessString(
					gv.getRecipierName(), MAX_WHO_LENG));
			item.action_img.setVisibility(View.VISIBLE);
			item.action_img.setUrl(TAG, GlobalContext.PROJECT_SERVER
					+ gv.getGiftUrl(), ImageOptionsFactory
					.getBigPortraitOptions(mContext));
			item.action_name.setText(getTipByType(type));
			item.action_what.setVisibility(View.VISIBLE);
			item.action_what.setText("礼物");
			item.action_text.setVisibility(View.VISIBLE);
			item.action_text.setText(gv.getGiftbook());
		}
	}

	@Override
	protected void onReachBottom() {

	}

	@Override
	public void onClick(View v) {
		// Each view that registers this listener gets an AnnationIwEventVO tag during binding, so
		// the cast holds for them.
		mparent.processMonterItemClick((AnnationIwEventVO) v.getTag());
	}

	/**
	 * Maps an event type to a label prefix and returns null for any type not listed. In this
	 * adapter it is called only with "5", "4" and "3".
	 */
	private CharSequence getTipByType(String type) {
		if (type.equals("4")) {
			return "收到了 ";
		} else if (type.equals("5")) {
			return "关注了 ";
		} else if (type.equals("2")) {
			return "称赞了 ";
		} else if (type.equals("3")) {
			return "送给 ";
		} else if (type.equals("7")) {
			return "加入了圈子 ";
		} else if (type.equals("6")) {
			return "发布新话题 ";
		} else if (type.equals("1")) {
			return "回答了问题 ";
		}
		return null;
	}

	/**
	 * Drops a leading bracketed prefix. "[tag]text" becomes "text". "[no close" has no closing
	 * bracket and is returned unchanged, as is text not starting with "[". A null input throws at
	 * startsWith.
	 */
	private String filterContent(String pconent) {
		if (pconent.startsWith("[")) {
			int index = pconent.indexOf("]");
			if (index != -1) {
				String result = pconent.substring(index + 1);
				return result;
			}

		}
		return pconent;
	}

	private String getRecordTime(String testDate) {
		// Keeps characters 5 through 15 and adds a trailing space. For the pattern "yyyy-MM-dd
		// HH:mm:ss" this gives "MM-dd HH:mm ". Input shorter than 16 characters throws
		// StringIndexOutOfBoundsException.
		return testDate.substring(5, 16) + " ";
	}

}
