/*
 * Lets the user search circles by name and open one from the results. The search button rejects
 * empty input, then init shows a progress dialog and starts SearchCircleTask, which posts the name
 * as JSON and, on the UI thread, either shows a no-match tip or replaces numList with the parsed
 * circles and binds it to the list. SearchCircleAdapter renders each circle's logo and name,
 * loading logos through the shared image loader and redrawing the list when one arrives. Tapping a
 * row opens a circle screen chosen by the circle's nature code, with the bean passed along.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.views.ResizeLayout;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 搜索圈子界面
 */
public class SearchCircleActivity extends BaseScreen implements View.OnClickListener {

	/** 头像加载工具类 */
	protected ManagerAsyncImageLoader mAsyncImageLoader;
	/** 圈子列表 */
	private RefreshListView allcircle_list;
	/** 输入框 */
	private EditText inputText;
	/** 一键清除输入框内容 */
	private View clearbtn;
	/** 圈子数据缓存列表 */
	ArrayList<IaskCircleBean> numList = new ArrayList<IaskCircleBean>();
	/** 圈子列表item数据适配器 */
	SearchCircleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seach_cirle);

		ResizeLayout parent = (ResizeLayout) findViewById(R.id.search_cirle_main_root);
		parent.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
			}

		});

		inputText = ((EditText) findViewById(R.id.search_cirle_content));
		// Keeps the clear button visible only while the box has text. clearbtn is assigned a few
		// lines later, which works because the watcher fires only on later edits.
		inputText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					clearbtn.setVisibility(View.GONE);
				} else {
					clearbtn.setVisibility(View.VISIBLE);
				}
			}
		});
		// //////////////////////////一键清除输入框内容///////////////////////////
		clearbtn = findViewById(R.id.search_circle_clear);
		clearbtn.setOnClickListener(this);
		// //////////////////////////返回按钮///////////////////////////
		findViewById(R.id.search_cirle_left).setOnClickListener(this);
		// //////////////////////////搜索按钮///////////////////////////
		findViewById(R.id.search_cirle_right).setOnClickListener(this);
		// //////////////////////////圈子列表///////////////////////////
		allcircle_list = ((RefreshListView) findViewById(R.id.search_cirle_list));
		allcircle_list.setMoreButtoIsGon(true);
		adapter = new SearchCircleAdapter();
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		// The row bean comes from adapter.getItem, so the clicked position goes through that
		// method's index mapping.
		allcircle_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						IaskCircleBean bean = (IaskCircleBean) adapter
								.getItem(position);
						Intent intent;
						// Only nature "3" leads to AskDocCircleActivity; "1", "2", "4", any other
						// value and null all open CircleTopicActivity.
						if (bean.getGreupNature() != null) {
							if (bean.getGreupNature().equals("4")) {
								intent = new Intent(mContext,
										CircleTopicActivity.class);
							} else if (bean.getGreupNature().equals("3")) {
								intent = new Intent(mContext,
										AskDocCircleActivity.class);
							} else if (bean.getGreupNature().equals("2")) {
								intent = new Intent(mContext,
										CircleTopicActivity.class);
							} else if (bean.getGreupNature().equals("1")) {
								intent = new Intent(mContext,
										CircleTopicActivity.class);
							} else {
								intent = new Intent(mContext,
										CircleTopicActivity.class);
							}
						} else {
							intent = new Intent(mContext,
									CircleTopicActivity.class);
						}
						intent.putExtra("bean", bean);
						startActivity(intent);
					}
				});
	}

	/**
	 * Clears any earlier error tip before showing progress, so a new search does not show a stale
	 * "no match" message.
	 */
	private void init() {
		hidErrorTip();
		showProgress("搜索中，请稍等...");

		// JSONObject.quote escapes and wraps the typed name, so quotes or backslashes in the input
		// cannot break the request JSON.
		String data = "{\"QaGroup\":{" + "\"name\":"
				+ JSONObject.quote(inputText.getText().toString()) + "}}";
		new SearchCircleTask().execute("/rest2/group/query/searchGroupList/false", data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the progress dialog and the screen, then still passes the key on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishProgress();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(numList!=null){
			numList.clear();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cirle_left:
			finish();
			finishProgress();
			break;
		case R.id.search_cirle_right:
			// An empty box only shows a toast; no request is started and the current results stay.
			if (inputText.getText().toString().length() == 0) {
				Toast.makeText(this, "请输入圈子名称", Toast.LENGTH_LONG).show();
				break;
			}
			init();
			break;
		case R.id.search_circle_clear:
			// Clearing the text also triggers afterTextChanged, which hides the button; the
			// explicit hide repeats that.
			inputText.setText("");
			clearbtn.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * 搜索圈子异步任务
	 */
	class SearchCircleTask extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1], GlobalContext.getDeviceID(), "json");
			return result.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			allcircle_list.onRefreshComplete();
			finishProgress();
			// A null result or a body containing "processResult":-1 counts as no match; that check
			// is a plain substring test on the raw text.
			if (result == null || result.contains("\"processResult\":-1")) {
				SearchCircleActivity.this.showErrorTip("无匹配", "");
			}else{
				ArrayList<IaskCircleBean> list = IaskParseJson.parseCircleLB(result);
				// Because the list is cleared first, the size check that follows is always true,
				// so each search fully replaces the previous results with the new ones.
				numList.clear();
				if (numList.size() == 0
						|| !numList.get(numList.size() - 1).getId()
								.equals(list.get(list.size() - 1).getId())) {
					for (IaskCircleBean obj : list) {
						numList.add(obj);
					}
				}
				// The adapter shares numList itself, so later clears of numList, including in
				// onDestroy, empty what the adapter shows.
				adapter.setList(numList);
				adapter.notifyDataSetChanged();
				allcircle_list.setAdapter(adapter);
			}
			finishProgress();
			allcircle_list.setFecthMoreOk();
		}
	}

	class SearchCircleAdapter extends BaseAdapter {
		ArrayList<IaskCircleBean> list = null;
		IaskCircleBean bean = null;

		/**
		 * Must be called before the adapter is attached, since getCount dereferences list;
		 * onPostExecute does it in that order.
		 */
		public void setList(ArrayList<IaskCircleBean> lists) {
			list = lists;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The bean field is overwritten on each call, so it only holds the row currently being
			// drawn.
			bean = list.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = RelativeLayout.inflate(mContext,
						R.layout.search_circle_item, null);
				viewHolder = new ViewHolder();
				viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
				viewHolder.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (bean.getLogo() != null) {
				Drawable drawable = getDrawable(viewHolder.head,
						bean.getLogo());
				if (drawable != null) {
					viewHolder.head.setBackgroundDrawable(drawable);
				} else {
					viewHolder.head.setBackgroundResource(R.drawable.circle_default);
				}
			} else {
				viewHolder.head.setBackgroundResource(R.drawable.circle_default);
			}
			if (bean.getName() != null) {
				viewHolder.content.setText(bean.getName());
			} else {
				viewHolder.content.setText("");
			}
			return convertView;
		}

		/**
		 * Prefixes the stored logo path with the project server address to get the image URL and
		 * stores it as the view's tag. The loader returns a drawable or null; on null the caller
		 * shows the default circle image.
		 */
		public Drawable getDrawable(View view, String logo) {
			logo = GlobalContext.PROJECT_SERVER + logo;
			// 给view设置tag来放置图片Url
			view.setTag(logo);
			Drawable drawable = mAsyncImageLoader.loadDrawable(logo,
					new ManagerAsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// When a logo finishes loading, the whole list is redrawn, so getView
							// runs again for visible rows and asks the loader for their logos once
							// more.
							notifyDataSetChanged();
						}
					});
			if (drawable == null) {
				drawable = null;
			}
			return drawable;
		}
	}

	class ViewHolder {
		ImageView head;
		TextView content;
	}
}
