/*
 * Lists consumption records. Each RecordsEntity row shows the consumed item, the amount and the
 * time. The time is a numeric timestamp string that Util.timeStamp2Date turns into "yyyy-MM-dd
 * HH:mm" text. Views are found once through the base class's findBy and cached in an ItemView tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.RecordsEntity;
import com.bm.util.Util;

import java.util.List;

public class RecordsAdapter extends BaseAd<RecordsEntity> {

    private OnSeckillClick onSeckillClick;

    public RecordsAdapter(Context context, List<RecordsEntity> list) {
        setActivity(context, list);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, int position) {
        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(
                    R.layout.item_records_list, null);
            itemView.tv_content = (TextView) findBy(convertView,R.id.tv_content);
            itemView.tv_time = (TextView) findBy(convertView,R.id.tv_time);
            itemView.tv_money = (TextView) findBy(convertView,R.id.tv_money);

            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        RecordsEntity entity = mList.get(position);
        itemView.tv_content.setText(getNullData(entity.consumeItem));
        // The amount is shown as stored; no currency sign or rounding is added here.
        itemView.tv_money.setText(getNullData(entity.consumeMoney));
        // consumeTime must hold only digits after getNullData, because Long.valueOf throws
        // NumberFormatException on any other text. The parsed long is then formatted with the
        // given pattern.
        itemView.tv_time.setText(Util.timeStamp2Date(Long.valueOf(getNullData(entity.consumeTime)),
                "yyyy-MM-dd HH:mm"));
        return convertView;
    }

    class ItemView {
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_money;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int pos);
    }
}
