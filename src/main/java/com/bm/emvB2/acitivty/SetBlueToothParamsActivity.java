/*
 * Lets the user choose two Bluetooth settings, reconnect after disconnect and communication mode,
 * and sends them to the device as two bytes through cswiperController.setBlueToothParams.
 * setBlueToothParams resets both flags, builds the dialog on a worker thread and shows it on the
 * UI thread. Each radio group sets its flag from the checked button's text. Confirm turns the
 * flags into bytes, checks that a controller exists, and makes the device call on another thread.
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
 * 
 *  设置蓝牙参数   目前是配置断开重连和通讯模式（低速）
 * 
 */
public class SetBlueToothParamsActivity  extends MainActivity {
	/**
	 * Reset to false at each open; it becomes true only when the checked button's text equals the
	 * reconnect literal compared in its listener.
	 */
	static boolean isreconn;
	
	/**
	 * Reset to false at each open; it becomes true when the checked button's text equals the mode
	 * literal compared in its listener, and false for any other button.
	 */
	static boolean ishighmode;
	
	static Dialog bluetooth_setparams_dialog;
	
	/**
	 * Filled by confirm from the two flags: a true flag becomes 0x00 and a false one 0x01.
	 */
	static byte isReConn ;
	static byte mode ;
	
	static Button btn_sure;
	static Button btn_cancel;



	public static void setBlueToothParams() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any exception while building the dialog is only printed; if it is thrown before
				// the UI task is posted, no dialog appears.
				try{
					Looper.prepare();
					isreconn = false;
					ishighmode = false;
					
					 final  AlertDialog.Builder bulidervalueinput = 
				    		new  AlertDialog.Builder(mainActivity);
				    		
					 LayoutInflater factory = LayoutInflater.from(mainActivity); 
					 final View view = factory.inflate(R.layout.dialog_setbluetoothparams, null);
					 bulidervalueinput.setTitle("请选择参数：");
					 
					 btn_sure = (Button) view.findViewById(R.id.btn_sure);
					 btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
					 
					 final RadioGroup rg_reconn = (RadioGroup) view.findViewById(R.id.isreconn);
					 final RadioGroup rg_hightspeedmode = (RadioGroup) view.findViewById(R.id.ishighspeedmode);
					 
					 
							bulidervalueinput.setView(view);
							
							rg_reconn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								
								@Override
								public void onCheckedChanged(RadioGroup group, int checkedId) {
									int radioButtonId = group.getCheckedRadioButtonId();
					             	RadioButton rb = (RadioButton) view.findViewById(radioButtonId);
					             	if(rb.getText().toString().equals("断开重连生效"))
										   {
										    

										    	 isreconn = true;
										    }
									else
										{
									
										isreconn = false;
										}
								}
							});
							
							
							
							rg_hightspeedmode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								
								@Override
								public void onCheckedChanged(RadioGroup group, int checkedId) {

									int radioButtonId = group.getCheckedRadioButtonId();
					             	RadioButton rb = (RadioButton) view.findViewById(radioButtonId);
					             	if(rb.getText().toString().equals("低速模式"))
										   {
										    

										    	 ishighmode = true;
										    }
									else
										{
									
										ishighmode = false;
										}
								}
							});
							
							
							
							btn_sure.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									
									bluetooth_setparams_dialog.dismiss();

									// Example: picking the reconnect option and leaving the mode
									// group untouched gives isReConn 0x00 and mode 0x01.
									if(isreconn)
								    {
								    	isReConn = (byte) 0x00;
								    }else{
								    	isReConn = (byte) 0x01;  //这个是关闭重连
								    }
							     
							     if(ishighmode)
							    {
							    	mode = (byte) 0x00;
							    }else{
							    	mode = (byte) 0x01;
							    }
							     

									// Without a controller no device call is made; the message is
									// shown and the handler returns before any thread starts.
									if(cswiperController == null)
									{
										mainActivity.appendInteractiveInfoAndShow("设备未连接...");
										bluetooth_setparams_dialog.dismiss();
										return;
									}
									
									
										 try {
											
											 bluetooth_setparams_dialog.dismiss();

											 new  Thread(new Runnable() {
													
													@Override
													public void run() {
														try {
															// Runs off the UI thread, and a success or failure
															// message is appended from this thread.
															cswiperController.setBlueToothParams(isReConn, mode);
															mainActivity.appendInteractiveInfoAndShow("成功！");
															
														} catch (Exception e) {
															e.printStackTrace();
															bluetooth_setparams_dialog.dismiss();
															mainActivity.appendInteractiveInfoAndShow("异常！"+e.getMessage());

														}
														
													}
												
											}).start();
										} catch (Exception e) {
											e.printStackTrace();
											bluetooth_setparams_dialog.dismiss();
											mainActivity.appendInteractiveInfoAndShow("异常！"+e.getMessage());
										}

									
								}
							});
							
							
							
							btn_cancel.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									bluetooth_setparams_dialog.dismiss();
									mainActivity.appendInteractiveInfoAndShow("取消！");

								}
							});
						
						// Creation and show happen on the UI thread, and with cancelable and
						// outside-touch cancel both off, only the two buttons close the dialog.
						mainActivity.runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                           	 
                           	 bluetooth_setparams_dialog = bulidervalueinput.create();
                           	 bluetooth_setparams_dialog.setCancelable(false);
                           	 bluetooth_setparams_dialog.setCanceledOnTouchOutside(false);
                           	 bluetooth_setparams_dialog.show();
                           	 
                               }
             });
					 

					
				}catch(Exception e){
					
					e.printStackTrace();
					
				}
				 
			}
		

	}).start();
}
}
