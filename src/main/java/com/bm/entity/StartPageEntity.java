/*
 * Serializable start page settings with a separate update flag for Android and for Apple clients,
 * one Android image and three Apple images, plus audit fields.
 */
package com.bm.entity;

import java.io.Serializable;

public class StartPageEntity implements Serializable {

    public String id;
    public String androidUpdateFlg;
    public String androidImage;
    public String appleUpdateFlg;
    public String appleImage3;
    public String appleImage1;
    public String appleImage2;
    public String createUser;
    public String createDate;
    public String lastUpdateUser;
    public String lastUpdateDate;
    public String deleteFalg;
}
