/*
 * DBFlow model for a county row: id, name and the id of its city.
 */
package com.renrerio.jdselectlib.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class County  extends BaseModel {
    public String id;
    public String name;
    public String city_id;
}
