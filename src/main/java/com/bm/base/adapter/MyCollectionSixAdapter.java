/*
 * Binds each collected product, a ProductListEntity.JDResult, to a swipeable row and handles the
 * row's two taps. setConvertView inflates item_my_collection only when no view is recycled, and
 * keeps the row's widgets in an ItemView tag. On every call it fills the name, the ￥-prefixed
 * zkPrice and the image, all taken from the item's zkJdProductDetail. A tap on the delete item
 * closes the swipe menu and reports the row position through OnSeckillClick. A tap on the row body
 * opens JDShopDetailAc with the product sku.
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
import com.bm.bjhangtian.mall.jd.JDShopDetailAc;
import com.bm.bjhangtian.mine.collection.MyCollectionAc;
import com.bm.entity.ProductListEntity;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCollectionSixAdapter extends BaseAd<ProductListEntity.JDResult> {
    
    /**
     * Receives delete taps. It must be set through setOnSeckillClick before any delete item is
     * tapped, because the click handler calls it without a check.
     */
    private OnSeckillClick onSeckillClick;
    
    
    public MyCollectionSixAdapter(Context context, List<ProductListEntity.JDResult> list) {
        super();
        setActivity(context, list);
    }
    
    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }
    
    /**
     * Listeners are assigned again on every bind, so a recycled view reports the position and
     * entity it shows now, not those of the row it was first built for.
     */
    @Override
    protected View setConvertView(View convertView, final int position) {
        final ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_my_collection, null);
            
            itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            itemView.tv_dw = (TextView) convertView.findViewById(R.id.tv_dw);
            itemView.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            itemView.tv_couponPrice = (TextView) convertView.findViewById(R.id.tv_couponPrice);
            itemView.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            itemView.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            itemView.sml = (SwipeMenuLayout) convertView.findViewById(R.id.sml);
            itemView.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
            
            // The tag lets later binds of this recycled view skip the findViewById lookups.
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        final ProductListEntity.JDResult entity = mList.get(position);
        
        
        itemView.tv_name.setText(getNullData(entity.zkJdProductDetail.name));
        // tv_money is hidden on every bind, so only the coupon price is shown. Because it is
        // INVISIBLE rather than GONE, it still keeps its space in the layout.
        itemView.tv_money.setVisibility(View.INVISIBLE);
        itemView.tv_couponPrice.setText("￥" + getNullData(entity.zkJdProductDetail.zkPrice));
        ImageLoader.getInstance().displayImage(entity.zkJdProductDetail.imagePath, itemView.img_pic, App.getInstance().getListViewDisplayImageOptions());
        itemView.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the swipe menu first means the row is not left open on its delete item
                // after the tap.
                itemView.sml.quickClose();
                onSeckillClick.onSeckillClick(position);
            }
        });
        itemView.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JDShopDetailAc.class);
                intent.putExtra("id", entity.zkJdProductDetail.sku);
                // Clears isFirst on the collection screen's static instance before the detail
                // screen starts. That instance must already be set, because intances is read
                // without a check.
                MyCollectionAc.intances.isFirst = false;
                context.startActivity(intent);
            }
        });
        
        return convertView;
    }
    
    
    class ItemView {
        private TextView tv_name;
        private TextView tv_dw;
        private TextView tv_money;
        private TextView tv_couponPrice;
        private TextView tv_del;
        private ImageView img_pic;
        private SwipeMenuLayout sml;
        private LinearLayout ll_root;
    }
    
    
    /**
     * Implemented by the host to handle a delete tap. The argument is the row's adapter position.
     */
    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }
    
    
}
