package com.bm.entity;

import java.io.Serializable;

/**
 * @Description: 社团申请人列表实体
 */
public class AssociationUserApplyEntity implements Serializable {

    /**
     * id : 1
     * userId : 1
     * associationId : 1
     * applyAssociationTime : null
     * applyStatus : null
     * isGroup : 1
     * joinAssociationTime : null
     * createUser : null
     * createDate : null
     * lastUpdateUser : null
     * lastUpdateDate : null
     * deleteFlag : 0
     * nickName : 1
     * mobileNum : 1
     * headImage : upload/
     */

    public String id;
    public String userId;
    public String associationId;
    public String applyAssociationTime;
    /**
     * applyStatus and both time fields can be null, as in the sample, so read them with null
     * checks.
     */
    public String applyStatus;
    /**
     * isGroup is text such as "1", not a boolean.
     */
    public String isGroup;
    public String joinAssociationTime;
    public String createUser;
    public String createDate;
    public String lastUpdateUser;
    public String lastUpdateDate;
    public String deleteFlag;
    public String nickName;
    public String mobileNum;
    public String headImage;

}
