/*
 * Holds a limit for each day from Monday to Sunday, plus creation, update and delete-flag
 * metadata, all as public String fields with no logic.
 */
package com.bm.entity;

import java.io.Serializable;

public class XHEntity implements Serializable {

    public String id;
    public String mondayLimit;
    public String tuesdayLimit;
    public String wednesdayLimit;
    public String thursdayLimit;
    public String fridayLimit;
    public String saturdayLimit;
    public String sundayLimit;
    public String createDate;
    public String createUser;
    public String lastUpdateDate;
    public String lastUpdateUser;
    public String deleteFalg;

}
