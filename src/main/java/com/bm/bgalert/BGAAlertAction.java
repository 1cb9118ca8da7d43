package com.bm.bgalert;

/**
 * BGAAlertController 里的一个按钮：文字、样式和点击回调
 */
public class BGAAlertAction {

    public enum AlertActionStyle {
        /** 普通按钮 */
        Default,
        /** 取消按钮，放在最下面单独一组 */
        Cancel,
        /** 危险操作，红字 */
        Destructive
    }

    public interface Delegate {
        void onClick();
    }

    private String mTitle;
    private AlertActionStyle mStyle;
    private Delegate mDelegate;

    public BGAAlertAction(String title, AlertActionStyle style, Delegate delegate) {
        mTitle = title;
        mStyle = style == null ? AlertActionStyle.Default : style;
        mDelegate = delegate;
    }

    String getTitle() {
        return mTitle;
    }

    AlertActionStyle getStyle() {
        return mStyle;
    }

    Delegate getDelegate() {
        return mDelegate;
    }
}
