/*
 * Shows one dish's details in a takeout flow. On creation it reads the dish id, cart list,
 * delivery values and a DzputEntity from the launching Intent, then requests the dish through
 * UserManager; only when that returns data does it request the first five reviews. setData fills
 * the name, score, star rating, prices, description and an image banner, and the review callback
 * fills the list shared with PlListAdapter. The checkout button forwards the cart and delivery
 * values to TakeOutPayAc and closes this screen; the more arrow opens PLListAc with the same dish
 * id.
 */
package com.bm.bjhangtian.medical;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.bm.entity.DzputEntity;
import com.bm.entity.EvaluationEntity;
import com.bm.entity.TakeOutEntity;
import com.bm.entity.WeeklyMenuEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.pf.MaterialRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuDetialWmAc extends BaseActivity implements View.OnClickListener {
    private Context context;

    private ImageButton ibLeft;
    private TextView qujs;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tv_couponPrice;
    private TextView tvJj;
    private TextView tvWypf;
    private TextView tvFz;
    private TextView tvPls;
    private TextView totalPrice;

    ConvenientBanner convenientBanner;

    private ListView lv_new;
    private List<EvaluationEntity.Mlist> list = new ArrayList<>();
    private PlListAdapter adapter = null;

    private MaterialRatingBar pf;

    private ImageView tvMore;
    private ScrollView sv;//滚动控制

    private View vi;//空窗口
    private TextView tv_no;//无评论
    private WeeklyMenuEntity weeklyMenuEntity;
    private DzputEntity dzputEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dishes_detial_wm);
        context = this;
        // Kept only to be passed on unchanged to TakeOutPayAc when checkout is tapped.
        dzputEntity = (DzputEntity) getIntent().getSerializableExtra("dzputEntity");
        initView();
    }

    private void initView() {
        // The four delivery values arrive as string extras and go through getNullDataInt into the
        // String fields declared at the end of the class; onClick forwards them to TakeOutPayAc as
        // they are.
        startSendMoney = getNullDataInt(getIntent().getStringExtra("startSendMoney"));
        freeSendMoney = getNullDataInt(getIntent().getStringExtra("freeSendMoney"));
        startSendFlg = getNullDataInt(getIntent().getStringExtra("startSendFlg"));
        freeSendFlg = getNullDataInt(getIntent().getStringExtra("freeSendFlg"));
        tv_no = (TextView) findBy(R.id.tv_no);
        sv = (ScrollView) findBy(R.id.sv);
        vi = findBy(R.id.vi);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);

        lv_new = (ListView) findBy(R.id.lv_new);

        ibLeft = (ImageButton) findBy(R.id.ib_left);

        tvName = (TextView) findBy(R.id.tv_name);
        qujs = (TextView) findBy(R.id.qujs);
        qujs.setText("去结算");
        totalPrice = (TextView) findBy(R.id.totalPrice);
        tvPrice = (TextView) findBy(R.id.tv_price);
        tv_couponPrice = (TextView) findBy(R.id.tv_couponPrice);
        pf = (MaterialRatingBar) findViewById(R.id.pf);
        tvFz = (TextView) findBy(R.id.tv_fz);
        tvWypf = (TextView) findBy(R.id.tv_wypf);
        tvJj = (TextView) findBy(R.id.tv_jj);
        tvPls = (TextView) findBy(R.id.tv_pls);
        tvMore = (ImageView) findBy(R.id.tv_more);

        qujs.setOnClickListener(this);
        ibLeft.setOnClickListener(this);
        tvWypf.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        // The total is shown exactly as received under the key "totlePrice"; nothing here
        // recomputes it from the cart.
        totalPrice.setText(getIntent().getStringExtra("totlePrice"));
        // The adapter wraps the same list object that evaluationList later appends to, so
        // notifyDataSetChanged after addAll is enough to show new rows.
        adapter = new PlListAdapter(context, list);
        lv_new.setAdapter(adapter);
        //设置滚动条到顶部
        if (sv != null) {
            sv.scrollTo(10, 10);
        }
        initData();

        // An empty cart shows the overlay view vi and makes checkout not clickable; a non-empty
        // cart hides the overlay and enables it.
        List<TakeOutEntity.DishesBean> dishesBeens = (List<TakeOutEntity.DishesBean>) getIntent().getSerializableExtra("shopList");

        if (dishesBeens.size() == 0) {
            vi.setVisibility(View.VISIBLE);
            qujs.setClickable(false);
        } else {
            vi.setVisibility(View.GONE);
            qujs.setClickable(true);
        }
    }

    /**
     * 获取界面的相关属性值
     * 这里是获取滚动控制
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, gained or lost, so the scroll position is reset to (10, 10)
        // each time, for example on returning from PLListAc.
        super.onWindowFocusChanged(hasFocus);
        //设置滚动条到顶部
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
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.qujs:
                // The cart is read again from the Intent and its size checked, so an empty cart
                // never starts the payment screen even if a click gets through.
                List<TakeOutEntity.DishesBean> dishesBeen = (List<TakeOutEntity.DishesBean>) getIntent().getSerializableExtra("shopList");
                if (dishesBeen.size() != 0) {
                    Intent intent = new Intent(context, TakeOutPayAc.class);
                    intent.putExtra("dzputEntity", dzputEntity);
                    intent.putExtra("restaurantId", getIntent().getStringExtra("restaurantId"));
                    intent.putExtra("shopList", getIntent().getSerializableExtra("shopList"));
                    intent.putExtra("startSendMoney", startSendMoney);
                    intent.putExtra("freeSendMoney", freeSendMoney);
                    intent.putExtra("startSendFlg", startSendFlg);
                    intent.putExtra("freeSendFlg", freeSendFlg);
                    startActivity(intent);
                    // Closing this screen after starting payment means Back from the payment
                    // screen does not land on this dish again.
                    finish();
                }
                break;
            // Shown by evaluationList only when the review total exceeds the five rows loaded
            // here.
            case R.id.tv_more:
                Intent intent = new Intent(context, PLListAc.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the dish id under "id". The progress dialog is hidden in both callbacks. The review
     * request is chained inside done, so reviews load only after dish data arrives and never load
     * if the dish reply is null or fails.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        showProgressDialog();
        UserManager.getInstance().dishes(context, map, new ServiceCallback<CommonResult<WeeklyMenuEntity>>() {
            @Override
            public void done(int type, CommonResult<WeeklyMenuEntity> data) {
                if (data.data != null) {
                    setData(data.data);
                    evaluationList();
                }
                hideProgressDialog();
            }

            @Override
            public void error(String err) {
                hideProgressDialog();
                dialogToast(err);
            }
        });
    }

    private void setData(WeeklyMenuEntity data) {
        this.weeklyMenuEntity = data;
        tvName.setText(getNullData(data.dishesName));
        tvFz.setText(getNullData(data.evalScores) + "分");
        // The score text is rounded half up to a whole star count by its first decimal digit:
        // "4.6" splits into "4" and "6", and '6' is not below '5', so the rating is 4 + 1 = 5;
        // "4.3" gives 4; "4" with no dot gives 4 directly.
        if (!TextUtils.isEmpty(data.evalScores)) {
            float pfFlaot;
            if (data.evalScores.contains(".")) {
                if (data.evalScores.contains(".") && data.evalScores.split("\\.")[1].charAt(0) < '5') {
                    pfFlaot = Float.valueOf(data.evalScores.split("\\.")[0]);
                } else {
                    pfFlaot = Float.valueOf(Integer.valueOf(data.evalScores.split("\\.")[0]) + 1);
                }

            } else {
                pfFlaot = Float.valueOf(data.evalScores);
            }

            pf.setRating(pfFlaot);
        }
        tvPrice.setText("￥" + getNullData(data.dishesPrice));
        tv_couponPrice.setText("￥" + getNullData(data.couponPrice));
        // The strike-through flag is OR'ed into the existing paint flags so the others are kept.
        // The struck price is hidden when the coupon price string equals it exactly, so "12" and
        // "12.00" would both still show.
        tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        if (data.couponPrice != null && data.couponPrice.equals(data.dishesPrice)) {
            tvPrice.setVisibility(View.GONE);
        }
        tvJj.setText(getNullData(data.dishesDescription));

        // Up to three detail images are appended in order to networkImages, and null or empty
        // entries are skipped; each setData call adds to the same list rather than replacing it.
        if (!TextUtils.isEmpty(data.dishesImageDetail1)) {
            networkImages.add(data.dishesImageDetail1);
        }

        if (!TextUtils.isEmpty(data.dishesImageDetail2)) {
            networkImages.add(data.dishesImageDetail2);
        }

        if (!TextUtils.isEmpty(data.dishesImageDetail3)) {
            networkImages.add(data.dishesImageDetail3);
        }

        // Width and height are both the screen width, so the banner is square.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(App.getInstance().getScreenWidth(), (App.getInstance().getScreenWidth() * 1 / 1));
        convenientBanner.setLayoutParams(layoutParams);
        // Each page is drawn by a NetworkImageHolderView. The two indicator drawables mark the
        // pages, centered horizontally, and the banner turns automatically every 6000 ms.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                //设置indicator
                .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                        //设置indicator的位置
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(6000);

    }

    /**
     * Fetches only page 1 with five rows as a preview. The total sets the count label and decides
     * the more arrow: a total of 7 shows it, while a total of 5 hides it because all rows already
     * fit here.
     */
    private void evaluationList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("dishesId", getIntent().getStringExtra("id"));
        map.put("pageIndex", "1");
        map.put("pageSize", "5");
        UserManager.getInstance().evaluationList(context, map, new ServiceCallback<CommonResult<EvaluationEntity>>() {
            @Override
            public void done(int type, CommonResult<EvaluationEntity> data) {
                if (data.data != null) {
                    tvPls.setText("(" + getNullData(data.data.total) + ")");
                    if (Integer.valueOf(getNullData(data.data.total)) > 5) {
                        tvMore.setVisibility(View.VISIBLE);
                    } else {
                        tvMore.setVisibility(View.GONE);
                    }
                    // A non-empty page is appended to the shared list and replaces the "no
                    // comments" text with the list; an empty or null list shows the text instead.
                    if (data.data.list != null && data.data.list.size() > 0) {
                        list.addAll(data.data.list);
                        tv_no.setVisibility(View.GONE);
                        lv_new.setVisibility(View.VISIBLE);
                    } else {
                        tv_no.setVisibility(View.VISIBLE);
                        lv_new.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            // Review errors are ignored, so the count, arrow and list keep whatever the layout
            // set.
            @Override
            public void error(String err) {

            }
        });
    }

    /**
     * Banner sources, filled by setData and handed to the banner by reference.
     */
    private List<String> networkImages = new ArrayList<>();

    private String[] images = {"http://pic2.ooopic.com/12/66/79/20bOOOPICfe_1024.jpg",
            "http://pic28.huitu.com/res/20150228/530840_20150228121947215200_1.jpg",
            "http://images.example/wp-content/uploads/2016/01/image_2016-01-01_06-45-58.jpg",
    };

    private void initDialog() {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);//实例化dialog
        jyDialog.setCanceledOnTouchOutside(false);//只能按返回键取消
        jyDialog.setContentView(R.layout.dialog_pl);//设置要显示的布局
        final MaterialRatingBar pf = (MaterialRatingBar) jyDialog.findViewById(R.id.pf);
        final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
        TextView btn = (TextView) jyDialog.findViewById(R.id.tv_submit);
        pf.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jyDialog.cancel();
            }
        });
        jyDialog.show();//显示
    }

    /**
     * Default to "0" until initView overwrites them from the Intent.
     */
    String startSendMoney = "0";
    String freeSendMoney = "0";
    String startSendFlg = "0";
    String freeSendFlg = "0";
    List<TakeOutEntity.DishesBean> dishesBeen = new ArrayList<>();
}
