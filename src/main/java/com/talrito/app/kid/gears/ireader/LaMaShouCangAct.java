/*
 * Shows saved recipe favorites, read through LamaXiaChuShouCangDAO, in a grid; tapping an item
 * opens its detail screen. The right title button switches between LOOK and EDIT state. In EDIT,
 * taps mark and unmark article ids in delPic, and confirming deletes the marked rows with one SQL
 * statement, reloads the list and sets a new adapter. beanData draws the delete marker for each
 * cell from the same state and delPic, so every change to them is followed by a refresh of the
 * grid.
 */
package com.talrito.app.kid.gears.ireader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.BaseScreen;
import com.talrito.app.kid.sqlite.dbdao.LamaXiaChuShouCangDAO;
import com.talrito.app.kid.sqlite.dbdao.StatisticsDAO;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class LaMaShouCangAct extends BaseScreen {

	private ManagerAsyncImageLoader asyncloader = new ManagerAsyncImageLoader();

	private GridView gv;

	private XiaChuAdapter mAapter;

	private ArrayList<ArticleBean> listData;

	/**
	 * LOOK opens items on tap; EDIT marks them for deletion.
	 */
	final static int LOOK = 0, EDIT = 1;

	private int state = LOOK;

	/**
	 * Keys are article ids taken from each cell's tag; the value "1" is only a placeholder.
	 */
	private HashMap<String, String> delPic = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatisticsDAO.insertDataByNumber(this, "0207");
		setContent(R.layout.lm_xiachu_search);
		setTopTitle("食谱收藏夹", View.VISIBLE, R.drawable.back_but,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, R.string.photo_edit, R.drawable.right_button,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setTopEdit();
					}
				}, R.drawable.set_downbut);
		LamaXiaChuShouCangDAO dao = new LamaXiaChuShouCangDAO(LaMaShouCangAct.this);
		// The empty-list view is hidden whenever the DAO returns a list, even an empty one.
		listData = dao.fetchAllData("");
		dao.close();
		if (listData != null) {
			findViewById(R.id.emptylist).setVisibility(View.GONE);
		}
		gv = (GridView) findViewById(R.id.dayreaer);
		mAapter = new XiaChuAdapter();
		gv.setAdapter(mAapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (state == LOOK) {
					ArticleBean bean = listData.get(position);

					Intent t = new Intent(LaMaShouCangAct.this, YuerYouDaoDetailAct.class);
					t.putExtra("bean", bean);
					startActivity(t);
				} else {
					// Tapping toggles the cell's id in delPic. The right button reads "delete"
					// while any id is marked and "cancel" once none are left.
					if (delPic.containsKey((String) view.getTag())) {
						delPic.remove((String) view.getTag());
						if (delPic.keySet().size() == 0) {
							mRight.setText(R.string.cancel);
						}
					} else {
						delPic.put((String) view.getTag(), "1");
						mRight.setText(R.string.delete);
					}
					mAapter.notifyDataSetChanged();
				}

			}
		});

	}

	private void setTopEdit() {
		// Edit mode cannot be entered while there are no favorites.
		if (mAapter.getCount() == 0) {
			return;
		}
		if (state == LOOK) {
			state = EDIT;
			mRight.setText(R.string.cancel);
			mAapter.notifyDataSetChanged();
		} else {
			// In EDIT with nothing marked, the button simply returns to LOOK.
			if (delPic.keySet().size() == 0) {
				state = LOOK;
				mRight.setText(R.string.photo_edit);
				delPic.clear();
				mAapter.notifyDataSetChanged();
			} else {
				// Confirming deletes the marked favorites; cancelling keeps them and clears the
				// marks.
				AlertDialog delete = new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
						.setTitle("注意").setMessage("是否确定收藏的食谱？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								state = LOOK;

								mRight.setText(R.string.photo_edit);

								Set<String> set = delPic.keySet();
								if (set != null) {
									Iterator<String> item = set.iterator();

									StringBuffer sb = new StringBuffer();
									while (item.hasNext()) {
										String path = (String) item.next();
										if (sb.length() > 0) {
											sb.append(",");
										}
										// Each id is quoted with sqlEscapeString and joined with
										// commas; for example, ids 12 and 15 give "DELETE FROM
										// xiachucollect WHERE atricleid IN ('12','15' );".
										sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(path)));
									}
									String sql = sb.toString();
									delPic.clear();
									if (sql.length() > 0) {
										StringBuffer delsql = new StringBuffer();
										delsql.append("DELETE FROM ").append("xiachucollect").append(" WHERE ")
												.append("atricleid").append(" IN (").append(sql).append(" );");

										LamaXiaChuShouCangDAO xiachu = new LamaXiaChuShouCangDAO(mContext);
										String strSql = delsql.toString();
										xiachu.execute(strSql);
										listData = xiachu.fetchAllData("");
										xiachu.close();
										// A new adapter is set so the grid shows the list read
										// again after the delete.
										mAapter = new XiaChuAdapter();
										gv.setAdapter(mAapter);
									}
								}

							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								state = LOOK;
								mRight.setText(R.string.photo_edit);
								delPic.clear();
								mAapter.notifyDataSetChanged();
							}
						}).create();
				delete.show();
			}
		}
	}

	class XiaChuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listData == null ? 0 : listData.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position rather than the bean; the click handler reads listData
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
			if (convertView == null) {
				// Views are recycled, so beanData has to reset every field, including the image
				// and the delete marker.
				convertView = getLayoutInflater().inflate(R.layout.lama_shoucangitem, null);
			}
			beanData(bean, convertView);
			return convertView;
		}

		public void beanData(ArticleBean bean, View convertView) {
			// The picture URL is also used as the ImageView tag, so the async callback finds the
			// view only if it still shows that URL. A recycled cell that now has another URL does
			// not get the stale image.
			String picUrl = GlobalContext.PROJECT_SERVER + "/" + bean.img;
			String title = bean.title;
			ImageView iv = (ImageView) convertView.findViewById(R.id.shoucang_photo_pic);
			TextView tv = (TextView) convertView.findViewById(R.id.reader_title);
			iv.setTag(picUrl);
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

			if (cachedImage != null) {
				iv.setImageDrawable(cachedImage);
			} else {
				// With no cached image the drawable is cleared, so a recycled cell does not show
				// the previous recipe's picture while loading.
				iv.setImageDrawable(null);
			}

			ImageView del = (ImageView) convertView.findViewById(R.id.shoucang_del);
			if (state == EDIT) {
				del.setVisibility(View.VISIBLE);
				if (delPic.containsKey(bean.id)) {
					del.setBackgroundResource(R.drawable.photo_bot_sel);
				} else {
					del.setBackgroundResource(R.drawable.photo_bot);
				}
			} else {
				del.setVisibility(View.GONE);
			}

			// The article id stored as the tag is the key the click handler uses in delPic.
			convertView.setTag(bean.id);
			tv.setText(title);
		}

	}
}
