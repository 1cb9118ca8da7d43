/*
 * Runs the form for applying for after-sales service on one goods item, which is passed in as the
 * intent extra "data". onCreate calls initView, which wires the photo grid, the photo dialog and
 * the click listeners, reads the item and calls initData. initData fills the item views and builds
 * three tag groups: packaging from Constant.PackageDesc, and service type and pickup type from two
 * separate server requests. Tag clicks store codes in the string fields. The submit button opens a
 * confirmation whose code 101 goes through mHandler to addjdAfterSellApply, which checks those
 * fields and posts the form with the picked photos. uploadListImg holds the photo paths, and
 * notifyList rebuilds listImg from it for the grid.
 */
package com.bm.bjhangtian.mine.jd;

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

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 申请售后服务
 */
public class JDAddCustomerServiceAc extends BaseCaptureActivity implements SendNewPostPicTwoAdapter.OnItemClickListener,View.OnClickListener {

    /**
     * Set to this activity in onCreate before initView runs, then used for inflating tags,
     * building dialogs and adapters, and making requests.
     */
    private Context context;
    private ImageView imgPic;
    private TextView tvName,tvPrice,tvNum,tvKh,tvTh,tvJ,tvNum1,tvJia,tv_submit;
    private EditText etMs;

    //上传图片
    private FuGridView fgv_addImage;
    private SendNewPostPicTwoAdapter adapterPic = null;
    /**
     * Backing list of the grid: one ImageTag per path in uploadListImg, followed by an "add"
     * placeholder (flag true, empty string) while there are fewer than 4 paths.
     */
    public List<ImageTag> listImg = new ArrayList<>();
    /**
     * Photo file paths in the order they were taken or picked; the grid and the upload are both
     * built from this list.
     */
    public List<String> uploadListImg = new ArrayList<>();
    private ThreeButtonDialog buttonDialog;
    /**
     * Delete mode of the grid, flipped by a long press and pushed to the adapter; a tap that opens
     * the photo dialog turns it off.
     */
    private boolean isShowDelete = false;
    /**
     * Quantity to apply for, sent as skuNum; starts at entity.canAfterSellApplyNum and is kept
     * between 1 and that value by the minus and plus buttons.
     */
    int strNum = 1;
    /**
     * Stays empty until a packaging tag is tapped, and submission refuses while it is empty;
     * strIsHasPackage is set together with it, so it starts at "0".
     */
    String strPackageDesc = "";//包装
    String strPickwareType = "";//取件
    String strIsHasPackage = "0";//包装
    String strCustomerExpect = "";//服务

    /**
     * Read from the intent in initView and dereferenced in initData without a check, so the "data"
     * extra must be present.
     */
    JDGoodsEntity entity;
    private FuGridView fgvAddImage;

    private TagFlowLayout id_flowlayout;
    private TagFlowLayout id_flowlayout2,id_flowlayout3;
    private LinearLayout ll_address,ll_check_address;
    private EditText et_phone,et_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView( R.layout.ac_jd_add_customer_service);
        context = this;
        setTitleName( "申请售后服务");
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
        // Seeds the grid with the placeholder alone, so the empty grid shows one "add" cell;
        // tapping it hits the listImg.size() == 1 branch below.
        ImageTag imgTag = new ImageTag();
        imgTag.setImageStr("");
        imgTag.setImgTag(true);
        listImg.add(imgTag);

        adapterPic = new SendNewPostPicTwoAdapter(context, listImg);
        fgv_addImage.setAdapter(adapterPic);

        // Taking a photo or picking one goes through the BaseCaptureActivity helpers;
        // onPhotoTaked, overridden below, receives the resulting path.
        buttonDialog = new ThreeButtonDialog(context)
                .setFirstButtonText("拍照")
                .setBtn1Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                })
                .setThecondButtonText("从手机相册选择").setBtn2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickPhoto();
                    }
                }).autoHide();

        fgv_addImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listImg.size() > 4) {
                    dialogToast("最多只能上传4张图片！");
                } else {
                    // Only the placeholder is present, so any tap opens the dialog.
                    if (listImg.size() == 1) {
                        buttonDialog.show();
                    } else if (listImg.size() > 1 && position == listImg.size() - 1) {
                        //判断当前图片是不是最后一张
                        if (uploadListImg.size() < 4) {
                            buttonDialog.show();
                            if (isShowDelete) {
                                isShowDelete = false;
                            }
                            adapterPic.setIsShowDelete(isShowDelete);
                        }
                    }
                }
            }
        });

        fgv_addImage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // A long press on any cell toggles delete mode for the whole grid. Returning false
                // reports the event as not consumed.
                if (isShowDelete) {
                    isShowDelete = false;
                } else {
                    isShowDelete = true;
                }
                adapterPic.setIsShowDelete(isShowDelete);
                return false;
            }
        });

        // The adapter reports taps on a photo's delete control to onItemClick(ImageView, int)
        // below.
        adapterPic.setClickListener(this);
        tv_submit.setOnClickListener(this);
        tvKh.setOnClickListener(this);
        tvTh.setOnClickListener(this);
        tvJia.setOnClickListener(this);
        tvJ.setOnClickListener(this);
        ll_check_address.setOnClickListener(this);

        entity = (JDGoodsEntity) getIntent().getSerializableExtra("data");
        initData();
    }

    /**
     * Rebuilds the grid list from uploadListImg. Three paths give [p1, p2, p3, add], and four
     * paths give [p1, p2, p3, p4] with no placeholder, so the grid never offers a fifth slot.
     */
    public void notifyList() {
        listImg.clear();
        for (int i = 0; i < uploadListImg.size(); i++) {
            ImageTag imgTag = new ImageTag();
            imgTag.setImageStr(uploadListImg.get(i));
            imgTag.setImgTag(false);
            listImg.add(imgTag);
        }
        if (uploadListImg.size() < 4) {
            ImageTag imgTag = new ImageTag();
            imgTag.setImageStr("");
            imgTag.setImgTag(true);
            listImg.add(imgTag);
        }
        adapterPic.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(ImageView v, int position) {
        uploadListImg.remove(position);
        notifyList();
    }

    @Override
    protected void onPhotoTaked(String path) {
        uploadListImg.add(path);
        notifyList();
    }

    private void initData() {
        ImageLoader.getInstance().displayImage(entity.imagePath, imgPic, App.getInstance().getListViewDisplayImageOptions());
        tvName.setText(entity.name);
        tvNum.setText("数量："+entity.num);
        tvPrice.setText("价格："+entity.zkPrice);
        // canAfterSellApplyNum is both shown and parsed, so it must be a decimal integer string or
        // Integer.valueOf throws NumberFormatException.
        tvNum1.setText(entity.canAfterSellApplyNum);
        strNum = Integer.valueOf(entity.canAfterSellApplyNum);
        // The packaging group is built at once from constants. The two requests below run
        // concurrently, and each shows and hides the progress dialog on its own.
        setBzType();//设置包装
        getCustomerExpectComp();//服务类型
        getWareReturnJdComp();//取件类型
    }

    private void getCustomerExpectComp() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("jdOrderId",entity.jdOrderId);
        map.put("skuId",entity.sku);
        // When data is null, no service tags are built, strCustomerExpect stays empty, and
        // submission is blocked at the service-type check.
        UserManager.getInstance().getCustomerExpectComp(context, map, new ServiceCallback<CommonResult<JDCustomerExpectEntity>>() {
            @Override
            public void done(int i, CommonResult<JDCustomerExpectEntity> result) {
                if(result.data!=null) {
                    setFwType(result.data);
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

    private void getWareReturnJdComp() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("jdOrderId",entity.jdOrderId);
        map.put("skuId",entity.sku);
        UserManager.getInstance().getWareReturnJdComp(context, map, new ServiceCallback<CommonResult<JDCustomerExpectEntity>>() {
            @Override
            public void done(int i, CommonResult<JDCustomerExpectEntity> result) {
                if(result.data!=null) {
                    getQjType(result.data);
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

    /**
     * The tag named "全部" is drawn preselected, but strCustomerExpect is only assigned in
     * onTagClick, so a preselected tag counts as chosen only after the user taps it.
     */
    private void setFwType(JDCustomerExpectEntity data) {
        id_flowlayout.setAdapter(new TagAdapter<JDCustomerExpectEntity>(data.result)
        {
            @Override
            public View getView(FlowLayout parent, int position, JDCustomerExpectEntity e)
            {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.customer_service_tv,id_flowlayout, false);
                tv.setText(e.name);
                return tv;
            }

            @Override
            public boolean setSelected(int position, JDCustomerExpectEntity o) {
                if(o.name.equals("全部")){
                    return true;
                }else {
                    return false;
                }
            }
        });

        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                // data.result is the same list the adapter was built from, so the tapped position
                // maps directly to its code.
                strCustomerExpect = data.result.get(position).code;
                return true;
            }
        });
    }

    private void setBzType() {

        id_flowlayout2.setAdapter(new TagAdapter<String>(Constant.PackageDesc)
        {

            @Override
            public View getView(FlowLayout parent, int position, String s)
            {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.customer_service_tv,id_flowlayout2, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public boolean setSelected(int position, String o) {
                if(o.equals("全部")){
                    return true;
                }else {
                    return false;
                }
            }
        });

        id_flowlayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                // The position in Constant.PackageDesc decides both values: 0 sets "0" with no
                // package, while 1 sets "10" and 2 sets "20", both with package "1". Any other
                // position leaves the previous values unchanged.
                if(position == 0){
                    strPackageDesc = "0";
                    strIsHasPackage = "0";
                }else if(position == 1){
                    strPackageDesc = "10";
                    strIsHasPackage = "1";
                }else if(position == 2){
                    strPackageDesc = "20";
                    strIsHasPackage = "1";
                }
                return true;
            }
        });
    }

    private void getQjType(JDCustomerExpectEntity data) {
        id_flowlayout3.setAdapter(new TagAdapter<JDCustomerExpectEntity>(data.result)
        {
            @Override
            public View getView(FlowLayout parent, int position, JDCustomerExpectEntity e)
            {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.customer_service_tv,id_flowlayout2, false);
                tv.setText(e.name);
                return tv;
            }

            @Override
            public boolean setSelected(int position, JDCustomerExpectEntity o) {
                if("全部".equals(o.name)){
                    return true;
                }else {
                    return false;
                }
            }
        });

        id_flowlayout3.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                // Stores the server-supplied pickup code for the tapped tag; as with service type,
                // nothing is stored until a tag is tapped.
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_submit:
                // Passes mHandler and code 101 to the dialog; mHandler's case 101 is what actually
                // submits.
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定要申请售后服务？");
                break;
            case R.id.tv_j:
                // The current count is read back from tvNum1 rather than from strNum, and it stops
                // at 1.
                strNum = Integer.valueOf(tvNum1.getText().toString().trim());
                if(strNum == 1){
                    break;
                }else{
                    strNum -= 1;
                }
                tvNum1.setText(""+strNum);
                break;
            case R.id.tv_jia:
                // Stops at the applicable limit. With a limit of 3, a shown 2 becomes 3, and a
                // shown 3 stays 3.
                strNum = Integer.valueOf(tvNum1.getText().toString().trim());
                if(strNum >= Integer.valueOf(entity.canAfterSellApplyNum)){
                    break;
                }else{
                    strNum += 1;
                }
                tvNum1.setText(""+strNum);
                break;
            case R.id.ll_check_address:
                dialogToast("编辑收货地址");
                break;
        }
    }

    /**
     * Only message 101, from the submit confirmation, triggers any action; every other code is
     * ignored.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 101:
                    addjdAfterSellApply();
                    break;
            }
            return false;
        }
    });

    //申请
    private void addjdAfterSellApply() {
        // Checks run in this order, and the first failure shows its toast and returns before the
        // progress dialog. strIsHasPackage is not checked because it is always set together with
        // strPackageDesc.
        if(TextUtils.isEmpty(etMs.getText())){
            dialogToast("问题描述为空");
            return;
        }
        if(TextUtils.isEmpty(strCustomerExpect)){
            dialogToast("请选择服务类型");
            return;
        }
        if(TextUtils.isEmpty(strPackageDesc)){
            dialogToast("请选择包装描述");
            return;
        }
        if(TextUtils.isEmpty(strPickwareType)){
            dialogToast("请选择取件方式");
            return;
        }
        showProgressDialog();
        HashMap<String, String> mapField = new HashMap<>();
        mapField.put("jdOrderId", entity.jdOrderId);
        mapField.put("customerExpect", strCustomerExpect);
        mapField.put("questionDesc", etMs.getText().toString().trim());
        mapField.put("isHasPackage", strIsHasPackage);
        mapField.put("packageDesc", strPackageDesc);
        mapField.put("pickwareType", strPickwareType);
        mapField.put("skuId", entity.sku);
        mapField.put("skuNum", strNum+"");//操作数量
        mapField.put("userId", App.getInstance().getUser_2().userId);

        // With photos, listTag always holds all four field names and listPhoto holds 1 to 4 paths.
        // With none, listTag is empty and listPhoto is null.
        List<String> listTag = new ArrayList<String>();
        List<String> listPhoto = new ArrayList<String>();
        if (uploadListImg.size() > 0) {
            listPhoto.addAll(uploadListImg);
            listTag.add("imagesPathOne");
            listTag.add("imagesPathTwo");
            listTag.add("imagesPathThree");
            listTag.add("imagesPathFour");
        } else {
            listPhoto = null;
        }

        UserManager.getInstance().addjdAfterSellApply(context, mapField, listTag, listPhoto,
                new ServiceCallback<BaseResult>() {
                    @Override
                    public void done(int arg0, BaseResult result) {
                        hideProgressDialog();
                        App.toast("申请成功");
                        finish();
                    }

                    @Override
                    public void error(String arg0) {
                        hideProgressDialog();
                        dialogToast(arg0);
                    }
                });
    }

    /**
     * Reads the whole file into memory in 1 KB chunks and closes both streams in finally. If the
     * file cannot be opened, the exception is thrown before the try, so there is nothing to close.
     */
    public static byte[] readStream(String filePath) throws Exception{
        FileInputStream inStream=new FileInputStream(filePath);
        ByteArrayOutputStream outStream=new ByteArrayOutputStream();
        try {
            byte[] buffer=new byte[1024];
            int len=0;
            while( (len=inStream.read(buffer)) !=-1){
                outStream.write(buffer,0,len);
            }
        } finally {
            outStream.close();
            inStream.close();
        }
        return outStream.toByteArray();
    }
}
