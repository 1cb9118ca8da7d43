package com.renrerio.jdselectlib;

import com.renrerio.jdselectlib.model.City;
import com.renrerio.jdselectlib.model.County;
import com.renrerio.jdselectlib.model.Province;
import com.renrerio.jdselectlib.model.Street;

import java.util.List;

/**
 * 地址数据的来源：BottomDialog 逐级向它要省、市、区县、街道，结果经 AddressReceiver 送回（可以异步）。
 */
public interface AddressProvider {

    void provideProvinces(AddressReceiver<Province> callback);

    void provideCitiesWith(String provinceId, AddressReceiver<City> callback);

    void provideCountiesWith(String cityId, AddressReceiver<County> callback);

    void provideStreetsWith(String provinceId, String cityId, String countyId, AddressReceiver<Street> callback);

    interface AddressReceiver<T> {
        void send(List<T> data);
    }
}
