/*
 * Bar of four tappable areas: three sort keys that each alternate between two directions, and one
 * that asks for a filter. Each tap first runs clearState, which empties all three index strings,
 * resets the other keys' flags, recolors the labels and points every arrow down. onClick then sets
 * the tapped key's arrow and index from its flag, flips the flag and reports through
 * OnRefurbishListListener. So each refurbish call carries at most one non-empty index, "1" or "0",
 * with empty strings for the other two.
 */
package com.garteren.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.bjhangtian.R;

public class GoodsListReorderView extends LinearLayout implements View.OnClickListener {

    private RelativeLayout rl_xl;
    private TextView tv_xl;
    private RelativeLayout rl_jg;
    private TextView tv_jg;
    private RelativeLayout rl_zssp;
    private TextView tv_zssp;
    private RelativeLayout rl_sx;
    private TextView tv_sx;
    /**
     * True means the next tap on that key picks index "1" with the fi_shangla arrow, and false
     * picks "0" with fi_xiala; hpFlag belongs to rl_zssp.
     */
    private boolean xlFlag = true;
    private boolean jgFlag = true;
    private boolean hpFlag = true;
    /**
     * Sort values passed to refurbish: "1" or "0" for the last tapped key and "" for the others.
     */
    private String xlIndex = "";
    private String jgIndex = "";
    private String hpIndex = "";
    private Context context;
    /**
     * Stays null until a non-null listener is set, and every callback checks for null first.
     */
    private OnRefurbishListListener listListener;

    public GoodsListReorderView(Context context) {
        this(context, null);
    }

    public GoodsListReorderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsListReorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates into this LinearLayout itself, so the ids below are found among its new
        // children; the four areas, not the TextViews, receive the clicks.
        View.inflate(context, R.layout.shop_list_filter, this);
        rl_xl = (RelativeLayout) findViewById(R.id.rl_xl);
        tv_xl = (TextView) findViewById(R.id.tv_xl);
        rl_jg = (RelativeLayout) findViewById(R.id.rl_jg);
        tv_jg = (TextView) findViewById(R.id.tv_jg);
        rl_zssp = (RelativeLayout) findViewById(R.id.rl_zssp);
        tv_zssp = (TextView) findViewById(R.id.tv_zssp);
        rl_sx = (RelativeLayout) findViewById(R.id.rl_sx);
        tv_sx = (TextView) findViewById(R.id.tv_sx);
        rl_xl.setOnClickListener(this);
        rl_jg.setOnClickListener(this);
        rl_zssp.setOnClickListener(this);
        rl_sx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_xl:
                // Example: the first tap gives refurbish("1", "", "") and the next tap on the same
                // key gives refurbish("0", "", ""); a later tap on rl_jg resets xlFlag, so xl
                // starts again from "1".
                clearState(1);
                if (xlFlag) {
                    tv_xl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_shangla, 0);
                    xlIndex = "1";
                } else {
                    tv_xl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
                    xlIndex = "0";
                }
                xlFlag = !xlFlag;
                if (listListener != null)
                    listListener.refurbish(xlIndex, jgIndex, hpIndex);
                break;
            case R.id.rl_jg:
                clearState(2);
                if (jgFlag) {
                    tv_jg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_shangla, 0);
                    jgIndex = "1";
                } else {
                    tv_jg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
                    jgIndex = "0";
                }
                jgFlag = !jgFlag;
                if (listListener != null)
                    listListener.refurbish(xlIndex, jgIndex, hpIndex);
                break;
            case R.id.rl_zssp:
                clearState(3);
                if (hpFlag) {
                    tv_zssp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_shangla, 0);
                    hpIndex = "1";
                } else {
                    tv_zssp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
                    hpIndex = "0";
                }
                hpFlag = !hpFlag;
                if (listListener != null)
                    listListener.refurbish(xlIndex, jgIndex, hpIndex);
                break;
            case R.id.rl_sx:
                // clearState(4) falls to its final branch, so every sort key is reset before
                // filter is called.
                clearState(4);
                if (listListener != null)
                    listListener.filter();
                break;
        }
    }

    /**
     * A state of 1, 2 or 3 picks the key to highlight and keeps that key's own flag, so repeated
     * taps keep alternating; any other value, such as 4, resets all three flags and greys every
     * label, and tv_sx is never recolored.
     */
    private void clearState(int state) {
        xlIndex = "";
        jgIndex = "";
        hpIndex = "";
        if (1 == state) {
            jgFlag = true;
            hpFlag = true;
            tv_xl.setTextColor(getResources().getColor(R.color.text_orange));
            tv_jg.setTextColor(getResources().getColor(R.color.txt_title_detail));
            tv_zssp.setTextColor(getResources().getColor(R.color.txt_title_detail));
        } else if (2 == state) {
            xlFlag = true;
            hpFlag = true;
            tv_xl.setTextColor(getResources().getColor(R.color.txt_title_detail));
            tv_jg.setTextColor(getResources().getColor(R.color.text_orange));
            tv_zssp.setTextColor(getResources().getColor(R.color.txt_title_detail));
        } else if (3 == state) {
            xlFlag = true;
            jgFlag = true;
            tv_xl.setTextColor(getResources().getColor(R.color.txt_title_detail));
            tv_jg.setTextColor(getResources().getColor(R.color.txt_title_detail));
            tv_zssp.setTextColor(getResources().getColor(R.color.text_orange));
        } else {
            jgFlag = true;
            xlFlag = true;
            hpFlag = true;
            tv_xl.setTextColor(getResources().getColor(R.color.txt_title_detail));
            tv_jg.setTextColor(getResources().getColor(R.color.txt_title_detail));
            tv_zssp.setTextColor(getResources().getColor(R.color.txt_title_detail));
        }
        // Every arrow, including the tapped one, is pointed down here; onClick sets the tapped
        // key's arrow again right after.
        tv_xl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
        tv_jg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
        tv_zssp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
    }

    public void setOnRefurbishListListener(OnRefurbishListListener listener) {
        // A null argument is ignored, so an earlier listener stays in place.
        if (listener != null)
            this.listListener = listener;
    }


    public interface OnRefurbishListListener {
        /**
         * Receives the three sort values in the order xl, jg, hp, where hp comes from the rl_zssp
         * key.
         */
        void refurbish(String xl, String jg, String hp);

        void filter();
    }
}
