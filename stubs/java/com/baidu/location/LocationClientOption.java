// Stand-in for the Baidu location SDK's LocationClientOption: the settings LocationClient (this
// stand-in) reads.
package com.baidu.location;

public class LocationClientOption {

    boolean needAddress;
    boolean openGps;

    /** The stand-in gives Android's coordinates as they are, whatever type is asked for. */
    public void setCoorType(String coorType) {
    }

    /** With an address, province, city and district come from Android's Geocoder. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** With GPS open the GPS provider is asked first, then the network provider. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
