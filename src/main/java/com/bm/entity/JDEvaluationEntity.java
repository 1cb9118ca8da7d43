/*
 * Holds one page of product reviews. Paging counters such as currentPage and totalPage are kept as
 * strings, and result is a list of ResultBean reviews carrying a score, content and reviewer
 * details.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

/**
 *     "page": "0",
 "pageStart": "1",
 "pageEnd": "10",
 "count": "1",
 "currentPage": "1",
 "code": 0,
 "start": "0",
 "end": "10",
 "totalPage": "1",
 */
public class JDEvaluationEntity implements Serializable {
    public String page;
    public String pageStart;
    public String pageEnd;
    public String count;
    public String currentPage;
    public String code;
    public String begin;
    public String start;
    public String end;
    public String totalPage;
    public String countData;
    /**
     * Null when the data has no result key, since no default list is set here.
     */
    public List<ResultBean> result;

    public static class ResultBean implements Serializable{
        public String evalUserMobile;
        public String evalScores;
        public String lastUpdateDate;
        public String id;
        public String evalUserId;
        public String goodsId;
        public String evalContent;
        public String nickName;
        public String createDate;
        public String evalAddtime;
        public String headImage;
        public String deleteFlag;
        public String goodsName;
    }
}
