/*
 * Collects a repair request and submits it. initView wires the area choice (own residence or
 * office) and the first-level type choice (public or indoor) as two pairs of selectable icons, a
 * photo grid backed by listImg and a camera or gallery chooser; initData then pre-fills the
 * address from the logged-in user and loads second-level types with getRepairType. Each
 * first-level change reloads those types, and the action sheet lets one be picked into tvBxlx.
 * Photos flow from onPhotoTaked into uploadListImg and notifyList rebuilds listImg from it;
 * addOrderRepair validates the text, posts the form with the photos and on success opens the
 * repair records.
 */
package com.bm.bjhangtian.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseCaptureActivity;
import com.bm.base.adapter.SendNewPostPicTwoAdapter;
import com.bm.bjhangtian.R;
import com.bm.dialog.ThreeButtonDialog;
import com.bm.entity.ImageTag;
import com.bm.entity.RepairTypeEntity;
import com.bm.entity.User;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.ActionSheet;
import com.garteren.widget.FuGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 申请报修
 */

public class AddRepairAc extends BaseCaptureActivity implements View.OnClickListener, SendNewPostPicTwoAdapter.OnItemClickListener, ActionSheet.ActionSheetListener {

	private EditText etAddress, etText;
	private LinearLayout llZzqy, llBgsqy, llGgbx, llSnbx;
	private TextView tvBxlx, tvSubmit;
	private ImageView imgZzqy, imgBgsqy, imgGgbx, imgSnbx;
	private FuGridView fgv_addImage;

	private Context context;
	private SendNewPostPicTwoAdapter adapterPic = null;
	/**
	 * Mirrors uploadListImg in the same order, plus one trailing entry with an empty image string
	 * and tag true, present while fewer than three photos exist, which the grid shows as the add
	 * tile.
	 */
	public List<ImageTag> listImg = new ArrayList<ImageTag>();//展示图片数据源
	/**
	 * Paths of the chosen photos; their positions match the photo tiles in listImg, which lets
	 * onItemClick remove a photo by position.
	 */
	public List<String> uploadListImg = new ArrayList<>();//上传图片list
	private boolean isShowDelete = false;// 是否展示删除按钮

	//照相和去图库选取
	private ThreeButtonDialog buttonDialog;

	/**
	 * Icons for the first-level type (public, indoor); their selection follows repairTypeFirst.
	 */
	private ImageView[] tab_tvs = new ImageView[2];
	/**
	 * Icons for the area (own residence, office); their selection follows repairArea.
	 */
	private ImageView[] tab_tv = new ImageView[2];

	String[] repairTypeNames;
	/**
	 * Codes sent on submit; both start at "01" to match the icons selected in initView.
	 */
	private String repairArea = "01",repairTypeFirst = "01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_add_repair);
		context = this;
		setTitleName("报修单");
		setRightName("报修历史");

		initView();
	}

	@Override
	public void clickRight() {
		super.clickRight();
		Intent intent = new Intent(context, RepairRecordsAc.class);
		// Forwards the districtId this screen was started with, so the records list is for the
		// same district.
		intent.putExtra("districtId", getIntent().getStringExtra("districtId"));
		startActivity(intent);
	}

	private void initView() {
		etAddress = (EditText) findBy(R.id.et_address);
		etText = (EditText) findBy(R.id.et_text);
		llZzqy = (LinearLayout) findBy(R.id.ll_zzqy);
		imgZzqy = (ImageView) findBy(R.id.img_zzqy);
		llBgsqy = (LinearLayout) findBy(R.id.ll_bgsqy);
		imgBgsqy = (ImageView) findBy(R.id.img_bgsqy);
		llGgbx = (LinearLayout) findBy(R.id.ll_ggbx);
		imgGgbx = (ImageView) findBy(R.id.img_ggbx);
		llSnbx = (LinearLayout) findBy(R.id.ll_snbx);
		imgSnbx = (ImageView) findBy(R.id.img_snbx);
		tvBxlx = (TextView) findBy(R.id.tv_bxlx);
		fgv_addImage = (FuGridView) findBy(R.id.fgv_addImage);
		tvSubmit = (TextView) findBy(R.id.tv_submit);
		
		tab_tv[0] = imgZzqy;
		tab_tv[1] = imgBgsqy;
        tab_tvs[0] = imgGgbx;
        tab_tvs[1] = imgSnbx;
        imgZzqy.setSelected(true);
        imgGgbx.setSelected(true);

        llZzqy.setOnClickListener(this);
		llBgsqy.setOnClickListener(this);
		llGgbx.setOnClickListener(this);
		llSnbx.setOnClickListener(this);
		tvBxlx.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);

		// Seeds the grid with the add tile alone, so the first tap finds listImg.size() == 1.
		ImageTag imageTag = new ImageTag();
		imageTag.setImageStr("");
		imageTag.setImgTag(true);
		listImg.add(imageTag);
		adapterPic = new SendNewPostPicTwoAdapter(context, listImg);
		fgv_addImage.setAdapter(adapterPic);

		buttonDialog = new ThreeButtonDialog(context).setFirstButtonText("拍照").setBtn1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				takePhoto();
			}
		}).setThecondButtonText("从手机相册选择").setBtn2Listener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pickPhoto();
			}
		}).autoHide();


		fgv_addImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if(listImg.size() > 3){
					dialogToast("最多只能上传3张图片！");
					return;
				}
				// Only the add tile is present, so any tap opens the chooser.
				if(listImg.size() == 1){
					buttonDialog.show();
					return;
				}
				if(listImg.size() > 1){
					// With photos present the add tile is the last index, and it exists only while
					// fewer than three photos are held; e.g. two photos give [p1, p2, add], so
					// only i == 2 opens the chooser and taps on photos do nothing. Opening the
					// chooser also leaves delete mode.
					if(i == listImg.size() - 1 && uploadListImg.size() < 3){
						buttonDialog.show();
						if(isShowDelete){
							isShowDelete = false;
						}
						adapterPic.setIsShowDelete(isShowDelete);
						return;
					}
				}
			}
		});

		fgv_addImage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggles delete mode for every tile at once; returning false reports the long
				// press as not consumed.
				if(isShowDelete){
					isShowDelete = false;
				}else{
					isShowDelete = true;
				}
				adapterPic.setIsShowDelete(isShowDelete);

				return false;
			}
		});

		adapterPic.setClickListener(this);

		initData();
	}

	private void initData(){
		User user = App.getInstance().getUser_2();
		if(null != user){
			// The address is assembled from the user's fields, with 号 after the building number
			// and 室 after the room number.
			etAddress.setText(getNullData(user.provinceName) + getNullData(user.cityName) + getNullData(user.countyName) + getNullData(user.districtAddress) + getNullData(user.districtName) + getNullData(user.buildingNum) + "号" + getNullData(user.roomNum) + "室");
			// The text always ends in 室 here, so length - 1 is at least 1 and the cursor lands
			// just before that last character.
			etAddress.setSelection(etAddress.length() - 1);
		}else{
			etAddress.setText("");
		}

		//获取报修类型
		getRepairType();
	}

	/**
	 * 刷新图片列表
	 */
	public void notifyList() {
		// Rebuilt from scratch: every path becomes a photo tile in order, then an add tile is
		// appended only while there are fewer than three, e.g. three paths give three tiles and no
		// add tile.
		listImg.clear();
		for (int i = 0; i < uploadListImg.size(); i++) {
			ImageTag imgTag = new ImageTag();
			imgTag.setImageStr(uploadListImg.get(i));
			imgTag.setImgTag(false);
			listImg.add(imgTag);
		}
		if (uploadListImg.size() < 3 ) {
			ImageTag imgTag = new ImageTag();
			imgTag.setImageStr("");
			imgTag.setImgTag(true);
			listImg.add(imgTag);
		}
		adapterPic.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(ImageView view, int position) {
		// position is a photo tile index, which equals the path's index in uploadListImg because
		// notifyList keeps the same order.
		uploadListImg.remove(position);
		notifyList();
	}

	@Override
	protected void onPhotoTaked(String path) {
		// Appends the captured or picked path and rebuilds the grid, which grows by one photo
		// tile.
		uploadListImg.add(path);
		notifyList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ll_zzqy://自住区域
				switchTvsTo(0);
				repairArea = "01";
				break;
			case R.id.ll_bgsqy://办公商区域
				switchTvsTo(1);
				repairArea = "02";
				break;
			case R.id.ll_ggbx://公共报修
				// The code is set before switchTvsTos so that its getRepairType call requests
				// types for the new first-level choice.
				repairTypeFirst = "01";
				switchTvsTos(0);
				break;
			case R.id.ll_snbx://室内报修
				repairTypeFirst = "02";
				switchTvsTos(1);
				break;
			case R.id.tv_bxlx://报修类型
				showActionSheet();
				break;
			case R.id.tv_submit://提交
				addOrderRepair();
				break;
		}
	}

	/**
	 * Selects only the area icon at index and deselects the other one.
	 */
	private void switchTvsTo(int index) {
		for(int i=0;i< tab_tv.length;i++){
			tab_tv[i].setSelected(index == i);
		}
	}

	private void switchTvsTos(int index) {
		for(int i=0;i< tab_tvs.length;i++){
			tab_tvs[i].setSelected(index == i);
		}
		// Reloading resets tvBxlx to the first type of the new list once the reply arrives.
		getRepairType();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 显示弹窗
	 */
	public void showActionSheet() {
		// Names are copied in list order, so the index passed to onOtherButtonClick picks the same
		// entity; an empty list gives an empty name array.
		repairTypeNames = new String[repairTypeEntities.size()];
		for(int i=0;i< repairTypeEntities.size();i++){
			repairTypeNames[i] = repairTypeEntities.get(i).repairTypeSecondName;
		}
		// The theme is set before the builder is created, so the sheet is built under that style.
		setTheme(R.style.ActionSheetStyleiOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("Cancel")
				.setOtherButtonTitles(repairTypeNames)
				.setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Only the displayed name is kept; submit sends this text as repairTypeSecond.
		tvBxlx.setText(repairTypeEntities.get(index).repairTypeSecondName);
	}

	private void addOrderRepair(){
		// Checks run in order and stop at the first failure: address present, content present,
		// content at most 50 characters as counted by String.length.
		if(TextUtils.isEmpty(etAddress.getText())){
			dialogToast("报修地点不能为空");
			return;
		}
		if(TextUtils.isEmpty(etText.getText())){
			dialogToast("报修内容不能为空");
			return;
		}
		if(etText.getText().toString().length() > 50){
			dialogToast("报修内容不能超过50个字");
			return;
		}

		showProgressDialog();
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", App.getInstance().getUser_2().userId);
		map.put("districtId", getIntent().getStringExtra("districtId"));
		map.put("repairArea", repairArea);
		map.put("repairTypeFirst", repairTypeFirst);
		// Sends the chosen second-level name, or an empty string when no types were loaded.
		map.put("repairTypeSecond", tvBxlx.getText().toString());
		map.put("repairAddress", etAddress.getText().toString().trim());
		map.put("repairContent", etText.getText().toString().trim());
		List<String> uploadListString = new ArrayList<>();
		List<String> keysImages = new ArrayList<>();
		// With any photo, all three key names are passed whatever the number of paths; with none,
		// the key list stays empty and the path list is null.
		if(uploadListImg.size() > 0){
			uploadListString.addAll(uploadListImg);
			keysImages.add("imagesPathOne");
			keysImages.add("imagesPathTwo");
			keysImages.add("imagesPathThree");
		}else{
			uploadListString = null;
		}


		UserManager.getInstance().addOrderRepair(context, map, keysImages, uploadListString, new ServiceCallback<BaseResult>() {
			@Override
			public void done(int id, BaseResult entity) {
				hideProgressDialog();
				App.toast("提交申请成功，尽快安排工作人员维修");
				// This form is finished before the records list opens for the same district, so
				// going back does not return to the submitted form.
				AddRepairAc.this.finish();
				Intent intent = new Intent(context, RepairRecordsAc.class);
				intent.putExtra("districtId", getIntent().getStringExtra("districtId"));
				startActivity(intent);
			}

			@Override
			public void error(String msg) {
				hideProgressDialog();
				dialogToast(msg);
			}
		});
	}

	List<RepairTypeEntity> repairTypeEntities = new ArrayList<>();
	private void getRepairType(){
		showProgressDialog();
		HashMap<String, String> map = new HashMap<>();
		map.put("repairTypeFirst", repairTypeFirst);

		UserManager.getInstance().getRepairType(context, map, new ServiceCallback<CommonListResult<RepairTypeEntity>>() {
			@Override
			public void done(int id, CommonListResult<RepairTypeEntity> entity) {
				// Cleared first so types from the previous first-level choice never remain; an
				// empty reply also empties the label and leaves the sheet with no entries.
				repairTypeEntities.clear();
				if(null != entity.data && entity.data.size() > 0){
					repairTypeEntities.addAll(entity.data);
					tvBxlx.setText(entity.data.get(0).repairTypeSecondName);
				}else{
					tvBxlx.setText("");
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

}
