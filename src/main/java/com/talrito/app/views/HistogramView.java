/*
 * Draws a weekly bar chart on a canvas. HistogramInfo supplies colours, paints, the y-axis labels
 * and the current default data. HistogramData turns slot indexes and values into pixel rectangles
 * using the fixed chart width and height. HistogramControl supplies the dates and values for each
 * slot and receives every touch event. A background thread checks an update flag every 300 ms, so
 * a caller must call setUpdate for a redraw to be posted. The thread runs from construction until
 * detach and is restarted on the next attach.
 */
package com.talrito.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.util.ViewUtil;

import java.util.ArrayList;

public class HistogramView extends View implements Runnable {
    /**
     * Width and height of the chart area, passed to HistogramData and used as the right end of the
     * bottom grid line.
     */
    private float mHeight;
    private float mWidth;
    private float mDensity;
    private Context mContext;

    // 线程休眠时间
    private static final long FRAMETIME = 300;

    /**
     * Polled by the run loop and cleared by closeThread, which stops the loop; onAttachedToWindow
     * sets it back and starts a new thread.
     */
    private Boolean isRun = true;//线程是否运行

    private HistogramInfo mHistogramInfo;
    private HistogramData mHistogramData;
    private HistogramControl mControl;

    /**
     * Volatile so the run loop sees a replacement; a thread that is no longer mThread exits even
     * while isRun is still true.
     */
    private volatile Thread mThread;

    /**
     * Set by setUpdate on any thread and cleared by the run loop after it posts one invalidate.
     */
    private boolean isUpdate;
    /**
     * One-shot latch: the week X positions are reported only once, and after that every update
     * calls toInitWeekXY with null instead.
     */
    private boolean isInit;

    private OnInitIsGone onInitIsGone;
    private TextView mTitle;

    // 用于初始化时回传一周各天的横坐标
    public interface OnInitIsGone {
        public void toInitWeekXY(float[] ret);
    }

    public HistogramControl getControl() {
        return mControl;
    }

    public OnInitIsGone getOnInitIsGone() {
        return onInitIsGone;
    }

    public void setOnInitIsGone(OnInitIsGone onInitIsGone) {
        this.onInitIsGone = onInitIsGone;
    }

    /**
     * Codes 10 and 13 select the MILK and SLEEP default data, 11 and 12 clear it, and any other
     * code leaves the current default unchanged.
     */
    public void setDef_type(int histogramInfoType) {
        switch (histogramInfoType) {
            case 10:
                mHistogramInfo.setDef_data(HistogramInfo.MILK);
                break;
            case 11:
                mHistogramInfo.setDef_data(null);
                break;
            case 12:
                mHistogramInfo.setDef_data(null);
                break;
            case 13:
                mHistogramInfo.setDef_data(HistogramInfo.SLEEP);
                break;
        }
    }

    // 构造函数
    public HistogramView(Context context) {
        super(context);
        init(context, null, -1);

    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * The order matters: setHistogramInfo runs while mHistogramData is still null, so it only
     * creates the info object, and HistogramData is then built from that info and the final size.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;

        mDensity = ViewUtil.getDensity(mContext);
        // 获取宽高属性
        float[] size = ViewUtil.getViewSize(attrs, mDensity);
        mWidth = size[0];
        mHeight = size[1];

        // Replaces the size just read from attrs, so the chart geometry comes from the dimension
        // resources.
        mWidth = getResources().getDimension(R.dimen.histogram_wid);
        mHeight = getResources().getDimension(R.dimen.histogram_hei);

        // 初始化信息生成,默认为空
        setHistogramInfo(null);

        // 控制中心对象
        mControl = new HistogramControl(this);

        // 数据处理
        mHistogramData = new HistogramData(mHistogramInfo, mWidth, mHeight);

        // 启动屏幕刷线程
        mThread = new Thread(this);
        mThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only restarts after a detach has cleared isRun, so the first attach keeps the thread
        // that init started.
        if (!isRun) {
            isRun = true;
            mThread = new Thread(this);
            mThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        closeThread();
        super.onDetachedFromWindow();
    }

    public void setTitle(TextView ti) {
        mTitle = ti;
    }

    /**
     * Null is replaced by a fresh HistogramInfo, so onDraw always has one. mHistogramData is
     * rebuilt from it once it exists.
     */
    public void setHistogramInfo(HistogramInfo histogramInfo) {
        if (histogramInfo == null) {
            mHistogramInfo = new HistogramInfo();
        } else {
            mHistogramInfo = histogramInfo;
        }
        // Skipped during init because mHistogramData does not exist yet; later calls rebuild the
        // geometry for the new info.
        if (mHistogramData != null) {
            mHistogramData = new HistogramData(mHistogramInfo, mWidth, mHeight);
        }
    }

    public HistogramInfo getHistogramInfo() {
        return mHistogramInfo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHistogramInfo != null) {// 如果为空，默认空白显示
            // 背景取色
            canvas.drawARGB(255, mHistogramInfo.getBg_color()[0],
                    mHistogramInfo.getBg_color()[1],
                    mHistogramInfo.getBg_color()[2]);
            // 绘制默认数据
            drawDefRect(canvas);

            // The bars and the week callback are drawn only when the control returns a date for
            // slot 0; otherwise only the background and grid appear.
            if (mControl.getDateByIndex(0) != null) {// 没有数据不绘制

                drawDataRect(canvas);

                // The callback receives the x coordinate of the first seven label positions, so
                // getScaleX must return at least seven rows.
                if (onInitIsGone != null && !isInit) {
                    // 获取一周的标记占位数据，并传值
                    float[] ret = new float[7];
                    float[][] xy = mHistogramData.getScaleX();
                    for (int i = 0; i < ret.length; i++) {
                        ret[i] = xy[i][0];
                    }
                    onInitIsGone.toInitWeekXY(ret);
                    isInit = true;
                }

            }

        }

    }

    /**
     * For each slot, this draws the weekday label at its scale position and then one bar per float
     * pair from the control. The first two values of each pair go to getDataRect, and the
     * resulting rectangle is narrowed by 2 px on each side to leave a gap between neighbouring
     * bars.
     */
    private void drawDataRect(Canvas canvas) {
        String firstDate = null, lastDate = null;
        // 绘制数据
        for (int i = 0; i < mHistogramData.getxStringLen(); i++) {

            String index = mControl.getDateByIndex(i);
            ArrayList<float[]> datas = mControl.getDataByIndex(index);

            float[] xy = mHistogramData.getScaleX(i);

            // lastDate is set only for the last slot when it is not slot 0, so with a single slot
            // the title stays unchanged.
            if (i == 0) {
                firstDate = index;
            } else if (i == mHistogramData.getxStringLen() - 1) {
                lastDate = index;
            }

            canvas.drawText(mControl.getWeekString(index), xy[0], xy[1],
                    mHistogramInfo.getPaint(1));

            if (datas != null && datas.size() > 0) {

                for (float[] f : datas) {
                    // 这就是主要针对各个星期的数据就是柱状图，这里可以针对不同数据条进行操作
                    float[] dataXY = mHistogramData.getDataRect(i, f[0], f[1]);

                    RectF rectf = new RectF(dataXY[0] + 2, dataXY[1],
                            dataXY[2] - 2, dataXY[3]);

                    // Switches the default data before the bar is drawn, which changes the colour
                    // paint 3 uses for this bar.
                    setDiffColor(f);

                    int num = 3;

                    // A bar shorter than 1 px is drawn as a line so that zero values stay visible.
                    if (dataXY[3] - dataXY[1] < 1) {
                        canvas.drawLine(rectf.left, rectf.top, rectf.right,
                                rectf.top, mHistogramInfo.getPaint(num));
                    } else {
                        canvas.drawRect(rectf, mHistogramInfo.getPaint(num));
                    }

                }
            }

        }

        if (mTitle != null && firstDate != null && lastDate != null) {
            // Drops everything up to and including the first '-': "A-B-C" becomes "B-C", and a
            // string with no '-' is kept whole because indexOf returns -1.
            firstDate = firstDate.substring(firstDate.indexOf("-") + 1,
                    firstDate.length());
            lastDate = lastDate.substring(lastDate.indexOf("-") + 1,
                    lastDate.length());

            mTitle.setText(firstDate + "~" + lastDate);
        }

    }

    /**
     * @param f
     *            一条数据，第三项（若有）为数据类型，用于切换画笔颜色
     */
    private void setDiffColor(float[] f) {

        // Type 0 to 2 selects DIAPER[0] to DIAPER[2], and 11 to 16 selects BOTTLE[0] to BOTTLE[5].
        // Any other type, or a pair with only two values, keeps the previous bar's setting, which
        // then persists in mHistogramInfo.
        if (f.length > 2) {
            switch ((int) f[2]) {
                case 0:
                    mHistogramInfo.setDef_data(HistogramInfo.DIAPER[0]);
                    break;
                case 1:
                    mHistogramInfo.setDef_data(HistogramInfo.DIAPER[1]);
                    break;
                case 2:
                    mHistogramInfo.setDef_data(HistogramInfo.DIAPER[2]);
                    break;
                case 11:
                    mHistogramInfo.setDef_data(HistogramInfo.BOTTLE[0]);
                    break;
                case 12:
                    mHistogramInfo.setDef_data(HistogramInfo.BOTTLE[1]);
                    break;
                case 13:
                    mHistogramInfo.setDef_data(HistogramInfo.BOTTLE[2]);
                    break;
                case 14:
                    mHistogramInfo.setDef_data(HistogramInfo.BOTTLE[3]);
                    break;
                case 15:
                    mHistogramInfo.setDef_data(HistogramInfo.BOTTLE[4]);
                    break;
                case 16:
                    mHistogramInfo.setDef_data(HistogramInfo.BOTTLE[5]);
                    break;

            }

        }

    }

    /**
     * 绘制默认框
     *
     * @param canvas
     *            默认框，这是点据控件的基础台子
     */
    private void drawDefRect(Canvas canvas) {

        // Holds slot 0's rectangle, whose left edge is used as the y-axis x position and whose
        // height is used for grid spacing.
        float[] xy = new float[4];

        // 矩形区域
        for (int i = 0; i < mHistogramData.getxStringLen(); i++) {

            float[] rectF = mHistogramData.getDefRect(i);
            if (i == 0) {// 用于绘制y轴
                xy[0] = rectF[0];
                xy[1] = rectF[1];
                xy[2] = rectF[2];
                xy[3] = rectF[3];
            }
            RectF rectf = new RectF(rectF[0], rectF[1], rectF[2], rectF[3]);

            canvas.drawRect(rectf, mHistogramInfo.getPaint(2));
        }

        // 绘制Y轴
        Paint paint = mHistogramInfo.getPaint(0);
        paint.setStrokeWidth(3);
        paint.setARGB(255, 50, 72, 14);

        // The axis runs from the top of the view to half a text size below the bottom of slot 0.
        canvas.drawLine(new Integer((int) xy[0]), 0,
                new Integer((int) xy[0]), new Integer(
                        (int) (xy[3] + mHistogramInfo.getXYText_size() / 2)),
                paint);

        // 绘制Y轴数值

        int num = mHistogramData.getyStringLen() - 1;

        // Spacing between the y grid lines. For example, a slot rectangle from 10 to 210 with 5
        // labels gives num 4 and a space of 50.
        float space = (xy[3] - xy[1]) / (num);

        float x_s = xy[0] - mHistogramInfo.getXYText_size() / 2;
        float x_e = xy[0];

        String[] y_scale = mHistogramInfo.getY_scale();

        for (int i = 0; i < num + 1; i++) {

            paint = mHistogramInfo.getPaint(0);
            paint.setStrokeWidth(3);
            paint.setARGB(255, 50, 72, 14);

            // Grid lines start half a text size from the top, not at the rectangle top. With space
            // 50 and text size 20 they fall at y 10, 60, 110 and so on.
            float y = i * space + mHistogramInfo.getXYText_size() / 2;

            // Lines above the last are short ticks left of the axis, and the last one runs across
            // to mWidth to form the baseline.
            if (i == num)
                x_e = mWidth;

            canvas.drawLine(x_s, y, x_e, y, paint);

            // Each label sits two text sizes left of its tick and one third of a text size lower,
            // which roughly centres it on the line; y_scale needs num + 1 entries.
            canvas.drawText(y_scale[i], x_s - mHistogramInfo.getXYText_size()
                            * 2, y + mHistogramInfo.getXYText_size() / 3,
                    mHistogramInfo.getPaint(0));

        }

    }

    /**
     * 手势监听，全权转交给HistogramControl
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the down event too, so the control also receives the following
        // move and up events.
        mControl.setTouchEvent(event);
        return true;
    }

    public void setUpdate() {
        isUpdate = true;
    }

    public void closeThread() {
        isRun = false;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        closeThread();
    }

    @Override
    public void run() {

        // The loop ends when closeThread clears isRun or when a newer thread has been assigned to
        // mThread.
        while (isRun && Thread.currentThread() == mThread) {

            // An iteration that posts a redraw does not sleep; the next one sees the cleared flag
            // and sleeps, so updates are checked at most every FRAMETIME ms. postInvalidate is
            // used because this runs off the UI thread.
            if (isUpdate) {
                postInvalidate();
                if (isInit) {
                    onInitIsGone.toInitWeekXY(null);

                }

                isUpdate = false;

            } else {

                try {
                    Thread.sleep(FRAMETIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                continue;
            }

        }

    }

}
