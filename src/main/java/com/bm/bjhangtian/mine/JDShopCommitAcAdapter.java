/*
 * Binds one editable row per evaluation entry, with a product image, a rating bar and a text box,
 * and recycles row views through an ItemView holder. Each recycled row keeps one MyTextWatcher
 * whose position is updated on every bind, so typing writes into the entry now shown and is
 * forwarded through OnSeckillClick. Rating changes go the same way through a listener rebuilt on
 * each bind. mTouchItemPosition remembers the last touched text box so focus follows that row
 * across rebinds.
 */
package com.bm.bjhangtian.mine;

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

public class JDShopCommitAcAdapter extends BaseAd<JDShopPjEntity> {

    /**
     * Must be set before any row is edited, because both the rating and the text paths call it
     * directly.
     */
    private JDShopCommitAcAdapter.OnSeckillClick onSeckillClick;

    public JDShopCommitAcAdapter(Context context, List<JDShopPjEntity> lists) {
        setActivity(context, lists);
    }

    public interface OnSeckillClick {
        void onSeckillClick(int position,float rating);
        void onSeckillClick2(int position,String content);
    }

    public void setOnSeckillClick(JDShopCommitAcAdapter.OnSeckillClick mOnSeckillClick) {
        this.onSeckillClick = mOnSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        final ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_shop_commit, null);
            itemView.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            itemView.etContent = (EditText) convertView.findViewById(R.id.et_content);
            itemView.pf = (MaterialRatingBar) convertView.findViewById(R.id.pf);

            itemView.etContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // The tag is the row position set at bind time; remembering it lets later
                    // binds refocus this row.
                    mTouchItemPosition = (Integer) view.getTag();
                    // While the text box can scroll, the parent list is asked not to take the
                    // touch so a drag scrolls the text, and it is released on ACTION_UP; returning
                    // false still lets the EditText handle the event.
                    if (view.getId() ==R.id.et_content && canVerticalScroll((EditText) view)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    return false;
                }
            });

            itemView.mTextWatcher = new MyTextWatcher();
            itemView.etContent.addTextChangedListener(itemView.mTextWatcher);
            // The watcher is made once per row view and only has its position moved on later
            // binds.
            itemView.updatePosition(position);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
            itemView.updatePosition(position);
        }
        final JDShopPjEntity entity = mList.get(position);
        ImageLoader.getInstance().displayImage(entity.goodsImageList,
                itemView.ivImg, App.getInstance()
                        .getListViewDisplayImageOptions());
        // The listener is replaced on each bind so it refers to this row's entity and position,
        // not those of an earlier row that used the same view.
        itemView.pf.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                entity.evalScores = rating+"";
                onSeckillClick.onSeckillClick(position,rating);
            }
        });
        // evalScores must hold a number string; null or non-numeric text throws here.
        itemView.pf.setRating(Float.parseFloat(entity.evalScores));
        // The watcher is detached while the entry's text is restored, so the restore is not
        // reported as user input through onSeckillClick2.
        itemView.etContent.removeTextChangedListener(itemView.mTextWatcher);
        itemView.etContent.setText(entity.evalContent);
        itemView.etContent.addTextChangedListener(itemView.mTextWatcher);
        itemView.etContent.setTag(position);
        // ListView rebinds rows as they scroll, so the touched row gets focus back with the cursor
        // at the end while other rows drop focus.
        if (mTouchItemPosition == position) {
            itemView.etContent.requestFocus();
            itemView.etContent.setSelection(itemView.etContent.getText()
                    .length());
        } else {
            itemView.etContent.clearFocus();
        }
        return convertView;
    }
    /**
     *
     * @param editText
     * @return true:在编辑框时，就让父ScrollView不能滑动
     */
    private boolean canVerticalScroll(EditText editText) {
        // Compares the text layout's height with the visible area inside the compound padding.
        // Example: layout 300, view 120 with paddings 10 and 10 gives extent 100 and difference
        // 200; at scrollY 0, 0 < 199 so true. With a layout of 60 the difference is -40, and 0 <
        // -41 fails, so false.
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight()
                - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * -1 means no text box has been touched yet, so no row is refocused.
     */
    private int mTouchItemPosition = -1;

    class MyTextWatcher implements TextWatcher {
        private int mPosition;
        public void updatePosition(int position) {
            mPosition = position;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
        @Override
        public void afterTextChanged(Editable s) {
            // Writes into the entry at the position set by the latest bind, then forwards the same
            // text.
            mList.get(mPosition).evalContent = s.toString();
            onSeckillClick.onSeckillClick2(mPosition,s.toString());
        }
    }

    class ItemView {
        ImageView ivImg;
        EditText etContent;
        MaterialRatingBar pf;
        MyTextWatcher mTextWatcher;

        public void updatePosition(int position) {
            mTextWatcher.updatePosition(position);
        }
    }

}
