/*
 * Shows the details of one repair request whose id arrives as the "id" intent extra. onCreate
 * binds the views, then getRepairRecordDetail sends the request behind a progress dialog. On
 * success the result is stored in repairRecordDetailEntity, and setData fills the text fields and
 * the image grid. Tapping an image copies the stored image list into an array and opens
 * ImageViewActivity at the tapped position, so taps depend on the entity stored by the request.
 */
package com.bm.bjhangtian.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.ImageViewActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.RepairRecordDetailEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.FuGridView;

import java.util.HashMap;

/**
  * 类描述：维修任务详情
  */
public class TenanceTaskDetialAc extends BaseActivity implements AdapterView.OnItemClickListener{

    private Context context;
    private TenanceTaskDetialAcAdapter adapter = null;
    private FuGridView fgvContent;
    private TextView tvName, tvPhone, tvAddress,tvContent,tv_typeOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_maintenance_task_detial);
        context = this;
        setTitleName("报修详情");
        initView();
    }

    private void initView() {
        tvName = (TextView)findBy(R.id.tv_name);
        tvPhone = (TextView)findBy(R.id.tv_phone);
        tvAddress = (TextView)findBy(R.id.tv_address);
        tvContent = (TextView)findBy(R.id.tv_content);
        fgvContent = (FuGridView)findBy(R.id.fgv_content);
        tv_typeOne = (TextView)findBy(R.id.tv_typeOne);
        initData();
    }

    private void initData() {
        getRepairRecordDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Does nothing until the detail request has stored an entity with an image list, so a tap
        // before then is ignored.
        if (null!=repairRecordDetailEntity&&null!=repairRecordDetailEntity.imageArr) {
            // The array is rebuilt on each tap so it matches the current image list, with a size
            // equal to imageArr.size().
            liststr = new String[repairRecordDetailEntity.imageArr.size()];
            for (int i = 0; i < repairRecordDetailEntity.imageArr.size(); i ++) {
                liststr[i] = repairRecordDetailEntity.imageArr.get(i);
            }
            Intent intent = new Intent(context, ImageViewActivity.class);
            intent.putExtra("images", liststr);
            // The grid index matches the array index because both follow imageArr's order.
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    /**
     * Set only by a detail response with non-null data, and read later by image taps.
     */
    RepairRecordDetailEntity repairRecordDetailEntity;
    private String[] liststr = new String[]{};

    /**
     * 获取报修详情
     */
    private void getRepairRecordDetail() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", getIntent().getStringExtra("id"));

        UserManager.getInstance().getRepairRecordDetail(context, map, new ServiceCallback<CommonResult<RepairRecordDetailEntity>>() {
            @Override
            public void done(int arg0, CommonResult<RepairRecordDetailEntity> result) {
                // A response without data leaves the fields unfilled, but the dialog is still
                // dismissed.
                if (null != result.data) {
                    repairRecordDetailEntity = result.data;
                    setData(result.data);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String arg0) {
                hideProgressDialog();
                dialogToast(arg0);
            }
        });
    }

    private void setData(RepairRecordDetailEntity repairRecordDetailEntity) {
        // The grid is hidden when there are no images, and only otherwise gets an adapter and this
        // activity as its click listener, so onItemClick is reached only when images exist.
        if (null==repairRecordDetailEntity||null==repairRecordDetailEntity.imageArr||0>=repairRecordDetailEntity.imageArr.size()) {
            fgvContent.setVisibility(View.GONE);
        }else{
            adapter = new TenanceTaskDetialAcAdapter(context, repairRecordDetailEntity.imageArr);
            fgvContent.setAdapter(adapter);
            fgvContent.setOnItemClickListener(this);
        }
        // A repairArea of "01" selects the first area label, and any other value selects the
        // second.
        tvName.setText("01".equals(getNullData(repairRecordDetailEntity.repairArea))?"住宅区域":"科研办公区域");

        // The phone field shows the first-level type label, chosen by "01" or not, followed by
        // spaces and the second-level type text.
        tvPhone.setText(("01".equals(getNullData(repairRecordDetailEntity.repairTypeFirst))?"公共报修     ":"室内报修     ")+getNullData(repairRecordDetailEntity.repairTypeSecond));

        tvAddress.setText(getNullData(repairRecordDetailEntity.repairAddress));
        tvContent.setText(getNullData(repairRecordDetailEntity.repairContent));

        // Unlike the label above, this badge checks "01" and "02" explicitly and hides itself for
        // any other value.
        if("01".equals(repairRecordDetailEntity.repairTypeFirst)){
            tv_typeOne.setText("公");
        }else if("02".equals(repairRecordDetailEntity.repairTypeFirst)){
            tv_typeOne.setText("室");
        }else{
            tv_typeOne.setVisibility(View.GONE);
        }

    }

}
