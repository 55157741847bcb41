/*
 * Shows the first up to three items of a DataTool list as one row of one, two or three
 * async-loaded images, choosing the layout by list size. getView inflates the matching layout
 * once, keeps its holder in the view tag and in the per-count field, then bindImgageData loads
 * each thumbnail and stores each item as its image's tag. The shared click listener reads that tag
 * to open either a diary viewer or a big-image viewer. clearData drops the backgrounds in the
 * holder matching the current size and empties the list, which is the caller's own list because
 * setData keeps the reference.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.base.interfacedef.IClearData;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iask2Bean.DataTool;
import com.talrito.app.kid.image.ImageOptions;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.kid.util.ViewUtil;
import com.talrito.app.kid.widget.AsyncImageView;

import java.util.ArrayList;

public class OldDataImageAdapter extends BaseAdapter implements IClearData{
	/**
	 * Last holder built or reused for each image count; getView refreshes these, and clearData
	 * reads the one matching the list size.
	 */
	DataImageToolHolder holer1=null;
	DataImageToolHolder holer2=null;
	DataImageToolHolder holer3=null;
	ArrayList<DataTool> toollist;
    private LayoutInflater layouttools;
	private Activity mContext;
	/**
	 * Size used for every image request, set once in the constructor from app-wide big-image
	 * dimensions.
	 */
	ImageOptions bigPortraitOptions=new ImageOptions();
	private ManagerAsyncImageLoader mAsyncImageLoaderTooldata;
	/**
	 * Passed with each image request so the loader can group requests by caller.
	 */
	private String TAG;
	
	public OldDataImageAdapter(Activity pcontext,ManagerAsyncImageLoader asyncImageLoader,LayoutInflater playouttools,String pTAG){
		mContext=pcontext;
		layouttools=playouttools;
		mAsyncImageLoaderTooldata=asyncImageLoader;
		TAG=pTAG;
		bigPortraitOptions.setWidth(KidApp.share_data_oneimg_wid_big);
		bigPortraitOptions.setHeight(KidApp.share_data_oneimg_hei_big);
	}
	
	/**
	 * Keeps the reference, so clearData later empties this same list for the caller as well.
	 */
	public void setData(ArrayList<DataTool> pp){
		toollist=pp;
	}
	
	@Override
	public int getCount() {
		// A non-empty list always gives exactly one row, since all images go into that single row.
		return toollist ==null||toollist.isEmpty()?0:1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int tool_posititon) {
		return 0L;
	}
	// view type is the number of images, capped at 3
	@Override
	public int getItemViewType(int position) {
		// Example: five items give type 3, so the three-image layout shows items 0 to 2 only; a
		// null or empty list gives 0.
		int type=0;
        if(toollist!=null)
        	type=toollist.size();
        if(type>3)
        	type=3;
		return type;
	}
	@Override
	public int getViewTypeCount() {
		// Covers types 0 to 3, the full range of getItemViewType, so recycled views always come
		// from the layout for the same image count.
		return 4;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        int type=getItemViewType(position);
        if (convertView == null) {
        	if(type>=3){
        		convertView=layouttools.inflate(R.layout.sharedata_threeimg, null);
        		holer3 = new DataImageToolHolder();
        		holer3.one = (AsyncImageView)convertView.findViewById(R.id.sharedata_threeimg_1);
        		holer3.two = (AsyncImageView)convertView.findViewById(R.id.sharedata_threeimg_2);
        		holer3.three = (AsyncImageView)convertView.findViewById(R.id.sharedata_threeimg_3);
        		ViewUtil.setThreeImageWidAndHei(holer3.one.getLayoutParams(), holer3.two.getLayoutParams(),
        				holer3.three.getLayoutParams(), true);
    			convertView.setTag(holer3);
        	}
        	else if(type==2){
        		convertView=layouttools.inflate(R.layout.sharedata_twoimg, null);
        		holer2 = new DataImageToolHolder();
        		holer2.one = (AsyncImageView)convertView.findViewById(R.id.sharedata_towimg_1);
        		holer2.two = (AsyncImageView)convertView.findViewById(R.id.sharedata_towimg_2);
        		ViewUtil.setTwoImageWidAndHei(holer2.one.getLayoutParams(), holer2.two.getLayoutParams(), true);
    			convertView.setTag(holer2);
        	}
        	else if(type==1){
        		convertView=layouttools.inflate(R.layout.sharedata_oneimg, null);
        		holer1 = new DataImageToolHolder();
        		holer1.one=(AsyncImageView)convertView.findViewById(R.id.sharedata_oneimg);
        		ViewUtil.setOneImageWidAndHei(holer1.one.getLayoutParams(), true);
    			convertView.setTag(holer1);
        	}
		} else {
			// The list recycles views per view type, so the tag here is always the holder built
			// for this same type.
			if(type==1)
				holer1 = (DataImageToolHolder)convertView.getTag();
			else if(type==2)
				holer2 = (DataImageToolHolder)convertView.getTag();
			else if(type==3)
				holer3 = (DataImageToolHolder)convertView.getTag();
		}
        if(type==1)
        bindImgageData(holer1,type);
        else if(type==2)
        bindImgageData(holer2,type);
        else if(type==3)
        bindImgageData(holer3,type);
		return convertView;
	}
	/**
	 * Clears old backgrounds, then binds items 0 to type-1 in order; type never exceeds the list
	 * size because getItemViewType caps it at the size.
	 */
	private void bindImgageData(DataImageToolHolder holer, int type) {
		if(holer!=null){
		if(holer.one!=null)
			holer.one.setBackgroundDrawable(null);
		if(holer.two!=null)
			holer.two.setBackgroundDrawable(null);
		if(holer.three!=null)
			holer.three.setBackgroundDrawable(null);
		// The item is stored as the view's tag so the click listener can tell which item was
		// tapped.
		holer.one.setTag(toollist.get(0));
		getImage(holer.one, toollist.get(0).imgmini);
		holer.one.setOnClickListener(imgonclick);	
		if(type>1){
		getImage(holer.two, toollist.get(1).imgmini);
		holer.two.setOnClickListener(imgonclick);	
		
		holer.two.setTag(toollist.get(1));
		}
		if(type>2){
		getImage(holer.three, toollist.get(2).imgmini);
		holer.three.setOnClickListener(imgonclick);	
		
		holer.three.setTag(toollist.get(2));
		}
		}
	}
	private void getImage(AsyncImageView img, String  imgstr) {
		// The thumbnail path is appended directly to the server base, with no separator added
		// between them.
		String url=GlobalContext.PROJECT_IASK2_IMGSERVER+imgstr;
		img.setUrl(TAG,url,bigPortraitOptions);
	}
	
	class DataImageToolHolder{
		AsyncImageView one;
		AsyncImageView two;
		AsyncImageView three; 
	}
	 /**
	  * A single listener serves every image view; it depends on each view's tag being the DataTool
	  * set in bindImgageData.
	  */
	 View.OnClickListener imgonclick=new View.OnClickListener() {
	 		
	     	@Override
	 		public void onClick(View v) {
	     		DataTool bean = (DataTool)v.getTag();
	 			Intent intent =null;
	     		// Type "6" items are diaries: type, content, time and full image path are joined
	     		// with the literal text "0xFF" into one "content" extra, which the viewer must
	     		// split the same way. Every other item passes only the full image path.
	     		if(bean.type.equals("6")) {
	 				 intent = new Intent(mContext,LookDiaryActivtiy.class);
	 				 intent.putExtra("content", bean.diarytype+"0xFF"+bean.diarycontent+"0xFF"+bean.diarytime+"0xFF"+bean.imgmax);
	 			}
	 			else{
	 				 intent = new Intent(mContext,LookBigImageActivity.class);
	 				 intent.putExtra("path",bean.imgmax);
	 			}
	 			mContext.startActivity(intent);
	 		}
	 	};

		@Override
		public void clearData() {
			// Each check needs an exact size of 1, 2 or 3, so only the holder for the current
			// image count is touched; for example, two items clear both views of holer2.
			if (toollist != null && toollist.size() == 1 && holer1 != null) {
				if (holer1.one != null) {
					holer1.one.setBackgroundDrawable(null);
				}
			}
			if (toollist != null && toollist.size() == 2 && holer2 != null) {
				if (holer2.one != null) {
					holer2.one.setBackgroundDrawable(null);
				}
				if (holer2.two != null) {
					holer2.two.setBackgroundDrawable(null);
				}
			}
			if (toollist != null && toollist.size() == 3 && holer3 != null) {
				if (holer3.one != null) {
					holer3.one.setBackgroundDrawable(null);
				}
				if (holer3.two != null) {
					holer3.two.setBackgroundDrawable(null);
				}
				if (holer3.three != null) {
					holer3.three.setBackgroundDrawable(null);
				}
			}
			// The list is emptied last because the checks above read its size.
			if (toollist != null) {
				toollist.clear();
			}
			QLog.debug("$$$$$$$$$$$$$$$$$$$$$$$$", "ImageListClear clear..................");
		}
}
