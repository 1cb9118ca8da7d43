/*
 * Shows a dialog for adding or removing one card-package entry on the connected reader through
 * cswiperController. setCardpackage starts a worker thread that prepares a Looper, inflates the
 * view, fills in default values and wires the listeners, then posts dialog creation and display to
 * the UI thread. The radio group writes the shared static isdelete flag, and the confirm handler
 * reads it to choose between removeSpecialCards and addSpecialCards for a one-element AidEntry
 * list. The dialog and widgets sit in static fields, so each call replaces those left by the
 * previous call.
 */
package com.bm.emvB2.acitivty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.bjhangtian.R;
import com.newland.mtype.module.common.cardpackageinfo.AidEntry;
import com.newland.mtype.util.ISOUtils;

import java.util.ArrayList;
import java.util.List;

public class SetCardpackageActivity extends MainActivity {
	/**
	 * Assigned only inside the UI-thread runnable at the end of setCardpackage; the button
	 * handlers can reach it only after that assignment, because the dialog is shown right after
	 * it.
	 */
	static Dialog setcardpackage_dialog;

	/**
	 * 0 selects remove and 1 selects add; only the confirm handler reads it.
	 */
	static byte isdelete;
	static Button btn_sure;
	static Button btn_cancel;
	static EditText edittext1;
	static EditText edittext2;

	public static void setCardpackage() {
		// Gives this worker thread a Looper before the dialog builder and view objects are created
		// on it.
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				// No option is checked when the dialog opens, so confirming without a choice adds.
				isdelete = 1;
				AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				View view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_setcardpackagemsg, null);
				builder.setTitle("设置卡包信息");
				edittext1 = (EditText) view.findViewById(R.id.editText1);
				edittext2 = (EditText) view.findViewById(R.id.editText2);
				RadioGroup isdeletegroup = (RadioGroup) view.findViewById(R.id.isdelete);
				btn_sure = (Button) view.findViewById(R.id.btn_sure);
				btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
				// Prefilled defaults; on confirm the first field is converted from hex and the
				// second is GBK-encoded.
				edittext1.setText("D156000142");
				edittext2.setText("中银通卡");
				builder.setView(view);
				// This watcher and the one below have empty bodies and change nothing.
				edittext1.addTextChangedListener(new TextWatcher() {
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
				edittext2.addTextChangedListener(new TextWatcher() {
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
				isdeletegroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();
						// The choice is decided by the button's label text, so any label other
						// than "删除" means add.
						RadioButton rb = (RadioButton) view.findViewById(radioButtonId);
						String info = rb.getText().toString();
						if ("删除".equals(info)) {
							isdelete = 0;
						} else {
							isdelete = 1;
						}

					}
				});

				btn_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View source) {
						// Dismissed before the work starts, so the dialog closes even when the
						// entry cannot be built or the device call throws.
						setcardpackage_dialog.dismiss();
						try {
							String editText1 = edittext1.getEditableText().toString();
							String editText2 = edittext2.getEditableText().toString();
							// Both AidEntry lengths are byte counts. The AID length is the size of
							// the hex2byte result, so "D156000142" gives 5, and the name length is
							// its GBK size, 2 bytes per Chinese character, so "中银通卡" gives 8.
							List<AidEntry> cardnfoList = new ArrayList<AidEntry>();
							// 添加或删除卡包信息
							AidEntry aidEntry = new AidEntry(ISOUtils.hex2byte(editText1).length, editText1,
									editText2.getBytes("gbk").length, editText2);
							// Echoes the GBK byte length of the name to the on-screen log.
							mainActivity.appendInteractiveInfoAndShow("aidName.getBytes().length===="+editText2.getBytes("gbk").length);
							cardnfoList.add(aidEntry);
							// This runs on the UI thread, because onClick is delivered there.
							if (isdelete == 0) {
								cswiperController.removeSpecialCards(cardnfoList);
							} else {
								cswiperController.addSpecialCards(cardnfoList);
							}
							mainActivity.appendInteractiveInfoAndShow("设置卡包信息成功");
						} catch (Exception e) {
							// Any exception from building the entry or from the device call ends
							// up here and is shown with its message.
							e.printStackTrace();
							mainActivity.appendInteractiveInfoAndShow("异常" + e.getMessage());
						}
					}
				});
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View source) {
						mainActivity.appendInteractiveInfoAndShow("取消");
						setcardpackage_dialog.dismiss();

					}
				});
				// The dialog has to be created and shown on the UI thread, so only this part is
				// posted there.
				mainActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setcardpackage_dialog = builder.create();
						// 创建对话框
						setcardpackage_dialog.setCancelable(false);
						setcardpackage_dialog.setCanceledOnTouchOutside(false);
						setcardpackage_dialog.show();
					}
				});
			}
		}).start();
	}

}
