/*
 * The screen shows one after-sales service order. initView binds the views and runs initData,
 * which fetches the order detail by the "afsServiceId" extra. The success callback stores the
 * entity and calls setData, which fills the text fields, the picture grid, the shipping block and
 * the logistics link. Taps pass the same service id on: the progress text opens JDAuditScheduleAc
 * and the logistics text opens JDWlInfoAc. A picture tap opens ImageViewActivity with every
 * picture and the tapped position. clearStates(String) paints a four-step progress bar from a
 * state code.
 */
package com.bm.bjhangtian.mine.jd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.ImageViewActivity;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.property.TenanceTaskDetialAcAdapter;
import com.bm.entity.JDCustomerRecordEntity;
import com.bm.util.Constant;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.FuGridView;

import java.util.HashMap;

public class JDCustomerServiceDetialAc extends BaseActivity implements
        View.OnClickListener,AdapterView.OnItemClickListener {
    private Context context;
    private ImageView imgA;
    private ImageView imgB;
    private ImageView imgC;
    private ImageView imgD;
    private View viewA;
    private View viewB;
    private View viewC;
    private TextView tvStateA;
    private TextView tvStateB;

    private TextView tvStateC;
    private TextView tvStateD;
    private TextView tvMs;
    private TextView tvJdxq;
    private TextView tvSkly;
    private TextView tvWtms;
    private TextView tvSkjg;
    private TextView tvCljg;
    private TextView tvFwd;
    private TextView tvFwdh;
    private TextView tvFwdhA;
    private TextView tvYf;
    private TextView tvYfA;
    private TextView tvFhrq;
    private TextView tvFhrqA;
    private TextView tvKddh;
    private TextView tvKddhA;
    private TextView tvGsmc;
    private TextView tvGsmcA;

    private TextView tvFwid;//服务单id
    private TextView tvOrderTime;//申请时间
    private LinearLayout llKddh;
    private LinearLayout llGsmc;
    String strType = "2";
    private LinearLayout ll_khdz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_jd_customer_service_detial);
        context = this;
        setTitleName("服务单详情");
        initView();
    }

    /**
     * The last detail received; setData's approvedResult check and onItemClick read this field
     * rather than a parameter.
     */
    JDCustomerRecordEntity entity;
    private TenanceTaskDetialAcAdapter adapter;
    private FuGridView fgvContent;
    private TextView tv_time;
    private TextView tv_wl;
    private void initView() {
        ll_khdz = (LinearLayout) findViewById(R.id.ll_khdz);
        tvFwid = (TextView) findViewById(R.id.tv_fwid);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        imgA = (ImageView) findViewById(R.id.img_a);
        viewA = (View) findViewById(R.id.view_a);
        imgB = (ImageView) findViewById(R.id.img_b);
        viewB = (View) findViewById(R.id.view_b);
        imgC = (ImageView) findViewById(R.id.img_c);
        viewC = (View) findViewById(R.id.view_c);
        imgD = (ImageView) findViewById(R.id.img_d);
        tvStateA = (TextView) findViewById(R.id.tv_state_a);
        tvStateB = (TextView) findViewById(R.id.tv_state_b);
        tvStateC = (TextView) findViewById(R.id.tv_state_c);
        tvStateD = (TextView) findViewById(R.id.tv_state_d);
        tvMs = (TextView) findViewById(R.id.tv_ms);
        tvJdxq = (TextView) findViewById(R.id.tv_jdxq);
        tvSkly = (TextView) findViewById(R.id.tv_skly);
        tvWtms = (TextView) findViewById(R.id.tv_wtms);
        tvSkjg = (TextView) findViewById(R.id.tv_skjg);
        tvCljg = (TextView) findViewById(R.id.tv_cljg);
        tvFwd = (TextView) findViewById(R.id.tv_fwd);
        tvFwdh = (TextView) findViewById(R.id.tv_fwdh);
        tvFwdhA = (TextView) findViewById(R.id.tv_fwdh_a);
        tvYf = (TextView) findViewById(R.id.tv_yf);
        tvYfA = (TextView) findViewById(R.id.tv_yf_a);
        tvFhrq = (TextView) findViewById(R.id.tv_fhrq);
        tvFhrqA = (TextView) findViewById(R.id.tv_fhrq_a);
        tvGsmc = (TextView) findViewById(R.id.tv_gsmc);
        tvGsmcA = (TextView) findViewById(R.id.tv_gsmc_a);
        tvKddh = (TextView) findViewById(R.id.tv_kddh);
        tvKddhA = (TextView) findViewById(R.id.tv_kddh_a);
        llKddh = (LinearLayout) findViewById(R.id.ll_gsmc);
        llGsmc = (LinearLayout) findViewById(R.id.ll_kddh);
        fgvContent = (FuGridView) findBy(R.id.fgv_content);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_wl = (TextView) findViewById(R.id.tv_wl);
        tvJdxq.setOnClickListener(this);
        tv_wl.setOnClickListener(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initData() {

        getJdAfterSellApplyDetail();

    }

    /**
     * Sends the service id and the shared image size constant. The progress dialog opens before
     * the request, and each callback closes it. An error is shown with dialogToast, and the views
     * keep their layout defaults.
     */
    private void getJdAfterSellApplyDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("afsServiceId", getIntent().getStringExtra("afsServiceId"));
        params.put("imageSize", Constant.imgSize);
        showProgressDialog();
        UserManager.getInstance().getJdAfterSellApplyDetail(context, params,
                new ServiceCallback<CommonResult<JDCustomerRecordEntity>>() {

                    @Override
                    public void done(int status,
                                     CommonResult<JDCustomerRecordEntity> entity) {
                        if (entity.data != null) {
                            // Must come before setData, since setData reads
                            // this.entity.approvedResult; with the two lines swapped, the first
                            // load would read a null field.
                            JDCustomerServiceDetialAc.this.entity = entity.data;
                            setData(entity.data);
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void error(String error) {
                        hideProgressDialog();
                        dialogToast(error);
                    }
                });
    }

    private void setData(JDCustomerRecordEntity entity) {

        tvFwid.setText(entity.afsServiceId);//服务单号
        // The creation timestamp is formatted with both date and 24-hour time; tv_time below gets
        // the very same value.
        tvOrderTime.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.createDate)),
                "yyyy/MM/dd HH:mm:ss"));//申请时间
        tvWtms.setText(entity.questionDesc);//问题描述
        // Each of these three lines shows 暂无 when getNullData's result is the "" literal, and
        // shows the raw field otherwise.
        tvSkjg.setText(getNullData(entity.approvedResultName) == "" ? "暂无" : entity.approvedResultName);//审核结果
        tvCljg.setText(getNullData(entity.processResultName) == "" ? "暂无" : entity.processResultName);//处理结果
        tvSkly.setText(getNullData(entity.approveNotes) != "" ? entity.approveNotes : "暂无");//审核理由
        tv_time.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.createDate)),
                "yyyy/MM/dd HH:mm:ss"));//申请时间

        // The grid appears only when there is at least one picture. Each load builds a new adapter
        // over questionPicList, and taps go to onItemClick; with no pictures the grid is GONE.
        if (entity!=null && entity.questionPicList != null && entity.questionPicList.size() > 0) {
            adapter = new TenanceTaskDetialAcAdapter(context, entity.questionPicList);
            fgvContent.setAdapter(adapter);
            fgvContent.setOnItemClickListener(this);
            fgvContent.setVisibility(View.VISIBLE);
        } else {
            fgvContent.setVisibility(View.GONE);
        }

        // A non-empty expressCode fills the shipping block, which reuses the service id as its
        // order number and shows the delivery date without time. Otherwise the whole ll_khdz
        // section is hidden.
        if(!TextUtils.isEmpty(entity.expressCode)){
            tvFwdhA.setText(entity.afsServiceId);
            tvYfA.setText(entity.freightMoney);
            tvFhrqA.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.deliverDate)),
                    "yyyy/MM/dd"));//发货日期
            tvGsmcA.setText(entity.expressCompany);
            tvKddhA.setText(entity.expressCode);
        }else{
            ll_khdz.setVisibility(View.GONE);
        }
        // The logistics link appears only when approvedResult is the string "33"; calling equals
        // on the literal means a null result simply hides it.
        if("33".equals(this.entity.approvedResult)){
            tv_wl.setVisibility(View.VISIBLE);
        }else{
            tv_wl.setVisibility(View.GONE);
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jdxq:
                // The service id goes under the key "id", which JDAuditScheduleAc reads into
                // strId.
                Intent intent = new Intent(context, JDAuditScheduleAc.class);
                intent.putExtra("id", getIntent().getStringExtra("afsServiceId"));
                startActivity(intent);
                break;
            case R.id.tv_wl:
                 // Switch cases share one scope, so this reuses the intent declared in the
                 // previous case and must assign it here.
                 intent = new Intent(context, JDWlInfoAc.class);
                intent.putExtra("afsServiceId", getIntent().getStringExtra("afsServiceId"));
                context.startActivity(intent);
                break;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pictures are copied into a String[] for the "images" extra. The grid adapter was
        // built from the same list, so position indexes it directly: with three pictures, tapping
        // the third sends position 2 and an array of length 3.
        if(entity!=null && entity.questionPicList!=null){


            liststr = new String[entity.questionPicList.size()];
            for (int i = 0; i < entity.questionPicList.size(); i++) {
                liststr[i] = entity.questionPicList.get(i);
            }
            Intent intent = new Intent(context, ImageViewActivity.class);
            intent.putExtra("images", liststr);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }
    /**
     * Rebuilt on every picture tap, so it always matches the current questionPicList.
     */
    private String[] liststr = {};

    /**
     * All four step icons, three connectors and four labels are first set to the grey colour.
     * State "n" then lights icons and labels 1 to n, so "3" lights A to C with connectors A and B.
     * Any other code leaves everything grey, and a null state throws NullPointerException at
     * state.equals.
     */
    private void clearStates(String state) {
        imgA.setImageResource(R.drawable.jd_select_two);
        imgB.setImageResource(R.drawable.jd_select_two);
        imgC.setImageResource(R.drawable.jd_select_two);
        imgD.setImageResource(R.drawable.jd_select_two);
        viewA.setBackgroundColor(context.getResources().getColor(R.color.ac_jd_cd));
        viewB.setBackgroundColor(context.getResources().getColor(R.color.ac_jd_cd));
        viewC.setBackgroundColor(context.getResources().getColor(R.color.ac_jd_cd));
        tvStateA.setTextColor(context.getResources().getColor(R.color.ac_jd_cd));
        tvStateB.setTextColor(context.getResources().getColor(R.color.ac_jd_cd));
        tvStateC.setTextColor(context.getResources().getColor(R.color.ac_jd_cd));
        tvStateD.setTextColor(context.getResources().getColor(R.color.ac_jd_cd));
        if (state.equals("1")) {
            imgA.setImageResource(R.drawable.jd_select);
            viewA.setBackgroundColor(context.getResources().getColor(R.color.ac_jd_line_g));
            tvStateA.setTextColor(context.getResources().getColor(R.color.ac_jd_line_g));
        } else if (state.equals("2")) {
            imgA.setImageResource(R.drawable.jd_select);
            imgB.setImageResource(R.drawable.jd_select);
            viewA.setBackgroundColor(context.getResources().getColor(R.color.ac_jd_line_g));
            viewB.setBackgroundColor(context.getResources().getColor(R.color.ac_jd_line_g));
            tvStateA.setTextColor(context.getResources().getColor(R.color.ac_jd_line_g));
            tvStateB.setTextColor(context.getResources().getColor(R.color.ac_jd_line_g));
        } else if (state.equals("3")) {
            imgA.setImageResource(R.drawable.jd_select);
            imgB.setImageResource(R.drawable.jd_select);
            imgC.setImageResource(R.drawable.jd_select);
            viewA.setBackgroundColor(context.getResources().getColor(R.color.ac_jd_line_g));
            viewB.setBackgroundColor(context.getResources().getColor(R.color.ac_jd_line_g));
            tvStateA.setTextColor(context.getResources().getColor(R.color.ac_jd_line_g));
            tvStateB.setTextColor(context.getResources().getColor(R.color.ac_jd_line_g));
            tvStateC.setTextColor(context.getResources().getColor(R.color.ac_jd_line_g));
        } else if (state.equals("4")) {
            imgA.setImageResource(R.drawable.jd_select);
            imgB.setImageResource(R.drawable.jd_select);
            imgC.setImageResource(R.drawable.jd_select);
            imgD.setImageResource(R.drawable.jd_select);
            viewA.setBackgroundColor(context.getResources().getColor(R.color.ac_jd_line_g));
            viewB.setBackgroundColor(context.getResources().getColor(R.color.ac_jd_line_g));
            viewC.setBackgroundColor(context.getResources().getColor(R.color.ac_jd_line_g));
            tvStateA.setTextColor(context.getResources().getColor(R.color.ac_jd_line_g));
            tvStateB.setTextColor(context.getResources().getColor(R.color.ac_jd_line_g));
            tvStateC.setTextColor(context.getResources().getColor(R.color.ac_jd_line_g));
            tvStateD.setTextColor(context.getResources().getColor(R.color.ac_jd_line_g));
        }
    }
}
