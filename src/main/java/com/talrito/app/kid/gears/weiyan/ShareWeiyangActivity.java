/*
 * Builds a chooser for one day's or one week's baby-care records (breast feeding, bottle feeding,
 * sleep, diapers and complementary food) and returns the group the user ticks to the calling
 * activity. Every range change goes through getDataByMills, which sets the heading and
 * report_content_string. getData then queries each DAO and adds one summary group per non-empty
 * category to sharelist, and dataToList rebinds DataAdapter. Ticking a row opens ShowDataDialog,
 * whose processOK sends resultlist back as the activity result. The static type and the ischange
 * flag steer every loader and binder.
 */
package com.talrito.app.kid.gears.weiyan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.ShareBean;
import com.talrito.app.kid.gears.iask2Bean.ShareFeedBean;
import com.talrito.app.kid.gears.iasktwo.IaskTopicActivity;
import com.talrito.app.kid.sqlite.bean.BabySleepBean;
import com.talrito.app.kid.sqlite.bean.BottleFeedBean;
import com.talrito.app.kid.sqlite.bean.BreastFeedBean;
import com.talrito.app.kid.sqlite.bean.ChangeDiapersBean;
import com.talrito.app.kid.sqlite.bean.ComplementaryFeedBean;
import com.talrito.app.kid.sqlite.dbdao.BabySleepDAO;
import com.talrito.app.kid.sqlite.dbdao.BottleFeedDAO;
import com.talrito.app.kid.sqlite.dbdao.BreastFeedDAO;
import com.talrito.app.kid.sqlite.dbdao.ChangeDiapersDAO;
import com.talrito.app.kid.sqlite.dbdao.ComplementaryFeedDAO;
import com.talrito.app.kid.util.BabyInfoUtil;
import com.talrito.app.kid.util.CalendarUtil;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ShowDataDialog;
import com.talrito.app.views.IShareMenu;
import com.talrito.app.views.MyWheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class ShareWeiyangActivity extends BaseScreen implements OnClickListener, IShareMenu {

    /**
     * Category codes passed to ShareFeedBean.setData. bindData and ItemDataAdapter.getRow compare
     * a row's tool against these constants to pick icons and column headings, and onCreate
     * compares a restored channel with BOTTLE.
     */
    public static final String DIAPER = "0";
    public static final String SLEEP = "1";
    public static final String BOTTLE = "2";
    public static final String BREAST = "3";
    public static final String COMPLEMENTARY = "4";
    /**
     * Row kind passed to setData: ITEMTYPE for detail rows, TITLETYPE for the summary row each
     * loader inserts at index 0 of its group.
     */
    private static final String ITEMTYPE = "7";
    private static final String TITLETYPE = "9";
    public static final int SHAREWEIYANG = 911;
    /**
     * Static so that the static getBabyAge can reach an Activity. It is set in onCreate before any
     * load runs, and every DAO is built from it.
     */
    private static Context mContext;
    private ToggleButton report_day_but, report_week_but, report_month_but;
    private ImageButton report_leftbut, report_rightbut;
    private TextView report_content;
    private String report_content_string;
    private ListView report_list;
    /**
     * Group the user has ticked. It is assigned in DataAdapter.bindData, cleared on untick or
     * cancel, and returned by processOK; null means nothing is chosen.
     */
    private ArrayList<ShareBean> resultlist = null;
    /**
     * Holds one inner list per category that had records in the range, in the order getData loads
     * them. Index 0 of each inner list is its summary row.
     */
    private ArrayList<ArrayList<ShareBean>> sharelist = new ArrayList<ArrayList<ShareBean>>();
    DataAdapter adapter = null;
    public static final int DAYTYPE = 1;
    public static final int WEEKTYPE = 2;
    /**
     * Static and read by every loader and by ItemDataAdapter.getRow, so it must be set before a
     * load. DAYTYPE groups list single records; WEEKTYPE groups list one row per date.
     */
    private static int type = DAYTYPE;
    private static String LEFT = "left";
    private static String RIGHT = "right";
    /**
     * True when the range was picked on this screen. While it is false, a selection restored from
     * the intent is shown: init does not reload, getDataByMills leaves the heading alone, and
     * bindData pre-ticks the restored row.
     */
    private boolean ischange = true;
    /**
     * Rows handed in through the "textlist" extra. Its last entry carries the range and row
     * position that bindData stamps into a ticked group.
     */
    private ArrayList<ShareFeedBean> tooldatalist = null;
    /**
     * cuttime is an instant inside the shown day, while firstcurtime and endcurtime bound the
     * shown week. flashHistory steps these values and bindData copies all three into the ticked
     * group.
     */
    private long firstcurtime, endcurtime, cuttime;
    private TextView wy_no_note;

    private ShowDataDialog mShowDataDialog;
    private MyWheelView wheel_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTopTitle("选择分享内容", 0, R.drawable.back_but, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, 0, 0, null, R.drawable.title_bg_bule);
        this.setContent(R.layout.share_weiyang);

        // Unchecked cast of the serializable extra. It is null when the caller passes no
        // "textlist", and then the screen starts on today through init.
        tooldatalist = (ArrayList<ShareFeedBean>) this.getIntent().getSerializableExtra("textlist");
        mContext = this;
        findViewByIds();
        type = DAYTYPE;
        // Restores an earlier choice. A first entry on the BOTTLE channel reopens in week mode
        // over the last entry's start and end times; anything else reopens in day mode on its
        // curtime. ischange is cleared after the load, so the init call at the end of onCreate
        // does nothing and the restored range stays.
        if (tooldatalist != null && tooldatalist.size() > 0) {
            if (tooldatalist.get(0).channel.equals(BOTTLE)) {
                report_week_but.setChecked(true);
                report_day_but.setChecked(false);
                type = WEEKTYPE;
                this.getDataByMills(tooldatalist.get(tooldatalist.size() - 1).starttime, tooldatalist.get(tooldatalist.size() - 1).endtime);
                String beforeTime = CalendarUtil.getDateForLong(tooldatalist.get(tooldatalist.size() - 1).starttime);
                String lastTime = CalendarUtil.getDateForLong(tooldatalist.get(tooldatalist.size() - 1).endtime);
                report_content.setText(beforeTime + "-" + lastTime);
                firstcurtime = tooldatalist.get(tooldatalist.size() - 1).starttime;
                endcurtime = tooldatalist.get(tooldatalist.size() - 1).endtime;
                ischange = false;
            } else {
                type = DAYTYPE;
                report_day_but.setChecked(true);
                report_week_but.setChecked(false);
                getDataByMills(tooldatalist.get(tooldatalist.size() - 1).curtime);
                cuttime = tooldatalist.get(tooldatalist.size() - 1).curtime;
                report_content.setText("今天宝宝" + CalendarUtil.getDateForLong(tooldatalist.get(tooldatalist.size() - 1).curtime));
                ischange = false;
            }
        }
        // Places the dialog at the bottom of the window with a fixed width of 800 pixels.
        // setMenuOwer hands it this activity, which implements IShareMenu through processOK and
        // processCancel.
        mShowDataDialog = new ShowDataDialog(this, R.style.bubble_dialog);
        mShowDataDialog.setView(null, 0, 0, 0, 0);
        Window dialogWindow = mShowDataDialog.getWindow();
        WindowManager.LayoutParams lp = mShowDataDialog.getWindow().getAttributes();
        lp.width = 800;
        dialogWindow.setGravity(Gravity.BOTTOM);
        mShowDataDialog.getWindow().setAttributes(lp);
        mShowDataDialog.setMenuOwer(this);
        // Loads today in day mode only when ischange is still true, that is, when no rows were
        // restored.
        this.init();
    }

    private void findViewByIds() {
        wy_no_note = (TextView) this.findViewById(R.id.wy_no_note);
        report_day_but = (ToggleButton) this.findViewById(R.id.wy_report_day_but);
        report_week_but = (ToggleButton) this.findViewById(R.id.wy_report_week_but);
        report_month_but = (ToggleButton) this.findViewById(R.id.wy_report_month_but);
        report_leftbut = (ImageButton) this.findViewById(R.id.wy_report_history_leftbut);
        report_rightbut = (ImageButton) this.findViewById(R.id.wy_report_history_rightbut);
        report_content = (TextView) this.findViewById(R.id.wy_report_history_content);
        report_list = (ListView) this.findViewById(R.id.wy_report_list);
        report_day_but.setOnClickListener(this);
        report_week_but.setOnClickListener(this);
        report_month_but.setOnClickListener(this);
        report_leftbut.setOnClickListener(this);
        report_rightbut.setOnClickListener(this);
        report_content.setOnClickListener(this);

        wheel_time = (MyWheelView) this.findViewById(R.id.account_wheel_time);
        wheel_time.setWheelView(1);
        wheel_time.findViewById(R.id.my_wheelview_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wheel_time.setMyGone();
            }
        });
        wheel_time.setOnWheelViewDataChanger(new MyWheelView.OnWheelViewDataChanger() {
            @Override
            public void updataByChanger(String data) {
                // The wheel reports "year,month,day" as comma-separated numbers. setDate(1) runs
                // first so that setting year and month cannot roll into the next month when
                // today's day of month is past the end of the target month, for example today
                // being the 31st while picking a 30-day month. The clock time stays as now, and
                // getDataByMills reduces it to its calendar day anyway.
                String[] time = data.split(",");
                Date now = new Date();
                now.setDate(1);
                now.setYear(Integer.parseInt(time[0]) - 1900);
                now.setMonth(Integer.parseInt(time[1]) - 1);
                now.setDate(Integer.parseInt(time[2]));
                report_content.setText(time[0] + "." + time[1] + "." + time[2]);
                cuttime = now.getTime();
                getDataByMills(cuttime);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The day and week toggles set ischange so the chosen mode starts fresh from today or from
        // the current week, with the heading rewritten.
        switch (v.getId()) {
            case R.id.wy_report_day_but:
                ischange = true;
                type = DAYTYPE;
                this.setMyChecked(type);
                this.init();
                break;
            case R.id.wy_report_week_but:

                ischange = true;
                type = WEEKTYPE;
                this.setMyChecked(type);
                this.init();
                break;
            case R.id.wy_report_history_leftbut:
                this.flashHistory(LEFT);
                ischange = true;
                break;
            case R.id.wy_report_history_rightbut:
                this.flashHistory(RIGHT);
                ischange = true;
                break;
            case R.id.wy_report_history_content:
                // Opens the date wheel. Its change callback in findViewByIds loads the picked day.
                wheel_time.setMyVisible();
                break;
        }
    }

    // 按当前类型加载今天或本周的数据
    private void init() {
        // Runs only when the range was chosen on this screen; with a restored range the data
        // loaded in onCreate stays. Week mode asks DateUtil for the Monday and Sunday of the
        // current week.
        if (ischange) {
            if (type == DAYTYPE) {
                cuttime = System.currentTimeMillis();
                this.getDataByMills(cuttime);
            } else if (type == WEEKTYPE) {
                firstcurtime = DateUtil.getMondayOfWeek();
                endcurtime = DateUtil.getSundayOfWeek();
                this.getDataByMills(firstcurtime, endcurtime);
            }
        }
    }

    /**
     * Moves the shown range one day or one week. LEFT and RIGHT are compared by reference, which
     * works because onClick passes exactly these constants. A day step is 86,400,000 ms and a week
     * step 604,800,000 ms; both products fit in int before being added to the long fields. In week
     * mode both bounds move together, so the range keeps its length.
     */
    private void flashHistory(String direction) {
        if (type == DAYTYPE) {
            if (direction == LEFT) {
                cuttime = cuttime - 24 * 60 * 60 * 1000;
            } else if (direction == RIGHT) {
                cuttime = cuttime + 24 * 60 * 60 * 1000;
            }
            getDataByMills(cuttime);
        } else if (type == WEEKTYPE) {
            if (direction == LEFT) {
                firstcurtime = firstcurtime - 7 * 24 * 60 * 60 * 1000;
                endcurtime = endcurtime - 7 * 24 * 60 * 60 * 1000;
            } else if (direction == RIGHT) {
                firstcurtime = firstcurtime + 7 * 24 * 60 * 60 * 1000;
                endcurtime = endcurtime + 7 * 24 * 60 * 60 * 1000;
            }
            this.getDataByMills(firstcurtime, endcurtime);
        }
    }

    /**
     * Keeps the day and week toggles mutually exclusive. Any value other than DAYTYPE or WEEKTYPE
     * leaves both toggles as they are.
     */
    private void setMyChecked(int i) {
        if (i == DAYTYPE) {
            report_day_but.setChecked(true);
            report_week_but.setChecked(false);
        } else if (i == WEEKTYPE) {
            report_day_but.setChecked(false);
            report_week_but.setChecked(true);
        }

    }

    // 获取对应时间的title
    private void getDataByMills(long mills) {
        // 转换成日期
        String dateTime = CalendarUtil.getDateForLong(mills);
        // Compares the formatted strings of the target and of now to decide whether the heading
        // says "今天宝宝" or the date; either way the baby's age on that day follows. While ischange
        // is false the heading is left untouched.
        Date now = new Date();
        String nowTime = CalendarUtil.getDateForLong(now.getTime());
        if (dateTime.equals(nowTime)) {
            if (ischange) {
                report_content.setText("今天宝宝" + getBabyAge(dateTime));
            }
        } else {
            if (ischange) {
                report_content.setText(dateTime + "宝宝" + getBabyAge(dateTime));
            }
        }
        // getDateTip rebuilds the summary titles from this string, so it must be set before
        // getData runs the loaders.
        report_content_string = dateTime;
        // DateUtil expects dashes, so the "." separators are swapped before asking for the day's
        // lower and upper bounds. That pair becomes the query range for every DAO.
        long minmills = DateUtil.getMillsMin(dateTime.replace(".", "-"));
        long maxmills = DateUtil.getMillsMax(dateTime.replace(".", "-"));
        this.getData(minmills, maxmills);
        this.dataToList();
    }

    /**
     * In the week overload, the heading and report_content_string both take the form "start-end";
     * getDateTip uses that dash to tell a range from a single day. The raw millis go straight to
     * the DAOs without being snapped to day bounds.
     */
    private void getDataByMills(long startmills, long endmills) {
        String beforeTime = CalendarUtil.getDateForLong(startmills);
        String lastTime = CalendarUtil.getDateForLong(endmills);
        if (ischange) {
            report_content.setText(beforeTime + "-" + lastTime);
        }
        report_content_string = beforeTime + "-" + lastTime;
        this.getData(startmills, endmills);
        this.dataToList();
    }

    /**
     * Parses a date string whose parts are split by "." or "-", in year, month, day order, into a
     * Date. setDate(1) before setYear and setMonth stops a long current month from spilling the
     * result into the next month. It reads the static mContext, so it only works after onCreate
     * has set it. It passes element 1 of BabyInfoUtil.updateBabyName, with that instant, to
     * DateUtil.getBabyAge.
     */
    public static String getBabyAge(String dateTime) {
        String[] time = dateTime.replace(".", "-").split("-");
        Date now = new Date();
        now.setDate(1);
        now.setYear(Integer.parseInt(time[0]) - 1900);
        now.setMonth(Integer.parseInt(time[1]) - 1);
        now.setDate(Integer.parseInt(time[2]));
        String string = com.talrito.app.kid.util.DateUtil.getBabyAge(BabyInfoUtil
                .updateBabyName((Activity) mContext)[1], now.getTime());
        return string;
    }

    /**
     * Builds a fresh DataAdapter on every load, so the expanded rows and ticks held in its openPos
     * and checkPos maps are dropped whenever the range changes. The adapter holds sharelist itself
     * through setList.
     */
    public void dataToList() {
        this.showText();
        adapter = new DataAdapter();
        adapter.setList(sharelist);
        report_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // 显示相关文字
    private void showText() {
        // wy_no_note is shown only when no category had records in the range.
        if (sharelist.size() <= 0) {
            wy_no_note.setVisibility(View.VISIBLE);
        } else {
            wy_no_note.setVisibility(View.GONE);
        }
    }

    private void getData(long minmills, long maxmills) {
        // Every loader appends a group to sharelist, so it is emptied before each load. Otherwise
        // the groups would pile up.
        sharelist.clear();
        // Categories load in a fixed order: breast, bottle, sleep, diaper, complementary. A
        // category with no records adds no group, so a group's position in sharelist, which
        // bindData saves as selectnumber, depends on which categories had data.
        ArrayList<BreastFeedBean> breastlist = getBreastByDao(minmills, maxmills);
        // 母乳
        if (breastlist != null && breastlist.size() > 0) {
            this.loadDataBreast(breastlist);
        }
        ArrayList<BottleFeedBean> bottlelist = getBottleByDao(minmills, maxmills);
        // 奶瓶
        if (bottlelist != null && bottlelist.size() > 0) {
            this.loadDataBottle(bottlelist);
        }
        ArrayList<BabySleepBean> sleeplist = getSleepByDao(minmills, maxmills);
        // 睡眠
        if (sleeplist != null && sleeplist.size() > 0) {
            this.loadDataSleep(sleeplist);
        }
        ArrayList<ChangeDiapersBean> diaperlist = getDiaperByDao(minmills, maxmills);
        // 尿布
        if (diaperlist != null && diaperlist.size() > 0) {
            this.loadDataDiaper(diaperlist);
        }
        ArrayList<ComplementaryFeedBean> foodlist = getCompleByDao(minmills, maxmills);
        // 辅食
        if (foodlist != null && foodlist.size() > 0) {
            this.loadDataComple(foodlist);
        }

    }

    // 查询数据库
    private ArrayList<ChangeDiapersBean> getDiaperByDao(long minmills, long maxmills) {

        // Each query opens its own DAO on the static context and closes it before returning.
        // getData treats a null result the same as an empty one.
        ChangeDiapersDAO dao = new ChangeDiapersDAO(mContext);
        ArrayList<ChangeDiapersBean> list = dao.findByDate(minmills, maxmills);
        dao.close();
        return list;
    }

    private ArrayList<BabySleepBean> getSleepByDao(long minmills, long maxmills) {

        BabySleepDAO dao = new BabySleepDAO(mContext);
        ArrayList<BabySleepBean> list = dao.findByDate(minmills, maxmills);
        dao.close();
        return list;
    }

    private ArrayList<BottleFeedBean> getBottleByDao(long minmills, long maxmills) {

        BottleFeedDAO dao = new BottleFeedDAO(mContext);
        ArrayList<BottleFeedBean> list = dao.findByDate(minmills, maxmills);
        dao.close();
        return list;
    }

    private ArrayList<BreastFeedBean> getBreastByDao(long minmills, long maxmills) {

        BreastFeedDAO dao = new BreastFeedDAO(mContext);
        ArrayList<BreastFeedBean> list = dao.findByDate(minmills, maxmills);
        dao.close();
        return list;
    }

    private ArrayList<ComplementaryFeedBean> getCompleByDao(long minmills, long maxmills) {

        ComplementaryFeedDAO dao = new ComplementaryFeedDAO(mContext);
        ArrayList<ComplementaryFeedBean> list = dao.findByDate(minmills, maxmills);
        dao.close();
        return list;
    }

    // 加载奶瓶
    private void loadDataBottle(ArrayList<BottleFeedBean> bottlelist) {
        // In day mode each record becomes a numbered row. type_capacity is split on "/": the
        // second part without "ml" is the amount, and the first part picks the counter, with text
        // containing "配方奶" going to milk and anything else to water. For example, formula entries
        // of 90 and 90 ml plus one other of 60 ml give milk 2, allmilk 180, water 1, allwater 60.
        // An amount that is not a whole number throws NumberFormatException. The summary row goes
        // in at index 0 after the loop.
        ArrayList<ShareBean> slist = new ArrayList<ShareBean>();
        if (type == DAYTYPE) {
            int times = 0;
            int milk = 0, water = 0, allmilk = 0, allwater = 0;
            for (BottleFeedBean bean : bottlelist) {
                ShareFeedBean sbean = new ShareFeedBean();
                String[] datas = bean.type_capacity.split("/");
                if (datas[0].contains("配方奶")) {
                    allmilk += Integer.valueOf(datas[1].replace("ml", ""));
                    milk++;
                } else {
                    allwater += Integer.valueOf(datas[1].replace("ml", ""));
                    water++;
                }

                String spits;
                // Only the exact text "false" gives "否"; any other stored value shows "是".
                if (bean.isSpits.equals("false")) {
                    spits = "否";
                } else {
                    spits = "是";
                }
                sbean.setData(String.valueOf(++times), ITEMTYPE, String.valueOf(type), BOTTLE, getTime(bean.drinkStart), bean.type_capacity, spits, null);
                slist.add(sbean);
            }
            ShareFeedBean sbean = new ShareFeedBean();
            String title = getDateTip() + ",宝宝喝了" + milk + "次配方奶,共喝" + allmilk + "ml,喝了" + water + "次母乳,共喝" + allwater + "ml.";
            sbean.setData("0", TITLETYPE, String.valueOf(type), BOTTLE, title, null, null, null);
            slist.add(0, sbean);
        } else if (type == WEEKTYPE) {
            // 每天喝奶量
            slist = this.addBottleDataByWeek(bottlelist);
        }
        sharelist.add(slist);
    }

    // 加载母乳
    private void loadDataBreast(ArrayList<BreastFeedBean> breastlist) {
        // Each row shows the start time and the minutes from getTime(BreastFeedBean), and the same
        // minutes add up into allminute for the title. For example, feeds of 15 and 20 minutes
        // give "2次母乳,共喝了35分钟".
        ArrayList<ShareBean> slist = new ArrayList<ShareBean>();
        if (type == DAYTYPE) {
            int times = 0;
            int allminute = 0;
            for (BreastFeedBean bean : breastlist) {
                ShareFeedBean sbean = new ShareFeedBean();
                allminute += getTime(bean);
                String spits;
                // Here the stored "no" gives "否", whereas the bottle loader tests for "false".
                if (bean.isSpits.equals("no")) {
                    spits = "否";
                } else {
                    spits = "是";
                }
                sbean.setData(String.valueOf(++times), ITEMTYPE, String.valueOf(type), BREAST, getTime(bean.drinkStart), String.valueOf(getTime(bean)),
                        spits, null);
                slist.add(sbean);
            }
            ShareFeedBean sbean = new ShareFeedBean();
            String title = getDateTip() + ",宝宝喝了" + times + "次母乳,共喝了" + allminute + "分钟";
            sbean.setData("0", TITLETYPE, String.valueOf(type), BREAST, title, null, null, null);
            slist.add(0, sbean);
        } else if (type == WEEKTYPE) {
            // 每天哺乳次数、时长
            slist = this.addBreastDataByWeek(breastlist);
        }
        sharelist.add(slist);
    }

    // 加载辅食
    private void loadDataComple(ArrayList<ComplementaryFeedBean> foodlist) {
        // Joins every food with commas. getData only calls this with a non-empty list, so there is
        // always a trailing comma for deleteCharAt to remove. The joined text keeps four
        // characters plus "...", so foods "A" and "BCDE" join to "A,BCDE" and shorten to
        // "A,BC...".
        ArrayList<ShareBean> slist = new ArrayList<ShareBean>();
        if (type == DAYTYPE) {
            int times = 0;
            StringBuffer buffer = new StringBuffer();
            for (ComplementaryFeedBean bean : foodlist) {
                ShareFeedBean sbean = new ShareFeedBean();
                buffer = buffer.append(bean.food).append(",");
                sbean.setData(String.valueOf(++times), ITEMTYPE, String.valueOf(type), COMPLEMENTARY, "第" + times + "次", String.valueOf(getTime(bean.time)),
                        bean.food, null);
                slist.add(sbean);
            }
            ShareFeedBean sbean = new ShareFeedBean();
            String food = buffer.deleteCharAt(buffer.length() - 1).toString();
            if (food.length() > 4) {
                food = food.substring(0, 4) + "...";
            }
            String title = getDateTip() + ",宝宝吃了" + times + "顿辅食." + "吃了" + food + ".";
            sbean.setData("0", TITLETYPE, String.valueOf(type), COMPLEMENTARY, title, null, null, null);
            slist.add(0, sbean);
        } else if (type == WEEKTYPE) {
            slist = this.addCompleByWeek(foodlist);
        }
        sharelist.add(slist);
    }

    // 加载睡眠
    private void loadDataSleep(ArrayList<BabySleepBean> sleeplist) {
        // Parses each record's sleepLong text, such as "1小时30分钟" or "45分钟", into milliseconds with
        // getTime(String) and sums it. changeTime turns the total back into hours and minutes:
        // 5,400,000 + 2,700,000 = 8,100,000 ms gives "2小时15分钟".
        ArrayList<ShareBean> slist = new ArrayList<ShareBean>();
        if (type == DAYTYPE) {

            int times = 0;
            long sleeptime = 0;
            for (BabySleepBean bean : sleeplist) {
                ShareFeedBean sbean = new ShareFeedBean();
                sleeptime += getTime(bean.sleepLong);
                sbean.setData(String.valueOf(++times), ITEMTYPE, String.valueOf(type), SLEEP, "第" + times + "次", getTime(bean.sleepStart), bean.sleepLong,
                        null);
                slist.add(sbean);
            }
            ShareFeedBean sbean = new ShareFeedBean();
            String title = getDateTip() + ",宝宝睡了" + times + "次，共睡了" + changeTime(sleeptime) + ".";
            sbean.setData("", TITLETYPE, String.valueOf(type), SLEEP, title, null, null, null);
            slist.add(0, sbean);

        } else if (type == WEEKTYPE) {
            // 每天睡眠时长
            slist = this.addSleepByWeek(sleeplist);
        }
        sharelist.add(slist);
    }

    // 加载尿布
    private void loadDataDiaper(ArrayList<ChangeDiapersBean> diaperlist) {
        // Numbers rows per kind. The combined "嘘嘘便便" test has to come first, because that text
        // also contains "嘘嘘" and "便便". A type matching none of the three leaves onerow null but
        // still counts in times.
        ArrayList<ShareBean> slist = new ArrayList<ShareBean>();
        if (type == DAYTYPE) {
            int times = 0;
            int xuxu = 0;
            int bianbian = 0;
            int xxbb = 0;
            for (ChangeDiapersBean bean : diaperlist) {
                ShareFeedBean sbean = new ShareFeedBean();
                String onerow = null;
                if (bean.type.contains("嘘嘘便便")) {

                    onerow = "第" + (++xxbb) + "次嘘便";
                } else if (bean.type.contains("嘘嘘")) {
                    onerow = "第" + (++xuxu) + "次嘘嘘";
                } else if (bean.type.contains("便便")) {
                    onerow = "第" + (++bianbian) + "次便便";
                }

                sbean.setData(String.valueOf(++times), ITEMTYPE, String.valueOf(type), DIAPER, onerow, getTime(bean.time), bean.overflow, null);
                slist.add(sbean);
            }
            ShareFeedBean sbean = new ShareFeedBean();
            String title = "";
            // When combined changes exist, each one is added to both the pee and poop totals, and
            // the change count is the sum of the three counters. For example, 1 combined, 2 pee
            // and 1 poop give 4 changes, 3 pee and 2 poop. Otherwise the title lists the counters
            // as they are, with the combined count at 0.
            if (xxbb > 0) {
                int a = xxbb + xuxu + bianbian;
                xuxu = xuxu + xxbb;
                bianbian = bianbian + xxbb;
                title = getDateTip() + ",宝宝换" + a + "次尿布嘘嘘" + xuxu + "次，便便" + bianbian + "次。";
                sbean.setData("0", TITLETYPE, String.valueOf(type), DIAPER, title, null, null, null);
            } else {
                title = getDateTip() + ",宝宝换" + times + "次尿布，嘘嘘便便" + xxbb + "次，嘘嘘" + xuxu + "次，便便" + bianbian + "次。";
                sbean.setData("0", TITLETYPE, String.valueOf(type), DIAPER, title, null, null, null);
            }
            slist.add(0, sbean);
        } else if (type == WEEKTYPE) {
            // 每天换尿布
            slist = this.addDiaperByWeek(diaperlist);
        }
        sharelist.add(slist);
    }

    // 周辅食类
    private ArrayList<ShareBean> addCompleByWeek(ArrayList<ComplementaryFeedBean> foodlist) {
        // Groups records by the getDate string ("MM月dd日") and counts meals per date in localtimes.
        // The food column keeps up to four characters followed by "...". The average divides total
        // meals by 7 whatever the number of days with records, so 10 meals give fix(10/7,1) = 1.4.
        ArrayList<ShareBean> list = new ArrayList<ShareBean>();
        HashMap<String, ShareFeedBean> map = new HashMap<String, ShareFeedBean>();
        for (ComplementaryFeedBean bean : foodlist) {
            String date = getDate(bean.time);
            ShareFeedBean fbean = map.get(date);
            if (fbean == null) {
                fbean = new ShareFeedBean();
            }
            fbean.localdate = date;
            fbean.localtimes++;
            fbean.fourrow = "";
            if (bean.food != null) {
                fbean.fourrow += bean.food;
            }
            map.put(date, fbean);
        }
        int times = 0, alltimes = 0;
        ShareFeedBean bean = null;
        // HashMap iteration order is unspecified, so the row numbers handed to setData follow that
        // order. sortList reorders the rows afterwards.
        for (String iter : map.keySet()) {
            bean = map.get(iter);
            String food = null;
            if (bean.fourrow.length() > 4) {
                food = bean.fourrow.substring(0, 4) + "...";
            } else {
                food = bean.fourrow;
            }
            bean.setData(String.valueOf(++times), ITEMTYPE, String.valueOf(type), COMPLEMENTARY, bean.localdate, bean.localtimes + "次", food, null);
            list.add(bean);
            alltimes += bean.localtimes;
        }
        sortList(list);
        ShareFeedBean fbean = new ShareFeedBean();
        String title = getDateTip() + ",宝宝平均每天吃" + fix((double) alltimes / 7, 1) + "次辅食.";
        fbean.setData("0", TITLETYPE, String.valueOf(type), COMPLEMENTARY, title, null, null, null);
        list.add(0, fbean);
        return list;
    }

    // 周睡眠类
    private ArrayList<ShareBean> addSleepByWeek(ArrayList<BabySleepBean> sleeplist) {
        // Sums sleep durations per date; allhour accumulates milliseconds. The title averages
        // hours and minutes separately: a weekly total of 10 h 30 min gives goTime {10, 30}, so
        // the title shows fix(10/7,1) = 1.4 hours and fix(30/7,1) = 4.2 minutes, plus sleeps per
        // day as alltimes/7.
        ArrayList<ShareBean> list = new ArrayList<ShareBean>();
        HashMap<String, ShareFeedBean> map = new HashMap<String, ShareFeedBean>();
        for (BabySleepBean bean : sleeplist) {
            String date = getDate(bean.sleepStart);
            ShareFeedBean fbean = map.get(date);
            if (fbean == null) {
                fbean = new ShareFeedBean();
            }
            fbean.localdate = date;
            fbean.localtimes++;
            fbean.localall += getTime(bean.sleepLong);
            map.put(date, fbean);
        }
        int times = 0, alltimes = 0, allhour = 0;
        ShareFeedBean bean = null;
        for (String iter : map.keySet()) {
            bean = map.get(iter);
            bean.setData(String.valueOf(++times), ITEMTYPE, String.valueOf(type), SLEEP, bean.localdate, changeTime(bean.localall),
                    bean.localtimes + "次", null);
            list.add(bean);
            alltimes += bean.localtimes;
            allhour += bean.localall;
        }
        sortList(list);
        ShareFeedBean fbean = new ShareFeedBean();
        String title = getDateTip() + ",宝宝平均每天睡" + fix((double) goTime(allhour)[0] / 7, 1) + "小时" + fix((double) goTime(allhour)[1] / 7, 1)
                + "分钟,每天睡" + fix((double) alltimes / 7, 1) + "次.";
        fbean.setData("0", TITLETYPE, String.valueOf(type), SLEEP, title, null, null, null);
        list.add(0, fbean);
        return list;
    }

    // 周尿布类
    private ArrayList<ShareBean> addDiaperByWeek(ArrayList<ChangeDiapersBean> diaperlist) {
        // Any type containing "便便", combined ones included, raises localall (the poop column).
        // Otherwise a type containing "嘘嘘" raises localtimes (the pee column), and types with
        // neither are not counted. The average per day is (pee + poop)/7, so 20 and 8 give
        // fix(28/7,1) = 4.0.
        ArrayList<ShareBean> list = new ArrayList<ShareBean>();
        HashMap<String, ShareFeedBean> map = new HashMap<String, ShareFeedBean>();
        ShareFeedBean fbean = null;
        for (ChangeDiapersBean bean : diaperlist) {
            String date = getDate(bean.time);
            fbean = map.get(date);
            if (fbean == null) {
                fbean = new ShareFeedBean();
            }
            fbean.localdate = date;
            if (bean.type.contains("便便")) {
                fbean.localall++;
            } else if (bean.type.contains("嘘嘘")) {
                fbean.localtimes++;
            }
            map.put(date, fbean);
        }
        int times = 0, xx = 0, bb = 0;
        ShareFeedBean bean = null;
        for (String iter : map.keySet()) {
            bean = map.get(iter);
            bean.setData(String.valueOf(++times), ITEMTYPE, String.valueOf(type), DIAPER, bean.localdate, bean.localtimes + "次", bean.localall + "次",
                    null);
            list.add(bean);
            xx += bean.localtimes;
            bb += bean.localall;
        }
        sortList(list);
        ShareFeedBean fbean1 = new ShareFeedBean();
        String title = getDateTip() + ",宝宝平均每天换尿布" + fix((double) (xx + bb) / 7, 1) + "次.";
        fbean1.setData("0", TITLETYPE, String.valueOf(type), DIAPER, title, null, null, null);
        list.add(0, fbean1);
        return list;
    }

    // 周奶瓶类
    private ArrayList<ShareBean> addBottleDataByWeek(ArrayList<BottleFeedBean> bottlelist) {
        // For each date, localall sums the amounts from getCapacity and localtimes counts the
        // feeds. The title divides both week totals by 7, so 4,200 ml over 49 feeds gives 600.0 ml
        // and 7.0 feeds per day.
        ArrayList<ShareBean> list = new ArrayList<ShareBean>();
        HashMap<String, ShareFeedBean> map = new HashMap<String, ShareFeedBean>();
        for (BottleFeedBean bean : bottlelist) {
            String date = getDate(bean.drinkStart);
            ShareFeedBean fbean = map.get(date);
            if (fbean == null) {
                fbean = new ShareFeedBean();
            }
            fbean.localtimes++;
            fbean.localdate = date;
            fbean.localall += getCapacity(bean.type_capacity);
            map.put(date, fbean);
        }
        int times = 0, alltimes = 0, allcapacity = 0;
        ShareFeedBean bean = null;
        for (String iter : map.keySet()) {
            bean = map.get(iter);
            bean.setData(String.valueOf(++times), ITEMTYPE, String.valueOf(type), BOTTLE, bean.localdate, bean.localall + "ml", bean.localtimes + "次", null);
            list.add(bean);
            alltimes += bean.localtimes;
            allcapacity += bean.localall;
        }
        sortList(list);
        ShareFeedBean fbean = new ShareFeedBean();
        String title = getDateTip() + ",宝宝平均每天喝奶" + fix((double) allcapacity / 7, 1) + "ml,平均每天喝" + fix((double) alltimes / 7, 1) + "次.";
        fbean.setData("0", TITLETYPE, String.valueOf(type), BOTTLE, title, null, null, null);

        list.add(0, fbean);
        return list;
    }

    // 周母乳类
    private ArrayList<ShareBean> addBreastDataByWeek(ArrayList<BreastFeedBean> breastlist) {
        // Each date row shows the count, the average minutes per feed and the total minutes. The
        // average uses integer division, and localtimes is at least 1 for any date in the map. For
        // example, feeds of 10, 15 and 20 minutes on one day give average 15 and total 45. The
        // title's allmins/alltimes also truncates; alltimes is positive because getData calls this
        // only with a non-empty list.
        ArrayList<ShareBean> list = new ArrayList<ShareBean>();
        HashMap<String, ShareFeedBean> map = new HashMap<String, ShareFeedBean>();
        for (BreastFeedBean bean : breastlist) {
            String date = getDate(bean.drinkStart);
            ShareFeedBean fbean = map.get(date);
            if (fbean == null) {
                fbean = new ShareFeedBean();
            }
            fbean.localtimes++;
            fbean.localall += getTime(bean);
            fbean.localdate = date;
            map.put(date, fbean);
        }
        int times = 0, alltimes = 0, allmins = 0;
        ShareFeedBean bean = null;
        for (String iter : map.keySet()) {
            bean = map.get(iter);
            bean.setData(String.valueOf(++times), ITEMTYPE, String.valueOf(type), BREAST, bean.localdate, bean.localtimes + "次", bean.localall
                    / bean.localtimes + "分钟", bean.localall + "分钟");
            list.add(bean);
            alltimes += bean.localtimes;
            allmins += bean.localall;
        }
        sortList(list);
        ShareFeedBean fbean = new ShareFeedBean();
        String title = getDateTip() + ",宝宝喝了" + alltimes + "次母乳,平均每次" + allmins / alltimes + "分钟,共喝了" + allmins + "分钟";
        fbean.setData("0", TITLETYPE, String.valueOf(type), BREAST, title, null, null, null);
        list.add(0, fbean);
        return list;

    }

    /**
     * Returns the ticked group under "weiyangdata" with RESULT_OK and closes. setResult delivers
     * the Intent to whichever activity started this one, whatever component is set on it. With
     * nothing ticked, a toast asks for a choice and the screen stays open.
     */
    @Override
    public void processOK() {
        Intent t = new Intent(mContext, IaskTopicActivity.class);
        if (resultlist != null) {
            t.putExtra("weiyangdata", resultlist);
            this.setResult(Activity.RESULT_OK, t);
            this.finish();
        } else {
            Toast.makeText(mContext, "请选择要分享的数据！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the tick and the chosen group, closes the dialog and redraws so no row shows as
     * selected. The dialog is shown only from a row's check button, so adapter exists by then.
     */
    @Override
    public void processCancel() {
        adapter.checkPos.clear();
        resultlist = null;
        mShowDataDialog.dismiss();
        adapter.notifyDataSetChanged();
    }

    /**
     * Views of one category row: the icon, the summary text, the tick button, the expand controls
     * and the nested detail list.
     */
    class ViewHolder {
        ImageView type;

        TextView before;

        Button check;

        ListView openlist;

        View open;

        View openbk;
    }

    /**
     * Shows one row per category group. openPos holds the positions of expanded rows as strings;
     * checkPos holds ticked positions, and ticking a new row clears the others.
     */
    class DataAdapter extends BaseAdapter implements View.OnClickListener {
        private ArrayList<ArrayList<ShareBean>> list;

        ViewHolder holder = null;

        private HashMap<String, String> openPos = null;

        private HashMap<Integer, String> checkPos = null;

        public DataAdapter() {
            openPos = new HashMap<String, String>();
            checkPos = new HashMap<Integer, String>();

        }

        public void setList(ArrayList<ArrayList<ShareBean>> list) {
            this.list = list;
        }

        public void setcheck() {
            checkPos.clear();
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are looked up by position in list; getItem and getItemId return placeholders.
            ArrayList<ShareBean> beanlist = list.get(position);
            if (convertView == null) {
                convertView = LinearLayout.inflate(mContext, R.layout.share_weiyang_item, null);
                holder = new ViewHolder();
                holder.type = (ImageView) convertView.findViewById(R.id.share_wy_item_img);
                holder.before = (TextView) convertView.findViewById(R.id.share_wy_before);
                holder.check = (Button) convertView.findViewById(R.id.share_wy_check);
                holder.openlist = (ListView) convertView.findViewById(R.id.wy_shareitem_list);
                holder.open = convertView.findViewById(R.id.share_wy_item_img_open);
                holder.openbk = convertView.findViewById(R.id.share_wy_item_img_bk);
                holder.open.setOnClickListener(this);
                holder.openbk.setOnClickListener(this);
                holder.check.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The click handlers read the row position from these tags, so the tags are refreshed
            // on every bind, recycled views included.
            holder.open.setTag(Integer.valueOf(position));
            holder.openbk.setTag(Integer.valueOf(position));
            holder.check.setTag(Integer.valueOf(position));

            // The loaders never add an empty group, so every bound group has its summary row at
            // index 0.
            if (beanlist.size() > 0) {
                this.bindData(holder, beanlist, position);
            }
            return convertView;
        }

        /**
         * The summary row at index 0 supplies the collapsed line's text through onerow and picks
         * the icon through tool.
         */
        private void bindData(ViewHolder holder, ArrayList<ShareBean> beanlist, int pos) {
            ShareFeedBean bean = (ShareFeedBean) beanlist.get(0);
            if (bean.tool == DIAPER) {
                holder.type.setImageResource(R.drawable.wy_report_diaper);
            } else if (bean.tool == SLEEP) {
                holder.type.setImageResource(R.drawable.wy_report_sleep);
            } else if (bean.tool == BOTTLE) {
                holder.type.setImageResource(R.drawable.wy_report_bottle);
            } else if (bean.tool == BREAST) {
                holder.type.setImageResource(R.drawable.wy_report_milk);
            } else if (bean.tool == COMPLEMENTARY) {
                holder.type.setImageResource(R.drawable.wy_report_fushi);
            }
            holder.before.setText(bean.onerow);

            // While a restored selection is shown, the row whose position equals the saved
            // selectnumber is ticked again and recorded in checkPos. That lets the block below set
            // resultlist without a click.
            if (!ischange && tooldatalist != null) {
                if (tooldatalist.get(tooldatalist.size() - 1).selectnumber == pos) {
                    holder.check.setSelected(true);
                    checkPos.put(pos, "");

                } else {
                    holder.check.setSelected(false);

                }

            }

            // For the ticked group, the last row is stamped with the row position and the current
            // cuttime, firstcurtime and endcurtime, then removed and appended again, which leaves
            // it last. These are the fields onCreate reads from the last "textlist" entry.
            // resultlist then refers to this same group list.
            if (checkPos.containsKey(pos)) {
                holder.check.setSelected(true);
                ShareFeedBean fbean = (ShareFeedBean) this.list.get(pos).get(this.list.get(pos).size() - 1);
                fbean.selectnumber = pos;
                fbean.starttime = firstcurtime;
                fbean.endtime = endcurtime;
                fbean.curtime = cuttime;
                ShareBean sbeanBean = fbean;
                this.list.get(pos).remove(this.list.get(pos).size() - 1);
                this.list.get(pos).add(sbeanBean);
                resultlist = this.list.get(pos);
            } else {
                holder.check.setSelected(false);
            }

            // Each bind gives an expanded row a new ItemDataAdapter over its whole group. The
            // group's summary row at index 0 becomes the heading line of that table.
            if (this.openPos.containsKey(String.valueOf(pos))) {
                holder.open.setBackgroundResource(R.drawable.share_wy_close);
                ItemDataAdapter adp = new ItemDataAdapter();
                holder.openlist.setVisibility(View.VISIBLE);
                adp.setList(list.get((Integer) holder.open.getTag()));
                holder.openlist.setAdapter(adp);
            } else {
                holder.open.setBackgroundResource(R.drawable.share_wy_open);
                holder.openlist.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_wy_item_img_bk:
                    this.control(v);
                    break;
                case R.id.share_wy_item_img_open:
                    this.control(v);
                    break;
                case R.id.share_wy_check:
                    // Opens the dialog on every tick or untick, labelled "确认修改" while a restored
                    // selection is being changed. Clicking the ticked row again unticks it and
                    // clears resultlist; clicking another row replaces the tick. ischange then
                    // becomes true, so later binds stop forcing the restored tick.
                    mShowDataDialog.show();
                    if (!ischange) {
                        mShowDataDialog.setText("确认修改");
                    }
                    int pos = (Integer) v.getTag();
                    if (checkPos.containsKey(pos)) {
                        checkPos.remove(pos);
                        resultlist = null;
                    } else {
                        checkPos.clear();
                        checkPos.put(pos, "");
                    }
                    this.notifyDataSetChanged();
                    ischange = true;
                    break;
            }
        }

        /**
         * Toggles a row's expanded state, keyed by the position string taken from the view's tag.
         */
        private void control(View v) {
            String pos = String.valueOf(v.getTag());
            if (this.openPos.containsKey(pos)) {
                openPos.remove(pos);
            } else {
                openPos.put(pos, "");
            }
            this.notifyDataSetChanged();
        }

    }

    /**
     * Draws the table of one group. Position 0 draws column headings from getRow in place of the
     * summary row's data; every other position draws that row's onerow to fourrow fields.
     */
    class ItemDataAdapter extends BaseAdapter {
        ArrayList<ShareBean> list = null;

        public void setList(ArrayList<ShareBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Headings depend on the current static type and the group's tool. Only breast in week
         * mode has four columns, which switches on the fourth cell and the 4col backgrounds. An
         * unmatched tool yields an empty array.
         */
        private String[] getRow(ShareFeedBean bean) {
            if (type == DAYTYPE) {
                if (bean.tool == DIAPER) {
                    return new String[] { "次数", "时间", "是否溢出" };
                } else if (bean.tool == SLEEP) {
                    return new String[] { "次数", "开始时间", "睡眠时长" };
                } else if (bean.tool == BOTTLE) {
                    return new String[] { "开始时间", "总量", "是否吐奶" };
                } else if (bean.tool == BREAST) {
                    return new String[] { "开始时间", "喝奶时长", "是否吐奶" };
                } else if (bean.tool == COMPLEMENTARY) {
                    return new String[] { "次数", "日期", "辅食总类" };
                }
            } else {
                if (bean.tool == DIAPER) {
                    return new String[] { "日期", "嘘嘘次数", "便便次数" };
                } else if (bean.tool == SLEEP) {
                    return new String[] { "日期", "总时长", "次数" };
                } else if (bean.tool == BOTTLE) {
                    return new String[] { "日期", "总量", "次数" };
                } else if (bean.tool == BREAST) {
                    return new String[] { "日期", "次数", "平均时长", "总时长" };
                } else if (bean.tool == COMPLEMENTARY) {
                    return new String[] { "日期", "次数", "辅食种类" };
                }
            }
            return new String[] {};
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareFeedBean bean = (ShareFeedBean) list.get(position);
            DetailHolder holder = null;
            if (convertView == null) {
                convertView = LinearLayout.inflate(mContext, R.layout.share_wy_4col, null);
                holder = new DetailHolder();
                holder.one = (TextView) convertView.findViewById(R.id.share_wy_4item1);
                holder.two = (TextView) convertView.findViewById(R.id.share_wy_4item2);
                holder.three = (TextView) convertView.findViewById(R.id.share_wy_4item3);
                holder.four = (TextView) convertView.findViewById(R.id.share_wy_4item4);
                convertView.setTag(holder);
            } else {
                holder = (DetailHolder) convertView.getTag();
            }

            String[] title = this.getRow(bean);
            if (position == 0) {
                holder.one.setText(title[0]);
                holder.two.setText(title[1]);
                holder.three.setText(title[2]);
                if (title.length > 3) {
                    holder.four.setVisibility(View.VISIBLE);
                    holder.four.setText(title[3]);
                } else {
                    holder.four.setVisibility(View.GONE);
                }
            } else {
                holder.one.setText(bean.onerow);
                holder.two.setText(bean.tworow);
                holder.three.setText(bean.threerow);
                if (title.length > 3) {
                    holder.four.setVisibility(View.VISIBLE);
                    holder.four.setText(bean.fourrow);
                } else {
                    holder.four.setVisibility(View.GONE);
                }

            }
            // The first row takes the top background, the last row the bottom one, and the rows
            // between take the middle one. With four headings the 4col set replaces the 3col set.
            if (position == 0) {
                convertView.setBackgroundResource(R.drawable.share_wy_3col_top);
            } else if (position == (this.getCount() - 1)) {
                convertView.setBackgroundResource(R.drawable.share_wy_3col_down);
            } else {
                convertView.setBackgroundResource(R.drawable.share_wy_3col_mid);
            }
            if (title.length > 3) {
                if (position == 0) {
                    convertView.setBackgroundResource(R.drawable.share_wy_4col_top);
                } else if (position == (this.getCount() - 1)) {
                    convertView.setBackgroundResource(R.drawable.share_wy_4col_down);
                } else {
                    convertView.setBackgroundResource(R.drawable.share_wy_4col_mid);
                }
            }

            return convertView;
        }

        class DetailHolder {
            TextView one;

            TextView two;

            TextView three;

            TextView four;
        }
    }

    /**
     * Truncates, rather than rounds, to fix decimal places by scaling through an int: fix(2.57,1)
     * computes (int)25.7 = 25, then returns 2.5. Zero comes back unchanged, and negative values
     * truncate toward zero.
     */
    public static double fix(double val, int fix) {
        if (val != 0) {
            int p = (int) Math.pow(10, fix);
            val = (double) ((int) (val * p)) / p;
        }
        return val;
    }

    /**
     * Sorts in place using ShareFeedBean.compareTo against the other row's onerow. Callers sort
     * before inserting the summary row, so the summary stays at index 0.
     */
    private void sortList(ArrayList<ShareBean> list) {
        Comparator<ShareBean> comparator = new Comparator<ShareBean>() {
            public int compare(ShareBean s1, ShareBean s2) {
                return ((ShareFeedBean) s1).compareTo(((ShareFeedBean) s2).onerow);
            }
        };
        Collections.sort(list, comparator);
    }

    /**
     * Splits milliseconds into whole hours and leftover whole minutes, dropping seconds: 8,100,000
     * gives "2小时15分钟" and 59,999 gives "0小时0分钟". goTime returns the same pair as numbers.
     */
    private String changeTime(long mills) {
        return mills / (60 * 60 * 1000) + "小时" + (mills - (mills / (60 * 60 * 1000) * (60 * 60 * 1000))) / (60 * 1000) + "分钟";
    }

    private int[] goTime(long mills) {
        return new int[] { (int) (mills / (60 * 60 * 1000)),
                (int) ((mills - (mills / (60 * 60 * 1000) * (60 * 60 * 1000))) / (60 * 1000)) };
    }

    /**
     * Parses "H小时M分钟" or "M分钟" into milliseconds. "1小时30分钟" splits on "小时" into "1" and "30分钟",
     * giving 3,600,000 + 1,800,000 = 5,400,000. Text with no number left after stripping the units
     * throws NumberFormatException.
     */
    private long getTime(String slong) {
        long l;
        if (slong.contains("小时")) {
            String[] slongs = slong.split("小时");
            l = Integer.valueOf(slongs[0]) * 60 * 60 * 1000 + Integer.valueOf(slongs[1].replace("分钟", "")) * 60 * 1000;
        } else {
            l = Integer.valueOf(slong.replace("分钟", "")) * 60 * 1000;
        }
        return l;
    }

    /**
     * Returns the part after the first "/" with "ml" removed, so a second part of "120ml" gives
     * 120.
     */
    private int getCapacity(String data) {
        String[] datas = data.split("/").clone();
        return Integer.valueOf(datas[1].replace("ml", ""));
    }

    // 母乳
    private int getTime(BreastFeedBean bean) {
        // Counts only the first non-null of left_long, right_long and left_right_long, in that
        // order. It builds millis and divides them back, so "20分钟" yields 20 minutes.
        long mills = 0;
        if (bean.left_long != null) {
            mills += Integer.valueOf(bean.left_long.replace("分钟", "")) * 60 * 1000;
        } else if (bean.right_long != null) {
            mills += Integer.valueOf(bean.right_long.replace("分钟", "")) * 60 * 1000;
        } else if (bean.left_right_long != null) {
            mills += Integer.valueOf(bean.left_right_long.replace("分钟", "")) * 60 * 1000;
        }
        return (int) mills / (60 * 1000);
    }

    /**
     * Formats as "MM月dd日" in the default time zone. The week tables use this as their per-day key.
     */
    private String getDate(long time) {
        SimpleDateFormat form = new SimpleDateFormat("MM月dd日");
        Date d = new Date(time);
        return form.format(d);
    }

    /**
     * Formats a record's start time in 24-hour "HH:mm".
     */
    private String getTime(long time) {
        SimpleDateFormat form = new SimpleDateFormat("HH:mm");
        Date d = new Date(time);
        return form.format(d);
    }

    /**
     * Turns report_content_string into the month and day phrase used in summary titles. A string
     * without "-" is one day, and its second and third "."-separated parts become month 月 day 日.
     * Otherwise each side of "-" gives a month and day, joined by "到". It relies on getDataByMills
     * having set the string for the same load.
     */
    private String getDateTip() {
        String date = report_content_string;
        StringBuffer sb = new StringBuffer();
        if (date.indexOf("-") == -1) {
            String[] data = date.replace(".", "#").split("#");
            sb.append(data[1]).append("月").append(data[2]).append("日");

        } else {
            String[] data = date.split("-");
            data[0] = data[0].replace(".", "#");
            data[1] = data[1].replace(".", "#");
            String[] strat = data[0].split("#");
            String[] end = data[1].split("#");
            sb.append(strat[1]).append("月").append(strat[2]).append("日到");
            sb.append(end[1]).append("月").append(end[2]).append("日");
        }
        return sb.toString();
    }

    /**
     * Back closes the screen directly. false is returned for every key, so none is marked as
     * handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

}
