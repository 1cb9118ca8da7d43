package com.bm.hotimg;

import java.io.IOException;
import java.io.InputStream;

/**
 * 热点图用到的文件工具
 */
public class FileUtils {

    /** 关闭输入流，null 或关闭失败都忽略 */
    public static void closeInputStream(InputStream is) {
        if (is == null) {
            return;
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
