/*
 * A list adapter for rating shop items: each row shows the item image, a rating bar and an
 * editable text box for one ShopPjEntity. Edits to either control are written back into that
 * entity and passed on through OnSeckillClick. Rows are recycled, so each bind re-points the row's
 * single text watcher at the current position. The text is reloaded with the watcher detached, so
 * loading it does not count as a user edit. A touch listener records which row's text box was
 * touched, and later binds use that to give the row focus back, with the text inside it able to
 * scroll.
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
import com.bm.entity.ShopPjEntity;
import com.garteren.pf.MaterialRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopCommitAcAdapter extends BaseAd<ShopPjEntity> {
    /**
     * Receives every rating and text change; both callbacks call it directly, so it has to be set
     * before the user edits any row.
     */
    private OnSeckillClick onSeckillClick;

    /**
     * Position of the row whose text box was touched last, or -1 if none has been touched;
     * setConvertView gives that row focus again when it is rebound.
     */
    private int mTouchItemPosition = -1;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public ShopCommitAcAdapter(Context context, List<ShopPjEntity> mList) {
        setActivity(context, mList);
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater
                    .inflate(R.layout.item_ac_shop_commit, null);
            itemView.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            itemView.etContent = (EditText) convertView.findViewById(R.id.et_content);
            itemView.pf = (MaterialRatingBar) convertView.findViewById(R.id.pf);
            // Attached once per inflated view, so it reads the row position from the view tag set
            // on every bind rather than capturing position.
            itemView.etContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    mTouchItemPosition = (Integer) v.getTag();
                    // When the text itself can scroll, the parent list is told not to intercept,
                    // so a vertical drag scrolls the text; ACTION_UP releases this. Returning
                    // false lets the EditText still handle the event.
                    if (v.getId() == R.id.et_content && canVerticalScroll((EditText) v)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    return false;
                }
            });
            // One watcher per recycled view; it is reused and only its position changes through
            // updatePosition.
            itemView.mTextWatcher = new MyTextWatcher();
            itemView.etContent.addTextChangedListener(itemView.mTextWatcher);
            itemView.updatePosition(position);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
            itemView.updatePosition(position);
        }
        final ShopPjEntity entity = mList.get(position);
        ImageLoader.getInstance()
                .displayImage(
                        entity.goodsImageList,
                        itemView.ivImg,
                        App.getInstance()
                                .getListViewDisplayImageOptions());
        // A new listener on each bind captures this bind's entity and position, replacing the one
        // left by the row's previous item.
        itemView.pf.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                entity.evalScores = rating + "";
                onSeckillClick.onSeckillClick(position, rating);
            }
        });
        // evalScores is stored as text and must parse as a float.
        itemView.pf.setRating(Float.parseFloat(entity.evalScores));
        // The watcher is removed while the entity's text is loaded, so the programmatic setText
        // does not write back or notify the listener.
        itemView.etContent.removeTextChangedListener(itemView.mTextWatcher);
        itemView.etContent.setText(entity.evalContent);
        itemView.etContent.addTextChangedListener(itemView.mTextWatcher);
        itemView.etContent.setTag(position);
        // Restores focus and puts the cursor at the end for the last touched row; other rows clear
        // focus so a recycled view does not keep another row's focus.
        if (mTouchItemPosition == position) {
            itemView.etContent.requestFocus();
            itemView.etContent.setSelection(itemView.etContent.getText().length());
        } else {
            itemView.etContent.clearFocus();
        }

        return convertView;
    }

    class ItemView {
        ImageView ivImg;
        EditText etContent;
        MaterialRatingBar pf;
        MyTextWatcher mTextWatcher;

        public void updatePosition (int position){
            mTextWatcher.updatePosition(position);
        }
    }

    /**
     * Scroll range is the laid-out text height minus the visible content height. Example: text
     * 300, view 200, paddings 10 and 10 give 300 - 180 = 120, so the text can scroll. Text shorter
     * than the box gives a negative range, and at scrollY 0 both tests fail, so the result is
     * false.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) return false;
        return scrollY > 0 || scrollY < scrollRange - 1;
    }


    /**
     * mPosition is updated by ItemView.updatePosition on every bind, so a change is stored in
     * whichever item the row currently shows.
     */
    class MyTextWatcher implements TextWatcher {
        private int mPosition;
        public void updatePosition(int position) {
            this.mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Writes the edited text into the current item and forwards it, so the list holds the
            // text even after the row is recycled.
            mList.get(mPosition).evalContent = s.toString();
            onSeckillClick.onSeckillClick2(mPosition,s.toString());
        }
    }

    /**
     * onSeckillClick reports rating changes and onSeckillClick2 reports text changes, each with
     * the row position.
     */
    public interface OnSeckillClick {
        public void onSeckillClick(int position, float rating);

        public void onSeckillClick2(int position, String evalContent);
    }

}
