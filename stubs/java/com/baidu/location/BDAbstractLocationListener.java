// Stand-in for the Baidu location SDK's BDAbstractLocationListener: what LocationClient (this
// stand-in) calls with each fix.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
