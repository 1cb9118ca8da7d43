package com.renrerio.jdselectlib;

import com.renrerio.jdselectlib.model.City;
import com.renrerio.jdselectlib.model.County;
import com.renrerio.jdselectlib.model.Province;
import com.renrerio.jdselectlib.model.Street;

/**
 * 选完地址：选到街道，或者所选一级下面再没有数据时调用；没有选到的级为 null。
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);
}
