package com.bm.entity;

import java.io.Serializable;

/**
 * @Description: 社团类别实体
 */
public class AssociationClassEntity implements Serializable {

    /**
     * id : 2
     * className : 体育类
     * classImage : null
     * classSort : 1
     * deleteFlag : 0
     * createUser : null
     * createDate : null
     * lastUpdateUser : null
     * lastUpdateDate : null
     */

    public String id;
    public String className;
    public String classImage;
    /**
     * classSort is text, so plain string ordering puts "10" before "2". Parse it before sorting.
     */
    public String classSort;
    public String deleteFlag;
    public String createUser;
    public String createDate;
    public String lastUpdateUser;
    public String lastUpdateDate;
}
