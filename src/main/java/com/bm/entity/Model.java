/*
 * A general holder whose fields start with fixed defaults and which nests more of itself in list.
 * Unlike the entities around it, it is not Serializable.
 */
package com.bm.entity;

import java.util.ArrayList;
import java.util.List;

public class Model {
	public String propertyOne="";
	public String isAdd;
    public String time;
    public String context;
    public String name;
    public  String id;
    public List<Model> list=new ArrayList<Model>();

    /**新增字段**/
    public String imageUrl="";
    public int starsCount;
    public int number=1;
    public double lat;
    public double lng;
    /**
     * 伙房详情
     */
    public String[] imgArrr;
    public String degree;//约饭相关
    public int imgPic;//约饭相关
    public boolean flag=true;
    public int mGravity;//自定义弹框
    /**
     * price and totalPrice start at 23.5 and 70.5, three times the unit price. Nothing here
     * recomputes totalPrice, so a caller that changes one must update the other.
     */
    public float price=23.5f;//购物车
    public float totalPrice=70.5f;//购物车

    public boolean isSelected;
    public int type=1;//1:商城 2：外卖

    public int isFlag=1;//食疗是否上架 1：是 2：否
}
