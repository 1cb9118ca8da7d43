package com.garteren.widget.rich;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 富文本输入框（社区条款编辑用，按普通多行文字编辑）
 */
public class RichEdittext extends EditText {

    public RichEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
