/*
 * Lists the associations the user has joined, one row per AssociationUserEntity. setConvertView
 * inflates item_ac_my_community only when no view is recycled and keeps the looked-up widgets in
 * an ItemView tag. On every call it loads the association image and fills the title, class name,
 * member count and description. No click listeners are attached to these rows.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.AssociationUserEntity;
import com.garteren.widget.EllipsizingTextView;
import com.garteren.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我参加的社团 适配器
 */
public class MyCommunityAcAdapter extends BaseAd<AssociationUserEntity> {
    
    private OnSeckillClick onSeckillClick;
    
    
    public MyCommunityAcAdapter(Context context, List<AssociationUserEntity> list) {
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
            convertView = mInflater.inflate(R.layout.item_ac_my_community, null);
            
        itemView.ivImg = (RoundImageViewFive) convertView.findViewById(R.id.iv_img);
        itemView.tvName = (TextView) convertView.findViewById(R.id.tv_name);
        itemView.ivType = (ImageView) convertView.findViewById(R.id.iv_type);
        itemView.tvType = (TextView) convertView.findViewById(R.id.tv_type);
        itemView.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
        itemView.tvJoin = (TextView) convertView.findViewById(R.id.tv_join);
        itemView.tvContent = (EllipsizingTextView) convertView.findViewById(R.id.tv_content);
            
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        final AssociationUserEntity entity = mList.get(position);
        // Ellipsis and line limit are applied again on each bind. The description therefore shows
        // at most two lines ending in an ellipsis, whatever state a recycled view was left in.
        itemView.tvContent.setEllipsize(TextUtils.TruncateAt.END);
        itemView.tvContent.setMaxLines(2);

        // The image uses getZListViewDisplayImageOptions, a different option set from the
        // getListViewDisplayImageOptions used by the collection adapters.
        ImageLoader.getInstance().displayImage(entity.associationImage, itemView.ivImg, App.getInstance().getZListViewDisplayImageOptions());
        itemView.tvName.setText(getNullData(entity.associationTitle));
        itemView.tvType.setText(getNullData(entity.className));
        // The member count gets the 人 suffix, so a count of 12 appears as 12人.
        itemView.tvNum.setText(getNullDataInt(entity.userCount)+"人");
        itemView.tvContent.setText(getNullData(entity.associationDescription));
        return convertView;
    }


    /**
     * Holds the row's widgets so that binds after the first skip findViewById.
     */
    class ItemView {
        RoundImageViewFive ivImg;
        TextView tvName;
        ImageView ivType;
        TextView tvType;
        TextView tvNum;
        TextView tvJoin;
        EllipsizingTextView tvContent;
    }


    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }


}
