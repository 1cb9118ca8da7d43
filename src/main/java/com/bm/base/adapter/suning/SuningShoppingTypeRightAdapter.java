/*
 * Lists first-level goods categories, each row showing a title above a grid of its child
 * categories built with SuningShoppingTypeGirdAdapter. This adapter registers itself as the
 * listener of every grid and relays a cell tap unchanged to its own listener, so a screen only
 * needs to listen at this level.
 */
package com.bm.base.adapter.suning;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.suning.SNGoodsTypeEntity;

import java.util.List;

/**
 * 商城类
 */
public class SuningShoppingTypeRightAdapter extends BaseAd<SNGoodsTypeEntity.ChildrenBeanX> implements SuningShoppingTypeGirdAdapter.OnSeckillClick {
    /**
     * Holds the grid adapter created by the most recent bind; each row gets its own, so this is
     * only the last row's adapter.
     */
    public SuningShoppingTypeGirdAdapter adapter = null;
    /**
     * 第一层回调接口
     */
    private SuningShoppingTypeRightAdapter.OnSeckillClick onSeckillClick;

    public SuningShoppingTypeRightAdapter(Context context, List<SNGoodsTypeEntity.ChildrenBeanX> list) {
        setActivity(context, list);
    }

    public void setOnSeckillClick(SuningShoppingTypeRightAdapter.OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView itemView = null;

        if (convertView == null) {
            itemView = new ItemView();

            convertView = mInflater.inflate(R.layout.item_shopping_type_right, null);
            itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            itemView.gv_item = (GridView) convertView.findViewById(R.id.gv_item);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }

        final SNGoodsTypeEntity.ChildrenBeanX model = mList.get(position);
        itemView.tv_name.setText(getNullData(model.getName()));

        // A new grid adapter is built on every bind, recycled rows included, so the grid always
        // shows the children of the category now at this position.
        adapter = new SuningShoppingTypeGirdAdapter(context, model.getChildren());
        itemView.gv_item.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        return convertView;
    }

    @Override
    public void onSeckillClick(String catId, String name, int position) {
        if (onSeckillClick != null) {
            onSeckillClick.onSeckillClick(catId, name, position);
        }
    }

    /**
     * 第一层回调接口
     */
    public interface OnSeckillClick {
        void onSeckillClick(String catId, String name, int position);
    }

    //  声明变量列表
    class ItemView {
        private TextView tv_name;
        private GridView gv_item;
    }
}
