/*
 * Binds Suning review entries to rows that show an avatar, nickname, time, text, star rating and a
 * photo grid. Each row caches its views in an ItemView tag. The comma-separated image_url is split
 * into a list and handed to a new SuningEvaluateImageAdapter for that row's grid.
 */
package com.bm.base.adapter.suning;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.suning.SNEvaluateListEntity;
import com.bm.util.Util;
import com.garteren.pf.MaterialRatingBar;
import com.garteren.widget.FuGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PlSuningListAdapter extends BaseAd<SNEvaluateListEntity.DataBean> {
    /**
     * Holds only the grid adapter created most recently. Each bind replaces it, so it does not
     * identify the adapter of any particular row.
     */
    private SuningEvaluateImageAdapter adapter;
    public PlSuningListAdapter(Context c, List<SNEvaluateListEntity.DataBean> list) {
        setActivity(c, list);
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView itemView = null;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_pl_suning_list, null);
            itemView.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            itemView.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            itemView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            itemView.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            itemView.pf = (MaterialRatingBar) convertView.findViewById(R.id.pf);
            itemView.gvPhoto = (FuGridView) convertView.findViewById(R.id.gv_photo);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        SNEvaluateListEntity.DataBean entity = mList.get(position);
        ImageLoader.getInstance().displayImage(entity.getHead_url(), itemView.img_icon, App.getInstance().getHListViewDisplayImageOptions());

        itemView.tvTitle.setText(getNullData(entity.getNick_name()));
        if (!TextUtils.isEmpty("" + entity.getAdd_time())) {
            // add_time is parsed with Long.valueOf, so a value that is not a whole number throws
            // NumberFormatException here.
            itemView.tvTime.setText(Util.timeStamp2Date(Long.valueOf(entity.getAdd_time()), "yyyy-MM-dd HH:mm"));

        }
        itemView.tv_content.setText(getNullData(entity.getContent()));
        if (!TextUtils.isEmpty("" + entity.getScore())) {
            // score is parsed with Float.valueOf, so a non-numeric score throws
            // NumberFormatException before the rating is set.
            itemView.pf.setRating(Float.valueOf(entity.getScore()));
        }
        // String.split drops trailing empty strings. "a.jpg,b.jpg" gives two entries, "" gives the
        // single entry "", and "," gives an empty array. SuningEvaluateImageAdapter hides any cell
        // whose URL is "".
        String[] images = entity.getImage_url().split(",");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            list.add(images[i]);
        }
        // A new grid adapter is built on each bind whose split produced at least one entry. An
        // image_url made only of commas gives an empty array, which leaves the grid's current
        // adapter in place.
        if (list.size() > 0) {
            adapter = new SuningEvaluateImageAdapter(context, list);
            itemView.gvPhoto.setAdapter(adapter);
        }
        return convertView;
    }

    class ItemView {
        private TextView tvTitle, tvTime, tv_content;
        private ImageView img_icon;
        private MaterialRatingBar pf;
        private FuGridView gvPhoto;

    }

}
