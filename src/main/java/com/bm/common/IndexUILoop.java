/*
 * Builds an auto-scrolling, looping image banner and inflates it into the given layout. The page
 * list is padded: it starts with a copy of the last picture and ends with a copy of the first, so
 * page 1 is the first real picture. onPageSelected maps a padding page to the real page it copies.
 * onPageScrollStateChanged then jumps there without animation once scrolling settles, which makes
 * the wraparound seamless. nextPage posts itself to the shared handler every 6000 ms. Clicks send
 * that handler a Message whose arg1 is the picture index. Indicator dots are rebuilt on every
 * selection.
 */
package com.bm.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.app.App;
import com.bm.base.adapter.CustomPagerAdapter;
import com.bm.bjhangtian.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class IndexUILoop implements ViewPager.OnPageChangeListener {

	/**
	 * Page 0 is the padding copy of the last picture, so the first real picture sits at index 1.
	 */
	private static final int FIRST_ITEM_INDEX = 1;

	private int mCurrentIndex; // 当前指示器泡泡指示的位置

	private boolean mIsChanged = false; // 指示判断是否有改变

	private int mCurrentPagePosition = FIRST_ITEM_INDEX; // 当前显示页的位置

	private ArrayList<View> mViewPagerList;

	ViewPager vp_ads;
	LinearLayout ll_vp_indicator;
	FrameLayout fm_image;
	LinearLayout layout;
	String[] pictures;

	Handler handler;
	Context context;

	private int POINT_LENGTH = 10;

	int flag;

	public IndexUILoop(int flag, int width, int height, String[] pictures, Context context, LinearLayout layout, Handler handler) {
		this.pictures = pictures;
		this.context = context;
		this.layout = layout;
		this.handler = handler;
		this.flag = flag;
		// Equals the picture count and is also the index of the last real page. With 3 pictures
		// the pages are [p2, p0, p1, p2, p0] and the real pages are 1 to 3.
		POINT_LENGTH = pictures.length;
		// Builds the pager and schedules auto-scrolling during construction, so pictures must be
		// non-null.
		addLoadAdvPage(width,height);
	}

	private Runnable nextPage = new Runnable() {

		@Override
		public void run() {
			// Advances one page and wraps to 0 when it would pass the last page. It reposts itself
			// only while the pager has an adapter.
			int currentItem = vp_ads.getCurrentItem();
			currentItem++;
			if (vp_ads.getAdapter() != null) {
				if (currentItem == vp_ads.getAdapter().getCount()) {
					currentItem = 0;
				}
				vp_ads.setCurrentItem(currentItem, true);
				handler.postDelayed(nextPage, 6000);
			}
		}
	};

	public void addLoadAdvPage(int widht,int height) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_v_loop, null);
		vp_ads = (ViewPager) view.findViewById(R.id.viewpager);
		ll_vp_indicator = (LinearLayout) view.findViewById(R.id.point_layout);
		fm_image = (FrameLayout) view.findViewById(R.id.fm_image);
		vp_ads.setOnPageChangeListener(this);

		int width = App.getInstance().getScreenWidth();
		// Integer arithmetic that scales the screen width by widht/height. With a screen width of
		// 1080 and arguments 16 and 9, this gives 1080*16/9 = 1920. A height of 0 throws
		// ArithmeticException.
		height =  width * widht / height;
		fm_image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

		mViewPagerList = new ArrayList<View>();
		// Both size arguments are widht, so addImageView computes an image height equal to the
		// screen width whenever widht is non-zero. The padding pages are added before and after
		// the real ones.
		addImageView(POINT_LENGTH - 1,widht,widht);
		for (int i = 0; i < pictures.length; i++) {
			addImageView(i,widht,widht);
		}
		addImageView(0,widht,widht);
		CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(mViewPagerList);
		vp_ads.setAdapter(customPagerAdapter);
		vp_ads.setOnPageChangeListener(this);
		// Starts on the first real page without animation, so the user never sees the padding
		// page.
		vp_ads.setCurrentItem(mCurrentPagePosition, false);
		handler.postDelayed(nextPage, 6000);
		layout.addView(view);
	}

	private void addImageView(final int pIndex, int width, int height) {
		ImageView imageView = new ImageView(context);
		// With no pictures, both padding pages show the default drawable; pIndex is -1 for the
		// first of them.
		if (pictures.length > 0) {
			// "0" marks a picture without a URL. Only flags 0 and 1 load the default drawable, and
			// any other flag leaves the image empty.
			if (pictures[pIndex].equals("0")) {
				if (flag == 0) {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.index_loop_image_default, imageView, App.getInstance().getZListViewDisplayImageOptions());
				} else if (flag == 1) {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.index_loop_image_default, imageView, App.getInstance().getZListViewDisplayImageOptions());
				}
			} else {
				ImageLoader.getInstance().displayImage(pictures[pIndex], imageView, App.getInstance().getZListViewDisplayImageOptions());
			}
		} else {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.index_loop_image_default, imageView, App.getInstance().getZListViewDisplayImageOptions());
		}

		int widht = App.getInstance().getScreenWidth();
		height =  width * widht / height;
		imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mViewPagerList.add(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				// On a padding page, arg1 is the index of the picture it copies, so clicks report
				// a real picture index.
				message.arg1 = pIndex;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 增加导航点
	 */
	private void addPoint(int position) {
		ImageView imageView = new ImageView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(8, 0, 8, 8);
		imageView.setLayoutParams(layoutParams);
		imageView.setBackgroundResource(R.drawable.dot_item_with_view_circle);
		ll_vp_indicator.addView(imageView);
	}

	/**
	 * 设置当前显示的泡泡
	 */
	private void setCurrentDot(int position) {
		// 删除原来的显示器
		ll_vp_indicator.removeAllViews();
		// 添加指示器
		for (int i = 0; i < pictures.length; i++) {
			addPoint(i);
		}

		// Converts a page position to a dot index. Page 1 maps to dot 0. getChildAt returns null
		// for out-of-range indexes, hence the null check.
		int realPosition = position - 1;
		View dot = ll_vp_indicator.getChildAt(realPosition);
		if (dot != null) {
			// The current dot is the one set disabled; all other dots are freshly added and stay
			// enabled.
			dot.setEnabled(false);
		}
		mCurrentIndex = realPosition;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Jumping only after the scroll settles avoids cutting the slide animation short.
		// mIsChanged stops redundant jumps.
		if ((state == ViewPager.SCROLL_STATE_IDLE) && mIsChanged) {
			mIsChanged = false;
			vp_ads.setCurrentItem(mCurrentPagePosition, false);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mIsChanged = true;
		// With 3 pictures, position 4 (copy of p0) maps to 1, and position 0 (copy of p2) maps to
		// 3.
		if (position > POINT_LENGTH) {
			mCurrentPagePosition = FIRST_ITEM_INDEX;
		} else if (position < FIRST_ITEM_INDEX) {
			mCurrentPagePosition = POINT_LENGTH;
		} else {
			mCurrentPagePosition = position;
		}
		setCurrentDot(mCurrentPagePosition);
	}
}
