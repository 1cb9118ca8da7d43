package com.bm.pickerviewlibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：show() 后从屏幕底部弹出，顶部一栏是“取消”、标题和“确定”，下面是年、月、日、
 * 时、分的滚轮（Type.ALL）。点“确定”把选中的时间交给 OnTimeSelectListener 并收起，
 * 点“取消”或点上方空白处只收起。
 */
public class TimePickerView {

    public enum Type {
        ALL // 年月日时分
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private int startYear;
    private int endYear;
    private final Calendar selected = Calendar.getInstance();
    private OnTimeSelectListener onTimeSelectListener;
    private String title = "";
    private boolean cyclic;
    private int cancelTextColor = Color.GRAY;
    private int submitTextColor = 0xFF057DFF;
    private int titleColor = Color.BLACK;
    private FrameLayout overlay;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        startYear = selected.get(Calendar.YEAR) - 10;
        endYear = selected.get(Calendar.YEAR) + 10;
    }

    /** 可选的年份范围 */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /**
     * 默认选中的时间：date 往后 hoursLater 小时
     */
    public void setTime(Date date, int hoursLater) {
        selected.setTime(date == null ? new Date() : date);
        selected.add(Calendar.HOUR_OF_DAY, hoursLater);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    private boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    private void dismiss() {
        if (isShowing()) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x66000000);
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = barText("取消", cancelTextColor, Gravity.START | Gravity.CENTER_VERTICAL);
        TextView titleView = barText(title, titleColor, Gravity.CENTER);
        TextView submit = barText("确定", submitTextColor, Gravity.END | Gravity.CENTER_VERTICAL);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        int year = Math.max(startYear, Math.min(endYear, selected.get(Calendar.YEAR)));
        final NumberPicker npYear = wheel(wheels, startYear, endYear, year, "年");
        final NumberPicker npMonth = wheel(wheels, 1, 12, selected.get(Calendar.MONTH) + 1, "月");
        final NumberPicker npDay = wheel(wheels, 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH),
                selected.get(Calendar.DAY_OF_MONTH), "日");
        final NumberPicker npHour = wheel(wheels, 0, 23, selected.get(Calendar.HOUR_OF_DAY), "时");
        final NumberPicker npMinute = wheel(wheels, 0, 59, selected.get(Calendar.MINUTE), "分");
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(npYear.getValue(), npMonth.getValue() - 1, 1);
                npDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        npYear.setOnValueChangedListener(monthLength);
        npMonth.setOnValueChangedListener(monthLength);
        panel.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected.clear();
                selected.set(npYear.getValue(), npMonth.getValue() - 1, npDay.getValue(),
                        npHour.getValue(), npMinute.getValue(), 0);
                dismiss();
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelect(selected.getTime());
                }
            }
        });

        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private TextView barText(String text, int color, int gravity) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(gravity);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }

    private NumberPicker wheel(LinearLayout wheels, int min, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(cyclic);
        wheels.addView(picker);
        TextView label = new TextView(context);
        label.setText(unit);
        wheels.addView(label);
        return picker;
    }
}
