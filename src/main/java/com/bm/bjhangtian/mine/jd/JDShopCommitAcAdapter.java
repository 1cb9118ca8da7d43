package com.bm.bjhangtian.mine.jd;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.JDShopPjEntity;
import com.garteren.pf.MaterialRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Binds one goods row with image, rating bar and comment box, and reports each rating or text
 * change through OnSeckillClick with the row position.
 */
public class JDShopCommitAcAdapter extends BaseAd<JDShopPjEntity> {

	/**
	 * Row whose comment box was touched last; -1 means no row yet, so every bound row clears
	 * focus.
	 */
	private int mTouchItemPosition = -1;
	private OnSeckillClick onSeckillClick;

	public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
		this.onSeckillClick = onSeckillClick;
	}

	public interface OnSeckillClick {
		void onSeckillClick(int position, float pf);

		void onSeckillClick2(int position, String content);
	}

	public JDShopCommitAcAdapter(Context context, List<JDShopPjEntity> list) {
		super();
		setActivity(context, list);
	}

	class ItemView {
		ImageView ivImg;

		MaterialRatingBar ratingBar;

		MyTextWatcher mTextWatcher;

		EditText etContent;

		public void updatePosition(int position) {
			mTextWatcher.updatePosition(position);
		}
	}

	@Override
	protected View setConvertView(View convertView, final int position) {
		ItemView item;
		if (convertView == null) {
			item = new ItemView();
			convertView = mInflater.inflate(
					R.layout.item_ac_shop_commit, null);

			item.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
			item.etContent = (EditText) convertView.findViewById(R.id.et_content);
			item.ratingBar = (MaterialRatingBar) convertView.findViewById(R.id.pf);

			item.etContent.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// mTouchItemPosition: remember which item the touched EditText belongs to
					mTouchItemPosition = (int) v.getTag();
					if (v.getId() == R.id.et_content && canVerticalScroll((EditText) v)) {
						// Ask the parent not to intercept the touch so the EditText can scroll
						v.getParent().requestDisallowInterceptTouchEvent(true);
						// After ACTION_UP the parent may intercept again, otherwise the ListView can not slide
						if (event.getAction() == MotionEvent.ACTION_UP) {
							v.getParent().requestDisallowInterceptTouchEvent(false);
						}
					}
					// Returning false lets the EditText still handle the touch itself for cursor
					// and scrolling.
					return false;
				}
			});


			item.mTextWatcher = new MyTextWatcher();
			item.etContent.addTextChangedListener(item.mTextWatcher);

			// A new view gets its watcher position before anything can fire afterTextChanged.
			item.updatePosition(position);
			convertView.setTag(item);
		} else {
			item = (ItemView) convertView.getTag();
			// update position before anything else, so that other stuff does
			// not trigger listeners
			item.updatePosition(position);
		}

		final JDShopPjEntity entity = mList.get(position);
		ImageLoader.getInstance().displayImage(entity.goodsImageList, item.ivImg, App
				.getInstance().getListViewDisplayImageOptions());
		// Replaced on every bind, so a recycled bar writes to the entity of the row now shown.
		item.ratingBar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
				entity.evalScores=rating+"";
				onSeckillClick.onSeckillClick(position,rating);
			}
		});
		item.ratingBar.setRating(Float.parseFloat(entity.evalScores));

		// Read back as an int by the touch listener, so it must be set on every bind.
		item.etContent.removeTextChangedListener(item.mTextWatcher);
		item.etContent.setText(entity.evalContent);
		item.etContent.addTextChangedListener(item.mTextWatcher);
		item.etContent.setTag(position);
		// Views are recycled, so focus is restored only on the row that was touched and cleared
		// elsewhere.
		if (mTouchItemPosition == position) {
			item.etContent.requestFocus();
			item.etContent.setSelection(item.etContent.getText().length());
		} else {
			item.etContent.clearFocus();
		}
		return convertView;
	}

	private boolean canVerticalScroll(EditText editText) {
		// Distance already scrolled
		int scrollY = editText.getScrollY();
		// Height of the text content
		int scrollRange = editText.getLayout().getHeight();
		// The height of the visible area of the control
		int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() -
				editText.getCompoundPaddingBottom();
		int scrollDifference = scrollRange - scrollExtent;
		// Text that exactly fills the box cannot scroll.
		if (scrollDifference == 0) {
			return false;
		}
		// True if already scrolled down or not yet at the bottom. Example: range 300, extent 200
		// gives 100; scrollY 0 is below 99, so true. With range 150 the difference is -50 and
		// scrollY 0 gives false.
		return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}

	/**
	 * TextWatcher that keeps the position of its item, so that the text of the
	 * EditText can be reported for the right item. Only afterTextChanged reports the text.
	 */
	class MyTextWatcher implements TextWatcher {

		private int mPosition;

		public void updatePosition(int position) {
			mPosition = position;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			onSeckillClick.onSeckillClick2(mPosition,editable.toString());
		}
	}

}
