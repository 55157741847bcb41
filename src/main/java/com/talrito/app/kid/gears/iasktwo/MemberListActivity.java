/*
 * Shows the members of one circle in a pull-to-refresh list that is fetched page by page from the
 * server. The circle arrives as a serialized intent extra. Its id and the current page number form
 * the JSON body that init hands to MemberTask for a background POST. MemberTask merges each
 * returned page into numList, which MemberAdapter draws row by row, loading portraits through the
 * shared image loader. Pulling to refresh resets page to 0, the more button increments it, and
 * both call init again.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.IaskCircleBean;
import com.talrito.app.kid.gears.iask2Bean.IaskMemberBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.widget.RefreshListView;

import java.util.ArrayList;

public class MemberListActivity extends BaseScreen {

	RefreshListView member_list = null;
	int page = 0;

	MemberAdapter adapter;
	public final static int num = 3;
	ArrayList<IaskMemberBean> numList = new ArrayList<IaskMemberBean>();
	String bid;
	IaskCircleBean bean;

	ManagerAsyncImageLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the launching intent to carry an IaskCircleBean under "bean"; if it is missing,
		// getSerializableExtra returns null and the next line throws.
		bean = (IaskCircleBean) getIntent().getSerializableExtra("bean");

		bid = bean.getId();

		setTopTitle(R.string.iask_circle_member, 0, R.drawable.back_but,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				}, 0, R.drawable.iask_title, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						go(IaskMainActivity.class);
						finish();
					}
				}, R.drawable.diary_title_bg);
		setContent(R.layout.iask_circle_member);
		loader = new ManagerAsyncImageLoader();
		adapter = new MemberAdapter();

		member_list = (RefreshListView) findViewById(R.id.member_list);
		member_list.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 0;
				init();
			}
		});
		member_list.setMoreClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				page++;
				init();
			}
		});

		member_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows open a member's profile only when the circle's nature is not "3". The
				// header count is subtracted because list positions include header views, while
				// adapter positions do not.
				if (!bean.getGreupNature().equals("3")) {
					IaskMemberBean mem = (IaskMemberBean) adapter
							.getItem(position
									- member_list.getHeaderViewsCount());
					goPersonPage(mem.getUserId(), mem.getName(), "true"
							.equals(mem.getIsDoctorMember()));

				}
			}
		});
		init();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (numList != null) {
			numList.clear();
		}
	}

	private void init() {
		// The request body names the circle id and the page. For example, id 12 and page 2 give
		// {"QaGroupMember":{"id":"12","pageNum":"2"}}.
		String data = "{\"QaGroupMember\":{\"id\":\"" + bid
				+ "\",\"pageNum\":\"" + page + "\"}}";
		new MemberTask().execute("/rest2/group/query/groupMemberList", data);

	}

	class MemberTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays null when the post returns nothing, and onPostExecute then leaves the rows
			// unchanged.
			String result = null;
			HttpResource hr = new HttpResource();
			HttpResult ret = hr.post(params[0], params[1],
					GlobalContext.getDeviceID(), "json");
			if (ret != null) {
				result = ret.getResult();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				// index is the row to scroll to after the update. It stays 0 when numList was just
				// cleared or holds a single row.
				int index = 0;
				ArrayList<IaskMemberBean> list = IaskParseJson
						.parseMemberLB(result);
				// the shown list starts over every num pages
				if (page % num == 0 && list.size() > 0) {
					numList.clear();
				}

				// With num at 3 and 20 rows shown, page 2 sets index to 19, so the view stays on
				// the last old row while 10 new rows are appended. Page 3 clears first, so index
				// stays 0 and only that page's rows show.
				if (numList.size() > 1) {
					index = numList.size() - 1;
				}

				// skip a page whose last member is already in the list
				if (list.size() > 0) {
					// An empty page leaves numList untouched, because neither the clear above nor
					// this append runs for it.
					if (numList.size() == 0
							|| !numList.get(numList.size() - 1).getUserId()
									.equals(list.get(list.size() - 1).getUserId())) {
						for (IaskMemberBean obj : list) {
							numList.add(obj);
						}
					}

				}

				adapter.setList(numList);
				adapter.notifyDataSetChanged();
				// Attaching the adapter again resets the list's scroll position, which is why
				// setSelection follows it.
				member_list.setAdapter(adapter);
				member_list.setSelection(index);
			}
			// Runs even when result is null, so both the refresh and the load-more actions are
			// closed after a failed request too.
			member_list.onRefreshComplete();
			member_list.setFecthMoreOk();
		}

	}

	/**
	 * Draws whatever list setList last passed in, which is numList itself and not a copy. setList
	 * must come before the adapter is attached, because getCount reads list directly.
	 */
	class MemberAdapter extends BaseAdapter {
		ArrayList<IaskMemberBean> list;

		public void setList(ArrayList<IaskMemberBean> list) {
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
		public View getView(int position, View convertView, ViewGroup parent) {

			IaskMemberBean bean = list.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.iask_circle_member_item, null);

				holder = new ViewHolder();
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.quanzhu = (ImageView) convertView
						.findViewById(R.id.quanzhu);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.grade = (TextView) convertView.findViewById(R.id.grade);
				holder.signname = (TextView) convertView
						.findViewById(R.id.signname);
				holder.age = (TextView) convertView.findViewById(R.id.age);
				holder.adress = (TextView) convertView.findViewById(R.id.adress);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The placeholder background is set first and is then replaced by the portrait that
			// getDrawable returns.
			holder.head.setBackgroundResource(R.drawable.iask_newlist_headbg);
			holder.head.setBackgroundDrawable(getDrawable(holder.head,
					bean.getImgage()));
			if (bean.getMemberType().equals("1")) {
				holder.quanzhu.setVisibility(View.VISIBLE);
			} else {
				holder.quanzhu.setVisibility(View.GONE);
			}

			holder.name.setText(bean.getName());
			// Doctor members get the four detail fields blanked explicitly; otherwise a recycled
			// row would keep the previous member's values.
			if (bean.getIsDoctorMember().equals("true")) {
				holder.grade.setText("");
				holder.signname.setText("");
				holder.age.setText("");
				holder.adress.setText("");
			} else {
				holder.grade.setText(bean.getLevel());
				holder.signname.setText(bean.getSign());
				holder.age.setText(DateUtil.getTipAge(bean.getBabyAge()));
				holder.adress.setText(bean.getRegion());
			}

			return convertView;
		}

		/**
		 * Prefixes the relative image path with the server address and tags the view with the full
		 * URL. When the loader finishes later, the callback redraws all rows through
		 * notifyDataSetChanged.
		 */
		public Drawable getDrawable(View view, String url) {
			url = GlobalContext.PROJECT_SERVER + url;
			view.setTag(url);
			Drawable drawable = loader.loadDrawable(url,
					new ManagerAsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
												String imageUrl) {
							notifyDataSetChanged();
						}
					});
			if (drawable == null) {
				drawable = null;
			}
			return drawable;
		}

	}

	/**
	 * Keeps a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		ImageView head, quanzhu;
		TextView name, grade, signname, age, adress;

	}

}
