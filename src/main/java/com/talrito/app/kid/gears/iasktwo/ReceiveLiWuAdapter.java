/*
 * Shows one gift image per received-gift entry, loading each from the project server plus the
 * gift's image path with small portrait options. The adapter reads the list given to its
 * constructor directly, so removals through delData or by the caller show up on the next refresh.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iask2Bean.ReceivedsBean;
import com.talrito.app.kid.image.ImageOptionsFactory;
import com.talrito.app.kid.widget.AsyncImageView;

import java.util.ArrayList;

public class ReceiveLiWuAdapter extends BaseAdapter{

	private ArrayList<ReceivedsBean> datas=null;
	private LayoutInflater mInflater;
	private Context mContext;
	public ReceiveLiWuAdapter(Context mcontext,ArrayList<ReceivedsBean> receiveGiftList) {
		
		mContext=mcontext;
		datas=receiveGiftList;
		mInflater = (LayoutInflater) mContext.getSystemService(
		Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Removes only the last entry; an empty list is left unchanged.
	 */
	public void delData(){
		if(datas.size()>0)
			datas.remove(datas.size()-1);
	}
	@Override
	public int getCount() {
		int c=0;
		if(datas!=null){
			c=datas.size();
			Log.e("xp", "--------------datas.size():"+datas.size());
		}
		return c;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiWuHolder holder;
		if(convertView==null){
			holder=new LiWuHolder();
			convertView=mInflater.inflate(R.layout.receiveliwu_item_xml, null);
			     holder.liwu=(AsyncImageView)convertView.findViewById(R.id.liwu);
		        convertView.setTag(holder);
		}else{
			// The holder saved in the tag avoids a findViewById lookup on each recycled row.
			holder=(LiWuHolder)convertView.getTag();
		}
		String url=GlobalContext.PROJECT_SERVER+datas.get(position).getGift().getImgUrl();
		// "GiftActivity" is the caller tag handed to the image loader with this request.
		holder.liwu.setUrl("GiftActivity",url,ImageOptionsFactory.getSmallPortraitOptions(mContext));
		return convertView;
	}
	
	class LiWuHolder{
		public AsyncImageView liwu;
	}

}
