/*
 * Holds a points statement: a total as a string plus a list of ListBean entries, each keeping its
 * id, amount, time and type as raw strings with no parsing.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class IntegralEntity implements Serializable
{
    /*total// "136"
    list// [%2%]
        id// "871f8f4c13aa4746908d70f97853c23d"
        integralNum// "108"
        integralTime// "2017-03-29 11:53:16"
        integralType// "2"*/
    public String total;

    public List<ListBean> list;

    public static class ListBean
    {
        public String id;
        public String integralNum;
        public String integralTime;
        public String integralType;
    }
}
