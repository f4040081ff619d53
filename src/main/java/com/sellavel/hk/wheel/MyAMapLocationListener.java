package com.sellavel.hk.wheel;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Hands each location fix on as the city name and a result: 1 for a good fix, 0 for a failed one.
 */
public class MyAMapLocationListener implements AMapLocationListener {

    private final MyLocationCallBack callBack;

    public MyAMapLocationListener(MyLocationCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null) {
            return;
        }
        // Error code 0 is a good fix, and the city goes out with 1. Otherwise the error text goes
        // out with 0.
        if (amapLocation.getErrorCode() == 0) {
            callBack.getLocation(amapLocation.getCity(), 1, amapLocation);
        } else {
            callBack.getLocation(amapLocation.getErrorInfo(), 0, amapLocation);
        }
    }

    public interface MyLocationCallBack {
        /**
         * location holds the city or the error text, as locationResult tells. The raw fix comes
         * along either way.
         */
        void getLocation(String location, int locationResult, AMapLocation amapLocation);
    }
}
