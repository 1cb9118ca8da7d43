/*
 * A category node; list nests child categories of the same type, and isSelected is a local flag
 * that starts false.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class JDGoodsTypeEntity implements Serializable {
    public String parentId;
    /**
     * 类型
     */
    public String catClass;
    public String catId;
    public String imagePath;
    public String name;

    public List<JDGoodsTypeEntity> list;

    public boolean isSelected = false;


}
