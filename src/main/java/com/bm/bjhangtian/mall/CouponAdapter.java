/*
 * List adapter for the voucher choice dialog. Each row shows a voucher's title, balance, validity
 * range and a select icon, and when type is 1 also its minimum-spend threshold. Selection state
 * lives on each bean's isSelect flag: select() changes the flags and calls notifyDataSetChanged,
 * and getView redraws every icon from them. A voucher can be selected only when its threshold does
 * not exceed condition, and with type 1 at most one is selected at a time.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.entity.PaymentVoucherEntity;
import com.bm.util.Helper;

import java.util.List;

/**
 * 优惠券dialog
 */

public class CouponAdapter extends BaseAdapter {
    private Context context;
    private List<PaymentVoucherEntity.PaymentVoucherListBean> list;
    private int type;
    /**
     * Amount compared against each voucher's getDiscountPerFullPurchase() when selecting.
     */
    private float condition;

    public CouponAdapter(Context context, List<PaymentVoucherEntity.PaymentVoucherListBean> list, int type, float condition) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.condition = condition;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click listener below can hand it to select().
        final HoldView holdView;
        // Recycled rows reuse the HoldView stored in the tag instead of looking the views up
        // again.
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_dialog, null);
            holdView.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
            holdView.tvCondition = (TextView) convertView.findViewById(R.id.tv_condition);
            holdView.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holdView.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holdView.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }

        PaymentVoucherEntity.PaymentVoucherListBean bean = list.get(position);
        //标题
        holdView.tvTitle.setText(bean.getCardDetailInfo());
        //总额
        holdView.tvTotal.setText("¥" + bean.getBalance());
        //满减条件
        if (type == 1) {
            holdView.tvCondition.setVisibility(View.VISIBLE);
            holdView.tvCondition.setText("满" + bean.getDiscountPerFullPurchase() + "可用");
        } else {
            holdView.tvCondition.setVisibility(View.GONE);
        }
        //有效期
        if (bean.getStartDate() != null) {
            holdView.tvDate.setText(" 有效期：" + bean.getStartDate() + "-" + bean.getEndDate());
        } else {
            holdView.tvDate.setText("有效期：一直有效");
        }
        //是否选中
        holdView.ivSelect.setSelected(bean.getIsSelect());
        // Rebound on every call so a recycled row's icon acts on its current position.
        holdView.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(holdView, position);
            }
        });

        return convertView;
    }

    private void select(HoldView holdView, int position) {
        //若为满减
        if (type == 1) {
            //如果满减已经选择了一项则将其他项的选中状态取消
            for (int i = 0; i < list.size(); i++) {
                if (i != position) {
                    list.get(i).setIsSelect(false);
                    holdView.ivSelect.setSelected(false);
                }
            }
        }

        // Tapping a selected voucher deselects it; tapping an unselected one selects it only if
        // its threshold fits. With condition 100, a voucher needing 80 becomes selected, while one
        // needing 150 stays unselected and a toast is shown.
        if (list.get(position).getIsSelect()) {
            holdView.ivSelect.setSelected(false);
            list.get(position).setIsSelect(false);
        } else {
            if (list.get(position).getDiscountPerFullPurchase() <= condition) {
                holdView.ivSelect.setSelected(true);
                list.get(position).setIsSelect(true);
            } else {
                Helper.showToast("不满足满减条件");
            }
        }
        // Rebinds all rows so that icons of vouchers cleared by the loop above are redrawn from
        // their flags.
        notifyDataSetChanged();
    }

    class HoldView {
        TextView tvTotal;
        TextView tvCondition;
        TextView tvTitle;
        TextView tvDate;
        ImageView ivSelect;
    }
}
