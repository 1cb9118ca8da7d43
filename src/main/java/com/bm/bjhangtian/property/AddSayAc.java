/*
 * Shows a form for submitting a complaint: a type picked from an action sheet, free text, and up
 * to three photos taken with the camera or picked from the gallery. Photo paths collect in
 * uploadListImg, and notifyList rebuilds the grid's list from it, appending an add-photo
 * placeholder while fewer than three photos exist. Submitting checks the type and text, sends both
 * with the user and district ids and the photo paths through UserManager, and on success closes
 * the form and opens the history screen. The district id arrives in the launching intent and is
 * passed unchanged to every request and screen that needs it.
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
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.widget.FuGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 有话要说  添加
 */
public class AddSayAc extends BaseCaptureActivity implements View.OnClickListener,
        SendNewPostPicTwoAdapter.OnItemClickListener {
    private Context context;
    private TextView tv_lx;
    private EditText et_content;
    private TextView tv_submit;

    private SendNewPostPicTwoAdapter adapterPic = null;
    /**
     * Backing list of the photo grid: photo entries first, then one placeholder (empty string,
     * imgTag true) while fewer than three photos exist. notifyList clears and refills this same
     * object, the one given to the adapter at construction, rather than assigning a new list.
     */
    public List<ImageTag> listImg = new ArrayList<>();
    /**
     * Paths of the chosen photos in the order they were added; both the grid contents and the
     * uploaded files are derived from this list.
     */
    public List<String> uploadListImg = new ArrayList<>();
    private ThreeButtonDialog buttonDialog;
    private FuGridView fgv_addImage;
    /**
     * Whether the grid shows delete marks; a long press toggles it, and opening the add dialog
     * turns it off.
     */
    private boolean isShowDelete = false;
    /**
     * Null until an option in the type sheet is tapped, then "01", "02" or "03"; addTopicComplain
     * refuses to send while it is empty.
     */
    private String complainType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_add_say);
        context = this;
        setTitleName("有话要说");
        setRightName("历史");
        initView();
    }

    @Override
    public void clickRight() {
        super.clickRight();
        Intent intent = new Intent(context, SayHistoryAc.class);
        intent.putExtra("districtId", getIntent().getStringExtra("districtId"));
        startActivity(intent);
    }

    private void initView() {
        tv_lx = (TextView) findBy(R.id.tv_lx);
        et_content = (EditText) findBy(R.id.et_content);
        tv_submit = (TextView) findBy(R.id.tv_submit);
        fgv_addImage = (FuGridView) findViewById(R.id.fgv_addImage);

        tv_lx.setOnClickListener(this);

        //添加假数据判断添加按钮
        ImageTag ex = new ImageTag();
        ex.setImageStr("");
        ex.setImgTag(true);
        listImg.add(ex);
        adapterPic = new SendNewPostPicTwoAdapter(context, listImg);
        fgv_addImage.setAdapter(adapterPic);

        // First button starts the camera, second the gallery, both through the base capture
        // activity; onPhotoTaked below receives a file path from it. autoHide is chained on as the
        // last builder call.
        buttonDialog = new ThreeButtonDialog(context)
                .setFirstButtonText("拍照").setBtn1Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                })
                .setThecondButtonText("从手机相册选择")
                .setBtn2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickPhoto();
                    }
                }).autoHide();
        fgv_addImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With only the placeholder (size 1), any tap opens the photo dialog. Otherwise
                // only a tap on the last cell opens it, and only while fewer than three photos
                // exist. Example: two photos give three cells, so tapping index 2 (the
                // placeholder) opens the dialog and tapping index 0 does nothing; three photos
                // also give three cells, but uploadListImg.size() is 3, so nothing opens.
                if (listImg.size() > 3) {
                    dialogToast("最多只能上传3张图片！");
                } else if (listImg.size() == 1) {
                    buttonDialog.show();
                } else if (listImg.size() > 1 && i == listImg.size() - 1 && uploadListImg.size() < 3) {
                    buttonDialog.show();
                    if (isShowDelete) {
                        isShowDelete = false;
                    }
                    adapterPic.setIsShowDelete(isShowDelete);
                }
            }
        });
        // 上传图片的删除事件
        fgv_addImage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each long press flips delete mode and pushes the new state to the adapter;
                // returning false reports the long press as not consumed.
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
        initData();
    }

    /**
     * Rebuilds the grid from uploadListImg. Example: two paths give two photo entries plus the
     * placeholder (three cells); three paths give three cells and no placeholder, so the add cell
     * disappears at the limit.
     */
    public void notifyList() {
        listImg.clear();
        for (int i = 0; i < uploadListImg.size(); i++) {
            ImageTag imageTag = new ImageTag();
            imageTag.setImageStr(uploadListImg.get(i));
            imageTag.setImgTag(false);
            listImg.add(imageTag);
        }
        if (uploadListImg.size() < 3) {
            ImageTag ex = new ImageTag();
            ex.setImageStr("");
            ex.setImgTag(true);
            listImg.add(ex);
        }
        adapterPic.notifyDataSetChanged();
    }

    /**
     * 点击图片删除
     */
    @Override
    public void onItemClick(ImageView v, int position) {
        // The adapter's position indexes uploadListImg directly, which holds because photo entries
        // come before the placeholder in listImg.
        uploadListImg.remove(position);
        notifyList();
    }

    @Override
    protected void onPhotoTaked(String outputFile) {
        // Appends without a count check; the three-photo limit relies on the grid click handler
        // opening the dialog only while fewer than three photos exist.
        uploadListImg.add(outputFile);
        notifyList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_lx:
                showAlertController(BGAAlertController.AlertControllerStyle.ActionSheet);
                break;
            case R.id.tv_submit:
                addTopicComplain();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 选择 类型 dialog
     */
    private void showAlertController(BGAAlertController.AlertControllerStyle alertControllerStyle) {
        // Each option sets both the visible label and the code sent as complainType; the cancel
        // action does nothing, so an earlier choice is kept.
        BGAAlertController alertController = new
                BGAAlertController(this, 0, 0, alertControllerStyle);
        alertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new
                BGAAlertAction.Delegate() {
            @Override
            public void onClick() {

            }
        }));
        alertController.addAction(new BGAAlertAction("物业费用", BGAAlertAction.AlertActionStyle.Default, new
                BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tv_lx.setText("物业费用");
                complainType = "01";
            }
        }));
        alertController.addAction(new BGAAlertAction("物业保修", BGAAlertAction.AlertActionStyle.Default, new
                BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tv_lx.setText("物业保修");
                complainType = "02";
            }
        }));
        alertController.addAction(new BGAAlertAction("其他", BGAAlertAction.AlertActionStyle.Default, new
                BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tv_lx.setText("其他");
                complainType = "03";
            }
        }));


        alertController.setCancelable(true);
        alertController.show();
    }

    private void initData() {
    }

    private void addTopicComplain() {

        // The type is checked before the text, so with both missing only the type prompt is shown.
        if (TextUtils.isEmpty(complainType)) {
            dialogToast("请选择类型");
            return;
        }
        if (TextUtils.isEmpty(et_content.getText())) {
            dialogToast("请填写内容");
            return;
        }
        showProgressDialog();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("complainType", complainType);
        maps.put("complainContent", et_content.getText().toString().trim());
        // userId comes from the logged-in user held by App; districtId is forwarded from the
        // launching intent.
        maps.put("userId", App.getInstance().getUser_2().userId);
        maps.put("districtId", getIntent().getStringExtra("districtId"));
        List<String> filekey = new ArrayList<>();
        List<String> filePath = new ArrayList<>();

        // Paths go in upload order next to the three field names; with no photos, null is passed
        // as the path list instead of an empty list.
        if (uploadListImg.size() > 0) {
            filePath.addAll(uploadListImg);
            filekey.add("imagesPathOne");
            filekey.add("imagesPathTwo");
            filekey.add("imagesPathThree");
        } else {
            filePath = null;
        }

        UserManager.getInstance().addTopicComplain(context, maps, filekey, filePath,
                new ServiceCallback<BaseResult>() {

                    @Override
                    public void done(int id, BaseResult result) {
                        // On success the form is closed and the history list opens with the same
                        // districtId, so the new entry can be seen there.
                        hideProgressDialog();
                        App.toast("提交成功");
                        finish();
                        Intent intent = new Intent(context, SayHistoryAc.class);
                        intent.putExtra("districtId", getIntent().getStringExtra("districtId"));
                        startActivity(intent);

                    }

                    @Override
                    public void error(String arg0) {
                        // On failure the form stays open with its input, and the server's message
                        // is shown.
                        hideProgressDialog();
                        dialogToast(arg0);
                    }
                });
    }
}
