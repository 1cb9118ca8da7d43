/*
 * Renders a list of orders. Each row has a header (order id, creation time, state label, total)
 * and a stack of product rows built in code. setConvertView rebuilds the product stack on every
 * bind, then uses the order's state code to set the label and to show, hide and relabel four
 * action buttons. Taps go to the OnSeckillClick listener with the row position and an action code.
 * For tv13 and tv14 that code is chosen from the state at tap time. notif hands over a new list
 * and triggers a redraw.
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
import com.bm.entity.JDAddressEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JDOrderListAcAdapter extends BaseAd<JDAddressEntity> {
    private OnSeckillClick onSeckillClick;
    /**
     * Keeps the list given to the constructor; notif does not update it.
     */
    private List<JDAddressEntity> lists;

    public JDOrderListAcAdapter(Context context, List<JDAddressEntity> list) {
        this.setActivity(context, list);
        this.lists = list;
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    /**
     * Calls setActivity with the new list and then notifyDataSetChanged, so the redraw happens
     * after the data is handed over.
     */
    public void notif(Context context, List<JDAddressEntity> list) {
        this.setActivity(context, list);
        this.notifyDataSetChanged();
    }

    @Override
    protected View setConvertView(View convertView, int position) {
        ItemView holder = null;
        if (convertView == null) {
            holder = new ItemView();
            convertView = mInflater.inflate(R.layout.item_jd_order_list, null);
            holder.tv1 = findBy(convertView, R.id.tv_1);
            holder.tv2 = findBy(convertView, R.id.tv_2);
            holder.tv3 = findBy(convertView, R.id.tv_3);
            holder.tv11 = findBy(convertView, R.id.tv_11);
            holder.tv12 = findBy(convertView, R.id.tv_12);
            holder.tv13 = findBy(convertView, R.id.tv_13);
            holder.tv14 = findBy(convertView, R.id.tv_14);
            holder.tv15 = findBy(convertView, R.id.tv_15);
            holder.ll_shop = findBy(convertView, R.id.ll_shop);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        final JDAddressEntity entity = mList.get(position);
        // The stack is cleared first because a recycled row still holds the product rows of the
        // order it showed before. Without this, products would pile up across binds. A null item
        // list leaves the stack empty.
        holder.ll_shop.removeAllViews();
        if(entity.zkJdOrderItemMapList != null) {
            for (int i = 0; i < entity.zkJdOrderItemMapList.size(); i++) {
                // Each product row is a RelativeLayout. It holds a 75dp image at 15dp left and
                // 16dp down, and the name 100dp from the left. Price and quantity sit 75dp down,
                // and a 1dp white divider sits at 106dp.
                RelativeLayout rl2 = new RelativeLayout(context);
                rl2.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                rl2.setLayoutParams(params2);

                ImageView iv1 = new ImageView(context);
                RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(Helper.dip2px(75), Helper.dip2px(75));
                params21.setMargins(Helper.dip2px(15), Helper.dip2px(16), 0, 0);
                iv1.setLayoutParams(params21);
                iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(entity.zkJdOrderItemMapList.get(i).imagePath, iv1, App.getInstance().getListViewDisplayImageOptions());

                TextView textView1 = new TextView(context);
                textView1.setTextColor(context.getResources().getColor(R.color.text_mine));
                textView1.setTextSize(14);
                RelativeLayout.LayoutParams paramstv1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramstv1.setMargins(Helper.dip2px(100), Helper.dip2px(16), 30, 0);
                textView1.setLayoutParams(paramstv1);
                textView1.setText(entity.zkJdOrderItemMapList.get(i).name);

                TextView textView12 = new TextView(context);
                textView12.setTextColor(context.getResources().getColor(R.color.text_mine));
                textView12.setTextSize(14);
                RelativeLayout.LayoutParams paramstv1b = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramstv1b.setMargins(Helper.dip2px(100), Helper.dip2px(75), 0, 0);
                textView12.setLayoutParams(paramstv1b);
                textView12.setText("￥" + entity.zkJdOrderItemMapList.get(i).price);
                // The price view gets a fixed id so the quantity text can be placed RIGHT_OF it.
                // Each product row reuses that id inside its own RelativeLayout.
                textView12.setId(R.id.tv_price);

                TextView textView13 = new TextView(context);
                textView13.setTextColor(context.getResources().getColor(R.color.order3));
                textView13.setTextSize(14);
                RelativeLayout.LayoutParams paramstv1c = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramstv1c.setMargins(Helper.dip2px(10), Helper.dip2px(75), 0, 0);
                textView13.setLayoutParams(paramstv1c);
                paramstv1c.addRule(RelativeLayout.RIGHT_OF, textView12.getId());
                textView13.setText("×" + entity.zkJdOrderItemMapList.get(i).num);

                View v2 = new View(context);
                v2.setBackgroundColor(context.getResources().getColor(R.color.white));
                RelativeLayout.LayoutParams param01 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, Helper.dip2px(1));
                param01.setMargins(0, Helper.dip2px(106), 0, 0);
                v2.setLayoutParams(param01);

                rl2.addView(iv1);
                rl2.addView(textView1);
                rl2.addView(textView12);
                rl2.addView(textView13);
                rl2.addView(v2);

                // The divider is hidden under the last product. With one product, i is 0 and
                // size()-1 is 0, so that divider is hidden too.
                if (i == entity.zkJdOrderItemMapList.size() - 1 || entity.zkJdOrderItemMapList.size() == 1) {
                    v2.setVisibility(View.INVISIBLE);
                }

                holder.ll_shop.addView(rl2);
            }
        }

        holder.tv1.setText("订单号：" + getNullData(entity.jdOrderId));
        // createDate goes through getNullDataInt and Long.valueOf and is formatted as yyyy/MM/dd
        // HH:mm:ss. Long.valueOf throws NumberFormatException unless it gets a decimal integer
        // string.
        holder.tv2.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.createDate)), "yyyy/MM/dd HH:mm:ss"));
        // With a non-empty serviceFee, the total is zkOrderPrice plus serviceFee as floats, e.g.
        // "10.5" and "2" give "12.5" before getFloatDotStr formats it. This branch needs both
        // strings to parse as floats. Otherwise only zkOrderPrice is shown.
        if (entity.serviceFee != null && !entity.serviceFee.equals("")) {
            holder.tv11.setText("¥" + Util.getFloatDotStr(Float.valueOf(entity.zkOrderPrice) + Float.valueOf(entity.serviceFee) + ""));
        } else {
            holder.tv11.setText("¥" + Util.getFloatDotStr(getNullData(entity.zkOrderPrice)));
        }

        /**
         * 01 待付款，02 待收货，03 已完成，04 拒收，05 已取消
         */

        if ("05".equals(entity.state)) {
            // Every branch sets the visibility of all four buttons tv12 to tv15 because the row
            // may be recycled. A state outside 01–05 changes none of them, so the row keeps the
            // label and buttons from its previous binding.
            holder.tv3.setText("已取消");
            holder.tv13.setText("删除订单");
            holder.tv13.setVisibility(View.VISIBLE);
            holder.tv14.setVisibility(View.GONE);
            holder.tv15.setVisibility(View.GONE);
            holder.tv12.setVisibility(View.GONE);
        } else if ("01".equals(entity.state)) {
            // Awaiting payment: tv13 becomes cancel order and tv14 becomes pay.
            holder.tv13.setText("取消订单");
            holder.tv14.setText("去付款");
            holder.tv3.setText("待付款");
            holder.tv13.setVisibility(View.VISIBLE);
            holder.tv14.setVisibility(View.VISIBLE);
            holder.tv15.setVisibility(View.GONE);
            holder.tv12.setVisibility(View.GONE);
        } else if ("02".equals(entity.state)) {
            // Awaiting receipt: tv14 becomes confirm receipt and tv15 is shown.
            holder.tv3.setText("待收货");
            holder.tv12.setVisibility(View.GONE);
            holder.tv13.setVisibility(View.GONE);
            holder.tv14.setText("确认收货");
            holder.tv14.setVisibility(View.VISIBLE);
            holder.tv15.setVisibility(View.VISIBLE);
        } else if ("03".equals(entity.state)) {
            holder.tv3.setText("已完成");
            holder.tv15.setVisibility(View.GONE);
            holder.tv13.setText("删除订单");
            holder.tv13.setVisibility(View.VISIBLE);
            holder.tv14.setVisibility(View.GONE);
            // Completed orders show tv12 unless isEvaluate is "1".
            if ("1".equals(entity.isEvaluate)) {
                holder.tv12.setVisibility(View.GONE);
            } else {
                holder.tv12.setVisibility(View.VISIBLE);
            }
        } else if ("04".equals(entity.state)) {
            // Rejected orders hide all four buttons.
            holder.tv3.setText("拒收");
            holder.tv12.setVisibility(View.GONE);
            holder.tv15.setVisibility(View.GONE);
            holder.tv13.setVisibility(View.GONE);
            holder.tv14.setVisibility(View.GONE);
        } else if ("05".equals(entity.state)) {
            holder.tv3.setText("已取消");
            holder.tv12.setVisibility(View.GONE);
            holder.tv13.setText("删除订单");
            holder.tv13.setVisibility(View.VISIBLE);
            holder.tv14.setVisibility(View.GONE);
            holder.tv15.setVisibility(View.GONE);
        }
        // The final copy lets the listeners capture the position. entity is final for the same
        // reason, and the tv13 and tv14 handlers read its state when tapped.
        final int position2 = position;
        holder.tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv12 sends "5" whatever the state.
                onSeckillClick.onSeckillClick(position2, "5");
            }
        });
//        tv13 -- > 删除订单(05,03) 取消订单(01)
        holder.tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code "1" is sent for state 05 or 03 and "2" for 01. Other states send nothing.
                if (entity.state.equals("05") || entity.state.equals("03")) {
                    onSeckillClick.onSeckillClick(position2, "1");
                } else if (entity.state.equals("01")) {
                    onSeckillClick.onSeckillClick(position2, "2");
                }
            }
        });
//        tv14 --> 确认收货(02) 去付款(01)
        holder.tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code "3" is sent for state 01 and "4" for 02. Other states send nothing.
                if (entity.state.equals("01")) { //去付款(01)
                    onSeckillClick.onSeckillClick(position2, "3");
                } else if (entity.state.equals("02")) {//确认收货(02)
                    onSeckillClick.onSeckillClick(position2, "4");
                }
            }
        });
        holder.tv15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv15, which state 02 shows, sends "6".
                onSeckillClick.onSeckillClick(position2, "6");
            }
        });
        return convertView;
    }

    /**
     * type codes: "1" delete, "2" cancel, "3" pay, "4" confirm receipt, "5" from tv12, "6"
     * from tv15.
     */
    public interface OnSeckillClick {
        void onSeckillClick(int position, String type);
    }

    /**
     * Holds the header texts, the four action buttons and the product stack container of one order
     * row.
     */
    class ItemView {
        private TextView tv1, tv2, tv3, tv11, tv12, tv13, tv14, tv15;
        private LinearLayout ll_shop;
    }
}
