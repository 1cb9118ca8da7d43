/*
 * Turns notice announcement records into list rows showing title, publish date and introduction.
 * It uses the same pattern of inflating once and keeping the holder in the view's tag as the other
 * BaseAd adapters.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.NoticeAnnounceEntity;
import com.bm.util.Util;

import java.util.List;

public class CommunityHeadlinesAdapter extends BaseAd<NoticeAnnounceEntity> {


    public interface OnSeckillClick {
        public void onSeckillClick(int id);
    }

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public CommunityHeadlinesAdapter(Context ac, List<NoticeAnnounceEntity> list) {
        setActivity(ac, list);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView itemView;
        // Inflate and look up the three text views only for a new row; recycled rows take the
        // holder from their tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_community_headlines, null);
            itemView = new ItemView();
            itemView.tvName = (TextView) view.findViewById(R.id.tv_name);
            itemView.tvDate = (TextView) view.findViewById(R.id.tv_date);
            itemView.tvContent = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        NoticeAnnounceEntity model = mList.get(position);
        itemView.tvName.setText(getNullData(model.title));
        // publishTime goes through getNullDataInt, not getNullData, before Long.valueOf turns the
        // result into a Long; only the "yyyy-MM-dd" date part is shown.
        itemView.tvDate.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(model
                .publishTime)), "yyyy-MM-dd"));
        itemView.tvContent.setText(getNullData(model.introduction));

        return view;
    }

    /**
     * Holder for the three text views, stored as the row's tag.
     */
    class ItemView {
        private TextView tvName;
        private TextView tvDate;
        private TextView tvContent;
    }

}
