/*
 * Lets a user write a topic title and body, attach up to four pictures, and post them to a
 * community. Two lists are kept in step. uploadListImg holds the chosen image paths, and listImg
 * is what the grid adapter shows: those same paths in the same order, plus a trailing add tile
 * while fewer than four are chosen. Tapping the add tile opens a dialog to take or pick a photo.
 * New paths arrive through onPhotoTaked and removals through the adapter's click callback, and
 * both rebuild listImg through notifyList. Submitting checks both text fields, then sends the
 * form, the association id from the launching intent and the image paths through
 * UserManager.addTopic.
 */
package com.bm.bjhangtian.community;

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
import com.bm.bjhangtian.R;
import com.bm.dialog.ThreeButtonDialog;
import com.bm.entity.ImageTag;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.widget.FuGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IssueTopicAc extends BaseCaptureActivity implements SendNewPostPicTwoAdapter.OnItemClickListener, View.OnClickListener {

    private Context context;
    private SendNewPostPicTwoAdapter adapterPic = null;
    /**
     * Rebuilt from uploadListImg by notifyList. Item i is image i for every i below
     * uploadListImg.size(), and the last item is the add tile while fewer than four images exist.
     */
    public List<ImageTag> listImg = new ArrayList<ImageTag>();
    /**
     * Local paths of the chosen images, in the order they were added. The grid click handler opens
     * the picker only while this holds fewer than four entries.
     */
    public List<String> uploadListImg = new ArrayList<String>();
    private TextView tv_submit;
    private EditText et_tuyy;
    private EditText et_bz;
    private ThreeButtonDialog buttonDialog;
    private FuGridView fgv_addImage;
    /**
     * Whether the adapter draws delete marks. A long press toggles it, and opening the picker from
     * the add tile clears it.
     */
    private boolean isShowDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_issue_topic);
        context = this;
        setTitleName("发布话题");
        initView();
    }

    private void initView() {
        et_tuyy = (EditText) findBy(R.id.et_tuyy);
        et_bz = (EditText) findBy(R.id.et_bz);
        tv_submit = (TextView) findBy(R.id.tv_submit);
        fgv_addImage = (FuGridView) findViewById(R.id.fgv_addImage);


        // Seeds the grid with only the add tile (empty image string, tag true), so the first tap
        // opens the photo dialog.
        ImageTag imtag = new ImageTag();
        imtag.setImageStr("");
        imtag.setImgTag(true);
        listImg.add(imtag);
        adapterPic = new SendNewPostPicTwoAdapter(context, listImg);
        fgv_addImage.setAdapter(adapterPic);


        buttonDialog = new ThreeButtonDialog(context)
                .setFirstButtonText("拍照")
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
        fgv_addImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listImg.size() > 4) {
                    dialogToast("最多只能上传4张图片！");
                } else {
                    // With only the add tile present, any position opens the dialog. Otherwise
                    // only the last position opens it, and that position is the add tile while
                    // fewer than four images exist. With four images the last item is a picture
                    // and uploadListImg.size() is 4, so the tap does nothing.
                    if (listImg.size() == 1) {
                        buttonDialog.show();
                    } else if (listImg.size() > 1) {
                        if (position == listImg.size() - 1) {
                            if (uploadListImg.size() < 4) {
                                buttonDialog.show();
                                // Opening the picker leaves delete mode, so the adapter redraws
                                // without delete marks.
                                if (isShowDelete) {
                                    isShowDelete = false;
                                }
                                adapterPic.setIsShowDelete(isShowDelete);
                            }
                        }
                    }
                }
            }
        });

        fgv_addImage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Any long press toggles delete mode for the whole grid. Returning false reports
                // the long press as not consumed.
                if (isShowDelete) {
                    isShowDelete = false;
                } else
                    isShowDelete = true;

                adapterPic.setIsShowDelete(isShowDelete);
                return false;
            }
        });

        adapterPic.setClickListener(this);
        tv_submit.setOnClickListener(this);
        initData();
    }

    /**
     * Example: with paths a and b, listImg becomes [a, b, add tile]. With four paths it holds only
     * the four images and no add tile.
     */
    public void notifyList() {
        listImg.clear();

        // 待上传的图片
        for (int i = 0; i < uploadListImg.size(); i++) {
            ImageTag imtag = new ImageTag();
            imtag.setImageStr(uploadListImg.get(i));
            imtag.setImgTag(false);
            listImg.add(imtag);
        }
        // 不足4张时追加添加按钮
        if (uploadListImg.size() < 4) {
            ImageTag imtag = new ImageTag();
            imtag.setImageStr("");
            imtag.setImgTag(true);
            listImg.add(imtag);
        }
        adapterPic.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(ImageView v, int position) {
        uploadListImg.remove(position);
        notifyList();
    }

    @Override
    protected void onPhotoTaked(String imagePath) {
        uploadListImg.add(imagePath);
        notifyList();
    }

    private void initData() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            addTopic();
        }
    }

    private void addTopic() {
        // Both fields are checked before anything is sent. The first empty one shows a message and
        // aborts.
        if (TextUtils.isEmpty(et_tuyy.getText())) {
            dialogToast("话题主题还未填写哦");
            return;
        }
        if (TextUtils.isEmpty(et_bz.getText())) {
            dialogToast("话题内容还未填写哦");
            return;
        }
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // associationId comes from the launching intent, where ListOfCommunityAc puts it. The user
        // id and name come from the app's current user.
        map.put("associationId", getIntent().getStringExtra("associationId"));
        map.put("topicTitle", et_tuyy.getText().toString().trim());
        map.put("topicContent", et_bz.getText().toString().trim());
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("userName", App.getInstance().getUser_2().userName);

        List<String> imagesFileNames = new ArrayList<>();
        List<String> uplist = new ArrayList<>();
        // With any image, uplist is a copy of the paths and all four field names are passed
        // whatever the count, so two paths still come with four names. With no image, uplist is
        // null and the name list stays empty.
        if (uploadListImg.size() > 0) {
            uplist.addAll(uploadListImg);
            imagesFileNames.add("imagesPathOne");
            imagesFileNames.add("imagesPathTwo");
            imagesFileNames.add("imagesPathThree");
            imagesFileNames.add("imagesPathFour");
        } else {
            uplist = null;
        }

        UserManager.getInstance().addTopic(context, map, imagesFileNames,
                uplist, new ServiceCallback<BaseResult>() {
                    @Override
                    public void done(int i, BaseResult result) {
                        // Success shows a toast and closes the screen. On error the progress
                        // dialog is hidden and the message shown, and the form stays filled for
                        // another try.
                        hideProgressDialog();
                        App.toast("发布成功");
                        finish();
                    }

                    @Override
                    public void error(String error) {
                        hideProgressDialog();
                        dialogToast(error);
                    }
                });
    }
}
