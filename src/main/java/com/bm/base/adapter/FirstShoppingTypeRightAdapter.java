/*
 * Shows each second-level category as a title over a GridView of its thirdList. Every bind gives
 * the row a new FirstShoppingTypeGrideAdapter. A tap on a grid cell is reported as the
 * second-level id, the tapped third-level id and the cell index, through the interface set by
 * setOnSeckillClick.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.FirstGoodsTypeEntity;

import java.util.List;

/**
 * 商品分类 右边listview的适配器
 */
public class FirstShoppingTypeRightAdapter extends BaseAd<FirstGoodsTypeEntity> {
    /**
     * Receives grid-cell taps. It must be set before any cell is tapped.
     */
    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public interface OnSeckillClick {
        /**
         * i is the index within that row's thirdList, not the outer list position.
         */
        public void onSeckillClick(String category2, String category3, int i);
    }

    public FirstShoppingTypeRightAdapter(Context context, List<FirstGoodsTypeEntity> list) {
        setActivity(context, list);
    }

    /**
     * Holds only the grid adapter created by the most recent bind; each GridView keeps its own
     * adapter.
     */
    private FirstShoppingTypeGrideAdapter adapter = null;

    @Override
    protected View setConvertView(View paramView, final int position) {
        ItemView holder = null;
        View item = paramView;
        // The title and grid views are looked up once per new row and reused through the tag
        // afterwards.
        if (item == null) {
            holder = new ItemView();

            item = mInflater.inflate(R.layout.item_shopping_type_right, null);
            holder.tv_name = (TextView) item.findViewById(R.id.tv_name);
            holder.gv_item = (GridView) item.findViewById(R.id.gv_item);

            item.setTag(holder);
        } else {
            holder = (ItemView) item.getTag();
        }
        final FirstGoodsTypeEntity entity = mList.get(position);
        //二级
        holder.tv_name.setText(getNullData(entity.categoryNameSecond));
        //三级
        adapter = new FirstShoppingTypeGrideAdapter(context, entity.thirdList);
        // Replacing the grid adapter on every bind makes a recycled row show the third-level items
        // of its current entity.
        holder.gv_item.setAdapter(adapter);
        // The listener is also replaced on each bind, so entity is the current item, and i indexes
        // the same thirdList the grid adapter shows. Tapping the third cell reports
        // thirdList.get(2).categoryIdThird.
        holder.gv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                onSeckillClick.onSeckillClick(entity.categoryIdSecond, entity.thirdList.get(i).categoryIdThird, i);
            }
        });
        return item;
    }

    class ItemView {
        private TextView tv_name;
        private GridView gv_item;
    }

}
