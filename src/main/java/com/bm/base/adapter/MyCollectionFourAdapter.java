/*
 * Shows collected forum topics as swipeable rows with the title, publish time, author nickname,
 * content, comment count and a hot icon for pinned topics. Each new row is inflated once and its
 * views are kept in an ItemView tag; each bind fills them from the TipEntity at that position. The
 * delete button closes the swipe menu and reports the position to OnSeckillClick, which must be
 * set before a delete tap.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.TipEntity;
import com.bm.util.Util;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

/**
 * 类描述： 我的收藏
 **/

public class MyCollectionFourAdapter extends BaseAd<TipEntity> {

    private OnSeckillClick onSeckillClick;

    public interface OnSeckillClick {
        public void onSeckillClick(int position);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public MyCollectionFourAdapter(Context context, List<TipEntity> list) {
        setActivity(context, list);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        final ItemView holder;
        if (view == null) {
            holder = new ItemView();
            view = mInflater.inflate(R.layout.item_my_collection_four, null);
            holder.sml = (SwipeMenuLayout) view.findViewById(R.id.sml);
            holder.llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
            holder.ivHot = (ImageView) view.findViewById(R.id.iv_hot);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.tvDate = (TextView) view.findViewById(R.id.tv_date);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvPls = (TextView) view.findViewById(R.id.tv_pls);
            holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
            holder.tvDel = (TextView) view.findViewById(R.id.tv_del);

            view.setTag(holder);
        } else {
            holder = (ItemView) view.getTag();
        }
        TipEntity entity = mList.get(position);
        holder.tvTitle.setText(getNullData(entity.topicTitle));
        // publishTime passes through getNullDataInt, then Long.valueOf, and is formatted as
        // year-month-day hour:minute. Text that is not a whole number makes Long.valueOf throw
        // NumberFormatException.
        holder.tvDate.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.publishTime)), "yyyy-MM-dd HH:mm"));
        holder.tvName.setText(getNullData(entity.nickName));
        holder.tvContent.setText(getNullData(entity.topicContent));
        // commentCount also goes through getNullDataInt before it is shown.
        holder.tvPls.setText(getNullDataInt(entity.commentCount));
        // Only an isTop of "1" shows ivHot; any other value hides it with GONE, so the icon takes
        // no space.
        if ("1".equals(getNullData(entity.isTop))) {
            holder.ivHot.setVisibility(View.VISIBLE);
        } else {
            holder.ivHot.setVisibility(View.GONE);
        }

        // A new listener on each bind captures this call's position and holder, so a recycled row
        // reports the position it shows now and closes its own menu.
        holder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.sml.quickClose();
                onSeckillClick.onSeckillClick(position);
            }
        });
        return view;
    }

    class ItemView {
        LinearLayout llRoot;
        ImageView ivHot;
        TextView tvTitle, tvDate, tvName, tvContent, tvPls, tvDel;
        SwipeMenuLayout sml;
    }
}
