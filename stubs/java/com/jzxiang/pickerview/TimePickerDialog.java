// Stand-in for jzxiang's TimePickerDialog (not served): a dialog fragment at the bottom of the
// screen with a wheel for the year, the month and, for YEAR_MONTH_DAY, the day, starting at the
// current time given; its sure button tells the OnDateSetListener the picked date in milliseconds
// (the start of that day, or of that month's first day for YEAR_MONTH). Built by its Builder.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2100;

    private OnDateSetListener callBack;
    private Type type = Type.YEAR_MONTH_DAY;
    private String cancelText = "取消";
    private String sureText = "确定";
    private String titleText = "";
    private boolean cyclic = true;
    private long currentMillseconds = System.currentTimeMillis();
    private int themeColor = 0xFFE60012;
    private int normalColor = Color.GRAY;
    private int selectorColor = Color.BLACK;
    private int textSize;

    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;

    public static class Builder {

        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener callBack) {
            dialog.callBack = callBack;
            return this;
        }

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            dialog.cancelText = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            dialog.sureText = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.titleText = title;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.normalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.selectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            dialog.textSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildView());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    private View buildView() {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setBackgroundColor(themeColor);
        TextView cancel = barText(cancelText, Gravity.START | Gravity.CENTER_VERTICAL);
        TextView title = barText(titleText, Gravity.CENTER);
        TextView sure = barText(sureText, Gravity.END | Gravity.CENTER_VERTICAL);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        bar.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onDateSet(TimePickerDialog.this, pickedMillseconds());
                }
                dismiss();
            }
        });

        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(currentMillseconds);
        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.setGravity(Gravity.CENTER);
        year = wheel(wheels, MIN_YEAR, MAX_YEAR, current.get(Calendar.YEAR), "年");
        month = wheel(wheels, 1, 12, current.get(Calendar.MONTH) + 1, "月");
        if (type == Type.YEAR_MONTH_DAY) {
            day = wheel(wheels, 1, current.getActualMaximum(Calendar.DAY_OF_MONTH), current.get(Calendar.DAY_OF_MONTH), "日");
            NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(year.getValue(), month.getValue() - 1, 1);
                    day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            };
            year.setOnValueChangedListener(monthLength);
            month.setOnValueChangedListener(monthLength);
        }
        root.addView(wheels);
        return root;
    }

    private TextView barText(String text, int gravity) {
        TextView view = new TextView(getActivity());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(gravity);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    private NumberPicker wheel(LinearLayout wheels, int min, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(cyclic);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(selectorColor);
            if (textSize > 0) {
                picker.setTextSize(textSize);
            }
        }
        wheels.addView(picker);
        TextView label = new TextView(getActivity());
        label.setText(unit);
        label.setTextColor(normalColor);
        wheels.addView(label);
        return picker;
    }

    private long pickedMillseconds() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day != null ? day.getValue() : 1);
        return c.getTimeInMillis();
    }
}
