/*
 * Binds epidemic-statistics rows (SickenListEntity.ListBean) to the item_prevalence layout. Each
 * row's three TextViews are kept in an ItemView holder stored as the view's tag. The type string
 * given to the constructor picks one display mode for all rows. "detail" shows a person's name,
 * employee number and mobile number. "QualityDetectionAc" shows a constitution category looked up
 * by code, with its count and share. Any other value shows a body-info category looked up by id,
 * with its count and share.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.SickenListEntity;
import com.bm.util.AppUtils;

import java.util.List;

public class PrevalenceAdapter extends BaseAd<SickenListEntity.ListBean> {

    private OnSeckillClick onSeckillClick;
    /**
     * Fixed at construction, so every row takes the same branch in setConvertView. It must not be
     * null, because equals is called on it.
     */
    String type = "";//detail：是流行病视图详情

    public PrevalenceAdapter(Context context, List<SickenListEntity.ListBean> list, String type) {
        this.type = type;
        setActivity(context, list);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, int position) {
        ItemView itemView;
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its views are cached in the holder. Later binds only read the tag back.
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(
                    R.layout.item_prevalence, null);
            itemView.tv_prevalenceRatio = (TextView) convertView.findViewById(R.id.tv_prevalenceRatio);
            itemView.tv_prevalenceName = (TextView) convertView.findViewById(R.id.tv_prevalenceName);
            itemView.tv_prevalenceNumber = (TextView) convertView.findViewById(R.id.tv_prevalenceNumber);

            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        SickenListEntity.ListBean entity = mList.get(position);

        // Each branch sets both text colors as well as the text, so a recycled view never keeps
        // colors from an earlier bind.
        if (type.equals("detail")) {
            itemView.tv_prevalenceNumber.setTextColor(context.getResources().getColor(R.color.txt_title_detail));
            itemView.tv_prevalenceRatio.setTextColor(context.getResources().getColor(R.color.txt_way_color));

            itemView.tv_prevalenceName.setText(getNullData(entity.userName));
            // An empty or null employee number shows a dash instead of a bare prefix; a number
            // such as "1024" is shown as "工号1024".
            if (TextUtils.isEmpty(entity.employeeNum)) {
                itemView.tv_prevalenceNumber.setText("—");
            } else {
                itemView.tv_prevalenceNumber.setText("工号" + getNullData(entity.employeeNum));
            }
            itemView.tv_prevalenceRatio.setText(getNullData(entity.mobileNum));

        } else
            if (type.equals("QualityDetectionAc")) {//体质辨识
            itemView.tv_prevalenceNumber.setTextColor(context.getResources().getColor(R.color.txt_title_detail));
            itemView.tv_prevalenceRatio.setTextColor(context.getResources().getColor(R.color.ac_hr_textcolor));

            //名字：physicalType是名字，回显是code
            itemView.tv_prevalenceName.setText(AppUtils.getNameByCode(getNullData(entity.physicalType)));
            itemView.tv_prevalenceNumber.setText(getNullData(entity.physicalNum));
            itemView.tv_prevalenceRatio.setText(getNullData(entity.physicalScale));
        } else {
            itemView.tv_prevalenceNumber.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
            itemView.tv_prevalenceRatio.setTextColor(context.getResources().getColor(R.color.ac_hr_textcolor));

            // Unlike the constitution branch, which resolves a code with getNameByCode, this
            // branch resolves the category name by id through AppUtils.getNameById.
            itemView.tv_prevalenceName.setText(AppUtils.getNameById(getNullData(entity.bodyInfoType)));
            itemView.tv_prevalenceNumber.setText(getNullData(entity.bodyInfoNum));
            itemView.tv_prevalenceRatio.setText(getNullData(entity.bodyInfoScale));
        }
        return convertView;
    }

    class ItemView {
        private TextView tv_prevalenceName;
        private TextView tv_prevalenceRatio;
        private TextView tv_prevalenceNumber;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int pos);
    }
}
