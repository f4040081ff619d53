// Plain stand-in for AMap's location SDK (no vendor servers here): takes its fixes from Android's LocationManager
// (GPS, and the network provider unless the mode is Device_Sensors), looks the address up with Android's Geocoder
// when asked, and hands each fix to the listener on the main thread. Without a provider it reports an error.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!started) {
                return;
            }
            if (option.onceLocation) {
                stopLocation();
            }
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        List<String> providers = new ArrayList<>();
        providers.add(LocationManager.GPS_PROVIDER);
        if (option.mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        started = true;
        boolean any = false;
        for (String provider : providers) {
            try {
                if (manager != null && manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, option.interval, 0f, fixes, Looper.getMainLooper());
                    any = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: try the next one
            }
        }
        if (!any) {
            stopLocation();
            final AMapLocation failed = new AMapLocation("none", 12, "缺少定位权限或定位服务未开启");
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLocationChanged(failed);
                    }
                }
            });
        }
    }

    public void stopLocation() {
        started = false;
        if (manager != null) {
            manager.removeUpdates(fixes);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(final Location fix) {
        if (!option.needAddress || !Geocoder.isPresent()) {
            hand(new AMapLocation(fix));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation location = new AMapLocation(fix);
                try {
                    List<Address> found = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        Address a = found.get(0);
                        location.setAddressParts(a.getMaxAddressLineIndex() >= 0 ? s(a.getAddressLine(0)) : "",
                                s(a.getCountryName()), s(a.getAdminArea()), s(a.getLocality()), s(a.getSubLocality()),
                                s(a.getThoroughfare()), s(a.getSubThoroughfare()), s(a.getPostalCode()));
                    }
                } catch (Exception e) {
                    // no address for this fix
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        hand(location);
                    }
                });
            }
        }, "amap-geocode").start();
    }

    private void hand(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private static String s(String value) {
        return value == null ? "" : value;
    }
}
