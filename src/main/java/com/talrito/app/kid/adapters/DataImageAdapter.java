/*
 * Shows the first one to three images of the AngelLogBean list as a single list row, choosing a
 * one-, two- or three-image layout by list size. getView inflates or reuses the row, loads each
 * image from the image server through AsyncImageView, and stores each bean in its own view's tag.
 * A shared click listener reads that tag back and opens either a diary screen or a big-image
 * screen from the hosting activity. The holer field holds the holder of the row bound last and is
 * shared by getView and clearData.
 */
package com.talrito.app.kid.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrito.app.base.GlobalContext;
import com.talrito.app.base.QLog;
import com.talrito.app.base.interfacedef.IClearData;
import com.talrito.app.kid.R;
import com.talrito.app.kid.gears.iask2Bean.AngelLogBean;
import com.talrito.app.kid.gears.iasktwo.IaskMainActivity;
import com.talrito.app.kid.gears.iasktwo.IaskPersonMainPageActivity;
import com.talrito.app.kid.gears.iasktwo.LookBigImageActivity;
import com.talrito.app.kid.gears.iasktwo.LookDiaryActivtiy;
import com.talrito.app.kid.gears.iasktwo.NoticeLetterFinalActivity;
import com.talrito.app.kid.image.ImageOptionsFactory;
import com.talrito.app.kid.util.ViewUtil;
import com.talrito.app.kid.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class DataImageAdapter extends BaseAdapter implements IClearData {
    private Context mContext;
    ArrayList<AngelLogBean> toollist;
    /**
     * Holder of the row bound most recently. clearData uses it to drop the backgrounds of those
     * image views.
     */
    DataImageToolHolder holer = null;
    /**
     * Passed unchanged to AsyncImageView.setUrl with every image URL.
     */
    private String activityTag = null;

    public DataImageAdapter(Context context, String aTag) {
        super();
        mContext = context;
        activityTag = aTag;
    }

    public void setData(List<AngelLogBean> pp) {
        // The list is stored by reference and must be an ArrayList, or the cast throws.
        toollist = (ArrayList<AngelLogBean>) pp;
    }

    @Override
    public int getCount() {
        // All images sit in one row, so the count is 1 whenever the set data has any item.
        return toollist != null && !toollist.isEmpty() ? 1 : 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Although there is only one row, this indexes the raw list, so getItem(0) returns the
        // first bean.
        return toollist != null ? toollist.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The size only chooses the layout when a new view is inflated. A recycled convertView
        // is reused only when its layout has a view for each shown image.
        int size = toollist.size();
        // holderFits rejects a recycled row that has too few image views. For example, a one-image
        // row offered when size is 3 fails the check, so the three-image layout is inflated
        // instead.
        if (convertView == null || !holderFits(convertView, size)) {
            // Sizes above 3 also use the three-image layout, and only the first three beans are
            // bound below.
            if (size >= 3) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.sharedata_threeimg, null);
                holer = new DataImageToolHolder();
                holer.one = (AsyncImageView) convertView.findViewById(R.id.sharedata_threeimg_1);
                holer.two = (AsyncImageView) convertView.findViewById(R.id.sharedata_threeimg_2);
                holer.three = (AsyncImageView) convertView.findViewById(R.id.sharedata_threeimg_3);
                // ViewUtil gives the three image views their width and height in code before they
                // are first used.
                ViewUtil.setThreeImageWidAndHei(holer.one.getLayoutParams(), holer.two.getLayoutParams(), holer.three.getLayoutParams(),
                                                true);
                convertView.setTag(holer);
            } else if (size == 2) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.sharedata_twoimg, null);
                holer = new DataImageToolHolder();
                holer.one = (AsyncImageView) convertView.findViewById(R.id.sharedata_towimg_1);
                holer.two = (AsyncImageView) convertView.findViewById(R.id.sharedata_towimg_2);
                convertView.setTag(holer);
                ViewUtil.setTwoImageWidAndHei(holer.one.getLayoutParams(), holer.two.getLayoutParams(), true);
            } else if (size == 1) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.sharedata_oneimg, null);
                holer = new DataImageToolHolder();
                holer.one = (AsyncImageView) convertView.findViewById(R.id.sharedata_oneimg);
                convertView.setTag(holer);
                ViewUtil.setOneImageWidAndHei(holer.one.getLayoutParams(), true);
            }
        } else {
            holer = (DataImageToolHolder) convertView.getTag();
        }

        // All existing image views lose their background before rebinding, so a recycled row does
        // not keep an old one.
        if (holer != null) {
            if (holer.one != null) {
                holer.one.setBackgroundDrawable(null);
            }
            if (holer.two != null) {
                holer.two.setBackgroundDrawable(null);
            }
            if (holer.three != null) {
                holer.three.setBackgroundDrawable(null);
            }
        }

        // The bean goes into the view's tag because imgonclick reads it back from the clicked
        // view.
        holer.one.setTag(toollist.get(0));
        getImage(holer.one, toollist.get(0).getImg());
        holer.one.setOnClickListener(imgonclick);

        // Extra views are bound only when enough items exist: size 2 binds one and two, while size
        // 5 binds one to three.
        if (size > 1) {
            getImage(holer.two, toollist.get(1).getImg());
            holer.two.setOnClickListener(imgonclick);
            holer.two.setTag(toollist.get(1));
        }
        if (size > 2) {
            getImage(holer.three, toollist.get(2).getImg());
            holer.three.setOnClickListener(imgonclick);
            holer.three.setTag(toollist.get(2));
        }
        return convertView;
    }

    View.OnClickListener imgonclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set in getView gives the bean of the tapped image.
            AngelLogBean sharedata = (AngelLogBean) v.getTag();
            Intent intent;
            // When getT() is "6", LookDiaryActivtiy opens with getT(), getC(), getD() and
            // getMimg() joined into one string, with the literal "0xFF" between fields. Any other
            // value opens LookBigImageActivity with getMimg() as the path.
            if (sharedata.getT().equals("6")) {
                intent = new Intent(mContext, LookDiaryActivtiy.class);
                String content = sharedata.getT() + "0xFF" + sharedata.getC() + "0xFF" + sharedata.getD() + "0xFF" + sharedata.getMimg();

                intent.putExtra("content", content);
            } else {
                intent = new Intent(mContext, LookBigImageActivity.class);
                intent.putExtra("path", sharedata.getMimg());
            }

            // mContext is narrowed to one of the three hosting activity types, and that activity
            // starts the intent.
            Activity a = null;
            if (mContext instanceof IaskMainActivity) {
                a = (IaskMainActivity) mContext;
            } else if (mContext instanceof NoticeLetterFinalActivity) {
                a = (NoticeLetterFinalActivity) mContext;
            } else if (mContext instanceof IaskPersonMainPageActivity) {
                a = (IaskPersonMainPageActivity) mContext;
            }
            a.startActivity(intent);
        }
    };

    /**
     * A recycled row fits when it has a holder, a second view for two or more items, and a third
     * view for three or more. For example, size 1 accepts any holder, size 2 needs a two, and size
     * 3 needs a three.
     */
    private boolean holderFits(View view, int size) {
        DataImageToolHolder h = (DataImageToolHolder) view.getTag();
        return h != null && (size < 2 || h.two != null) && (size < 3 || h.three != null);
    }

    private void getImage(AsyncImageView img, String imgstr) {
        // The bean's image value is appended directly to the image-server base, with no separator
        // added.
        String url = GlobalContext.PROJECT_IASK2_IMGSERVER + imgstr;
        img.setUrl(activityTag, url, ImageOptionsFactory.getBigPortraitOptions(mContext));
        QLog.debug("########################", "DataImageAdapter   url = " + url);
    }

    class DataImageToolHolder {
        AsyncImageView one;
        AsyncImageView three;
        AsyncImageView two;
    }

    /**
     * Empties the data list in place, which also empties the list passed to setData, then clears
     * the backgrounds of the last bound row's image views.
     */
    @Override
    public void clearData() {
        if (toollist != null) {
            toollist.clear();
        }
        if (holer != null) {
            if (holer.one != null) {
                holer.one.setBackgroundDrawable(null);
            }
            if (holer.two != null) {
                holer.two.setBackgroundDrawable(null);
            }
            if (holer.three != null) {
                holer.three.setBackgroundDrawable(null);
            }
        }
    }
}
