/*
 * Binds rows of an after-sales list: product name, order item number, image and an after-sales
 * status line derived from the entity's state code. Rows reuse an ItemView holder through the
 * view's tag, so findViewById runs only when a view is inflated.
 */
package com.bm.base.adapter.suning;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.suning.SNRefundListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SuningRefundListAdapter extends BaseAd<SNRefundListEntity.DataBean> {

    private OnSeckillClick onSeckillClick;

    public SuningRefundListAdapter(Context context, List<SNRefundListEntity.DataBean> list) {
        setActivity(context, list);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }


    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView item;
        if (convertView == null) {
            item = new ItemView();
            convertView = mInflater.inflate(R.layout.item_sn_customer_service_two, null);
            item.tv_fwid = (TextView) convertView.findViewById(R.id.tv_fwid);
            item.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            item.tv_shzt = (TextView) convertView.findViewById(R.id.tv_shzt);
            item.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            convertView.setTag(item);
        } else {
            item = (ItemView) convertView.getTag();
        }
        // Each bind reads the entity from mList by position and overwrites every field of the
        // holder, so nothing from a recycled row's previous item survives.
        SNRefundListEntity.DataBean entity = mList.get(position);
        item.tv_name.setText(getNullData(entity.getName()));
        item.tv_fwid.setText("订单号：" + getNullData(entity.getOdreritemid()));

        ImageLoader.getInstance().displayImage(entity.getImage(), item.img_pic, App.getInstance().getListViewDisplayImageOptions());
        // Only 07 (in progress), 08 (completed) and 09 (cancelled) set the status text. Any other
        // code clears the text.
        if ("07".equals(entity.getState())) {
            item.tv_shzt.setText("售后状态：售后中");
        } else if ("08".equals(entity.getState())) {
            item.tv_shzt.setText("售后状态：已完成");
        } else if ("09".equals(entity.getState())) {
            item.tv_shzt.setText("售后状态：已取消");
        } else {
            // Clearing matters because a recycled row would otherwise keep the status text of the
            // entry it showed before.
            item.tv_shzt.setText("");
        }

        return convertView;
    }

    /**
     * View holder cached in the row's tag between binds.
     */
    class ItemView {
        private TextView tv_name;
        private ImageView img_pic;
        private TextView tv_fwid;
        private TextView tv_shzt;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int position, String str);
    }

}
