/*
 * Reads a department and disease text asset, parses it into a list of Dept objects, and shows them
 * as a two-level list: each department row can expand to show its own ListView of diseases. Which
 * rows are expanded is held in childViewManager, keyed by the row position as a string, and each
 * notifyDataSetChanged makes getView rebuild the rows from that map. Picking a disease stores it
 * in the disease field and slides in the mLocationSelect panel. The panel's buttons start a
 * hospital search by current location or by a chosen location, passing that disease under
 * "disease". The back key or the panel losing focus hides the panel again.
 */
package com.talrito.app.kid.medical;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.app.base.BaseActivity;
import com.talrito.app.base.QLog;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.Dept;
import com.talrito.app.kid.beans.Disea;
import com.talrito.app.kid.parser.Parser;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.IsConnent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiseasesList extends BaseActivity implements View.OnFocusChangeListener{
	private List<Dept> depts;
    private DiseaseAdapter mAdapter;
	private ListView listView;
	private LayoutInflater inflater;
	private LinearLayout mLocationSelect;
	private Animation push_in;
	private Animation push_out;
	private View isShow;
	private View firstView;
	private ChildViewClick childViewClick;
	private Disea disease;//被点击的疾病
	private AlertDialog.Builder builder;
	/**
	 * Keys are outer list positions written as decimal strings, such as "3". A key being present
	 * marks that group as expanded; the stored value itself is never read.
	 */
	private Map<String,String> childViewManager;
	private String result;
	private InputStream input=null;
	private BufferedReader reader=null;
	private StringBuilder sb=null;
	private View clickedListItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopNav(R.string.title_diseasesList, R.string.left_search_doctor,  new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		},0,null,0);
		setContent(R.layout.disease_type_list);
		init();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(depts!=null){
			depts.clear();
		}
		if(childViewManager!=null){
			childViewManager.clear();
			childViewManager=null;
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// The list scrolls back to the first department whenever the activity pauses.
		mLocationSelect.clearAnimation();
		listView.setSelection(0);
		if(isShow!=null){
		}
	}
	public void init(){
		listView=(ListView) findViewById(R.id.disease_list);
		inflater=this.getLayoutInflater();
		mLocationSelect=(LinearLayout) findViewById(R.id.location_select);
		// The panel must be focusable in touch mode so that it can gain focus and then lose it;
		// onFocusChange hides the panel when focus leaves.
		mLocationSelect.setFocusable(true);
		mLocationSelect.setFocusableInTouchMode(true);
		childViewClick=new ChildViewClick();
		mLocationSelect.setOnFocusChangeListener(this);
		Button myLocation=(Button)mLocationSelect.findViewById(R.id.by_my_location);
		// One ChildViewClick serves all three panel buttons and the inner disease rows, and it
		// tells them apart by view id.
		myLocation.setOnClickListener(childViewClick);
		Button seLocation=(Button)mLocationSelect.findViewById(R.id.by_select_location);
		seLocation.setOnClickListener(childViewClick);
		Button clLocation=(Button)mLocationSelect.findViewById(R.id.by_cancel_location);
		clLocation.setOnClickListener(childViewClick);
		//对话框的处理
		builder=new AlertDialog.Builder(this);
		// One builder is shared by the GPS dialog and the add-on dialog, and each use sets its own
		// title and message. Because it is not cancelable, only the negative button closes the
		// dialog.
		builder.setIcon(R.drawable.alert_dialog_icon).setCancelable(false).setNegativeButton(R.string.alert_butt,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		// 从assets读取科室与疾病数据
		try {
			input=getAssets().open("test_search_disease");
			reader=new BufferedReader(new InputStreamReader(input));
			sb=new StringBuilder();
			String line;
			// readLine strips line terminators, so a "\n" is added back to keep the asset's line
			// structure for the parser.
			while ((line=reader.readLine())!=null) {
				sb.append(line+"\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		result=sb.toString();
		// getDept turns the whole text into departments, each holding its own disease list; the
		// adapters read depts by position.
		depts=new Parser().getDept(result);
		childViewManager=new HashMap<String, String>();
		mAdapter=new DiseaseAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					 int position, long id) {
				// A click on an outer item only adds its position and never collapses it. Unlike
				// OnClick, it does not clear the other expanded groups.
				if(childViewManager.get(""+position) == null){
					childViewManager.put(""+position, "aaa");
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus){
			// 4 is the value of View.INVISIBLE, so losing focus hides the panel.
			setVisible(4);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the panel is visible, a back press only hides the panel and super.onKeyDown is not
		// called for it; the method returns false in that case.
		boolean r=false;
		if(keyCode==KeyEvent.KEYCODE_BACK
				&& mLocationSelect.getVisibility()==View.VISIBLE){
			setVisible(4);
		}else{
			r=super.onKeyDown(keyCode, event);
		}
		return r;
	}
	public void setVisible(int vis){
		// Both animations are loaded once, on first use, and then reused.
		if(push_in==null || push_out==null){
			push_in=AnimationUtils.loadAnimation(this, R.anim.push_in);
			push_out=AnimationUtils.loadAnimation(this, R.anim.push_out);
		}
		// A change happens only from the opposite state, so repeated calls do nothing and do not
		// restart the animation. For example, setVisible(4) while the panel is already INVISIBLE
		// has no effect.
		if(vis==View.VISIBLE && mLocationSelect.getVisibility()==View.INVISIBLE){
			mLocationSelect.setVisibility(View.VISIBLE);
			mLocationSelect.startAnimation(push_in);
		}else if(vis==View.INVISIBLE && mLocationSelect.getVisibility()==View.VISIBLE){
			mLocationSelect.setVisibility(View.INVISIBLE);
			mLocationSelect.startAnimation(push_out);
		}
	}
	//第二层子listview 跳转到疾病简介
	class GoDisIntro implements View.OnClickListener{
		private String disIntro;
		private String disTitle;
		/**
		 * Holds one disease's name and intro text so that its info button can open DiseaseIntro
		 * without looking up the list again.
		 */
		public GoDisIntro(String _disTitle,String _disIntro){
			this.disIntro=_disIntro;
			this.disTitle=_disTitle;
		}

		@Override
		public void onClick(View v) {
			Bundle extras=new Bundle();
			extras.putString("diseName", disTitle);
			go(DiseaseIntro.class,disIntro,extras);
		}
	}
	//第二层子listview的适配器
	class DiseaseSecontdAdapter extends BaseAdapter{
		List<Disea> mdiseas;
		private int mpostion;
		/**
		 * ppostion is the outer department position. It is combined with each inner position to
		 * build the click tag.
		 */
		DiseaseSecontdAdapter(List<Disea> diseas,int ppostion){
			this.mdiseas=diseas;
			this.mpostion=ppostion;
		}
		public int getCount() {
			return mdiseas==null?0:mdiseas.size();
		}

		public Object getItem(int position) {
			return mdiseas.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=inflater.inflate(R.layout.disease_list_item2, null);
			}
			RelativeLayout change_item=(RelativeLayout) convertView.findViewById(R.id.item_change);
			ImageButton diseIntro=(ImageButton) convertView.findViewById(R.id.disea_ima1);
			TextView textView=(TextView) convertView.findViewById(R.id.disease_child_name);
			textView.setText(mdiseas.get(position).getName());
			//保存点击位置
			change_item.setTag(mpostion+"&#&"+position);
			change_item.setOnClickListener(childViewClick);
			// The info button has its own listener, so tapping it opens the intro rather than the
			// location panel.
			diseIntro.setOnClickListener(new GoDisIntro(mdiseas.get(position).getName(),mdiseas.get(position).getIntr()));
			return convertView;
		}
		
	}
	
	//第一层列表适配器
	class DiseaseAdapter extends BaseAdapter{
		/**
		 * One listener is shared by every row and by its up and down buttons; the position tag
		 * tells it which group was tapped.
		 */
		OnClick click=new OnClick();
		
		public int getCount() {
			return depts==null?0:depts.size();
		}

		public Object getItem(int position) {
			return depts.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=inflater.inflate(R.layout.disease_list_item, null);
			}
			ListView ls=(ListView) convertView.findViewById(R.id.disea_list);
			RelativeLayout layout=(RelativeLayout) convertView.findViewById(R.id.child_open);
			ImageButton down=(ImageButton) convertView.findViewById(R.id.imaChanger);
			ImageButton up=(ImageButton) convertView.findViewById(R.id.img_up);
			TextView diseaName=(TextView) convertView.findViewById(R.id.disease_name);
			diseaName.setText(depts.get(position).getName());
			QLog.debug("getView>>>>>>>>>>>>>>>>>>>",String.valueOf(position));
			
			convertView.setOnClickListener(click);
			// The row and both buttons carry the same position string, and OnClick uses it as the
			// childViewManager key.
			convertView.setTag(""+position);
			down.setOnClickListener(click);
			down.setTag(""+position);
			up.setOnClickListener(click);
			up.setTag(""+position);
			//展开的分组显示子listview，否则隐藏
			View div=convertView.findViewById(R.id.disea_headline);
			// Both branches set every visibility because a recycled convertView may come from a
			// group in the other state. An expanded group gets a new inner adapter each time it is
			// bound.
			if(childViewManager.get(""+position) != null){
				ls.setVisibility(View.VISIBLE);
				div.setVisibility(View.VISIBLE);
				down.setVisibility(View.GONE);
				up.setVisibility(View.VISIBLE);
				ls.setAdapter(new DiseaseSecontdAdapter(depts.get(position).getDiseaList(),position));
				ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						setVisible(View.VISIBLE);
						// Tapping an inner list item also chooses that disease and shows the
						// panel, which matches the default branch of ChildViewClick.
						disease=(Disea) parent.getItemAtPosition(position);
					}
				});
			}else{
				div.setVisibility(View.GONE);
				ls.setVisibility(View.GONE);
				up.setVisibility(View.GONE);
				down.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		class OnClick implements android.view.View.OnClickListener{

			@Override
			public void onClick(View v) {
				// The tap toggles the group. A closed group is opened after clearing all others,
				// and an open group is closed. For example, with {"2"} expanded, tapping row 5
				// leaves {"5"}, and tapping it again leaves the map empty.
				if(childViewManager.get((String) v.getTag()) == null){
					childViewManager.clear();
					childViewManager.put((String) v.getTag(), "aaa");
				}else{
					childViewManager.remove((String) v.getTag());
				}
				mAdapter.notifyDataSetChanged();
				// The tapped group is scrolled to the top so that its expanded list is in view.
				listView.setSelection(Integer.parseInt((String) v.getTag()));
			}
			
		}

	}
	class ChildViewClick implements View.OnClickListener{
		private Bundle bundle;
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.by_my_location:
				// When neither GPS nor a network connection is available, only an alert appears.
				// Otherwise the current-location search needs the map add-on, and an alert appears
				// without it. The panel hides in every case.
				if(!IsConnent.isOpenGPS(DiseasesList.this) && !IsConnent.isConnect(DiseasesList.this)){
					builder.setTitle(R.string.gps_title)
				       .setMessage(R.string.gps_content);
				   AlertDialog alert=builder.create();
					alert.show();
				}else{
				       if(IsConnent.isMapAddOn()){
				    	bundle=new Bundle();
				    	// The disease passed on is the one picked most recently, set either by the
				    	// default branch or by the inner list's item click.
				    	bundle.putSerializable("disease", disease);
				    	go(DiseasesHospitalListByCurrentLoc.class,bundle);
				       }else{
				    	   builder.setTitle(R.string.add_on_title).setMessage(R.string.add_on_content);
				    	   AlertDialog alert=builder.create();
				    	   alert.show();
				       }
				   }
				 	setVisible(View.INVISIBLE);
				break;
			case R.id.by_select_location:
				bundle=new Bundle();
				bundle.putSerializable("disease", disease);
				go(DiseasesSearchLocSelect.class,bundle);
				setVisible(View.INVISIBLE);
				break;
			case R.id.by_cancel_location:
				setVisible(View.INVISIBLE);
				break;
			default://第二层列表被点击
				String location=(String) v.getTag();
				// For the tag "3&#&1", section is 3 and j_click is 1, so disease becomes
				// depts[3]'s disease list entry at index 1.
				int section=Integer.parseInt(location.split("&#&")[0]);
				int j_click=Integer.parseInt(location.split("&#&")[1]);
				QLog.debug("点击的位置",location);
				disease=depts.get(section).getDiseaList().get(j_click);
				listView.setSelection(section);
				setVisible(View.VISIBLE);
				break;
			}
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The code "0614" is recorded through StatisticsDAO on every resume.
		StatisticsDAO.insertDataByNumber(this, "0614");
	}



}
