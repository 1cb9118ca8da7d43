/*
 * Lists AddressEntity records in the item_list_address_list layout. Each row shows name, phone, a
 * joined address, a default-address toggle, and edit and delete actions. setConvertView inflates a
 * new row on every call, marks the default address, and wires the three controls to the listener
 * given through setOnSeckillClick. The toggle calls onSeckillClick, edit calls onSeckillClick2 and
 * delete calls onSeckillClick3, each with the row position. That listener has to be set before any
 * control is tapped, because the handlers call it directly.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.AddressEntity;

import java.util.List;

public class JDAddressListAdapter extends BaseAd<AddressEntity> {

    private OnSeckillClick onSeckillClick;

    public JDAddressListAdapter(Context context, List<AddressEntity> list) {
        setActivity(context, list);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View view, final int position) {

        final ItemView itemView;
        itemView = new ItemView();
        // The incoming view is replaced by a freshly inflated row every time, so no text, colour,
        // enabled state or listener carries over from another position.
        view = mInflater.inflate(R.layout.item_list_address_list, null);
        itemView.tvName = (TextView) findBy(view, R.id.tv_name);
        itemView.tvPhone = (TextView) findBy(view, R.id.tv_phone);
        itemView.tvAddress = (TextView) findBy(view, R.id.tv_address);
        itemView.rdAgree = (CheckBox) findBy(view, R.id.rd_agree);
        itemView.tvEdit = (TextView) findBy(view, R.id.tv_edit);
        itemView.tvDelete = (TextView) findBy(view, R.id.tv_delete);
        view.setTag(itemView);

        // An isDefault of "1" marks the default address: its checkbox shows the checked drawable
        // in orange and is disabled so it cannot be tapped again. Any other value shows an enabled
        // selector with the set-as-default prompt.
        AddressEntity addrEntity = mList.get(position);

        // 地址界面效果
        if ("1".equals(this.getNullData(addrEntity.isDefault))) {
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

        itemView.tvName.setText(this.getNullData(addrEntity.name));
        itemView.tvPhone.setText((this.getNullData(addrEntity.mobile)));
        // Province, city and county are each followed by a space, but town and street address are
        // joined without one. Parts A, B, C, D and E give "A B C DE".
        itemView.tvAddress.setText(getNullData(addrEntity.provinceName) + " "
                + getNullData(addrEntity.cityName) + " "
                + getNullData(addrEntity.countyName) + " "
                + getNullData(addrEntity.townName) + getNullData(addrEntity.address));

        // Each handler is created per row and captures the final position parameter, so the
        // callback receives the index this row was built for.
        itemView.rdAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position);
            }
        });
        // Edit and delete use the second and third interface methods, so the caller can tell the
        // three actions apart while getting the same position.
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
        return view;
    }

    class ItemView {
        private TextView tvName, tvPhone, tvAddress, tvEdit, tvDelete;
        private CheckBox rdAgree;
    }

    public interface OnSeckillClick {

        void onSeckillClick(int position);

        void onSeckillClick2(int position);

        void onSeckillClick3(int position);
    }

}
