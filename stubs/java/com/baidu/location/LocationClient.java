// Stand-in for the Baidu Location SDK (not served by any registry): only the members this app calls.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Locates through Android's LocationManager (network provider, plus GPS when the option opens it) and
 * hands each result to the registered listeners on the main thread. start() first reports the newest last
 * known fix; without one it waits for the next fix, and reports a failure (type 62) if none came within
 * 10 s (or no provider may be used). With a scan span of 1000 ms or more it keeps reporting fixes at
 * that interval until stop(); otherwise one result ends the request. Each fix is looked up in the Geocoder
 * (when present) for its address before it is reported.
 */
public class LocationClient {

    private static final long FIX_TIMEOUT_MS = 10000;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean waitingForFix;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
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

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (started && waitingForFix) {
                waitingForFix = false;
                if (!isPeriodic()) {
                    locationManager.removeUpdates(updates);
                    started = false;
                }
                deliver(BDLocation.failure());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !abstractListeners.contains(listener)) {
            abstractListeners.add(listener);
        }
    }

    /**
     * Takes effect at the next start() / restart().
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        List<String> providers = usableProviders();
        final Location last = lastKnownLocation(providers);
        if (last != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (started) {
                        if (!isPeriodic()) {
                            started = false;
                        }
                        deliver(withAddress(last));
                    }
                }
            });
            if (!isPeriodic()) {
                return;
            }
        }
        waitingForFix = last == null;
        long interval = isPeriodic() ? option.scanSpan : 0;
        for (String provider : providers) {
            try {
                locationManager.requestLocationUpdates(provider, interval, 0f, updates, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // this provider cannot be used; the timeout reports the failure if no other one answers
            }
        }
        if (waitingForFix) {
            handler.postDelayed(timeout, FIX_TIMEOUT_MS);
        }
    }

    public void stop() {
        started = false;
        waitingForFix = false;
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(updates);
    }

    public void restart() {
        stop();
        start();
    }

    private boolean isPeriodic() {
        return option.scanSpan >= 1000;
    }

    private void onFix(Location location) {
        if (!started || !acceptable(location)) {
            return;
        }
        waitingForFix = false;
        handler.removeCallbacks(timeout);
        if (!isPeriodic()) {
            locationManager.removeUpdates(updates);
            started = false;
        }
        deliver(withAddress(location));
    }

    private boolean acceptable(Location location) {
        return location != null && (option.enableSimulateGps || !location.isFromMockProvider());
    }

    private List<String> usableProviders() {
        List<String> providers = new ArrayList<>();
        if (option.openGps && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private Location lastKnownLocation(List<String> providers) {
        Location newest = null;
        for (String provider : providers) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (acceptable(location) && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for this provider
            }
        }
        return newest;
    }

    private BDLocation withAddress(Location location) {
        Address address = null;
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0);
                }
            } catch (IOException | IllegalArgumentException e) {
                // no address for this fix: its address parts stay empty
            }
        }
        return BDLocation.fromLocation(location, address);
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(abstractListeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
