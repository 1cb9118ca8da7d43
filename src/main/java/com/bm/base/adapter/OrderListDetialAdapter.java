/*
 * Binds GoodsOrder items to item_order_list_detial rows and drives a per-item return button, tv12.
 * The button appears only when OrderListDetialAc.instance.orderStates is "04", a value read on
 * every bind. Its label follows applyState and, once the application is approved, returnState.
 * Tapping the button forwards the position to the OnSeckillClick callback, and tapping the row
 * opens ZYShopDetialAc for goodsId.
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
import com.bm.bjhangtian.mall.ZYShopDetialAc;
import com.bm.bjhangtian.mine.OrderListDetialAc;
import com.bm.entity.GoodsOrder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderListDetialAdapter extends BaseAd<GoodsOrder> {
    private OnSeckillClick onSeckillClick;
    String orderStates = "";

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public OrderListDetialAdapter(Context context, List<GoodsOrder> lists) {
        setActivity(context, lists);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView iv;

        if (view == null) {
            iv = new ItemView();
            view = mInflater.inflate(R.layout.item_order_list_detial, null);
            iv.tv7 = (TextView) findBy(view, R.id.tv_7);
            iv.tv10 = (TextView) findBy(view, R.id.tv_10);
            iv.tv11 = (TextView) findBy(view, R.id.tv_11);
            iv.tv12 = (TextView) findBy(view, R.id.tv_12);
            iv.iv_image = (ImageView) findBy(view, R.id.iv_image);
            view.setTag(iv);
        } else {
            iv = (ItemView) view.getTag();
        }
        final GoodsOrder entity = mList.get(position);
        iv.tv7.setText(getNullData(entity.goodsName));
        iv.tv11.setText("×" + getNullData(entity.goodsNum));
        // marketPrice is shown as it arrives, with no float formatting.
        iv.tv10.setText("¥" + getNullData(entity.marketPrice));
        ImageLoader.getInstance().displayImage(entity.goodsImageList, iv.iv_image, App.getInstance().getListViewDisplayImageOptions());
        // The status is read from the activity on every bind, so that activity's instance must be
        // set while this list is drawn.
        orderStates = OrderListDetialAc.instance.orderStates;
        if (orderStates.equals("04")) {
            iv.tv12.setVisibility(View.VISIBLE);
        } else {
            iv.tv12.setVisibility(View.GONE);
        }
        // An applyState of "1" shows 审核中 and "3" shows 审核不通过. For "2", returnState decides: "1",
        // "2" and "3" map to the three refund texts, and any other value shows 审核通过. Any other
        // applyState shows the 退货退款 prompt.
        if ("1".equals(getNullData(entity.applyState))) {
            iv.tv12.setText("审核中");
        } else if ("2".equals(getNullData(entity.applyState))) {
            if ("1".equals(entity.returnState)) {
                iv.tv12.setText("退款中");
            } else if ("2".equals(entity.returnState)) {
                iv.tv12.setText("退款成功");
            } else if ("3".equals(entity.returnState)) {
                iv.tv12.setText("退款失败");
            } else {
                iv.tv12.setText("审核通过");
            }
        } else if ("3".equals(getNullData(entity.applyState))) {
            iv.tv12.setText("审核不通过");
        } else {
            iv.tv12.setText("退货退款");
        }

        // setOnSeckillClick must be called before a tap can reach the callback below.
        iv.tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only items without a pending or finished return application can start one
                if (!"1".equals(entity.applyState) && !"2".equals(entity.applyState) && !"3".equals(entity.applyState)) {
                    onSeckillClick.onSeckillClick(position);
                }

            }
        });

        // A tap on the row passes goodsId under the "id" extra to ZYShopDetialAc.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZYShopDetialAc.class);
                intent.putExtra("id", entity.goodsId);
                context.startActivity(intent);
            }
        });

        return view;
    }

    class ItemView {
        private ImageView iv_image;
        private TextView tv7, tv10, tv11, tv12;
    }

    public interface OnSeckillClick {
        public void onSeckillClick(int position);
    }
}
