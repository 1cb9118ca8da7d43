/*
 * Turns community activity records into list rows, with the inflater, item list and getNullData
 * coming from BaseAd. setConvertView inflates a row only when no recycled view is passed in, and
 * keeps the child views in an ItemView stored as the row's tag, so later calls only rebind data.
 * Each row shows the apply status name, title, a start–end time range, address, contact, category,
 * a prefixed description and an image loaded through the shared ImageLoader instance. A listener
 * can be stored through setOnSeckillClick.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.CommunityActivityEntity;
import com.bm.util.Util;
import com.garteren.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommunityForumAcAdapter extends BaseAd<CommunityActivityEntity> {


    /**
     * Callback interface taking one int; an instance is kept through setOnSeckillClick.
     */
    public interface OnSeckillClick {
        public void onSeckillClick(int id);
    }

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public CommunityForumAcAdapter(Context ac, List<CommunityActivityEntity> list) {
        setActivity(ac, list);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView itemView;
        // A null view means there is no row to recycle, so the layout is inflated and its children
        // are looked up once; storing the holder as the tag lets the else branch skip every
        // findViewById call.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_ac_community_forum, null);
            itemView = new ItemView();
            itemView.ivImg = (RoundImageViewFive) view.findViewById(R.id.iv_img);
            itemView.tvCu = (TextView) view.findViewById(R.id.tv_cu);
            itemView.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            itemView.tvType = (TextView) view.findViewById(R.id.tv_type);
            itemView.tvTime = (TextView) view.findViewById(R.id.tv_time);
            itemView.tvDz = (TextView) view.findViewById(R.id.tv_dz);
            itemView.tvName = (TextView) view.findViewById(R.id.tv_name);
            itemView.tvContent = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        CommunityActivityEntity model = mList.get(position);
        // The raw status code goes through getNullData, and Util.getSattaeNameByCode then maps it
        // to the text shown.
        itemView.tvCu.setText(Util.getSattaeNameByCode(getNullData(model.applyStatus)));
        itemView.tvTitle.setText(getNullData(model.activityTitle));
        // Each timestamp string is parsed with Long.valueOf, so it must be a decimal integer or a
        // NumberFormatException is thrown; the start uses the full "yyyy-MM-dd HH:mm" pattern and
        // the end the shorter "MM-dd HH:mm", joined by a dash.
        itemView.tvTime.setText(Util.timeStamp2Date(Long.valueOf(getNullData(model
                .activityBeginTime)), "yyyy-MM-dd HH:mm") + "—"
                + Util.timeStamp2Date(Long.valueOf(getNullData(model
                .activityEndTime)), "MM-dd HH:mm"));
        itemView.tvDz.setText(getNullData(model.activityAddress));
        itemView.tvName.setText(getNullData(model.activityContact));
        itemView.tvType.setText(getNullData(model.className));
        itemView.tvContent.setText("活动简介：" + getNullData(model.activityDescription));

        // The image URL is passed without getNullData; display options come from the App
        // singleton's list-view settings.
        ImageLoader.getInstance().displayImage(model.activityImage, itemView.ivImg, App.getInstance().getListViewDisplayImageOptions());
        return view;
    }

    /**
     * Row holder kept in the view's tag so a recycled row reuses these references instead of
     * searching the layout again.
     */
    class ItemView {
        private RoundImageViewFive ivImg;
        private TextView tvCu;
        private TextView tvType;
        private TextView tvTime;
        private TextView tvDz;
        private TextView tvName;
        private TextView tvTitle;
        private TextView tvContent;
    }

}
