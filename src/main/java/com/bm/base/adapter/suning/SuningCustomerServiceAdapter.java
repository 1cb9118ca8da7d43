/*
 * Shows Suning orders for after-sales service. Each row holds an order number, a creation time and
 * a nested list of that order's goods. setConvertView rebuilds the goods list from
 * getOrderItemMapList and tags each goods view with the order position and item index. bingViews
 * then fills one goods view and wires its apply button. That button sends a refund request through
 * UserManager.goodRefundSN with the current user, order and SKU ids, and reports the outcome as a
 * toast.
 */
package com.bm.base.adapter.suning;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.suning.SNOrderListEntity;
import com.bm.entity.suning.SNRefundEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class SuningCustomerServiceAdapter extends BaseAd<SNOrderListEntity.ResultBean> {

    public SuningCustomerServiceAdapter(Context context, List<SNOrderListEntity.ResultBean> list) {
        setActivity(context, list);
    }

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView itemView = null;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_jd_customer_service, null);
            itemView.tv_orderid = (TextView) convertView.findViewById(R.id.tv_orderid);
            itemView.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
            itemView.ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        SNOrderListEntity.ResultBean entity = mList.get(position);
        // Recycled rows still hold the goods views of their previous order, so those views are
        // removed first. Without this, goods from earlier bindings would pile up under the current
        // order.
        itemView.ll_goods.removeAllViews();
        for (int j = 0; j < entity.getOrderItemMapList().size(); j++) {
            // Each goods view is inflated fresh, so a divider hidden in bingViews never carries
            // over to another item.
            View goodsView = mInflater.inflate(R.layout.item_jd_customer_service_goods, null);
            // tag_first holds the order position and tag_second holds the item index. bingViews
            // reads tag_second, so the tags must be set before it is called.
            goodsView.setTag(R.id.tag_first, position);
            goodsView.setTag(R.id.tag_second, j);
            itemView.ll_goods.addView(goodsView);
            // The item count is passed so bingViews can tell which goods view is the last one in
            // the order.
            bingViews(goodsView, entity.getOrderItemMapList().get(j), entity.getOrderItemMapList().size());
        }
        itemView.tv_orderid.setText("订单号：" + getNullData(entity.getSn_order_id()));
        itemView.tv_order_time.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt("" + entity.getCreate_date())), "yyyy/MM/dd HH:mm:ss"));
        return convertView;
    }

    /**
     * Fills one goods view from bean, where count is the number of goods in the order. Example:
     * with 3 goods, the view tagged 2 hides its divider and views 0 and 1 keep theirs.
     */
    private void bingViews(View v, SNOrderListEntity.ResultBean.OrderItemMapListBean bean, int count) {
        ImageView imageView = (ImageView) v.findViewById(R.id.img_pic);
        TextView tvName = (TextView) v.findViewById(R.id.tv_name);
        TextView tvNum = (TextView) v.findViewById(R.id.tv_num);
        TextView tvPrice = (TextView) v.findViewById(R.id.tv_price);
        TextView tv_sqsh = (TextView) v.findViewById(R.id.tv_sqsh);
        TextView tv_qxsq = (TextView) v.findViewById(R.id.tv_qxsq);
        LinearLayout llTs = (LinearLayout) v.findViewById(R.id.ll_ts);
        View viewA = v.findViewById(R.id.view_a);
        ImageView tv_yy = (ImageView) v.findViewById(R.id.tv_yy);
        TextView tvZp = (TextView) v.findViewById(R.id.tv_zp);
        ImageLoader.getInstance().displayImage(bean.getImage(), imageView, App.getInstance().getListViewDisplayImageOptions());
        tvName.setText(bean.getName());
        tvPrice.setText("￥" + bean.getPrice());
        tvNum.setText("x" + bean.getNum());
        // hide the divider below the last goods item
        int itemIndex = (int) v.getTag(R.id.tag_second);
        if (itemIndex == count - 1) {
            viewA.setVisibility(View.GONE);
        }
        // Each tap sends a new request. The map carries userId from the logged-in user, plus
        // orderId and skuId from this goods item.
        tv_sqsh.setOnClickListener(v1 -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", App.getInstance().getUser_2().userId);
            map.put("orderId", bean.getSn_order_id());
            map.put("skuId", bean.getSkuId());
            UserManager.getInstance().goodRefundSN(context, map, new ServiceCallback<CommonResult<SNRefundEntity>>() {
                @Override
                public void error(String msg) {
                    // On a service error, the message text passed to error is shown as a toast.
                    Helper.showToast(msg);
                }

                @Override
                public void done(int code, CommonResult<SNRefundEntity> result) {
                    // Only the first infoList entry is examined. Status "1" shows a success toast,
                    // any other status shows that entry's reason, and a null or empty infoList
                    // shows nothing.
                    if (result.data.getInfoList() != null && result.data.getInfoList().size() > 0 && result.data.getInfoList().get(0).getStatus().equals("1")) {
                        Helper.showToast("申请成功");
                    } else if (result.data.getInfoList() != null && result.data.getInfoList().size() > 0) {
                        Helper.showToast(result.data.getInfoList().get(0).getReason());
                    }
                }
            });
        });
    }

    class ItemView {
        private SwipeMenuLayout sml;
        private TextView tv_orderid, tv_order_time;
        private ImageView img_pic;
        private LinearLayout ll_goods;
    }

    public interface OnSeckillClick {
        public void onSeckillClick(int position, int positions, String orderStatusKey);
    }

}
