/*
 * Fills a grid cell from either an article or a catalog item, each reduced to a title and a cover
 * image. getView reuses or builds the cell through Rows.cell at the fixed item height. It then
 * reads the title and file metadata by the item's runtime type and loads the image through the
 * shared BitmapUtils.
 */
package com.talrito.app.kid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.BitmapUtils;
import com.talrito.app.kid.models.ArticleBean;
import com.talrito.app.kid.models.CatalogBean;

/** 医生说育儿的格子：文章（ArticleBean）或医生目录（CatalogBean）的封面与标题 */
public class TalkListAdapter extends AdapterBase<Object> {

	private final Context context;
	private final BitmapUtils bitmapUtils;
	private final int itemHeight;

	public TalkListAdapter(Context context, BitmapUtils bitmapUtils, int itemHeight) {
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		this.itemHeight = itemHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = Rows.cell(context, convertView, itemHeight);
		Rows.Cell c = (Rows.Cell) cell.getTag();
		Object o = getItem(position);
		// An item of any other type gets an empty title, and below, a null metadata argument to
		// Rows.imageUrl.
		String title = o instanceof ArticleBean ? ((ArticleBean) o).getTitle() : o instanceof CatalogBean ? ((CatalogBean) o).getTitle() : "";
		c.title.setText(Rows.text(title));
		String url = Rows.imageUrl(o instanceof ArticleBean ? ((ArticleBean) o).getFile_meta() : o instanceof CatalogBean ? ((CatalogBean) o).getFile_meta() : null);
		if (url != null) {
			bitmapUtils.display(c.image, url);
		} else {
			// Clearing the image stops a recycled cell from keeping the previous item's picture.
			c.image.setImageDrawable(null);
		}
		return cell;
	}
}
