/*
 * Shows a list of articles for catalog 2, keyed by integer release days counted against babyDays.
 * On creation it fills the list from the local article table when that table has rows, and
 * otherwise requests from the server the 30-day window ending at babyDays. fetchMoreData then
 * pages backwards through AycFetchData, 31 days at a time. Every server result arrives in
 * onFectchData, which replaces or appends adapter data, stores it locally and signals comHanler.
 * The starday field is shared state: it is the lower bound of the newest loaded window, and
 * hasMoreData reports false once it reaches 1.
 */
package com.talrito.app.kid.gears.ireader;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.kid.R;
import com.talrito.app.kid.prefs.MyPrefs;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.sqlite.dbdao.YuerBaoDianDao;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class YuerYouDaoListAct extends IReaderBaseListAct implements AdapterView.OnItemClickListener {
    String Tag = "YuerYouDaoListAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.lm_day_list);
        setBackGroud(R.drawable.coment_back);
        catalogId = 2;
        lv = (ListView) findViewById(R.id.dayreaer);
        StatisticsDAO.insertDataByNumber(this, "0204");
        layoutInflater = getLayoutInflater();
        mAsyncImageLoader = new ManagerAsyncImageLoader();
        mAsyncImageLoader.setImg(228, 220);
        // The window is [babyDays-30, babyDays]. For example, babyDays 100 gives starday 70 and a
        // request for days 70..100, babyDays 10 clamps to 1..10, and babyDays 0 becomes 1..1.
        starday = Integer.parseInt(babyDays) - 30;
        if (starday < 1) {
            int end = Integer.parseInt(babyDays);
            if (end == 0) {
                end = 1;
            }
            starday = 1;
            fistReques = BuildParamUtils.getAycFetch(catalogId, starday, end);
        } else {
            fistReques = BuildParamUtils.getAycFetch(catalogId, starday, starday + 30);
        }
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(this);
        addDateTip(lv);
        listwaitdata = (TextView) findViewById(R.id.list_waitdata);
        // The local query reaches far below starday and up to starday+30, so cached rows older
        // than the first window are shown at once.
        ArrayList<ArticleBean> item = YuerBaoDianDao.fetchDataByDays(this, String.valueOf(catalogId),
                starday - 2232, starday + 30, "desc");
        if (item != null && item.size() > 0) {
            listwaitdata.setVisibility(View.GONE);
            mAdapter.setData(item);
            mAdapter.notifyDataSetChanged();
            // Paging continues from the last cached row: its releaseDate, parsed as an integer,
            // replaces starday so that fetchMoreData asks only for earlier days.
            starday = Integer.parseInt(item.get(item.size() - 1).releaseDate);
        } else {
            MyPrefs.setDayReadtip(this, babyDays);
            listwaitdata.setVisibility(View.VISIBLE);
            waitData = true;
            // NORMAL_DATA makes onFectchData replace the adapter contents rather than append to
            // them.
            new AycFetchData().execute(fistReques, NORMAL_DATA, this,
                    String.valueOf(catalogId));
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        int noReadDayNum = 0;
        Calendar noReadCale = Calendar.getInstance();
        // The stored day is read here before it is overwritten below with today's date in
        // yyyy-MM-dd form.
        String lastDayStr = MyPrefs.getLastReadDay(this);
        if (lastDayStr != null && !lastDayStr.equals("")) {
            noReadDayNum += DateUtil.getNotReadDay(lastDayStr);
        }
        for (int i = 0; i < noReadDayNum - 1; i++) {
            noReadCale = DateUtil.nextday(noReadCale, false);
        }
        MyPrefs.setLastReadDay(this, formatter.format(new Date()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen receives the catalog, release day, title and description as extras.
        ArticleBean item = (ArticleBean) mAdapter.getItem(position);
        Intent t = new Intent(this, YuerYouDaoDetailAct.class);
        t.putExtra("catalogId", catalogId);
        t.putExtra("releaseDate", item.releaseDate);
        t.putExtra("title", item.title);
        t.putExtra("describe", item.describe);
        startActivity(t);
    }

    @Override
    public View getListItemView(int position, View convertView, ViewGroup parent) {
        // Recycled row views are reused, so a layout is inflated only when none is passed in.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.lm_day_reader_item, null);
        }
        ArticleBean item = (ArticleBean) mAdapter.getItem(position);
        ((TextView) convertView.findViewById(R.id.reader_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.reader_chanle)).setText("00");
        ((TextView) convertView.findViewById(R.id.reader_date)).setText(item.releaseDate);
        ((TextView) convertView.findViewById(R.id.reader_content)).setText(item.describe + "...");
        ImageView imgv = (ImageView) convertView.findViewById(R.id.reader_image);
        // Both drawables are cleared so that a recycled row does not show the previous article's
        // image while the new one loads.
        imgv.setImageDrawable(null);
        imgv.setBackgroundDrawable(null);
        StringBuffer sb = new StringBuffer(GlobalContext.PROJECT_SERVER);
        sb.append("/").append(item.img);
        // The tag holds this row's image URL, which is the server root plus "/" plus item.img.
        imgv.setTag(sb.toString());
        // loadDrawable returns the drawable when it is already cached, and null otherwise. The
        // callback then refreshes the whole list, which calls this method again and finds the
        // image cached.
        Drawable cachedImage = mAsyncImageLoader.loadDrawable(sb.toString(),
                new ManagerAsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                        mAdapter.notifyDataSetChanged();
                    }
                });
        if (cachedImage != null) {
            imgv.setBackgroundDrawable(cachedImage);
        }
        return convertView;
    }

    @Override
    public void fetchMoreData() {
        // Steps back one window. For example, starday 70 requests days 39..69 and sets starday to
        // 39. The next call requests 8..38, and the one after clamps starday to 1 and requests
        // 1..7, after which hasMoreData stops paging.
        int endday = starday - 1;
        starday = starday - 31;
        if (starday < 1) {
            starday = 1;
        }
        new AycFetchData().execute(BuildParamUtils.getAycFetch(catalogId, starday, endday), PRE_DATA,
                this, String.valueOf(catalogId));
        waitData = true;
    }

    @Override
    public void onFectchData(int type, String result) {
        // A null result sends message 1 for the first load and 2 for a paging load. Success sends
        // 0 after the data is stored.
        if (result == null) {
            if (type == NORMAL_DATA) {
                comHanler.sendEmptyMessage(1);
            } else if (type == PRE_DATA) {
                comHanler.sendEmptyMessage(2);
            }
        } else {
            ArrayList<ArticleBean> data = ParseAritcleBean.getYrydList(result, false);
            if (type == NORMAL_DATA) {
                mAdapter.setData(data);
            } else if (type == PRE_DATA) {
                mAdapter.appendData(data);
            }
            // Parsed rows are also written to the local table, so the next onCreate can fill the
            // list from it.
            YuerBaoDianDao.insertDataByNumber(mContext, data, String.valueOf(catalogId));
            comHanler.sendEmptyMessage(0);
        }
    }

    @Override
    public boolean hasMoreData() {
        // starday is clamped to 1 in both onCreate and fetchMoreData, so equality with 1 marks
        // that the earliest window has been requested.
        return starday != 1;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These lifecycle hooks only log.
        QLog.debug(Tag, "###########YuerYouDaoListAct########## onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        QLog.debug(Tag, "###########YuerYouDaoListAct########## onResume");
    }
}
