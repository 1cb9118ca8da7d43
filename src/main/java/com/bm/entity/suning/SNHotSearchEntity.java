package com.bm.entity.suning;

import java.io.Serializable;
import java.util.List;

/**
 * 苏宁热搜词
 */
public class SNHotSearchEntity implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String word;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
