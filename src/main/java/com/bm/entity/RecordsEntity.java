/*
 * Serializable record of one consumption, holding the user, time, item and amount as strings.
 */
package com.bm.entity;

import java.io.Serializable;

public class RecordsEntity implements Serializable {

    public String userId;
    public String consumeTime;
    public String consumeItem;
    public String consumeMoney;

}
