/*
 * Base for paged grid screens. onCreate first calls the subclass's loadData, then inflates a
 * shared layout, creates the image loader and binds the title, back button, pull-to-refresh
 * container and grid. Only the footer pull (load more) is enabled. Each footer pull sets
 * refreshing and calls loadData again, and subclasses call stopRefreshing once a page arrives.
 * cursor, pageSize and totalCount are paging state that subclasses read and update.
 */
package com.talrito.app.kid.gears;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.talrito.app.kid.R;
import com.talrito.app.views.FooterRefreshListener;
import com.talrito.app.views.PullToRefreshView;

/**
 * 文件名：AbsFragmentActivity
 * 功能描述：列表加载抽象类
 */
public abstract class AbsFragmentActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, FooterRefreshListener {

    public GridView gridView;

    /**
     * Offset of the next page to request; subclasses send it with pageSize and advance it from
     * each response.
     */
    public int cursor = 0;
    public int pageSize = 50;
    public int totalCount = 0;

    public PullToRefreshView refreshView;
    /**
     * Set true by a footer pull; stopRefreshing only closes the footer indicator while this is
     * true.
     */
    public boolean refreshing = false;

    public int columnWidth;

    public TextView titleView;
    public ImageView backButton;
    public BitmapUtils bitmapUtils = null;

    protected abstract void loadData();

    protected abstract void setupTitle();

    protected abstract void setupGrid();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back_up:
                AbsFragmentActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadData runs before the layout is set and views are bound, so here it may start a
        // request but must not touch gridView, refreshView or titleView, which are still null.
        loadData();
        setContentView(R.layout.doctor_talk_child_list_activity);
        bitmapUtils = new BitmapUtils(context);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back_up);
        backButton.setOnClickListener(this);
        setupTitle();
        refreshView = (PullToRefreshView) findViewById(R.id.pullToResreshView);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setEnablePullLoadMoreDataStatus(true);
        refreshView.setOnHeaderRefreshListener(null);
        // Header pull is switched off, so the list only grows from the footer.
        refreshView.setEnablePullTorefresh(false);
        gridView = (GridView) findViewById(R.id.gv_doctor_talk_view);
        setupGrid();
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshing = true;
        loadData();
    }

    protected void stopRefreshing() {
        if (refreshing) {
            refreshView.onFooterRefreshComplete();
        }
    }

}
