/*
 * Binds VehicleMessageEntity records to reusable list rows, showing wait time, applicant, phone,
 * wait place, destination and a status label. Row views are cached in an ItemView kept as the
 * row's tag, so a recycled row skips the findViewById calls.
 */
package com.bm.bjhangtian.mine.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.VehicleMessageEntity;

import java.util.List;

/**
 * 用车记录适配器
 */

public class CarRecordAdapter extends BaseAd<VehicleMessageEntity> {


    public CarRecordAdapter(Context context, List<VehicleMessageEntity> list) {
        setActivity(context, list);
    }

    @Override
    protected View setConvertView(View convertView, int position) {
        ItemView itemView;

        // A new row is inflated and its views are looked up only when there is no view to recycle.
        // A recycled row reuses the ItemView stored in its tag.
        if (convertView == null) {
            itemView = new ItemView();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_car_record, null);
            itemView.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            itemView.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            itemView.tvUserPhone = (TextView) convertView.findViewById(R.id.tv_user_phone);
            itemView.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            itemView.tvDestination = (TextView) convertView.findViewById(R.id.tv_destination);
            itemView.tvState = (TextView) convertView.findViewById(R.id.tv_state);

            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }


        // Every text is set on every bind, so a recycled row never keeps values from its previous
        // record.
        VehicleMessageEntity data = mList.get(position);
        itemView.tvDate.setText(data.getWaitTime());
        itemView.tvUserName.setText(data.getApplicant());
        itemView.tvUserPhone.setText(data.getApplicantTel());
        itemView.tvAddress.setText(data.getWaitPlace());
        itemView.tvDestination.setText(data.getDestination());

        // Only statuses 1 to 4 set text. Any other value clears tvState so a recycled row shows
        // nothing stale.
        switch (data.getApplicationStatus()){
            case 1:
                itemView.tvState.setText("已完成");
                break;
            case 2:
                itemView.tvState.setText("登记中");
                break;
            case 3:
                itemView.tvState.setText("已派车");
                break;
            case 4:
                itemView.tvState.setText("已取消派车");
                break;
            default:
                itemView.tvState.setText("");
                break;
        }
        return convertView;
    }

    /**
     * Caches the six TextViews of one row. It lives in the row's tag for the life of that view.
     */
    class ItemView {
        TextView tvDate;       //日期
        TextView tvUserName;   //申请人
        TextView tvUserPhone;  //联系方式
        TextView tvAddress;    //等候地点
        TextView tvDestination; //目的地
        TextView tvState;      //用车状态
    }
}
