/*
 * Binds each row of a product list with image, SKU number, name and discounted price, and chooses
 * between a cart icon and the tv_cu label from the stock state. Rows reuse an ItemView holder kept
 * in the tag. A tap on the cart icon passes the position and the product at that position in the
 * list given to the constructor to the OnSeckillClick listener.
 */
package com.bm.base.adapter.suning;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.suning.SNProductListEntity;
import com.bm.util.Util;
import com.garteren.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SuningShopListActivityAdapter extends BaseAd<SNProductListEntity.ResultBean> {

    /**
     * Starts as an empty list and is replaced by the constructor's list; the cart click handler
     * reads products from it.
     */
    private List<SNProductListEntity.ResultBean> lists = new ArrayList<>();
    private OnSeckillClick onSeckillClick;

    public SuningShopListActivityAdapter(Context context, List<SNProductListEntity.ResultBean> lists) {
        setActivity(context, lists);
        this.lists = lists;
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_first_shop_list, null);
            itemView.ivImg = (RoundImageViewFive) convertView.findViewById(R.id.iv_img);
            itemView.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            itemView.tvBh = (TextView) convertView.findViewById(R.id.tv_bh);
            itemView.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            itemView.ivGwc = (ImageView) convertView.findViewById(R.id.iv_gwc);
            itemView.tv_cu = (TextView) convertView.findViewById(R.id.tv_cu);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        SNProductListEntity.ResultBean entity = mList.get(position);
        ImageLoader.getInstance().displayImage(entity.getImage(), itemView.ivImg, App.getInstance().getListViewDisplayImageOptions());

        // Number, name and price each go through getNullData before display; the price is also
        // formatted by Util.getFloatDotStr and prefixed with a yuan sign.
        itemView.tvBh.setText("商品编号:" + getNullData(entity.getSkuId()));
        itemView.tvName.setText(getNullData(entity.getName()));
        itemView.tvPrice.setText("¥" + Util.getFloatDotStr(getNullData(entity.getZk_price() + "")));

        // Stock state 34 hides the cart icon and shows tv_cu instead; any other value, null
        // included, shows the icon. Both branches set both views because a recycled row may hold
        // the other pair of visibilities.
        if ("34".equals(entity.getStockState())){
            itemView.tv_cu.setVisibility(View.VISIBLE);
            itemView.ivGwc.setVisibility(View.GONE);
        }else {
            itemView.tv_cu.setVisibility(View.GONE);
            itemView.ivGwc.setVisibility(View.VISIBLE);
        }

        // The listener is attached again on each bind so the captured position matches the row now
        // shown.
        itemView.ivGwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product is taken from lists, the constructor's reference, at the same
                // position used to bind this row.
                onSeckillClick.onSeckillClick(position, lists.get(position));
            }
        });
        return convertView;
    }

    /**
     * View holder cached in the row's tag; fields are package-private, unlike the other adapters'
     * holders.
     */
    class ItemView {
        RoundImageViewFive ivImg;
        TextView tvName;
        TextView tvBh;
        TextView tvPrice;
        ImageView ivGwc;
        TextView tv_cu;
    }

    /**
     * Receives both the position and the product itself, so the listener does not have to index
     * into the list.
     */
    public interface OnSeckillClick {
        void onSeckillClick(int position, SNProductListEntity.ResultBean entity);
    }


}
