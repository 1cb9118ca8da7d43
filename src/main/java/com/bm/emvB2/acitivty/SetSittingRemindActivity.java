/*
 * Configures a sitting reminder on the reader: a start value, an end value, an interval and a set
 * of weekdays, packed into 4 bytes and sent through cswiperController.setSittingRemind.
 * setSittingRemind builds the dialog on a worker thread with a Looper and posts creation and
 * display to the UI thread. Seven check boxes write into the shared static rewhichday array.
 * Confirm packs that array into a day bitmask and always clears it afterwards, and cancel clears
 * it too. The device call runs on a separate thread that reports its own result.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.bm.bjhangtian.R;

public class SetSittingRemindActivity extends MainActivity {
	static Dialog setsittingremind_dialog;
	/**
	 * Slot i belongs to checkBox(i+1) in the layout and becomes bit i of the day byte; all slots
	 * start false.
	 */
	static boolean[] rewhichday = { false, false, false, false, false, false, false };
	static Button btn_sure;
	static Button btn_cancel;
	static EditText et_starttime;
	static EditText et_endtime;
	static EditText et_spacetime;

	public static void setSittingRemind() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				View view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_setsittingremind, null);
				builder.setTitle("设置久坐提醒");
				et_starttime = (EditText) view.findViewById(R.id.starttime_et);
				et_endtime = (EditText) view.findViewById(R.id.endtime_et);
				et_spacetime = (EditText) view.findViewById(R.id.spacetime_et);
				// These fields accept digits only, but an empty field still reaches
				// Integer.valueOf on confirm.
				et_starttime.setInputType(InputType.TYPE_CLASS_NUMBER);
				et_endtime.setInputType(InputType.TYPE_CLASS_NUMBER);
				et_spacetime.setInputType(InputType.TYPE_CLASS_NUMBER);
				// The local names count from 0 while the layout ids count from 1, so checkBox0 is
				// R.id.checkBox1.
				CheckBox checkBox0 = (CheckBox) view.findViewById(R.id.checkBox1);
				CheckBox checkBox1 = (CheckBox) view.findViewById(R.id.checkBox2);
				CheckBox checkBox2 = (CheckBox) view.findViewById(R.id.checkBox3);
				CheckBox checkBox3 = (CheckBox) view.findViewById(R.id.checkBox4);
				CheckBox checkBox4 = (CheckBox) view.findViewById(R.id.checkBox5);
				CheckBox checkBox5 = (CheckBox) view.findViewById(R.id.checkBox6);
				CheckBox checkBox6 = (CheckBox) view.findViewById(R.id.checkBox7);
				btn_sure = (Button) view.findViewById(R.id.btn_sure);
				btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
				builder.setView(view);
				// This watcher and the two after it have empty bodies and change nothing.
				et_starttime.addTextChangedListener(new TextWatcher() {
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
				et_endtime.addTextChangedListener(new TextWatcher() {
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
				et_spacetime.addTextChangedListener(new TextWatcher() {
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
				// Each box only updates its own slot, so the array holds whatever was toggled
				// since the last confirm or cancel.
				checkBox0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
						rewhichday[0] = ischecked;
					}
				});
				checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
						rewhichday[1] = ischecked;
					}
				});
				checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
						rewhichday[2] = ischecked;
					}
				});
				checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
						rewhichday[3] = ischecked;
					}
				});
				checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
						rewhichday[4] = ischecked;
					}
				});
				checkBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
						rewhichday[5] = ischecked;
					}
				});
				checkBox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
						rewhichday[6] = ischecked;
					}
				});
				btn_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View source) {
						// Dismissed before parsing, so the dialog closes even when the input is
						// invalid.
						setsittingremind_dialog.dismiss();
						try {
							// Byte order sent to the device: start, end, day mask, interval.
							byte[] finaldata = new byte[4];
							// A blank field throws NumberFormatException here, so no device call
							// is made; the catch reports it and the finally still clears the
							// flags.
							int starttime = Integer.valueOf(et_starttime.getEditableText().toString());
							int endtime = Integer.valueOf(et_endtime.getEditableText().toString());
							int spacetime = Integer.valueOf(et_spacetime.getEditableText().toString());
							// 每个选中的星期占一位
							int result_byte = 0;
							// Each checked slot i adds 1 << i. For example, slots 0, 2 and 6 give
							// 1 + 4 + 64 = 69, and all seven give 127, which still fits in one
							// byte.
							for (int i = 0; i < rewhichday.length; i++) {
								if (rewhichday[i]) {
									result_byte += (1) << i;
								}
							}
							// The casts keep only the low 8 bits: 25 stays 25, but 300 becomes 44
							// (300 - 256).
							finaldata[0] = (byte) starttime;
							finaldata[1] = (byte) endtime;
							finaldata[2] = (byte) result_byte;
							finaldata[3] = (byte) spacetime;
							// The worker thread keeps its own reference to finaldata, so clearing
							// rewhichday in the finally block does not change what is sent.
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										cswiperController.setSittingRemind(finaldata);

										mainActivity.appendInteractiveInfoAndShow("设置久坐提醒成功");
									} catch (Exception e) {
										e.printStackTrace();
										mainActivity.appendInteractiveInfoAndShow("异常" + e.getMessage());
									}

								}
							}).start();
						} catch (Exception e) {
							// Only parsing failures arrive here; the device call's exceptions are
							// caught inside its thread.
							e.printStackTrace();
							mainActivity.appendInteractiveInfoAndShow("异常" + e.getMessage());
						} finally {
							// Runs whether or not parsing succeeded, so a failed confirm does not
							// carry its day choices into the next dialog.
							for (int i = 0; i < rewhichday.length; i++) {
								rewhichday[i] = false;
							}
						}

					}
				});
				// Cancel clears the flags as well, so the next dialog starts with no days set.
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View source) {
						setsittingremind_dialog.dismiss();
						for (int i = 0; i < rewhichday.length; i++) {
							rewhichday[i] = false;
						}
						mainActivity.appendInteractiveInfoAndShow("取消");

					}
				});
				// Creation and show must run on the UI thread; the listeners were already attached
				// on the worker thread.
				mainActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setsittingremind_dialog = builder.create();
						// 创建对话框
						setsittingremind_dialog.setCancelable(false);
						setsittingremind_dialog.setCanceledOnTouchOutside(false);
						setsittingremind_dialog.show();
					}
				});
			}
		}).start();
	}
}
