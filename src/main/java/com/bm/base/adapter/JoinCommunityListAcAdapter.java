/*
 * Binds association rows with a rounded image, title, class name, member count, description and a
 * join marker. Images load with getZListViewDisplayImageOptions, a different option set from the
 * other list adapters here. The join marker follows the isAdd flag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.AssociationListEntity;
import com.garteren.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JoinCommunityListAcAdapter extends BaseAd<AssociationListEntity> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public JoinCommunityListAcAdapter(Context context, List<AssociationListEntity> data) {
        setActivity(context, data);
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView itemView = null;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_join_community_list, null);
            itemView.ivImg = (RoundImageViewFive) convertView.findViewById(R.id.iv_img);
            itemView.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            itemView.ivType = (ImageView) convertView.findViewById(R.id.iv_type);
            itemView.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            itemView.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            itemView.tvJoin = (TextView) convertView.findViewById(R.id.tv_join);
            itemView.tvContent = (TextView) convertView.findViewById(R.id.tv_content);

            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        AssociationListEntity bean = mList.get(position);
        ImageLoader.getInstance().displayImage(bean.associationImage, itemView.ivImg, App.getInstance().getZListViewDisplayImageOptions());

        itemView.tvName.setText(getNullData(bean.associationTitle));
        itemView.tvType.setText(getNullData(bean.className));
        // userCount goes through getNullDataInt rather than getNullData and gets the suffix 人
        // (people), so a count of 12 reads "12人".
        itemView.tvNum.setText(getNullDataInt(bean.userCount) + "人");
        itemView.tvContent.setText(getNullData(bean.associationDescription));

        // An isAdd of "1" makes tvJoin INVISIBLE rather than GONE, so the marker keeps its space
        // and every row has the same layout. Any other value shows the marker.
        if ("1".equals(getNullData(bean.isAdd))) {
            itemView.tvJoin.setVisibility(View.INVISIBLE);
        } else {
            itemView.tvJoin.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ItemView {
        RoundImageViewFive ivImg;
        TextView tvName;
        ImageView ivType;
        TextView tvType;
        TextView tvNum;
        TextView tvJoin;
        TextView tvContent;
    }

    // 事件监听
    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }
}
