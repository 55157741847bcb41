/*
 * Binds action beans to two gallery layouts chosen by each bean's type. getItemViewType maps the
 * type to a view type. getView inflates or reuses the matching holder and sets the title, content
 * and image. getDrawable fetches images through an async loader whose completion asks the list to
 * redraw. An OutOfMemoryError while inflating or binding is caught, so a row may come back without
 * its content.
 */
package com.talrito.app.kid.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iask2Bean.IaskActionBean;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;

import java.util.ArrayList;

public class ShowsiteAdatper extends BaseAdapter {
	ArrayList<IaskActionBean> list;
	private ManagerAsyncImageLoader mAsyncImageLoader = new ManagerAsyncImageLoader();
	LayoutInflater layouttool;
	public ShowsiteAdatper(Context mcontext)
	{
		mAsyncImageLoader.setImg(10,10);
		layouttool = LayoutInflater.from(mcontext);
	}
	public void setGalleryList(ArrayList<IaskActionBean> list) {
		this.list = list;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// bean types above 2 share the second view type
		IaskActionBean bean = list.get(position);
		// Type "1" maps to view type 0, the big-image layout, and "2" maps to 1, the text layout.
		// A non-numeric type makes parseInt throw.
		int itemtp = Integer.parseInt(bean.getType()) - 1;
		if (itemtp > 1) {
			itemtp = 1;
		}
		return itemtp;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		GalleryTextHolder gHolder1 = null;
		GalleryBigImageHolder gHolder2 = null;
		IaskActionBean bean = list.get(position);
		try 
		{
			// The view type decides both which layout is inflated and which holder class the
			// recycled view's tag is cast to. Because getViewTypeCount is 2, the list hands back
			// only a recycled view of the same type.
			int type = getItemViewType(position);
			if (convertView == null) 
			{
				if (type == 1) 
				{
					gHolder1 = new GalleryTextHolder();
					try {
						convertView = layouttool.inflate(R.layout.iask_new_gallery_item, null);
						gHolder1.gallery_img = (ImageView) convertView.findViewById(R.id.gallery_img);
						gHolder1.gallery_question = (TextView) convertView.findViewById(R.id.gallery_question);
						gHolder1.gallery_answer = (TextView) convertView.findViewById(R.id.gallery_answer);
						convertView.setTag(gHolder1);
					} catch (OutOfMemoryError e) 
					{
						// If inflation runs out of memory, the method returns whatever convertView
						// holds at that point and does not bind the row.
						return convertView;
					}
				}
				else 
				{
					gHolder2 = new GalleryBigImageHolder();
					try {
						convertView = layouttool.inflate(R.layout.iask_new_gallery_item2, null);
						gHolder2.gallery_bigimg = (ImageView) convertView.findViewById(R.id.gallery_bigimg);
						convertView.setTag(gHolder2);
					} catch (OutOfMemoryError e) 
					{
						return convertView;
					}
				}
			} 
			else 
			{
				if (type == 1) 
				{
					gHolder1 = (GalleryTextHolder) convertView.getTag();
				} 
				else 
				{
					gHolder2 = (GalleryBigImageHolder) convertView.getTag();
				}
			}
			if (type == 1) 
			{
				// setBackgroundDrawable receives whatever getDrawable returns, which can be null
				// while the image is still loading.
				gHolder1.gallery_img.setBackgroundDrawable(getDrawable(gHolder1.gallery_img, bean.getImage()));
				gHolder1.gallery_question.setText(bean.getTitle());
				gHolder1.gallery_answer.setText(bean.getContent());
			} else 
			{
				gHolder2.gallery_bigimg.setBackgroundDrawable(getDrawable(gHolder2.gallery_bigimg, bean.getImage()));
			}
		} catch (OutOfMemoryError e) 
		{
		}
		return convertView;

	}
	public Drawable getDrawable(View view,String url)
	{
		// Bean image fields hold a path relative to the project server, so the prefix is joined in
		// front before loading.
		url = GlobalContext.PROJECT_SERVER+url;
		Drawable drawable = mAsyncImageLoader.loadDrawable(url,
				new ManagerAsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// Redraws the list once an image arrives, so getView calls getDrawable again for
				// the visible rows.
				notifyDataSetChanged();
			}
		});
		if (drawable == null) 
		{
			drawable = null;
		}
		return drawable;
	}
}
