/*
 * Lists cart goods grouped by category. Each row shows the category title, a subtotal, a check
 * icon and a nested list of that category's goods built with SuningTwoGoodAdapter. Taps on the
 * check icon and selection changes inside the nested list both go to one OnSeckillClick listener,
 * tagged with the row's position. setOnSeckillClick has to be called before rows can be tapped.
 */
package com.bm.base.adapter.suning;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.suning.SNCartCategoryEntity;
import com.bm.entity.suning.SNGoodsListEntity;
import com.bm.util.Util;
import com.garteren.widget.FuListView;

import java.util.List;

/**
 * 二级分类
 */
public class SuningTwoCategoryAdapter extends BaseAd<SNCartCategoryEntity> {

    private Context context;
    private boolean flag = false;
    ItemView itemView = null;
    /**
     * Reassigned on every bind, so it always holds the goods adapter of the row bound most
     * recently.
     */
    SuningTwoGoodAdapter adapter;
    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public SuningTwoCategoryAdapter(Context context, List<SNCartCategoryEntity> listCategory) {
        setActivity(context, listCategory);
        this.context = context;
    }

    @Override
    protected View setConvertView(View v, final int position) {

        if (v == null) {
            itemView = new ItemView();
            v = mInflater.inflate(R.layout.item_list_shopping_category, null);
            itemView.tv_category = (TextView) v.findViewById(R.id.tv_category);
            itemView.tv_free = (TextView) v.findViewById(R.id.tv_free);
            itemView.tv_price = (TextView) v.findViewById(R.id.tv_price);
            itemView.lv_good = (FuListView) v.findViewById(R.id.lv_good);
            itemView.iv_select = (ImageView) v.findViewById(R.id.iv_select);
            v.setTag(itemView);
        } else {
            itemView = (ItemView) v.getTag();
        }
        final SNCartCategoryEntity model = mList.get(position);
        itemView.tv_category.setText(model.getTitle());
        // A null or empty amount leaves the subtotal blank. Otherwise the text is parsed as a
        // float first, e.g. "12.5" becomes 12.5f and then "12.5" for getFloatDotStr. A non-numeric
        // amount makes Float.valueOf throw NumberFormatException.
        if (model.getGoodsAmount() != null && !model.getGoodsAmount().isEmpty()) {
            itemView.tv_price.setText("小计：" + Util.getFloatDotStr("" + Float.valueOf(model.getGoodsAmount())) + "元");
        } else {
            itemView.tv_price.setText("");
        }

            itemView.tv_free.setVisibility(View.GONE);



        // Set on every bind because a recycled row can still show the previous category's check
        // state.
        if(model.isPerIsSelected()){
            itemView.iv_select.setImageResource(R.drawable.cart_checked);
        }else {
            itemView.iv_select.setImageResource(R.drawable.cart_unchecked);
        }

        // Besides its goods, the child adapter receives the whole category list and this row's
        // index.
        adapter = new SuningTwoGoodAdapter(context, model.getList(), mList, position);
        itemView.lv_good.setAdapter(adapter);
        adapter.setOnSeckillClick(new SuningTwoGoodAdapter.OnSeckillClick() {
            @Override
            public void onSeckillClick(List<SNGoodsListEntity.YhBean> list) {

                // Adds this row's position to the goods list that the child reports.
                onSeckillClick.onSeckillClick2(position, list);
            }
        });

        itemView.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is this row's iv_select icon, passed on as an ImageView.
                onSeckillClick.onSeckillClick(position,(ImageView) v);
            }
        });
        return v;
    }

    /**
     * Affects only the goods adapter of the row bound most recently, not every row.
     */
    public void getRefuse(){
        adapter.notifyDataSetInvalidated();
    }

    public interface OnSeckillClick {
        void onSeckillClick(int position, ImageView iv_select);

        void onSeckillClick2(int position, List<SNGoodsListEntity.YhBean> list);
    }

    private class ItemView {
        ImageView iv_select;
        TextView tv_category;
        TextView tv_free;
        /**
         * 价格
         */
        TextView tv_price;
        private FuListView lv_good;
    }
}
