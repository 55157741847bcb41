/*
 * Shows one notification followed by its replies: position 0 binds the MineNotifyVO given to the
 * constructor, and each later position binds an entry of the list set through setNotifyReplyList.
 * The two kinds of rows use different layouts, reported as separate view types so a recycled view
 * is only reused for the same kind. Head icons go through the shared ManagerAsyncImageLoader,
 * whose callback calls notifyDataSetChanged to rebind rows once an image arrives. Attached tool
 * entries are drawn by a nested DataImageAdapter; showImg picks the source object and showTool
 * fills or hides the image area.
 */
package com.talrito.app.kid.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrito.app.KidApp;
import com.talrito.app.base.GlobalContext;
import com.talrito.app.kid.R;
import com.talrito.app.kid.beans.MineNotifyVO;
import com.talrito.app.kid.beans.NotifyReplyData;
import com.talrito.app.kid.gears.iask2Bean.AngelLogBean;
import com.talrito.app.kid.util.DateUtil;
import com.talrito.app.kid.util.ManagerAsyncImageLoader;
import com.talrito.app.views.MyListView;

import java.util.ArrayList;
import java.util.List;

public class NotifyReplyAdapter extends BaseAdapter {

    private Context mContext = null;

    private ArrayList<NotifyReplyData> notifyReplyList = null;
    private MineNotifyVO notifyData = null;
    private String myUserId = null;
    private ManagerAsyncImageLoader imageLoader = null;
    private String activityTag = null;

    /**
     * Two view types keep the header and reply layouts apart; otherwise a recycled reply view
     * could reach the header branch, whose code uses iv_doctor, a field reply holders leave null.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0, the notification itself, is type 0; every reply row is type 1.
        return position == 0 ? 0 : 1;
    }

    /**
     * The image loader comes from the caller and is handed back by getImageLoader; the tag is only
     * passed on to each DataImageAdapter created for a row.
     */
    public NotifyReplyAdapter(Context context, MineNotifyVO mNotifyData, String myId,
            ManagerAsyncImageLoader imageLoader, String tag) {
        super();
        this.mContext = context;
        this.notifyData = mNotifyData;
        this.myUserId = myId;
        this.imageLoader = imageLoader;
        this.activityTag = tag;
    }

    public ManagerAsyncImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Stores the list reference as given; the caller has to call notifyDataSetChanged for the
     * change to show.
     */
    public void setNotifyReplyList(ArrayList<NotifyReplyData> list) {
        this.notifyReplyList = list;
    }

    public ArrayList<NotifyReplyData> getNotifyReplyList() {
        return notifyReplyList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;

        if (type == 0) {
            // Header holders are the only ones that set iv_doctor, which the header branch then
            // hides.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.iask2_doctor_answer_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.head);
                holder.iv_doctor = (ImageView) convertView.findViewById(R.id.iv_doctor_icon);
                holder.tv_username = (TextView) convertView.findViewById(R.id.name);
                holder.tv_content = (TextView) convertView.findViewById(R.id.doctor_answer);
                holder.tv_time = (TextView) convertView.findViewById(R.id.doctor_answer_time);
                holder.ly_showImages = (LinearLayout) convertView
                        .findViewById(R.id.reanswer_user_tool);
                holder.lv_myImages = (MyListView) convertView.findViewById(R.id.user_img_list);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (notifyData != null) {
                if (notifyData.getPhoto() != null) {
                    // The notification's photo is prefixed with the image server base, while reply
                    // photos below use the project server base.
                    String url = GlobalContext.PROJECT_IASK2_IMGSERVER
                            + notifyData.getPhoto();
                    settingIcon(holder, url);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.iask_head_picture);
                }
                holder.iv_doctor.setVisibility(View.GONE);
                holder.tv_username.setText(notifyData.getSourceName());
                holder.tv_content.setText(notifyData.getContents());
                showImg(holder, notifyData);
                holder.tv_time.setText(DateUtil.getMiddleDate(notifyData.getNotifyDate()));
            }
        } else {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.iask2_user_question_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.iask2_userhead);
                holder.tv_username = (TextView) convertView.findViewById(R.id.iask2_username);
                holder.tv_content = (TextView) convertView.findViewById(R.id.user_question);
                holder.ly_showImages = (LinearLayout) convertView
                        .findViewById(R.id.reanswer_user_tool);
                holder.lv_myImages = (MyListView) convertView.findViewById(R.id.user_img_list);
                holder.tv_time = (TextView) convertView.findViewById(R.id.user_question_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (notifyReplyList != null) {
                // Reply rows are offset by one for the header: with three replies, position 3
                // reads list index 2.
                NotifyReplyData notifyReplyData = notifyReplyList.get(position - 1);
                if (notifyReplyData != null) {
                    if (notifyReplyData.getUserPhotoUrl() != null) {
                        String url = GlobalContext.PROJECT_SERVER
                                + notifyReplyData.getUserPhotoUrl();
                        settingIcon(holder, url);
                    } else {
                        holder.icon.setBackgroundResource(R.drawable.iask_head_picture);
                    }
                    holder.tv_username.setText(notifyReplyData.getUserName());
                    holder.tv_content.setText(notifyReplyData.getContents());
                    showImg(holder, notifyReplyData);
                    holder.tv_time.setText(DateUtil.getMiddleDate(notifyReplyData.getNotifyReplyDate()));
                }
            }
        }

        return convertView;

    }

    /**
     * Uses whatever the loader returns now and falls back to the default head picture when it
     * returns null; the callback calls notifyDataSetChanged so the row is bound again and the
     * loader is asked once more.
     */
    private void settingIcon(ViewHolder holder, String url) {
        Drawable drawable = imageLoader.loadDrawable(url, new ManagerAsyncImageLoader.ImageCallback() {

            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                notifyDataSetChanged();
            }
        });
        holder.icon.setBackgroundDrawable(null);
        if (drawable != null) {
            holder.icon.setBackgroundDrawable(drawable);
        } else {
            holder.icon.setBackgroundResource(R.drawable.iask_head_picture);
        }
    }

    /**
     * Accepts either a reply or the notification and reads the AngelLogBean list from its tool,
     * hiding the image container when there is no tool; any other object type leaves the row
     * unchanged.
     */
    private void showImg(ViewHolder holder, Object obj) {
        if (obj instanceof NotifyReplyData) {
            NotifyReplyData notifyReplyData = (NotifyReplyData) obj;
            if (notifyReplyData.getTool() != null) {
                List<AngelLogBean> angelBeans = notifyReplyData.getTool().getAngelLogBean();
                showTool(holder, angelBeans);
            } else {
                holder.ly_showImages.setVisibility(View.GONE);
                holder.lv_myImages.setVisibility(View.VISIBLE);
            }
        } else if (obj instanceof MineNotifyVO) {
            MineNotifyVO notify = (MineNotifyVO) obj;
            if (notify.getTool() != null) {
                List<AngelLogBean> angelBeans = notify.getTool().getAngelLogBean();
                showTool(holder, angelBeans);
            } else {
                holder.ly_showImages.setVisibility(View.GONE);
                holder.lv_myImages.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A non-empty list widens the nested list to KidApp.share_data_oneimg_wid_big and binds the
     * beans to it; a null or empty list hides the container.
     */
    private void showTool(ViewHolder holder, List<AngelLogBean> angelBeans) {
        if ((angelBeans != null) && (angelBeans.size() > 0)) {
            ViewGroup.LayoutParams params = holder.lv_myImages.getLayoutParams();
            DataImageAdapter dimgadapter;
            params.width = KidApp.share_data_oneimg_wid_big;
            // A recycled row keeps its nested adapter, so that adapter is refilled instead of
            // being recreated; the cast expects it to be a DataImageAdapter.
            if (holder.lv_myImages.getAdapter() == null) {
                dimgadapter = new DataImageAdapter(mContext, activityTag);
            } else {
                dimgadapter = (DataImageAdapter) holder.lv_myImages.getAdapter();
            }
            dimgadapter.setData(angelBeans);
            holder.ly_showImages.setVisibility(View.VISIBLE);
            holder.lv_myImages.setAdapter(dimgadapter);
            holder.lv_myImages.setVisibility(View.VISIBLE);
        } else {
            holder.ly_showImages.setVisibility(View.GONE);
            holder.lv_myImages.setVisibility(View.VISIBLE);
        }
    }

    /**
     * There is always at least one row, for the notification, even when no reply list has been
     * set; three replies give four rows.
     */
    @Override
    public int getCount() {
        return notifyReplyList != null ? notifyReplyList.size() + 1 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public NotifyReplyData getItem(int position) {
        return notifyReplyList != null ? notifyReplyList.get(position) : null;
    }

    /**
     * One holder class serves both layouts, with each field bound to a different view id depending
     * on which layout was inflated.
     */
    public class ViewHolder {
        ImageView icon;
        ImageView iv_doctor;
        TextView tv_username;
        TextView tv_content;
        TextView tv_time;
        LinearLayout ly_showImages;
        MyListView lv_myImages;
    }
}
