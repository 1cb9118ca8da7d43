/*
 * Shows a dialog for setting one of five numbered alarms and sends it to the device through
 * cswiperController.setAlarmClock. setAlarm builds the views on a worker thread and posts only
 * dialog creation and display to the UI thread. Listeners copy the weekday, slot and on/off
 * choices into static fields as the user changes them. The confirm handler packs those fields, the
 * picker's time and the title into a byte record, then makes the device call on a further thread.
 * The weekday array is cleared after confirm or cancel.
 */
package com.bm.emvB2.acitivty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.bm.bjhangtian.R;
import com.newland.mtype.util.ISOUtils;

/**
 * 设置闹钟，最大5个 时间精确到分钟就行了
 */
public class AlarmActivity extends MainActivity{
	
	/**
	 * Index 0 to 6 follow the seven checkboxes in the order they are wired below, and each index
	 * becomes the bit of the same number in the days byte. Being static, it is shared by every
	 * dialog; it is cleared after confirm and cancel, not when a dialog opens.
	 */
	static boolean[]  rewhichday = new boolean[]{false,false,false,false,false,false,false};
	/**
	 * Only the on/off group's listener sets this, and it is reset to false at each open, so the
	 * alarm is sent switched off unless the user picks a button in that group.
	 */
	static boolean isopen;
	/**
	 * 0 means no slot has been picked yet; confirm rejects 0 and anything above 5. It is reset
	 * each time the dialog opens, with the on/off switch.
	 */
	static int whichalarmtochoose = 0;
	
	/**
	 * Set by onTimeChanged. Confirm reads the time from the picker itself.
	 */
	static int setHour;
	
	static int setMinute;
	
	/**
	 * Assigned on the UI thread at the end of setAlarm; the button handlers dismiss it, and the
	 * buttons can only be clicked once it has been assigned and shown.
	 */
	static Dialog alarmclock_dialog;
	
	/**
	 * Looked up again from the freshly inflated layout on every setAlarm call, replacing the views
	 * of any earlier dialog.
	 */
	static  Button  btn_sure;
	static  Button  btn_cancel;
	static  EditText  alarmclocktitle_input;
	


	/**
	 * Returns at once, because all work runs on a new thread; the dialog appears later, when the
	 * posted UI task runs.
	 */
	public static void setAlarm() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Gives this worker thread a Looper, so objects created here that need one, such
				// as a Handler, do not throw.
				Looper.prepare();
				whichalarmtochoose = 0;
				isopen = false;
				
				 // The builder and views are made here, off the UI thread; only create and show
				 // are posted to the UI thread below.
				 final  AlertDialog.Builder bulidervalueinput = 
			    		new  AlertDialog.Builder(mainActivity);
			    		
				 LayoutInflater factory = LayoutInflater.from(mainActivity); 
				 final View dialogView = factory.inflate(R.layout.dialog_alarmclock, null);
				 bulidervalueinput.setTitle("设置闹钟");
				 
				 final TimePicker timepicker = 
						 (TimePicker) dialogView.findViewById(R.id.timePicker1);
				 
				 final CheckBox monday  = 
						 (CheckBox) dialogView.findViewById(R.id.checkBox1);
				 
				 final CheckBox tuesday  = 
						 (CheckBox) dialogView.findViewById(R.id.checkBox2);
				 
				 final CheckBox wensday  = 
						 (CheckBox) dialogView.findViewById(R.id.checkBox3);
				 final CheckBox thurday  = 
						 (CheckBox) dialogView.findViewById(R.id.checkBox4);
				 final CheckBox friday  = 
						 (CheckBox) dialogView.findViewById(R.id.checkBox5);
				 final CheckBox saturday  = 
						 (CheckBox) dialogView.findViewById(R.id.checkBox6);
				 final CheckBox sunday  = 
						 (CheckBox) dialogView.findViewById(R.id.checkBox7);
				 
				 final RadioGroup  rg_whichalarm = 
						 (RadioGroup) dialogView.findViewById(R.id.whichalarm);
				 final RadioGroup isopenorcolse_rg  = 
						 (RadioGroup) dialogView.findViewById(R.id.isopen);
				 
				 alarmclocktitle_input =
						 (EditText) dialogView.findViewById(R.id.editText1);
				 alarmclocktitle_input.setInputType(InputType.TYPE_CLASS_TEXT);
				 
				 btn_sure =
						 (Button) dialogView.findViewById(R.id.btn_sure);
				 btn_cancel =
						 (Button) dialogView.findViewById(R.id.btn_cancel);
				 
				 alarmclocktitle_input.setHint("输入闹钟名称...");
				 
			    			bulidervalueinput.setView(dialogView);
			    			
			    			timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
								
								@Override
								public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

									setHour = hourOfDay;
									setMinute = minute;
									
								}
							});
			    			
			    			// Each checkbox writes its own slot of rewhichday, Monday to 0 through
			    			// Sunday to 6, in the order the variables are named.
			    			monday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									rewhichday[0] = isChecked;
									
								}
								});

			    			tuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									rewhichday[1] = isChecked;
								}
								});
			    			wensday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								 
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									rewhichday[2] = isChecked;
								}
							});
			    			thurday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									rewhichday[3] = isChecked;
								}
								});
			    			friday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
 
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									rewhichday[4] = isChecked;
								}
							});
			    			saturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			 
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									
									rewhichday[5] = isChecked;
								}
							});
			    			sunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			 
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									rewhichday[6] = isChecked;
								}
							});
			    			
			    			isopenorcolse_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								
								@Override
								public void onCheckedChanged(RadioGroup group, int checkedId) {
					             	// Finds the checked button in the inflated view and compares
					             	// its text with the literal; a button with any other text
					             	// means off.
					             	int radioButtonId = group.getCheckedRadioButtonId();
					             	RadioButton rb = (RadioButton) dialogView.findViewById(radioButtonId);
					             	if(rb.getText().toString().equals("打开"))
					             		isopen = true;
					             	else
					             		isopen = false;
					             	
								}
							});
			    			
			    			rg_whichalarm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								
								@Override
								public void onCheckedChanged(RadioGroup group, int checkedId) {
									int radioButtonId = group.getCheckedRadioButtonId();
					             	RadioButton rb = (RadioButton) dialogView.findViewById(radioButtonId);

					             	// The slot comes from the button's text, 1 to 5; a text
					             	// matching none of them leaves the previous value, so confirm
					             	// may still see 0.
					             	if(rb.getText().toString().equals("1"))
					             		whichalarmtochoose = 1;
					             	else if(rb.getText().toString().equals("2"))
					             		whichalarmtochoose = 2;
					             	else if(rb.getText().toString().equals("3"))
					             		whichalarmtochoose = 3;
					             	else if(rb.getText().toString().equals("4"))
					             		whichalarmtochoose = 4;
					             	else if(rb.getText().toString().equals("5"))
					             		whichalarmtochoose = 5;
								}
							});

			    			alarmclocktitle_input.addTextChangedListener(new TextWatcher() {
								

								@Override
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									
								}
								

								@Override
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
									
								}
								

								@Override
								public void afterTextChanged(Editable s) {
									
								}
							});
			    			
			    			btn_sure.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
								  
									// The dialog is dismissed before validation, so a rejected
									// slot still closes it and the user has to open it again.
									alarmclock_dialog.dismiss();
									try{
										Editable alarmclocktitle =   alarmclocktitle_input.getEditableText();
									    
									    // Returning here still runs the finally block below, so
									    // the weekday choices are cleared even when the slot is
									    // rejected.
									    if(whichalarmtochoose == 0 || whichalarmtochoose > 5)
									    {
									    	mainActivity.appendInteractiveInfoAndShow("闹钟只有5个...");
									    	return ;
									    }
									    // Slot 1 gives tag 57184 and slot 5 gives 57188; the send
									    // thread subtracts 57183 again to print the slot number.
									    final int tag = 57183 + whichalarmtochoose;
									    
									     // The picker's hour is 0 to 23 and its minute 0 to 59, so
									     // both keep their value in a byte.
									     byte hour = (byte) timepicker.getCurrentHour().intValue();
									     
									     byte minute = (byte) timepicker.getCurrentMinute().intValue();
									     
									     byte[] timedata = new byte[]{hour,minute};
									     
									     // bits 0-6: days of the week, bit 7: alarm switched on
									     int DaysOfWeek  = 0x00;
									     
									     for(int i = 0; i < rewhichday.length; i++)
									     {
									    	 if(rewhichday[i])
									    	 {
									    		 // Example: Monday and Wednesday checked with the
									    		 // alarm on sets bits 0, 2 and 7, so 0x01 | 0x04 |
									    		 // 0x80 = 0x85.
									    		 DaysOfWeek |= 1 << i;
									    	 }
									     }
									     if(isopen)
									     {
									    	 DaysOfWeek |= 1 << 7;
									     }
									     
										 // GBK uses one byte per ASCII character and two per
										 // Chinese character. An unsupported charset would raise
										 // UnsupportedEncodingException, which goes to the outer
										 // catch.
										 byte[] alarmclocktitle_bytes = alarmclocktitle.toString().getBytes("GBK"); 
										 
									     // hour, minute, days, title length, title
									     final  byte[] finaldata = new byte[alarmclocktitle_bytes.length +4 + 0];
									     
									     // Example: the title "abc" makes a 7-byte record of hour,
									     // minute, days byte, the length 3, and the three title
									     // bytes at offsets 4 to 6.
									     System.arraycopy(timedata, 0,finaldata, 0, timedata.length);
									     
									     // The cast keeps the low 8 bits, so 0x85 is stored as a
									     // byte with that same bit pattern.
									     finaldata[2] = (byte)DaysOfWeek;
									     // The length is cast to one byte, so it matches the title
									     // length only up to 255 bytes; an empty title gives 0 and
									     // a 4-byte record.
									     finaldata[3] = (byte) alarmclocktitle_bytes.length;
									     
									     // The title starts at offset 4, right after the four
									     // header bytes.
									     System.arraycopy(alarmclocktitle_bytes, 0, finaldata, timedata.length + 1 + 1 + 0, alarmclocktitle_bytes.length);
									     
										// The device call runs off the UI thread, and its result
										// is reported from this thread.
										new Thread(new Runnable() {
											public void run() {
														try {
															
															Log.e("=====tag=======", "==="+tag);

															Log.e("=====finaldata=====", "======"+ISOUtils.hexString(finaldata));
															// The success text is built from the tag, so it
															// names the slot; if the call throws, the
															// exception's message is shown instead.
															cswiperController.setAlarmClock(tag, finaldata); 
															mainActivity.appendInteractiveInfoAndShow("设置闹钟"+(tag - 57183)+"成功");
														
														}catch(Exception e){

															alarmclock_dialog.dismiss();
														  	e.printStackTrace();
														  	mainActivity.appendInteractiveInfoAndShow("异常"+e.getMessage());
														  }
											}
									}).start();
									 
									// The success message is shown by the send thread once
									// setAlarmClock has returned.
									
									}catch(Exception e){

										alarmclock_dialog.dismiss();
									  	e.printStackTrace();
									  	mainActivity.appendInteractiveInfoAndShow("异常"+e.getMessage());
									  } finally {
										  
										  // Runs on every path through the handler, including the
										  // rejected-slot return and failures; the slot and on/off
										  // choices are reset at the next open instead.
										  for(int i = 0; i < rewhichday.length; i++)
										  {
											  rewhichday[i] = false;
										  }
									  }
								}
							});
			    			
			    			btn_cancel.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									mainActivity.appendInteractiveInfoAndShow("取消");

									alarmclock_dialog.dismiss();
									// Cancel clears the same weekday array as confirm, so a later
									// dialog does not reuse these choices.
									for(int i = 0; i < rewhichday.length; i++)
									{
										rewhichday[i] = false;
									}


								}
							});
			              
			              // Creation and show happen on the UI thread. With cancelable and
			              // outside-touch cancel both off, back and taps outside do not close the
			              // dialog, so only its buttons do.
			              mainActivity.runOnUiThread(new Runnable() {
	                                         
	                                         @Override
	                                         public void run() {
	                                        	 
	                                   		  alarmclock_dialog = bulidervalueinput.create();
	                        					  alarmclock_dialog.setCancelable(false);
	                        					  alarmclock_dialog.setCanceledOnTouchOutside(false);
	                                   		 alarmclock_dialog.show();
	                                   		 
			                                     }
			                          });
			              
				}
		}).start();

	}

	
}
