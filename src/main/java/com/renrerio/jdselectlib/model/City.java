/*
 * DBFlow model for a city row: id, name and the id of its province.
 */
package com.renrerio.jdselectlib.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class City extends BaseModel{
    public String id;
    public String name;
    public String province_id;
}
