/*
 * Lists Suning delivery addresses, and each row shows the name, phone, full address and a
 * default-address toggle with edit and delete actions. Each action reports the row position to the
 * OnSeckillClick set through setOnSeckillClick: the toggle calls onSeckillClick, edit calls
 * onSeckillClick2 and delete calls onSeckillClick3. The listener must therefore be set before any
 * row is tapped.
 */
package com.bm.base.adapter.suning;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.suning.SNAddressEntity;

import java.util.List;

/**
 * 地址明细列表适配器
 */
public class SuningAddressListAdapter extends BaseAd<SNAddressEntity.ResultBean> {

    private OnSeckillClick onSeckillClick;

    public SuningAddressListAdapter(Context c, List<SNAddressEntity.ResultBean> list) {
        setActivity(c, list);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        // A new row is inflated and its views are looked up on every call. The incoming
        // convertView is not reused, so no state carries over between positions.
        ItemView itemView = new ItemView();
        convertView = mInflater.inflate(R.layout.item_list_address_list, null);
        itemView.tvName = (TextView) findBy(convertView, R.id.tv_name);
        itemView.tvPhone = (TextView) findBy(convertView, R.id.tv_phone);
        itemView.tvAddress = (TextView) findBy(convertView, R.id.tv_address);
        itemView.rdAgree = (CheckBox) findBy(convertView, R.id.rd_agree);
        itemView.tvEdit = (TextView) findBy(convertView, R.id.tv_edit);
        itemView.tvDelete = (TextView) findBy(convertView, R.id.tv_delete);
        convertView.setTag(itemView);

        SNAddressEntity.ResultBean entity = mList.get(position);

        // An is_default value of exactly 1 marks the default address. Its toggle shows the checked
        // drawable in orange and is disabled, so it cannot be tapped again. Any other value gets
        // the selectable drawable and grey-toned colour, and the toggle is enabled.
        if (entity.getIs_default() == 1) {
            itemView.rdAgree.setText("默认地址");
            itemView.rdAgree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_checked, 0, 0, 0);
            itemView.rdAgree.setTextColor(context.getResources().getColor(R.color.text_orange));
            itemView.rdAgree.setEnabled(false);
        } else {
            itemView.rdAgree.setText("设为默认");
            itemView.rdAgree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_addr_selector, 0, 0, 0);
            itemView.rdAgree.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
            itemView.rdAgree.setEnabled(true);
        }

        itemView.tvName.setText(getNullData(entity.getName()));
        itemView.tvPhone.setText(getNullData(entity.getMobile()));
        // Province, city, county and town are joined with single spaces. The street address
        // follows the town with no separator, e.g. towns "A B C D" plus "Road 1" gives "A B C
        // DRoad 1".
        itemView.tvAddress.setText(getNullData(entity.getProvince_name()) + " " + getNullData(entity.getCity_name())
                + " " + getNullData(entity.getCounty_name()) + " " + getNullData(entity.getTown_name()) + getNullData(entity.getAddress()));
        // Each listener captures the final position parameter, so every callback receives the
        // index of the row it was bound for.
        itemView.rdAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position);
            }
        });

        itemView.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick2(position);
            }
        });

        itemView.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick3(position);
            }
        });


        return convertView;
    }

    class ItemView {
        private TextView tvName, tvAddress, tvPhone, tvEdit, tvDelete;
        private CheckBox rdAgree;
    }

    public interface OnSeckillClick {
        public void onSeckillClick(int position);

        public void onSeckillClick2(int position);

        public void onSeckillClick3(int position);
    }

}
