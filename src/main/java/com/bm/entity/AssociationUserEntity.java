/*
 * Holds one association as public String fields: class name and id, title, provision, description,
 * image and member count, set and read directly.
 */
package com.bm.entity;

import java.io.Serializable;

/**
 * @Description: 社团用户列表实体
 */
public class AssociationUserEntity implements Serializable {

    public String associationId;
    public String associationUserId;
    public String associationImage;
    public String displayFlg;
    public String associationTitle;
    public String className;
    public String classId;
    public String associationProvision;
    public String associationDescription;
    public String userCount;
}
