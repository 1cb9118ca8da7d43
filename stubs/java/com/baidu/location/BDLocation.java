// Stand-in for the Baidu location SDK's BDLocation (the SDK is not served): one position fix as
// LocationClient (this stand-in) found it through Android's own LocationManager.
package com.baidu.location;

public class BDLocation {

    /** No position could be had. */
    public static final int TypeNone = 0;
    /** Position from the GPS provider. */
    public static final int TypeGpsLocation = 1;
    /** Position from the network provider. */
    public static final int TypeNetWorkLocation = 2;
    /** Position from another (passive, cached) provider. */
    public static final int TypeOffLineLocation = 3;

    private int locType = TypeNone;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
