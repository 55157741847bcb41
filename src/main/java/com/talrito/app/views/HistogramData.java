/*
 * Turns the view size and HistogramInfo's text size, bar gap and y labels into pixel coordinates.
 * It yields seven bar columns, a position for each hour value from 0 to 24, and positions for both
 * axes' labels. Column and row spacing are fixed by init at construction, while getDefTop and the
 * bar gap read HistogramInfo on each call.
 */
package com.talrito.app.views;

/**
 * 数据计算管理中心
 *
 */
public class HistogramData {
	
	private HistogramInfo mHistogramInfo;
	
	private float x_space;//x轴左右空间
	private float y_space;//y轴上下空间
	private float lastSpaceY;
	private float scale_x;
	private float scale_y;

	private float mWidth;//控件宽
	private float mHeight;//控件高
	
	private float[][] mScaleX;
	
	public HistogramData(HistogramInfo info,float width, float height){
		mHistogramInfo = info;
		mWidth = width;
		mHeight = height;
		init();
	}
	
	/**
	 * The terms simplify to scale_y = 40 + text size / 2 at any height. With text size 15 that is
	 * 47.5, so bars end 47.5 px above the bottom. scale_x leaves a 45 px left margin, giving
	 * x_space = (width - 45) / 7.
	 */
	private void init(){
		y_space = (float) ((mHeight - mHistogramInfo.getXYText_size() - 20)/getyStringLen());
		lastSpaceY = (mHistogramInfo.getXYText_size() - 20 + getyStringLen() * y_space - mHistogramInfo.getXYText_size()/2);
		scale_y = mHeight - lastSpaceY;
		
		scale_x = mHistogramInfo.getXYText_size() + 30;
		x_space = (float) ((mWidth - scale_x)/getxStringLen());
	}
	
	public int getxStringLen(){
		return HistogramInfo.DEF_WEEK_FRAME.length;
	}
	
	public int getyStringLen(){
		return mHistogramInfo.getY_scale().length;
	}
	
	/**
	 * Returns {left, top, right, bottom}; subtracting his_space leaves a gap after each bar. At
	 * width 360 with defaults, column 0 spans 45 to 75.
	 */
	public float[] getDefRect(int i){
		float left = scale_x + i * x_space;
		float top = getDefTop();
		float right = scale_x + (i + 1) * x_space - mHistogramInfo.getHis_space();
		float bottom = getDefBottom();
		float[] rect = new float[]{left,top,right,bottom};
		return rect;
	}
	
	public float[] getDataRect(int i,float top,float bottom){
		float[] rect = getDefRect(i);
		rect[1] = getDataTopOrBottom(top);
		rect[3] = getDataTopOrBottom(bottom);
		return rect;
	}
	
	/**
	 * 取得转换后的顶部或者底部数据
	 * @param data 小时数（0~24）
	 * @return 转换后的纵坐标，超出范围返回0
	 */
	public float getDataTopOrBottom(float data){
		float result = 0;
		// Maps linearly: 0 goes to getDefTop and 24 goes to 2 px above getDefBottom. Out-of-range
		// hours fall through to 0.
		if(data >= 0 && data <= 24){
			result = (data/24);
			result = (getDefBottom()-getDefTop()- 2)*result + getDefTop();
		}
		return result;
	}
	
	public float getDefTop(){
		return mHistogramInfo.getXYText_size()/2;
	}
	
	public float getDefBottom(){
		return mHeight - scale_y;
	}
	
	public float[] getScaleY(String value,int i){
		float x = mHistogramInfo.getXYText_size()/2;
		// One-character labels move right by half the text size so they line up with two-character
		// labels.
		if(value.length() == 1){
			x = x + mHistogramInfo.getXYText_size()/2;
		}
		float y = mHistogramInfo.getXYText_size() + i * y_space;
		float[] data = new float[]{x,y};
		return data;
	}
	
	public float[][] getScaleX(){
		return mScaleX;
	}
	
	public float[] getScaleX(int i){
		// The 7x2 cache is created on first use, so getScaleX() returns null until this has run
		// once.
		if(mScaleX == null){
			int[] frame = {7,2};
			mScaleX = new float[frame[0]][frame[1]];
		}
		// An x of 0 marks a column whose position has not been computed yet.
		if(mScaleX[i][0] == 0){
			float x = scale_x + i * x_space;
				x = x + mHistogramInfo.getXYText_size()/2;
			// With default sizes this is mHeight - 18.75, halfway into the bottom margin plus 5
			// px.
			float y = mHeight - scale_y/2 + 5;
			mScaleX[i][0] = x;
			mScaleX[i][1] = y;
		}
		return mScaleX[i];
	}
	
}
