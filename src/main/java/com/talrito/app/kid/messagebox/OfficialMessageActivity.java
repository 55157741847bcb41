/*
 * Shows one of two message feeds, chosen by the message type passed in the intent. A type of "1"
 * titles the screen as official messages; any other value gives the other title. loadMessages
 * requests a fixed first page and forwards the type to the server, and OfficialMessagesCallback
 * receives an OfficialMessageListBean.
 */
package com.talrito.app.kid.messagebox;

import android.os.Bundle;

import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.OfficialMessageAdapter;
import com.talrito.app.kid.beans.OfficialMessageListBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.stats.PageTracker;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class OfficialMessageActivity extends BaseScreen
{

	OfficialMessageAdapter officialAdapter;

	RefreshListView officialListView;

	private String pageTag = "OfficialMessageActivity";

	/**
	 * This default is always overwritten in onCreate by the intent extra, before any request is
	 * made.
	 */
	private String messageTypeId = "1"; // 1:官方消息 其他:活动小精灵

	public void initViews()
	{
		officialAdapter = new OfficialMessageAdapter(this, pageTag);

		officialListView = (RefreshListView) findViewById(R.id.officialmessage_list);
		officialListView.setOnItemClickListener(new OfficialItemClickListener(
				this));
		officialListView.setMoreButtoIsGon(true);// 设置加载更多按钮是否显示Boolean:必须TRUE/flass(显示不显示)
		loadMessages();
	}

	// 加载官方消息
	public void loadMessages()
	{
		showProgress("正在加载中,请稍等...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("start_id", "0");
		map.put("cursor", "0");
		map.put("count", String.valueOf(50));
		// The type is forwarded under the same key the caller used for the intent extra.
		map
				.put(MyMessageAcivity.messageTypeKey,
						messageTypeId);
		ApiClient.execute(RequestBuilder.getInstance().buildMapRequest(
				"/api/v1/official/messages", map, ""), new OfficialMessagesCallback(
				this), OfficialMessageListBean.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title passed here is then replaced below according to the message type.
		this.setTopTitle("官方消息", 0, R.drawable.back_bg,
				new OfficialBackClickListener(this), 0, 0, null, R.drawable.title_bg, false);
		setContent(R.layout.officialmessageactivity_xml);
		// The extra must be present: if it is missing, getStringExtra returns null and the equals
		// call below throws a NullPointerException.
		this.messageTypeId = getIntent().getStringExtra(MyMessageAcivity.messageTypeKey);
		if (messageTypeId.equals("1"))
		{
			mTitle.setText("官方消息");
		}
		else
		{
			mTitle.setText("活动小精灵");
		}
		initViews();
	}

	@Override
	protected void onPause()
	{
		PageTracker.getInstance().onPageEnd(pageTag);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		PageTracker.getInstance().onPageStart(pageTag);
		super.onResume();
	}
}
