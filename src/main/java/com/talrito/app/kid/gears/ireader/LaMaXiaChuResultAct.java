/*
 * Shows the results of a keyword search over articles in a grid and opens a detail screen for the
 * tapped one. onCreate reads the keyword from the "item" extra, uses it as the title, and starts
 * FoodTask to post it to the search endpoint on a background thread. onPostExecute parses the
 * reply into listData and refreshes XiaChuAdapter, or shows an error text if there was no reply.
 * listData is shared by the adapter, the click handler and the task; it stays null until the task
 * finishes, so the grid is empty until then.
 */
package com.talrito.app.kid.gears.ireader;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.http.BuildParamUtils;
import com.talrito.app.http.HttpResource;
import com.talrito.app.http.HttpResult;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;

import java.util.ArrayList;

public class LaMaXiaChuResultAct extends BaseScreen{
	
	GridView gv;
	XiaChuAdapter mAdapter;
	/**
	 * Null until FoodTask.onPostExecute assigns it; getCount treats null as an empty list.
	 */
	ArrayList<ArticleBean> listData;
	/**
	 * One loader serves every grid cell, so a picture already loaded for one cell is reused for
	 * any cell with the same URL.
	 */
	ManagerAsyncImageLoader asyncloader = new ManagerAsyncImageLoader(); //图片异步加载器 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.lm_xiachu_search);
		setBackGroud(R.drawable.coment_back);
		// The empty/error label stays hidden unless the request comes back with no result.
		findViewById(R.id.emptylist).setVisibility(View.GONE);
		StatisticsDAO.insertDataByNumber(this,
				"0206");
		Intent it = this.getIntent();
		// The same extra serves as the screen title and as the search keyword sent in FoodTask.
		String item = it.getStringExtra("item");
		
		setTopTitle(item, 0, R.drawable.back_but,
                new View.OnClickListener(){

	                @Override
	                public void onClick(View v) {
		                finish();
	                }
                    
                }, 
                0, 0, 
                null, 0);
		gv = (GridView) findViewById(R.id.dayreaer);
		mAdapter = new XiaChuAdapter();
		gv.setAdapter(mAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions come from the adapter, whose count follows listData, so the index is
				// within the list when a cell can be tapped.
				ArticleBean bean = listData.get(position);
				Intent t = new Intent(LaMaXiaChuResultAct.this,
						YuerYouDaoDetailAct.class);
				t.putExtra("catalogId", 5);
				t.putExtra("seach", "true");
				// The whole bean is passed, so the detail screen gets every parsed field rather
				// than a few chosen extras.
				t.putExtra("bean", bean);
				startActivity(t);
			}
		});
		// The adapter is attached before the request starts, so notifyDataSetChanged in
		// onPostExecute has a grid to refresh.
		FoodTask mtask = new FoodTask();
		mtask.execute(BuildParamUtils.getArticle(item));
		
	}
	class XiaChuAdapter extends BaseAdapter{
		@Override
        public int getCount() {
			int r = listData == null ? 0 : listData.size();
	        return r ;
        }

		@Override
        public Object getItem(int position) {
	        // Returns the position, not the bean; callers that need the article read listData
	        // directly.
	        return position;
        }

		@Override
        public long getItemId(int position) {
	        return position;
        }
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			ArticleBean bean = listData.get(position);
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.lama_shoucangitem, null);
			}
			
			// Recycled cells are fully overwritten here, image and title both, so no earlier
			// article's content stays visible.
			beanData(bean,convertView);
	        return convertView;
        }
		public void  beanData(ArticleBean bean,View convertView){
			String picUrl = GlobalContext.PROJECT_SERVER+"/"+bean.img;
			String title= bean.title;
			ImageView iv = (ImageView) convertView.findViewById(R.id.shoucang_photo_pic);
			TextView tv = (TextView) convertView.findViewById(R.id.reader_title);
			// If the cell is recycled for another URL before the download ends, the lookup by the
			// old URL no longer finds it, so the picture is not put into the wrong cell.
			iv.setTag(picUrl);//设置唯一tag，图片加载完成后按tag查找对应控件
			Drawable cachedImage = asyncloader.loadDrawable(picUrl, new ManagerAsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String picUrl) {
					ImageView imageViewByTag = (ImageView) gv.findViewWithTag(picUrl);
					if (imageViewByTag != null) {
						imageViewByTag.setImageDrawable(imageDrawable);
						imageViewByTag.invalidate();
					}
				}
			});
			if(cachedImage !=null){
				iv.setImageDrawable(cachedImage);
			} else {
				// Clearing the image when nothing is cached stops a recycled cell from showing the
				// previous article's picture while the new one loads.
				iv.setImageDrawable(null);
			}
			
			tv.setText(title);
			
		}
	}
	/**
	 * The single parameter is the request body built by BuildParamUtils.getArticle from the
	 * keyword.
	 */
	private class FoodTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			HttpResource hr = new HttpResource();
			HttpResult result = hr
			        .post("/rest2/cmsarticle/getKeyWordcmsArticle", params[0]);
			String resultdata = result.getResult();
			return resultdata;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result is treated as a network failure and shown in the empty-list label; any
			// other text is parsed, even if it yields no articles.
			if (result != null) {
				// The one-argument parser drops articles whose trimmed title was already seen and
				// keeps server order.
				listData = ParseAritcleBean.getYrydList(result);
				mAdapter.notifyDataSetChanged();
			} else {
				findViewById(R.id.emptylist).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.emptylist))
				        .setText(R.string.network_blahblah);
			}
		}
	}
}
