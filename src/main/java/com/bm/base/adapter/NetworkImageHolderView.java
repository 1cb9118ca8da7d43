package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图的一页：按网址加载图片，铺满裁剪。
 */
public class NetworkImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        imageView.setImageResource(R.drawable.image_loading);
        ImageLoader.getInstance().displayImage(data, imageView, App.getInstance().getZListViewDisplayImageOptions());
    }
}
