/*
 * Binds association classes into cells showing the class name and the classImage, loaded by the
 * Universal Image Loader with the app's shared list display options.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.AssociationClassEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JoinCommunityClassAcAdapter extends BaseAd<AssociationClassEntity> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public JoinCommunityClassAcAdapter(Context context, List<AssociationClassEntity> data) {
        setActivity(context, data);
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        // Views are inflated and looked up only for a new cell. A recycled cell reuses the
        // ItemView stored in its tag.
        ItemView itemView = null;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_join_community_list_header, null);
            itemView.tv_hw = (TextView) convertView.findViewById(R.id.tv_hw);
            itemView.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);

            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        AssociationClassEntity bean = mList.get(position);
        // The class name goes through getNullData, while classImage is passed to the loader
        // directly.
        itemView.tv_hw.setText(getNullData(bean.className));
        ImageLoader.getInstance().displayImage(bean.classImage, itemView.iv_img, App.getInstance().getListViewDisplayImageOptions());
        return convertView;
    }

    class ItemView {
        ImageView iv_img;
        TextView tv_hw;
    }

    // 事件监听
    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }
}
