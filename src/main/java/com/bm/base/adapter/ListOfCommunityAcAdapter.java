/*
 * Binds TopicListEntity topics into rows that show the title, publish time, content, comment count
 * and two badges. setConvertView inflates a row once, caches its text views in an ItemView tag,
 * and on each call fills them from the entity at that position.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.TopicListEntity;
import com.bm.util.Util;

import java.util.List;

public class ListOfCommunityAcAdapter extends BaseAd<TopicListEntity> {

    private OnSeckillClick onSeckillClick;

    public interface OnSeckillClick {
        public void onSeckillClick(int position);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public ListOfCommunityAcAdapter(Context context, List<TopicListEntity> list) {
        setActivity(context, list);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        final ItemView holder;
        if (view == null) {
            holder = new ItemView();
            view = mInflater.inflate(R.layout.item_ac_list_of_community, null);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
            holder.tvRm = (TextView) view.findViewById(R.id.tv_rm);
            holder.tvGf = (TextView) view.findViewById(R.id.tv_gf);
            holder.tvHf = (TextView) view.findViewById(R.id.tv_hf);
            view.setTag(holder);
        } else {
            holder = (ItemView) view.getTag();
        }
        TopicListEntity entity = mList.get(position);
        holder.tvTitle.setText(getNullData(entity.topicTitle));
        // publishTime is read as a decimal long before it is formatted as year-month-day
        // hour:minute; text that is not a whole number makes Long.valueOf throw
        // NumberFormatException.
        holder.tvTime.setText(Util.timeStamp2Date(Long.valueOf(getNullData(entity.publishTime)), "yyyy-MM-dd HH:mm"));
        holder.tvContent.setText(getNullData(entity.topicContent));
        holder.tvHf.setText(getNullDataInt(entity.commentCount));
        // Only an isTop of "1" shows the tvRm badge; any other value hides it with GONE, so the
        // badge takes no space in the row.
        if("1".equals(getNullData(entity.isTop))){
            holder.tvRm.setVisibility(View.VISIBLE);
        }else{
            holder.tvRm.setVisibility(View.GONE);
        }
        // A topicFoundType of "01" labels tvGf as official and shows it; otherwise the
        // non-official text is set but the view is GONE, so only official topics show a badge.
        if("01".equals(getNullData(entity.topicFoundType))){
            holder.tvGf.setText("官方");
            holder.tvGf.setVisibility(View.VISIBLE);
        }else{
            holder.tvGf.setText("非官方");
            holder.tvGf.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Kept as the row view's tag, so findViewById runs only when a row is first inflated.
     */
    class ItemView {
        TextView tvTitle, tvTime, tvContent, tvRm, tvGf, tvHf;

    }
}
