/*
 * Lets the user file an after-sales request for one order item passed in the "data" extra. The
 * item is shown, service types and pick-up ways are loaded from two server calls, and package
 * descriptions come from a fixed list. Up to four photos can be chosen. Tapping a tag stores its
 * code in a string field, and the minus and plus views keep a quantity between 1 and the item's
 * allowed count. Submitting opens a confirm dialog whose handler message 101 runs
 * addjdAfterSellApply. That method checks the description and all three choices, sends the form
 * with the photos, and closes the screen on success.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.bm.dialog.UtilDialog;
import com.bm.entity.ImageTag;
import com.bm.entity.JDCustomerExpectEntity;
import com.bm.entity.JDGoodsEntity;
import com.bm.util.Constant;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.FlowLayout;
import com.garteren.widget.FuGridView;
import com.garteren.widget.TagAdapter;
import com.garteren.widget.TagFlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功  能:京东申请售后服务
 */
public class JDAddCustomerServiceAc extends BaseCaptureActivity implements SendNewPostPicTwoAdapter.OnItemClickListener, View.OnClickListener {

    private Context context;
    private LinearLayout ll_address, ll_check_address;

    private TagFlowLayout id_flowlayout, id_flowlayout2, id_flowlayout3;
    private FuGridView fgvAddImage;
    private ImageView imgPic;
    private TextView tvName, tvPrice, tvNum, tvKh, tvTh, tvJ, tvNum1, tvJia, tv_submit;
    private EditText etMs;
    private EditText et_phone;//收货人电话
    private EditText et_name;//收货人姓名

    private SendNewPostPicTwoAdapter adapterPic = null;
    /**
     * Backs the photo grid: one entry per chosen photo, followed by a placeholder entry flagged
     * with setImgTag(true) that acts as the add cell while fewer than four photos are chosen.
     */
    public List<ImageTag> listImg = new ArrayList<ImageTag>();
    /**
     * Local file paths of the chosen photos in the order they were added; notifyList rebuilds
     * listImg from this list, so this is the list to change.
     */
    public List<String> uploadListImg = new ArrayList<String>();
    private ThreeButtonDialog buttonDialog;
    private FuGridView fgv_addImage;
    /**
     * Delete mode of the adapter; a long press flips it, and opening the picker from the add cell
     * turns it off.
     */
    private boolean isShowDelete = false;

    JDGoodsEntity entity;
    /**
     * Quantity sent as skuNum; initData sets it to canAfterSellApplyNum, and the minus and plus
     * handlers reread it from tvNum1 before changing it.
     */
    int strNum = 1;
    /**
     * Selected codes; an empty string means nothing is chosen yet, and addjdAfterSellApply refuses
     * to submit while any of the three codes is empty.
     */
    String strPackageDesc = "";
    String strPickwareType = "";
    /**
     * Starts at "0" and changes only together with strPackageDesc in the package tag handler.
     */
    String strIsHasPackage = "0";
    String strCustomerExpect = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_jd_add_customer_service);
        // Must be set before initView, because the adapters, dialog and inflaters created there
        // use it.
        context = this;
        setTitleName("申请售后服务");
        initView();
    }

    private void initView() {
        ll_address = (LinearLayout) findBy(R.id.ll_address);
        ll_check_address = (LinearLayout) findBy(R.id.ll_check_address);
        id_flowlayout = (TagFlowLayout) findBy(R.id.id_flowlayout);
        id_flowlayout2 = (TagFlowLayout) findBy(R.id.id_flowlayout2);
        id_flowlayout3 = (TagFlowLayout) findBy(R.id.id_flowlayout3);

        imgPic = (ImageView) findViewById(R.id.img_pic);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvKh = (TextView) findViewById(R.id.tv_kh);
        tvTh = (TextView) findViewById(R.id.tv_th);
        tvJ = (TextView) findViewById(R.id.tv_j);
        tvNum1 = (TextView) findViewById(R.id.tv_num1);
        tvJia = (TextView) findViewById(R.id.tv_jia);
        etMs = (EditText) findViewById(R.id.et_ms);
        tv_submit = (TextView) findBy(R.id.tv_submit);

        fgv_addImage = (FuGridView) findViewById(R.id.fgv_addImage);
        // The grid starts with only the placeholder, so an add cell shows before any photo is
        // chosen.
        ImageTag tag = new ImageTag();
        tag.setImageStr("");
        tag.setImgTag(true);
        listImg.add(tag);
        adapterPic = new SendNewPostPicTwoAdapter(context, listImg);
        fgv_addImage.setAdapter(adapterPic);

        // Offers camera or gallery; takePhoto and pickPhoto belong to BaseCaptureActivity, and the
        // resulting path comes back through onPhotoTaked.
        buttonDialog = new ThreeButtonDialog(context).setFirstButtonText("拍照")
                .setBtn1Listener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                }).setThecondButtonText("从手机相册选择")
                .setBtn2Listener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pickPhoto();
                    }
                }).autoHide();


        /**
         * 点击上传图片
         */
        fgv_addImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                if (listImg.size() > 4) {
                    dialogToast("最多只能上传4张图片！");
                    return;
                }
                // A single entry can only be the placeholder, so any tap opens the picker.
                if (listImg.size() == 1) {
                    buttonDialog.show();
                } else if (listImg.size() > 1 && pos == listImg.size() - 1 && uploadListImg.size() < 4) {
                    buttonDialog.show();
                    if (isShowDelete) {
                        isShowDelete = false;
                    }
                    adapterPic.setIsShowDelete(isShowDelete);
                }
            }
        });

        fgv_addImage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                if (isShowDelete) {
                    isShowDelete = false;
                } else {
                    isShowDelete = true;
                }
                adapterPic.setIsShowDelete(isShowDelete);
                return false;
            }
        });

        adapterPic.setClickListener(this);
        tv_submit.setOnClickListener(this);
        tvKh.setOnClickListener(this);
        tvTh.setOnClickListener(this);
        tvJia.setOnClickListener(this);
        tvJ.setOnClickListener(this);
        ll_check_address.setOnClickListener(this);

        // Must be read before initData, which dereferences entity for every field it fills.
        entity = (JDGoodsEntity) getIntent().getSerializableExtra("data");
        initData();
    }

    /**
     * Rebuilds the grid from uploadListImg, adding the placeholder only below four photos. After a
     * third photo the grid holds 3 photos plus the add cell. After a fourth it holds 4 photos and
     * no add cell.
     */
    public void notifyList() {
        listImg.clear();
        for (int i = 0; i < uploadListImg.size(); i++) {
            ImageTag tag = new ImageTag();
            tag.setImageStr(uploadListImg.get(i));
            tag.setImgTag(false);
            listImg.add(tag);
        }

        if (uploadListImg.size() < 4) {
            ImageTag tag = new ImageTag();
            tag.setImageStr("");
            tag.setImgTag(true);
            listImg.add(tag);
        }
        adapterPic.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(ImageView view, int position) {
        // Photos come first in listImg, so the adapter position of a photo is also its index in
        // uploadListImg.
        uploadListImg.remove(position);
        notifyList();
    }

    @Override
    protected void onPhotoTaked(String photoPath) {
        // Called by the base class with the path from either the camera or the gallery; the grid
        // is then rebuilt.
        uploadListImg.add(photoPath);
        notifyList();
    }

    private void initData() {
        ImageLoader.getInstance().displayImage(entity.imagePath, imgPic, App.getInstance().getListViewDisplayImageOptions());
        tvName.setText(entity.name);
        tvNum.setText("数量：" + entity.num);
        tvPrice.setText("价格：" + entity.zkPrice);

        tvNum1.setText(entity.canAfterSellApplyNum);
        // Integer.valueOf throws NumberFormatException if the count is not numeric. The quantity
        // starts at the maximum, so plus does nothing until minus lowers it.
        strNum = Integer.valueOf(entity.canAfterSellApplyNum);

        // The package tags are local. The two server calls run without waiting for each other, and
        // each shows and hides the progress dialog on its own.
        setBzType();
        getCustomerExpectComp();
        getWareReturnJdComp();
    }

    /**
     * 服务类型
     */
    private void getCustomerExpectComp() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("jdOrderId", entity.jdOrderId);
        map.put("skuId", entity.sku);
        UserManager.getInstance().getCustomerExpectComp(context, map, new ServiceCallback<CommonResult<JDCustomerExpectEntity>>() {
            public void done(int what, CommonResult<JDCustomerExpectEntity> obj) {
                // With null data the service-type group stays empty, strCustomerExpect stays "",
                // and submission is blocked.
                if (obj.data != null) {
                    setFwType(obj.data);
                }
                hideProgressDialog();
            }

            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    /**
     * 取件方式
     */
    private void getWareReturnJdComp() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("jdOrderId", entity.jdOrderId);
        map.put("skuId", entity.sku);
        UserManager.getInstance().getWareReturnJdComp(context, map, new ServiceCallback<CommonResult<JDCustomerExpectEntity>>() {
            public void done(int what, CommonResult<JDCustomerExpectEntity> obj) {
                if (obj.data != null) {
                    getQjType(obj.data);
                }
                hideProgressDialog();
            }

            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    private void setFwType(final JDCustomerExpectEntity data) {
        // setSelected only marks a tag named "全部" as selected; it stores no code, so
        // strCustomerExpect is set only by a tap.
        id_flowlayout.setAdapter(new TagAdapter<JDCustomerExpectEntity>(data.result) {

            @Override
            public View getView(FlowLayout parent, int position, JDCustomerExpectEntity s) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.customer_service_tv,
                        id_flowlayout, false);
                tv.setText(s.name);
                return tv;
            }

            @Override
            public boolean setSelected(int position, JDCustomerExpectEntity s) {
                return s.name.equals("全部");
            }
        });
        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Stores the server-supplied code of the tapped entry, looked up by position in
                // the same list the adapter shows.
                strCustomerExpect = data.result.get(position).code;
                return true;
            }
        });
    }

    private void setBzType() {
        // Labels come from Constant.PackageDesc, while the codes sent to the server are fixed per
        // position in the click handler below.
        id_flowlayout2.setAdapter(new TagAdapter<String>(Constant.PackageDesc) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.customer_service_tv,
                        id_flowlayout2, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public boolean setSelected(int position, String s) {
                return s.equals("全部");
            }
        });
        id_flowlayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Position 0 gives packageDesc "0" and isHasPackage "0"; 1 gives "10" and "1"; 2
                // gives "20" and "1". Any other position leaves both values unchanged.
                if (position == 0) {
                    strPackageDesc = "0";
                    strIsHasPackage = "0";
                } else if (position == 1) {
                    strPackageDesc = "10";
                    strIsHasPackage = "1";
                } else if (position == 2) {
                    strPackageDesc = "20";
                    strIsHasPackage = "1";
                }
                return true;
            }
        });
    }

    private void getQjType(final JDCustomerExpectEntity data) {
        // Built like the service-type group; the tapped entry's code goes into strPickwareType.
        id_flowlayout3.setAdapter(new TagAdapter<JDCustomerExpectEntity>(data.result) {

            @Override
            public View getView(FlowLayout parent, int position, JDCustomerExpectEntity s) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.customer_service_tv,
                        id_flowlayout2, false);
                tv.setText(s.name);
                return tv;
            }

            @Override
            public boolean setSelected(int position, JDCustomerExpectEntity s) {
                return s.name.equals("全部");
            }
        });
        id_flowlayout3.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                strPickwareType = data.result.get(position).code;
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // The choice goes through mHandler with what 101, which starts the submission.
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定要申请售后服务？");
                break;
            case R.id.tv_j:
                // Reads the shown count back instead of trusting strNum. A count of 1 is the
                // floor, so minus returns without change.
                strNum = Integer.valueOf(tvNum1.getText().toString().trim());
                if (strNum == 1) {
                    return;
                }
                strNum--;
                tvNum1.setText(strNum + "");
                break;
            case R.id.tv_jia:
                strNum = Integer.valueOf(tvNum1.getText().toString().trim());
                // Plus stops at canAfterSellApplyNum; for example, with a limit of 3 and 3 shown,
                // nothing changes.
                if (strNum < Integer.valueOf(entity.canAfterSellApplyNum)) {
                    strNum++;
                    tvNum1.setText(strNum + "");
                }
                break;
            case R.id.ll_check_address:
                dialogToast("编辑收货地址");
                break;
            default:
                break;
        }
    }

    /**
     * Receives message 101 from the confirm dialog and submits. Returning false leaves the message
     * marked as not handled.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101:// 确认申请售后服务
                    addjdAfterSellApply();
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 添加京东订单售后
     */
    private void addjdAfterSellApply() {
        // Checks run in order (description, service type, package, pick-up way), and the first one
        // missing shows its message and stops.
        if (TextUtils.isEmpty(etMs.getText())) {
            dialogToast("问题描述为空");
            return;
        }
        if (TextUtils.isEmpty(strCustomerExpect)) {
            dialogToast("请选择服务类型");
            return;
        }
        if (TextUtils.isEmpty(strPackageDesc)) {
            dialogToast("请选择包装描述");
            return;
        }
        if (TextUtils.isEmpty(strPickwareType)) {
            dialogToast("请选择取件方式");
            return;
        }

        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("jdOrderId", entity.jdOrderId);
        map.put("customerExpect", strCustomerExpect);
        map.put("questionDesc", etMs.getText().toString().trim());
        map.put("isHasPackage", strIsHasPackage);
        map.put("packageDesc", strPackageDesc);
        map.put("pickwareType", strPickwareType);
        map.put("skuId", entity.sku);
        map.put("skuNum", strNum + "");
        // The user id comes from the logged-in user returned by getUser_2.
        map.put("userId", App.getInstance().getUser_2().userId);

        //拼接文件
        List<String> fileNames = new ArrayList<String>();
        List<String> files = new ArrayList<String>();
        // With photos, all four field names are listed whatever the photo count, and files holds
        // only the chosen paths in order. Without photos, fileNames stays empty and files is null.
        if (uploadListImg.size() > 0) {
            files.addAll(uploadListImg);
            fileNames.add("imagesPathOne");
            fileNames.add("imagesPathTwo");
            fileNames.add("imagesPathThree");
            fileNames.add("imagesPathFour");
        } else {
            files = null;
        }
        UserManager.getInstance().addjdAfterSellApply(context, map, fileNames, files, new ServiceCallback<BaseResult>() {
            // On success the screen closes; on error it stays open, so the user can retry with the
            // same input.
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                App.toast("申请成功");
                finish();
            }

            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

}
