/*
 * Shows a paged grid of pictures for the circle passed in the launching intent, with pull-down to
 * reload and pull-up to load more. loadData builds a JSON request for one page and runs a
 * PictureTask, which posts it off the UI thread. When the response arrives, the task closes
 * whichever indicator the refresh type opened, parses the page and appends its items to the shared
 * adapter. mPageBean keeps the last parsed page, and footer refresh reads it to pick the next page
 * number. Each grid cell uses a one, two or three image layout chosen by how many URIs the item
 * has, and a click opens that item's topic.
 */
package com.talrito.app.kid.gears.iasktwo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.gears.iask2Bean.IaskCircleBean;
import com.talrito.app.kid.gears.iask2Bean.IaskPageBean;
import com.talrito.app.kid.gears.iask2Bean.IaskParseJson;
import com.talrito.app.kid.gears.iask2Bean.IaskPictureBean;
import com.talrito.app.kid.image.ImageLoader;
import com.talrito.app.kid.image.ImageOptionsFactory;
import com.talrito.app.kid.util.ViewUtil;
import com.talrito.app.kid.widget.AsyncImageView;
import com.talrito.app.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class WatchPictureActivity extends BaseScreen implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener{
    
    public static final String TAG = "WatchPicture";
    private PullToRefreshView mPullToRefreshView;
    private GridView mGridView;
    private PictureAdapter adapter;
    /**
     * The last parsed page, null until the first non-empty response. onFooterRefresh reads its
     * current page and hasNextPage flag, and each response replaces it.
     */
    private IaskPageBean mPageBean;
    /**
     * The circle read from the "bean" extra. Its id is both the groupid in the request body and
     * the last segment of the request path.
     */
    IaskCircleBean mbean;
    //刷新类型
    private static final int REFRESH_TYPE_DEFAULT = 0;
    /**
     * With REFRESH_TYPE_DEFAULT these decide how the response is handled. DEFAULT shows and
     * dismisses a progress dialog, HEADER ends the pull-down and clears the old items, and FOOTER
     * ends the pull-up and appends.
     */
    private static final int REFRESH_TYPE_HEADER = 1;
    private static final int REFRESH_TYPE_FOOTER = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopTitle(R.string.iask_picture_title, 0, R.drawable.back_but, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                  finish();

            }
        }, 0,
                0, null, R.drawable.diary_title_bg);
        setContent(R.layout.iask_watch_picture);
        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.pullToResreshView);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);      
        // The adapter is attached to the grid only when the first response arrives, so the grid
        // stays empty until then.
        adapter = new PictureAdapter();
        mGridView = (GridView)findViewById(R.id.picture);
        mGridView.setOnItemClickListener(this);
        // mbean has to be set before loadData, because loadData dereferences it to build the
        // request.
        mbean = (IaskCircleBean)getIntent().getSerializableExtra("bean");
        loadData(REFRESH_TYPE_DEFAULT,0);

    }
    
    @Override
    protected void onResume() {
    	// Registers TAG as the current screen. getView requests every image under the same TAG.
    	ImageLoader.getInstance().setCurrentActivity(TAG);
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
    	// Pauses the image loads tagged with TAG while the screen is not visible.
    	ImageLoader.getInstance().pause(TAG);
    	super.onPause();
    }
    private void loadData(int refreshtype,int currentPage) {
        // For example, with id "12" and page 0 this gives
        // {"qaQuestion":{"groupid":"12","currentPage":"0"}}, which is posted to
        // /rest2/qa/pictureList/12.
        String data = "{\"qaQuestion\":{\"groupid\":\""+mbean.getId()+"\",\"currentPage\":\""+currentPage+"\"}}";
       new PictureTask(refreshtype).execute(data,mbean.getId());
    }
    
    /**
     * Runs one page request. refreshType, fixed when the task is built, decides which UI feedback
     * is opened and closed and whether old items are kept.
     */
    private class PictureTask extends AsyncTask<String, String, String>{
        private int refreshType;
        private ProgressDialog dialog;
        public PictureTask(int type){
            this.refreshType = type;
        }
        protected void onPreExecute() {
            // Only the initial load shows a blocking dialog; pull refreshes rely on the view's own
            // indicator.
            if(refreshType == REFRESH_TYPE_DEFAULT){
                dialog = new ProgressDialog(WatchPictureActivity.this);
                dialog.setMessage("请等待...");
                dialog.show();
            }
           
        };
        @Override
        protected String doInBackground(String... params) {
                  HttpResource hr = new HttpResource();
      	        // params[0] is the JSON body and params[1] is the circle id, in the order loadData
      	        // passes them. The device id goes along with each request.
      	        HttpResult result = hr.post("/rest2/qa/pictureList/"+params[1], params[0],GlobalContext.getDeviceID(),"json");
      	        return result.getResult();
        }
        @Override
        protected void onPostExecute(String result) {
           // The indicator is closed before the result is checked, so an empty or missing response
           // still ends the dialog or the pull animation.
           if(refreshType == REFRESH_TYPE_DEFAULT || dialog != null ){
               dialog.dismiss();
               dialog = null;
           }else if(refreshType == REFRESH_TYPE_HEADER){
               mPullToRefreshView.onHeaderRefreshComplete();
           }else if(refreshType == REFRESH_TYPE_FOOTER){
               mPullToRefreshView.onFooterRefreshComplete();
           }
        	// On an empty result, mPageBean and the items already shown stay as they were.
        	if (result ==null || "".equals(result)) {
				return ;
			}
           mPageBean = IaskParseJson.parsePicturePage(result);
           ArrayList<Object> list = mPageBean.getJsonList();
           if(mGridView.getAdapter() == null){
               mGridView.setAdapter(adapter);
           }
           // A header refresh clears the old items only after a non-empty response arrives, and
           // the reloaded page 0 then replaces them.
           if(refreshType == REFRESH_TYPE_HEADER){
               adapter.cleanAll();
           }
           if(list != null){
           adapter.addObject(list);
           adapter.notifyDataSetChanged();
           }
           // Pull-up is enabled only while the server reports another page, so onFooterRefresh is
           // normally reached only when one exists.
           mPullToRefreshView.setCanFooterRefresh(mPageBean.isHasNextPage());
        }
    }
    
    /**
     * Holds the grid items as plain Objects, but getItemViewType and getView cast each one to
     * IaskPictureBean. The parsed page list therefore has to contain only that type.
     */
    class PictureAdapter extends BaseAdapter{
        List<Object> list = new ArrayList<Object>();
        LayoutInflater inflater = null;
        public PictureAdapter() {
            inflater = LayoutInflater.from(mContext);
        }
        public void addObject(List<Object> l){
            for (Object object : l) {
                this.list.add(object);
                
            }
        }
        
        public void cleanAll(){
            this.list.clear();
        }
        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * The three types match the values 0 to 2 returned below. The grid then recycles a
         * convertView only into a cell of the same layout, which keeps the holder casts in getView
         * valid.
         */
        @Override
        public int getViewTypeCount() {
        	return 3;
        }
        @Override
        public int getItemViewType(int position) {
        	// For example, 2 URIs gives type 1 and 3 URIs gives type 2. Zero, one, a null array or
        	// more than three all fall to type 0, which shows at most the first image.
        	IaskPictureBean bean = (IaskPictureBean)getItem(position);
        	if(bean!=null){
        		 if(bean.getUris()!=null){
        			 int length = bean.getUris().length;
        			 if(length == 1||length==0){
        				 return 0;
        			 }else if(length == 2){
        				 return 1;
        			 }else if(length == 3){
        				 return 2;
        			 }
        		 }
        	 }
        	return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	int type = getItemViewType(position);
        	if(type==0){
        		OnePictureViewHolder oneHolder=null;
        		if(convertView == null ){
        			 convertView = inflater.inflate(R.layout.sharedata_oneimg, null);
        			 oneHolder = new OnePictureViewHolder();
        			 oneHolder.onepicture = (AsyncImageView)convertView.findViewById(R.id.sharedata_oneimg);
        			 
                     convertView.setTag(oneHolder);
                     // The image is sized once, when the layout is inflated; recycled cells keep
                     // those layout params.
                     ViewUtil.setOneImageWidAndHei(oneHolder.onepicture.getLayoutParams(),false);
        		 }else{
        			 oneHolder = (OnePictureViewHolder)convertView.getTag();
        		 }
        		 IaskPictureBean bean = (IaskPictureBean)getItem(position);
                 // Type 0 also covers items with no URIs, so the first URI is read only when one
                 // exists.
                 if(bean.getUris()!=null && bean.getUris().length>0){
                 oneHolder.onepicture.setUrl(TAG,bean.getUris()[0],ImageOptionsFactory.getBigPortraitOptions(WatchPictureActivity.this));
                 }
        	}else if(type==1){
        		TwoPictureViewHolder twoHolder=null;
        		if(convertView == null ){
        			 convertView = inflater.inflate(R.layout.sharedata_twoimg, null);
        			 twoHolder = new TwoPictureViewHolder();
        			 twoHolder.onepicture = (AsyncImageView)convertView.findViewById(R.id.sharedata_towimg_1);
        			 twoHolder.twopicture = (AsyncImageView)convertView.findViewById(R.id.sharedata_towimg_2);
                      convertView.setTag(twoHolder);
                      ViewUtil.setTwoImageWidAndHei(twoHolder.onepicture.getLayoutParams(),twoHolder.twopicture.getLayoutParams(),false);
        		 }else{
        			 twoHolder = (TwoPictureViewHolder)convertView.getTag();
        		 }
        		 IaskPictureBean bean = (IaskPictureBean)getItem(position);
        		 // Type 1 is chosen only for exactly two URIs, so both indexes exist.
        		 twoHolder.onepicture.setUrl(TAG,bean.getUris()[0],ImageOptionsFactory.getBigPortraitOptions(WatchPictureActivity.this));
        		 twoHolder.twopicture.setUrl(TAG,bean.getUris()[1],ImageOptionsFactory.getBigPortraitOptions(WatchPictureActivity.this));
        	}else if(type==2){
        		ThreePictureViewHolder threeHolder=null;
        		if(convertView == null ){
        			 convertView = inflater.inflate(R.layout.sharedata_threeimg, null);
        			 threeHolder = new ThreePictureViewHolder();
        			 threeHolder.onepicture = (AsyncImageView)convertView.findViewById(R.id.sharedata_threeimg_1);
        			 threeHolder.twopicture = (AsyncImageView)convertView.findViewById(R.id.sharedata_threeimg_2);
        			 threeHolder.threepicture = (AsyncImageView)convertView.findViewById(R.id.sharedata_threeimg_3);
                      convertView.setTag(threeHolder);
                      ViewUtil.setThreeImageWidAndHei(threeHolder.onepicture.getLayoutParams(),threeHolder.twopicture.getLayoutParams(),threeHolder.threepicture.getLayoutParams(),false);
        		}else{
        			threeHolder = (ThreePictureViewHolder)convertView.getTag();
        		}
        		IaskPictureBean bean = (IaskPictureBean)getItem(position);
        		// Type 2 is chosen only for exactly three URIs.
        		threeHolder.onepicture.setUrl(TAG,bean.getUris()[0],ImageOptionsFactory.getBigPortraitOptions(WatchPictureActivity.this));
        		threeHolder.twopicture.setUrl(TAG,bean.getUris()[1],ImageOptionsFactory.getBigPortraitOptions(WatchPictureActivity.this));
        		threeHolder.threepicture.setUrl(TAG,bean.getUris()[2],ImageOptionsFactory.getBigPortraitOptions(WatchPictureActivity.this));
        	}
        	return convertView;
        }
        
    }
    class OnePictureViewHolder {
        AsyncImageView onepicture;
    }
    
    class TwoPictureViewHolder {
        AsyncImageView onepicture;
        AsyncImageView twopicture;
    }
    
    class ThreePictureViewHolder {
        AsyncImageView onepicture;
        AsyncImageView twopicture;
        AsyncImageView threepicture;
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Before any page has loaded there is no page number to continue from, so the pull-up is
        // simply ended.
        if(mPageBean == null){
            view.onFooterRefreshComplete();
        }else if(mPageBean.isHasNextPage()){
            // For example, if the last page was 3, page 4 is requested as a FOOTER load and its
            // items are appended.
            int page = mPageBean.getCurrentPage();
            page++;
            loadData(REFRESH_TYPE_FOOTER,page);
        }
        
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down always reloads from page 0; the task clears the old items when the response
        // arrives.
        loadData(REFRESH_TYPE_HEADER,0);
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Passes the clicked item's host id and host type, plus TAG as "from", so the topic screen
        // knows which screen opened it.
        Intent i = new Intent(this,TopicAndResultActivity.class);
       IaskPictureBean bean = (IaskPictureBean)adapter.getItem(position);
       i.putExtra("hostid", bean.getHostId());
       i.putExtra("hosttype", bean.getHostType());
       i.putExtra("from", TAG);
       startActivity(i);
    }

}
