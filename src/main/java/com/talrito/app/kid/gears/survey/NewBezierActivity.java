/*
 * Shows a survey chart in landscape. It forces landscape orientation, then builds a styled
 * BezierSet for the survey named by the "tablename" extra and hosts a NewBezierView that also runs
 * on its own thread. Records from SurveyDAO are loaded into the view, which starts in its new
 * state and switches to its old state 400 ms later through mHander.
 */
package com.talrito.app.kid.gears.survey;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talrito.app.kid.sqlite.bean.SurveyInfoBean;
import com.talrito.app.kid.sqlite.dbdao.SurveyDAO;

import java.util.List;

public class NewBezierActivity extends Activity{

	private NewBezierView mBezierView;
	
	private String mTableName;
	
	/**
	 * Message codes for mHander; loadDataSync sends OLD.
	 */
	private int OLD = 0;
	private int NEW = 1;
	
	Handler mHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// onDestroy nulls the view, so a delayed message arriving after that is dropped.
			if (mBezierView == null) {
				return;
			}
			if(msg.what == OLD) {
				mBezierView.setOldView();
			}else if(msg.what == NEW){
				mBezierView.setNewView(0);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Force landscape first; the activity is recreated and the chart is built then
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {

			// Reached only once the orientation is already landscape.
			mTableName = getIntent().getStringExtra("tablename");
			
			Survey mSurvey = getSurvey(mTableName);
			BezierSet bezierSet = new BezierSet(mSurvey);
			bezierSet.setmMargin(80);
			bezierSet.setmRGB(new int[] { 255, 255, 255 });

			int[] Black = new int[] { 0, 0, 0 };
			bezierSet.setScaleMainRGB(Black);
			bezierSet.setRulerRGB(Black);

			mBezierView = new NewBezierView(this, bezierSet);

			mBezierView.setOnTouchListener(mBezierView);

			setContentView(mBezierView);

			// The view is itself the Runnable; onDestroy calls close on it.
			new Thread(mBezierView).start();

			loadDataSync();
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mBezierView != null){
			mBezierView.close();
			// Clearing the field makes pending handler messages and async callbacks skip the view.
			mBezierView = null;
		}
	}
	
	/**
	 * Any name other than the three listed, including null, yields null.
	 */
	private Survey getSurvey(String tableName) {
		Survey survey = null;
		if ("stature".equals(tableName)) {
			survey = new Stature();
		} else if ("weight".equals(tableName)) {
			survey = new Weight();
		} else if ("headsize".equals(tableName)) {
			survey = new HeadSize();
		}

		return survey;
	}
	
	protected void loadData() {
		
		new AsyncTask<Void, Void, List<SurveyInfoBean>>(){

			@Override
			protected List<SurveyInfoBean> doInBackground(Void... params) {
				// The DAO is opened, queried and closed on the background thread; onPostExecute
				// then applies the result on the UI thread.
				SurveyDAO mSurveyDao = new SurveyDAO(NewBezierActivity.this, mTableName);
				List<SurveyInfoBean> temp = mSurveyDao.getAllSurvey();
				mSurveyDao.close();
				return temp;
			}
			
			@Override
			protected void onPostExecute(List<SurveyInfoBean> result) {
				super.onPostExecute(result);
				if(result != null && mBezierView != null) {
					mBezierView.setOldView();
					mBezierView.setDatas(result);
				}
			}
			
		}.execute();
	}
	
	protected void loadDataSync() {
		// Runs the query on the calling thread, here the UI thread during onCreate.
		SurveyDAO mSurveyDao = new SurveyDAO(NewBezierActivity.this, mTableName);
		List<SurveyInfoBean> temp = mSurveyDao.getAllSurvey();
		mSurveyDao.close();
		if(temp != null && mBezierView != null) {
			mBezierView.setDatas(temp);
			mBezierView.setNewView(0);
			// The view shows its new state first, then the old state after 400 ms.
			mHander.sendEmptyMessageDelayed(OLD, 400);
		}
	}
	
}
