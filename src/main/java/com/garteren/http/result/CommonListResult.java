package com.garteren.http.result;

import java.util.ArrayList;

/**
 * 返回内容为列表的应答。
 */
public class CommonListResult<T> extends BaseResult
{
    private static final long serialVersionUID = -5301962361027683617L;

    // 返回数据列表
    public ArrayList<T> data;

}
