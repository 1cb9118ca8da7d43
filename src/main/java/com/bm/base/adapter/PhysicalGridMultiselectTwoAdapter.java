/*
 * Fills grid cells for a multi-select list with an option name and a selection icon. The icon set
 * depends on the model's type, and the checked or unchecked form depends on isSelected. A new view
 * is inflated on every bind, so no recycled state needs resetting. The listener interface declares
 * three callbacks, but none is invoked here.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.Model;

import java.util.List;

public class PhysicalGridMultiselectTwoAdapter extends BaseAd<Model> {
    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public PhysicalGridMultiselectTwoAdapter(Context context, List<Model> list) {
        setActivity(context, list);
    }

    class ItemView {
        private ImageView img_a;
        private TextView tv_name;
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView itemView = new ItemView();
        // The incoming view is replaced unconditionally, so each call inflates afresh. The tag set
        // below is never read back in this adapter.
        view = mInflater.inflate(R.layout.item_physical_gride_multiselect_two, null);
        itemView.tv_name = (TextView) findBy(view, R.id.tv_name);
        itemView.img_a = (ImageView) findBy(view, R.id.img_a);
        view.setTag(itemView);

        Model con = mList.get(position);

        // Type 1 uses the add_choose/add_no_choose pair. Every other type uses
        // fu_choose/fu_choose_no.
        if(con.type==1){
            if(con.isSelected){
                itemView.img_a.setImageResource(R.drawable.add_choose);
            }else{
                itemView.img_a.setImageResource(R.drawable.add_no_choose);
            }
        }else{
            if(con.isSelected){
                itemView.img_a.setImageResource(R.drawable.fu_choose);
            }else{
                itemView.img_a.setImageResource(R.drawable.fu_choose_no);
            }
        }

        itemView.tv_name.setText(getNullData(con.name));

        return view;
    }

    public interface OnSeckillClick {
        public void onSeckillClick(int position);

        public void onSeckillClick2(int position);

        public void onSeckillClick3(int position);
    }
}
