/*
 * Fills each order row and maps its buttons to host callbacks. setConvertView builds the row
 * holder once per recycled view, then on each call reads the order type from the FoodOrderFragment
 * singleton. That value, together with the order's reservationType and orderState codes, selects
 * the status label, whether the time-and-diners line shows, and which action buttons are visible.
 * It also computes the total shown, gives the order's dishes to a nested CaiListAdapter, and wires
 * tv12, tv13, tv14 and dish taps to the four OnSeckillClick methods with the outer row position.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.order.FoodOrderFragment;
import com.bm.entity.MyOrderEntity;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 外卖 美食 预定 我的订单主页 适配器
 */
public class MyOrderAcAdapter extends BaseAd<MyOrderEntity> {
    
    /**
     * Host callbacks for row actions. They must be set before any button or dish is tapped,
     * because every handler calls them without a check.
     */
    private OnSeckillClick onSeckillClick;
    
    
    public MyOrderAcAdapter(Context context, List<MyOrderEntity> list) {
        super();
        setActivity(context, list);
    }
    
    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }
    
    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_my_order, null);
            
            itemView.tv1 = (TextView) findBy(convertView, R.id.tv_1);
            itemView.tv2 = (TextView) findBy(convertView, R.id.tv_2);
            itemView.tv3 = (TextView) findBy(convertView, R.id.tv_3);
            itemView.iv4 = (ImageView) findBy(convertView, R.id.iv_4);
            itemView.tv5 = (TextView) findBy(convertView, R.id.tv_5);
            itemView.tv6 = (TextView) findBy(convertView, R.id.tv_6);
            itemView.flv = (ListView) findBy(convertView, R.id.flv);
            itemView.tv11 = (TextView) findBy(convertView, R.id.tv_11);
            itemView.tv12 = (TextView) findBy(convertView, R.id.tv_12);
            itemView.tv13 = (TextView) findBy(convertView, R.id.tv_13);
            itemView.tv14 = (TextView) findBy(convertView, R.id.tv_14);
            
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        // The branches below read FoodOrderFragment.getInstance().orderType at bind time. Rows
        // therefore follow whatever order type the fragment holds when they are bound, and a
        // change shows only after the list binds again.
        final MyOrderEntity entity = mList.get(position);

        //预定的
        if ("02".equals(FoodOrderFragment.getInstance().orderType)){
            itemView.tv6.setVisibility(View.GONE);
            // With order type "02", the status label is looked up in code set "02" and the diners
            // line is hidden, whatever reservationType the order has.
            itemView.tv3.setText(Util.getNameByCode(getNullData(entity.orderState),"02"));
        }else {
            //美食 预定
            itemView.tv6.setVisibility(View.VISIBLE);
            // Otherwise tv6 shows the order time, two spaces, then 预定人数 with the diner count, so 4
            // diners ends the line with 预定人数4人.
            itemView.tv6.setText(Util.timeStamp2Date(Long.valueOf(entity.orderTime), "yyyy/MM/dd HH:mm:ss") + "  "+"预定人数"+ getNullData(entity.dinersNum) +"人");
            // In this branch the code set used for the status label follows the order's
            // reservationType.
            if ("01".equals(entity.reservationType)){
                itemView.tv3.setText(Util.getNameByCode(getNullData(entity.orderState),"01"));
            }else if ("02".equals(entity.reservationType)){
                itemView.tv3.setText(Util.getNameByCode(getNullData(entity.orderState),"02"));
            }
        }

        itemView.tv1.setText("订单号：" + getNullData(entity.id)); //订单号
        // orderTime is converted with Long.valueOf and formatted as yyyy/MM/dd HH:mm:ss, the same
        // stamp shown in tv6.
        itemView.tv2.setText("下单时间：" +Util.timeStamp2Date(Long.valueOf(entity.orderTime), "yyyy/MM/dd HH:mm:ss")); //下单时间
        ImageLoader.getInstance().displayImage(entity.restaurantImage, itemView.iv4, App.getInstance().getListViewDisplayImageOptions());
        itemView.tv5.setText(getNullData(entity.restaurantName)); //店铺名称
        
        // A new CaiListAdapter is made on each bind, so the nested list shows only this order's
        // dishes even in a recycled row.
        CaiListAdapter adapter = new CaiListAdapter(context, entity.orderDishesList);
        itemView.flv.setAdapter(adapter);
        // A tap on any dish reports the outer order's position, not the dish index, through
        // onSeckillClick4.
        itemView.flv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
                onSeckillClick.onSeckillClick4(position);
            }
        });
        
        // When serviceFee holds text, the total shown is orderSum plus the fee. For example,
        // orderSum 30.5 and serviceFee 2 give 32.5, which is passed as "32.5" to getFloatDotStr.
        // Both values must parse as floats, or Float.valueOf throws NumberFormatException.
        if (entity.serviceFee != null && !entity.serviceFee.equals("")) {
            float s = Float.valueOf(entity.orderSum);
            float f = Float.valueOf(entity.serviceFee);
            float m=s+f;
            itemView.tv11.setText("¥" + Util.getFloatDotStr(getNullData(m+"")));
        }else {
        // Without a fee, orderSum alone goes through getFloatDotStr and is shown after the ¥ sign.
        itemView.tv11.setText("¥" + Util.getFloatDotStr(getNullData(entity.orderSum + ""))); //总价
        }

        // Button visibility follows the same split as the label. With order type "02" only
        // orderState decides. Otherwise reservationType "01" has its own table and every other
        // value shares a second one.
        if ("02".equals(FoodOrderFragment.getInstance().orderType)) {
            //预定
            if ("01".equals(entity.orderState)){ //未付款
                // In this table, state 01 offers pay and cancel, states 02 to 04 show no button,
                // and states 05 and 06 offer delete on tv13.
                itemView.tv14.setVisibility(View.VISIBLE); //去付款
                itemView.tv13.setVisibility(View.VISIBLE); //取消订单
                // tv13's text is set in every branch that shows it, because a recycled row may
                // still carry the other label.
                itemView.tv13.setText("取消订单");
                itemView.tv12.setVisibility(View.GONE); // 删除订单
            }else if ("02".equals(entity.orderState)){
                itemView.tv14.setVisibility(View.GONE); //去付款
                itemView.tv13.setVisibility(View.GONE); // 取消订单
                itemView.tv12.setVisibility(View.GONE); // 删除订单
            }else if ("03".equals(entity.orderState)){
                itemView.tv14.setVisibility(View.GONE); //去付款
                itemView.tv13.setVisibility(View.GONE); // 取消订单
                itemView.tv12.setVisibility(View.GONE); // 删除订单
            }else if ("04".equals(entity.orderState)) {//已完成
                itemView.tv14.setVisibility(View.GONE); //去付款
                itemView.tv13.setVisibility(View.GONE); // 取消订单
                itemView.tv12.setVisibility(View.GONE); //  删除订单
            }else if ("05".equals(entity.orderState)){
                itemView.tv14.setVisibility(View.GONE); //去付款
                itemView.tv13.setVisibility(View.VISIBLE); // 取消订单
                itemView.tv13.setText("删除订单");
                itemView.tv12.setVisibility(View.GONE); //  删除订单
            }else if ("06".equals(entity.orderState)){
                itemView.tv14.setVisibility(View.GONE); //去付款
                itemView.tv13.setVisibility(View.VISIBLE); // 取消订单
                itemView.tv13.setText("删除订单");
                itemView.tv12.setVisibility(View.GONE); //  删除订单
            }
        }else {
            // For reservationType "01", state 01 offers cancel with no pay button, states 02 and
            // 03 show nothing, and states 04 and 05 turn tv13 into delete.
            if ("01".equals(entity.reservationType)){
                if ("01".equals(entity.orderState)){ //未支付
                    itemView.tv13.setVisibility(View.VISIBLE);
                    itemView.tv14.setVisibility(View.GONE);
                    itemView.tv13.setText("取消订单");
                    itemView.tv12.setVisibility(View.GONE);
                }else if ("02".equals(entity.orderState)){
                    itemView.tv14.setVisibility(View.GONE); //去付款
                    itemView.tv13.setVisibility(View.GONE); // 取消订单
                    itemView.tv12.setVisibility(View.GONE); // 删除订单
                }else if ("03".equals(entity.orderState)){
                    itemView.tv14.setVisibility(View.GONE); //去付款
                    itemView.tv13.setVisibility(View.GONE); // 取消订单
                    itemView.tv12.setVisibility(View.GONE); // 删除订单
                }else if ("04".equals(entity.orderState)){  //已取消订单
                    itemView.tv14.setVisibility(View.GONE); //去付款
                    itemView.tv13.setVisibility(View.VISIBLE); // 取消订单
                    itemView.tv13.setText("删除订单");
                    itemView.tv12.setVisibility(View.GONE); // 删除订单
                }else if ("05".equals(entity.orderState)){
                    itemView.tv14.setVisibility(View.GONE); //去付款
                    itemView.tv13.setVisibility(View.VISIBLE); // 取消订单
                    itemView.tv13.setText("删除订单");
                    itemView.tv12.setVisibility(View.GONE); // 删除订单
                }
            }else {
                // Other reservation types use the same table as order type "02": pay and cancel
                // for 01, nothing for 02 to 04, delete for 05 and 06.
                if ("01".equals(entity.orderState)){ //未付款
                    itemView.tv14.setVisibility(View.VISIBLE); //去付款
                    itemView.tv13.setVisibility(View.VISIBLE); // 取消订单
                    itemView.tv13.setText("取消订单");
                    itemView.tv12.setVisibility(View.GONE); // 删除订单
                }else if ("02".equals(entity.orderState)){
                    itemView.tv14.setVisibility(View.GONE); //去付款
                    itemView.tv13.setVisibility(View.GONE); // 取消订单
                    itemView.tv12.setVisibility(View.GONE); // 删除订单
                }else if ("03".equals(entity.orderState)){
                    itemView.tv14.setVisibility(View.GONE); //去付款
                    itemView.tv13.setVisibility(View.GONE); // 取消订单
                    itemView.tv12.setVisibility(View.GONE); // 删除订单
                }else if ("04".equals(entity.orderState)){
                    itemView.tv14.setVisibility(View.GONE); //去付款
                    itemView.tv13.setVisibility(View.GONE); // 取消订单
                    itemView.tv12.setVisibility(View.GONE); // 删除订单
                }else if ("05".equals(entity.orderState)){
                    itemView.tv14.setVisibility(View.GONE); //去付款
                    itemView.tv13.setVisibility(View.VISIBLE); // 取消订单
                    itemView.tv13.setText("删除订单");
                    itemView.tv12.setVisibility(View.GONE); // 删除订单
                }else if ("06".equals(entity.orderState)){
                    itemView.tv14.setVisibility(View.GONE); //去付款
                    itemView.tv13.setVisibility(View.VISIBLE); // 取消订单
                    itemView.tv13.setText("删除订单");
                    itemView.tv12.setVisibility(View.GONE); // 删除订单
                }
            }
        }
        // Each button maps to one callback: tv12 to onSeckillClick, tv13 to onSeckillClick2 and
        // tv14 to onSeckillClick3, all given the row position captured for this bind.
        itemView.tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position);
            }
        });
        // tv13 reports through onSeckillClick2 whether it reads cancel or delete, so the host must
        // tell the two apart from the order's state.
        itemView.tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick2(position);
            }
        });
        itemView.tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick3(position);
            }
        });

        return convertView;
    }
    
    
    class ItemView {
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private ImageView iv4;
        private TextView tv5;
        private TextView tv6;
        private ListView flv;
        private TextView tv11;
        private TextView tv12;
        private TextView tv13;
        private TextView tv14;
    }
    
    
    /**
     * Every callback takes the adapter position of the order row. The fourth handles taps on the
     * nested dish list.
     */
    public interface OnSeckillClick {
        void onSeckillClick(int position);
        void onSeckillClick2(int position);
        void onSeckillClick3(int position);
        //列表跳转
        void onSeckillClick4(int position);
    }
    
    
}
