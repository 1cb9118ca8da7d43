package com.bm.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.TopicComplainListEntity;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 有话要说 历史记录：类型、内容、时间、图片（最多 3 张）和物业的回复。
 */
public class SayHistoryAdapter extends BaseAd<TopicComplainListEntity> {

    public SayHistoryAdapter(Context context, List<TopicComplainListEntity> list) {
        setActivity(context, list);
    }

    @Override
    protected View setConvertView(View view, int position) {
        ItemView itemView;
        if (view == null) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_say_history, null);
            itemView.tvType = findBy(view, R.id.tv_type);
            itemView.tvContent = findBy(view, R.id.tv_content);
            itemView.tvTime = findBy(view, R.id.tv_time);
            itemView.tvReply = findBy(view, R.id.tv_reply);
            itemView.ivImgs = new ImageView[]{findBy(view, R.id.iv_img1), findBy(view, R.id.iv_img2),
                    findBy(view, R.id.iv_img3)};
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        TopicComplainListEntity entity = mList.get(position);
        // 类型：01 物业费用，02 物业保修，03 其他（同 AddSayAc）
        if ("01".equals(entity.complainType)) {
            itemView.tvType.setText("物业费用");
        } else if ("02".equals(entity.complainType)) {
            itemView.tvType.setText("物业保修");
        } else {
            itemView.tvType.setText("其他");
        }
        itemView.tvContent.setText(getNullData(entity.complainContent));
        itemView.tvTime.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.complainTime)), "yyyy-MM-dd HH:mm"));
        if (TextUtils.isEmpty(entity.replyContent)) {
            itemView.tvReply.setText("暂无回复");
        } else {
            itemView.tvReply.setText("回复：" + entity.replyContent);
        }
        String[] images = {entity.complainImage1, entity.complainImage2, entity.complainImage3};
        for (int i = 0; i < images.length; i++) {
            if (TextUtils.isEmpty(images[i])) {
                itemView.ivImgs[i].setVisibility(View.GONE);
            } else {
                itemView.ivImgs[i].setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(images[i], itemView.ivImgs[i],
                        App.getInstance().getHListViewDisplayImageOptions());
            }
        }
        return view;
    }

    class ItemView {
        TextView tvType, tvContent, tvTime, tvReply;
        ImageView[] ivImgs;
    }
}
