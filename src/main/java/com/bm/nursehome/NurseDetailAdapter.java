/*
 * Turns each wallet detail entry into a row of the records item layout, showing batch as content,
 * balance as money and end date as time. Rows are reused through a holder kept in the view's tag.
 */
package com.bm.nursehome;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;

import java.util.List;

public class NurseDetailAdapter extends BaseAd<NurseWalletEntity.DetailBean> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public NurseDetailAdapter(Context ctx, List<NurseWalletEntity.DetailBean> list) {
        super();
        // setActivity takes the context and list; the row code below reads that list as mList and
        // inflates rows with mInflater.
        setActivity(ctx, list);
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        final ItemView holder;
        // A new row is inflated and its three text views looked up once; a recycled row takes its
        // holder back from the tag instead.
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

        // position indexes the shared list, so it must stay within the list's current size.
        NurseWalletEntity.DetailBean item = mList.get(position);

        holder.tv_content.setText(getNullData(item.getBatch()));
        // Appending an empty string turns the balance into text before it is passed on.
        holder.tv_money.setText(getNullData(item.getBalance() + ""));
        holder.tv_time.setText(getNullData(item.getEnd_date()));
        return convertView;
    }


    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }

    /**
     * Keeps a row's three text views so a recycled view needs no fresh lookups.
     */
    class ItemView {
        private TextView tv_content, tv_time, tv_money;
    }

}
