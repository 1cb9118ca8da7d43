/*
 * Binds each application entry to a row with an avatar, a nickname and two action buttons, reusing
 * row views through an ItemView kept in the view's tag. The buttons report the row position with
 * flag "03" or "02" to the OnSeckillClick given to setOnSeckillClick.
 */
package com.bm.bjhangtian.community;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.AssociationUserApplyEntity;
import com.garteren.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ApplicationListAcAdapter extends BaseAd<AssociationUserApplyEntity> {
    private OnSeckillClick onSeckillClick;

    public ApplicationListAcAdapter(Context context, List<AssociationUserApplyEntity> lists) {
        setActivity(context, lists);
    }

    /**
     * Receives the tapped row index and a flag string chosen by which button was pressed.
     */
    public interface OnSeckillClick {
        void onSeckillClick(int pos, String flag);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    class ItemView {
        CircleImageView ivImg;
        TextView tvName,tvGf,tvJj;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView holder;
        if (convertView == null) {
            holder = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_application_list, null);
            holder.ivImg = (CircleImageView) convertView.findViewById(R.id.iv_img);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvGf = (TextView) convertView.findViewById(R.id.tv_gf);
            holder.tvJj = (TextView) convertView.findViewById(R.id.tv_jj);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        AssociationUserApplyEntity entity = mList.get(position);
        holder.tvName.setText(getNullData(entity.nickName));
        ImageLoader.getInstance().displayImage(entity.headImage, holder.ivImg, App.getInstance().getHListViewDisplayImageOptions());
        // Listeners are replaced on every bind so a reused row reports its current position, not
        // the one it was built for; setOnSeckillClick must have been called before any tap.
        holder.tvGf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position, "03");
            }
        });
        holder.tvJj.setOnClickListener(new View.OnClickListener() {//拒绝
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position, "02");
            }
        });
        return convertView;
    }


}
