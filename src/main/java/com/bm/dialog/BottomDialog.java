/*
 * Shows a bottom-anchored dialog, half the screen height, that lists payment vouchers. setList,
 * setType and setCondition must be called before the dialog is first shown. onCreate runs on the
 * first show and passes these values to the CouponAdapter once, and it also sets the title from
 * the type. The close button hides the dialog and then notifies the listener.
 */
package com.bm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.CouponAdapter;
import com.bm.entity.PaymentVoucherEntity;
import com.bm.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomDialog extends Dialog {

    //弹窗类型——优惠券
    public final int TYPE_COUPON = 1;
    //弹窗类型——有条件的消费券
    public final int TYPE_CONSUME = 2;

    private LinearLayout llContent;

    private TextView tvClose;

    private ListView lvCoupon;

    private TextView tvTitle;

    private CouponAdapter adapter;

    private int type;

    /**
     * Starts as an empty list, so the adapter receives a non-null list even if setList is never
     * called.
     */
    private List<PaymentVoucherEntity.PaymentVoucherListBean> list = new ArrayList<>();

    private OnSelectPaymentVoucherListener listener;

    /**
     * Passed unchanged to CouponAdapter when the view is built.
     */
    private float condition;

    public BottomDialog(@NonNull Context context,int theme) {
        super(context,theme);
    }

    public BottomDialog(@NonNull Context context) {
        // Uses the BottomDialog style by default.
        this(context,R.style.BottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width= ViewGroup.LayoutParams.MATCH_PARENT;
        // Element 1 of the returned array is taken as the screen height. Halving it fixes the
        // dialog height, so a 1920-pixel screen gives a 960-pixel dialog.
        int screenHeight = DisplayUtil.getRealScreenRelatedInformation(getContext())[1];
        params.height = screenHeight/2;
        window.setAttributes(params);
        initView();
    }


    private void initView(){
        llContent = (LinearLayout)findViewById(R.id.ll_content);
        tvClose = (TextView)findViewById(R.id.tv_close);
        lvCoupon = (ListView)findViewById(R.id.lv_coupon);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        adapter = new CouponAdapter(getContext(),list,type,condition);
        lvCoupon.setAdapter(adapter);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide, unlike dismiss, keeps the built views, so showing the dialog again does
                // not run onCreate again. The listener is optional and is called after hiding.
                hide();
                if (listener != null)
                listener.selected();
            }
        });

        // Any type other than 1 or 2 keeps the title from the layout.
        if (type == TYPE_COUPON){
            tvTitle.setText("可用优惠券");
        } else if (type == TYPE_CONSUME) {
            tvTitle.setText("可用消费券");
        }

        llContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = view.getHeight();
            }
        });
    }

    public void setList(List<PaymentVoucherEntity.PaymentVoucherListBean> list) {
        // Replaces only the field; it reaches the adapter only if called before onCreate builds
        // the view.
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCondition(float condition) {
        this.condition = condition;
    }

    public void setOnSelectPaymentVoucherListener(OnSelectPaymentVoucherListener listener) {
        this.listener = listener;
    }

    public interface OnSelectPaymentVoucherListener{
        void selected();
    }
}
