package com.bm.bjhangtian;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看大图：extra "images" 为图片地址数组，"position" 为先显示的一张；左右滑动翻看。
 */
public class ImageViewActivity extends BaseActivity {

    private ViewPager vpImage;
    private TextView tvIndex;
    private String[] images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_image_view);
        setTitleName("查看图片");
        initView();
    }

    private void initView() {
        vpImage = (ViewPager) findBy(R.id.vp_image);
        tvIndex = (TextView) findBy(R.id.tv_index);
        images = getIntent().getStringArrayExtra("images");
        if (images == null) {
            images = new String[0];
        }
        int position = getIntent().getIntExtra("position", 0);
        vpImage.setAdapter(new ImagePagerAdapter());
        vpImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        if (position >= 0 && position < images.length) {
            vpImage.setCurrentItem(position);
        }
        showIndex(vpImage.getCurrentItem());
    }

    private void showIndex(int position) {
        tvIndex.setText(images.length == 0 ? "" : (position + 1) + "/" + images.length);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageViewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoader.getInstance().displayImage(images[position], imageView, App.getInstance().getBigImageOptions());
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
