// Stand-in for borax12's MaterialDateRangePicker DatePickerDialog (not served): a dialog fragment
// with two date pickers, the start and the end of a range; its confirm button tells the
// OnDateSetListener both dates (months counted from 0, as Calendar does).
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener listener;

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker start = addPicker(content, "开始");
        final DatePicker end = addPicker(content, "结束");
        return new AlertDialog.Builder(getActivity())
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDateSet(DatePickerDialog.this, start.getYear(), start.getMonth(),
                                    start.getDayOfMonth(), end.getYear(), end.getMonth(), end.getDayOfMonth());
                        }
                    }
                })
                .create();
    }

    private DatePicker addPicker(LinearLayout content, String label) {
        TextView title = new TextView(getActivity());
        title.setText(label);
        content.addView(title);
        DatePicker picker = new DatePicker(getActivity());
        picker.setCalendarViewShown(false);
        picker.setSpinnersShown(true);
        content.addView(picker);
        return picker;
    }
}
