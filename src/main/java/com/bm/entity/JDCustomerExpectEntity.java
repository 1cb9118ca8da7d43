/*
 * A name and code pair; result nests a list of the same type, so one wrapper object can hold many
 * options.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class JDCustomerExpectEntity implements Serializable {
    private static final long serialVersionUID = 2338764759714470125L;
    public String name;
    public String code;
    public String resultMessage;
    public List<JDCustomerExpectEntity> result;
}
