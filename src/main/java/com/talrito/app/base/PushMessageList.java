/*
 * Lists every stored push message as one text row. PushMessagePre supplies a key-to-message map;
 * its values are copied into an array in the key set's iteration order, and an inner adapter
 * inflates one row per entry. The ListView becomes the whole content view.
 */
package com.talrito.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.prefs.PushMessagePre;

import java.util.Map;
import java.util.Set;

public class PushMessageList extends BaseScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		Map<String,String> data = PushMessagePre.getAllPushData(this);
		Set<String> set = data.keySet();
		String[] itemskey = new String[set.size()];
		String[] items = new String[set.size()];
		// Both arrays are sized to the key set, so toArray fills itemskey and returns it. The
		// values follow that key order: for keys {a, b}, items is [data.get(a), data.get(b)].
		String [] itemskey1 = set.toArray(itemskey);
		 for (int i=0;i< items.length;i++){
			 items[i] = data.get(itemskey1[i]);
		 }
		ListView listview = new ListView(this);
		MyAdatper adapter = new MyAdatper(items);
		// Passes the same array the constructor already stored.
		adapter.setData(items);
		listview.setAdapter(adapter);
		this.setContentView(listview);
	}


	class MyAdatper extends BaseAdapter{

	    String[] mdata;
	    MyAdatper(String[] pdata){
	    	this.mdata=pdata;
	    }
	    public void setData(String[] data){
	    	this.mdata=data;
	    }
		public View getView(int position, View convertView, ViewGroup parent) {
			 // Each call inflates a new push_msgitem row and sets its pushmsg_text to the message
			 // at this position.
			 View v = LayoutInflater.from(mContext).inflate(R.layout.push_msgitem, null);
			 TextView text = (TextView)v.findViewById(R.id.pushmsg_text);
			 text.setText(mdata[position]);
			return v;
		}

		public int getCount() {
			return mdata.length;
		}

		/**
		 * Rows carry no item object or distinct id; only getCount and getView give the list its
		 * content.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		
	};
}
