/*
 * Shows group-buy goods in a list, each row with image, name, group and original price, discount,
 * end time, progress toward the group target and a buy button. Depending on groupRule, progress is
 * counted either in people or in goods. The ended and formed states pick the badge and button
 * styling. notifi swaps in new data and redraws, and taps on the buy button go to the
 * OnSubmitListener, which must be set before a row can be tapped.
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

/**
 * 合买Adapter
 */
public class GroupShopsListAdapter extends BaseAd<GroupGoodsEntity> {
    /**
     * Null until setOnSubmitListener is called; the buy button handler calls it directly.
     */
    private OnSubmitListener onSubmitListener = null;

    public GroupShopsListAdapter(Context context, List<GroupGoodsEntity> list) {
        setActivity(context, list);
    }

    /**
     * Reuses the context stored when the adapter was built, so only the list changes.
     */
    public void notifi(List<GroupGoodsEntity> list) {
        setActivity(context, list);
        this.notifyDataSetChanged();
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView itemView;
        if (view == null) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_group_shop, null);
            itemView.ivShop = (RoundImageViewFive) view.findViewById(R.id.iv_shop);
            itemView.tvCu = (TextView) view.findViewById(R.id.tv_cu);
            itemView.tvNum = (TextView) view.findViewById(R.id.tv_num);
            itemView.name = (TextView) view.findViewById(R.id.name);
            itemView.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            itemView.tvPriceo = (TextView) view.findViewById(R.id.tv_priceo);
            itemView.tvZk = (TextView) view.findViewById(R.id.tv_zk);
            itemView.tvDate = (TextView) view.findViewById(R.id.tv_date);
            itemView.numerper = (TextView) view.findViewById(R.id.numerper);
            itemView.pbProgressbar = (ProgressBar) view.findViewById(R.id.pb_progressbar);
            itemView.tvQqg = (TextView) view.findViewById(R.id.tv_qqg);
            itemView.tv_per = (TextView) view.findViewById(R.id.tv_per);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }

        final GroupGoodsEntity entity = mList.get(position);
        // setFlags replaces all paint flags, so anti-aliasing is passed again alongside the
        // strike-through that marks the original price.
        itemView.tvPriceo.getPaint().setAntiAlias(true);
        itemView.tvPriceo.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        ImageLoader.getInstance().displayImage(entity.goodsImageList, itemView.ivShop
                , App.getInstance().getListViewDisplayImageOptions());//加载商品图片
        // Rule "01" measures people joined against groupNumber; rule "02" measures goods bought
        // against groupGoodsNumber. The percentage uses integer division and is capped at 100: 3
        // of 5 gives 60%, while 7 of 5 gives 140 and is shown as 100%.
        if (entity.groupRule.equals("01")) {
            itemView.tvNum.setText(getNullData(entity.groupNumber) + "人成团");
            if (Integer.valueOf(getNullData(entity.alreadyBuyNum)) * 100 / Integer.valueOf(getNullData(entity.groupNumber)) > 100) {
                itemView.tv_per.setText("100%");
            } else {
                itemView.tv_per.setText(Integer.valueOf(getNullData(entity.alreadyBuyNum)) * 100 / Integer.valueOf(getNullData(entity.groupNumber)) + "%");
            }
            // The bar's max is the target count and its progress the count bought; ProgressBar
            // clamps progress to max, so the bar is simply full when the target is exceeded.
            itemView.pbProgressbar.setMax(Integer.valueOf(getNullData(entity.groupNumber)));
            itemView.pbProgressbar.setProgress(Integer.valueOf(getNullData(entity.alreadyBuyNum)));
            itemView.numerper.setText(getNullData(entity.alreadyBuyNum) + "人已抢购");
        } else if (entity.groupRule.equals("02")) {
            itemView.tvNum.setText(getNullData(entity.groupGoodsNumber) + "件成团");
            if (Integer.valueOf(getNullData(entity.groupGoodsNumber)) == 0) {
                // no target count, avoid dividing by zero
                itemView.tv_per.setText("0%");
            } else if (Integer.valueOf(getNullData(entity.alreadyBuyGoodsNum)) * 100 / Integer.valueOf(getNullData(entity.groupGoodsNumber)) > 100) {
                itemView.tv_per.setText("100%");
            } else {
                itemView.tv_per.setText(Integer.valueOf(getNullData(entity.alreadyBuyGoodsNum)) * 100 / Integer.valueOf(getNullData(entity.groupGoodsNumber)) + "%");
            }
            itemView.pbProgressbar.setMax(Integer.valueOf(getNullData(entity.groupGoodsNumber)));
            itemView.pbProgressbar.setProgress(Integer.valueOf(getNullData(entity.alreadyBuyGoodsNum)));
            itemView.numerper.setText(getNullData(entity.alreadyBuyGoodsNum) + "件已抢购");
        }
        itemView.name.setText(getNullData(entity.goodsName));
        itemView.tvPrice.setText("\u00a5" + Util.getFloatDotStr(getNullData(entity.groupPrice)));
        itemView.tvPriceo.setText("\u00a5" + Util.getFloatDotStr(getNullData(entity.originalPrice)));
        // The discount is expressed in tenths of the original price: group price 80 over original
        // 100, times 10, gives 8.0 before Util.getFDotStr formats it.
        itemView.tvZk.setText(Util.getFDotStr("" + Float.valueOf(getNullData(entity.groupPrice)) / Float.valueOf(getNullData(entity.originalPrice)) * 10) + "折");
        // endDate must be a numeric string for Long.valueOf, and the result is shown down to the
        // minute.
        itemView.tvDate.setText(Util.timeStamp2Date(Long.valueOf(entity.endDate), "yyyy.MM.dd HH:mm"));

        // 是否截团：01 已截团，02 未截团
        if ("01".equals(getNullData(entity.isEndStatus))) {
            // Ended groups get a gray badge and a gray buy button, though the button's tap handler
            // below is still attached.
            itemView.tvCu.setBackgroundResource(R.drawable.shape_group_bottom_gray);
            itemView.tvCu.setText("已截团");
            itemView.tvCu.setVisibility(View.VISIBLE);
            itemView.tvQqg.setBackgroundResource(R.drawable.shape_gray);
        } else if ("02".equals(getNullData(entity.isEndStatus))) {
            // Open groups use the orange button. The badge shows only once finalGroupStatus is
            // "01"; otherwise it is hidden so a recycled row does not keep an old badge.
            itemView.tvCu.setBackgroundResource(R.drawable.shape_group_bottom);
            itemView.tvQqg.setBackgroundResource(R.drawable.orange_cor_5);
            if ("01".equals(entity.finalGroupStatus)) {//01 已成团
                itemView.tvCu.setText("已成团");
                itemView.tvCu.setVisibility(View.VISIBLE);
            } else {
                itemView.tvCu.setVisibility(View.GONE);
            }
        }

        // Reports the row position captured at bind time.
        itemView.tvQqg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitListener.onSubmit(position);
            }
        });

        return view;
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

    public interface OnSubmitListener {
        void onSubmit(int postion);
    }

    /**
     * Cached in each inflated row view's tag so the findViewById lookups run only once per view.
     */
    class ItemView {
        RoundImageViewFive ivShop;
        TextView tvCu, tvNum, name, tvPrice, tvPriceo, tvZk, tvDate, numerper, tvQqg, tv_per;
        ProgressBar pbProgressbar;
    }
}
