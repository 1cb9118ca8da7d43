package com.bm.entity;

import java.io.Serializable;

/**
 * 搜索联想/历史的一条：content 为 "关键字##类型"（类型：商品、店铺）
 */
public class SearchAutoData implements Serializable {

    private String content = "";

    public String getContent() {
        return content;
    }

    public SearchAutoData setContent(String content) {
        this.content = content;
        return this;
    }
}
