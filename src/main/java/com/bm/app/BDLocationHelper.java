package com.bm.app;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garteren.tool.SharedPreferencesHelper;

/**
 * 百度定位：定位一次，成功后交给 MyLocationListener，并把位置存下来供 getCacheLocation 读取。
 */
public class BDLocationHelper {

    // 最近一次定位在 SharedPreferences 里的键
    private static final String CACHE_LOCATION = "bd_cache_location";

    private LocationClient mLocationClient;

    /**
     * 定位成功的回调
     */
    public interface MyLocationListener {
        void success(BDLocation bdLocation);
    }

    /**
     * 最近一次定位的结果
     */
    public static class CacheLocation {
        public String province;
        public String city;
        public String district;
        public double lat;
        public double lng;
    }

    public void locate(Context context, final MyLocationListener listener) {
        mLocationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                mLocationClient.stop();
                if (bdLocation == null) {
                    return;
                }
                int type = bdLocation.getLocType();
                if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                        && type != BDLocation.TypeOffLineLocation) {
                    return;
                }
                CacheLocation cache = new CacheLocation();
                cache.province = bdLocation.getProvince();
                cache.city = bdLocation.getCity();
                cache.district = bdLocation.getDistrict();
                cache.lat = bdLocation.getLatitude();
                cache.lng = bdLocation.getLongitude();
                SharedPreferencesHelper.create().saveJSON(CACHE_LOCATION, cache);
                if (listener != null) {
                    listener.success(bdLocation);
                }
            }
        });
        mLocationClient.start();
    }

    /**
     * 最近一次定位，没有定位过为 null。
     */
    public CacheLocation getCacheLocation() {
        return SharedPreferencesHelper.create().getJSON(CACHE_LOCATION, CacheLocation.class);
    }
}
