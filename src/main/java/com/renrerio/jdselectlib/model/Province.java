/*
 * DBFlow model for a province row, with only an id and a name.
 */
package com.renrerio.jdselectlib.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Province extends BaseModel{
    public String id;
    public String name;
}
