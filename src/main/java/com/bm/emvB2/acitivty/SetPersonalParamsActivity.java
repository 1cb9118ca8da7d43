/*
 * Collects height, weight and sex in a dialog and sends them to the reader as a PersonalParams
 * object through cswiperController.setPersonalParams. setPersonalParams builds the view on a
 * worker thread with a Looper and posts dialog creation and display to the UI thread. The radio
 * group writes the shared static isfemale flag. Confirm parses both number fields, maps the flag
 * to a sex code and makes the device call on another thread, so the UI thread does not wait on the
 * reader. Widgets and the dialog are static fields that each call overwrites.
 */
package com.bm.emvB2.acitivty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.bjhangtian.R;
import com.newland.mtype.module.common.tlvmsgmanage.PersonalParams;

public class SetPersonalParamsActivity extends MainActivity {
	static Dialog setpersonalparams_dialog;
	/**
	 * Never reset when the dialog opens, so it keeps the last choice made; before any choice it is
	 * false.
	 */
	static boolean isfemale;
	static Button btn_sure;
	static Button btn_cancel;
	static EditText et_height;
	static EditText et_weight;

	public static void setPersonalParams() {
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				View view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_setpersonalparams, null);
				builder.setTitle("设置个人参数");
				et_height = (EditText) view.findViewById(R.id.et_height);
				et_weight = (EditText) view.findViewById(R.id.et_weight);
				// The number input type only limits the keyboard; an empty field still reaches
				// Integer.valueOf on confirm.
				et_height.setInputType(InputType.TYPE_CLASS_NUMBER);
				et_weight.setInputType(InputType.TYPE_CLASS_NUMBER);
				RadioGroup gender = (RadioGroup) view.findViewById(R.id.ismale);
				btn_sure = (Button) view.findViewById(R.id.btn_sure);
				btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
				builder.setView(view);
				// This watcher and the one for weight have empty bodies and change nothing.
				et_height.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}

					@Override
					public void afterTextChanged(Editable arg0) {
					}

				});
				et_weight.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}

					@Override
					public void afterTextChanged(Editable arg0) {
					}

				});
				gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();
						// 根据ID获取RadioButton的实例
						RadioButton rb = (RadioButton) view.findViewById(radioButtonId);
						// Choosing "男" sets isfemale to false and any other label sets it to true;
						// this flag drives setSex below.
						String gender = rb.getText().toString();
						// 更新显示
						if ("男".equals(gender)) {
							mainActivity.appendInteractiveInfoAndShow("选择为男");
							isfemale = false;
						} else {
							mainActivity.appendInteractiveInfoAndShow("选择为女");
							isfemale = true;
						}
					}
				});
				btn_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View source) {
						// Dismissed first, so the dialog closes even when the input cannot be
						// parsed.
						setpersonalparams_dialog.dismiss();
						try {
							PersonalParams personalParams = new PersonalParams();
							// A blank or out-of-range field makes Integer.valueOf throw
							// NumberFormatException; the outer catch reports it and no device call
							// is made.
							int height = Integer.valueOf(et_height.getEditableText().toString());
							int weight = Integer.valueOf(et_weight.getEditableText().toString());
							personalParams.setHeight(height);
							personalParams.setWeight(weight);
							// With the flag above, "男" sends sex 1 and the other option sends 0.
							// If no option is ever chosen, isfemale keeps its previous static value.
							personalParams.setSex(isfemale ? 0 : 1);
							// The device call runs on its own thread, which catches and reports
							// its own failures.
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										cswiperController.setPersonalParams(personalParams);
										mainActivity.appendInteractiveInfoAndShow("设置个人参数成功");
									} catch (Exception e) {
										e.printStackTrace();
										mainActivity.appendInteractiveInfoAndShow("异常" + e.getMessage());
									}
								}
							}).start();

						} catch (Exception e) {
							// Only parsing and object setup failures arrive here, since the device
							// call's exceptions stay inside its thread.
							e.printStackTrace();
							mainActivity.appendInteractiveInfoAndShow("异常" + e.getMessage());
						}

					}
				});
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View source) {
						// Cancel sends nothing and leaves isfemale as it was.
						setpersonalparams_dialog.dismiss();
						mainActivity.appendInteractiveInfoAndShow("取消");
					}
				});
				// Only creating and showing the dialog needs the UI thread.
				mainActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setpersonalparams_dialog = builder.create();
						// 创建对话框
						setpersonalparams_dialog.setCancelable(false);
						setpersonalparams_dialog.setCanceledOnTouchOutside(false);
						setpersonalparams_dialog.show();
					}
				});
			}
		}).start();

	}

}
