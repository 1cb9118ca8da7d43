// Stand-in for the Baidu location SDK's LocationClient (the SDK and its servers can't be had):
// start() asks Android's own LocationManager for the last known position (GPS provider when the
// option opens GPS, then the network provider, then the passive one) and hands one BDLocation to
// each registered listener on the main thread. With no position (no provider, none known, or no
// permission) the listeners still get a BDLocation, of type TypeNone. stop() drops a fix not yet
// handed on.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                    if (!started) {
                        return;
                    }
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return result;
        }
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.add(LocationManager.PASSIVE_PROVIDER);
        for (String provider : providers) {
            Location found;
            try {
                found = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                found = null;
            }
            if (found == null) {
                continue;
            }
            result.setLatitude(found.getLatitude());
            result.setLongitude(found.getLongitude());
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                result.setLocType(BDLocation.TypeGpsLocation);
            } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
                result.setLocType(BDLocation.TypeNetWorkLocation);
            } else {
                result.setLocType(BDLocation.TypeOffLineLocation);
            }
            if (option.needAddress) {
                fillAddress(result);
            }
            break;
        }
        return result;
    }

    private void fillAddress(BDLocation location) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address a = addresses.get(0);
                location.setProvince(a.getAdminArea());
                location.setCity(a.getLocality());
                location.setDistrict(a.getSubLocality());
            }
        } catch (Exception e) {
            // no address: province, city and district stay null
        }
    }
}
