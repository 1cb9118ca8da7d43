/*
 * Collects a refund request for one order item: a reason picked from an action sheet, a required
 * remark, and up to five photos from the camera or gallery. It then submits them with order
 * details taken from the launching intent. Photo paths live in uploadListImg, and notifyList
 * rebuilds the grid's listImg from it after every add or remove, appending an add-photo
 * placeholder while fewer than five are held. Taps on the placeholder open the photo-source
 * dialog, long presses toggle delete mode, and the adapter's delete callback removes a path. The
 * chosen reason is kept as a code in tkid until submission.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseCaptureActivity;
import com.bm.base.adapter.SendNewPostPicTwoAdapter;
import com.bm.bgalert.BGAAlertAction;
import com.bm.bgalert.BGAAlertController;
import com.bm.bjhangtian.R;
import com.bm.dialog.ThreeButtonDialog;
import com.bm.entity.ImageTag;
import com.bm.entity.Model;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;
import com.garteren.widget.FuGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplyRefundAc extends BaseCaptureActivity implements SendNewPostPicTwoAdapter.OnItemClickListener, View.OnClickListener {
    private Context context;
    private TextView tv_tuyy;//退货原因
    private EditText et_bz;//备注
    private TextView tv_submit;//提交申请
    private FuGridView fgv_addImage;//申请图片
    private SendNewPostPicTwoAdapter adapterPic = null; // 图片适配器
    /**
     * Backing list of the grid adapter, with one entry per uploaded path in the same order, plus a
     * trailing placeholder with imgTag true while fewer than five photos are held; only initView
     * and notifyList write it.
     */
    public List<ImageTag> listImg = new ArrayList<ImageTag>();
    //上传图片集合
    public List<String> uploadListImg = new ArrayList<String>();
    private ThreeButtonDialog buttonDialog;
    private boolean isShowDelete = false; // 长按一次显示删除，再长按一次关闭

    private ArrayList<Model> models = new ArrayList<>();
    /**
     * Reason code sent as refundReason; it stays "-1" until a sheet action sets "01", "02" or
     * "03", and returnOrder refuses to submit while it is "-1".
     */
    private String tkid = "-1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_apply_refund);
        context = this;
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        setTitleName("申请退款");
        initView();
    }

    private void initView() {
        tv_tuyy = (TextView) findBy(R.id.tv_tuyy);
        et_bz = (EditText) findBy(R.id.et_bz);
        tv_submit = (TextView) findBy(R.id.tv_submit);
        fgv_addImage = (FuGridView) findViewById(R.id.fgv_addImage);
        // The grid starts with just the placeholder, so the first tap on it opens the photo
        // dialog.
        ImageTag imageTag = new ImageTag();
        imageTag.setImageStr("");
        imageTag.setImgTag(true);
        listImg.add(imageTag);
        adapterPic = new SendNewPostPicTwoAdapter(context, listImg);
        fgv_addImage.setAdapter(adapterPic);
        //拍照或从相册选择的对话框
        buttonDialog = new ThreeButtonDialog(context).setFirstButtonText("拍照").setBtn1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        }).setThecondButtonText("从手机相册选择").setBtn2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
            }
        }).autoHide();
        //上传图片点击监听
        fgv_addImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listImg.size() > 5) {
                    dialogToast("最多只能上传5张图片！");
                    return;
                }
                // With only the placeholder present, any tap opens the photo dialog. Otherwise
                // only the last cell opens it, and only while fewer than five paths are held;
                // tapping a photo cell does nothing here, and opening the dialog also leaves
                // delete mode.
                if (listImg.size() == 1) {
                    buttonDialog.show();
                } else if (listImg.size() > 1) {
                    if (position == listImg.size() - 1 && uploadListImg.size() < 5) {
                        buttonDialog.show();
                        if (isShowDelete) {
                            isShowDelete = false;
                        }
                        adapterPic.setIsShowDelete(isShowDelete);
                    }
                }
            }
        });
        //上传图片长点击监听
        fgv_addImage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Each long press flips delete mode and tells the adapter, so it can show or hide
                // its delete controls; returning false leaves the event unconsumed.
                if (isShowDelete) {
                    isShowDelete = false;
                } else {
                    isShowDelete = true;
                }
                adapterPic.setIsShowDelete(isShowDelete);
                return false;
            }
        });
        // The adapter reports delete taps through onItemClick(ImageView, int) below.
        adapterPic.setClickListener(this);
        tv_tuyy.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        initData();
    }

    /**
     * Rebuilds listImg from uploadListImg so the two stay index-aligned. For example, two paths
     * give three cells, the last one a placeholder; five paths give five cells and no placeholder,
     * which removes the add option.
     */
    public void notifyList() {
        listImg.clear();
        for (int i = 0; i < uploadListImg.size(); i++) {
            ImageTag imageTag = new ImageTag();
            imageTag.setImageStr(uploadListImg.get(i));
            imageTag.setImgTag(false);
            listImg.add(imageTag);
        }
        if (uploadListImg.size() < 5) {
            ImageTag imageTag = new ImageTag();
            imageTag.setImageStr("");
            imageTag.setImgTag(true);
            listImg.add(imageTag);
        }
        adapterPic.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(ImageView view, int index) {
        // The index maps straight into uploadListImg because photos fill the first cells of
        // listImg and the placeholder, if present, is last.
        uploadListImg.remove(index);
        notifyList();

    }

    @Override
    protected void onPhotoTaked(String path) {
        uploadListImg.add(path);
        notifyList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Fills models with the three fixed reasons whose names label the sheet actions; their ids are
     * not what gets sent, since each action sets its own tkid code.
     */
    private void setLaData() {
        Model model1 = new Model();
        model1.id = "1";
        model1.name = "商品质量问题";
        Model model2 = new Model();
        model2.id = "2";
        model2.name = "卖家发错货";
        Model model3 = new Model();
        model3.id = "3";
        model3.name = "其他";
        models.add(model1);
        models.add(model2);
        models.add(model3);
    }

    /**
     * 显示alertController
     */
    private void showAlertController(final BGAAlertController.AlertControllerStyle style) {
        // Options are read at fixed indices 0 to 2, so models must hold at least three entries
        // when the actions are built.
        setLaData();
        BGAAlertController alertController = new BGAAlertController(this, 0, 0, style);
        // The cancel action leaves both tkid and the reason label unchanged.
        alertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
            }
        }));
        alertController.addAction(new BGAAlertAction(models.get(0).name, BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tv_tuyy.setText(models.get(0).name);
                tkid = "01";
            }
        }));
        alertController.addAction(new BGAAlertAction(models.get(1).name, BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tv_tuyy.setText(models.get(1).name);
                tkid = "02";
            }
        }));
        alertController.addAction(new BGAAlertAction(models.get(2).name, BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tv_tuyy.setText(models.get(2).name);
                tkid = "03";
            }
        }));
        alertController.setCancelable(true);
        alertController.show();
    }



    @Override
    public void onClick(View v) {
    switch (v.getId()){
        case R.id.tv_tuyy:
            showAlertController(BGAAlertController.AlertControllerStyle.ActionSheet);
            break;
        case R.id.tv_submit:
            returnOrder();
            break;
    }
    }

    private void returnOrder() {
        // Reason and remark are both required, and the checks run before the progress dialog is
        // shown, so a failed check leaves no spinner on screen.
        if("-1".equals(tkid)){
            dialogToast("请选择退款原因");
            return;
        }
        if(TextUtils.isEmpty(et_bz.getText())){
            dialogToast("请输入备注");
            return;
        }
        showProgressDialog();
        HashMap<String,String> params = new HashMap<String, String>();
        // Order and goods fields are copied unchanged from the launching intent's string extras;
        // an absent extra is put as null.
        params.put("orderType",getIntent().getStringExtra("orderType"));
        params.put("orderCode",getIntent().getStringExtra("orderCode"));
        params.put("goodsId",getIntent().getStringExtra("goodsId"));
        params.put("goodsName",getIntent().getStringExtra("goodsName"));
        params.put("goodsPrice",getIntent().getStringExtra("goodsPrice"));
        params.put("goodsNum",getIntent().getStringExtra("goodsNum"));
        // Merchant id and name are sent only when the intent carries a non-empty merchantId.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("merchantId"))){
            params.put("merchantId",getIntent().getStringExtra("merchantId"));
            params.put("merchantName",getIntent().getStringExtra("merchantName"));
        }

        params.put("refundReason",tkid);
        params.put("refundMessage",et_bz.getText().toString());
        params.put("userId",App.getInstance().getUser_2().userId);
        params.put("userName",App.getInstance().getUser_2().userName);

        // The photos go as the list of local paths under the imagesPath name, together with the
        // text parameters.
        UserManager.getInstance().returnOrder(context, params, "imagesPath", uploadListImg,new ServiceCallback<StringResult>(){

            @Override
            public void done(int check, StringResult result) {
                dialogToast("提交申请成功");
                finish();
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    private void initData() {
    }
}
