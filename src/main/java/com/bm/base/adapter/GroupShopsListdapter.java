/*
 * Binds group-buy goods to item_group_shop rows. Each row shows progress toward the group target,
 * the group and original prices with a discount ratio, the end time and a status badge. Rows keep
 * their views in an ItemView tag, so recycled rows skip the lookups. Data comes from the
 * constructor or from notifi, which swaps the list and redraws. Taps on a row's tvQqg are
 * forwarded with that row's position to the listener given to setOnSubmitListener, which must be
 * set before any such tap.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.GroupGoodsEntity;
import com.bm.util.Util;
import com.garteren.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupShopsListdapter extends BaseAd<GroupGoodsEntity> {
    public GroupShopsListdapter(Context context, List<GroupGoodsEntity> lists) {
        setActivity(context, lists);
    }

    /**
     * Replaces the backing list through setActivity. notifyDataSetChanged then makes the list view
     * call setConvertView again for the visible rows.
     */
    public void notifi(List<GroupGoodsEntity> lists) {
        setActivity(context, lists);
        notifyDataSetChanged();
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView iv;

        if (view == null) {
            iv = new ItemView();
            view = mInflater.inflate(R.layout.item_group_shop, null);
            iv.ivShop = (RoundImageViewFive) view.findViewById(R.id.iv_shop);
            iv.tvCu = (TextView) view.findViewById(R.id.tv_cu);
            iv.tvNum = (TextView) view.findViewById(R.id.tv_num);
            iv.name = (TextView) view.findViewById(R.id.name);
            iv.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            iv.tvPriceo = (TextView) view.findViewById(R.id.tv_priceo);
            iv.tvZk = (TextView) view.findViewById(R.id.tv_zk);
            iv.tvDate = (TextView) view.findViewById(R.id.tv_date);
            iv.numerper = (TextView) view.findViewById(R.id.numerper);
            iv.pbProgressbar = (ProgressBar) view.findViewById(R.id.pb_progressbar);
            iv.tvQqg = (TextView) view.findViewById(R.id.tv_qqg);
            iv.tv_per = (TextView) view.findViewById(R.id.tv_per);
            view.setTag(iv);
        } else {
            iv = (ItemView) view.getTag();
        }
        final GroupGoodsEntity entity = mList.get(position);
        // tvPriceo holds the original price. setFlags replaces the paint's flags with
        // anti-aliasing plus strike-through, so the old price is drawn crossed out.
        iv.tvPriceo.getPaint().setAntiAlias(true);
        iv.tvPriceo.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        ImageLoader.getInstance().displayImage(entity.goodsImageList, iv.ivShop, App.getInstance().getListViewDisplayImageOptions());
        // With groupRule "01", progress is counted in buyers against groupNumber; with "02", it is
        // counted in pieces against groupGoodsNumber. groupRule must be non-null, since equals is
        // called on it.
        if (entity.groupRule.equals("01")) {
            iv.tvNum.setText(getNullData(entity.groupNumber) + "人成团");
            // The percent uses integer math and so truncates. 7 of 20 buyers gives 700 / 20 = 35%,
            // and 1 of 3 gives 33%. 30 of 20 gives 150, which is capped at "100%".
            if (Integer.valueOf(getNullData(entity.alreadyBuyNum)) * 100 / Integer.valueOf(getNullData(entity.groupNumber)) > 100) {
                iv.tv_per.setText("100%");
            } else {
                iv.tv_per.setText(Integer.valueOf(getNullData(entity.alreadyBuyNum)) * 100 / Integer.valueOf(getNullData(entity.groupNumber)) + "%");
            }
            // The bar takes the raw counts, with the target as its maximum, rather than the
            // percentage. Both strings must parse as integers, or Integer.valueOf throws
            // NumberFormatException.
            iv.pbProgressbar.setMax(Integer.valueOf(getNullData(entity.groupNumber)));
            iv.pbProgressbar.setProgress(Integer.valueOf(getNullData(entity.alreadyBuyNum)));
            iv.numerper.setText(getNullData(entity.alreadyBuyNum) + "人已抢购");
        } else if (entity.groupRule.equals("02")) {
            iv.tvNum.setText(getNullData(entity.groupGoodsNumber) + "件成团");
            // Same percentage by pieces: 3 of 20 gives 15%. A zero target shows "0%" without
            // dividing.
            if (Integer.valueOf(getNullData(entity.groupGoodsNumber)) == 0) {
                iv.tv_per.setText("0%");
            } else if (Integer.valueOf(getNullData(entity.alreadyBuyGoodsNum)) * 100 / Integer.valueOf(getNullData(entity.groupGoodsNumber)) > 100) {
                iv.tv_per.setText("100%");
            } else {
                iv.tv_per.setText(Integer.valueOf(getNullData(entity.alreadyBuyGoodsNum)) * 100 / Integer.valueOf(getNullData(entity.groupGoodsNumber)) + "%");
            }

            iv.pbProgressbar.setMax(Integer.valueOf(getNullData(entity.groupGoodsNumber)));
            iv.pbProgressbar.setProgress(Integer.valueOf(getNullData(entity.alreadyBuyGoodsNum)));
            iv.numerper.setText(getNullData(entity.alreadyBuyGoodsNum) + "件已抢购");
        }

        iv.name.setText(getNullData(entity.goodsName));

        // Util.getFloatDotStr formats both prices, and the yuan sign is added in front.
        iv.tvPrice.setText("¥" + Util.getFloatDotStr(getNullData(entity.groupPrice)));
        iv.tvPriceo.setText("¥" + Util.getFloatDotStr(getNullData(entity.originalPrice)));
        // The discount is the group price divided by the original price, times ten. A price of 8
        // against 10 gives 8.0, which Util.getFDotStr formats before the 折 suffix is appended.
        iv.tvZk.setText(Util.getFDotStr(Float.valueOf(getNullData(entity.groupPrice)) / Float.valueOf(getNullData(entity.originalPrice)) * 10 + "") + "折");
        // endDate is a timestamp string passed to Util.timeStamp2Date. Long.valueOf throws
        // NumberFormatException if endDate is null or not numeric.
        iv.tvDate.setText(Util.timeStamp2Date(Long.valueOf(entity.endDate), "yyyy.MM.dd HH:mm"));

        // An isEndStatus of "01" greys the badge and tvQqg and sets the badge to 已截团. An
        // isEndStatus of "02" uses the active shapes and shows the 已成团 badge only when
        // finalGroupStatus is "01".
        if ("01".equals(getNullData(entity.isEndStatus))) {//0未开始1结束2正在抢购
            iv.tvCu.setBackgroundResource(R.drawable.shape_group_bottom_gray);
            iv.tvCu.setText("已截团");
            iv.tvCu.setVisibility(View.VISIBLE);
            iv.tvQqg.setBackgroundResource(R.drawable.shape_gray);
        } else if ("02".equals(getNullData(entity.isEndStatus))) {//0未开始1结束2正在抢购
            iv.tvCu.setBackgroundResource(R.drawable.shape_group_bottom);
            iv.tvQqg.setBackgroundResource(R.drawable.shape_grayl);
            if ("01".equals(entity.finalGroupStatus)) {//'是否成团'
                iv.tvCu.setText("已成团");
                iv.tvCu.setVisibility(View.VISIBLE);
            } else {
                iv.tvCu.setVisibility(View.GONE);
            }
        }

        // The listener is attached again on every bind, so the position it captures matches the
        // entity now in this row.
        iv.tvQqg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitListener.onSubmit(position);
            }
        });
        return view;
    }

    class ItemView {
        ProgressBar pbProgressbar;
        RoundImageViewFive ivShop;
        TextView tvCu, tvNum, name, tvPrice, numerper, tvPriceo, tvZk, tvDate, tv_per, tvQqg;
    }

    /**
     * Callback for tvQqg taps. It receives the adapter position of the tapped row, which the
     * caller can use to index its own copy of the list.
     */
    public interface OnSubmitListener {
        public void onSubmit(int position);
    }

    private GroupShopsListdapter.OnSubmitListener onSubmitListener = null;

    public void setOnSubmitListener(GroupShopsListdapter.OnSubmitListener listener) {
        this.onSubmitListener = listener;
    }
}
