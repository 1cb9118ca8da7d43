/*
 * Runs a repeated Bluetooth connection test. A dialog asks for a wait in milliseconds and a repeat
 * count, and confirming it makes that many connect attempts to the address in deviceToConnect.
 * Each outcome is appended with running counts and a percentage. testBluetoothConnect builds the
 * dialog on a worker thread and posts only its creation and display to the UI thread. The confirm
 * handler starts a second thread that sleeps, builds a new controller and starts a connect thread
 * for each attempt. Results arrive through the connect listener, which updates the successtimes
 * and failedtimes fields that all attempts share.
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

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.fenvetix.cswiper6.bluetooth.CSwiperController;
import com.newland.mtype.conn.BluetoothConnectListener;

public class TestBluetoothConnectActivity extends MainActivity{

	/**
	 * Set on the UI thread when the dialog is shown. Both button handlers dismiss it, so it must
	 * be assigned before either button can be pressed.
	 */
	static Dialog testbluetoothconnect_dialog;
	static EditText repeattime_et;
	static EditText repeattimes_et;
	static Button btn_cancel;
	static Button btn_sure;

	public static void testBluetoothConnect(){


		new Thread(new Runnable() {
			public void run() {
				// Gives this worker thread a Looper before the builder and views are made on it.
				// loop() is never called, so the thread finishes once the dialog has been posted.
				Looper.prepare();
				final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				LayoutInflater factory = LayoutInflater.from(mainActivity);
				final View textEntryView = factory.inflate(R.layout.dialog_testbluetoothconnect, null);
				repeattime_et = (EditText) textEntryView.findViewById(R.id._repeattime);
				repeattimes_et = (EditText) textEntryView.findViewById(R.id._repeattimes);
				repeattime_et.setInputType(InputType.TYPE_CLASS_NUMBER);
				repeattime_et.setHint("");
				repeattimes_et.setInputType(InputType.TYPE_CLASS_NUMBER);
				btn_sure = (Button)textEntryView.findViewById(R.id.btn_sure);
				btn_cancel = (Button)textEntryView.findViewById(R.id.btn_cancel);

				builder.setView(textEntryView);

				repeattime_et.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
												  int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});

				repeattimes_et.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
												  int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});

				btn_sure.setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								testbluetoothconnect_dialog.dismiss();
								// The repeats and their waits run off the UI thread; their results are posted back to it.
								new Thread(new Runnable() {
									public void run() {
										try {
											// Both inputs are number-only fields. An empty or
											// too-large entry makes Integer.valueOf throw, and the
											// catch below then reports the message without
											// starting any attempt.
											final int interval = Integer.valueOf(repeattime_et.getEditableText().toString());
											final int times = Integer.valueOf(repeattimes_et.getEditableText().toString());
											// Counted afresh for each test; the last attempts report after the loop ends
											successtimes = 0;
											failedtimes = 0;
											for(firsttimes = 0; firsttimes < times; firsttimes++){
												// The wait comes before every attempt, including the
												// first. With interval 1000 and times 3, attempts
												// start about 1, 2 and 3 seconds after confirming,
												// plus the time taken to build each controller.
												Thread.sleep(interval);
												// This attempt's number, taken now: the connect may report before the loop counts it
												final int tried = firsttimes + 1;
												// A new controller is built for each attempt and
												// stored in the shared field that the connect thread
												// reads.
												cswiperController = new CSwiperController(mainActivity.getApplicationContext(),(App)mainActivity.getApplication(),(App)mainActivity.getApplication());
												new Thread(new Runnable() {
													public void run() {
														cswiperController.setConnectParams(new String[]{"btaddr:" + deviceToConnect});
														cswiperController.connectBLEBlueTooth(new BluetoothConnectListener() {
															@Override
															public void isConnected(boolean bln, int flags) {
																// The percentage is integer division over the
																// attempts numbered so far. With tried 4 and
																// successtimes 3, 3*100/4 gives 75.
																if (bln) {
																	successtimes++;
																	mainActivity.appendInteractiveInfoAndShow(""+
																			tried +""+ successtimes+""+ successtimes
																					* 100/ tried );
																} else {
																	failedtimes++;
																	mainActivity.appendInteractiveInfoAndShow(""+
																			tried +""+ failedtimes+""+ failedtimes
																					* 100/ tried );
																}
															}
														});
													}
												}).start();
											}
										} catch (Exception e) {
											e.printStackTrace();
											mainActivity.appendInteractiveInfoAndShow(""+e.getMessage());
										}
									}
								}).start();
							}

						});

				// Closes the dialog without starting any attempt and appends a line to the shown
				// info.
				btn_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						testbluetoothconnect_dialog.dismiss();
						mainActivity.appendInteractiveInfoAndShow("");
					}
				});
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Because cancelling is turned off, neither back nor an outside touch
						// closes the dialog; only its two buttons dismiss it.
						testbluetoothconnect_dialog = builder.create();
						testbluetoothconnect_dialog.setCancelable(false);
						testbluetoothconnect_dialog.setCanceledOnTouchOutside(false);
						testbluetoothconnect_dialog.show();
					}
				});
			}
		}).start();


	}


}
