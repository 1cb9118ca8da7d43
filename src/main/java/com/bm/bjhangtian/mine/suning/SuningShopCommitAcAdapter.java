/*
 * Binds each order item still awaiting review to a list row with a product image, a rating bar, a
 * text box and a grid of attached photos. Rating and text edits are written into the row's entity
 * and also reported through OnSeckillClick, which the activity implements. Tapping the photo grid
 * stores the row in itemPosition and opens a dialog that calls the activity's static instance to
 * take or pick a photo. The activity then adds the result to that row's image list and calls
 * notifyList. Row views are recycled through ItemView, so every bind resets the listeners and the
 * text for the current position.
 */
package com.bm.bjhangtian.mine.suning;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.base.adapter.SendNewPostPicTwoAdapter;
import com.bm.bjhangtian.R;
import com.bm.dialog.ThreeButtonDialog;
import com.bm.entity.suning.SNOrderListEntity;
import com.garteren.pf.MaterialRatingBar;
import com.garteren.widget.FuGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SuningShopCommitAcAdapter extends BaseAd<SNOrderListEntity.ResultBean.OrderItemMapListBean>{
    private OnSeckillClick onSeckillClick;
    private ThreeButtonDialog buttonDialog;
    private SendNewPostPicTwoAdapter adapterPic = null;
    public List<String> uploadListImg = new ArrayList<>();
    /**
     * Row whose photo grid was tapped last. The activity reads it in onPhotoTaked to pick the row
     * for the new image, so it must be set before the dialog opens.
     */
    public int itemPosition;

    /**
     * Holder kept in the row view's tag. Each recycled view keeps one text watcher, which is
     * pointed at the current position on every bind.
     */
    class ItemView {
        ImageView ivImg;
        EditText etContent;
        MaterialRatingBar pf;
        FuGridView gvAddImage;
        MyTextWatcher mTextWatcher;
        public void updatePosition(int position) {
            mTextWatcher.updatePosition(position);
        }
    }
    /**
     * Position of the row whose text box was touched last, or -1 for none. Rebinding uses it to
     * give focus back to that row's text box after the list recycles views.
     */
    private int mTouchItemPosition = -1;
    public SuningShopCommitAcAdapter(Context context, List<SNOrderListEntity.ResultBean.OrderItemMapListBean> list){
        setActivity(context, list);
    }
    public void setOnSeckillClick(OnSeckillClick onSeckillClick){
        this.onSeckillClick = onSeckillClick;
    }
    public interface OnSeckillClick{
        void onSeckillClick(int postion, int score);
        void onSeckillClick2(int postion, String content);
    }
    @Override
    protected View setConvertView(View view, final int position) {
        ItemView itemView;
        if (view == null) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_ac_shop_suning_commit, null);
            itemView.ivImg = (ImageView) view.findViewById(R.id.iv_img);
            itemView.etContent = (EditText) view.findViewById(R.id.et_content);
            itemView.pf = (MaterialRatingBar)view.findViewById(R.id.pf);
            itemView.gvAddImage = (FuGridView) view.findViewById(R.id.fgv_addImage);
            // Reads the row position from the tag set further down in this method. While the text
            // can scroll, the parent list is told not to intercept, so a drag scrolls the text and
            // not the list; ACTION_UP releases this. Returning false leaves the touch to the
            // EditText's normal handling.
            itemView.etContent.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    mTouchItemPosition = (Integer) v.getTag();
                    if (v.getId() == R.id.et_content) {
                        if (canVerticalScroll((EditText) v)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }

                        }
                    }
                    return false;
                }
            });
            itemView.mTextWatcher = new MyTextWatcher();
            itemView.etContent.addTextChangedListener(itemView.mTextWatcher);
            // initDialog runs only when a new row view is inflated. Each run replaces
            // buttonDialog, so every row shows the dialog built last; its buttons do not depend on
            // the row.
            itemView.updatePosition(position);
            initDialog();
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
            itemView.updatePosition(position);
        }
        final SNOrderListEntity.ResultBean.OrderItemMapListBean entity = mList.get(position);
        ImageLoader.getInstance().displayImage(entity.getImage(), itemView.ivImg, App.getInstance().getListViewDisplayImageOptions());

        // The listener is detached before setRating so that setting the value here does not fire a
        // listener still bound to the entity this recycled view showed before. An empty score
        // shows 0, and "4" parses to 4.0.
        itemView.pf.setOnRatingChangeListener(null);
        itemView.pf.setRating(TextUtils.isEmpty(entity.getScore()) ? 0 : Float.parseFloat(entity.getScore()));
        itemView.pf.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                // Stores the float form, such as "4.0". The activity's callback then overwrites it
                // with the int form "4".
                entity.setScore(rating+"");
                onSeckillClick.onSeckillClick(position, (int)rating);
            }
        });
        // Each bind creates a new grid adapter over the entity's own image list, so grid edits
        // change the entity directly. rowPicAdapter and the one-element rowShowDelete array keep
        // this row's adapter and delete-mode flag for the listeners below.
        adapterPic = new SendNewPostPicTwoAdapter(context,entity.getImageTagList());
        final SendNewPostPicTwoAdapter rowPicAdapter = adapterPic;
        final boolean[] rowShowDelete = {false};
        itemView.gvAddImage.setAdapter(adapterPic);

        adapterPic.setClickListener(new SendNewPostPicTwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ImageView v, int postion) {
                // uploadListImg is shared by all rows, so it loses this row's path, not an index.
                uploadListImg.remove(entity.getImageTagList().get(postion).getImageStr());
                entity.getImageTagList().remove(postion);
            }
        });

        // The image list ends with the activity's placeholder tag until it holds four photos. With
        // size 1 (placeholder only), any cell opens the dialog. With sizes 2 to 4, only the last
        // cell opens it and ends delete mode. For example, with 2 photos and the placeholder (size
        // 3), tapping cell 2 opens the dialog and cells 0 and 1 do nothing.
        itemView.gvAddImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                Log.d("tracer", "time1:"+System.currentTimeMillis());
                // position is the list row; position1 is the cell inside the grid.
                itemPosition = position;
                if(entity.getImageTagList().size()>4){
                    SuningShopCommitActivity.instance.dialogToast("最多只能上传4张图片！");
                    return;
                }else if (entity.getImageTagList().size() == 1){
                    buttonDialog.show();
                }else if (entity.getImageTagList().size()>1 && position1 == entity.getImageTagList().size()-1 && entity.getImageTagList().size()<=4){
                    buttonDialog.show();
                    if (rowShowDelete[0]){
                        rowShowDelete[0] = false;
                    }
                    rowPicAdapter.setIsShowDelete(rowShowDelete[0]);
                }
            }
        });

        // A long press flips this row's delete mode on or off. Returning false leaves the event
        // unconsumed.
        itemView.gvAddImage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (rowShowDelete[0]){
                    rowShowDelete[0] = false;
                }else {
                    rowShowDelete[0]= true;
                }

                rowPicAdapter.setIsShowDelete(rowShowDelete[0]);
                return false;
            }
        });
        // The watcher is detached while the entity's text is loaded, so setText does not report
        // the loaded text back through afterTextChanged.
        itemView.etContent.removeTextChangedListener(itemView.mTextWatcher);
        itemView.etContent.setText(entity.getContent());
        itemView.etContent.addTextChangedListener(itemView.mTextWatcher);
        // The touch listener reads this tag to learn the row position.
        itemView.etContent.setTag(position);
        if (mTouchItemPosition == position) {
            itemView.etContent.requestFocus();
            itemView.etContent.setSelection(itemView.etContent.getText().length());
        } else {
            itemView.etContent.clearFocus();
        }

        return view;
    }
    /**
     * The first button takes a photo and the second picks one from the gallery. Both go to the
     * activity's static instance, and autoHide is set on the dialog.
     */
    private void initDialog(){
        buttonDialog = new ThreeButtonDialog(context)
                .setFirstButtonText("拍照")
                .setBtn1Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SuningShopCommitActivity.instance.takePhoto();
                    }
                })
                .setThecondButtonText("从手机相册选择")
                .setBtn2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SuningShopCommitActivity.instance.pickPhoto();
                    }
                })
                .autoHide();
    }

    /**
     * After each edit, writes the full text into the list item at mPosition and reports it through
     * onSeckillClick2. mPosition follows the view through ItemView.updatePosition.
     */
    class MyTextWatcher implements TextWatcher {
        private int mPosition;
        public void updatePosition(int position) {
            mPosition = position;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mList.get(mPosition).setContent(s.toString());
            onSeckillClick.onSeckillClick2(mPosition, s.toString());
        }
    }

    public void notifyList(){
        notifyDataSetChanged();
    }

    /**
     * Compares the text layout height with the visible height inside the compound padding.
     * Example: layout 300, view 200, padding 10 top and 10 bottom gives extent 180 and difference
     * 120; scrollY 0 returns true because 0 < 119. If the content fits exactly, the difference is
     * 0 and the result is false. Shorter content makes the difference negative, so scrollY 0 also
     * returns false.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
