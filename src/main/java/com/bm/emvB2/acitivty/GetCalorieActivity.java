/*
 * Collects sex, height, weight, age, running steps and walking steps in a dialog, then shows the
 * calorie figure that cswiperController.getCalorie returns for them. setDialog inflates the layout
 * on a worker thread and posts only dialog creation to the UI thread. The sex radio group writes
 * ismale whenever the user changes it, while the five numbers are read only when confirm is
 * pressed. Confirm parses the text into static fields, and a separate thread then makes the device
 * call and appends the result to the main activity's output.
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

public class GetCalorieActivity  extends MainActivity{
	/**
	 * Written only by the sex radio group's listener and never reset when a dialog opens, so it
	 * starts false and otherwise keeps the last choice made in any dialog.
	 */
	static boolean  ismale;
	
	static EditText  height_et;
	static EditText  weight_et;
	static EditText  age_et;
	static EditText  runsteps_et;
	static EditText  walksteps_et;
	
	/**
	 * Set on confirm from the matching fields and read afterward by the worker thread that calls
	 * getCalorie.
	 */
	static int  height;
	static int weight;
	static int age;
	static int runsteps;
	static int walksteps;



	static Dialog dialog_getcalorie;
	
	
	static Button btn_sure;
	static Button btn_cacel;
	
	/**
	 * Returns at once; the dialog is shown later, from the UI thread.
	 */
	public static void setDialog() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Gives this worker thread a Looper, so objects created here that need one, such
				// as a Handler, do not throw.
				Looper.prepare();
				
				 final  AlertDialog.Builder bulidervalueinput = 
			    		new  AlertDialog.Builder(mainActivity);
			    		
				 LayoutInflater factory = LayoutInflater.from(mainActivity); 
				 final View view = factory.inflate(R.layout.dialog_getcarlorie, null);
				 bulidervalueinput.setTitle("计算卡路里");
				 
				 final RadioGroup isMale_RG =
				 		(RadioGroup) view.findViewById(R.id.ismale);
				 
				 height_et = (EditText) view.findViewById(R.id.editText1);
				 
				 weight_et  = (EditText) view.findViewById(R.id.editText2);
				 
				 age_et = (EditText) view.findViewById(R.id.editText3);
				 
				 
				 runsteps_et = (EditText) view.findViewById(R.id.editText4);
				 
				 
 				 walksteps_et = (EditText) view.findViewById(R.id.editText5);
 				 

 				 // The number input class limits the soft keyboard to digits, but an empty field
 				 // still fails to parse on confirm.
 				 height_et.setInputType(InputType.TYPE_CLASS_NUMBER);
 				 weight_et.setInputType(InputType.TYPE_CLASS_NUMBER);
 				 age_et.setInputType(InputType.TYPE_CLASS_NUMBER);
 				 runsteps_et.setInputType(InputType.TYPE_CLASS_NUMBER);
 				 walksteps_et.setInputType(InputType.TYPE_CLASS_NUMBER);
 				 
 				 
 				 btn_sure =(Button) view.findViewById(R.id.btn_sure);
 				 btn_cacel = (Button) view.findViewById(R.id.btn_cancel);
				    			bulidervalueinput.setView(view);
			    			
				    			
				    			isMale_RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
									
									@Override
									public void onCheckedChanged(RadioGroup group, int checkedId) {
										int radioButtonId = group.getCheckedRadioButtonId();
						             	RadioButton rb = (RadioButton) view.findViewById(radioButtonId);
						             	// Compares the checked button's text with the literal; any
						             	// other button sets ismale to false.
						             	if(rb.getText().toString().equals("男"))
						             		ismale = true;
						             	else
						             		ismale = false;
									}
								});
				    			
				    			
				    			
				    			height_et.addTextChangedListener(new TextWatcher() {
									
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
				    			
				    			
				    			weight_et.addTextChangedListener(new TextWatcher() {
									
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
				    			
				    			age_et.addTextChangedListener(new TextWatcher() {
									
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
				    			
				    			
				    			runsteps_et.addTextChangedListener(new TextWatcher() {
									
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
				    			
				    			walksteps_et.addTextChangedListener(new TextWatcher() {
									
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
										
									   	 // Dismissed before parsing, so invalid input still closes
									   	 // the dialog and only the error message remains.
									   	 dialog_getcalorie.dismiss();
									   	 try {
									   		
									   		// Integer.valueOf throws NumberFormatException for
									   		// empty text or a value beyond int range, such as ""
									   		// or "3000000000". The catch then reports it and no
									   		// device call is made. Parsing stops at the first bad
									   		// field, so the fields after it keep their previous
									   		// values.
									   		height = Integer.valueOf(height_et.getEditableText().toString());
									   		weight = Integer.valueOf(weight_et.getEditableText().toString());
									   		age = Integer.valueOf(age_et.getEditableText().toString());
									   		runsteps = Integer.valueOf(runsteps_et.getEditableText().toString());
									   		walksteps = Integer.valueOf(walksteps_et.getEditableText().toString());
									   		
									   		// getCalorie runs off the UI thread, and its long
									   		// result is appended after the success text.
									   		new Thread(new Runnable() {
												
												@Override
												public void run() {
													
													long calorie = cswiperController.getCalorie(ismale, height, weight, age, runsteps, walksteps);
													mainActivity.appendInteractiveInfoAndShow("计算卡路里成功！"+calorie);
													
												}
									   			
									   		}).start();
									   		
										}catch(Exception e){
										  	e.printStackTrace();
										  	mainActivity.appendInteractiveInfoAndShow("异常"+e.getMessage());
										  }
									   	 
									}
								});
				    			
				    			
				    			btn_cacel.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Cancel only closes the dialog and reports it; the field
										// values and ismale stay as they were.
										dialog_getcalorie.dismiss();
										mainActivity.appendInteractiveInfoAndShow("取消");

									}
								});
				    			
					              mainActivity.runOnUiThread(new Runnable() {
			                                         
			                                         @Override
			                                         public void run() {
			                                        	 
			                                   		 // With cancelable and outside-touch cancel both off,
			                                   		 // back and taps outside do not close the dialog, so
			                                   		 // only its two buttons do.
			                                   		 dialog_getcalorie = bulidervalueinput.create();
			                        					 dialog_getcalorie.setCancelable(false);
			                        					 dialog_getcalorie.setCanceledOnTouchOutside(false);
			                                   		 dialog_getcalorie.show();
			                                           }
				                          });

			}
		}).start();

}
	

}
