/*
 * Fills each cell of a third-level category grid with the bean's name and an image. The image is
 * loaded by Universal Image Loader from goodsImageList using the app's shared list display
 * options. FirstShoppingTypeRightAdapter creates one of these per second-level row, giving it that
 * row's thirdList.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.FirstGoodsTypeEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品分类 三级
 */
public class FirstShoppingTypeGrideAdapter extends BaseAd<FirstGoodsTypeEntity.ThirdListBean> {
    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public interface OnSeckillClick {
        public void onSeckillClick(int i);
    }

    /**
     * Passes the context and the third-level list to the base adapter.
     */
    public FirstShoppingTypeGrideAdapter(Context context, List<FirstGoodsTypeEntity.ThirdListBean> list) {
        setActivity(context, list);
    }

    @Override
    protected View setConvertView(View paramView, final int position) {
        ItemView holder = null;
        View item = paramView;
        // Views are looked up only for a new cell; a recycled cell reuses the holder from its tag.
        if (item == null) {
            holder = new ItemView();

            item = mInflater.inflate(R.layout.item_shopping_type_gride, null);
            holder.img_a = (ImageView) item.findViewById(R.id.img_a);
            holder.tv_type = (TextView) item.findViewById(R.id.tv_type);


            item.setTag(holder);
        } else {
            holder = (ItemView) item.getTag();
        }
        final FirstGoodsTypeEntity.ThirdListBean bean = mList.get(position);

        holder.tv_type.setText(bean.categoryNameThird);
        // The image address is passed through getNullData before loading into the recycled
        // ImageView, which each bind reassigns.
        ImageLoader.getInstance().displayImage(getNullData(bean.goodsImageList), holder.img_a, App.getInstance().getListViewDisplayImageOptions());
        return item;
    }

    class ItemView {
        private ImageView img_a;
        private TextView tv_type;
    }

}
