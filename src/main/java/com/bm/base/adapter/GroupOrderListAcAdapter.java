/*
 * Binds each group-buy order to a list row showing order number, creation time, store name, a
 * total, a status label and up to three visible action buttons. setConvertView reuses the row's
 * cached ItemView and rebuilds the goods block inside ll_shop from scratch. It then picks the
 * label text and button visibility from orderState. Button taps become a row position plus an
 * action code string, passed to the OnSeckillClick given to setOnSeckillClick, which must be set
 * before any row is tapped.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.GroupOrderListEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupOrderListAcAdapter extends BaseAd<GroupOrderListEntity> {
    /**
     * Must be set before a row's buttons are tapped, because the click handlers below call it
     * directly.
     */
    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    /**
     * Holds the list given to the constructor; setConvertView reads rows through mList instead.
     */
    private List<GroupOrderListEntity> lists;

    public GroupOrderListAcAdapter(Context context, List<GroupOrderListEntity> list) {
        setActivity(context, list);
        lists = list;
    }

    /**
     * Replaces the data through setActivity, then notifyDataSetChanged makes the list rebind every
     * visible row from the new data.
     */
    public void notif(Context context, List<GroupOrderListEntity> list) {
        setActivity(context, list);
        this.notifyDataSetChanged();
    }


    @Override
    protected View setConvertView(View view, final int position) {
        // A recycled row keeps its ItemView in its tag, so the findBy lookups run only when a row
        // is first inflated.
        ItemView itemView = null;
        if (view == null) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_ac_order_list, null);
            itemView.tv1 = (TextView) findBy(view, R.id.tv_1);
            itemView.tv2 = (TextView) findBy(view, R.id.tv_2);
            itemView.tv3 = (TextView) findBy(view, R.id.tv_3);
            itemView.tv11 = (TextView) findBy(view, R.id.tv_11);
            itemView.tv12 = (TextView) findBy(view, R.id.tv_12);
            itemView.tv13 = (TextView) findBy(view, R.id.tv_13);
            itemView.tv14 = (TextView) findBy(view, R.id.tv_14);
            itemView.tv15 = (TextView) findBy(view, R.id.tv_15);
            itemView.tvStoreName = (TextView) findBy(view, R.id.tv_store_name);
            itemView.ll_shop = (LinearLayout) findBy(view, R.id.ll_shop);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        final GroupOrderListEntity entity = mList.get(position);


        // A recycled row still holds the goods block built for its previous order; clearing first
        // keeps one block per row instead of stacking them.
        itemView.ll_shop.removeAllViews();


        // The loop runs once, so each row gets a single goods block built in code. The 75dp image
        // sits on the left, and name, price and quantity start 100dp from the left edge, which
        // clears the 15dp margin plus the 75dp image with 10dp to spare.
        for (int i = 0; i < 1; i++) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            relativeLayout.setLayoutParams(layoutParams2);

            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(Helper.dip2px(75), Helper.dip2px(75));
            layoutParams3.setMargins(Helper.dip2px(15), Helper.dip2px(16), 0, 0);
            imageView.setLayoutParams(layoutParams3);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(entity.goodsImageList, imageView, App.getInstance().getListViewDisplayImageOptions());//load goods image

            TextView textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.text_mine));
            textView.setTextSize(14);
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams4.setMargins(Helper.dip2px(100), Helper.dip2px(16), 30, 0);
            textView.setLayoutParams(layoutParams4);
            textView.setText(entity.goodsName);

            TextView textViewPrice = new TextView(context);
            textViewPrice.setTextColor(context.getResources().getColor(R.color.text_mine));
            textViewPrice.setTextSize(14);
            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A 75dp top margin puts the price beside the lower part of the image, which spans
            // 16dp to 91dp from the top.
            layoutParams5.setMargins(Helper.dip2px(100), Helper.dip2px(75), 0, 0);
            textViewPrice.setLayoutParams(layoutParams5);
            // This price is orderAmount alone; the total including the service fee goes to tv11
            // below.
            textViewPrice.setText("\uffe5" + entity.orderAmount);
            // The id lets the quantity view be anchored to the price with RIGHT_OF; without it the
            // rule would have no view to refer to.
            textViewPrice.setId(R.id.tv_price);

            TextView textViewNum = new TextView(context);
            textViewNum.setTextColor(context.getResources().getColor(R.color.order3));
            textViewNum.setTextSize(14);
            RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams6.setMargins(Helper.dip2px(10), Helper.dip2px(75), 0, Helper.dip2px(16));
            textViewNum.setLayoutParams(layoutParams6);
            // The rule is added after setLayoutParams but still takes effect, because textViewNum
            // holds this same params object. Its 16dp bottom margin is what leaves space below the
            // row's text.
            layoutParams6.addRule(RelativeLayout.RIGHT_OF, textViewPrice.getId());
            textViewNum.setText("×" + entity.goodsNum);

            relativeLayout.addView(imageView);
            relativeLayout.addView(textView);
            relativeLayout.addView(textViewPrice);
            relativeLayout.addView(textViewNum);
            itemView.ll_shop.addView(relativeLayout);
        }


        itemView.tv1.setText("订单号：" + getNullData(entity.orderCode));
        // addTime must be a numeric string, since Long.valueOf throws NumberFormatException on
        // anything else, an empty value included.
        itemView.tv2.setText(Util.timeStamp2Date(Long.valueOf(entity.addTime), "yyyy/MM/dd HH:mm:ss"));
        itemView.tvStoreName.setText(entity.merchantName);

        // When serviceFee is non-empty it is added to the amount: orderAmount "20.5" with
        // serviceFee "3" gives 23.5 before Util.getFloatDotStr formats it. Otherwise orderAmount
        // alone is formatted.
        if (entity.serviceFee != null && !entity.serviceFee.equals("")) {
            itemView.tv11.setText("\u00a5" + Util.getFloatDotStr("" + (Float.valueOf(entity.orderAmount) + Float.valueOf(entity.serviceFee))));
        } else {
            itemView.tv11.setText("\u00a5" + Util.getFloatDotStr("" + Float.valueOf(entity.orderAmount)));
        }

        // Every branch sets the visibility of all four buttons tv12 to tv15, since a recycled row
        // would otherwise keep buttons shown for its previous order's state.
        if ("01".equals(entity.orderState)) { // 未成团
            itemView.tv3.setText("未成团");
            itemView.tv13.setVisibility(View.GONE);
            itemView.tv14.setVisibility(View.GONE);
            itemView.tv15.setVisibility(View.GONE);
            itemView.tv12.setVisibility(View.GONE);
        } else if ("03".equals(entity.orderState)) { //未成团   删除订单
            itemView.tv3.setText("未成团");
            itemView.tv13.setText("删除订单");
            itemView.tv13.setVisibility(View.VISIBLE);
            itemView.tv14.setVisibility(View.GONE);
            itemView.tv15.setVisibility(View.GONE);
            itemView.tv12.setVisibility(View.GONE);
        } else if ("02".equals(entity.orderState)) { // 待商家确认
            itemView.tv3.setText("待商家确认");
            itemView.tv12.setVisibility(View.GONE);
            itemView.tv13.setVisibility(View.GONE);
            itemView.tv14.setVisibility(View.GONE);
            itemView.tv15.setVisibility(View.GONE);
        } else if ("04".equals(entity.orderState)) {// 待发货
            itemView.tv3.setText("待发货");
            itemView.tv14.setVisibility(View.GONE);
            itemView.tv15.setVisibility(View.GONE);
            itemView.tv13.setVisibility(View.GONE);
            itemView.tv12.setVisibility(View.GONE);
        } else if ("05".equals(entity.orderState)) {//待收货   确认收货  物流信息
            itemView.tv3.setText("待收货");
            itemView.tv12.setVisibility(View.GONE);
            // The logistics button tv15 appears only when shippingName is "03", while tv14 becomes
            // the confirm-receipt button.
            if ("03".equals(entity.shippingName)) {
                itemView.tv15.setVisibility(View.VISIBLE);
            } else {
                itemView.tv15.setVisibility(View.GONE);
            }

            itemView.tv13.setVisibility(View.GONE);
            itemView.tv14.setText("确认收货");
            itemView.tv14.setVisibility(View.VISIBLE);
        } else if ("08".equals(entity.orderState)) {// 待付款  去付款
            itemView.tv14.setText("去付款");
            itemView.tv3.setText("待付款");
            itemView.tv13.setVisibility(View.GONE);
            itemView.tv14.setVisibility(View.VISIBLE);
            itemView.tv15.setVisibility(View.GONE);
            itemView.tv12.setVisibility(View.GONE);
        } else if ("07".equals(entity.orderState)) {//已取消   删除订单
            itemView.tv3.setText("已取消");
            itemView.tv13.setText("删除订单");
            itemView.tv13.setVisibility(View.VISIBLE);
            itemView.tv14.setVisibility(View.GONE);
            itemView.tv15.setVisibility(View.GONE);
            itemView.tv12.setVisibility(View.GONE);
        } else {//已完成 删除订单
            // Any state not matched above, "06" included, is shown as completed with a delete
            // button.
            itemView.tv13.setText("删除订单");
            itemView.tv13.setVisibility(View.VISIBLE);
            itemView.tv3.setText("已完成");
            itemView.tv12.setVisibility(View.GONE);
            itemView.tv14.setVisibility(View.GONE);
            itemView.tv15.setVisibility(View.GONE);
        }


        // Handlers are attached on every bind so they capture this row's position and entity
        // rather than those of the order the recycled view showed before. This one sends code "5".
        itemView.tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position, "5");
            }
        });

        itemView.tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only states "03", "06" and "07" send code "2"; a tap in any other state produces
                // no callback.
                if (entity.orderState.equals("03") || entity.orderState.equals("06") || entity.orderState.equals("07")) {
                    onSeckillClick.onSeckillClick(position, "2");
                }
            }
        });
        itemView.tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv14 serves two actions chosen by state: "08" sends "3" for payment and "05"
                // sends "4" for confirming receipt.
                if (entity.orderState.equals("08")) {
                    onSeckillClick.onSeckillClick(position, "3");
                } else if (entity.orderState.equals("05")) {
                    onSeckillClick.onSeckillClick(position, "4");
                }
            }
        });
        itemView.tv15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code "6" comes only from tv15, which is shown only in state "05" with
                // shippingName "03".
                onSeckillClick.onSeckillClick(position, "6");
            }
        });

        return view;
    }

    /**
     * type carries the action code from the row, not the order state.
     */
    public interface OnSeckillClick {
        /**
         * The codes sent are "2" delete, "3" pay, "4" confirm receipt, "5" from tv12 and "6" from
         * tv15. position is the row index captured when the row was bound.
         */
        void onSeckillClick(int position, String type);
    }

    /**
     * One instance per inflated row view, stored in its tag and reused each time that view is
     * recycled.
     */
    class ItemView {
        private LinearLayout ll_shop;
        private TextView tv1, tv2, tv3, tv11, tv12, tv13, tv14, tv15, tvStoreName;
    }
}
