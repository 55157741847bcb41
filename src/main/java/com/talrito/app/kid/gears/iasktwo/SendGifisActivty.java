/*
 * Shows the gifts a user can send to the author of a question or answer, split into pages of a
 * horizontal pager, and sends the chosen one. onCreate reads the target bean and type from the
 * intent, looks up the views and requests the gift list. The list callback works out how many
 * gifts fit on a page and builds one GiftView per page. A grid click opens a confirm dialog, and
 * confirming opens a blocking "sending" dialog that fires the send request. The send callback then
 * swaps in a success or failure dialog, while shared fields carry the list, the picked gift and
 * the current dialog between these steps.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.constant.KidConfig;
import com.talrito.app.kid.R;
import com.talrito.app.kid.adapters.SendGiftsAdapter;
import com.talrito.app.kid.gears.iask2Bean.GiftBean;
import com.talrito.app.kid.gears.iask2Bean.GiftDatas;
import com.talrito.app.kid.gears.iask2Bean.IaskAnswerBean;
import com.talrito.app.kid.gears.iask2Bean.IaskQuestionBean;
import com.talrito.app.kid.gears.iask2Bean.SendGiftBean;
import com.talrito.app.kid.image.ImageLoader;
import com.talrito.app.kid.image.ImageOptionsFactory;
import com.talrito.app.kid.util.MobileUtils;
import com.talrito.app.kid.widget.AsyncImageView;
import com.talrito.app.views.GiftView;
import com.talrito.app.views.RotateTextView;
import com.talrito.net.manager.TaskManager;
import com.talrito.net.manager.Wxxr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * 送礼物列表
 */
public class SendGifisActivty extends Activity implements View.OnClickListener {
    /**
     * Key passed to ImageLoader, so its current, pause and cancel calls act on the loads started
     * from this screen, the dialog's gift image included.
     */
    private final String TAG = this.getClass().getSimpleName();
    private Button btn_dismiss_send_gifts;

    /**
     * ViewPage管理器
     */
    private ViewPager send_gifts_viewpager;

    /**
     * 要显示的页
     */
    private List<View> views = null;
    /**
     * 每一页的Gridview
     */
    private GridView gridView = null;

    /**
     * 每一页的adapter
     */
    private SendGiftsAdapter gridViewAdapter = null;

    /**
     * 每一页的礼品
     */
    private List<GiftBean> gifts = null;

    /**
     * 某个分类下的礼品总个数
     */
    private int totalGiftNum = 0;
    /**
     * 总页数
     */
    private int screenNum = 0;
    /**
     * 每一页上显示的礼品数
     */
    private int showGiftNumForScreen = 3;
    /**
     * 提问Bean对象
     */
    private IaskQuestionBean questionBean = null;
    /**
     * 答案Bean对象
     */
    private IaskAnswerBean answerBean = null;
    /**
     * 是送给提问者，还是回答者。
     */
    private int send_gift_type = -1;

    /**
     * 送礼中
     */
    private static final int SENDING_GIFT = 0x1;
    /**
     * 送礼失败
     */
    private static final int SENDING_GIFT_FAIL = 0x2;
    /**
     * 送礼成功
     */
    private static final int SENDING_GIFT_SUCCESS = 0x3;

    /**
     * Receives the delayed messages posted by showAlertDialog. Success dismisses the result dialog
     * and closes the screen; failure only dismisses it and leaves the grid open for another pick.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SENDING_GIFT_SUCCESS) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                SendGifisActivty.this.finish();
                return;
            } else if (msg.what == SENDING_GIFT_FAIL) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
        };
    };

    /**
     * Response of the list request, kept so refreshUI can read its result code, list and message.
     */
    private GiftDatas giftData = null;
    private String resultMsg = null;
    /**
     * Full gift list, taken from the list request or from the gift list returned with a failed
     * send; getGifts slices the pages out of it.
     */
    private List<GiftBean> giftBeanList = null;
    /**
     * Maps each page index to its page view; filled while pages are built and read in
     * onPageSelected.
     */
    private HashMap<Integer, GiftView> maps = null;
    AsyncImageView gift_icon = null;
    /**
     * Gift picked in the grid. The confirm dialog, the send request and the success text all read
     * it, so it must be set before any of them run.
     */
    GiftBean on_item_gift = null;
    /**
     * The dialog currently in use: each showAlertDialog call replaces it, dismissDialog clears it,
     * and onWindowFocusChanged checks it.
     */
    AlertDialog dialog = null;
    /**
     * 是否取消了发送礼物
     */
    protected boolean isCancelSendGift = false;
    private RelativeLayout rl_send_gift_list_bg;
    private SendGiftsViewPagerAdapter viewPagerAdapter;
    private ImageView iv_loading_gift_animation;
    private AnimationDrawable animationDrawable;
    private SendGiftBean sendGiftBean = null;
    private View leftbtn;
    private View rightbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("-----------------   onCreate  ---------------");
        // requestWindowFeature must be called before setContentView, so the title is removed
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The extras hold either a question or an answer bean under one key, and "type" picks the
        // receiver. Type 1 uses the question bean and 2 the answer bean, as showSendGiftContent
        // and requestSendGift read them; -1 means no type was passed.
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            Serializable o = b.getSerializable("question_answer_bean");
            if (o instanceof IaskQuestionBean) {
                questionBean = (IaskQuestionBean) o;
            } else if (o instanceof IaskAnswerBean) {
                answerBean = (IaskAnswerBean) o;
            }
            send_gift_type = b.getInt("type", -1);
        }

        setContentView(R.layout.layout_send_gifts);
        // Sizes the window to the full screen size in pixels.
        getWindow().setLayout(MobileUtils.getScreenWidthIntPx(), MobileUtils.getScreenHeightIntPx());// 满屏
        // init must run before the request starts, because the list callback uses the pager,
        // arrows and loading image that it looks up.
        init();
        requestGiftsData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ImageLoader.getInstance().setCurrentActivity(TAG);
        System.out.println("-----------------   onStart  ---------------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume because onPause paused the loads for this tag.
        ImageLoader.getInstance().setCurrentActivity(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ImageLoader.getInstance().pause(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy, the pending loads for this tag are cancelled and the loader's in-memory
        // image map is emptied.
        ImageLoader.getInstance().cancel(TAG);
        ImageLoader.getInstance().getImageCache().mImages.clear();
    }

    // 请求礼物列表
    private void requestGiftsData() {
        // The URL is the configured list path followed by the server id of the account held
        // statically in IaskMainActivity.
        String url = KidConfig.GET_GIFTLSIT + IaskMainActivity.curaccoun.serverid;
        HttpBaseRequest request = Wxxr.getInstance().getGiftsData(url, null, null);
        // The response is parsed into GiftDatas and handed to getGiftsDataTag.refreshUI.
        TaskManager.startHttpRequest(request, new getGiftsDataTag(), GiftDatas.class);
    }

    private void init() {
        rl_send_gift_list_bg = (RelativeLayout) findViewById(R.id.rl_send_gift_list_bg);
        // The layout params object is changed in place, which stretches the list background to the
        // full screen width before the first layout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_send_gift_list_bg.getLayoutParams();
        lp.width = MobileUtils.getScreenWidthIntPx();

        btn_dismiss_send_gifts = (Button) findViewById(R.id.btn_dismiss_send_gifts);
        btn_dismiss_send_gifts.setOnClickListener(this);

        send_gifts_viewpager = (ViewPager) findViewById(R.id.send_gifts_viewpager);

        iv_loading_gift_animation = (ImageView) findViewById(R.id.iv_loading_gift_animation);

        leftbtn = findViewById(R.id.gift_left);
        rightbtn = findViewById(R.id.gift_right);
    }

    private void startLoadingAnimation() {
        iv_loading_gift_animation.setVisibility(View.VISIBLE);
        // The frame animation is loaded into the image only once; later calls just show the view
        // and restart the same drawable.
        if (animationDrawable == null) {
            iv_loading_gift_animation.setImageResource(R.anim.loading_gift_frame_animation);
            animationDrawable = (AnimationDrawable) iv_loading_gift_animation.getDrawable();
        }
        animationDrawable.start();
    }

    private void stopLoadingAnimation() {
        iv_loading_gift_animation.setVisibility(View.GONE);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     * 添加视图到容器中
     */
    private void addGridViewForViews() {
        if (views == null) {
            views = new ArrayList<View>();
        }
        if ((totalGiftNum) > 0) {
            // Width left for gift cells is the screen width minus fixed margins of 18 and 40 px,
            // and each cell counts as 88 px.
            int gridview_item_width_compute = MobileUtils.getScreenWidthIntPx() - 18 - 40;

            // Example: a 480 px screen leaves 422 px, which is at least 352 and below 440, so a
            // page holds 4 gifts. Widths under 264 px fall through to the last branch and also get
            // 5.
            if (gridview_item_width_compute >= (88 * 3) && gridview_item_width_compute < (88 * 4)) {
                showGiftNumForScreen = 3;
            } else if (gridview_item_width_compute >= (88 * 4) && gridview_item_width_compute < (88 * 5)) {
                showGiftNumForScreen = 4;
            } else {
                showGiftNumForScreen = 5;
            }

            // The page count is the total divided by the per-page count, rounded up. For example,
            // 10 gifts at 4 per page leave 10 % 4 = 2, so 10 / 4 + 1 = 3 pages.
            if ((totalGiftNum) % showGiftNumForScreen == 0) {
                screenNum = (totalGiftNum) / showGiftNumForScreen;
            } else {
                screenNum = (totalGiftNum) / showGiftNumForScreen + 1;
            }
        }

        // views is cleared before pages are added, so calling this again after a failed send
        // replaces the existing pages.
        views.clear();
        // Each page gets a new GiftView, which is added to views before settingFirstScreenData
        // reads it back by the same index.
        for (int i = 0; i < screenNum; i++) {

            GiftView view = new GiftView(this);
            views.add(view);
            settingFirstScreenData(i);
        }

        // 默认选中GridView第一页，因此左箭头不展示。
        leftbtn.setVisibility(View.INVISIBLE);
        // 如果总共就一页，右箭头就不展示
        if (screenNum != 1) {
            // The right arrow is only ever made visible here; with one page it keeps whatever
            // visibility it already had.
            rightbtn.setVisibility(View.VISIBLE);
        }
        // Pages are built before the pager adapter is set, because the adapter reads views for its
        // count and items.
        initViewPager();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        System.out.println("-----------------   onWindowFocusChanged  ---------------");
        super.onWindowFocusChanged(hasFocus);
        // Starts the loading animation when a dialog exists but is no longer showing and the user
        // did not press cancel. dismissDialog nulls the field, so a dialog closed through it never
        // triggers this.
        if (dialog != null && !dialog.isShowing() && !isCancelSendGift) {
            startLoadingAnimation();
        }
        // The cancel flag is cleared on every focus change, so one cancel suppresses only the next
        // check.
        isCancelSendGift = false;
    }

    /**
     * Fills page i: getGifts stores that page's slice in the gifts field, which becomes the list
     * of a fresh adapter, and the page is recorded in maps under i.
     */
    private void settingFirstScreenData(int i) {

        if (maps == null) {
            maps = new HashMap<Integer, GiftView>();
        }
        getGifts(i);
        GiftView giftView = (GiftView) views.get(i);
        giftView.setOnItemClickListener(new gridViewOnItemClickListener());
        SendGiftsAdapter sendGiftsAdapter = new SendGiftsAdapter(this);
        sendGiftsAdapter.setList(gifts);
        giftView.setGridViewAdapter(sendGiftsAdapter);
        giftView.showGridView(0);

        maps.put(i, giftView);
    }

    /**
     * Example with 10 gifts at 4 per page, page 2: start = 2 * 4 = 8 and end = 3 * 4 = 12. Since
     * 12 exceeds size - 1 = 9, end is clamped to 10, so the page holds items 8 and 9. A per-page
     * count other than 3, 4 or 5 would leave end at 0, but addGridViewForViews only sets those
     * three.
     */
    private void getGifts(int screenIndex) {
        gifts = new ArrayList<GiftBean>();
        int start = 0;
        int end = 0;
        switch (screenIndex) {
        case 0:
            start = 0;
            break;

        default:
            start = screenIndex * showGiftNumForScreen;
            break;
        }

        switch (showGiftNumForScreen) {
        case 3:
            end = (screenIndex + 1) * 3;
            break;
        case 4:
            end = (screenIndex + 1) * 4;
            break;
        case 5:
            end = (screenIndex + 1) * 5;
            break;
        default:
            break;
        }
        if (end > giftBeanList.size() - 1) {
            end = giftBeanList.size();
        }
        // subList returns a view backed by giftBeanList rather than a copy, so each page list
        // shares its elements with the full list.
        gifts = giftBeanList.subList(start, end);
    }

    private void initViewPager() {
        // Building the pager ends any loading animation shown while the list was fetched or
        // rebuilt.
        stopLoadingAnimation();
        send_gifts_viewpager.setVisibility(View.VISIBLE);
        if (viewPagerAdapter == null) {
            viewPagerAdapter = new SendGiftsViewPagerAdapter();
        }
        // The adapter is set again on every rebuild, so the pager asks views for its pages afresh.
        send_gifts_viewpager.setAdapter(viewPagerAdapter);
        viewPagerAdapter.notifyDataSetChanged();
        // Keeps up to two pages on each side of the current one alive while swiping.
        send_gifts_viewpager.setOffscreenPageLimit(2);// 预先加载两个视图
        send_gifts_viewpager.setCurrentItem(0);

        send_gifts_viewpager.setOnPageChangeListener(new giftsOnPageChangeListener());
    }

    /**
     * Serves the prebuilt page views from views. Each page view is its own key object, so
     * isViewFromObject compares by identity.
     */
    private class SendGiftsViewPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class giftsOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Both arrows are shown, then hidden at the ends: page 0 hides the left one and the last
         * page hides the right one, so a single page hides both.
         */
        @Override
        public void onPageSelected(int position) {
            rightbtn.setVisibility(View.VISIBLE);
            leftbtn.setVisibility(View.VISIBLE);
            if (views.size() - 1 == position) {
                rightbtn.setVisibility(View.INVISIBLE);
            }
            if (position == 0) {
                leftbtn.setVisibility(View.INVISIBLE);
            }
            // The selected page is found in maps by its position, which equals the index it was
            // built with, and its grid view is told to show entry 0.
            GiftView view = maps.get(position);
            view.showGridView(0);
        }
    }

    /**
     * 每一个GridView的item的监听事件：触发送礼点击事件
     * 
     */

    private class gridViewOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped cell's holder comes from its tag, and the gift comes from the adapter at
            // the tapped position.
            SendGiftsAdapter.GiftsHoldView holdview = (SendGiftsAdapter.GiftsHoldView) view.getTag();
            gift_icon = holdview.iv_gift_icon;

            on_item_gift = (GiftBean) parent.getAdapter().getItem(position);

            // Opens the confirm dialog; -1 is passed because the confirm layout branch does not
            // read the type.
            showAlertDialog(R.layout.show_send_gift_dialog_layout, -1);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_dismiss_send_gifts:
            this.finish();
            // The exit animation is set right after finish, so the screen slides down as it
            // closes.
            this.overridePendingTransition(0, R.anim.send_gifts_push_down_out);
            break;

        default:
            break;
        }
    }

    private void showAlertDialog(int layout, final int type) {

        // Each call makes a new dialog and overwrites the field. The OK button and sendGiftTag
        // therefore dismiss the old one before calling here.
        dialog = new AlertDialog.Builder(this).create();
        // show() runs before setContentView, so the custom layout replaces the content the dialog
        // set up when it was shown.
        dialog.show();
        android.view.Window w = dialog.getWindow();
        switch (layout) {
        case R.layout.iask_dialog_sign_tip:
            w.setContentView(R.layout.iask_dialog_sign_tip);
            switch (type) {
            // 发送礼物中
            case 1: {
                // The sending dialog cannot be dismissed by the user and starts the request
                // itself, so opening it is what sends the gift.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                w.findViewById(R.id.imgWrong).setVisibility(View.GONE);
                TextView tv_result = (TextView) w.findViewById(R.id.tv_result);
                tv_result.setText("正在送礼中,请稍等...");
                tv_result.setTextSize(16);
                requestSendGift();
            }
                break;
            // 发送礼物失败
            case 2: {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);

                w.findViewById(R.id.imgWrong).setVisibility(View.VISIBLE);
                TextView tv_result = (TextView) w.findViewById(R.id.tv_result);
                // The failure text comes from the send response, so sendGiftBean must already be
                // set; mhandler closes this dialog 3000 ms later.
                tv_result.setText("" + sendGiftBean.getResultMsg());
                tv_result.setTextSize(16);
                Message msg = mhandler.obtainMessage();
                msg.what = SENDING_GIFT_FAIL;
                mhandler.sendMessageDelayed(msg, 3000);
            }
                break;
            // 发送礼物成功
            case 3: {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);

                w.findViewById(R.id.rl_result).setBackgroundResource(0);
                w.findViewById(R.id.imgWrong).setVisibility(View.GONE);
                TextView tv_result = (TextView) w.findViewById(R.id.tv_result);
                // A cost of "0" shows plain success text, and any other cost is shown as points
                // taken, so a cost of 20 reads "-20积分". mhandler then closes the whole screen 3000
                // ms later.
                if (!on_item_gift.getCost().equals("0")) {
                    tv_result.setText("-" + on_item_gift.getCost() + "积分");
                } else {
                    tv_result.setText("送礼成功");
                }
                tv_result.setTextColor(getResources().getColor(R.color.iask_tooltext_color));
                tv_result.setTextSize(24);
                Message msg = mhandler.obtainMessage();
                msg.what = SENDING_GIFT_SUCCESS;
                mhandler.sendMessageDelayed(msg, 3000);
            }
                break;
            default:
                break;
            }
            break;
        case R.layout.show_send_gift_dialog_layout:
            dialog.setCanceledOnTouchOutside(false);
            w.setContentView(R.layout.show_send_gift_dialog_layout);
            showSendGiftContent(w);// 礼物相关内容

            w.findViewById(R.id.btn_cannel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tells onWindowFocusChanged not to start the loading animation after this
                    // dialog closes.
                    isCancelSendGift = true;
                    dialog.dismiss();
                }
            });
            w.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() { // 点击发送礼物
                @Override
                public void onClick(View v) {
                    // The confirm dialog is dismissed before the sending dialog replaces it in the
                    // shared field.
                    dialog.dismiss();
                    showAlertDialog(R.layout.iask_dialog_sign_tip, 1);
                }
            });

            break;

        default:
            break;
        }

    }

    private void showSendGiftContent(Window w) {
        RelativeLayout layout = (RelativeLayout) w.findViewById(R.id.rl_selected_gift);
        AsyncImageView iv_selected_gift = (AsyncImageView) w.findViewById(R.id.iv_selected_gift);

        // The gift image path is relative and is joined to the project server address.
        String url = GlobalContext.PROJECT_SERVER + on_item_gift.getImgUrl();
        iv_selected_gift.setUrl(TAG, url, ImageOptionsFactory.getSmallPortraitOptions(this));

        TextView tv_action = (TextView) w.findViewById(R.id.tv_action);
        RotateTextView score = (RotateTextView) w.findViewById(R.id.tv_gift_cost);
        // The cost badge is shown only for gifts that are not free; the cost string is compared
        // with "0" and not parsed.
        if (!on_item_gift.getCost().equals("0")) {
            score.setText(on_item_gift.getCost() + "分");
            score.setVisibility(View.VISIBLE);
        } else {
            score.setVisibility(View.GONE);
        }

        String receiverName = null;
        String contentForSend = null;
        // The receiver name and description come from the bean that matches the type; for -1 or an
        // unknown type both stay null.
        if (send_gift_type != -1) {
            switch (send_gift_type) {
            case 1:
                receiverName = questionBean.getUserName();
                contentForSend = on_item_gift.getGiftbook();
                break;
            case 2:
                receiverName = answerBean.getUserName();
                contentForSend = on_item_gift.getGiftbook();
                break;

            default:
                break;
            }
        }
        tv_action.setText("确定将\"" + on_item_gift.getName() + "\"送给\"" + receiverName + "\"吗？");
        TextView tv_content = (TextView) w.findViewById(R.id.tv_content);
        tv_content.setText(contentForSend);
    }

    private void dismissDialog() {
        // Only a showing dialog is dismissed and forgotten; a hidden one keeps its reference.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    private class getGiftsDataTag implements ITag {
        @Override
        public void refreshUI(Object obj, DataState state) {
            // Result 1 with a non-empty list builds the pages and clears resultMsg. An empty list,
            // result 2, any other result or a null response each leave a message, which stops the
            // loading animation and is shown as a toast.
            if (obj != null) {
                giftData = (GiftDatas) obj;
                switch (giftData.getResult()) {
                case 1:
                    // 添加总共礼物数
                    if (giftData.getGifts() != null && giftData.getGifts().size() > 0) {
                        totalGiftNum = giftData.getGifts().size();
                        giftBeanList = giftData.getGifts();
                        resultMsg = null;
                        addGridViewForViews();
                    } else {
                        resultMsg = "暂无礼物礼物列表";
                    }

                    break;
                case 2:
                    resultMsg = giftData.getResultMsg();

                    break;
                default:
                    resultMsg = giftData.getResultMsg();
                    break;
                }
            } else {
                resultMsg = "暂无礼物资源";
            }
            if (resultMsg != null) {
                stopLoadingAnimation();
                Toast.makeText(SendGifisActivty.this, resultMsg, Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void refreshCancel() {

        }

        @Override
        public boolean refreshError(DataParseError arg0) {
            return true;
        }
    }

    private class sendGiftTag implements ITag {

        @Override
        public void refreshUI(Object obj, DataState state) {
            // Result 0 brings up the success dialog; result 2 brings up the failure dialog and
            // then rebuilds the grid from the gift list sent back. The sending dialog is dismissed
            // first, so any other result code ends with no dialog on screen.
            if (obj != null && obj instanceof SendGiftBean) {
                sendGiftBean = (SendGiftBean) obj;
                dismissDialog();
                if (sendGiftBean.getResult() == 0) {
                    showAlertDialog(R.layout.iask_dialog_sign_tip, 3);

                } else if (sendGiftBean.getResult() == 2) {
                    showAlertDialog(R.layout.iask_dialog_sign_tip, 2);
                    retrygiftsdicst();

                }
            }
        }

        @Override
        public void refreshCancel() {
        }

        @Override
        public boolean refreshError(DataParseError arg0) {
            // On a request error the sending dialog is closed, so the user is not left blocked
            // behind it.
            dismissDialog();
            return true;
        }

    }

    // 发送礼物
    private void requestSendGift() {
        // The giver is the current account, and the type sent is the same value that chose the
        // receiver.
        String giverId = IaskMainActivity.curaccoun.serverid;
        String giftId = on_item_gift.getId();
        int type = send_gift_type;
        String moduleData = null;
        // With type -1 no branch runs, and moduleData stays null when it is passed on.
        if (send_gift_type != -1) {
            String recipientId = null;

            switch (send_gift_type) {
            case 1:
                recipientId = questionBean.getUserId();
                String questionId = questionBean.getId();
                // The request body is built by string concatenation, with the ids and the type
                // inserted bare, without quotes.
                moduleData = "{\"giftRO\":{\"questionId\":" + questionId + ",\"giverId\":" + giverId + ",\"giftId\":" + giftId + ",\"type\":" + type + ",\"recipientId\":" + recipientId + "}}";
                break;
            case 2:
                recipientId = answerBean.getUserId();
                String answerId = answerBean.getId();
                moduleData = "{\"giftRO\":{\"answerId\":" + answerId + ",\"giverId\":" + giverId + ",\"giftId\":" + giftId + ",\"type\":" + type + ",\"recipientId\":" + recipientId + "}}";
                break;

            default:
                break;
            }
        }
        // Sent to a fixed path; the response is parsed into SendGiftBean and handled by
        // sendGiftTag.
        HttpBaseRequest request = Wxxr.getInstance().sendgift("/rest2/gift/presentGift", moduleData, null);
        TaskManager.startHttpRequest(request, new sendGiftTag(), SendGiftBean.class);
    }

    // 送礼失败后用返回的礼物列表重新刷新
    private void retrygiftsdicst() {
        // The animation started here is stopped by initViewPager when the rebuild finishes. Only a
        // non-empty returned list triggers the rebuild.
        startLoadingAnimation();
        if (sendGiftBean.getGiftDics().getList() != null && sendGiftBean.getGiftDics().getList().size() > 0) {
            totalGiftNum = sendGiftBean.getGiftDics().getList().size();
            giftBeanList = sendGiftBean.getGiftDics().getList();
            addGridViewForViews();
        }
    }
}
