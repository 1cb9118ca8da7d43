/*
 * Carries a bind status and a message as two strings with plain getters and setters; isBind is
 * text, not a boolean.
 */
package com.bm.entity.yunCard;

public class UserExistEntity {

    private String isBind;
    private String message;

    public String getIsBind() {
        return isBind;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
