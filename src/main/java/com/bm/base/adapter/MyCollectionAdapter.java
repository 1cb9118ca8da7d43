/*
 * Shows the user's collected goods as swipeable rows with the name, sale price, coupon price and
 * an image. The image is loaded through the Universal Image Loader singleton with the app's list
 * display options. Swiping reveals a delete button; tapping it closes the menu and reports the
 * position to OnSeckillClick, and tapping the row opens ZYShopDetailAc for that goods id. The
 * delete handler calls the listener directly, so setOnSeckillClick must be called before a delete
 * tap.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.ziying.ZYShopDetailAc;
import com.bm.bjhangtian.mine.collection.MyCollectionAc;
import com.bm.entity.GoodsDetailEntity;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 类描述： 收藏列表
 **/

public class MyCollectionAdapter extends BaseAd<GoodsDetailEntity> {

    private OnSeckillClick onSeckillClick;

    public interface OnSeckillClick {
        public void onSeckillClick(int position);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public MyCollectionAdapter(Context context, List<GoodsDetailEntity> list) {
        setActivity(context, list);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        final ItemView holder;
        if (view == null) {
            holder = new ItemView();
            view = mInflater.inflate(R.layout.item_my_collection, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_dw = (TextView) view.findViewById(R.id.tv_dw);
            holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            holder.tv_couponPrice = (TextView) view.findViewById(R.id.tv_couponPrice);
            holder.tv_del = (TextView) view.findViewById(R.id.tv_del);
            holder.img_pic = (ImageView) view.findViewById(R.id.img_pic);
            holder.sml= (SwipeMenuLayout) view.findViewById(R.id.sml);
            holder.ll_root= (LinearLayout) view.findViewById(R.id.ll_root);
            view.setTag(holder);
        } else {
            holder = (ItemView) view.getTag();
        }
        // Declared final so that the row click handler can read the goodsId of this very entity.
        final GoodsDetailEntity entity = mList.get(position);
        holder.tv_name.setText(getNullData(entity.goodsName));
        holder.tv_money.setText("￥" + getNullData(entity.salePrice));
        holder.tv_couponPrice.setText("￥" + getNullData(entity.couponPrice));
        // couponPrice may be null here. When the prices are equal, tv_money is hidden with
        // INVISIBLE and keeps its space in the row.
        if (entity.couponPrice != null && entity.couponPrice.equals(entity.salePrice)) {
            holder.tv_money.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_money.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(entity.goodsImageList, holder.img_pic, App.getInstance().getListViewDisplayImageOptions());
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.sml.quickClose();
                onSeckillClick.onSeckillClick(position);
            }
        });
        // Built on each bind, so the listener opens the goods shown in the row now, even after the
        // view is recycled.
        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZYShopDetailAc.class);
                // The goods id travels to the detail screen under the extra key "id".
                intent.putExtra("id", entity.goodsId);
                // isFirst is set to false on the MyCollectionAc instance held in the static
                // intances field. That instance must exist when a row is tapped, or this line
                // throws NullPointerException.
                MyCollectionAc.intances.isFirst = false;
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ItemView {
        private TextView tv_name, tv_dw, tv_money, tv_couponPrice, tv_del;
        private ImageView img_pic;
        private SwipeMenuLayout sml;
        private LinearLayout ll_root;

    }
}
