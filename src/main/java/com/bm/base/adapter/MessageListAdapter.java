/*
 * Lists messages as swipeable rows. Each row shows a title, a date, the content and a red dot for
 * unread messages, and swiping reveals a delete button. Taps are reported through CeHuaClick:
 * firstClick for the delete button and onItemClick for the content area. The click handlers call
 * ceHuaClick directly, so setCeHuaClick must be called before any row can be tapped.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.HealthConsulationEntity;
import com.bm.util.Util;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

/**
 * 类描述：消息list
 **/

public class MessageListAdapter extends BaseAd<HealthConsulationEntity> {
    CeHuaClick ceHuaClick;

    /**
     * firstClick reports the delete action on a row, and onItemClick reports a tap on the row
     * body; both receive the row's position.
     */
    public interface CeHuaClick {
        void onItemClick(int position);

        void firstClick(int position);
    }


    private OnSeckillClick onSeckillClick;

    public interface OnSeckillClick {
        public void onSeckillClick(int position);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public MessageListAdapter(Context context, List<HealthConsulationEntity> list) {
        setActivity(context, list);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        HealthConsulationEntity entity = mList.get(position);
        final ItemView holder;
        if (view == null) {
            holder = new ItemView();
            view = mInflater.inflate(R.layout.item_activity_message_txt, null);
            holder.tv_name = findBy(view, R.id.tv_name);
            holder.tv_time = findBy(view, R.id.tv_time);
            holder.tv_content = findBy(view, R.id.tv_content);
            holder.tv_delete = findBy(view, R.id.tv_delete);
            holder.iv_red = findBy(view, R.id.iv_red);
            holder.sml = (SwipeMenuLayout) view.findViewById(R.id.sml);
            holder.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            view.setTag(holder);
        } else {
            holder = (ItemView) view.getTag();
        }
        // A readingFlg of "0" marks a message as unread and shows the red dot. Any other value,
        // null included, hides the dot with GONE.
        if ("0".equals(entity.readingFlg)) {
            holder.iv_red.setVisibility(View.VISIBLE);
        } else {
            holder.iv_red.setVisibility(View.GONE);
        }
        holder.tv_name.setText(getNullData(entity.title));
        // createDate goes to Long.valueOf without getNullData, so it must hold a whole-number
        // string; null or any other text throws NumberFormatException.
        holder.tv_time.setText(Util.timeStamp2Date(Long.valueOf(entity.createDate), "yyyy-MM-dd"));
        holder.tv_content.setText(getNullData(entity.content));
        // A new listener is made on each bind and captures this call's position and holder, so a
        // recycled row reports its current position and closes its own swipe menu.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open swipe menu is closed at once, before the position is passed on.
                holder.sml.quickClose();
                ceHuaClick.firstClick(position);
            }
        });
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ceHuaClick.onItemClick(position);
            }
        });
        return view;
    }

    public void setCeHuaClick(CeHuaClick ceHuaClick) {
        this.ceHuaClick = ceHuaClick;
    }

    class ItemView {
        private TextView tv_name, tv_time, tv_content, tv_delete;
        private ImageView iv_red;
        private SwipeMenuLayout sml;
        private LinearLayout ll_content;
    }
}
