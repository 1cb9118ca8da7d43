/*
 * Callback that delivers a string once a read succeeds.
 */
package com.bm.emvB2.listen;

public interface InputListener {

    /**
     * 读取成功
     */
    public void onReadSuccess(String str);
}
