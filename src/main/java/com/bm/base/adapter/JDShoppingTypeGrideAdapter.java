/*
 * Binds the sub-categories of one category into grid cells, each showing a name and an icon loaded
 * by the Universal Image Loader. JDShoppingTypeRightAdapter builds one of these per row over that
 * row's child list and handles the grid's clicks itself, so this adapter only renders.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.JDGoodsTypeEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JDShoppingTypeGrideAdapter extends BaseAd<JDGoodsTypeEntity> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public JDShoppingTypeGrideAdapter(Context context, List<JDGoodsTypeEntity> data) {
        setActivity(context, data);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView item = null;
        if (view == null) {
            item = new ItemView();
            view = mInflater.inflate(R.layout.item_shopping_type_gride, null);
            item.img_a = (ImageView) view.findViewById(R.id.img_a);
            item.tv_type = (TextView) view.findViewById(R.id.tv_type);
            view.setTag(item);
        } else
            item = (ItemView) view.getTag();
        JDGoodsTypeEntity entity = mList.get(position);
        // The name is set without getNullData, unlike the image path, which goes through it before
        // reaching the loader.
        item.tv_type.setText(entity.name);
        ImageLoader.getInstance().displayImage(getNullData(entity.imagePath), item.img_a,
                App.getInstance().getListViewDisplayImageOptions());
        return view;
    }

    class ItemView {
        private TextView tv_type;
        private ImageView img_a;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }
}
