/*
 * Shows the detail of one after-sale service order: onCreate sets the layout and title, then
 * initView binds the widgets, wires the click listeners and calls initData. initData requests the
 * record for the "afsServiceId" string extra from the launching Intent. When a non-null record
 * arrives it is kept in the entity field and passed to setData. setData fills the text fields and
 * the question-image grid, and decides whether the address block and the logistics button are
 * visible. onItemClick reads the entity field to open the full-size image viewer, and onClick
 * opens the audit-schedule and logistics screens.
 */
package com.bm.bjhangtian.mine;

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

//服务单详情
public class JDCustomerServiceDetialAc extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private Context context;
	private TextView tvFwid;
	private TextView tvOrderTime;
	private ImageView imgA;
	private View viewA;
	private ImageView imgB;
	private View viewB;
	private ImageView imgC;
	private View viewC;
	private ImageView imgD;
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
	private FuGridView fgvContent;	//问题图片，点击图片可显示大图
	private TextView tv_time;	//咨询时间
	private LinearLayout ll_khdz;	//客户地址的这一块信息隐藏！
	private TextView tvFwd;
	private TextView tvFwdh;
	private TextView tvFwdhA;
	private TextView tvYf;
	private TextView tvYfA;
	private TextView tvFhrq;
	private TextView tvFhrqA;
	private TextView tvGsmc;
	private LinearLayout llGsmc;
	private TextView tvGsmcA;
	private TextView tvKddh;
	private LinearLayout llKddh;
	private TextView tvKddhA;
	private TenanceTaskDetialAcAdapter adapter;
	private TextView tv_wl;//物流信息，当“实物处理结果-33：补寄商品”的时候显示，其他情况都隐藏

    String strType = "2";
    /**
     * Starts as an empty array and is rebuilt from the record's picture list on each image tap.
     */
    private String[] liststr = new String[] {};
	/**
	 * Stays null until the detail request returns data; onItemClick checks for null before using
	 * it.
	 */
	JDCustomerRecordEntity entity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_jd_customer_service_detial);
		// Must be set before initView, because the request and the grid adapter both use this
		// context.
		context = this;
		setTitleName("服务单详情");
		initView();
	}
	private void initView() {
		ll_khdz = (LinearLayout)findViewById(R.id.ll_khdz);
		tvFwid = (TextView)findViewById(R.id.tv_fwid);
		tvOrderTime = (TextView)findViewById(R.id.tv_order_time);
		imgA = (ImageView)findViewById(R.id.img_a);
		viewA = (View)findViewById(R.id.view_a);
		imgB = (ImageView)findViewById(R.id.img_b);
		viewB = (View)findViewById(R.id.view_b);
		imgC = (ImageView)findViewById(R.id.img_c);
		viewC = (View)findViewById(R.id.view_c);
		imgD = (ImageView)findViewById(R.id.img_d);
		
		tvStateA = (TextView)findViewById(R.id.tv_state_a);
		tvStateB = (TextView)findViewById(R.id.tv_state_b);
		tvStateC = (TextView)findViewById(R.id.tv_state_c);
		tvStateD = (TextView)findViewById(R.id.tv_state_d);
		
		tvMs = (TextView)findViewById(R.id.tv_ms);
		tvJdxq = (TextView)findViewById(R.id.tv_jdxq);
		tvSkly = (TextView)findViewById(R.id.tv_skly);
		tvWtms = (TextView)findViewById(R.id.tv_wtms);
		tvSkjg = (TextView)findViewById(R.id.tv_skjg);
		tvCljg = (TextView)findViewById(R.id.tv_cljg);
		tvFwd = (TextView)findViewById(R.id.tv_fwd);
		tvFwdh = (TextView)findViewById(R.id.tv_fwdh);
		tvFwdhA = (TextView)findViewById(R.id.tv_fwdh_a);
		tvYf = (TextView)findViewById(R.id.tv_yf);
		tvYfA = (TextView)findViewById(R.id.tv_yf_a);
		tvFhrq = (TextView)findViewById(R.id.tv_fhrq);
		tvFhrqA = (TextView)findViewById(R.id.tv_fhrq_a);
		tvGsmc = (TextView)findViewById(R.id.tv_gsmc);
		tvGsmcA = (TextView)findViewById(R.id.tv_gsmc_a);
		tvKddh = (TextView)findViewById(R.id.tv_kddh);
		tvKddhA = (TextView)findViewById(R.id.tv_kddh_a);
		
		llGsmc = (LinearLayout)findViewById(R.id.ll_gsmc);//物流信息
		llKddh = (LinearLayout)findViewById(R.id.ll_kddh);//物流信息
		fgvContent = (FuGridView) findBy(R.id.fgv_content);
		
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_wl = (TextView)findViewById(R.id.tv_wl);
		
		// Only these two views use this activity as their click listener, and onClick switches on
		// their ids.
		tvJdxq.setOnClickListener(this);
		tv_wl.setOnClickListener(this);
		// Because initView ends here, the network request already starts during onCreate.
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	private void initData() {
		getJdAfterSellApplyDetail();
	}
    private void getJdAfterSellApplyDetail() {
        HashMap<String, String> map = new HashMap<>();
        // The detail screen cannot load without this extra; the list fragment puts each row's
        // afsServiceId under this key.
        map.put("afsServiceId", getIntent().getStringExtra("afsServiceId"));
        map.put("imageSize", Constant.imgSize);
        // Both done and error call hideProgressDialog, so the dialog closes whether the request
        // succeeds or fails.
        showProgressDialog();

        UserManager.getInstance().getJdAfterSellApplyDetail(context, map, new ServiceCallback<CommonResult<JDCustomerRecordEntity>>() {
            @Override
            public void done(int what, CommonResult<JDCustomerRecordEntity> obj) {
                // When data is null the dialog closes but no field is filled, entity stays null
                // and image taps do nothing.
                if (obj.data != null) {
                	// Assigned before setData runs, because setData reads entity.approvedResult to
                	// decide the logistics button.
                	entity = obj.data;
                    setData(obj.data);
                } 
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
            	hideProgressDialog();
            	dialogToast(msg);
            }
        });
    }
	private void setData(JDCustomerRecordEntity data) {
		tvFwid.setText(data.afsServiceId);
		// createDate goes through getNullDataInt, then Long.valueOf, then Util.timeStamp2Date with
		// a full date-time pattern; tv_time below shows the same value.
		tvOrderTime.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(data.createDate)), "yyyy/MM/dd HH:mm:ss"));
		tvWtms.setText(data.questionDesc);
		// These three fields show "暂无" when getNullData returns an empty string, and the raw field
		// otherwise.
		tvSkjg.setText("".equals(this.getNullData(data.approvedResultName)) ?"暂无" :data.approvedResultName);
		tvCljg.setText("".equals(this.getNullData(data.processResultName)) ?"暂无" :data.processResultName);
		tvSkly.setText("".equals(this.getNullData(data.approveNotes)) ?"暂无" :data.approveNotes);
		tv_time.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(data.createDate)), "yyyy/MM/dd HH:mm:ss"));
		// The grid is shown only when the list has at least one picture; with no pictures it is
		// GONE and leaves no blank area.
		if (data!= null && data.questionPicList!= null && data.questionPicList.size()>0) {
			adapter = new TenanceTaskDetialAcAdapter(context, data.questionPicList);
			fgvContent.setAdapter(adapter);
			// The item listener is set only when there are pictures, so onItemClick always refers
			// to a filled list.
			fgvContent.setOnItemClickListener(this);
			fgvContent.setVisibility(View.VISIBLE);
		}else{
			fgvContent.setVisibility(View.GONE);
		}
		//如果物流信息卡号不为空，则显示物流地址
		if (!TextUtils.isEmpty(data.expressCode)){
			// The service-order field in the logistics block reuses afsServiceId, not a separate
			// number.
			tvFwdhA.setText(data.afsServiceId);
			tvYfA.setText(data.freightMoney);
			// deliverDate uses the same conversion as createDate, but its pattern keeps only the
			// day.
			tvFhrqA.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(data.deliverDate)), "yyyy/MM/dd"));
			tvGsmcA.setText(data.expressCompany);
			tvKddhA.setText(data.expressCode);
		}else{
			// TextUtils.isEmpty is true for null or "", and in either case the whole
			// customer-address block is hidden.
			ll_khdz.setVisibility(View.GONE);
		}
		//“实物处理结果”=“补寄商品”时候，显示物流详情查看按钮，其他隐藏
		if ("33".equals(entity.approvedResult)){
			tv_wl.setVisibility(View.VISIBLE);
		}else{
			tv_wl.setVisibility(View.GONE);
		}

	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (entity != null && entity.questionPicList != null) {
			// The viewer takes a String[], so the list is copied into a new array each time. With
			// 3 pictures and a tap on the second, the array has 3 entries and position 1 is sent.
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
	 * Resets all four step icons, the three connector lines and the four labels to the ac_jd_cd
	 * style, then lights the first N steps for states "1" to "4". For "3", imgA–C and labels A–C
	 * light, lines A and B light, and viewC keeps the reset colour. Any other value leaves every
	 * step reset. states must not be null, since equals is called on it.
	 */
	private void clearStates(String states){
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
		// 按状态依次点亮进度
		if (states.equals("1")) {
			imgA.setImageResource(R.drawable.jd_select);
			
			viewA.setBackgroundColor(context.getResources().getColor(R.color.ac_jd_line_g));
			
			tvStateA.setTextColor(context.getResources().getColor(R.color.ac_jd_line_g));
		}else if (states.equals("2")) {
			imgA.setImageResource(R.drawable.jd_select);
			imgB.setImageResource(R.drawable.jd_select);
			
			viewA.setBackgroundColor(context.getResources().getColor(R.color.ac_jd_line_g));
			viewB.setBackgroundColor(context.getResources().getColor(R.color.ac_jd_line_g));
			
			tvStateA.setTextColor(context.getResources().getColor(R.color.ac_jd_line_g));
			tvStateB.setTextColor(context.getResources().getColor(R.color.ac_jd_line_g));
		}else if (states.equals("3")) {
			imgA.setImageResource(R.drawable.jd_select);
			imgB.setImageResource(R.drawable.jd_select);
			imgC.setImageResource(R.drawable.jd_select);
			
			viewA.setBackgroundColor(context.getResources().getColor(R.color.ac_jd_line_g));
			viewB.setBackgroundColor(context.getResources().getColor(R.color.ac_jd_line_g));
			
			tvStateA.setTextColor(context.getResources().getColor(R.color.ac_jd_line_g));
			tvStateB.setTextColor(context.getResources().getColor(R.color.ac_jd_line_g));
			tvStateC.setTextColor(context.getResources().getColor(R.color.ac_jd_line_g));
		}else if (states.equals("4")) {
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_jdxq:
			Intent intent=new Intent(context,JDAuditScheduleAc.class);
			intent.putExtra("id","123");
			startActivity(intent);
			break;
			//查看物流详情
			case R.id.tv_wl:
				Intent intent2=new Intent(context,JDWlInfoAc.class);
				// Forwards the same afsServiceId this screen was opened with.
				intent2.putExtra("afsServiceId",getIntent().getStringExtra("afsServiceId"));
				context.startActivity(intent2);
				break;

		default:
			break;
		}
	}
}
