/*
 * Lets the user rate and review each not-yet-reviewed item of the order passed in the "entity"
 * extra. initData keeps only items without a review and gives each an image list holding one
 * placeholder tag, which the grid shows as its add cell. Camera and gallery results arrive in
 * onPhotoTaked and go into the row named by adapter.itemPosition. The publish button sends one
 * upload per row that has text or photos and closes the screen on the first success.
 */
package com.bm.bjhangtian.mine.suning;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseCaptureActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.ImageTag;
import com.bm.entity.suning.SNOrderListEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuningShopCommitActivity extends BaseCaptureActivity implements View.OnClickListener, SuningShopCommitAcAdapter.OnSeckillClick {
    /**
     * itemMapListBean1 is the order's full item list; itemMapListBean is the filtered list passed
     * to the adapter, so the adapter's edits and the callbacks update the same objects.
     */
    private List<SNOrderListEntity.ResultBean.OrderItemMapListBean> itemMapListBean,itemMapListBean1;
    private Context context;
    private ListView lv_content;
    private TextView tv_fbpj;
    private SuningShopCommitAcAdapter adapter = null;
    private SNOrderListEntity.ResultBean entity;
    public static SuningShopCommitActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_shop_commit);
        context = this;
        // The adapter's dialog and grid reach this activity through instance, so it is set before
        // initView builds the adapter.
        instance = this;
        entity = (SNOrderListEntity.ResultBean)getIntent().getSerializableExtra("entity");
        itemMapListBean1 = entity.getOrderItemMapList();
        itemMapListBean = new ArrayList<>();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);//透明状态栏
        Helper.setStateBarTextColor(this);//状态栏字体颜色
        setTitleName("订单评价");
        initView();
    }

    @Override
    protected void onPhotoTaked(String photoPath) {
        Log.d("tracer", "time2:"+System.currentTimeMillis());
        ImageTag tag = new ImageTag();
        tag.setImageStr(photoPath);
        tag.setImgTag(false);
        // Inserts before the last element, which holds the placeholder until four photos exist.
        // [ph] becomes [photo, ph]. [p1,p2,p3,ph] becomes [p1,p2,p3,p4,ph], size 5, and removing
        // index 4 drops the placeholder, leaving four photos and no add cell.
        itemMapListBean.get(adapter.itemPosition).getImageTagList().add(itemMapListBean.get(adapter.itemPosition).getImageTagList().size()-1, tag);
        if(itemMapListBean.get(adapter.itemPosition).getImageTagList().size() == 5){
            itemMapListBean.get(adapter.itemPosition).getImageTagList().remove(4);
        }
        adapter.notifyList();
    }

    private void initView() {
        tv_fbpj = (TextView) findBy(R.id.tv_fbpj);
        lv_content = (ListView) findBy(R.id.lv_content);
        tv_fbpj.setOnClickListener(this);
        initData();
    }

    private void initData() {
        for (int i = 0;i<itemMapListBean1.size();i++){
            if (! itemMapListBean1.get(i).isHasEvaluate()){
                itemMapListBean.add(itemMapListBean1.get(i));
            }
        }
        for (int i = 0;i<itemMapListBean.size();i++){
            // The placeholder's empty path is skipped when addGoodsEvaluate collects image paths.
            List<ImageTag> list = new ArrayList<>();
            ImageTag tag = new ImageTag();
            tag.setImageStr("");
            tag.setImgTag(true);
            list.add(tag);
            itemMapListBean.get(i).setImageTagList(list);
        }
        adapter = new SuningShopCommitAcAdapter(context,itemMapListBean);
        lv_content.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_fbpj:
                addGoodsEvaluate();
                break;
        }
    }

    @Override
    public void onSeckillClick(int postion, int score) {
        // Stores the rating as an int string, such as "4".
        itemMapListBean.get(postion).setScore(score+"");
    }

    @Override
    public void onSeckillClick2(int postion, String content) {
        itemMapListBean.get(postion).setContent(content);
    }

    /**
     * Rows with empty text and only the placeholder are skipped. A row whose text exceeds 100
     * characters stops the whole loop with a toast, while requests already sent for earlier rows
     * stay sent.
     */
    private void addGoodsEvaluate() {
        showProgressDialog();
        final List<String> imagePathKeys = new ArrayList<>();
        final List<String> imagePaths = new ArrayList<>();
        // Form field names for up to four images per review.
        imagePathKeys.add("imagesPathOne");
        imagePathKeys.add("imagesPathTwo");
        imagePathKeys.add("imagesPathThree");
        imagePathKeys.add("imagesPathFour");

        boolean sent = false;
        for (int i = 0;i<itemMapListBean.size();i++) {
            // Reused for every row and cleared first, so each request starts with only its own
            // row's paths.
            imagePaths.clear();
            if (itemMapListBean.get(i).getContent().equals("") && itemMapListBean.get(i).getImageTagList().size() <= 1) {
                continue;
            }

            if (itemMapListBean.get(i).getContent().length()>100){
                App.toast("评论内容不能超过100字");
                hideProgressDialog();
                return;
            }

            final HashMap<String, String> map = new HashMap<>();
            map.put("orderId", itemMapListBean.get(i).getSn_order_id());
            map.put("skuId", itemMapListBean.get(i).getSkuId());
            map.put("content", itemMapListBean.get(i).getContent());
            map.put("score", itemMapListBean.get(i).getScore());
            map.put("userId", App.getInstance().getUser_2().userId);
            for (int j = 0 ;j< itemMapListBean.get(i).getImageTagList().size(); j++){
                if (! itemMapListBean.get(i).getImageTagList().get(j).getImageStr().equals("")){
                    imagePaths.add(itemMapListBean.get(i).getImageTagList().get(j).getImageStr());
                }
            }
            sent = true;
            UserManager.getInstance().goodsEvaluateSN(context, map, imagePathKeys, imagePaths, new ServiceCallback<CommonResult<String>>() {
                @Override
                public void done(int errorCode, CommonResult<String> result) {
                    // The first successful response closes the screen.
                    hideProgressDialog();
                    Helper.showToast("评论成功");
                    finish();
                }

                @Override
                public void error(String errorMessage) {
                    hideProgressDialog();
                    Helper.showToast(errorMessage);

                }
            });
        }
        // When no row had content, no callback will hide the progress dialog, so it is hidden
        // here.
        if (!sent) {
            hideProgressDialog();
        }
    }
}
