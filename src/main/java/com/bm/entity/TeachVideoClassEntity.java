/*
 * Serializable teaching video class holding a name, a sort value, icon and background pictures,
 * audit fields and an isUser flag, all as strings.
 */
package com.bm.entity;

import java.io.Serializable;

public class TeachVideoClassEntity implements Serializable {

    public String id;
    public String className;
    public String sort;
    public String iconPicture;
    public String backgroundPicture;
    public String createUser;
    public String createDate;
    public String lastUpdateUser;
    public String lastUpdateDate;
    public String deleteFlag;
    public String isUser;
}
