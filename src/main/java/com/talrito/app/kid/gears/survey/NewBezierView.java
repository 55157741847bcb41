/*
 * Draws a growth chart as a view: background, legend and corner buttons, axis labels, minor and
 * major grid, five percentile curves taken from the survey tables of the BezierSet for the baby's
 * sex, and the measured records as dots. drawIcon fixes the plot box (mStaX, mStaY, mEndX, mEndY),
 * and getFix maps each age and value into that box using maxAge, maxStature and new_index.
 * setOldView (whole chart, new_index -1) and setNewView (segments 0 to 2) set those fields and
 * rebuild the curve point lists. run() is meant for a worker thread: it calls postInvalidate while
 * the first draws happen or whenever update is set. onTouch and refreshData switch between the two
 * views, a horizontal drag changes the segment, and close() stops the loop.
 */
package com.talrito.app.kid.gears.survey;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.talrito.app.KidApp;
import com.talrito.app.kid.R;
import com.talrito.app.kid.json.BabyEditInfo;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.sqlite.bean.SurveyInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 *	@Description: 绘制贝塞尔
 */
public class NewBezierView extends View implements Runnable ,View.OnTouchListener{

	
	/**
	 * Measured records; null means no dots are drawn. Each survey string loses its last two
	 * characters before it is parsed.
	 */
	private List<SurveyInfoBean> mDatas;
	
	private Paint paint;
	private Activity mContext;
    private BezierSet mBezierSet;
    
    /**
     * While true, run() repaints without waiting; onDraw clears it once drawtime passes 4, which
     * is the fifth draw.
     */
    public boolean drawTowTime = true;
    
    /**
     * Size of the activity content view, read again by getImageSize on every draw.
     */
    private float mMaxWidth;
    private float mMaxHeight;
    private float mStatusHeight;
    private float mWidth;
    private float mHeight;
    /**
     * Origin of the drawing area, which is half the BezierSet margin from the top-left corner.
     */
    private float mStartX;
    private float mStartY;
    /**
     * Plot box corners, set by drawIcon on each draw; getFix fills them with screen-type defaults
     * while they are still zero.
     */
    private float mStaX;
    private float mStaY;
    private float mEndX;
    private float mEndY;
    /**
     * Top of the value axis and span of the age axis, parsed from the last axis labels by
     * setOldView or setNewView; getFix uses them as the scale.
     */
    private float maxStature;
    private float maxAge;
    
    /**
     * Hit box of the close icon, recorded in drawIcon; a touch-down inside it finishes the
     * activity.
     */
    private float backButY;
    private float backButX ;
    private float backButEndX ;
    private float backButEndY ; 
    public boolean isRun = true;
    /**
     * Selects the enlarge or the shrink icon for the bottom-right toggle button.
     */
    public boolean enLarge = true ;
    
    /**
     * Hit box of the toggle button, recorded in drawIcon and tested in onTouch.
     */
    private float butStrX;
    private float butStrY;    
    private float butEndX ;
    private float butEndY ;
    /**
     * Position of the last touch-down. setNewView resets down_x to 0, and the move handler ignores
     * down_x == 0, so one press changes the segment at most once.
     */
    float down_x;
    float down_y;
    /**
     * -1 for the whole chart, 0 to 2 for a segment; getFix reads this field, not the parameter
     * passed to setNewView.
     */
    int new_index;
    public boolean isOld ;
    /**
     * Set by setDatas, setNewView and setOldView; run() clears it after posting a redraw.
     */
    public boolean update;
    /**
     * Inclusive index range into the survey arrays, set by setNewView and read by getArrFloat.
     */
    int strInd ,endInd;
    
    int varOffsetY = 45;
    int varOffsetX = 80;
    
    /**
     * Legend layout values; drawIcon overwrites them only for SCREEN_TYPE 3 and 2, so other
     * screens keep these.
     */
    int sg_listx = 15;
    int sg_listy = 30;
    int iconwid = 38;
    int iconspace = 30;
    int baobao = 20;
    
    int drawtime = 0;
    
    /**
     * Age-axis labels for segments 0, 1 and 2; any other index returns null.
     */
    public String[] getAge(int new_index){
    	String[] age_x1 = null;
    	switch (new_index) {
		case 0:
			age_x1 = BezierDate.getAge_x1();
			break;
		case 1:
			age_x1 = BezierDate.getAge_x2();
			break;
		case 2:
			age_x1 = BezierDate.getAge_x3();
			break;
		}
    	return age_x1;
    }
	
	//设置参考尺寸
	public float[] getW_H(){
		return new float[]{mStaX,mStaY,mEndX,mEndY};
	}
	
	
	/**
	 * Birth date used with Normal.getAge_Month to turn each record date into an age in months.
	 */
	private String birthday;
	// 宝宝性别(男为true), 决定画男孩还是女孩的标准曲线
	private boolean boy = true;
	/**
	 * The context is cast to Activity, so it must be one. If the stored baby JSON fails to parse,
	 * birthday stays null and boy stays true.
	 */
	public NewBezierView(Context context, BezierSet mBezierSet) {
		super(context);
		this.mContext = (Activity) context;
		init(mBezierSet);
		new BabyInfoPrefs(mContext);
		String welcomeInfo = BabyInfoPrefs.getBabyInfo();
		 try {
			BabyEditInfo bei = new BabyEditInfo(welcomeInfo);
			birthday = bei.getBirthDate();
			boy = bei.isSex();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * @Method: init
	 * @Description: Initialization method
	 * @param mBezierSet
	 */
	private void init(BezierSet mBezierSet) {
		this.mBezierSet = mBezierSet;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 设置非锯齿效果
		paint.setAntiAlias(true);
	}

	/**
	 * drawIcon must run first because it sets the plot box used by every later step. Minor grid,
	 * then main grid, then curves, then dots, so each layer paints over the one before it.
	 */
	private void drawBitmap(Canvas canvas){
		canvas.drawRGB(mBezierSet.getmRGB()[0], mBezierSet.getmRGB()[1], mBezierSet.getmRGB()[2]);
		drawIcon(canvas);
		int y_scale = mBezierSet.getY_scale();
		int x_scale = mBezierSet.getX_scale();
		drawVar(canvas,y_scale,x_scale);
		drawMinScale(canvas,y_scale,x_scale);
		drawRuler(canvas,y_scale,x_scale);
		drawBezier(canvas);
		drawPoint(canvas);
		
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Sizes are read again on each draw so the layout follows the current window.
		getImageSize();
		super.onDraw(canvas);
		drawBitmap(canvas);
		drawtime += 1;
		if(drawtime > 4){
			this.drawTowTime = false;
		}
	}

	/**
	 * Turns each record into an age in months and a numeric value, then maps both to screen
	 * points.
	 */
	private void drawPoint(Canvas canvas){
		if (mDatas != null) {
			float age[] = new float[mDatas.size()];// 实测点月龄
			float survey[] = new float[mDatas.size()];//实测值 
			for(int i =0; i< mDatas.size();i++){
				SurveyInfoBean sib = mDatas.get(i);
				age [i] = Normal.getAge_Month(birthday, sib.getDate(),false);
				survey [i] = Float.valueOf(sib.getSurvey().substring(0, sib.getSurvey().length() - 2));
			}
			
			// getList drops points outside the plot box or outside the survey min/max, so fewer
			// dots than records may appear.
			List<float[]> points = getList(age, survey);
			drawPoint(canvas, points);
		}
	}
	
	/**
	 * @Method: drawPoint
	 * @Description: 绘制采样点
	 * @param canvas
	 */
	private void drawPoint(Canvas canvas,List<float[]> points) {
		// Each dot is a circle of radius 7, centred 3 px up and left of the mapped point.
		paint.reset();
		paint.setARGB(255, mBezierSet.getPointRGB()[0], mBezierSet.getPointRGB()[1], mBezierSet.getPointRGB()[2]);
		
		for (float[] point : points) {
			canvas.drawCircle(point[0] - 3, point[1] - 3, 7, paint);
		}
	}
	
	/**
	 * @Method: drawBezier
	 * @Description: 绘制贝塞尔
	 * @param canvas
	 */
	private void drawBezier(Canvas canvas) {
		// All five lists stay null until setOldView or setNewView has run; until then no curves
		// are drawn.
		List<float[]> red = mBezierSet.getPointRed();
		List<float[]> brown = mBezierSet.getPointBrown();
		List<float[]> orange = mBezierSet.getPointOrange();
		List<float[]> green = mBezierSet.getPointGreen();
		List<float[]> blue = mBezierSet.getPointBlue();
		if(red == null || brown == null || orange == null || green == null ||blue == null){
			return;
		}
		paint.reset();
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		// The colour changes before each list, and the colours do not follow the list names (the
		// red list is drawn orange).
		paint.setARGB(255, 250, 133, 12);
		// 绘制曲线
		computePoint(red, canvas);
		paint.setColor(Color.GREEN);
		computePoint(brown, canvas);
		paint.setColor(Color.RED);
		computePoint(orange, canvas);
		paint.setARGB(255, 140, 73, 73);
		computePoint(green, canvas);
		paint.setColor(Color.BLUE);
		computePoint(blue, canvas);
	}

	/**
	 * @Method: computePoint
	 * @Description: 控制点
	 * @param points
	 * @param canvas
	 */
	private void computePoint(List<float[]> points, Canvas canvas) {
		// Walks the list in steps of 2 and draws one quadratic curve per step, with the three
		// points as start, control and end. With 5 points: i=0 uses 0,1,2; i=2 uses 2,3,4; i=4 is
		// the last index and reuses 2,3,4. With 6 points, i=4 uses 3,4,5.
		float[] pointFrist, pointSecond, pointThird;
		Path pth = new Path();
		// Fewer than three points cannot form a curve, so nothing is drawn.
		if (points.size() < 3) {
			return;
		}
		for (int i = 0; i < points.size(); i+=2) {
				if (i == (points.size() - 1)) {
						pointFrist = points.get(i - 2);
						pointSecond = points.get(i - 1);
						pointThird = points.get(i);
				} else if (i == (points.size() - 2)) {
						pointFrist = points.get(i - 1);
						pointSecond = points.get(i);
						pointThird = points.get(i + 1);
				} else {
						pointFrist = points.get(i);
						pointSecond = points.get(i + 1);
						pointThird = points.get(i + 2);
				}
				
				if (pointFrist == null || pointSecond == null
						|| pointThird == null) {
					continue;
				}
				
				drawPath(canvas, pth, pointFrist[0], pointFrist[1],
						pointSecond[0], pointSecond[1], pointThird[0],
						pointThird[1]);
			}
	}

	/**
	 * @Method: drawPath
	 * @Description: 绘制二次贝塞尔曲线
	 * @param canvas
	 * @param path
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param x3
	 * @param y3
	 */
	private void drawPath(Canvas canvas, Path path, float x1, float y1,
			float x2, float y2, float x3, float y3) {
		// The one Path is reused, so it is reset so that each segment starts fresh at (x1, y1).
		path.reset();
		path.moveTo(x1, y1);
		path.quadTo(x2, y2, x3, y3);
		canvas.drawPath(path, paint);
	}
	
	/**
	 * @Method: drawVar
	 * @Description: 绘制标识变量
	 * @param canvas
	 */
	private void drawVar(Canvas canvas,int y_scale,int x_scale){
		String [] y_var = mBezierSet.getmSurvey().getY();
		String [] x_var = mBezierSet.getX_var();
		
		// Label offsets depend on screen type; they place the axis-title bitmaps below.
		if(KidApp.SCREEN_TYPE == 3){
			varOffsetY = 45;
			varOffsetX = 80;
		}else if(KidApp.SCREEN_TYPE == 2){
			varOffsetY = 50;
			varOffsetX = 80;
			}else{
				varOffsetY = 30;
				varOffsetX = 60;
				}
		
		if(y_var == null || x_var == null){
			return;
		}
		paint.reset();
		paint.setARGB(255, 0, 0, 0);
		paint.setTextSize(18);
		paint.setStrokeWidth(1.5f);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setAntiAlias(true);
		// Labels are drawn only when the label count matches the scale count; label i sits on grid
		// line i+1, moved left 35 px if it is longer than two characters, else 25.
		if(y_var.length == y_scale){
			float y_space = (mEndY - mStaY)/y_scale;
			for(int i = 0;i < y_scale; i++){
				float x = mStaX;
				float y = mEndY - (i+1)*y_space +5;
				if(y_var[i].length()>2){
					x = x-35;
				}else{
					x = x-25;
				}
				canvas.drawText(y_var[i], x, y, paint);
			}
		}
		if(x_var.length == x_scale){
			float x_space = (mEndX - mStaX)/x_scale;
			for(int i =0;i < x_scale; i++){
				float x = mStaX + (i+1)*x_space-10;
				float y = mEndY + 25;
				// Labels given in years ("岁") are shown as whole months. For example "1.5岁" gives
				// 1.5*10 = 15, then 15*12/10 = 18.
				if(x_var[i].indexOf("岁") > 0){
					int month = (int) (Float.parseFloat(x_var[i].substring(0, x_var[i].indexOf("岁"))) *10);
					month = month*12/10;
					canvas.drawText(month+"",x,y,paint);
				}else{
					canvas.drawText(x_var[i],x,y,paint);
				}
			}
		}
		
		// Axis-title bitmaps: the y title left of the box at mid-height, the x title at mid-width
		// below the box.
		myUseBitmapDrawable(canvas,mStaX-varOffsetX,(mEndY - mStaY)/2,mBezierSet.getmSurvey().getNewYVar());
		myUseBitmapDrawable(canvas,(mEndX - mStaX)/2,mEndY+varOffsetY,mBezierSet.getmSurvey().getNewXVar());
	}
	
	
	
	/**
	 * Replaces the activity used for window sizing and for finish().
	 */
	public void set(Activity fx){
		mContext = fx;
	}

	/**
	 * @Method: getImageSize
	 * @Description: 获取绘图区域的尺寸
	 */
	private void getImageSize() {
			// After close() sets mContext to null this does nothing, and the fields keep their
			// last values.
			if (mContext != null) {
				View v = mContext.getWindow().findViewById(android.R.id.content);
			
				mMaxWidth = v.getWidth();
				mMaxHeight = v.getHeight();
				
				Rect frame = new Rect();
				v.getWindowVisibleDisplayFrame(frame);
	            mStatusHeight = frame.top;

				mWidth = mMaxWidth - mBezierSet.getmMargin();
				// The usable height also excludes the status bar, taken from the top of the
				// visible window frame.
				mHeight = mMaxHeight - mBezierSet.getmMargin() - mStatusHeight;
				mStartX = mBezierSet.getmMargin() / 2;
				mStartY = mBezierSet.getmMargin() / 2 ;
			}
	}
	
	/**
	 * Draws five legend icons and a sixth dot in the point colour for measured records, each with
	 * its label. It places the close and toggle buttons at the right corners, then derives the
	 * plot box.
	 */
	private void drawIcon(Canvas canvas){
		if (KidApp.SCREEN_TYPE == 3) {
			iconwid = 75;
			iconspace = 40;
			baobao = 25;
			sg_listx = 30;
			sg_listy = 50;
		} else if (KidApp.SCREEN_TYPE == 2) {
			sg_listx = 15;
			sg_listy = 30;
			iconwid = 75;
			iconspace = 60;
			baobao = 35;
		}
		int []icon = BezierDate.getIcon();
		String [] percentage = BezierDate.getPercentage();
		for(int i = 0; i< 6; i++){
			if(i < 5){
				myUseBitmapDrawable(canvas, mStartX+iconwid+(iconwid+iconspace)*i, mStartY, icon[i]);
			}else{ 
				paint.reset();
				paint.setARGB(255, mBezierSet.getPointRGB()[0], mBezierSet.getPointRGB()[1], mBezierSet.getPointRGB()[2]);
				canvas.drawCircle(mStartX + iconwid+(iconwid+iconspace)*i+5, mStartY+12,7, paint);
			}
		}
		paint.reset();
		paint.setARGB(255, 84, 101, 54);
		paint.setTextSize(18);
		paint.setStrokeWidth(1.5f);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setAntiAlias(true);
		for(int j = 0; j< 6; j++){
			if(j < 5){
				canvas.drawText(percentage[j], mStartX+(iconwid+iconspace)*(j+1) , mStartY+17, paint);
			}else{
				canvas.drawText("宝宝", mStartX+(iconwid+iconspace)*(j+1)-baobao , mStartY+17, paint);
			}
		}
		
		
		// Both button bitmaps are decoded again on every draw.
		Bitmap iconCancle = BitmapFactory.decodeResource(getResources(),R.drawable.sna_cancle);
		RectF rect = new RectF();

		rect.left = mMaxWidth - iconCancle.getWidth();
		rect.top = 0;
		rect.right = mMaxWidth;
		rect.bottom = iconCancle.getHeight();
		canvas.drawBitmap(iconCancle, null, rect, paint);
		
		backButX = rect.left;
		backButY = rect.top;
		backButEndX = rect.right;
		backButEndY = rect.bottom;
		
		
		if(enLarge)
			iconCancle = BitmapFactory.decodeResource(getResources(),R.drawable.sna_enlarge);
		else
			iconCancle = BitmapFactory.decodeResource(getResources(),R.drawable.sna_less);
		rect.left = mMaxWidth - iconCancle.getWidth();
		// The toggle sits at the bottom-right of the visible area, above the status-bar offset.
		rect.top = mMaxHeight - iconCancle.getHeight() - mStatusHeight;
		rect.right = mMaxWidth;
		rect.bottom = mMaxHeight - mStatusHeight;
		canvas.drawBitmap(iconCancle, null, rect, paint);
		butStrX = rect.left;
		butStrY = rect.top;
		butEndX = rect.right;
		butEndY = rect.bottom;
		
		// The bottom edge depends on iconwid, so the space below the plot changes with screen
		// type.
		mStaX = mStartX + 60;
		mStaY = mStartY + 45;
		mEndX = mStartX + mWidth - 30;
		mEndY = mStartY + mHeight - iconwid;
	}
	
	/**
	 * @Method: drawRuler
	 * @Description: 画尺子
	 * @param canvas
	 */
	private void drawRuler(Canvas canvas,int y_scale ,int x_scale){
		// One main line per scale division; the lines reach 10 px past the right edge and above
		// the top. The two thick axes are drawn last.
		paint.reset();
		paint.setARGB(255, mBezierSet.getScaleMainRGB()[0], mBezierSet.getScaleMainRGB()[1], mBezierSet.getScaleMainRGB()[2]);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.5f);
		float y_space = (mEndY - mStaY)/y_scale;
		for(int i = 0; i < y_scale; i++){
			canvas.drawLine(mStaX, mEndY-(i+1)*y_space, 10+mEndX,mEndY-(i+1)*y_space, paint);
		}
		float x_space = (mEndX - mStaX) / x_scale;
		for(int i = 0; i < x_scale; i++){
			canvas.drawLine((i+1)*x_space+mStaX, mStaY-10, (i+1)*x_space+mStaX,mEndY, paint);
		}
		
		paint.reset();
		paint.setARGB(255, mBezierSet.getRulerRGB()[0],mBezierSet.getRulerRGB()[1], mBezierSet.getRulerRGB()[2]);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(3f);
		canvas.drawLine(mStaX, mStaY-10, mStaX, mEndY, paint);
		canvas.drawLine(mStaX, mEndY,10+mEndX, mEndY, paint);
	}
	
	/**
	 * @Method: drawMinScale
	 * @Description: 画最小刻度
	 * @param canvas
	 */
	private void drawMinScale(Canvas canvas,int y_scale ,int x_scale){
		// Five minor divisions per main division, drawn only inside the plot box.
		paint.reset();
		paint.setARGB(255, mBezierSet.getMinScaleRGB()[0],mBezierSet.getMinScaleRGB()[1], mBezierSet.getMinScaleRGB()[2]);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(1f);
		int minY_scale = y_scale *5;
		float minY_space = (mEndY - mStaY) / minY_scale;
		for(int i = 0; i < minY_scale; i++){
			canvas.drawLine(mStaX,mEndY-(i+1)*minY_space ,mEndX, mEndY-(i+1)*minY_space, paint);
		}
		
		int minX_scale = x_scale * 5;
		float minX_space = (mEndX - mStaX)/minX_scale;
		for(int i = 0; i < minX_scale; i++){
			canvas.drawLine((i+1)*minX_space+mStaX, mStaY, (i+1)*minX_space+mStaX,mEndY, paint);
		}
	}
	
 	
	/** 
	 * @param canvas
	 * @param x  x轴
	 * @param y  y轴
	 * @param drawable_Id  图片id
	 */
	public void myUseBitmapDrawable(Canvas canvas, float x, float y, int drawable_Id){
		// Draws the resource's bitmap with its top-left corner at (x, y); the resource must be a
		// BitmapDrawable, or the cast throws.
		paint.reset();
		Resources r = this.getResources();
		BitmapDrawable bd = (BitmapDrawable) r.getDrawable(drawable_Id);
		Bitmap bitmap = bd.getBitmap();
		canvas.drawBitmap(bitmap, x, y, paint);
	}


	@Override
	public void run() {
		// While drawTowTime is true the inner wait is skipped and a redraw is posted each pass.
		// After that it polls every 300 ms until update is set or isRun is cleared.
		while (isRun) {
			try {
				// 没有更新时等待
				while(!drawTowTime && isRun){
					if(!update){
						Thread.sleep(300);
					}else{
						break;
					}
				}
				} catch (InterruptedException e) {
					// Restores the interrupt flag; the outer loop keeps running while isRun is
					// true.
					Thread.currentThread().interrupt();
				}
			this.postInvalidate();
			// Cleared after posting, so the next change must set update again.
			update = false;
			
		}
		
	}

	  @Override
	  public boolean onTouch(View v, MotionEvent event) {
		  boolean isClose = false;
			switch (event.getAction()) {
			case android.view.MotionEvent.ACTION_DOWN:
			down_x = event.getX();
			down_y = event.getY();
			if (down_x > butStrX && down_x < butEndX
					&& down_y > butStrY && down_y < butEndY) {
				if (!isOld) { 
					while (down_y > butStrY && down_y < butEndY) {
						enLarge = true;
						setOldView();
						isOld = true;
						return true;
					}
				} else {
					while (down_y > butStrY && down_y < butEndY) {
						enLarge = false;
						new_index = 0;
						setNewView(new_index);
						isOld = false;
						return true;
					}
					
				}
			} else if (down_x > backButX
					&& down_x < backButEndX && down_y > backButY
					&& down_y < backButEndY) {
				mContext.finish();
				return isClose;
			}
			break;
		case android.view.MotionEvent.ACTION_MOVE:
			if (!isOld) {
				float moveX = event.getX();
				if ((moveX - down_x) > 100 && down_x != 0) {
					if (new_index > 0) {
						new_index--;
						setNewView(new_index);
					}
				} else if ((moveX - down_x) < -100 && down_x != 0) {
					if (new_index < 2) {
						new_index++;
						setNewView(new_index);
					}
				}
			}
		}
		return true;
	}

	  /**
	   * 在整体视图与分段视图之间切换
	   */
	  public void refreshData(){
		  if (!isOld) {
				enLarge = true;
				setOldView();
				isOld = true;
			} else {
				enLarge = false;
				new_index = 0;
				setNewView(new_index);
				isOld = false;
			}
	  }
	  
	  
	/**
	 * The caller must set the field new_index first, because getFix reads the field. Each segment
	 * slices the inclusive index range 0–12, 12–24 or 24–35 from the age array and from each of
	 * the five percentile tables, then maps them with getList.
	 */
	public void setNewView(int new_index) {
		down_x = 0;
		update = true;
		String [] x_var = getAge(new_index);
		String [] y_var = mBezierSet.getmSurvey().getY();
		mBezierSet.setX_var(x_var);
		mBezierSet.setY_var(y_var);
		maxStature = Float.valueOf(y_var[y_var.length-1]);
		// maxAge is the last age label without its final character.
		maxAge = Float.valueOf(x_var[x_var.length -1].substring(0, x_var[x_var.length -1].length()-1));
	if (new_index == 0) {
			strInd = 0;
			endInd = 12;
		} else if (new_index == 1) {
			strInd = 12;
			endInd = 24;
		} else if (new_index == 2) {
			strInd = 24;
			endInd = 35;
		}		
		
		float[] age =getArrFloat(mBezierSet.getmSurvey().getAge(),new_index);
        List<float[]> l = getList(age,getArrFloat((boy ? mBezierSet.getmSurvey().getMale_5() : mBezierSet.getmSurvey().getGirl_5()),new_index));
		mBezierSet.setPointRed(l);
		
		l = getList(age,getArrFloat( (boy ? mBezierSet.getmSurvey().getMale_25() : mBezierSet.getmSurvey().getGirl_25()),new_index));
		mBezierSet.setPointBrown(l );
		
		
		l = getList(age,getArrFloat( (boy ? mBezierSet.getmSurvey().getMale_50() : mBezierSet.getmSurvey().getGirl_50()),new_index));
		mBezierSet.setPointOrange(l);
		
		l = getList(age,getArrFloat(  (boy ? mBezierSet.getmSurvey().getMale_75() : mBezierSet.getmSurvey().getGirl_75()),new_index));
		mBezierSet.setPointGreen(l); 
		
		l = getList(age,getArrFloat( (boy ? mBezierSet.getmSurvey().getMale_95() : mBezierSet.getmSurvey().getGirl_95()),new_index));
		mBezierSet.setPointBlue(l); 
	
}
	/**
	 * Copies og[strInd..endInd] into a new array. The sizes match the ranges: 13 for 0–12 and
	 * 12–24, 12 for 24–35. The same slice of the age array keeps the indexes aligned.
	 */
	public float[] getArrFloat(	float[]	og,int new_index ){
		float[]	df = null;
		if(new_index == 2){
			df = new float [35 - 23];
		}else{
			df = new float [ 12 +1];
		}
		for (int i = strInd; i < endInd+1; i++) {
			df[i-strInd] = og[i];
		}
		return df;
	}
	
	/**
	 * Whole chart: new_index -1 makes getFix use maxAge*12 as the age range, and the full tables
	 * are used without slicing.
	 */
	public void setOldView() {
		new_index = -1;
		String [] x_var = BezierDate.getAge_x();
		String [] y_var = mBezierSet.getmSurvey().getY();
		mBezierSet.setX_var(x_var);
		mBezierSet.setY_var(y_var);
		
		maxStature = Float.valueOf(y_var[y_var.length-1]);
		maxAge = Float.valueOf(x_var[x_var.length -1].substring(0, x_var[x_var.length -1].length()-1));
		
		 float[] age =mBezierSet.getmSurvey().getAge();
        List<float[]> l = getList(age,(boy ? mBezierSet.getmSurvey().getMale_5() : mBezierSet.getmSurvey().getGirl_5()));
		mBezierSet.setPointRed(l);
		
		l = getList(age, (boy ? mBezierSet.getmSurvey().getMale_25() : mBezierSet.getmSurvey().getGirl_25()));
		mBezierSet.setPointBrown(l );
		
		
		l = getList(age, (boy ? mBezierSet.getmSurvey().getMale_50() : mBezierSet.getmSurvey().getGirl_50()) );
		mBezierSet.setPointOrange(l);
		
		l = getList(age,(boy ? mBezierSet.getmSurvey().getMale_75() : mBezierSet.getmSurvey().getGirl_75()));
		mBezierSet.setPointGreen(l);
		
		l = getList(age,(boy ? mBezierSet.getmSurvey().getMale_95() : mBezierSet.getmSurvey().getGirl_95()));
		mBezierSet.setPointBlue(l);
		
		isOld = true;
		update = true;
	}

	/**
	 * Pairs age[i] with date[i] for every index of date, so age must be at least as long; points
	 * that getFix rejects are skipped.
	 */
	public List<float[]> getList(float[] age, float[] date) {
		List<float[]> list = new ArrayList<float[]>();
		for (int i = 0; i < date.length; i++) {
			float[] point = getFix(age[i], date[i]);
			if (point != null)
				list.add(point);
		}
		return list;
	}

	/**
	 * Maps an age in months and a measurement to screen coordinates inside the plot box, or
	 * returns null when the value is outside the survey's min/max or the point would fall outside
	 * mStaX..mEndX (an age outside the segment) or mStaY..mEndY. For example, in segment 0 the age range is 12, so age 6 lands
	 * halfway between mStaX and mEndX.
	 */
	public float[]  getFix(float age, float stature){
		float maxStature_x = maxStature;
		float[] point;
		if(stature < mBezierSet.getmSurvey().getMin() ||stature > mBezierSet.getmSurvey().getMax()){
		return null;
		}
		// In months for the whole chart; each segment then replaces it with a fixed range.
		float maxAge_x = maxAge*12;
		// Segment 1 spans 12 to 48 months: age 30 gives (30-12)/36 = 0.5. Segment 2 spans 48 to 81
		// months, a range of 33.
		if (new_index == 1){
			maxAge_x = 48;
			age = age-12;
			maxAge_x = maxAge_x -12;
		}else if(new_index == 2){
			maxAge_x = 81;
			age = age-48;
			maxAge_x = maxAge_x -48;
		}else if(new_index == 0){
			maxAge_x = 12;
		}
		float x = age/maxAge_x;
		float left = (x)*(mEndX - mStaX) + mStaX;
		
		// Fraction between the survey's base scale (bottom) and maxStature (top). With scale 40,
		// max 120 and value 80, the fraction is 0.5, so the point is at mid-height.
		float y = (stature-mBezierSet.getmSurvey().getScale())/(maxStature_x-mBezierSet.getmSurvey().getScale());
		float yRight = (1 - y)*(mEndY - mStaY) + mStaY;
		
		// 尚未绘制时使用默认坐标范围
		if(mStaX == 0){
			if(KidApp.SCREEN_TYPE == 3){
				mStaX = 85;
			}else{
				mStaX = 70;
				}
		}
		if(mEndX == 0){
			if(KidApp.SCREEN_TYPE == 3){
				mEndX = 760;
			}else{
				mEndX = 440;
				}
		}
		if(mStaY == 0){
			mStaY = 55;
		}
		if(mEndY == 0){
			if(KidApp.SCREEN_TYPE == 3){
				mEndY = 357;
			}else{
				mEndY = 247;
				}
		}
		
		// The box test drops ages that belong to other segments, as well as values outside the
		// axes.
		if(left < mStaX || left > mEndX||yRight>mEndY || yRight < mStaY){
			point = null;
		}else{
			point = new float[]{left,yRight};
		}
		return point;
	}

	
	/**
	 * Marks an update so the run loop posts a redraw.
	 */
	public void setDatas(List<SurveyInfoBean> data) {
		mDatas = data;
		this.update = true;
		
	}
	
	/**
	 * Stops the run loop within one 300 ms poll and turns getImageSize into a no-op.
	 */
	public void close() {
		mContext = null;
		isRun = false;
	}
}
