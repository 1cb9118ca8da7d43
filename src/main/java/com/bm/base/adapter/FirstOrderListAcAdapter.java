/*
 * Shows the user's goods orders, one row each. A row has the order number, creation time, amount,
 * a strip of product thumbnails, a coloured status label and up to four action texts (tv12–tv15).
 * orderStatus picks the label and which action texts are visible. Each tap calls OnSeckillClick
 * with the row position and a string action code, "1" through "6", so the host screen does the
 * actual work. setOnSeckillClick must be called before any tap, because the click handlers call
 * the listener without a null check. notif swaps in a new list and redraws.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.GoodsOrder;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FirstOrderListAcAdapter extends BaseAd<GoodsOrder> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public FirstOrderListAcAdapter(Context context, List<GoodsOrder> list) {
        setActivity(context, list);
    }

    /**
     * Replaces both the context and the list held by BaseAd, then redraws every row.
     */
    public void notif(Context context, List<GoodsOrder> list) {
        setActivity(context, list);
        notifyDataSetChanged();
    }

    /**
     * ListView加载布局
     */
    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView item;
        if (convertView == null) {
            item = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_order_list, null);
            item.tv1 = (TextView) findBy(convertView, R.id.tv_1);
            item.tv2 = (TextView) findBy(convertView, R.id.tv_2);
            item.tv3 = (TextView) findBy(convertView, R.id.tv_3);
            item.tv11 = (TextView) findBy(convertView, R.id.tv_11);
            item.tv12 = (TextView) findBy(convertView, R.id.tv_12);
            item.tv13 = (TextView) findBy(convertView, R.id.tv_13);
            item.tv14 = (TextView) findBy(convertView, R.id.tv_14);
            item.tv15 = (TextView) findBy(convertView, R.id.tv_15);
            item.ll_shop = (LinearLayout) findBy(convertView, R.id.ll_shop);
            convertView.setTag(item);
        } else {
            item = (ItemView) convertView.getTag();
        }

        final GoodsOrder entity = mList.get(position);

        // Thumbnail size budget: the screen width minus 50dp and four 10dp gaps. For example, if
        // the screen width is 1080 and the conversions return 150 and 30, then w = 1080 − 150 −
        // 120 = 810, and each of the four squares below is 810/4 = 202 after integer division.
        int w = (Util.getScreenSize(context)[0] - Util.dp2px(50, context) - Util.dp2px(10, context) * 4);

        // Recycled rows still hold the previous order's thumbnails, so they are cleared before new
        // ones are added. Without this, images would pile up across rows.
        item.ll_shop.removeAllViews();
        for (int i = 0; i < entity.picList.size(); i++) {
            ImageView iv = new ImageView(context);
            // Each thumbnail is a w/4 square with a 10dp left margin and is center-cropped. Four
            // images fill the width budget; more than four run past it.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(w / 4, w / 4);
            llp.setMargins(Util.dp2px(10, context), 0, 0, 0);
            iv.setLayoutParams(llp);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(entity.picList.get(i), iv, App.getInstance().getListViewDisplayImageOptions());
            item.ll_shop.addView(iv);
        }

        item.tv1.setText("订单号：" + getNullData(entity.orderCode));
        // The creation time has every dash replaced by a slash, so 2020-01-02 style text shows as
        // 2020/01/02.
        item.tv2.setText(getNullData(entity.orderCreateTime.replace("-", "/")));

        item.tv11.setText("¥" + getNullData(entity.orderAmount));

        //34 -- 已取消   3 --- 待付款  4--- 待发货  20---待收货   24 ---待评价  35 ---已完成  37 ---送货失败
        if ("34".equals(entity.orderStatus)) {
            item.tv3.setText("已取消");
            item.tv3.setTextColor(context.getResources().getColor(R.color.txt_teacher_color));

            item.tv13.setText("删除订单");
            item.tv13.setVisibility(View.VISIBLE);
            item.tv14.setVisibility(View.GONE);
            item.tv15.setVisibility(View.GONE);
            item.tv12.setVisibility(View.GONE);

        } else if ("3".equals(entity.orderStatus)) {
            item.tv13.setText("取消订单");
            item.tv14.setText("去付款");

            item.tv3.setText("待付款");
            item.tv3.setTextColor(context.getResources().getColor(R.color.red));
            item.tv13.setVisibility(View.VISIBLE);
            item.tv14.setVisibility(View.VISIBLE);
            item.tv15.setVisibility(View.GONE);
            item.tv12.setVisibility(View.GONE);

        } else if ("4".equals(entity.orderStatus) || "38".equals(entity.orderStatus)) {
            item.tv3.setText("待发货");
            item.tv3.setTextColor(context.getResources().getColor(R.color.main_color_orange));
            item.tv12.setVisibility(View.GONE);
            item.tv13.setVisibility(View.GONE);
            item.tv14.setVisibility(View.GONE);
            item.tv15.setVisibility(View.GONE);

        } else if ("20".equals(entity.orderStatus)) {
            item.tv3.setText("待收货");
            item.tv3.setTextColor(context.getResources().getColor(R.color.text_blue));
            item.tv12.setVisibility(View.GONE);
            item.tv14.setVisibility(View.GONE);
            item.tv15.setVisibility(View.VISIBLE);
            item.tv13.setVisibility(View.GONE);
        } else if ("24".equals(entity.orderStatus)) {
            item.tv3.setText("待评价");
            item.tv3.setTextColor(context.getResources().getColor(R.color.main_color_orange));
            item.tv12.setVisibility(View.VISIBLE);
            item.tv15.setVisibility(View.VISIBLE);
            item.tv13.setVisibility(View.GONE);
            item.tv14.setVisibility(View.GONE);
        } else if ("35".equals(entity.orderStatus)) {
            item.tv3.setText("已完成");
            item.tv3.setTextColor(context.getResources().getColor(R.color.text_blue));
            item.tv12.setVisibility(View.GONE);
            item.tv13.setText("删除订单");
            item.tv13.setVisibility(View.VISIBLE);
            item.tv14.setVisibility(View.GONE);
            item.tv15.setVisibility(View.GONE);

        } else if ("37".equals(entity.orderStatus)) {
            item.tv3.setText("送货失败");
            item.tv3.setTextColor(context.getResources().getColor(R.color.text_blue));
            item.tv12.setVisibility(View.GONE);
            item.tv13.setText("删除订单");
            item.tv13.setVisibility(View.VISIBLE);
            item.tv14.setVisibility(View.GONE);
            item.tv15.setVisibility(View.GONE);

        }

        //评价
        item.tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tv12 tap always reports action "5". tv12 is visible only in the status 24
                // branch.
                onSeckillClick.onSeckillClick(position, "5");
            }
        });

        item.tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tv13 tap maps status 34, 35 or 37 to action "1" and status 3 to action "2".
                // Other statuses send nothing, which matches the branches where tv13 is hidden.
                if ((entity.orderStatus.equals("34")) || (entity.orderStatus.equals("37")) || ("35".equals(entity.orderStatus))) {
                    //删除订单 34 --已取消  35 ---已完成  37 ---送货失败
                    onSeckillClick.onSeckillClick(position, "1");
                } else if (entity.orderStatus.equals("3")) {
                    //取消订单
                    onSeckillClick.onSeckillClick(position, "2");
                }
            }
        });


        item.tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tv14 tap sends "3" for status 3 and "4" for status 20. No other status sends
                // anything.
                if (entity.orderStatus.equals("3")) {
                    //待付款
                    onSeckillClick.onSeckillClick(position, "3");
                } else if (entity.orderStatus.equals("20")) {
                    //待收货
                    onSeckillClick.onSeckillClick(position, "4");
                }
            }
        });

        item.tv15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tv15 tap always reports action "6". tv15 is shown for statuses 20 and 24.
                onSeckillClick.onSeckillClick(position, "6");
            }
        });

        return convertView;
    }

    /**
     * Caches the thumbnail strip and the eight text views of an order row, so recycled rows skip
     * lookups.
     */
    class ItemView {
        private LinearLayout ll_shop;
        private TextView tv1, tv2, tv3, tv11, tv12,tv13, tv14,tv15;
    }

    /**
     * type carries the action code chosen in setConvertView; position indexes the order in mList.
     */
    public interface OnSeckillClick {
        void onSeckillClick(int position, String type);
    }
}
