/*
 * Binds each goods line of one group-buy order to a row with name, quantity, unit price, image and
 * a return/refund button. The button appears only while the order held by GroupOrderListDetialAc
 * is in state "05". Its text follows the item's applyState and returnState. A tap on the button
 * reaches OnSeckillClick only for items with no application yet, while a tap elsewhere on the row
 * opens GroupShopDetialAc for that goods item.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.group.GroupShopDetialAc;
import com.bm.bjhangtian.mine.group.GroupOrderListDetialAc;
import com.bm.entity.GroupOrderDetialEntity;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupOrderListDetialAdapter extends BaseAd<GroupOrderDetialEntity> {
    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public GroupOrderListDetialAdapter(Context context, List<GroupOrderDetialEntity> list) {
        setActivity(context, list);
    }

    /**
     * Overwritten on every bind from the activity; all rows show goods of the same order, so they
     * share this one value.
     */
    String orderStatus = "";

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView itemView = null;
        if (view == null) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_order_list_detial, null);
            itemView.tv7 = (TextView) findBy(view, R.id.tv_7);
            itemView.tv10 = (TextView) findBy(view, R.id.tv_10);
            itemView.tv11 = (TextView) findBy(view, R.id.tv_11);
            itemView.tv12 = (TextView) findBy(view, R.id.tv_12);
            itemView.iv_image = (ImageView) findBy(view, R.id.iv_image);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        final GroupOrderDetialEntity entity = mList.get(position);


        itemView.tv7.setText(getNullData(entity.goodsName));
        itemView.tv11.setText("×" + getNullData(entity.goodsNum));
        itemView.tv10.setText("\u00a5" + Util.getFloatDotStr(getNullData(entity.goodsPrice)));
        ImageLoader.getInstance().displayImage(entity.goodsImageList, itemView.iv_image, App.getInstance().getListViewDisplayImageOptions());//加载商品图片

        // The state is read through the static instance, so that activity must exist and hold a
        // non-null orderStates before any row is bound, or this line throws.
        orderStatus = GroupOrderListDetialAc.instance.orderStates;
        if (orderStatus.equals("05")) {
            itemView.tv12.setVisibility(View.VISIBLE);
        } else {
            itemView.tv12.setVisibility(View.GONE);
        }

        /**
         * 申请状态：1-审核中，2-同意，3-不同意
         * 退款状态：1、退款中；2、退款成功；3、退款失败；
         */
        if ("1".equals(getNullData(entity.applyState))) {
            // applyState is checked first, and only an approved application ("2") looks at
            // returnState. For example, applyState "2" with returnState "3" shows refund failed,
            // and an unknown returnState shows approved.
            itemView.tv12.setText("审核中");
        } else if ("2".equals(getNullData(entity.applyState))) {
            if ("1".equals(entity.returnState)) {
                itemView.tv12.setText("退款中");
            } else if ("2".equals(entity.returnState)) {
                itemView.tv12.setText("退款成功");
            } else if ("3".equals(entity.returnState)) {
                itemView.tv12.setText("退款失败");
            } else {
                itemView.tv12.setText("审核通过");
            }
        } else if ("3".equals(getNullData(entity.applyState))) {
            itemView.tv12.setText("审核不通过");
        } else {
            // With no application yet, the button offers to start a return and refund.
            itemView.tv12.setText("退货退款");
        }


        itemView.tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing application (applyState "1", "2" or "3") makes the tap do nothing,
                // so a second request cannot start from this row; only the no-application case
                // calls the listener.
                if ("1".equals(entity.applyState) || "2".equals(entity.applyState) || "3".equals(entity.applyState)) {

                } else {
                    onSeckillClick.onSeckillClick(position);
                }
            }
        });


        // Tapping anywhere else on the row opens the goods detail screen, passing goodsId under
        // the "id" extra.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GroupShopDetialAc.class);
                intent.putExtra("id", entity.goodsId);
                context.startActivity(intent);
            }
        });


        return view;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }

    class ItemView {
        private ImageView iv_image;
        private TextView tv7, tv10, tv11, tv12;
    }
}
