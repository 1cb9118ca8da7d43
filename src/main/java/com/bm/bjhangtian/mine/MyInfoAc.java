/*
 * Lets the user view and edit profile details. Nickname, phone, address and password each open
 * their own screen, and a three-button dialog takes or picks a new head photo through the capture
 * base class. onResume re-reads the nickname and phone from the cached user on each return, while
 * the head image and name field are filled once at creation. Saving sends the displayed nickname,
 * plus the photo only if one was chosen in this session, then refreshes the main screen and
 * closes.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseCaptureActivity;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.login.ChangePwdAc;
import com.bm.bjhangtian.mine.address.AddressMangerActivity;
import com.bm.dialog.ThreeButtonDialog;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("all")
public class MyInfoAc extends BaseCaptureActivity implements View.OnClickListener {
  private Context context;
  private ImageView ivHead;
  private LinearLayout ll_head;
  private LinearLayout llBangding;
  private TextView tvPhone;
  private LinearLayout llNinchen;
  private LinearLayout llChangePwd;
  private LinearLayout llAddress;
  private EditText etName;
  private TextView tv_submit;
  private TextView tvNickname;
  private ThreeButtonDialog buttonDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    contentView(R.layout.ac_my_info);
    setTitleName("个人信息");
    context = this;
    initView();
    StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
    // 设置状态栏文字颜色
    Helper.setStateBarTextColor(this);
  }

  public void initView() {
    ll_head = (LinearLayout) findBy(R.id.ll_head);
    ivHead = (ImageView) findBy(R.id.iv_head);
    etName = (EditText) findBy(R.id.et_name);
    llNinchen = (LinearLayout) findBy(R.id.ll_ninchen);
    llBangding = (LinearLayout) findBy(R.id.ll_bangding);
    llChangePwd = (LinearLayout) findBy(R.id.ll_changePwd);
    llAddress = (LinearLayout) findBy(R.id.ll_address);
    tv_submit = (TextView) findBy(R.id.tv_submit);
    tvNickname = (TextView) findBy(R.id.tv_nickname);
    tvPhone = (TextView) findBy(R.id.tv_phone);
    tvNickname.setOnClickListener(this);
    tvPhone.setOnClickListener(this);

    llNinchen.setOnClickListener(this);
    llChangePwd.setOnClickListener(this);
    llAddress.setOnClickListener(this);
    llBangding.setOnClickListener(this);
    tv_submit.setOnClickListener(this);
    ll_head.setOnClickListener(this);
    // The dialog's two buttons hand off to takePhoto and pickPhoto from BaseCaptureActivity; the
    // chosen file comes back through onPhotoTaked.
    buttonDialog = new ThreeButtonDialog(context)
            .setFirstButtonText("拍照")
            .setBtn1Listener(new View.OnClickListener() {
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
            })
            .autoHide();
    // Head image and name are loaded only here, once, so a newly picked photo is not overwritten
    // by the cached image when the screen resumes.
    initData2();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so values changed in the cached user by the nickname or phone screens
    // show when the user comes back.
    initData();
  }

  /**
   * Empty until a photo is taken or picked; updateInfo uses emptiness to decide whether to upload
   * an image.
   */
  String imagePath = "";

  @Override
  protected void onPhotoTaked(final String imagePath) {
    this.imagePath = imagePath;
    // The local path is given the "file:/" prefix so the image loader reads it as a file URI.
    ImageLoader.getInstance().displayImage("file:/" + this.imagePath, ivHead, App.getInstance().getBigImageOptions());
  }

  public void initData() {
    //昵称赋值前台
    tvNickname.setText(App.getInstance().getUser_2().nickName);
    //手机号赋值前台
    tvPhone.setText(App.getInstance().getUser_2().mobileNum);
  }

  public void initData2() {
    ImageLoader.getInstance().displayImage(App.getInstance().getUser_2().headImage, ivHead, App.getInstance().getHeadImageOptions());
    if (App.getInstance().getUser_2().userName != null) {
      etName.setText(App.getInstance().getUser_2().userName);
      // Moves the cursor to the end of the prefilled name.
      etName.setSelection(App.getInstance().getUser_2().userName.length());
    }
  }

  @Override
  public void onClick(View v) {
    // Passes every clicked view and 500 to Util.setDelayedClickable before the branch for that
    // view runs.
    Util.setDelayedClickable(v, 500);
    switch (v.getId()) {
      case R.id.ll_head://头像
        buttonDialog.show();
        break;
      case R.id.ll_address://地址管理
        Intent intent = new Intent(this, AddressMangerActivity.class);
        intent.putExtra("from", 2);
        startActivity(intent);
        break;
      case R.id.ll_ninchen://个性昵称 || 昵称
        Intent intent1 = new Intent(this, ChangeNickAc.class);
        intent1.putExtra("nickName", tvNickname.getText().toString());
        startActivity(intent1);
        break;
      // The bind-phone row and the phone text share one branch and open the same screen.
      case R.id.ll_bangding://绑定新手机号 || 手机号
      case R.id.tv_phone://手机号
        startActivity(new Intent(MyInfoAc.this, ChangeBindPhoneAc.class));
        break;
      case R.id.ll_changePwd://修改密码
        startActivity(new Intent(this, ChangePwdAc.class));
        break;
      case R.id.tv_submit://保存
        updateInfo();
        break;
      // Same action as the nickname row: opens ChangeNickAc with the currently shown nickname.
      case R.id.tv_nickname://昵称
        Intent i = new Intent(this, ChangeNickAc.class);
        i.putExtra("nickName", tvNickname.getText().toString());
        startActivity(i);
        break;
    }
  }

  //保存
  private void updateInfo() {
    List<String> imagePaths = new ArrayList<>();
    if (!TextUtils.isEmpty(imagePath)) {
      imagePaths.add(imagePath);
    } else {
      // With no photo chosen, a null list is passed to updateUserInfo instead of an empty one.
      imagePaths = null;
    }
    HashMap<String, String> map = new HashMap<>();
    map.put("userId", App.getInstance().getUser_2().userId);
    // The nickname is taken from the displayed TextView, which onResume keeps in step with the
    // cached user.
    map.put("nickName", tvNickname.getText().toString().trim());

    showProgressDialog();
    UserManager.getInstance().updateUserInfo(context, map, "headImage", imagePaths, new ServiceCallback<StringResult>() {
      @Override
      public void done(int code, StringResult result) {
        // On success, the main screen is asked to reload user info before this screen finishes.
        dialogToast("修改信息成功");
        //刷新主页
        MainAc.getInstance.getUserInfo();
        finish();
        hideProgressDialog();
      }

      @Override
      public void error(String errMsg) {
        hideProgressDialog();
        dialogToast(errMsg);
      }
    });
  }

}
