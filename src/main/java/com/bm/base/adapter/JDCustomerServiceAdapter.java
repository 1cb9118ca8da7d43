/*
 * Lists JDAddressEntity orders for after-sale service. Each row shows the order number and
 * creation time, plus one nested goods view per JDGoodsEntity in zkJdOrderItemMapList.
 * setConvertView recycles the outer row, clears ll_goods, then inflates a goods view per item and
 * tags it with the order position and item index before bingViews fills it. bingViews reads those
 * tags back to hide the divider on the last item, and to pass both indices with "1" to the
 * OnSeckillClick listener when tv_sqsh is tapped.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.JDAddressEntity;
import com.bm.entity.JDGoodsEntity;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Description: 京东客服
 */
public class JDCustomerServiceAdapter extends BaseAd<JDAddressEntity> {

    private OnSeckillClick onSeckillClick;

    public JDCustomerServiceAdapter(Context context, List<JDAddressEntity> list) {
        setActivity(context, list);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View view, final int position) {

        final ItemView itemView;

        if (view == null) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_jd_customer_service, null);
            itemView.tv_orderid = (TextView) view.findViewById(R.id.tv_orderid);
            itemView.tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
            itemView.ll_goods = (LinearLayout) view.findViewById(R.id.ll_goods);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }

        JDAddressEntity jdOrderEntity = mList.get(position);

        int size = jdOrderEntity.zkJdOrderItemMapList.size();

        // A recycled row still holds the goods views of the order it showed before, so they are
        // removed before this order's items are added. Without this, goods would pile up as the
        // list scrolls. An empty item list leaves ll_goods empty.
        itemView.ll_goods.removeAllViews();

        for (int i = 0; i < jdOrderEntity.zkJdOrderItemMapList.size(); i++) {
            View goodsView = mInflater.inflate(R.layout.item_jd_customer_service_goods, null);
            // Both tags must be set before bingViews runs: it reads tag_second for the divider
            // check and both tags inside the click handler.
            goodsView.setTag(R.id.tag_first, position);
            goodsView.setTag(R.id.tag_second, i);
            itemView.ll_goods.addView(goodsView);

            bingViews(goodsView, jdOrderEntity.zkJdOrderItemMapList.get(i), jdOrderEntity.zkJdOrderItemMapList.size());
        }

        itemView.tv_orderid.setText("订单编号：" + getNullData(jdOrderEntity.jdOrderId));
        // createDate is shown to the second with the yyyy/MM/dd HH:mm:ss pattern.
        itemView.tv_order_time.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(jdOrderEntity.createDate)), "yyyy/MM/dd HH:mm:ss"));

        return view;
    }


    /**
     * Looks up every child of one freshly inflated goods view and binds it to dto. The size
     * argument is the order's item count and is used only for the divider check.
     */
    private void bingViews(final View itemView, JDGoodsEntity dto, int zkJdOrderItemMapListSize) {
        ImageView img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        TextView tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        TextView tv_sqsh = (TextView) itemView.findViewById(R.id.tv_sqsh);
        TextView tv_qxsq = (TextView) itemView.findViewById(R.id.tv_qxsq);
        final LinearLayout ll_ts = (LinearLayout) itemView.findViewById(R.id.ll_ts);
        View view_a = itemView.findViewById(R.id.view_a);
        ImageView tv_yy = (ImageView) itemView.findViewById(R.id.tv_yy);
        TextView tv_zp = (TextView) itemView.findViewById(R.id.tv_zp);

        // The picture is loaded from dto.imagePath with the same list display options the app uses
        // elsewhere.
        ImageLoader.getInstance().displayImage(dto.imagePath, img_pic, App.getInstance().getListViewDisplayImageOptions());

        tv_name.setText(dto.name);
        tv_price.setText("￥" + dto.price);
        tv_num.setText("x" + dto.num);


        // With canAfterSellApply "1" and a non-empty afterSellApplyState, tv_sqsh is shown. With
        // "0", tv_qxsq is shown with a label picked by afterSellApplyState ("01", "03" or "02",
        // else the apply text). Any other combination, such as "1" with an empty state, leaves
        // both views as the layout defines them.
        if ("1".equals(dto.canAfterSellApply) && !TextUtils.isEmpty(dto.afterSellApplyState)) {
            tv_qxsq.setVisibility(View.GONE);
            tv_sqsh.setVisibility(View.VISIBLE);
        } else if ("0".equals(dto.canAfterSellApply)) {
            tv_qxsq.setVisibility(View.VISIBLE);
            tv_sqsh.setVisibility(View.GONE);

            tv_qxsq.setText("申请售后");
            if ("01".equals(dto.afterSellApplyState)) {
                tv_qxsq.setText("售后申请中");
            } else if ("03".equals(dto.afterSellApplyState)) {
                tv_qxsq.setText("售后已取消");
            } else if ("02".equals(dto.afterSellApplyState)) {
                tv_qxsq.setText("售后已完成");
            }

        }

        // the divider is hidden under the last goods item of an order
        if ((Integer) itemView.getTag(R.id.tag_second) == zkJdOrderItemMapListSize - 1) {
            // With three items the check is index 2 == 3 - 1, so only the third view loses view_a.
            // Each goods view is freshly inflated, so no branch has to make it visible again.
            view_a.setVisibility(View.GONE);
        }


        // Only tv_sqsh gets a click handler here. The tags are read when the click happens, giving
        // the order position and goods index, with the fixed string "1" as the third argument.
        tv_sqsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick((Integer) itemView.getTag(R.id.tag_first), (Integer) itemView.getTag(R.id.tag_second), "1");
            }
        });
    }

    class ItemView {

        private TextView tv_orderid;//订单编号
        private TextView tv_order_time;//订单时间
        private LinearLayout ll_goods;// 商品布局

        private ImageView img_pic;
    }


    public interface OnSeckillClick {

        /**
         * Receives the order position, the goods index within that order, and a string. The only
         * caller here passes "1".
         */
        void onSeckillClick(int position, int j, String pxpd);
    }
}
