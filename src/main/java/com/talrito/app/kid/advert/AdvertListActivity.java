/*
 * Builds the activities screen. onCreate sets the title bar and layout before initViews, because
 * initViews looks up the list view inside that layout. initViews then wires the list's click
 * listener, creates the adapter and image loader, and starts the advert request. loadAdverts shows
 * a progress message, then asks the advertising endpoint for the activities key and hands the
 * reply, parsed as ActivitiesAdvertListBean, to AdvertResponseCallback.
 */
package com.talrito.app.kid.advert;

import android.os.Bundle;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.ActivitiesAdvertListBean;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.widget.RefreshListView;

import java.util.HashMap;
import java.util.Map;

public class AdvertListActivity extends BaseScreen {

    RefreshListView listView;
    AdvertAdapter adapter;
    BitmapUtils bitmapUtils;

    public void initViews() {
        bitmapUtils = new BitmapUtils(this);
        listView = (RefreshListView) findViewById(R.id.advert_list);
        listView.setOnItemClickListener(new AdvertItemClickListener(this));
        adapter = new AdvertAdapter(AdvertListActivity.this);

        loadAdverts();
    }

    public void loadAdverts() {
        this.showProgress("正在发送请稍等...");

        Map<String, String> paramsMap = new HashMap<String, String>();
        // The keys parameter selects the activities set, which matches the activities field that
        // ActivitiesAdvertListBean reads.
        paramsMap.put("keys", "activities");
        ApiClient.execute(RequestBuilder.getInstance().build("/api/v1/advertising", paramsMap, ""), new AdvertResponseCallback(this), ActivitiesAdvertListBean.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTopTitle("活动", 0, R.drawable.back_bg, new BreastMilkDialog(this), 0, 0, null, R.drawable.title_bg, false);
        this.setContent(R.layout.advertlistactivity_xml);
        initViews();
    }

}
