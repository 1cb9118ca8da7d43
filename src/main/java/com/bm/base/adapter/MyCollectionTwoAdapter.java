/*
 * Binds collected merchants to swipeable rows built from item_my_collection_two. setConvertView
 * inflates the row and keeps its widgets in an ItemView tag the first time a view is used. On
 * every call it then fills the merchant name, introduction and logo. A delete tap closes the swipe
 * menu and passes the row position to OnSeckillClick. A tap on the row body clears isFirst on the
 * collection screen's static instance and then opens DPStartAc with the merchant's id.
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
import com.bm.bjhangtian.mall.DPStartAc;
import com.bm.bjhangtian.mine.collection.MyCollectionAc;
import com.bm.entity.MerchantInfoEntity;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商店 适配器
 */
public class MyCollectionTwoAdapter extends BaseAd<MerchantInfoEntity> {
    
    /**
     * Receives delete taps. Set it with setOnSeckillClick before rows can be tapped, because the
     * handler calls it directly.
     */
    private OnSeckillClick onSeckillClick;
    
    
    public MyCollectionTwoAdapter(Context context, List<MerchantInfoEntity> list) {
        super();
        setActivity(context, list);
    }
    
    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }
    
    @Override
    protected View setConvertView(View convertView, final int position) {
       final ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_my_collection_two, null);
            
            itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            itemView.tv_dw = (TextView) convertView.findViewById(R.id.tv_dw);
            itemView.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            itemView.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            itemView.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            itemView.sml = (SwipeMenuLayout) convertView.findViewById(R.id.sml);
            itemView.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
            
            // Storing the holder as the tag lets recycled views skip the widget lookups on later
            // binds.
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        final MerchantInfoEntity entity = mList.get(position);
        itemView.tv_name.setText(getNullData(entity.merchantName)); //商家名称
        // In this layout, tv_dw shows the merchant introduction.
        itemView.tv_dw.setText(getNullData(entity.merchantIntroduction)); //商家简介
        ImageLoader.getInstance().displayImage(entity.merchantLogo, itemView.img_pic, App.getInstance().getListViewDisplayImageOptions());
        itemView.tv_name.setText(getNullData(entity.merchantName)); //商家名称
        itemView.tv_name.setText(getNullData(entity.merchantName)); //商家名称
        // Both listeners are replaced on each bind, so a recycled row reports its current position
        // and merchant.
        itemView.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemView.sml.quickClose();
                onSeckillClick.onSeckillClick(position);
            }
        });
        itemView.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DPStartAc.class);
                // The detail screen receives merchantId under the key "id".
                intent.putExtra("id", entity.merchantId);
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
        private ImageView img_pic;
        private TextView tv_del;
        private LinearLayout ll_root;
        private SwipeMenuLayout sml;
    }
    
    
    /**
     * Host callback for delete taps, given the adapter position of the row.
     */
    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }
}
