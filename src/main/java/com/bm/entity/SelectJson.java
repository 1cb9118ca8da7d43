/*
 * Named item with an ID whose three child lists hold more SelectJson items, so items can nest.
 */
package com.bm.entity;

import java.util.List;

public class SelectJson {

    public String name;
    public String id;
    public List<SelectJson> listOne;
    public List<SelectJson> listTwo;
    public List<SelectJson> listThree;

}
