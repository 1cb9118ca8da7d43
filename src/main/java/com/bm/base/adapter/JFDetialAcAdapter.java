/*
 * Binds a points history, where each record shows a label chosen by its type code, a formatted
 * time and a signed amount. Type "05" is shown as a deduction and every other type as a gain.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.IntegralEntity;
import com.bm.util.Util;

import java.util.List;

public class JFDetialAcAdapter extends BaseAd<IntegralEntity.ListBean> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public JFDetialAcAdapter(Context context, List<IntegralEntity.ListBean> data) {
        setActivity(context, data);
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView itemView = null;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_jfdetial, null);
            itemView.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            itemView.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            itemView.tvJf = (TextView) convertView.findViewById(R.id.tv_jf);

            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        IntegralEntity.ListBean bean = mList.get(position);
        // Type codes map to labels as follows: "01" register, "02" login, "03" consumption, "04"
        // fitness plan, "05" points exchange. A code outside these sets no text in this chain.
        if ("01".equals(getNullData(bean.integralType))) {
            itemView.tvName.setText("注册");
        } else if ("02".equals(getNullData(bean.integralType))) {
            itemView.tvName.setText("登录");
        } else if ("03".equals(getNullData(bean.integralType))) {
            itemView.tvName.setText("消费");
        } else if ("04".equals(getNullData(bean.integralType))) {
            itemView.tvName.setText("健身计划");
        } else if ("05".equals(getNullData(bean.integralType))) {
            itemView.tvName.setText("积分兑换");
        }
        // integralTime passes through Long.valueOf before it is formatted with the pattern
        // yyyy/MM/dd HH:mm, so it must hold a numeric timestamp.
        itemView.tvDate.setText(Util.timeStamp2Date(Long.valueOf(bean.integralTime), "yyyy/MM/dd HH:mm"));
        // An integralNum of "50" reads "-50" in red for type "05" and "+50" in green_home
        // otherwise. Both branches set the colour, so a recycled row never keeps the other one.
        if ("05".equals(getNullData(bean.integralType))) {
            itemView.tvJf.setText("-" + getNullData(bean.integralNum));
            itemView.tvJf.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            itemView.tvJf.setText("+" + getNullData(bean.integralNum));
            itemView.tvJf.setTextColor(ContextCompat.getColor(context, R.color.green_home));
        }
        return convertView;
    }

    class ItemView {
        TextView tvName;
        TextView tvDate;
        TextView tvJf;
    }

    // 事件监听
    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }
}
