/*
 * Builds each row for the items of one order: name, quantity, discounted unit price, image, item
 * line number and a state label chosen from the item's state code. Tapping the row opens
 * SuningShopDetailAc for the item's SKU. The tvBtn1 button, shown only for shipped items, reports
 * the position with the code "wuliu" to the listener if one is set. Rows are recycled through an
 * ItemView holder kept in the view's tag.
 */
package com.bm.base.adapter.suning;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.suning.SuningShopDetailAc;
import com.bm.entity.suning.SNOrderListEntity;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SuningOrderListDetailAdapter extends BaseAd<SNOrderListEntity.ResultBean.OrderItemMapListBean> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }


    /**
     * Only passes context and list to setActivity; no listener exists until setOnSeckillClick is
     * called, and tvBtn1 taps do nothing before then.
     */
    public SuningOrderListDetailAdapter(Context context, List<SNOrderListEntity.ResultBean.OrderItemMapListBean> list) {
        setActivity(context, list);
    }
    @Override
    protected View setConvertView(View convertView, final int position) {


        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_order_list_detial_sn, null);
            itemView.tvGoodsNum = (TextView) findBy(convertView, R.id.tv_goods_num);
            itemView.tvGoodsState = (TextView) findBy(convertView, R.id.tv_goods_state);
            itemView.tv7 = (TextView) findBy(convertView, R.id.tv_7);
            itemView.tv10 = (TextView) findBy(convertView, R.id.tv_10);
            itemView.tv11 = (TextView) findBy(convertView, R.id.tv_11);
            itemView.tvBtn1 = (TextView) findBy(convertView, R.id.tv_btn1);
            itemView.iv_image = (ImageView) findBy(convertView, R.id.iv_image);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        final SNOrderListEntity.ResultBean.OrderItemMapListBean entity = mList.get(position);
        itemView.tv7.setText(getNullData(entity.getName()));
        // The quantity gets a multiplication sign, so a num of 2 reads ×2.
        itemView.tv11.setText("×" + getNullData(entity.getNum() + ""));
        // The discounted price is turned into a string, passed through getNullData and formatted
        // by Util.getFloatDotStr, then prefixed with a yuan sign.
        itemView.tv10.setText("¥" + Util.getFloatDotStr(getNullData(entity.getZk_price() + "")));
        ImageLoader.getInstance().displayImage(entity.getImage(), itemView.iv_image, App.getInstance().getListViewDisplayImageOptions());
        itemView.tvGoodsNum.setText("订单行号：" + entity.getOdreritemid());
        // The switch runs on the state string. Only shipped items (03) show tvBtn1. The default
        // branch hides the button and clears the state text.
        switch (entity.getState()) {
            case "09":
                itemView.tvGoodsState.setText("退货完成");
                itemView.tvBtn1.setVisibility(View.GONE);
                break;
            case "01":
                itemView.tvGoodsState.setText("待付款");
                itemView.tvBtn1.setVisibility(View.GONE);
                break;
            case "02":
                itemView.tvGoodsState.setText("待发货");
                itemView.tvBtn1.setVisibility(View.GONE);
                break;
            case "03":
                itemView.tvGoodsState.setText("已发货");
                itemView.tvBtn1.setVisibility(View.VISIBLE);
                break;
            case "04":
                itemView.tvGoodsState.setText("妥投");
                itemView.tvBtn1.setVisibility(View.GONE);
                break;
            case "05":
                itemView.tvGoodsState.setText("拒收");
                itemView.tvBtn1.setVisibility(View.GONE);
                break;
            case "06":
                itemView.tvGoodsState.setText("已取消");
                itemView.tvBtn1.setVisibility(View.GONE);
                break;
            default:
                itemView.tvGoodsState.setText("");
                itemView.tvBtn1.setVisibility(View.GONE);
                break;
        }
        // The listener is set on the whole row view, so taps on parts that do not handle clicks
        // themselves open the detail screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SuningShopDetailAc.class);
                // The SKU is sent under the extra key "id", which the detail screen reads to know
                // which product to show.
                intent.putExtra("id", entity.getSku());
                context.startActivity(intent);
            }
        });
        itemView.tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets this adapter run without a listener; tvBtn1 taps are then
                // ignored.
                if(onSeckillClick!=null){
                    onSeckillClick.onSeckillClick(position,"wuliu");
                }

            }
        });
        return convertView;
    }

    /**
     * View holder stored in the row's tag, so findBy runs only when a row is first inflated.
     */
    class ItemView {
        private TextView tvGoodsNum;
        private TextView tvGoodsState;
        private TextView tvBtn1;
        private TextView tv7;
        private TextView tv10;
        private TextView tv11;
        private ImageView iv_image;

    }
    /**
     * Receives the tapped row's position and an action code; tvBtn1 is the only caller here,
     * always with "wuliu".
     */
    public interface OnSeckillClick {
        void onSeckillClick(int position,String str);
    }
}
