/*
 * Shows a read-only list of label/value rows built from the VehicleMessageEntity passed in the
 * launching intent. onCreate sets the layout and title, then initView turns eleven of the entity's
 * fields into ItemEntity rows in a fixed order and hands them to CarRecordDetailAdapter.
 */
package com.bm.bjhangtian.mine.car;

import android.os.Bundle;
import android.widget.ListView;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.VehicleMessageEntity;
import com.bm.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CarRecordDetailActivity extends BaseActivity
{
	private ListView lvDetail;
	private CarRecordDetailAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_car_recod_detail);
		setTitleName("申请用车记录详情");
		initView();
	}
	private void initView()
	{
		lvDetail = (ListView) findViewById(R.id.lv_detail);
		// The intent must carry the entity under "data"; its getters are called on it directly, so
		// a missing extra fails here.
		VehicleMessageEntity ve = (VehicleMessageEntity) getIntent().getSerializableExtra("data");
		// The order of adds is the order the rows appear on screen.
		List<ItemEntity> lis = new ArrayList<>();
		lis.add(new ItemEntity("用车部门：", Util.notNull(ve.getDepartment())));
		lis.add(new ItemEntity("申请人：", Util.notNull(ve.getApplicant())));
		lis.add(new ItemEntity("申请人电话：", Util.notNull(ve.getApplicantTel())));
		lis.add(new ItemEntity("用车人：", Util.notNull(ve.getUser())));
		lis.add(new ItemEntity("用车人电话：", Util.notNull(ve.getUserTel())));
		lis.add(new ItemEntity("等候时间：", Util.notNull(ve.getWaitTime())));
		lis.add(new ItemEntity("等候地点：", Util.notNull(ve.getWaitPlace())));
		lis.add(new ItemEntity("途径地点：", Util.notNull(ve.getMidway())));
		lis.add(new ItemEntity("目的地：", Util.notNull(ve.getDestination())));
		lis.add(new ItemEntity("随行人数：", Util.notNull(ve.getAccompanyingNumber())));
		lis.add(new ItemEntity("申请时间：", Util.notNull(ve.getApplicationTime())));
		adapter = new CarRecordDetailAdapter(this, lis);
		lvDetail.setAdapter(adapter);
	}
	/**
	 * Inner label/value pair used as one list row: k holds the label text and v the field value.
	 */
	class ItemEntity
	{
		private String k;
		private String v;
		public ItemEntity(String k,String v)
		{
			this.k = k;
			this.v = v;
		}
		public String getK()
		{
			return k;
		}
		public void setK(String k)
		{
			this.k = k;
		}
		public String getV()
		{
			return v;
		}
		public void setV(String v)
		{
			this.v = v;
		}
	}
}
