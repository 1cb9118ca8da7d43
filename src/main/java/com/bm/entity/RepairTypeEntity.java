/*
 * Serializable second-level repair type tied to a first-level type by repairTypeFirstId, with a
 * name, a sort value and audit fields, all as strings.
 */
package com.bm.entity;

import java.io.Serializable;

public class RepairTypeEntity implements Serializable {

    public String id;
    public String repairTypeFirstId;
    public String repairTypeSecondName;
    public String repairTypeSecondSort;
    public String createUser;
    public String createDate;
    public String lastUpdateUser;
    public String lastUpdateDate;
    public String deleteFlag;
}
