/*
 * Binds each item of one order into a row with name, quantity, price and image, and decides
 * whether an after-sales label appears. The order status is not part of the row data. It is read
 * on every bind from the static instance of JDOrderListDetailAc, so that screen must exist before
 * this adapter binds. Tapping a row opens JDShopDetailAc with the item's sku. Tapping the label
 * opens JDAddCustomerServiceAc with the whole entity, but only when the status and the item's flag
 * allow it.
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
import com.bm.bjhangtian.mall.jd.JDShopDetailAc;
import com.bm.bjhangtian.mine.jd.JDAddCustomerServiceAc;
import com.bm.bjhangtian.mine.jd.JDOrderListDetailAc;
import com.bm.entity.JDGoodsEntity;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JDOrderListDetailAdapter extends BaseAd<JDGoodsEntity> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public JDOrderListDetailAdapter(Context context, List<JDGoodsEntity> data) {
        setActivity(context, data);
    }

    /**
     * Each bind overwrites this field, and the tv12 listener reads it at click time. Every row's
     * listener therefore sees the status from the most recent bind.
     */
    String orderStatus = "";
    @Override
    protected View setConvertView(View view, final int position) {
        // A new row is inflated once and its views are cached in the tag. A recycled row reuses
        // the cached ItemView, so the view lookups run once per row view.
        ItemView item = null;
        if (view == null) {
            item = new ItemView();
            view = mInflater.inflate(R.layout.item_order_list_detial, null);
            item.tv7 = (TextView) findBy(view, R.id.tv_7);
            item.tv10 = (TextView) findBy(view, R.id.tv_10);
            item.tv11 = (TextView) findBy(view, R.id.tv_11);
            item.tv12 = (TextView) findBy(view, R.id.tv_12);
            item.tv13 = (TextView) findBy(view, R.id.tv_13);
            item.iv_image = (ImageView) findBy(view, R.id.iv_image);
            view.setTag(item);
        } else
            item = (ItemView) view.getTag();
        final JDGoodsEntity entity = mList.get(position);

        item.tv7.setText(getNullData(entity.name));
        item.tv11.setText("×" + getNullData(entity.num));
        item.tv10.setText("¥" + Util.getFloatDotStr(getNullData(entity.price)));

        ImageLoader.getInstance().displayImage(entity.imagePath, item.iv_image,
                App.getInstance().getListViewDisplayImageOptions());
        orderStatus = JDOrderListDetailAc.instance.orderStatus;
        // Only status "03" shows tv12, and it starts as the apply text. When canAfterSellApply is
        // "0", that text is replaced by the state of the existing request ("01" in progress, "02"
        // completed, "03" cancelled), and any other state hides the label. Any other flag value
        // keeps the apply text.
        if (orderStatus.equals("03")) {
            item.tv12.setVisibility(View.VISIBLE);
            item.tv12.setText("申请售后");
            if ("0".equals(entity.canAfterSellApply)) {
                if ("01".equals(entity.afterSellApplyState)) {
                    item.tv12.setText("售后申请中");
                } else if ("02".equals(entity.afterSellApplyState)) {
                    item.tv12.setText("售后已完成");
                } else if ("03".equals(entity.afterSellApplyState)) {
                    item.tv12.setText("售后已取消");
                } else {
                    item.tv12.setVisibility(View.GONE);
                }
            }
        } else {
            item.tv12.setVisibility(View.GONE);
        }

        // An empty state hides tv13.
        if (!TextUtils.isEmpty(entity.state)) {
            if (entity.state.equals("0")) {
                item.tv13.setVisibility(View.VISIBLE);
            } else
                item.tv13.setVisibility(View.GONE);
        } else {
            item.tv13.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JDShopDetailAc.class);
                intent.putExtra("id", entity.sku);
                context.startActivity(intent);
            }
        });
        item.tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the after-sales form only for status "03" with canAfterSellApply "1". For
                // example, a row showing the in-progress text (flag "0", state "01") does nothing
                // when tapped.
                if (orderStatus.equals("03") && "1".equals(entity.canAfterSellApply)) {
                    Intent intent = new Intent(context, JDAddCustomerServiceAc.class);
                    intent.putExtra("data", entity);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    class ItemView {

        private TextView tv7;
        private TextView tv10;
        private TextView tv11;
        private TextView tv12;
        private TextView tv13;
        private ImageView iv_image;

    }

    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }
}
