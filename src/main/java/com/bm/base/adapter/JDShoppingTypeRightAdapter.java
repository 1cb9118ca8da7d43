/*
 * Binds the panel of category groups, where each row shows a group name above a GridView of its
 * children. Every bind builds a fresh JDShoppingTypeGrideAdapter over model.list. It also sets a
 * click listener that reports three things to OnSeckillClick: the group's catId, the tapped
 * child's catId and the child's grid position.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.JDGoodsTypeEntity;

import java.util.List;

public class JDShoppingTypeRightAdapter extends BaseAd<JDGoodsTypeEntity> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public JDShoppingTypeRightAdapter(Context context, List<JDGoodsTypeEntity> data) {
        setActivity(context, data);
    }


    /**
     * Holds only the grid adapter created by the latest bind. Each row's GridView keeps its own
     * adapter, so this field does not reflect what any given row shows.
     */
    private JDShoppingTypeGrideAdapter adapter = null;

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView item = null;
        if (view == null) {
            item = new ItemView();
            view = mInflater.inflate(R.layout.item_shopping_type_right, null);
            item.tv_name = (TextView) view.findViewById(R.id.tv_name);
            item.gv_item = (GridView) view.findViewById(R.id.gv_item);
            view.setTag(item);
        } else
            item = (ItemView) view.getTag();
        final JDGoodsTypeEntity model = mList.get(position);
        item.tv_name.setText(getNullData(model.name));

        adapter = new JDShoppingTypeGrideAdapter(context, model.list);
        item.gv_item.setAdapter(adapter);
        item.gv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // position1 is the child's index in model.list, not the outer row position. If
                // model.list has three children and the second cell is tapped, the call passes
                // model.catId, list.get(1).catId and 1.
                onSeckillClick.onSeckillClick(model.catId, model.list.get(position1).catId,position1);
            }
        });
        return view;
    }

    class ItemView {
        private TextView tv_name;
        private GridView gv_item;
    }

    // 事件监听
    public interface OnSeckillClick {
        void onSeckillClick(String s,String typeid,int position);
    }
}
