package com.bm.entity;

import java.io.Serializable;

/**
 * 京东订单确认后的查询（wallet/selectJdOrder）的返回，调用方不读取其内容
 */
public class SelectJDOrderEntity implements Serializable {

}
