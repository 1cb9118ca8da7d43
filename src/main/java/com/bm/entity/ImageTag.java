package com.bm.entity;

import java.io.Serializable;

/**
 * 待上传图片列表的一项；imgTag 为 true、imageStr 为空的一项是“添加图片”格
 */
public class ImageTag implements Serializable {

    /** 本地图片路径 */
    private String imageStr;
    private boolean imgTag;

    public String getImageStr() {
        return imageStr;
    }

    public void setImageStr(String imageStr) {
        this.imageStr = imageStr;
    }

    public boolean isImgTag() {
        return imgTag;
    }

    public void setImgTag(boolean imgTag) {
        this.imgTag = imgTag;
    }
}
