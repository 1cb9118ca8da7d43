/*
 * Turns each consumption record into a row of the records item layout, showing item as content,
 * money as amount and date as time, and reuses rows through a holder kept in the view's tag.
 */
package com.bm.nursehome;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;

import java.util.List;

public class NurseRecordsAdapter extends BaseAd<NurseRecord> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public NurseRecordsAdapter(Context ctx, List<NurseRecord> list) {
        super();
        // Hands the context and list to the base class; rows below read that list as mList.
        setActivity(ctx, list);
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        final ItemView holder;
        // Only a fresh row is inflated and searched for its views; a recycled one gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ItemView();
            convertView = mInflater.inflate(R.layout.item_records_list, null);
            holder.tv_content = (TextView) findBy(convertView, R.id.tv_content);
            holder.tv_time = (TextView) findBy(convertView, R.id.tv_time);

            holder.tv_money = (TextView) findBy(convertView, R.id.tv_money);

            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }

        NurseRecord item = mList.get(position);

        holder.tv_content.setText(getNullData(item.getItem()));
        // Appending an empty string turns the money value into text first.
        holder.tv_money.setText(getNullData(item.getMoney()+""));
        // The date goes straight to the view without getNullData, so it is shown exactly as
        // stored.
        holder.tv_time.setText(item.getDate());
        return convertView;
    }


    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }

    /**
     * Keeps a row's three text views so recycled rows skip the lookups.
     */
    class ItemView {
        private TextView tv_content, tv_time, tv_money;
    }

}
