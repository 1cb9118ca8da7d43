/*
 * Holds a user's body record: an id, a user id and one String flag per sport, from walking to
 * squash, all public and null until set.
 */
package com.bm.entity;

import java.io.Serializable;

/*身体信息*/
public class BodyInfoEntity implements Serializable {
    public String id;
    public String userId;
    public String walkFlg;
    public String joggingFlg;
    public String trackFlg;
    public String jumpFlg;
    public String swimmingFlg;
    public String bicycleFlg;
    public String ridingHorseFlg;
    public String badmintonFlg;
    public String basketballFlg;
    public String footballFlg;
    public String volleyballFlg;
    public String tableTennisFlg;
    public String tennisFlg;
    public String golfFlg;
    public String squashFlg;
}
