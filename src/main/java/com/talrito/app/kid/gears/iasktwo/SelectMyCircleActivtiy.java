/*
 * Shows the user's own circles, lets them pick one and hands the pick back to the calling screen.
 * onCreate builds the list and progress bar, then starts CircleListTask, which posts a query in
 * the background. On the UI thread, CircleListTask's onPostExecute parses the reply into
 * ListAdapter and hides the progress bar. A tap on a row, or on its icon, name or check mark,
 * stores the circle in selbean and redraws the list, so only that row shows as checked. The back
 * button returns RESULT_OK with the choice packed into the "data" extra.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.IaskCircleBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;

import java.util.ArrayList;

/**
 * 选择我的圈子页面
 */
public class SelectMyCircleActivtiy extends BaseScreen implements View.OnClickListener,AdapterView.OnItemClickListener {
	ProgressBar progress;
	ListAdapter adapter;
	/**
	 * Null until the user taps a circle; getView compares it by id with each row to choose the
	 * checked or unchecked image.
	 */
	IaskCircleBean selbean;//选择的圈子
	static final int SEL_MYCIRCLE = 123;
	/** 图片加载 **/
	private ManagerAsyncImageLoader mAsyncImageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RESULT_OK is returned even when nothing was picked, in which case the intent has no
		// "data" extra. For id "12", name "Math" and nature "1" the extra is "12,Math,1".
		setTopTitle("我的圈子", 0, R.drawable.back_but, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent t = new Intent();
				if (selbean != null) {
					t.putExtra("data", selbean.getId() + "," + selbean.getName() + "," + selbean.getGreupNature());
				}
				setResult(Activity.RESULT_OK,t);
				finish();
			}
		}, 0, 0, null, R.drawable.diary_title_bg);
		this.setContent(R.layout.iask2_selectmycircel);
		progress = (ProgressBar)findViewById(R.id.progress);
		ListView ls = (ListView)findViewById(R.id.seletemycircellist);
		adapter = new ListAdapter();
		ls.setAdapter(adapter);
		ls.setOnItemClickListener(this);
		progress.setVisibility(View.VISIBLE);
		// The loader is created after the task starts, but onPostExecute runs on the main thread
		// only after onCreate returns, so it exists before getView first needs it.
		init();
		mAsyncImageLoader = new ManagerAsyncImageLoader();
	}
	private void init() {
		// Asks only for the user's own circles (justMe) and only page 0; no later pages are
		// requested.
		String data = "{\"QaGroup\":{\"justMe\":\"true\",\"pageNum\":\"0\"}}";
		new CircleListTask().execute("/rest2/group/query/groupList", data);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Icon, name and check mark each have their own click listener, set in setListerAndTag, so
		// taps on them arrive here with the row's bean as the view tag.
		case R.id.sele_mycircle_icon:
		case R.id.sele_mycircle_name:
		case R.id.sele_mycircle_check:
			selbean = (IaskCircleBean) v.getTag();
			// Redraws every visible row so the old check mark clears and the new one appears.
			adapter.notifyDataSetChanged();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		selbean = (IaskCircleBean) adapter.getItem(pos);
		adapter.notifyDataSetChanged();
	}
	class ViewHolder {
		ImageView head;
		TextView name;
		TextView check;
	}
	class ListAdapter extends BaseAdapter {
		ArrayList<IaskCircleBean> list = new ArrayList<IaskCircleBean>();
		/**
		 * Holds the row being bound during getView; it is overwritten on every call.
		 */
		IaskCircleBean bean = null;
		public void setList(ArrayList<IaskCircleBean> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			ViewHolder holder;
			bean = list.get(position);
			if (contentView == null) {
				contentView = RelativeLayout.inflate(mContext, R.layout.iask2_selectmycircel_item, null);
				holder = new ViewHolder();
				holder.head = (ImageView) contentView.findViewById(R.id.sele_mycircle_icon);
				holder.name = (TextView)contentView.findViewById(R.id.sele_mycircle_name);
				holder.check =  (TextView)contentView.findViewById(R.id.sele_mycircle_check);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			// Tags are reset on every bind because a recycled row view still carries the bean of
			// the row it showed before.
			setListerAndTag(holder, bean);
			holder.name.setText(bean.getName());
			if (bean.getLogo().length() > 0) {
				StringBuffer sb = new StringBuffer();
				if (!bean.getLogo().startsWith("http://")) {
					sb.append(GlobalContext.PROJECT_SERVER);
				}
				sb.append(bean.getLogo());
				// When the download finishes, the callback redraws the list so getView runs again
				// and gets the now-cached drawable.
				Drawable cachedImage = mAsyncImageLoader.loadDrawable(sb.toString(),new ManagerAsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						notifyDataSetChanged();
					}
				});
				// Until the image is available, the default circle head is shown.
				if (cachedImage == null ) {
					holder.head.setBackgroundResource(R.drawable.circle_topic_head);
				} else {
					holder.head.setBackgroundDrawable(cachedImage);
				}
			} else {
				holder.head.setBackgroundResource(R.drawable.circle_topic_head);
			}
			if (selbean != null && selbean.getId().equals(bean.getId())) {
				holder.check.setBackgroundResource(R.drawable.sharedata_check);
			} else {
				holder.check.setBackgroundResource(R.drawable.sharedata_uncheck);
			}
			return contentView;
		}
		private void setListerAndTag(ViewHolder holder,IaskCircleBean bean) {
			holder.head.setOnClickListener(SelectMyCircleActivtiy.this);
			holder.name.setOnClickListener(SelectMyCircleActivtiy.this);
			holder.check.setOnClickListener(SelectMyCircleActivtiy.this);
			holder.head.setTag(bean);
			holder.name.setTag(bean);
			holder.check.setTag(bean);
		}
	}
	class CircleListTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1], GlobalContext.getDeviceID(),"json");
			return result.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Replaces any earlier list with the parsed reply; an empty result leads to the toast
			// below.
			adapter.setList(IaskParseJson.parseCircleLB(result));
			adapter.notifyDataSetChanged();
			progress.setVisibility(View.GONE);
			if (adapter.getCount() == 0) {
				Toast.makeText(mContext, "你还没有加入圈子", Toast.LENGTH_LONG).show();
			}
		}
	}
}
