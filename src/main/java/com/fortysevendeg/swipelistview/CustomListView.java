/*
 * Turns a list into a pull-to-refresh list with a "load more" footer. init inflates a header,
 * measures it and hides it with a top padding of minus its height, then adds a footer holding a
 * button and a progress bar. Touch events drive a small state machine, DONE to PULL_TO_REFRESH to
 * RELEASE_TO_REFRESH to REFRESHING, which only runs after setonRefreshListener has set canRefresh.
 * onScroll supplies the first visible position, so a drag only starts at the top.
 * updateHeaderByState draws whichever state is current, and the owner must call onRefreshComplete
 * to return to DONE.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrito.app.kid.R;

import java.util.Date;

public class CustomListView extends d implements AbsListView.OnScrollListener {
	
	/**
	 * Set through setMoreClick.
	 */
	View.OnClickListener moreClickListener;	//加载更多
	
    private RotateAnimation flipAnimation;// 向上转的动画
    private RotateAnimation reverseFlipAnimation;// 向下转的动画
    private LinearLayout headView;// 下拉刷新的头部布局
    private ImageView headArrowView;// 刷新的箭头
    private ProgressBar headProgressBar;// 刷新的旋转提示圈
    private TextView headTipsView;// 刷新的提示文本
    private TextView headLastUpdatedView;// 上次刷新的时间

    private static final int PULL_TO_REFRESH = 1;// 下拉能刷新的状态码
    private static final int RELEASE_TO_REFRESH = 0;// 释放能够刷新状态码
    private static final int REFRESHING = 2;// 正在刷新状态码
    private static final int DONE = 3;// 刷新完成状态码
    private static final int LOADING = 4;// 正在加载更多状态码
    private int state;// 当前下拉 ，释放等状态码
    /**
     * Measured once in init; both the hiding padding and the release threshold are derived from
     * it.
     */
    private int headContentHeight;// 头的总高度
    private int headContentWidth;// 头的宽度

    /**
     * Raw y of the gesture's reference point, recorded only while the list is at its top.
     */
    private int startY;// 手指在移动时的开始坐标
    /**
     * True once startY belongs to the current gesture; ACTION_UP clears it.
     */
    private boolean isRecord;// 是否已记录开始坐标
    /**
     * Set when PULL_TO_REFRESH becomes RELEASE_TO_REFRESH, so that moving back to PULL_TO_REFRESH
     * plays the reverse arrow animation once.
     */
    private boolean isBack;// 是否由释放刷新状态退回
    /**
     * False until setonRefreshListener runs; while false, onTouchEvent passes every event straight
     * to super.
     */
    private boolean canRefresh;// 是否可以刷新
    private int firstVisibleItem;// 首个能见项
    private LayoutInflater inflater;
    
    Button moreButton;//加载更多
    ProgressBar moreProgressBar;
    
    private LinearLayout footView;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so it has no layout params yet; measureView supplies
        // defaults.
        headView = (LinearLayout) inflater.inflate(R.layout.list_refreshhead,null);

        headArrowView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        headTipsView = (TextView) headView.findViewById(R.id.head_tipsTextView);
        headLastUpdatedView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
        measureView(headView);
        headContentHeight = headView.getMeasuredHeight();
        System.out.println("mHeadContentHeight = " + headContentHeight);
        headContentWidth = headView.getMeasuredWidth();
        System.out.println("mHeadContentWidth = " + headContentWidth);
        // A negative top padding equal to the full height pushes the header out of view; a 60 px
        // header gets -60.
        headView.setPadding(0, -1 * headContentHeight, 0, 0);//设置头部区域项的填充值
        headView.invalidate();
        // Added as a non-selectable header before any adapter is set.
        addHeaderView(headView, null, false);
        setOnScrollListener(this);

        //新增加载更多 footView
        footView = (LinearLayout) inflater.inflate(R.layout.iask_new_footitem, null);
        // Added once and also non-selectable; setMoreButtoIsGon toggles its visibility rather than
        // removing it.
        addFooterView(footView,null,false);		//在listveiw中增加了一个底部栏
        moreButton = (Button)footView.findViewById(R.id.iask_root_loadmore);		//底部加载更多
		moreProgressBar = (ProgressBar)footView.findViewById(R.id.iask_root_progress);		//底部加载更多旋转的圈圈
		footView.findViewById(R.id.iask_root_loadmore).setOnClickListener(new b(this));
        
        // Rotates the arrow from 0 to -180 degrees around its centre in 250 ms; fillAfter keeps it
        // flipped after the animation ends.
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);

        // Exact inverse of flipAnimation, played when a drag falls back below the release
        // threshold.
        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(250);
        reverseFlipAnimation.setFillAfter(true);
        state = DONE;
        canRefresh = false;
    }

    /**
     * Measures a view that is not yet attached, so its height is known before any layout pass.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        System.out.println("params = " + p);
        // A view inflated without a parent has no params, so it defaults to full width and content
        // height.
        if (p == null) {
            p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        System.out.println("lpWidth = " + p.width);
        // With a parent spec of 0, a fixed width is measured exactly, while MATCH_PARENT or
        // WRAP_CONTENT is left unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        System.out.println("childWidthSpec = " + childWidthSpec);
        int lpHeight = p.height;
        System.out.println("lpHeight = " + lpHeight);
        int childHeightSpec;
        // Only a positive fixed height is forced; otherwise the view takes its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,MeasureSpec.UNSPECIFIED);
        }
        System.out.println("childHeightSpec = " + childHeightSpec);
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void callOnRefresh() {
        if(refreshListener!=null){
        	refreshListener.a();
        }
    }

    /**
     * listview 的下拉事件
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Records the starting point only when the first visible position is 0 and no
                    // point is recorded yet.
                    if (firstVisibleItem == 0 && !isRecord) {
                        isRecord = true;
                        startY = (int) ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A finished drag has no effect while a refresh or load is running.
                    if (state == REFRESHING || state == LOADING) {
                    	//正在刷新或者正在加更多
                    } else if (state == PULL_TO_REFRESH) {
                        // Released before the threshold: going back to DONE hides the header
                        // again.
                        state = DONE;
                        updateHeaderByState();
                    }
                    // A separate if, not an else: a release past the threshold enters REFRESHING
                    // and shows the spinner, then calls the listener, so the header is already
                    // updated when the listener starts.
                    if (state == RELEASE_TO_REFRESH) {
                        state = REFRESHING;
                        updateHeaderByState();
                        callOnRefresh();
                    }
                    // Resetting both flags makes the next gesture take a fresh startY.
                    isBack = false;
                    isRecord = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) ev.getY();
                    // A drag that began mid-list starts counting from the move on which the list
                    // reached the top.
                    if (!isRecord && firstVisibleItem == 0) {
                        isRecord = true;
                        startY = tempY;
                    }
                    if (state != REFRESHING&& isRecord && state != LOADING) {
                    	
                        // The checks below are separate ifs, so one move can pass through several
                        // states; from DONE, a positive drag becomes PULL_TO_REFRESH and gets its
                        // padding in the same event.
                        if (state == RELEASE_TO_REFRESH) {
                            // Keeps the list pinned to its first row while the header is
                            // stretched.
                            setSelection(0);
                            // The drag counts at one third, using integer division. With a 60 px
                            // header, a 150 px drag gives 50 < 60 and falls back to
                            // PULL_TO_REFRESH, and a drag at or above the start point gives DONE.
                            if (((tempY - startY) / 3 < headContentHeight)&& (tempY - startY) > 0) {
                                state = PULL_TO_REFRESH;
                                updateHeaderByState();
                            } else if (tempY - startY <= 0) {
                                state = DONE;
                                updateHeaderByState();
                            }
                        }
                        if (state == PULL_TO_REFRESH) {
                            setSelection(0);
                            // Crossing the threshold needs a drag of three times the header
                            // height, for example 180 px for a 60 px header.
                            if (((tempY - startY) / 3 >= headContentHeight)) {
                                state = RELEASE_TO_REFRESH;
                                isBack = true;
                                updateHeaderByState();
                            } else if (tempY - startY <= 0) {
                                state = DONE;
                                updateHeaderByState();
                            }
                        }
                        if (state == DONE) {
                            if (tempY - startY > 0) {
                                state = PULL_TO_REFRESH;
                                updateHeaderByState();
                            }
                        }
                        if (state == PULL_TO_REFRESH) {
                            // Reveals the header gradually: with height 60 and a 90 px drag the
                            // padding is -60 + 30 = -30, so half of it shows.
                            headView.setPadding(0, (-1 * headContentHeight) + (tempY - startY) / 3, 0, 0);
                            
                        }
                        if (state == RELEASE_TO_REFRESH) {
                            // Same formula past the threshold, now positive: a 240 px drag gives
                            // 80 - 60 = 20 px of extra space above the header.
                            headView.setPadding(0, (tempY - startY) / 3- headContentHeight, 0, 0);
                            
                        }
                    }
                    break;
            }
        }
        // Always delegates, so normal list scrolling keeps working alongside the header logic.
        return super.onTouchEvent(ev);
    }

    /**
     * 根据当前状态，更新headview状态
     */
    private void updateHeaderByState() {
        // There is no case for LOADING or an unknown code, so those leave the header as it is.
        switch (state) {
            case RELEASE_TO_REFRESH:
                headArrowView.setVisibility(View.VISIBLE);
                headProgressBar.setVisibility(View.GONE);
                headTipsView.setVisibility(View.VISIBLE);
                headLastUpdatedView.setVisibility(View.VISIBLE);

                headArrowView.clearAnimation();
                headArrowView.startAnimation(flipAnimation);
                
                headTipsView.setText("请释放刷新");
                break;
            case PULL_TO_REFRESH:
            	headProgressBar.setVisibility(View.GONE);
                headTipsView.setVisibility(View.VISIBLE);
                headLastUpdatedView.setVisibility(View.VISIBLE);
                // Clearing removes the filled flip, so the arrow rests at 0 degrees unless the
                // reverse animation follows.
                headArrowView.clearAnimation();
                headArrowView.setVisibility(View.VISIBLE);
                // 是由RELEASE_To_REFRESH状态转变来的
                if (isBack) {
                    // Cleared here so the reverse animation plays only on the first move back.
                    isBack = false;
                    headArrowView.clearAnimation();
                    headArrowView.startAnimation(reverseFlipAnimation);
                    headTipsView.setText("");
                } else {
                	headTipsView.setText("");
                }
                break;
            case REFRESHING:
                // Zero padding shows the whole header while the refresh runs.
                headView.setPadding(0, 0, 0, 0);
                headProgressBar.setVisibility(View.VISIBLE);
                headArrowView.clearAnimation();
                headArrowView.setVisibility(View.GONE);
                headTipsView.setText("正在加载中……");
                break;
            case DONE:
                // Hides the header again with the same negative padding as init.
                headView.setPadding(0, -1 * headContentHeight, 0, 0);
                headProgressBar.setVisibility(View.GONE);
                headArrowView.clearAnimation();
                headArrowView.setImageResource(R.drawable.arrow);
                headTipsView.setText("已经加载完毕-");
                headLastUpdatedView.setVisibility(View.VISIBLE);
                break;
        }
    }
 
    public void showMoreButton(){		//展示更多，不展示加载圈圈
    	// Acts only when the button is hidden; it then shows the button and hides the spinner.
    	if(moreButton.getVisibility()!=View.VISIBLE){
    		moreButton.setVisibility(View.VISIBLE);
    		moreProgressBar.setVisibility(View.GONE);
    	}
    }
    
    // 此方法用来恢复标志
    public void onRefreshComplete() {
        // The owner must call this when loading ends; until then state stays REFRESHING and pull
        // gestures are ignored.
        state = DONE;
        // Stamps the time in the device's locale format before the header is redrawn.
        headLastUpdatedView.setText(new Date().toLocaleString());
        updateHeaderByState();
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // The only source of firstVisibleItem; onTouchEvent treats 0 as the list being at its top.
        this.firstVisibleItem = firstVisibleItem;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Fills the last-updated text before the adapter is attached.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        headLastUpdatedView.setText(new Date().toString());
        super.setAdapter(adapter);
    }
    
    /**
     * 是否显示加载更多
     * @param IsGon
     */
	public void setMoreButtoIsGon(Boolean IsGon){
		// true hides the whole footer; false shows it.
		if(IsGon){
			footView.setVisibility(View.GONE);		//隐藏加载更多的布局
		}else{
			footView.setVisibility(View.VISIBLE);		//展示出来加载更多的布局
		}
	}
	/**
	 * 设置加载更多的提示文本。
	 * @param text
	 */
	public void setMoreButtoIsGon(String text){
		// Same name as the Boolean overload, but this one only changes the button's label.
		moreButton.setText(text);
	}
	public void setMoreClick(View.OnClickListener listener){
		moreClickListener = listener;
	}
	
    /** 设置下拉状态码（如 2 = 正在刷新），配合 changeHeaderViewByState 使用 */
    public void setState(int state) {
        // Does not redraw; follow it with changeHeaderViewByState. 2 puts the header into
        // REFRESHING, and 4 blocks pull gestures without changing the header.
        this.state = state;
    }

    /** 按当前状态更新头部 */
    public void changeHeaderViewByState() {
        updateHeaderByState();
    }

    private c refreshListener;
    public void setonRefreshListener(c refreshListener) {
        this.refreshListener = refreshListener;
        // Registering a listener is what enables pull handling in onTouchEvent.
        canRefresh = true;
    }

}
