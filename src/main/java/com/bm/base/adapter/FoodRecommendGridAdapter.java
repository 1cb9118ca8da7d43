/*
 * Lays out restaurant recommendations as two-column grid cells whose width and square image are
 * sized from the screen width. Each image is loaded through Glide with rounded top corners.
 * Tapping a cell opens RestaurantDetialAc with the restaurant's merchant id.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.RestaurantDetialAc;
import com.bm.entity.FoodRecommendEntity;
import com.bm.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FoodRecommendGridAdapter extends BaseAd<FoodRecommendEntity.DataBean> {

    private OnSeckillClick onSeckillClick;
    GridView gv;
    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public interface OnSeckillClick {
        public void onSeckillClick(int i);
    }

    /**
     * Passes the context and list to the base adapter and keeps the GridView in a field.
     */
    public FoodRecommendGridAdapter(Context context, List<FoodRecommendEntity.DataBean> list,GridView gv) {
        setActivity(context, list);

        this.gv=gv;
    }

    @Override
    protected View setConvertView(View paramView, final int position) {
        ItemView holder = null;
        View item = paramView;
        // Cell and image sizing runs only when a cell is first inflated. Recycled cells keep the
        // layout params set here and only have their content rebound.
        if (item == null) {
            holder = new ItemView();

            item = mInflater.inflate(R.layout.item_gride_food_list, null);
            holder.tvName = (TextView) findBy(item, R.id.tv_name);
            holder.ivImage = (ImageView) item.findViewById(R.id.iv_image);
            holder.tvAvg = (TextView) item.findViewById(R.id.tv_avg);
            holder.tvAddress = (TextView) item.findViewById(R.id.tv_address);
            holder.llItem = (LinearLayout) item.findViewById(R.id.ll_item);
            // 两列显示,每项宽度为屏幕宽度减去边距后的一半
            int px = Util.dp2px(42, context);
            // The screen width minus dp2px(42) is split between two columns. For example, a 1080
            // px screen with dp2px(42) returning 126 gives 954, so w is 477.
            int screenWidth = Util.getScreenSize(context)[0] - px;
           int w= screenWidth / 2;

            // AbsListView.LayoutParams is used because the cell's parent is the GridView; the
            // height follows the content.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            item.setLayoutParams(lp);
            // The image's parent in item_gride_food_list must be a LinearLayout for this cast to
            // hold. The same width as the cell is computed again here.
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams)holder.ivImage.getLayoutParams();
            para.width = (Util.getScreenSize(context)[0] - Util.dp2px(42, context)) / 2;
            // Equal height and width make the image square, 477 by 477 in the example above.
            para.height = para.width;
            holder.ivImage.setLayoutParams(para);

            item.setTag(holder);
        } else {
            holder = (ItemView) item.getTag();
        }

        final FoodRecommendEntity.DataBean entity = mList.get(position);
        // Glide shows defalut_c on error and rounds only the top corners with radius 10. It loads
        // a 10% thumbnail first, caches the transformed result on disk, and requests a 150 by 150
        // bitmap for the square view.
        Glide
                .with(context)
                .load(entity.getRestaurantImageList())
                .error(R.drawable.defalut_c)
                .bitmapTransform(new RoundedCornersTransformation(context, 10, 0, RoundedCornersTransformation.CornerType.TOP))
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .override(150, 150)
                .into(holder.ivImage);
        holder.tvName.setText(getNullData(entity.getRestaurantName()));
        // The average spend is appended to the "人均￥" prefix without getNullData, unlike the name.
        holder.tvAvg.setText("人均￥" + entity.getPerConsume());
        holder.tvAddress.setText(entity.getRestaurantAddress());
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The tapped item's merchant id goes to the detail screen under the extra key
                // "id".
                Intent intent = new Intent(context, RestaurantDetialAc.class);
                intent.putExtra("id",mList.get(position).getMerchantId());
                context.startActivity(intent);
            }
        });
        return item;
    }

    class ItemView {
        ImageView ivImage;
        TextView tvName, tvAvg, tvAddress;
        LinearLayout llItem;

    }

}
