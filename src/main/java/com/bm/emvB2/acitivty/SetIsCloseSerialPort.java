/*
 * Asks whether the reader's serial port should be closed or opened, then applies the choice
 * through cswiperController.closeSerialport. isCloseSerialPort resets the shared flag, builds the
 * dialog on a worker thread with its own Looper, and posts creation and display to the UI thread.
 * The radio group rewrites the flag from the checked button's label. Confirm first checks that a
 * controller exists, then runs the device call on a new thread that reports its own outcome to the
 * on-screen log.
 */
package com.bm.emvB2.acitivty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.bjhangtian.R;

/**
 * 描述：是否关闭串口的设置
 */
public class SetIsCloseSerialPort extends MainActivity {
	/**
	 * True means close. It is reset to true each time the dialog opens, so confirming without a
	 * choice closes the port.
	 */
	static boolean iscloseserialport = true;
	static Button btn_sure;
	static Button btn_cancel;
	/**
	 * Set in the UI runnable below and used by both button handlers to dismiss the dialog.
	 */
	static Dialog iscloseserialport_dialog;

	public static void isCloseSerialPort() {
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				iscloseserialport = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				View view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_iscloseserialport, null);
				builder.setTitle("请选择是否关闭：");
				btn_sure = (Button) view.findViewById(R.id.btn_sure);
				btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
				RadioGroup isclose = (RadioGroup) view.findViewById(R.id.isclose);
				builder.setView(view);
				isclose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();
						// 根据ID获取RadioButton的实例
						RadioButton rb = (RadioButton) view.findViewById(radioButtonId);
						String info = rb.getText().toString();
						// Only the exact label "关闭串口" selects close; any other label selects open.
						if (info.equals("关闭串口")) {
							iscloseserialport = true;
							mainActivity.appendInteractiveInfoAndShow("选择关闭串口");
						} else {
							mainActivity.appendInteractiveInfoAndShow("选择打开串口");
							iscloseserialport = false;
						}
					}
				});
				btn_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View source) {
						iscloseserialport_dialog.dismiss();
						// With no connected controller, confirm only reports the fact and returns
						// without touching the port.
						if (null == cswiperController) {
							mainActivity.appendInteractiveInfoAndShow("设备未连接...");
							iscloseserialport_dialog.dismiss();
							return;
						}
						try {
							mainActivity.appendInteractiveInfoAndShow("是否关闭串口" + iscloseserialport);
							// Runs on a separate thread, which catches exceptions from closeSerialport
							// itself and reports the result once the call returns.
							new Thread(new Runnable() {
								public void run() {
									try {
										cswiperController.closeSerialport(iscloseserialport);
										if (iscloseserialport) {
											mainActivity.appendInteractiveInfoAndShow("关闭串口成功！");
										} else {
											mainActivity.appendInteractiveInfoAndShow("打开串口成功！");
										}
									} catch (Exception e) {
										e.printStackTrace();
										mainActivity.appendInteractiveInfoAndShow("异常！" + e.getMessage());
									}
								}
							}).start();
							// Dismisses again without waiting for the thread, whose success or
							// failure appears in the log later.
							iscloseserialport_dialog.dismiss();

						} catch (Exception e) {
							// Reached only if starting the thread or the log call throws; failures
							// from closeSerialport are caught inside the thread.
							e.printStackTrace();
							iscloseserialport_dialog.dismiss();
							mainActivity.appendInteractiveInfoAndShow("异常！" + e.getMessage());
						}
					}
				});
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View source) {
						iscloseserialport_dialog.dismiss();
						mainActivity.appendInteractiveInfoAndShow("取消！");
					}
				});
				// Creation and show must happen on the UI thread; the listeners were already
				// attached on the worker thread.
				mainActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						iscloseserialport_dialog = builder.create();
						// 创建对话框
						iscloseserialport_dialog.setCancelable(false);
						iscloseserialport_dialog.setCanceledOnTouchOutside(false);
						iscloseserialport_dialog.show();
					}
				});
			}
		}).start();
	}

}
