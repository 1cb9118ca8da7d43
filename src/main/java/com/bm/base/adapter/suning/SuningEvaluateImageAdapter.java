/*
 * Shows review photo URLs in a grid, with one image cell per string in the list. A cell whose URL
 * is the empty string is removed from the layout with GONE, and any other cell is made visible and
 * loaded. Cell views are cached in an ItemView tag on recycled cells.
 */
package com.bm.base.adapter.suning;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SuningEvaluateImageAdapter extends BaseAd<String> {


    public SuningEvaluateImageAdapter(Context context, List<String> list) {
        setActivity(context, list);
        this.context = context;
    }


    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView itemView = null;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_grid_evaluate, null);
            itemView.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }


        // Visibility is set in both branches because cells are reused. Otherwise a cell hidden for
        // "" would stay hidden when later bound to a real URL.
        if (!mList.get(position).equals("")) {
            itemView.iv_pic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mList.get(position), itemView.iv_pic, App.getInstance().getListViewDisplayImageOptions());
            // Glide loads the URL with corners of radius 10 on all sides and resizes it to 70 by
            // 70 pixels. It first shows a thumbnail at 10% of full size, caches the transformed
            // result on disk, and shows defalut_c if loading fails.
            Glide.with(context).
                    load(mList.get(position)).
                    error(R.drawable.defalut_c).
                    bitmapTransform(new RoundedCornersTransformation(context, 10, 0, RoundedCornersTransformation.CornerType.ALL)).
                    thumbnail(0.1f).
                    diskCacheStrategy(DiskCacheStrategy.RESULT).override(70, 70).
                    into(itemView.iv_pic);
        } else {
            itemView.iv_pic.setVisibility(View.GONE);
        }
        return convertView;
    }


    private class ItemView {
        ImageView iv_pic;
    }
}
