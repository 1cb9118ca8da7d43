/*
 * Builds three kinds of AlertDialog: a list backed by FileAdapter with the caller's item-click
 * listener, a one-line text input that passes the entered text to an InputListener, and a
 * file-writing dialog whose radio group, buttons and list are wired to listeners the caller
 * supplies. Only the input dialog is shown here, while the other two are returned for the caller
 * to show. The input dialog is kept in a static field, which its own buttons use to dismiss it.
 */
package com.bm.emvB2.Util;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.bm.bjhangtian.R;
import com.bm.emvB2.adapter.FileAdapter;
import com.bm.emvB2.listen.InputListener;
import com.bm.emvB2.listen.ViewReturnInterface;

import java.util.List;

public class ViewUtils {


	public static AlertDialog createListViewBuilder(Context context, List<?> list, String title, OnItemClickListener listener) {
		View dialog = View.inflate(context, R.layout.view_listview, null);
		ListView lv = (ListView) dialog.findViewById(R.id.listview);
		lv.setAdapter(new FileAdapter(list, context));
		lv.setOnItemClickListener(listener);
		Builder builder = new Builder(context);
		builder.setTitle(title);
		builder.setView(dialog);
		return builder.create();

	}

	/**
	 * The buttons read this field when clicked, so they always dismiss the dialog from the latest
	 * setDialog call.
	 */
	private static AlertDialog bluetooth_dialog;
	public static AlertDialog setDialog(Context context, String title, String hint, final InputListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_changebluetoothnameinput, null);
		builder.setTitle(title);
		final EditText bluetooth_name_input = (EditText) view.findViewById(R.id.bluetooth_name_input);
		bluetooth_name_input.setHint(hint);
		final Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		bluetooth_name_input.setInputType(InputType.TYPE_CLASS_TEXT);
		builder.setView(view);
		bluetooth_name_input.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// temp is set by onTextChanged before each afterTextChanged, so it holds the
				// current text; 121 characters disable the OK button and 120 enable it again.
				if (temp.length() > 120) {
					btn_sure.setEnabled(false);
				} else {
					btn_sure.setEnabled(true);
				}
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The text is read before dismissing, and onReadSuccess then runs on a new
					// thread, off the UI thread and after the dialog is gone.
					final String text = bluetooth_name_input.getText().toString();
					bluetooth_dialog.dismiss();
					new Thread(new Runnable() {
						@Override
						public void run() {
							listener.onReadSuccess(text);
						}
					}).start();
				} catch (Exception e) {
					bluetooth_dialog.dismiss();
					e.printStackTrace();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bluetooth_dialog.dismiss();
			}
		});
		bluetooth_dialog = builder.create();
		// With both flags off, the back key and outside touches leave the dialog open, so only its
		// two buttons close it.
		bluetooth_dialog.setCancelable(false);
		bluetooth_dialog.setCanceledOnTouchOutside(false);
		bluetooth_dialog.show();
		return bluetooth_dialog;
	}
	public static AlertDialog profilefileDialog(Context context,String title,OnCheckedChangeListener listener,
												OnClickListener showfilelistener,OnClickListener surelistener,
												OnClickListener cancellistener,ViewReturnInterface Listener) {
		AlertDialog.Builder dialogbuider = new AlertDialog.Builder(context);
		View writefileView = LayoutInflater.from(context).inflate(R.layout.writefile_layout,null);
		RadioGroup radioGroup= (RadioGroup)writefileView.findViewById(R.id.radiogroup_filetype);
		Button show_btn = (Button)writefileView.findViewById(R.id.btn_show_files);
		ListView listView =  (ListView)writefileView.findViewById(R.id.liv_files);
		Button sure_btn = (Button)writefileView.findViewById(R.id.btn_writefile_sure);
		Button cancle_btn = (Button)writefileView.findViewById(R.id.btn_writefile_cancle);
		dialogbuider.setTitle(title);
		dialogbuider.setView(writefileView);
		// The ListView is handed to the caller before the dialog is created, so the caller can
		// fill it with an adapter; the dialog is not shown here.
		Listener.returnView(listView);
		AlertDialog dialog = dialogbuider.create();
		radioGroup.setOnCheckedChangeListener(listener);
		show_btn.setOnClickListener(showfilelistener);
		sure_btn.setOnClickListener(surelistener);
		cancle_btn.setOnClickListener(cancellistener);
		return  dialog;

	}


}
