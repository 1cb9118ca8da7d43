/*
 * Shows one dish's details and its latest evaluations, and lets a user submit a rating with text.
 * On creation the "id" extra from the launching intent drives getData, which fills the name,
 * score, prices, description and image banner through setData, then calls evaluationList to load
 * the first five evaluations into the list the adapter shares. The rating dialog opens only when
 * Util.toLogin returns true. Submitting sends the score and text through saveEvaluation, which
 * relies on weeklyMenuEntity from setData and on the App user, then calls getData again to refresh
 * both the dish and its evaluations.
 */
package com.bm.bjhangtian.medical;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.NetworkImageHolderView;
import com.bm.base.adapter.PlListAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.EvaluationEntity;
import com.bm.entity.WeeklyMenuEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.pf.MaterialRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/************************
 * 菜品详情
 ******************/
public class MenuDetialAc extends BaseActivity implements View.OnClickListener {
    private ImageButton ibLeft;
    private TextView tvName, tvFz, tvWypf, tvPrice,tv_couponPrice, tvJj, tvPls;
    private Context context;

    private TextView tv_no;
    private ListView lv_new;
    /**
     * The same list instance is handed to PlListAdapter in initView, so evaluationList changes its
     * contents in place and then calls notifyDataSetChanged instead of replacing it.
     */
    private List<EvaluationEntity.Mlist> list = new ArrayList<>();
    private PlListAdapter adapter = null;
    private ImageView tvMore;
    /**
     * Set by setData after a successful dish request; saveEvaluation reads the dish id and name
     * from it.
     */
    private WeeklyMenuEntity weeklyMenuEntity;
    private ScrollView sv;
    private MaterialRatingBar pf;

    ConvenientBanner convenientBanner;//顶部广告栏

    /**
     * Rebuilt in setData from the non-empty detail image fields (zero to three entries) and passed
     * to the banner as its pages.
     */
    private List<String> networkImages = new ArrayList<>();
    private String[] images = {"http://pic2.ooopic.com/12/66/79/20bOOOPICfe_1024.jpg",
            "http://pic28.huitu.com/res/20150228/530840_20150228121947215200_1.jpg",
            "http://images.example/wp-content/uploads/2016/01/photo_2016-01-01_06-45-58.jpg"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dishes_detial);
        // Assigned before initView because the adapter and later requests are built with this
        // context.
        context = this;
        initView();

    }



    private void initView() {
        tv_no = (TextView) findBy(R.id.tv_no);
        sv = (ScrollView) findBy(R.id.sv);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        lv_new = (ListView) findBy(R.id.lv_new);
        ibLeft = (ImageButton) findBy(R.id.ib_left);
        tvName = (TextView) findBy(R.id.tv_name);
        tvPrice = (TextView) findBy(R.id.tv_price);
        tv_couponPrice = (TextView) findBy(R.id.tv_couponPrice);
        pf = (MaterialRatingBar) findViewById(R.id.pf);
        tvFz = (TextView) findBy(R.id.tv_fz);
        tvWypf = (TextView) findBy(R.id.tv_wypf);
        tvJj = (TextView) findBy(R.id.tv_jj);
        tvPls = (TextView) findBy(R.id.tv_pls);
        tvMore = (ImageView) findBy(R.id.tv_more);
        ibLeft.setOnClickListener(this);
        tvWypf.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        adapter = new PlListAdapter(context, list);
        lv_new.setAdapter(adapter);
        if (sv != null) {
            // The same scroll is applied again in onWindowFocusChanged, so the scroll view returns
            // to offset (10, 10) whenever the window's focus changes.
            sv.scrollTo(10, 10);
        }
        initData();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (sv != null) {
            sv.scrollTo(10, 10);
        }
    }

    private void initData() {
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent in;
        switch (v.getId()) {

            case R.id.ib_left:
                finish();
                break;
            /****评价****/
            case R.id.tv_wypf:
                // When toLogin returns false the click ends here and no dialog is created.
                if (!Util.toLogin(context)) {
                    return;
                }
                initDialog();
                break;
            /****跟多评论****/
            case R.id.tv_more:
                in = new Intent(context, PLListAc.class);
                // Passes on the same id this screen was opened with, so the full comment list is
                // for this dish.
                in.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(in);
                break;
            default:
                break;
        }

    }


    /******
     * 获取菜品详情
     ***********/
    private void getData() {


        HashMap<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        showProgressDialog();
        UserManager.getInstance().dishes(context, map,
                new ServiceCallback<CommonResult<WeeklyMenuEntity>>() {
                    @Override
                    public void done(int tag,
                                     CommonResult<WeeklyMenuEntity> result) {

                        // With no data nothing is drawn and evaluations are not requested, but the
                        // progress dialog is hidden in both cases.
                        if (null != result.data) {
                            setData(result.data);
                            evaluationList();
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void error(String msgError) {
                        hideProgressDialog();
                        dialogToast(msgError);

                    }

                });
    }

    private void setData(final WeeklyMenuEntity entity) {
        weeklyMenuEntity = entity;
        tvName.setText(getNullData(entity.dishesName));
        // The label shows the score string as received, while the star bar below gets a
        // whole-number value.
        tvFz.setText(getNullData(entity.evalScores) + "分");
        float pfff;
        if (!TextUtils.isEmpty(entity.evalScores)) {

            if (entity.evalScores.contains(".")) {

                if (entity.evalScores.contains(".")) {
                    // Rounds on the first digit after the point: "4.6" splits into "4" and "6",
                    // '6' is not below '5', so the stars show 5.0; "3.2" gives 3.0.
                    if (entity.evalScores.split("\\.")[1].charAt(0) < '5') {
                        pfff = Float.valueOf(entity.evalScores.split("\\.")[0]);
                    } else {
                        pfff = Float.valueOf(
                                Integer.valueOf(entity.evalScores.split("\\.")[0]) + 1);
                    }
                } else {
                    pfff = Float.valueOf(entity.evalScores);
                }

            } else {
                // A score with no point, such as "4", is used as is.
                pfff = Float.valueOf(entity.evalScores);
            }
            pf.setRating(pfff);

        }
        tvPrice.setText("￥" + getNullData(entity.dishesPrice));
        // Sets the strike-through bit while keeping the paint's other flags, so the regular price
        // appears crossed out next to the coupon price.
        tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tv_couponPrice.setText("￥" + getNullData(entity.couponPrice)); //活动价格
        // This is a plain string comparison, so "10" and "10.00" count as different and both
        // prices stay visible.
        if (entity.couponPrice != null && entity.couponPrice.equals(entity.dishesPrice)) {
            tvPrice.setVisibility(View.GONE);
        }

        tvJj.setText(getNullData(entity.dishesDescription));


        // Width and height are both the screen width, which makes the banner square.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(App.getInstance().getScreenWidth(), App.getInstance().getScreenWidth() * 1 / 1);
        convenientBanner.setLayoutParams(params);
        // Cleared first so a reload after an evaluation does not add the same images twice.
        networkImages.clear();
        if (!TextUtils.isEmpty(entity.dishesImageDetail1)) {
            networkImages.add(entity.dishesImageDetail1);
        }
        if (!TextUtils.isEmpty(entity.dishesImageDetail2)) {
            networkImages.add(entity.dishesImageDetail2);
        }
        if (!TextUtils.isEmpty(entity.dishesImageDetail3)) {
            networkImages.add(entity.dishesImageDetail3);
        }
        //顶部广告栏
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages)
                .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(6000);

    }

    /***********
     * 评论列表
     **************/
    private void evaluationList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("dishesId", getIntent().getStringExtra("id"));
        // Only the first page of five is requested; the full list is on PLListAc.
        map.put("pageIndex", "1");
        map.put("pageSize", "5");
        UserManager.getInstance().evaluationList(context, map,
                new ServiceCallback<CommonResult<EvaluationEntity>>() {

                    @Override
                    public void done(int tag, CommonResult<EvaluationEntity> result) {

                        if (null != result.data) {
                            tvPls.setText("(" + getNullData(result.data.total) + ")");
                            // A total above 5 means more evaluations exist than this page holds,
                            // so the button that opens the full list appears; with exactly 5 it
                            // stays hidden.
                            if (Integer.valueOf(getNullData(result.data.total)) > 5) {
                                tvMore.setVisibility(View.VISIBLE);
                            } else {
                                tvMore.setVisibility(View.GONE);
                            }
                            // The adapter holds this same list object. Clearing it before adding
                            // keeps repeated loads, such as the reload after a submitted
                            // evaluation, from appending duplicates.
                            list.clear();
                            if (result.data.list != null && result.data.list.size() > 0) {
                                list.addAll(result.data.list);
                                tv_no.setVisibility(View.GONE);
                                lv_new.setVisibility(View.VISIBLE);
                            } else {
                                // An empty or missing list shows the tv_no view in place of the
                                // list.
                                tv_no.setVisibility(View.VISIBLE);
                                lv_new.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void error(String msgError) {
                        dialogToast(msgError);
                    }

                });
    }

    /**
     * Written by the dialog's rating listener and read when submit is clicked. Nothing resets it,
     * so a dialog where the stars are never touched sends the score from the previous dialog, or
     * "5" the first time.
     */
    String evalScores = "5";//评分

    /******************
     * 评价对话框
     *****************/
    private void initDialog() {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_pl);
        // This local rating bar belongs to the dialog and hides the field pf that shows the dish
        // score.
        MaterialRatingBar pf = (MaterialRatingBar) jyDialog.findViewById(R.id.pf);
        final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
        TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        TextView tvCancle = (TextView) jyDialog.findViewById(R.id.tv_cancle);
        pf.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                // The float becomes a string such as "4.0", and that string is sent as evalScores.
                evalScores = rating + "";
            }
        });


        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text keeps the dialog open and shows a prompt; nothing is sent.
                if (TextUtils.isEmpty(etContent.getText())) {
                    dialogToast("请输入评价内容");
                    return;
                }
                // The dialog is closed before the request starts, so a failed save leaves the user
                // without the entered text.
                jyDialog.cancel();
                saveEvaluation(evalScores, etContent.getText().toString());
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jyDialog.cancel();
            }
        });

        jyDialog.show();
        final WindowManager.LayoutParams p = jyDialog.getWindow().getAttributes();
        // Makes the dialog narrower than the screen by Util.dp2px(60, context) pixels. The
        // attributes are read and written after show().
        p.width = getWindowManager().getDefaultDisplay().getWidth() - Util.dp2px(60, context);
        jyDialog.getWindow().setAttributes(p);
    }

    /***************
     * 添加评论
     *****************/


    private void saveEvaluation(String s, String s1) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("restaurantType", "01");
        // If the dish request has not yet succeeded, weeklyMenuEntity is still unset when this
        // runs.
        map.put("dishesId", weeklyMenuEntity.id);
        map.put("dishesName", weeklyMenuEntity.dishesName);
        map.put("evalScores", s);
        map.put("evalContent", s1);
        // Both user fields come from App.getInstance().getUser_2(), which the earlier Util.toLogin
        // check is relied on to have set.
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().saveEvaluation(context, map,
                new ServiceCallback<StringResult>() {

                    @Override
                    public void done(int tag, StringResult result) {

                        // The StringResult is not examined; any call to done counts as success.
                        dialogToast("评价成功");
                        hideProgressDialog();
                        // Reloading through getData refreshes the dish's score and then the
                        // evaluation list, so the new evaluation and total appear.
                        getData();

                    }

                    @Override
                    public void error(String msgError) {
                        hideProgressDialog();
                        dialogToast(msgError);
                    }

                });


    }
}
