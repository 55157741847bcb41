/*
 * Lets the user pick temperature records to include in a share list that arrives and leaves
 * through the "textlist" intent extra. onCreate reads the baby's birth date and marks the ids of
 * type "4" entries already in the list as selected. It then loads every temperature record from
 * TemperatureDAO, newest update first, into a ListView. Tapping a row toggles that record: a
 * ShareTextBean is added to or removed from tooldatalist and its server id from the temprataure
 * table, which getView reads to draw the check mark. Save returns the edited list with RESULT_OK.
 */
package com.talrito.app.kid.gears.temperature;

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
import com.talrito.app.kid.gears.iask2Bean.ShareBean;
import com.talrito.app.kid.gears.iask2Bean.ShareTextBean;
import com.talrito.app.kid.json.BabyEditInfo;
import com.talrito.app.kid.prefs.BabyInfoPrefs;
import com.talrito.app.kid.sqlite.dbdao.TemperatureDAO;
import com.talrito.app.kid.util.BabyInfoUtil;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.views.IShareMenu;
import com.talrito.app.views.ShareDataMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;

public class ShareTempertatureActivity extends BaseScreen implements IShareMenu{
	/**
	 * The record tapped last, or the first record of the sorted list after loading.
	 */
	TimeInfo selTimeInfo;
	ArrayList<ShareBean> tooldatalist;
	/**
	 * Keys are the server ids of temperature records now in tooldatalist. The values are always
	 * empty strings, so the table works as a set.
	 */
	Hashtable<String ,String> temprataure = new Hashtable<String ,String>();
	private String[] babyInfo;
	private String	birthday;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The birth date is read before super.onCreate. On a JSON error it stays null, and null is
		// what the age helpers receive later.
		new BabyInfoPrefs(this);
		String json = BabyInfoPrefs.getBabyInfo();
		try {
			BabyEditInfo inforone = new BabyEditInfo(json);
			birthday = inforone.getBirthDate();
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
		setContent(R.layout.share_temperature);
		
       babyInfo = BabyInfoUtil.updateBabyName(this);
        
		
		// The caller must supply this extra as a list whose elements are ShareTextBean, because
		// each one is cast to that type.
		tooldatalist = (ArrayList<ShareBean>) getIntent().getSerializableExtra("textlist");
		for(int i =0;i<tooldatalist.size();i++) {
			ShareTextBean bean = (ShareTextBean) tooldatalist.get(i);
			// Type "4" marks temperature entries. Only these are pre-checked; entries of other
			// types pass through unchanged.
			if(bean.type.equals("4")) {
				temprataure.put(bean.id, "");
			}
		}
		
		ShareDataMenu menu = (ShareDataMenu)this.findViewById(R.id.sharedata_menu);
		menu.setMenuOwer(this);
		 TemperatureDAO dao=new TemperatureDAO(mContext,"temperature");
				List<TimeInfo> list = dao.getAllRature();
				// update_time strings must parse as longs. The comparator returns -1 when s1 is
				// newer, so 200 against 100 puts 200 first.
				Comparator<TimeInfo> comparator = new Comparator<TimeInfo>(){     
			        
			         // 按更新时间降序排序
			         public int compare(TimeInfo s1, TimeInfo s2) {     
			              long l1 =Long.parseLong(s1.getUpdate_time());
			             long l2 =Long.parseLong(s2.getUpdate_time());
			             if (l1 - l2 > 0) {  
			                 return -1;  
			             } else {  
			                 return 1;  
			             }  
			         }     
			     };  
				Collections.sort(list, comparator);
				// The DAO is closed once the list has been read; the adapter holds only the
				// returned objects.
				dao.close();
				// With no records, the list view gets no adapter and stays empty.
				if(list.size()>0) {
					TemperatureAdapter adapter = new TemperatureAdapter();
					adapter.getList(list);
					ListView listView = (ListView) findViewById(R.id.temperature_sharelist);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
	}

	@Override
	public void processOK() {
		Intent t = new Intent();
		// The same list object received in onCreate goes back to the caller, now with the toggled
		// temperature entries.
		t.putExtra("textlist",tooldatalist);
		setResult(RESULT_OK, t);
		finish();
	}

	@Override
	public void processCancel() {
		this.finish();
	}
	class ViewHolder {
		TextView time;
		TextView birth;
		TextView data;
		TextView check;
		
		
	}
	
	
	/**
	 * Each of the four text views in a row carries that row's TimeInfo as its tag and this adapter
	 * as its listener, so a tap anywhere on the row toggles that record.
	 */
	class TemperatureAdapter extends BaseAdapter implements View.OnClickListener{

		List<TimeInfo> list;
		ViewHolder holder;
		/**
		 * Stores the list to display and sets selTimeInfo to its first element.
		 */
		public void getList(List<TimeInfo> list) {
			this.list = list;
			if(list.size()>0) {
			
				selTimeInfo = list.get(0);
			
			}
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		public String get_Id(int position) {
			
			return list.get(position).get_id();
			
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final TimeInfo bean = list.get(position);
			
		
		   if (convertView == null ) {
				convertView = RelativeLayout.inflate(mContext, R.layout.share_temperatureitem, null);
				holder = new ViewHolder();
				holder.time =  ((TextView) convertView
						.findViewById(R.id.share_survey_item_time));
				holder.birth = ((TextView) convertView
						.findViewById(R.id.share_survey_item_birth));
				holder.data = ((TextView) convertView
						.findViewById(R.id.share_survey_item_data));
				holder.check = ((TextView) convertView
						.findViewById(R.id.share_survey_item_check));
				
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		   setTagAndLister(holder,bean);
		   holder.time.setText(bean.getDate()+" "+bean.getTime());
		   // Gives the baby's age on the measurement date. Text longer than six characters is
		   // shrunk to 11sp so it fits.
		   String birth =  DateUtil.getBabyAge(birthday,DateUtil.getMills(bean.getDate()));
		   if(birth.length()>6) {
			   holder.birth.setTextSize(11);
		   }
		   holder.birth.setText(birth);
		   holder.data.setText(bean.getMeasurement());
		   
		   // The check state comes from the id table, not from the view, so recycled rows redraw
		   // correctly.
		   if(temprataure.containsKey(bean.serverid)) {
			   holder.check.setBackgroundResource(R.drawable.sharedata_check);
		   }else {
			   holder.check.setBackgroundResource(R.drawable.sharedata_uncheck);
		   }
			return convertView;
		}

		public void clear() {
			if (list != null) {
				list.clear();
			}
		}

		private void setTagAndLister(ViewHolder holder, TimeInfo bean) {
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
			if(v.getTag() instanceof TimeInfo) {
				selTimeInfo =  (TimeInfo) v.getTag();
				
				if(temprataure.containsKey(selTimeInfo.serverid)) {
					removeFormArray(selTimeInfo);
				}else {
					
					// The cap counts every entry in tooldatalist, not only temperatures. At 4
					// entries one more is added, making 5; at 5 entries the toast shows instead.
					if(tooldatalist.size()<=4) {
						puttoArray(selTimeInfo);
						temprataure.put(selTimeInfo.serverid,"");
					}else {
						Toast.makeText(mContext, "最多5条", Toast.LENGTH_LONG).show();
					}
				}
				this.notifyDataSetChanged();
			}
			
		}

		private void puttoArray(TimeInfo selTimeInfo2) {
			ShareTextBean bean = new ShareTextBean();
			String danwei = selTimeInfo2.getMeasurement();
			// data drops the last character of the measurement, which is the unit sign, so "37.5℃"
			// gives "37.5". birth holds the age in days on the record date.
			bean.tip = "宝宝"+DateUtil.getBabyAge(birthday,DateUtil.getMills(selTimeInfo2.getDate()))+"体温" +selTimeInfo2.getMeasurement();
			bean.data = danwei.substring(0, danwei.length()-1);
			bean.id = selTimeInfo2.serverid;
			bean.birth =DateUtil.getBabyDays2(birthday,DateUtil.getMills(selTimeInfo2.getDate()));
			bean.type = "4";
			tooldatalist.add(bean);
		}

		private void removeFormArray(TimeInfo selTimeInfo2) {
			
			String type = "4";
			// The id leaves the table first. Then the first type "4" entry with the same id is
			// removed, and break stops the loop before it runs past the shortened list.
			temprataure.remove(selTimeInfo2.serverid);
			int size = tooldatalist.size();
			for(int i=0;i<size;i++) {
				if(tooldatalist.get(i).type.equals(type)) {
					if(tooldatalist.get(i).id.equals(selTimeInfo2.serverid)) {
						tooldatalist.remove(i);
						break;
					}
				}
			}
		}
		
	}
}
