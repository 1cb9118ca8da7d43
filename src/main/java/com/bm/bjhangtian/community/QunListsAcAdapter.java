/*
 * Adapter that renders one community member per row of the member list screen: avatar, nickname,
 * phone number and formatted join time. It forwards presses of each row's action button to an
 * OnSeckillClick callback with the row position and action type "01". Rows are recycled through an
 * ItemView holder stored in the view tag.
 */
package com.bm.bjhangtian.community;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.AssociationUserApplyEntity;
import com.bm.util.Util;
import com.garteren.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QunListsAcAdapter extends BaseAd<AssociationUserApplyEntity> {

    private OnSeckillClick onSeckillClick;

    public QunListsAcAdapter(final Context context, final List<AssociationUserApplyEntity> list) {



        // The list passed in is the same list the activity later clears and refills before calling
        // notifyDataSetChanged.
        this.setActivity(context, list);
    }

    public void setOnSeckillClick(final OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(final View convertView, final int position) {
        ItemView mHolder;
        View view;
        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // avoids repeated findViewById lookups.
        if (convertView == null) {
            mHolder = new ItemView();
            view = mInflater.inflate(R.layout.item_ac_qun_list, null);

            mHolder.ivImg =  view.findViewById(R.id.iv_img);

            mHolder.tvName =  view.findViewById(R.id.tv_name);
            mHolder.tvJj =  view.findViewById(R.id.tv_jj);
            mHolder.tv_date =  view.findViewById(R.id.tv_date);
            mHolder.tv_phone =  view.findViewById(R.id.tv_phone);

            view.setTag(mHolder);

        } else {
            mHolder = (ItemView) convertView.getTag();
            view = convertView;
        }

            AssociationUserApplyEntity item = mList.get(position);

        mHolder.tvName.setText(getNullData(item.nickName));
        mHolder.tv_phone.setText("手机号: " + getNullData(item.mobileNum));

        // joinAssociationTime is expected as a numeric string; otherwise the date is left blank.
        try {
            mHolder.tv_date.setText("进群时间: "+ Util.timeStamp2Date(Long.valueOf(getNullData(item.joinAssociationTime)),"yyyy-MM-dd HH:mm"));
        } catch (NumberFormatException e) {
            mHolder.tv_date.setText("进群时间: ");
        }

            // Avatar loading is handed to the image loader using the app's shared list display
            // options.
            ImageLoader.getInstance().displayImage(item.headImage, mHolder.ivImg, App.getInstance().getHListViewDisplayImageOptions());


        // The listener is replaced on every bind, so a recycled row reports its current position,
        // not the one it was first created for.
        mHolder.tvJj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Requires setOnSeckillClick to have been called before; QunListsAc registers
                    // itself in initData.
                    onSeckillClick.onSeckillClick(position,"01");
            }
        });



        return view;

    }

    /**
     * View holder cached in each row's tag, holding the row's views.
     */
    class ItemView {
        CircleImageView ivImg;

        TextView tvName;
        TextView tv_date;
        TextView tv_phone;
        TextView tvJj;

    }

    /**
     * Row action callback; position indexes the adapter's list, and tempType identifies the
     * action.
     */
    public interface OnSeckillClick {
        public void onSeckillClick(int position,String tempType);
    }

}
