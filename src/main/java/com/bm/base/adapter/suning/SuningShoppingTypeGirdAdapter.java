/*
 * Shows second-level goods categories as grid cells, each with a name and an image, and reports a
 * tap on a cell to the listener set through setOnSeckillClick. A recycled cell keeps its child
 * views in an ItemView holder stored as the view tag, so the view lookups run only when a cell is
 * first inflated. The click listener is rebuilt on every bind, so each tap carries the category
 * id, name and position of the row shown at that moment.
 */
package com.bm.base.adapter.suning;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.suning.SNGoodsTypeEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商城类
 */
public class SuningShoppingTypeGirdAdapter extends BaseAd<SNGoodsTypeEntity.ChildrenBeanX.ChildrenBean> {
    /**
     * 第二层回调接口
     */
    private SuningShoppingTypeGirdAdapter.OnSeckillClick onSeckillClick;

    public SuningShoppingTypeGirdAdapter(Context context, List<SNGoodsTypeEntity.ChildrenBeanX.ChildrenBean> list) {
        setActivity(context, list);
    }

    public void setOnSeckillClick(SuningShoppingTypeGirdAdapter.OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView itemView = null;
        // A null convertView means no recycled cell is available: inflate one and cache its
        // children in the tag. Otherwise take the cached holder back from the tag.
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_shopping_type_gride, null);
            itemView.img_a = (ImageView) convertView.findViewById(R.id.img_a);
            itemView.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            itemView.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        final SNGoodsTypeEntity.ChildrenBeanX.ChildrenBean model = mList.get(position);
        itemView.tv_type.setText(model.getName());
        // Loads the image asynchronously with the app-wide list display options; the path goes
        // through getNullData before it reaches the loader.
        ImageLoader.getInstance().displayImage(getNullData(model.getImage_path()), itemView.img_a, App.getInstance().getListViewDisplayImageOptions());
        itemView.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before a listener is set are dropped instead of failing.
                if (onSeckillClick != null) {
                    onSeckillClick.onSeckillClick(model.getCat_id(), model.getName(), position);
                }
            }
        });
        return convertView;
    }

    /**
     * 第二层回调接口
     */
    public interface OnSeckillClick {
        void onSeckillClick(String catId, String name, int position);
    }

    class ItemView {
        private ImageView img_a;
        private TextView tv_type;
        private LinearLayout llItem;
    }
}
