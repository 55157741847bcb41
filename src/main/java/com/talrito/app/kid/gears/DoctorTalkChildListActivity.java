/*
 * Lists doctor-talk entries in a two-column grid, paging through the doctorsays endpoint with the
 * cursor and pageSize kept by the base class. loadData shows the loading dialog and sends the
 * request with a DiaperDialog callback for the parsed DoctorTalkChildListBean. showData expects
 * talkBean to hold that response; it closes the footer refresh, advances the cursor and rebinds
 * the adapter. Item taps open an article, a catalog list or a single question page, depending on
 * the entry's type.
 */
package com.talrito.app.kid.gears;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrito.app.config.ApiConfig;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapter.TalkListAdapter;
import com.talrito.app.kid.beans.DoctorTalkChildListBean;
import com.talrito.app.kid.doctor.CatalogsDoctorListActivity;
import com.talrito.app.kid.doctor.ProblemDetailsAcivity;
import com.talrito.app.kid.util.AppVersion;
import com.talrito.app.kid.models.ArticleBean;
import com.talrito.app.kid.models.CatalogBean;
import com.talrito.app.kid.models.CatalogTopicItem;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import oauth.signpost.http.HttpParameters;

/**
 * 文件名：DoctorTalkChildListActivity 功能描述：主页面专家讲堂列表加载页面
 */
public class DoctorTalkChildListActivity extends AbsFragmentActivity {

    private int itemHeight;
    /**
     * Holds the most recent list request built in loadData.
     */
    net.a.b.f.a_2 request;
    DoctorTalkChildListBean talkBean;
    private TalkListAdapter adapter;

    @Override
    protected void loadData() {
        showLoading(DoctorTalkChildListActivity.this);
        String url = ApiConfig.serverUrl + "pages/index/doctorsays";

        HttpParameters param = new HttpParameters();
        param.put("cursor", String.valueOf(cursor));
        param.put("count", String.valueOf(pageSize));

        request = RequestBuilder.getInstance().createRequest(url, param);
        ApiClient.execute(request, new DiaperDialog(DoctorTalkChildListActivity.this),
                DoctorTalkChildListBean.class);
    }

    @Override
    protected void setupTitle() {
        titleView.setText("");
        titleView.setText("医生说育儿");
    }

    @Override
    protected void setupGrid() {
        // 两列，扣除左右边距后平分宽度
        int itemMax = AppVersion.getScreenWidth() - AppVersion.dpToPx(12);
        columnWidth = (int) itemMax / 2;
        itemHeight = (int) ((columnWidth - AppVersion.dpToPx(12)) / 1.5);

        LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) gridView
                .getLayoutParams();
        gridParams.width = itemMax;
        gridParams.rightMargin = AppVersion.dpToPx(6);
        gridParams.leftMargin = AppVersion.dpToPx(6);
        gridView.setLayoutParams(gridParams);

        gridView.setHorizontalSpacing(AppVersion.dpToPx(6));
        gridView.setVerticalSpacing(AppVersion.dpToPx(6));
        gridView.setColumnWidth(columnWidth);
        gridView.setCacheColorHint(getResources().getColor(R.color.touming));
        gridView.setNumColumns(2);
    }

    protected void showData() {
        stopRefreshing();

        // Load-more is switched off once the reported next cursor reaches the total; with 120
        // entries and pages of 50, a response with next_cursor 120 and total_count 120 disables
        // further footer pulls.
        if (talkBean.getNext_cursor() == talkBean.getTotal_count()) {
            refreshView.setEnablePullLoadMoreDataStatus(false);
        }
        if (talkBean.getObjs() != null && talkBean.getObjs().size() > 0) {
            if (adapter == null) {
                adapter = new TalkListAdapter(context, bitmapUtils, itemHeight);
            }
            // The adapter is given only this response's objs, which are also the list onItemClick
            // indexes into.
            adapter.setData(talkBean.getObjs());
            gridView.setAdapter(adapter);
            cursor = talkBean.getNext_cursor();
            totalCount = talkBean.getTotal_count();
            adapter.notifyDataSetChanged();
        } else {
            // An empty page after a footer pull reports no more data; an empty first load reports
            // no data at all.
            if (refreshing) {
                Toast.makeText(DoctorTalkChildListActivity.this, "没有更多数据！", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(DoctorTalkChildListActivity.this, "没有数据哦！", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object o = talkBean.getObjs().get(position);
        Intent intent = null;
        if (o instanceof ArticleBean) {
            intent = new Intent(DoctorTalkChildListActivity.this, ArticleWapActivity.class);
            intent.putExtra("article_id", ((ArticleBean) o).getArticle_id() + "");
        } else if (o instanceof CatalogBean) {
            CatalogBean bean = ((CatalogBean) o);
            // 跳转到目录详情页面
            if (bean.getCatalogItems() != null && bean.getCatalogItems().size() > 1) {
                intent = new Intent(DoctorTalkChildListActivity.this, CatalogsDoctorListActivity.class);
                intent.putExtra("doctor_catalog_id", bean.getCatalog_id() + "");
            } else {
                // 跳转到问题详情页面
                if (bean.getCatalogItems() == null || "[]".equals(bean.getCatalogItems())
                        || bean.getCatalogItems().size() == 0) {
                    return;
                }
                CatalogTopicItem tc = (CatalogTopicItem) bean.getCatalogItems().get(0);
                if (tc != null && tc.getItem() != null) {
                    intent = new Intent(DoctorTalkChildListActivity.this, ProblemDetailsAcivity.class);
                    intent.putExtra("doctor_topici_dd", tc.getItem().getTopic_id() + "");
                } else {
                    return;
                }

            }
        } else
            return;
        // Reached only when a branch built an intent; unmatched types and empty catalogs return
        // earlier.
        startActivity(intent);
    }

}
