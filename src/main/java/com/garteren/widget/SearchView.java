/*
 * Combines a search field, a left icon and a cancel label, inflated from one layout into this
 * container, and forwards their clicks and each text change to a single registered listener.
 * Events that arrive while no listener is set are dropped, because every callback checks for null
 * first.
 */
package com.garteren.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.bjhangtian.R;

public class SearchView extends LinearLayout {
    public EditText edSearch;

    private TextView tvCancel;
    private ImageView ivLeftImg;

    private Context context;
    private OnSearchEventListener listener;

    public SearchView(Context context) {
        this(context,null);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initView because the inflation uses it; initEvent must run after initView,
        // since it attaches handlers to the views that initView looks up.
        this.context = context;
        initView();
        initEvent();
    }

    private void initView() {
        View.inflate(context, R.layout.view_search, this);
        edSearch = (EditText) findViewById(R.id.et_search);
        ivLeftImg = (ImageView) findViewById(R.id.iv_search);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
    }

    private void initEvent() {
        ivLeftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that come before setOnSearchEventListener is called do nothing.
                if (listener != null)
                    listener.onLeftClick();
            }
        });

        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRightClick();
            }
        });

        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the field along so the receiver can read or change the text without
                // keeping its own reference.
                if (listener != null)
                    listener.onWordChange(edSearch, s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void clearText() {
        // Setting empty text still goes through the text watcher, so a listener also gets
        // onWordChange for the clearing.
        edSearch.setText("");
    }

    public void setOnSearchEventListener(OnSearchEventListener listener) {
        // Only one listener is held: a new one replaces the old, and null turns forwarding off.
        this.listener = listener;
    }

    public interface OnSearchEventListener {
        void onLeftClick();

        void onRightClick();

        void onWordChange(EditText editText, CharSequence s, int start, int before, int count);
    }
}
