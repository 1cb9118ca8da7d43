/*
 * DBFlow model for a street row: id, name and the id of its county.
 */
package com.renrerio.jdselectlib.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Street extends BaseModel{
    public String id;
    public String name;
    public String county_id;
}
