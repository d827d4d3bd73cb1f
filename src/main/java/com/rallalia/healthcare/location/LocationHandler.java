/*
 * A caller creates one handler with a listener and calls checkWithLastLocation. That call checks
 * permission, seeds the fix from the newest last-known location and registers one LocationListener
 * object with each enabled provider; stopLocationUpdates removes it. The fix is held in a static
 * field, so every handler instance writes and reads the same value.
 */
package com.rallalia.healthcare.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Gets location fixes from the enabled GPS and network providers of LocationManager. The latest fix
 * is kept in a static field (getLocation()); the listener hears onResponse(true) for the last known
 * fix and for every later one (at most one a minute per provider), onResponse(false) when no
 * location permission or provider is available.
 */
public class LocationHandler {
    private static final String TAG = "LocationHandler";
    /**
     * The minimum time between updates per provider. The minimum distance passed with it is 0, so
     * only time limits the rate.
     */
    private static final long MIN_TIME_MS = 60000;

    /**
     * Static, so it is shared by all instances; null until the first fix arrives.
     */
    private static Location location;
    private final Context context;
    private final onLocationResponseListener listener;
    private final LocationManager locationManager;

    public interface onLocationResponseListener {
        void onResponse(boolean isLocationUpdated);
    }

    /**
     * Runs on the main looper passed at registration. It stores the fix before notifying, so a
     * listener calling getLocation() sees the new value.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location newLocation) {
            location = newLocation;
            listener.onResponse(true);
        }
    };

    public LocationHandler(Context context, onLocationResponseListener listener) {
        this.context = context;
        this.listener = listener;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static Location getLocation() {
        return location;
    }

    /**
     * Either fine or coarse permission is enough; only when both are missing does the listener
     * hear false and nothing is registered.
     */
    public void checkWithLastLocation() {
        if (locationManager == null
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            listener.onResponse(false);
            return;
        }
        try {
            Location last = null;
            boolean anyProvider = false;
            // GPS is checked first, but the newest fix by getTime() is kept whatever the order.
            // Example: a GPS fix at time 1000 and a network fix at 2000 keep the network fix.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                anyProvider = true;
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
                // Registration happens for each enabled provider even when it has no last-known
                // fix, so later fixes still arrive.
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, locationListener, Looper.getMainLooper());
            }
            // When providers are enabled but none has a last-known fix, no callback fires now; the
            // first onResponse(true) comes later from locationListener.
            if (last != null) {
                location = last;
                listener.onResponse(true);
            } else if (!anyProvider) {
                listener.onResponse(false);
            }
        } catch (SecurityException e) {
            Log.e(TAG, "checkWithLastLocation: " + e.getMessage());
            listener.onResponse(false);
        }
    }

    /**
     * A single listener object was registered for each provider, so this one call stops updates
     * from both.
     */
    public void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }
}
