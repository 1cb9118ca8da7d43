/*
 * Binds JD order goods to item_order_list_detial rows: name, count, formatted price and image.
 * Each row also has an after-sale button (tv12) and a tv13 view. The button depends on the order
 * status read from JDOrderListDetialAc.instance at each bind, so that instance must exist while
 * the list is drawn. Tapping a row opens JDShopDetialAc for the goods sku. Tapping tv12 opens
 * JDAddCustomerServiceAc with the entity, but only when the status is "03" and canAfterSellApply
 * is "1".
 */
package com.bm.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.JDShopDetialAc;
import com.bm.bjhangtian.mine.JDAddCustomerServiceAc;
import com.bm.bjhangtian.mine.JDOrderListDetialAc;
import com.bm.entity.JDGoodsEntity;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JDOrderListDetialAdapter extends BaseAd<JDGoodsEntity> {
    private OnSeckillClick onSeckillClick;
    /**
     * Holds the order status from the most recent bind. The tv12 click handler reads this field at
     * tap time, not the value it had when that row was bound.
     */
    String orderStatus = "";

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public JDOrderListDetialAdapter(Context context, List<JDGoodsEntity> lists) {
        setActivity(context, lists);
    }

    @Override
    protected View setConvertView(View view, int position) {
        ItemView iv;

        if (view == null) {
            iv = new ItemView();
            view = mInflater.inflate(R.layout.item_order_list_detial, null);
            iv.tv7 = (TextView) findBy(view, R.id.tv_7);
            iv.tv10 = (TextView) findBy(view, R.id.tv_10);
            iv.tv11 = (TextView) findBy(view, R.id.tv_11);
            iv.tv12 = (TextView) findBy(view, R.id.tv_12);
            iv.tv13 = (TextView) findBy(view, R.id.tv_13);
            iv.iv_image = (ImageView) findBy(view, R.id.iv_image);
            view.setTag(iv);
        } else {
            iv = (ItemView) view.getTag();
        }
        final JDGoodsEntity entity = mList.get(position);
        iv.tv7.setText(getNullData(entity.name));
        iv.tv11.setText("×" + getNullData(entity.num));
        iv.tv10.setText("¥" + Util.getFloatDotStr(getNullData(entity.price)));
        ImageLoader.getInstance().displayImage(entity.imagePath, iv.iv_image, App.getInstance().getListViewDisplayImageOptions());
        // The status is copied from the activity on every bind, so a change there reaches rows as
        // they are rebound.
        orderStatus = JDOrderListDetialAc.instance.orderStatus;
        // Only status "03" shows tv12, which starts with the apply label. When canAfterSellApply
        // is "0", an afterSellApplyState of "01", "02" or "03" replaces the label with the
        // matching progress text, and any other state hides the button.
        if (orderStatus.equals("03")) {
            iv.tv12.setVisibility(View.VISIBLE);
            iv.tv12.setText("申请售后");
            if ("0".equals(entity.canAfterSellApply)) {
                if ("01".equals(entity.afterSellApplyState)) {
                    iv.tv12.setText("售后申请中");
                } else if ("02".equals(entity.afterSellApplyState)) {
                    iv.tv12.setText("售后已完成");
                } else if ("03".equals(entity.afterSellApplyState)) {
                    iv.tv12.setText("售后已取消");
                } else {
                    iv.tv12.setVisibility(View.GONE);
                }
            }
        } else {
            iv.tv12.setVisibility(View.GONE);
        }
        // tv13 is shown only when state is "0". An empty state hides it like any other state.
        if (!TextUtils.isEmpty(entity.state)) {
            if (entity.state.equals("0")) {
                iv.tv13.setVisibility(View.VISIBLE);
            } else {
                iv.tv13.setVisibility(View.GONE);
            }
        } else {
            iv.tv13.setVisibility(View.GONE);
        }

        // A tap on the row passes the sku under the "id" extra to JDShopDetialAc.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, JDShopDetialAc.class);
                intent.putExtra("id", entity.sku);
                context.startActivity(intent);
            }
        });

        iv.tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderStatus.equals("03")) {
                    if ("1".equals(entity.canAfterSellApply)) {
                        Intent intent = new Intent(context, JDAddCustomerServiceAc.class);
                        // The entity itself goes into the "data" extra, so JDGoodsEntity has to be
                        // a type an Intent extra accepts, such as Serializable or Parcelable.
                        intent.putExtra("data", entity);
                        context.startActivity(intent);
                    }
                }

            }
        });
        return view;
    }

    class ItemView {
        private ImageView iv_image;
        private TextView tv7, tv10, tv11, tv12, tv13;
    }

    public interface OnSeckillClick {
        public void onSeckillClick(int id);
    }
}
