/*
 * Serializable summary with total and joinNum counts kept as strings, a user name, an employee
 * number and a list of ListBean rows. Each row holds one person's mobile number, name, employee
 * number, and physical and body info type, number and scale fields.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class SickenListEntity implements Serializable {

    public String total;
    public String joinNum;
    public String userName;
    public String employeeNum;
    public List<ListBean> list;


    public static class ListBean {

        public String mobileNum;
        public String userName;
        public String physicalType;
        public String physicalScale;
        public String physicalNum;
        public String bodyInfoType;
        public String bodyInfoNum;
        public String bodyInfoScale;
        public String employeeNum;

    }
}
