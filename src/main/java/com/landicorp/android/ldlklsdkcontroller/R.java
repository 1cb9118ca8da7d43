package com.landicorp.android.ldlklsdkcontroller;

/**
 * 资源类
 *
 */
public final class R {
    private R() {
    }

    /**
     * 字符串
     *
     */
    public static final class string {
        private string() {
        }

        /**
         * app名称
         */
        public static final int app_name = 2131755045;
    }

}
