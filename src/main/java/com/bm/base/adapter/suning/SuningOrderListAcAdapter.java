/*
 * Builds each row of an order list: order number, creation time, total price, a strip of
 * thumbnails for the order's items, a state label and action buttons chosen by the order's state
 * code. Rows are recycled through an ItemView holder kept in the view's tag, so every bind resets
 * the thumbnail strip and sets the visibility of each button again. Button taps go to the one
 * OnSeckillClick listener set by setOnSeckillClick, with the row position and a short action code.
 * notif hands a new list to the base class and redraws.
 */
package com.bm.base.adapter.suning;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.suning.SNOrderListEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SuningOrderListAcAdapter extends BaseAd<SNOrderListEntity.ResultBean> {

    private List<SNOrderListEntity.ResultBean> lists;
    private OnSeckillClick onSeckillClick;

    public SuningOrderListAcAdapter(Context context, List<SNOrderListEntity.ResultBean> lists) {
        setActivity(context, lists);
        this.lists = lists;
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    /**
     * Passes the new list to the base class through setActivity, then calls notifyDataSetChanged
     * so the list view rebinds every visible row from it.
     */
    public void notif(Context context, List<SNOrderListEntity.ResultBean> list) {
        setActivity(context, list);
        notifyDataSetChanged();
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        // The holder is built and tagged only when a fresh view is inflated; a recycled view hands
        // back its tagged holder, so the finds in the first branch run once per view.
        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_suning_order_list, null);
            itemView.tv1 = (TextView) findBy(convertView, R.id.tv_1);
            itemView.tv2 = (TextView) findBy(convertView, R.id.tv_2);
            itemView.tv3 = (TextView) findBy(convertView, R.id.tv_3);
            itemView.tv11 = (TextView) findBy(convertView, R.id.tv_11);
            itemView.tv12 = (TextView) findBy(convertView, R.id.tv_12);
            itemView.tv13 = (TextView) findBy(convertView, R.id.tv_13);
            itemView.tv14 = (TextView) findBy(convertView, R.id.tv_14);
            itemView.tv15 = (TextView) findBy(convertView, R.id.tv_15);
            itemView.ivDetele = (ImageView) findBy(convertView, R.id.iv_delete);
            itemView.ll_shop = (LinearLayout) findBy(convertView, R.id.ll_shop);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        // The entity is read from mList on each bind, so the final entity and position captured by
        // the click handlers below belong to the row now shown, not to the order the recycled view
        // showed before.
        final SNOrderListEntity.ResultBean entity = mList.get(position);

        // Cleared first because a recycled row still holds the thumbnails of the order it showed
        // last; without this, images would pile up across binds.
        itemView.ll_shop.removeAllViews();
        // A null item list leaves the strip empty. Each item adds one 75dp square image with 15dp
        // margins on the left, top and bottom, cropped to fill, so three items take 3 × (15 + 75)
        // = 270dp of width.
        if(entity.getOrderItemMapList()!=null){
            for (int i=0;i<entity.getOrderItemMapList().size();i++){
                ImageView image = new ImageView(context);
                LinearLayout.LayoutParams imgParams=new LinearLayout.LayoutParams(Helper.dip2px(75),Helper.dip2px(75));
                imgParams.setMargins(Helper.dip2px(15),Helper.dip2px(15),0,Helper.dip2px(15));
                image.setLayoutParams(imgParams);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Universal Image Loader fetches the image for this view using the app-wide list
                // display options.
                ImageLoader.getInstance().displayImage(entity.getOrderItemMapList().get(i).getImage(), image, App.getInstance().getListViewDisplayImageOptions());
                itemView.ll_shop.addView(image);
            }
        }


        itemView.tv1.setText("订单号：" + getNullData(entity.getSn_order_id()));
        // The creation date goes through getNullDataInt and Long.valueOf, then Util.timeStamp2Date
        // formats it as yyyy/MM/dd HH:mm:ss.
        itemView.tv2.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt("" + entity.getCreate_date())), "yyyy/MM/dd HH:mm:ss"));
        // When a service fee is present it is parsed with Double.valueOf and used with
        // getZk_order_price() in one expression before formatting; a fee that is not a number
        // makes Double.valueOf throw NumberFormatException. A null or empty fee shows only the
        // discounted price.
        if (entity.getServiceFee() != null && !entity.getServiceFee().equals("")) {
            double fuwufei = Double.valueOf(entity.getServiceFee());
            itemView.tv11.setText("¥" + Util.getFloatDotStr(entity.getZk_order_price() + fuwufei + ""));
        } else {
            itemView.tv11.setText("¥" + Util.getFloatDotStr(getNullData(entity.getZk_order_price() + "")));
        }

        // Every branch sets the visibility of each button because rows are recycled. A state
        // outside 01, 02, 03, 11, 05 and 06 gets an empty label, with tv13 as delete only for 04.
        if ("01".equals(entity.getState())) {//待付款
            itemView.tv13.setText("取消订单");
            itemView.tv14.setText("去付款");
            itemView.tv3.setText("待付款");
            itemView.tv3.setTextColor(context.getResources().getColor(R.color.text_orange));
            itemView.tv13.setVisibility(View.VISIBLE);
            itemView.tv14.setVisibility(View.VISIBLE);
            itemView.tv15.setVisibility(View.GONE);
            itemView.tv12.setVisibility(View.GONE);
            itemView.ivDetele.setVisibility(View.GONE);
        } else if ("02".equals(entity.getState())) {//待发货
            itemView.tv3.setText("待发货");
            itemView.tv3.setTextColor(context.getResources().getColor(R.color.text_orange));
            itemView.tv12.setVisibility(View.GONE);
            itemView.tv13.setVisibility(View.GONE);
            itemView.tv14.setVisibility(View.GONE);
            itemView.tv14.setVisibility(View.GONE);
            itemView.tv15.setVisibility(View.GONE);
            itemView.ivDetele.setVisibility(View.GONE);
        } else if ("03".equals(entity.getState())) {//已发货
            itemView.tv3.setText("已发货");
            itemView.tv3.setTextColor(context.getResources().getColor(R.color.text_orange));
            itemView.tv12.setVisibility(View.GONE);
            itemView.tv13.setVisibility(View.GONE);
            itemView.tv14.setVisibility(View.GONE);
            itemView.tv15.setVisibility(View.GONE);
            itemView.ivDetele.setVisibility(View.GONE);
        } else if ("11".equals(entity.getState())) {//完成
            itemView.tv3.setText("已完成");
            itemView.tv3.setTextColor(context.getResources().getColor(R.color.text_orange));
            itemView.tv15.setVisibility(View.GONE);
            itemView.tv13.setVisibility(View.GONE);
            itemView.tv14.setVisibility(View.GONE);
            itemView.ivDetele.setVisibility(View.VISIBLE);
            // Completed orders show the delete icon, and tv12 stays visible while any item is not
            // yet evaluated. For example, with three items of which two report isHasEvaluate, num
            // ends at 2, which is not 3, so tv12 is shown; with all three evaluated it is hidden.
            int num = 0;
            if (entity.getOrderItemMapList() != null) {
                for (int i = 0; i < entity.getOrderItemMapList().size(); i++) {
                    if (entity.getOrderItemMapList().get(i).isHasEvaluate()) {
                        num = num + 1;
                    }
                }
                if (num == entity.getOrderItemMapList().size()) {
                    itemView.tv12.setVisibility(View.GONE);
                } else {
                    itemView.tv12.setVisibility(View.VISIBLE);
                }
            }
        } else if ("05".equals(entity.getState())) {//拒收
            itemView.tv3.setText("拒收");
            itemView.tv3.setTextColor(context.getResources().getColor(R.color.txt_teacher_color));
            itemView.tv12.setVisibility(View.GONE);
            itemView.tv15.setVisibility(View.GONE);
            itemView.tv13.setVisibility(View.GONE);
            itemView.tv14.setVisibility(View.GONE);
            itemView.ivDetele.setVisibility(View.GONE);
        } else if ("06".equals(entity.getState())) {//取消
            itemView.tv3.setText("已取消");
            itemView.tv3.setTextColor(context.getResources().getColor(R.color.text_orange));
            itemView.tv12.setVisibility(View.GONE);
            itemView.tv13.setText("删除订单");
            itemView.tv13.setVisibility(View.VISIBLE);
            itemView.tv14.setVisibility(View.GONE);
            itemView.tv15.setVisibility(View.GONE);
            itemView.ivDetele.setVisibility(View.GONE);
        } else {
            itemView.tv3.setText("");
            itemView.tv3.setTextColor(context.getResources().getColor(R.color.text_orange));
            itemView.tv12.setVisibility(View.GONE);
            itemView.tv13.setText("删除订单");
            itemView.tv13.setVisibility("04".equals(entity.getState()) ? View.VISIBLE : View.GONE);
            itemView.tv14.setVisibility(View.GONE);
            itemView.tv15.setVisibility(View.GONE);
            itemView.ivDetele.setVisibility(View.GONE);
        }
        // Listeners are attached again on every bind so that position and entity refer to the
        // current row. tv12 always sends code 5.
        itemView.tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position, "5");
            }
        });
        // tv13 serves as both cancel and delete: in states 06 and 04 it sends code 1, the same
        // code as the delete icon, and in 01 it sends code 2. In any other state the tap does
        // nothing.
        itemView.tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getState().equals("06") || entity.getState().equals("04")) {
                    onSeckillClick.onSeckillClick(position, "1");
                } else if (entity.getState().equals("01")) {
                    onSeckillClick.onSeckillClick(position, "2");
                }
            }
        });
        // tv14 only acts for state 01, sending code 3; the bind above shows it only in that state.
        itemView.tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getState().equals("01")) {
                    onSeckillClick.onSeckillClick(position, "3");
                }
            }
        });
        // tv15 sends code 6. The state branches above keep it hidden, so it needs a visibility
        // change elsewhere to be tapped.
        itemView.tv15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position, "6");
            }
        });
        // The delete icon is shown only for completed orders (11) and sends the same code 1 as
        // tv13's delete.
        itemView.ivDetele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onSeckillClick.onSeckillClick(position, "1");//删除订单


            }
        });
        return convertView;
    }

    /**
     * View holder kept in the row's tag, so child views are looked up once per inflated view
     * rather than on every bind.
     */
    class ItemView {
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv11;
        private TextView tv12;
        private TextView tv13;
        private TextView tv14;
        private TextView tv15;
        private ImageView ivDetele;
        private LinearLayout ll_shop;

    }

    /**
     * Receives the row position within the adapter's list and the action code of the button
     * tapped.
     */
    public interface OnSeckillClick {
        void onSeckillClick(int position, String str);
    }

}
