/*
 * Groups cart goods under a titled section with a selection flag, an amount held as text, a list
 * of goods beans and an int count. Every member is a plain getter and setter pair, with no logic
 * linking the fields.
 */
package com.bm.entity.suning;

import java.io.Serializable;
import java.util.List;

public class SNCartCategoryEntity implements Serializable {

    private String title;
    /**
     * With the no-arg constructor this flag starts as false.
     */
    private boolean perIsSelected;
    private String goodsAmount;
    private List<SNGoodsListEntity.YhBean> list;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Neither constructor sets num, so it stays 0 until setNum is called.
     */
    private int num;

    public SNCartCategoryEntity() {
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show through getList.
     */
    public SNCartCategoryEntity(String title, boolean perIsSelected, String goodsAmount, List<SNGoodsListEntity.YhBean> list) {
        this.title = title;
        this.perIsSelected = perIsSelected;
        this.goodsAmount = goodsAmount;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public boolean isPerIsSelected() {
        return perIsSelected;
    }

    public void setPerIsSelected(boolean perIsSelected) {
        this.perIsSelected = perIsSelected;
    }

    public List<SNGoodsListEntity.YhBean> getList() {
        return list;
    }

    public void setList(List<SNGoodsListEntity.YhBean> list) {
        this.list = list;
    }
}
