/*
 * Renders each Model as a row with an HTML title and a nested GridView filled from that model's
 * own sub-list. Taps inside the grid are reported as a pair of indices. The row index comes from
 * setConvertView's position and the cell index comes from the grid's click, so a listener has to
 * be registered through setOnSeckillClick before any cell is tapped.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.Model;

import java.util.List;

public class PhysicalMultiselectAdapter extends BaseAd<Model> {
    /**
     * Holds only the grid adapter built for the row rendered most recently, because each
     * setConvertView call replaces it.
     */
    private PhysicalGridMultiselectTwoAdapter adapter;

    public PhysicalMultiselectAdapter(Context context, List<Model> list) {
        this.setActivity(context, list);
    }

    private OnSeckillClick onSeckillClick;

    /**
     * 点击view的回调.
     */
    public interface OnSeckillClick {
        /**
         * groupPosition is the outer row in this adapter's list, and childPosition is the tapped
         * cell within that row's grid.
         */
        public void onSeckillClick(int groupPosition, int childPosition);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    class ItemView {
        private TextView tv_name, tv_titleName;
        private ImageView img_a;
        private GridView gv_one;
    }

    @Override
    protected View setConvertView(View view, int position) {
        ItemView itemView = new ItemView();
        // A fresh row is inflated on every call and the incoming view is never reused, so each row
        // gets its own holder and its own grid adapter.
        view = mInflater.inflate(R.layout.item_physical_gride_multiselect,
                null);
        itemView.tv_name = (TextView) findBy(view, R.id.tv_name);
        itemView.img_a = (ImageView) findBy(view, R.id.img_a);
        itemView.gv_one = (GridView) findBy(view, R.id.gv_one);
        itemView.tv_titleName = (TextView) findBy(view, R.id.tv_titleName);
        view.setTag(itemView);

        Model item = mList.get(position);
        // propertyOne is parsed as HTML, so any markup in it is rendered instead of being shown as
        // text.
        itemView.tv_titleName.setText(Html.fromHtml(item.propertyOne));
        // GridView点击条目方法
        adapter = new PhysicalGridMultiselectTwoAdapter(context, item.list);
        itemView.gv_one.setAdapter(adapter);
        itemView.gv_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // position is captured from the enclosing setConvertView call, so tapping cell 2
                // of row 0 reports (0, 2).
                onSeckillClick.onSeckillClick(position, position1);
            }
        });
        return view;
    }


}
