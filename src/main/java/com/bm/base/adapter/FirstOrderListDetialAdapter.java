/*
 * Binds each GoodsOrder in an order's detail list to a row showing its name, quantity, price,
 * image and an after-sale label (tv12). Whether the label is visible depends on the order status.
 * That status is read on every bind from FirstOrderListDetialAc.instance, so that activity must
 * have set it before the list draws. The label text comes from one of two status schemes chosen by
 * returnGoodsYhdFlg: "0" uses applyState, and any other value uses returnOrderYhdState. In both
 * schemes, returnState refines an approved request. A tap on the label reaches the registered
 * OnSeckillClick only when the state falls through to the default "退货退款" case.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.FirstOrderListDetialAc;
import com.bm.entity.GoodsOrder;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的订单列表
 */
public class FirstOrderListDetialAdapter extends BaseAd<GoodsOrder> {

    /**
     * Receiver of after-sale label taps. It must be set through setOnSeckillClick before any row
     * whose label forwards taps can be clicked.
     */
    private OnSeckillClick onSeckillClick;
    /**
     * Overwritten from the activity on every bind and shared by all rows, so every row shows or
     * hides its label the same way.
     */
    String orderStatus = "";

    /**
     * Stores the callback that receives the position of a tapped after-sale label.
     */
    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public interface OnSeckillClick {
        public void onSeckillClick(int i);
    }

    /**
     * Passes the context and list to the base adapter through setActivity; rows read their item
     * from mList by position.
     */
    public FirstOrderListDetialAdapter(Context context, List<GoodsOrder> list) {
        setActivity(context, list);
    }

    @Override
    protected View setConvertView(View paramView, final int position) {
        ItemView holder = null;
        View item = paramView;
        // Views are inflated and looked up only for a new row. A recycled row reuses the ItemView
        // kept in its tag, so every text, visibility and listener below is set again on each bind
        // to avoid showing a previous item's values.
        if (item == null) {
            holder = new ItemView();

            item = mInflater.inflate(R.layout.item_order_list_detial, null);
            holder.tv7 = (TextView) findBy(item,R.id.tv_7);//商品名称
            holder.tv10 = (TextView) findBy(item,R.id.tv_10);//商品价格
            holder.tv11 = (TextView) findBy(item,R.id.tv_11);//数量
            holder.tv12 = (TextView) findBy(item,R.id.tv_12);//申请售后
            holder.iv_image = (ImageView) findBy(item,R.id.iv_image);
            item.setTag(holder);
        } else {
            holder = (ItemView) item.getTag();
        }

        final GoodsOrder entity = mList.get(position);

        holder.tv7.setText(getNullData(entity.productCname));
        // The quantity is prefixed with a multiplication sign, so number "3" shows as "×3".
        holder.tv11.setText("×" + getNullData(entity.number));
        holder.tv10.setText("¥" + Util.getFloatDotStr(getNullData(entity.price)));
        ImageLoader.getInstance().displayImage(entity.defaultImage, holder.iv_image, App.getInstance().getListViewDisplayImageOptions());
        // Only the exact status "24" shows the label. Any other status, including an empty one,
        // hides it with GONE, so it takes no space in the row.
        orderStatus = FirstOrderListDetialAc.instance.orderStatus;

        // 售后按钮只在订单状态 24 时显示
        if ((orderStatus.equals("24"))) {
            holder.tv12.setVisibility(View.VISIBLE);
        } else {
            holder.tv12.setVisibility(View.GONE);
        }

        // A flag of "0" selects the applyState scheme. Any other value, null included, selects the
        // returnOrderYhdState scheme, because "0".equals(null) is false.
        if ("0".equals(entity.returnGoodsYhdFlg)) {//前台
            //售后申请状态   1:审核中,2:已审核,3:审核拒绝
            // returnState (1:退款中  2:退款成功  3:退款失败)
            if ("1".equals(getNullData(entity.applyState))) { //审核中
                holder.tv12.setText("审核中");
            } else if ("2".equals(getNullData(entity.applyState))) {
                // Once applyState is "2", returnState replaces the approved text: "1", "2" and "3"
                // give refunding, refunded and refund failed. For example, applyState "2" with a
                // null returnState keeps "审核通过".
                if ("1".equals(entity.returnState)) { //退款状态(1:退款中  2:退款成功  3:退款失败)
                    holder.tv12.setText("退款中");
                } else if ("2".equals(entity.returnState)) {
                    holder.tv12.setText("退款成功");
                } else if ("3".equals(entity.returnState)) {
                    holder.tv12.setText("退款失败");
                } else {
                    holder.tv12.setText("审核通过");
                }
            } else if ("3".equals(getNullData(entity.applyState))) {
                holder.tv12.setText("审核不通过");
            } else {
                // An unrecognised or missing applyState leaves the label inviting a return
                // request. This is the only case in this scheme in which a tap is forwarded.
                holder.tv12.setText("退货退款");
            }
        } else {//后台
            //   0: 申请审核中  27: 申请通过    4: 申请不通过     12: 操作通过   34: 退货取消
            // returnState (1:退款中  2:退款成功  3:退款失败)
            if ("0".equals(getNullData(entity.returnOrderYhdState))) { //审核中
                holder.tv12.setText("审核中");
            } else if ("27".equals(getNullData(entity.returnOrderYhdState))) {   // 审核通过
                // State "27" gets the same returnState refinement. State "12" further down shows
                // approved without looking at returnState.
                if ("1".equals(entity.returnState)) { //退款状态(1:退款中  2:退款成功  3:退款失败)
                    holder.tv12.setText("退款中");
                } else if ("2".equals(entity.returnState)) {
                    holder.tv12.setText("退款成功");
                } else if ("3".equals(entity.returnState)) {
                    holder.tv12.setText("退款失败");
                } else {
                    holder.tv12.setText("审核通过");
                }
            } else if ("4".equals(getNullData(entity.returnOrderYhdState))) {   //申请不通过
                holder.tv12.setText("审核不通过");
            } else if ("12".equals(getNullData(entity.returnOrderYhdState))) {    //操作通过
                holder.tv12.setText("审核通过");
            } else if ("34".equals(getNullData(entity.returnOrderYhdState))) {   //退货取消
                holder.tv12.setText("退货取消");
            } else {  //退货退款
                // Any value other than 0, 27, 4, 12 or 34 offers a return request, and only that
                // case forwards a tap.
                holder.tv12.setText("退货退款");
            }
        }
        // A new listener is set on each bind, so it captures this row's entity and position rather
        // than those of the item the recycled view showed before.
        holder.tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // 只有尚未申请售后时才响应点击
                if ("0".equals(entity.returnGoodsYhdFlg)) {//前台
                    if ("1".equals(getNullData(entity.applyState))) { //审核中 不做处理
                    } else if ("2".equals(getNullData(entity.applyState))) {
                    } else if ("3".equals(getNullData(entity.applyState))) {
                    } else {
                        // The empty branches swallow taps once a request exists. For example,
                        // applyState "3" does nothing, while an empty applyState calls
                        // onSeckillClick(position).
                        onSeckillClick.onSeckillClick(position);
                    }
                } else {//后台
                    if ("0".equals(getNullData(entity.returnOrderYhdState))) { //审核中
                    } else if ("27".equals(getNullData(entity.returnOrderYhdState))) {   // 审核通过
                    } else if ("4".equals(getNullData(entity.returnOrderYhdState))) {   //申请不通过
                    } else if ("12".equals(getNullData(entity.returnOrderYhdState))) {    //操作通过
                    } else if ("34".equals(getNullData(entity.returnOrderYhdState))) {   //退货取消
                    } else {  //退货退款
                        // In this scheme, states 0, 27, 4, 12 and 34 are ignored and every other
                        // value forwards the tap.
                        onSeckillClick.onSeckillClick(position);
                    }

                }

            }
        });

        return item;
    }

    /**
     * Holder cached in each row's tag so that recycled rows skip the view lookups.
     */
    class ItemView {
        private TextView tv7, tv10, tv11, tv12;
        private ImageView iv_image;
    }

}
