// Stand-in for Baidu's location SDK (a device service that cannot be had here). start() takes the
// device's last known position from Android's LocationManager, names its city and district with
// Android's Geocoder, and hands that to the listeners on the main thread (null when no position is
// known or allowed).
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
    }

    /**
     * Locates once and posts once, ignoring setScanSpan, whereas Baidu's client keeps reporting at
     * the scan interval when one of 1000 ms or more is set.
     */
    public void start() {
        started = true;
        new Thread(new Runnable() {
            public void run() {
                final BDLocation location = locate();
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (started) {
                            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                                listener.onReceiveLocation(location);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location position = null;
        try {
            if (option.openGps) {
                position = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (position == null) {
                position = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // Listeners get null when no fix is known or allowed; Baidu's SDK instead delivers a
            // BDLocation whose location type gives the error.
            return null;
        }
        if (position == null) {
            return null;
        }
        String city = null;
        String district = null;
        if (option.needAddress) {
            try {
                List<android.location.Address> found = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(position.getLatitude(), position.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    city = found.get(0).getLocality();
                    district = found.get(0).getSubLocality();
                }
            } catch (IOException e) {
                // no address for this position
            }
        }
        return new BDLocation(new Address(city, district));
    }
}
