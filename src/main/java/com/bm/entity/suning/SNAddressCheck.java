/*
 * Carries the result of an address check: a flag for whether something changed and an info text,
 * reached through plain getters and setters.
 */
package com.bm.entity.suning;

import java.io.Serializable;

public class SNAddressCheck implements Serializable {

    private boolean ischanged;
    private String info;

    public boolean isIschanged() {
        return ischanged;
    }

    public void setIschanged(boolean ischanged) {
        this.ischanged = ischanged;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
