/*
 * Lists notices, each row showing title, publish date and introduction inside a SwipeMenuLayout.
 * The delete button it reveals reports the row position to OnSeckillClick. Rows reuse a cached
 * ItemView, and the listener must be set through setOnSeckillClick before any delete tap.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.NoticeAnnounceEntity;
import com.bm.util.Util;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class HeadlinesAdapter extends BaseAd<NoticeAnnounceEntity> {
    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public HeadlinesAdapter(Context context, List<NoticeAnnounceEntity> list) {
        setActivity(context, list);
    }


    @Override
    protected View setConvertView(View view, final int position) {
        ItemView itemView = null;
        if (view == null) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_headlines, null);
            itemView.tvName = (TextView) view.findViewById(R.id.tv_name);
            itemView.tvDate = (TextView) view.findViewById(R.id.tv_date);
            itemView.tvContent = (TextView) view.findViewById(R.id.tv_content);
            itemView.tv_del = (TextView) view.findViewById(R.id.tv_del);
            itemView.sml = (SwipeMenuLayout) view.findViewById(R.id.sml);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }

        final NoticeAnnounceEntity entity = mList.get(position);
        itemView.tvName.setText(getNullData(entity.title));
        // publishTime passes through getNullDataInt and then Long.valueOf, and only the
        // year-month-day part is shown.
        itemView.tvDate.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.publishTime)), "yyyy-MM-dd"));
        itemView.tvContent.setText(getNullData(entity.introduction));

        // The anonymous listener can read only a final local, and itemView is assigned in two
        // branches, so it is copied here.
        final ItemView finalItemView = itemView;
        itemView.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the callback because the open state belongs to this
                // view and would otherwise show on whichever notice the view is reused for.
                finalItemView.sml.quickClose();
                onSeckillClick.onSeckillClick(position);
            }
        });

        return view;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }

    /**
     * One holder per inflated row; sml is kept so the delete handler can close the swipe menu.
     */
    class ItemView {
        TextView tvName, tvDate, tvContent, tv_del;
        SwipeMenuLayout sml;
    }
}
