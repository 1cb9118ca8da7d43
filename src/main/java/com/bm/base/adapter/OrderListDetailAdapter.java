/*
 * Renders the goods lines of one order's detail: name, item count, market price, image and a
 * return/refund button tv12. The button's label follows applyState and returnState. The button is
 * visible only when OrderListDetialAc.instance has orderStates "04". That value is read on every
 * bind, so the activity's static instance must be set before this list binds. Tapping the whole
 * row opens ZYShopDetailAc with the goodsId passed as the "id" extra. Tapping tv12 reports the
 * position only when no application exists yet.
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
import com.bm.bjhangtian.mall.ziying.ZYShopDetailAc;
import com.bm.bjhangtian.mine.OrderListDetialAc;
import com.bm.entity.GoodsOrder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderListDetailAdapter extends BaseAd<GoodsOrder>
{

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick)
    {
        this.onSeckillClick = onSeckillClick;
    }

    public OrderListDetailAdapter(Context context, List<GoodsOrder> list)
    {
        setActivity(context, list);
    }
    /**
     * Caches the row's widgets in the view tag so recycled rows skip the lookups.
     */
    class ItemView
    {
        private TextView tv7;
        private TextView tv10;
        private TextView tv11;
        private TextView tv12;
        private ImageView iv_image;
    }
    /**
     * Shared by all rows and overwritten from the activity on each bind.
     */
    String orderStates = "";
    @Override
    protected View setConvertView(View view, final int position)
    {
        final ItemView itemView;
        if (view == null)
        {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_order_list_detial, null);
            itemView.tv7 = (TextView) findBy(view, R.id.tv_7);
            itemView.tv10 = (TextView) findBy(view, R.id.tv_10);
            itemView.tv11 = (TextView) findBy(view, R.id.tv_11);
            itemView.tv12 = (TextView) findBy(view, R.id.tv_12);
            itemView.iv_image = (ImageView) findBy(view, R.id.iv_image);
            view.setTag(itemView);
        }
        else
        {
            itemView = (ItemView) view.getTag();
        }
        final GoodsOrder entity = mList.get(position);
        itemView.tv7.setText(getNullData(entity.goodsName));
        // Shows "共N件", meaning N items in total.
        itemView.tv11.setText("共" + getNullData(entity.goodsNum) + "件");
        itemView.tv10.setText("¥" + getNullData(entity.marketPrice));
        ImageLoader.getInstance().displayImage(entity.goodsImageList, itemView.iv_image, App.getInstance().getListViewDisplayImageOptions());

        orderStates = OrderListDetialAc.instance.orderStates;
        if (orderStates.equals("04"))
        {
            itemView.tv12.setVisibility(View.VISIBLE);
        }
        else
        {
            itemView.tv12.setVisibility(View.GONE);
        }
        // 设置申请状态 "":说明没申请 1审核中 2已经完成申请 3拒绝申请
        if ("1".equals(getNullData(entity.applyState)))
        {
            itemView.tv12.setText("审核中");
        }
        else if ("2".equals(getNullData(entity.applyState)))
        {
            // Once approved, returnState refines the label: "1" refunding, "2" refund succeeded,
            // "3" refund failed, and any other value stays "审核通过" (approved).
            if ("1".equals(entity.returnState))
            {
                itemView.tv12.setText("退款中");
            }
            else if ("2".equals(entity.returnState))
            {
                itemView.tv12.setText("退款成功");
            }
            else if ("3".equals(entity.returnState))
            {
                itemView.tv12.setText("退款失败");
            }
            else
            {
                itemView.tv12.setText("审核通过");
            }
        }
        else if ("3".equals(getNullData(entity.applyState)))
        {
            itemView.tv12.setText("审核不通过");
        }
        else
        {
            // Only this label, "退货退款" (return and refund), corresponds to the case in which a tap
            // is forwarded to the listener.
            itemView.tv12.setText("退货退款");
        }
        itemView.tv12.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tests the raw applyState, so any value other than "1", "2" or "3", including
                // null, fires the callback.
                if (!"1".equals(entity.applyState) && !"2".equals(entity.applyState) && !"3".equals(entity.applyState))
                {
                    onSeckillClick.onSeckillClick(position);
                }
            }
        });
        // The whole row opens the goods detail screen, separately from the tv12 button.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, ZYShopDetailAc.class);
                intent.putExtra("id", entity.goodsId);
                context.startActivity(intent);
            }
        });

        return view;
    }

    public interface OnSeckillClick
    {
        public void onSeckillClick(int position);
    }

}
