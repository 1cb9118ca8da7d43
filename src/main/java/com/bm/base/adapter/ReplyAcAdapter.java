/*
 * Binds comments on a topic (TopicEvaluateEntity.ListBean) to item_ac_reply rows. Each row shows
 * an avatar loaded by ImageLoader, the nickname, the content and a "yyyy-MM-dd HH:mm" time taken
 * from the numeric evalAddtime string. Each row also has a delete icon and a handle icon, whose
 * clicks pass the row position to OnSeckillClick. Whether the icons show is decided from the topic
 * held by the static TopicDetailsAc.instance. That screen must therefore have set its instance and
 * topicDetailEntity before this list is drawn.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.community.TopicDetailsAc;
import com.bm.entity.TopicEvaluateEntity;
import com.bm.util.Util;
import com.garteren.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评论的adapter
 */
public class ReplyAcAdapter extends BaseAd<TopicEvaluateEntity.ListBean> {
    private OnSeckillClick onSeckillClick;

    public ReplyAcAdapter(Context context, List<TopicEvaluateEntity.ListBean> list) {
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
            convertView = mInflater.inflate(
                    R.layout.item_ac_reply, null);
            itemView.imgIcon = convertView.findViewById(R.id.img_icon);
            itemView.tvTitle = convertView.findViewById(R.id.tv_title);
            itemView.ivDel = convertView.findViewById(R.id.iv_del);
            itemView.ivLh = convertView.findViewById(R.id.iv_lh);
            itemView.tvTime = convertView.findViewById(R.id.tv_time);
            itemView.tvContent = convertView.findViewById(R.id.tv_content);

            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        final TopicEvaluateEntity.ListBean entity = mList.get(position);
        ImageLoader.getInstance().displayImage(entity.headImage, itemView.imgIcon, App.getInstance().getHListViewDisplayImageOptions());

        itemView.tvTitle.setText(getNullData(entity.nickName));
        itemView.tvContent.setText(getNullData(entity.evalContent));
        // evalAddtime must be a digits-only string for Long.valueOf; any other text throws
        // NumberFormatException.
        itemView.tvTime.setText(Util.timeStamp2Date(Long.valueOf(getNullData(entity.evalAddtime)),
                "yyyy-MM-dd HH:mm"));
        // Both listeners are replaced on every bind, so a recycled row reports its current
        // position. setOnSeckillClick must have been called before the first click.
        itemView.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClickDel(position);//删除
            }
        });
        itemView.ivLh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSeckillClick.onSeckillClick(position);//处理
            }
        });

        //删除 和处理 从这里判断
        //投诉:group字段只有当传02的时候 才有group的标识
        //点赞不传，但是也不会报空
        //业委会拥有删除和处理的功能
        if ("02".equals(TopicDetailsAc.instance.topicDetailEntity.topicFoundType)) {//投诉
            // For a complaint topic, a group member ("1") gets both the delete and handle icons,
            // and anyone else sees neither. Both icons are set in every branch, so a recycled row
            // never keeps an old visibility.
            if ("1".equals(TopicDetailsAc.instance.topicDetailEntity.isGroup)) {
                itemView.ivDel.setVisibility(View.VISIBLE);
                itemView.ivLh.setVisibility(View.VISIBLE);

            } else {
                itemView.ivDel.setVisibility(View.GONE);
                itemView.ivLh.setVisibility(View.GONE);
            }
        } else {//点赞
            // On other topics a group member can delete but never handle. The constant-first
            // equals makes a null isGroup count as not a member.
            if ("1".equals(TopicDetailsAc.instance.topicDetailEntity.isGroup)) {
                itemView.ivDel.setVisibility(View.VISIBLE);
                itemView.ivLh.setVisibility(View.GONE);
            }else {
                itemView.ivDel.setVisibility(View.GONE);
                itemView.ivLh.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ItemView {
        private CircleImageView imgIcon;
        private ImageView ivDel;
        private ImageView ivLh;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvContent;
    }

    /**
     * Implemented by the screen that owns the list. onSeckillClick fires from the handle icon and
     * onSeckillClickDel from the delete icon, each with the row position.
     */
    public interface OnSeckillClick {
        void onSeckillClick(int pos);

        void onSeckillClickDel(int pos);
    }
}
