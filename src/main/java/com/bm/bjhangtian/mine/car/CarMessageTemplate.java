/*
 * Holds one form row: its label, hint, current value, the request parameter name it is sent under,
 * and flags that choose read-only versus editable display and required validation. The activities
 * build lists of these rows, the adapter reads and writes them, and postApply turns them into
 * request parameters.
 */
package com.bm.bjhangtian.mine.car;

/**
 * 用车申请模板
 */

public class CarMessageTemplate {
    /**
     * 标题文字
     */
    private String titleText;
    /**
     * 提示语
     */
    private String hintText;
    /**
     * 真实数据
     */
    private String realText;
    /**
     * 是否可选
     */
    private boolean canSelect;
    /**
     * 是否必填项
     */
    private boolean isRequire;

    /**
     * This is the parameter name that postApply uses when it puts realText into the request map.
     */
    private String key;

    /**
     * With this constructor, key stays null and isRequire stays false.
     */
    public CarMessageTemplate(String titleText, String hintText, boolean canSelect) {
        this.titleText = titleText;
        this.hintText = hintText;
        this.canSelect = canSelect;
    }

    public CarMessageTemplate(String titleText, String hintText, String key, boolean canSelect, boolean isRequire) {
        this.titleText = titleText;
        this.hintText = hintText;
        this.key = key;
        this.canSelect = canSelect;
        this.isRequire = isRequire;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    /**
     * This is null until something sets it. The adapter and postApply treat null, and empty text,
     * as unfilled.
     */
    public String getRealText() {
        return realText;
    }

    public void setRealText(String realText) {
        this.realText = realText;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public boolean isRequire() {
        return isRequire;
    }

    public void setRequire(boolean require) {
        isRequire = require;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
