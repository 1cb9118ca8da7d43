package com.bm.ringProgress;

/**
 * 点中 RingProgress 的某个圆环时回调。
 */
public interface OnSelectRing {
    void Selected(Ring ring);
}
