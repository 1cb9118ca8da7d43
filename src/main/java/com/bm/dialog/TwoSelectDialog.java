/*
 * Shows a bottom sheet with two WheelPicker columns and returns the chosen strings through
 * CancleClick.clickConform when confirm is pressed. The two string arrays passed to the
 * constructor fill the wheels in onCreate. onCreate also seeds leftCur and rightCur from each
 * wheel's current position, and the selection listeners then keep them in step as the wheels
 * scroll. Cancel only dismisses the dialog.
 */
package com.bm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bm.bjhangtian.R;

import java.util.Arrays;

public class TwoSelectDialog extends Dialog {
    private Button btn_cancel, btn_confirm;
    private Context context;
    CancleClick cancleClick;
    private WheelPicker wpLeft;
    private WheelPicker wpRight;
    private TextView tv;

    /**
     * Called once on confirm with the selected left and right strings.
     */
    public interface CancleClick {
        public void clickConform(String number, String leftright);
    }

    /**
     * These start as the items shown when the wheels are filled, then follow the wheel selection
     * listeners. They stay empty only when a wheel has no data.
     */
    private String leftCur = "";
    private String rightCur = "";
    String leftData[], rightData[];

    /**
     * number_Integer fills the left wheel and leftright fills the right one. Both arrays must be
     * non-null because setData reads their length, and cancleClick must be non-null because
     * confirm calls it without a check.
     */
    public TwoSelectDialog(Context context, CancleClick cancleClick, String[] number_Integer, String[] leftright) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.cancleClick = cancleClick;
        this.leftData = number_Integer;
        this.rightData = leftright;

        getWindow().getAttributes().windowAnimations = R.style.SlideUpDialogAnimation;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tworselect_view);
        View root = findViewById(R.id.root);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        root.setLayoutParams(layoutParams);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        // The order matters: setUpViews finds the wheels that setData fills, and setData seeds the
        // current values before setListen attaches the listeners.
        setUpViews();
        setData();
        setListen();

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the last values stored by setData or by the listeners, then closes the
                // dialog.
                cancleClick.clickConform(leftCur, rightCur);
                dismiss();
            }
        });
    }

    private void setUpViews() {
        wpLeft = (WheelPicker) findViewById(R.id.wp_left);
        wpRight = (WheelPicker) findViewById(R.id.wp_right);
    }

    private void setData() {
        wpLeft.setData(Arrays.asList(leftData));
        wpRight.setData(Arrays.asList(rightData));
        // Seeds each value from the wheel's reported current position, indexing the caller's
        // array. The length check keeps an empty array from being indexed.
        if (leftData.length > 0) leftCur = leftData[wpLeft.getCurrentItemPosition()];
        if (rightData.length > 0) rightCur = rightData[wpRight.getCurrentItemPosition()];
    }

    private void setListen() {
        wpLeft.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {

                // position indexes leftData directly. This matches the wheel because its data was
                // built from the same array in the same order; the data argument is not used.
                leftCur = (leftData[position]);
            }
        });
        wpRight.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {

                // The right wheel works the same way: position indexes rightData, the array that
                // filled this wheel.
                rightCur = (rightData[position]);
            }
        });
    }

}
