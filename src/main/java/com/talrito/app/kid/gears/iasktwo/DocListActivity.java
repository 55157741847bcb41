/*
 * Lists the doctor members of a group, passed in as an IaskCircleBean "bean" extra, one page at a
 * time in a pull-to-refresh list with a load-more button. Pull to refresh resets page to 0, and
 * load-more increments it. Both then call init, which posts the group id and page number.
 * DocListTask merges the parsed doctors into numlist, and the adapter draws those rows with images
 * from ManagerAsyncImageLoader. Tapping a row opens DocIntroActivity with that doctor's bean.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.IaskCircleBean;
import com.talrito.app.kid.gears.iask2Bean.IaskDoctorBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.ManagerAsyncImageLoader.ImageCallback;
import com.talrito.app.kid.widget.RefreshListView;
import com.talrito.app.kid.widget.RefreshListView.OnRefreshListener;

import java.util.ArrayList;

public class DocListActivity extends BaseScreen {
	private RefreshListView doc_list;
	private DocListAdapter adapter;
	/**
	 * numlist is cleared whenever page is a multiple of this value and the page brought rows. With
	 * 3, pages 0, 3 and 6 start a fresh list, while pages 1, 2, 4 and 5 append.
	 */
	public static final int num = 3;
	/**
	 * Zero-based page number sent to the server; refresh resets it and load-more advances it.
	 */
	private int page = 0;
	private IaskCircleBean mbean;
	private String bid;// 群ID
	/**
	 * Rows accumulated across pages; setList hands this same list instance to the adapter.
	 */
	private ArrayList<IaskDoctorBean> numlist = new ArrayList<IaskDoctorBean>();
	protected ManagerAsyncImageLoader mAsyncImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mbean = (IaskCircleBean) getIntent().getSerializableExtra("bean");
		// The "bean" extra is required; the group id read from it goes with every page request.
		bid = mbean.getId();
		mAsyncImageLoader = new ManagerAsyncImageLoader();
		setTopTitle(R.string.iask_zhuanjia_tuandui, 0, R.drawable.back_but, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, R.drawable.iask_title, new OnClickListener() {
			@Override
			public void onClick(View v) {
				go(IaskMainActivity.class);
				finish();
			}
		}, R.drawable.diary_title_bg);
		setContent(R.layout.iask2_doc_list);
		doc_list = (RefreshListView) findViewById(R.id.doc_list);
		doc_list.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 0;
				init();
			}
		});
		doc_list.setMoreClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				page++;
				init();
			}
		});
		doc_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list's header row takes position 0
				IaskDoctorBean bean = (IaskDoctorBean) adapter.getItem(position - 1);
				Intent intent = new Intent(mContext, DocIntroActivity.class);
				intent.putExtra("bean", bean);
				startActivity(intent);
			}
		});
		adapter = new DocListAdapter();
		init();
	}

	private void init() {
		// For bid "12" and page 1 the body is {"QaGroupMember":{"id":"12","pageNum":"1"}}.
		String data = "{\"QaGroupMember\":{\"id\":\"" + bid + "\",\"pageNum\":\"" + page + "\"}}";
		new DocListTask().execute("/rest2/group/query/groupDocMemberList", data);
	}

	class DocListTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			HttpResult result = hr.post(params[0], params[1], GlobalContext.getDeviceID(), "json");
			return (result != null ? result.getResult() : null);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				int pst = 0;
				// A response containing "processResult":-1 adds no rows, but the list is still
				// redrawn and its refresh and load-more states are reset below.
				if (!result.contains("\"processResult\":-1")) {
					ArrayList<IaskDoctorBean> list = IaskParseJson.parseDoctorLB(result);
					if (page % num == 0 && list.size() > 0) {
						numlist.clear();
					}
					// pst is the index of the last row that was already shown, used to scroll back
					// near the user's place. It stays 0 when numlist holds one row or none, which
					// includes the case where it was just cleared.
					if (numlist.size() > 1) {
						pst = numlist.size() - 1;
					}
					// Rows are appended only when the page's last doctor id differs from the
					// current last row's. A page that ends with the same doctor as the list is
					// therefore skipped rather than added twice.
					if (list.size() > 0 && (numlist.size() == 0 || !numlist.get(numlist.size() - 1).getDocId().equals(list.get(list.size() - 1).getDocId()))) {
						for (IaskDoctorBean aa : list) {
							numlist.add(aa);
						}
					}
				}
				adapter.setList(numlist);
				adapter.notifyDataSetChanged();
				// The adapter is set again on every response, and setSelection then moves the list
				// to pst.
				doc_list.setAdapter(adapter);
				doc_list.onRefreshComplete();
				doc_list.setSelection(pst);
				doc_list.setFecthMoreOk();
			}
		}
	}

	class DocListAdapter extends BaseAdapter {
		ArrayList<IaskDoctorBean> list = null;

		public void setList(ArrayList<IaskDoctorBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return (list != null) ? list.size() : 0;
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
		public View getView(int position, View view, ViewGroup parent) {
			IaskDoctorBean bean = list.get(position);
			ViewHolder holder = null;
			if (view == null) {
				view = LinearLayout.inflate(mContext, R.layout.iask2_doc_list_item, null);
				holder = new ViewHolder();
				holder.doc_head = (ImageView) view.findViewById(R.id.doc_head);
				holder.doc_name = (TextView) view.findViewById(R.id.doc_name);
				holder.doc_jobname = (TextView) view.findViewById(R.id.doc_jobname);
				holder.doc_hospital = (TextView) view.findViewById(R.id.doc_hospital);
				holder.doc_shanchang = (TextView) view.findViewById(R.id.doc_shanchang);
				view.setTag(holder);
			} else
				holder = (ViewHolder) view.getTag();
			// When the loader has no drawable yet, the row shows no image. The loader's callback
			// calls notifyDataSetChanged, so the rows are drawn again and loadDrawable is asked
			// once more.
			holder.doc_head.setImageDrawable(getDrawable(holder.doc_head, bean.getDocImage()));
			holder.doc_name.setText(bean.getDocName());
			holder.doc_jobname.setText(bean.getDocTitle());
			holder.doc_hospital.setText(bean.getDocHospital());
			holder.doc_shanchang.setText(bean.getDocInfo());
			return view;
		}
		
		public Drawable getDrawable(View view,String url) {
			// Image paths in the bean are relative to PROJECT_SERVER.
			String imageURL = GlobalContext.PROJECT_SERVER + url;
			Drawable cacheImage = mAsyncImageLoader.loadDrawable(imageURL, new ImageCallback() {
				@Override
				public void imageLoaded(Drawable mImageDrawable, String imageUrl) {
					DocListAdapter.this.notifyDataSetChanged();
				}
			});
			if (cacheImage != null)
				return cacheImage;
			return null;
		}
	}

	class ViewHolder {
		ImageView doc_head;
		TextView doc_name, doc_jobname, doc_hospital, doc_shanchang;
	}
}
