/*
 * Lets the user pick measurement records to share, at most five in total across stature, weight
 * and head size, and returns the choice to the caller. onCreate reads the ShareTextBean list
 * passed under "textlist" and seeds three per-type id sets from it; each tab tap sets channel and
 * reloads the rows from SurveyDAO. Tapping a row toggles it: the adapter adds or removes both the
 * id in the current channel's set and the matching ShareTextBean in tooldatalist. The sets drive
 * the check marks, while tooldatalist is what the save button hands back under the same "textlist"
 * key.
 */
package com.talrito.app.kid.gears.survey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.ShareTextBean;
import com.talrito.app.kid.json.BabyEditInfo;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.sqlite.bean.SurveyInfoBean;
import com.talrito.app.kid.sqlite.dbdao.SurveyDAO;
import com.talrito.app.kid.util.BabyInfoUtil;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.views.IShareMenu;
import com.talrito.app.views.ShareDataMenu;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;

public class ShareSurverActivity extends BaseScreen implements IShareMenu {

	Adater adatper;
	/**
	 * Channel keys; their values match the table names passed to SurveyDAO in initData.
	 */
	public static final String SHENGAO = "stature";
	public static final String TIZHONG = "weight";
	public static final String TOUWEI = "headsize";
	/**
	 * Currently shown type; the adapter reads it to choose the id set and type code, so it changes
	 * together with a call to initData.
	 */
	private String channel = SHENGAO;
	private String birthday;
	private String[] babyInfo;
	ShareDataMenu menu;

	ArrayList<ShareTextBean> tooldatalist;
	/**
	 * Ids of selected records per type, used as sets with empty-string values; type codes 1, 2 and
	 * 3 map to stature, weight and head size.
	 */
	Hashtable<String, String> selshengao = new Hashtable<String, String>();
	Hashtable<String, String> seltizhong = new Hashtable<String, String>();
	Hashtable<String, String> seltouwei = new Hashtable<String, String>();
	TextView shengao;
	TextView tizhong;
	TextView touwei;
	/**
	 * Set by the adapter to the first record of each loaded list.
	 */
	SurveyInfoBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("选择分享内容", 0, R.drawable.back_but, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		}, 0, R.drawable.save_but, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processOK();
				finish();
			}
		}, R.drawable.sna_title_bg);
		setContent(R.layout.sharesurvey);
		babyInfo = BabyInfoUtil.updateBabyName(this);

		// The caller must pass this list; all its entries, of any type, count toward the five-item
		// limit.
		tooldatalist = (ArrayList<ShareTextBean>) this.getIntent()
				.getSerializableExtra("textlist");
		for (int i = 0; i < tooldatalist.size(); i++) {
			ShareTextBean bean = tooldatalist.get(i);
			if (bean.type.equals("1")) {
				selshengao.put(bean.id, "");
			} else if (bean.type.equals("2")) {
				seltizhong.put(bean.id, "");
			} else if (bean.type.equals("3")) {
				seltouwei.put(bean.id, "");
			}
		}
		menu = (ShareDataMenu) findViewById(R.id.sharedata_menu);
		menu.setMenuOwer(this);

		// The birthday is needed to show each record's age; if the stored info fails to parse it
		// stays null.
		BabyInfoPrefs prefs = new BabyInfoPrefs(mContext);
		String bodyinfo = prefs.getBabyInfo();
		try {
			BabyEditInfo info = new BabyEditInfo(bodyinfo);
			birthday = info.getBirthDate();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		shengao = (TextView) findViewById(R.id.sharesurvey_shengao);
		tizhong = (TextView) findViewById(R.id.sharesurvey_tizhong);
		touwei = (TextView) findViewById(R.id.sharesurvey_touwei);

		// The adapter must exist before initData, which hands it the first list.
		adatper = new Adater();
		initData(channel);
		((ListView) findViewById(R.id.surver_sharelist)).setAdapter(adatper);
		// Each tab switches channel and reloads, which also restyles all three tabs.
		findViewById(R.id.sharesurvey_shengao).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						channel = SHENGAO;
						initData(channel);

					}
				});
		findViewById(R.id.sharesurvey_tizhong).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						channel = TIZHONG;
						initData(channel);

					}
				});
		findViewById(R.id.sharesurvey_touwei).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						channel = TOUWEI;
						initData(channel);

					}
				});

	}

	/**
	 * Clears the highlight from all three tabs before styling the selected one, then reads every
	 * record of that type and closes the DAO before handing the list to the adapter.
	 */
	private void initData(String channel) {
		shengao.setBackgroundDrawable(null);
		shengao.setTextColor(getResources().getColor(R.color.sharedata_survey));
		touwei.setBackgroundDrawable(null);
		touwei.setTextColor(getResources().getColor(R.color.sharedata_survey));
		tizhong.setBackgroundDrawable(null);
		tizhong.setTextColor(getResources().getColor(R.color.sharedata_survey));
		SurveyDAO sgdao = null;

		if (channel.equals(SHENGAO)) {
			sgdao = new SurveyDAO(mContext, "stature");
			shengao.setBackgroundResource(R.drawable.wy_button_bg);
			shengao.setTextColor(getResources().getColor(
					R.color.sharedata_survey_sel));

		} else if (channel.equals(TIZHONG)) {

			sgdao = new SurveyDAO(mContext, "weight");
			tizhong.setBackgroundResource(R.drawable.wy_button_bg);
			tizhong.setTextColor(getResources().getColor(
					R.color.sharedata_survey_sel));

		} else if (channel.equals(TOUWEI)) {

			sgdao = new SurveyDAO(mContext, "headsize");
			touwei.setBackgroundResource(R.drawable.wy_button_bg);
			touwei.setTextColor(getResources().getColor(
					R.color.sharedata_survey_sel));

		}

		List<SurveyInfoBean> list = sgdao.getAllSurvey();
		sgdao.close();
		adatper.setData(list);

		adatper.notifyDataSetChanged();

	}

	/**
	 * Returns the edited list; entries of other types chosen earlier stay in it.
	 */
	@Override
	public void processOK() {
		Intent t = new Intent();
		t.putExtra("textlist", tooldatalist);
		setResult(Activity.RESULT_OK, t);
		finish();
	}

	@Override
	public void processCancel() {
		finish();
	}

	class Adater extends BaseAdapter implements View.OnClickListener {
		List<SurveyInfoBean> data;

		/**
		 * Replaces the rows and records the first row's server id and bean; an empty list keeps
		 * the previous values.
		 */
		public void setData(List<SurveyInfoBean> pdata) {
			data = pdata;
			if (data.size() > 0) {
				selid = data.get(0).serverid;
				bean = data.get(0);
			}
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		ViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the ViewHolder tag; listeners and tags are reset on every
			// call because a recycled view may show a different record.
			SurveyInfoBean bean = data.get(position);
			if (convertView == null) {
				convertView = RelativeLayout.inflate(mContext,
						R.layout.share_surveyitem, null);
				holder = new ViewHolder();
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.birth = (TextView) convertView.findViewById(R.id.age);
				holder.data = (TextView) convertView.findViewById(R.id.data);
				holder.check = (TextView) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			setTagAndLister(holder, bean);
			holder.time.setText(bean.getDate());
			// Age at measurement is derived from the stored birthday and the record's date.
			holder.birth.setText(DateUtil.getBabyAge(birthday,
					DateUtil.getMills(bean.getDate())));
			holder.data.setText(bean.getSurvey());

			if (checkSelId(bean)) {
				holder.check.setBackgroundResource(R.drawable.sharedata_check);
			} else {
				holder.check
						.setBackgroundResource(R.drawable.sharedata_uncheck);
			}

			return convertView;
		}

		/**
		 * Looks only in the current channel's set, so an id chosen under another type does not
		 * show as checked here.
		 */
		private boolean checkSelId(SurveyInfoBean bean) {
			if (channel.equals(SHENGAO)) {
				if (selshengao.containsKey(bean.serverid))
					return true;
			} else if (channel.equals(TIZHONG)) {
				if (seltizhong.containsKey(bean.serverid))
					return true;
			} else if (channel.equals(TOUWEI)) {
				if (seltouwei.containsKey(bean.serverid))
					return true;

			}
			return false;
		}

		/**
		 * Every text in the row carries its record as tag, so a tap anywhere on the row reaches
		 * onClick with that record.
		 */
		private void setTagAndLister(ViewHolder holder2, SurveyInfoBean bean) {
			holder.time.setOnClickListener(this);
			holder.birth.setOnClickListener(this);
			holder.data.setOnClickListener(this);
			holder.check.setOnClickListener(this);
			holder.time.setTag(bean);
			holder.birth.setTag(bean);
			holder.data.setTag(bean);
			holder.check.setTag(bean);
		}

		@Override
		public void onClick(View v) {

			// Views without a record tag are ignored.
			if (v.getTag() instanceof SurveyInfoBean) {
				boolean cherck;
				cherck = this.checkSelId((SurveyInfoBean) v.getTag());
				if (!cherck) {
					// Adding is allowed while the shared list holds 4 or fewer entries, so the
					// fifth is the last; a sixth only shows the toast.
					if (tooldatalist.size() <= 4) {
						puttoArray((SurveyInfoBean) v.getTag());
					}else{
						Toast.makeText(mContext, "最多5条", Toast.LENGTH_LONG).show();
					}
				} else {
					removeFormArray((SurveyInfoBean) v.getTag());
				}
				this.notifyDataSetChanged();
			}
		}

		private void puttoArray(SurveyInfoBean tag) {
			String type = "";
			String tip = "";
			String sury = tag.getSurvey();
			// Drops the last two characters as a unit suffix for every type, e.g. "76.5cm" gives
			// "76.5"; the tip keeps the full text.
			String data = sury.substring(0, sury.length() - "cm".length());
			if (channel.equals(SHENGAO)) {
				type = "1";
				selshengao.put(tag.serverid, "");
				tip = "身高";
			} else if (channel.equals(TIZHONG)) {
				type = "2";
				tip = "体重";
				seltizhong.put(tag.serverid, "");

			} else if (channel.equals(TOUWEI)) {
				tip = "头围";
				type = "3";
				seltouwei.put(tag.serverid, "");
			}

			ShareTextBean bean = new ShareTextBean();
			// Joins the age at measurement, the type label and the value with its unit.
			bean.tip = "宝宝" + DateUtil.getBabyAge(birthday, DateUtil.getMills(tag.getDate())) + tip + sury;
			bean.data = data;
			bean.id = tag.serverid;
			bean.birth = DateUtil.getBabyDays2(birthday,
					DateUtil.getMills(tag.getDate()));
			bean.type = type;
			tooldatalist.add(bean);

		}

		private void removeFormArray(SurveyInfoBean tag) {
			String type = "";

			if (channel.equals(SHENGAO)) {
				type = "1";
				selshengao.remove(tag.serverid);
			} else if (channel.equals(TIZHONG)) {
				type = "2";
				seltizhong.remove(tag.serverid);

			} else if (channel.equals(TOUWEI)) {
				type = "3";
				seltouwei.remove(tag.serverid);
			}

			int size = tooldatalist.size();

			// Removes only the first entry whose type code and id match; the break is needed
			// because size was read before the loop and removal shifts later entries.
			for (int i = 0; i < size; i++) {
				if (tooldatalist.get(i).type.equals(type)
						&& tooldatalist.get(i).id.equals(tag.serverid)) {
					tooldatalist.remove(i);
					break;

				}
			}

		}

		/**
		 * First row's server id, written by setData.
		 */
		String selid = "";

	}

	/**
	 * Caches the four texts of a row so getView need not look them up again.
	 */
	static final class ViewHolder {
		TextView time;
		TextView birth;
		TextView data;
		TextView check;

	}

}
