package com.evroro.apollomms.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import timber.log.Timber;

/**
 * Current position of the device, from the last known location of the GPS provider, else of the network
 * provider. When neither is known (or the location permissions are refused), {@link #isLocationAvailable}
 * is false and latitude, longitude and accuracy are 0.
 * <p>
 * When the known fix is missing or old, a single update is also requested so that the next read is fresh.
 */
public class GoogleService {

    /** A known fix older than this asks the provider for a new one. */
    private static final long STALE_AFTER_MS = 2 * 60 * 1000;

    /**
     * The application context is kept so that holding this object does not keep an Activity alive.
     */
    private final Context context;

    /**
     * After each read this is true exactly when location is non-null.
     */
    public boolean isLocationAvailable = false;

    private Location location;
    private double latitude;
    private double longitude;
    private double accuracy;

    public GoogleService(Context context) {
        // A context without an application context is kept as given. A null context leaves the
        // location unavailable.
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Reads once here so the getters are filled right after construction.
        getLocation();
    }

    /**
     * Reads the device location again.
     *
     * @return the location read, or null when none is available
     */
    public Location getLocation() {
        Location found = null;
        if (context != null) {
            boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // GPS is read only with the fine permission. The network provider accepts either
                // permission.
                if (fine) {
                    found = lastKnown(locationManager, LocationManager.GPS_PROVIDER);
                }
                // GPS wins when both providers have a fix. The network fix is used only when GPS
                // has none.
                if (found == null && (fine || coarse)) {
                    found = lastKnown(locationManager, LocationManager.NETWORK_PROVIDER);
                }
                // Without any location permission, no update is requested.
                if (fine || coarse) {
                    refreshIfStale(locationManager, found, fine);
                }
            }
        }
        // Runs on every call, so a failed read clears an earlier fix instead of keeping it.
        setLocation(found);
        return found;
    }

    private void setLocation(Location found) {
        location = found;
        isLocationAvailable = found != null;
        latitude = found != null ? found.getLatitude() : 0;
        longitude = found != null ? found.getLongitude() : 0;
        // Accuracy is also 0 for a fix that carries none. Use isLocationAvailable, not 0, to tell
        // "no fix".
        accuracy = found != null && found.hasAccuracy() ? found.getAccuracy() : 0;
    }

    private static Location lastKnown(LocationManager locationManager, String provider) {
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            Timber.w(e, "No last known location from %s", provider);
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private static void refreshIfStale(LocationManager locationManager, Location found, boolean fine) {
        // A fix is fresh for under 2 minutes. One taken 90 s ago returns here, while one taken 3
        // min ago, or none at all, asks for an update.
        if (found != null && System.currentTimeMillis() - found.getTime() < STALE_AFTER_MS) {
            return;
        }
        String provider = null;
        try {
            // GPS needs the fine permission and must be enabled. Otherwise network is used if
            // enabled, and with neither, nothing is requested.
            if (fine && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }
            if (provider != null) {
                // The fix lands in the provider's last known location, read by the next getLocation().
                locationManager.requestSingleUpdate(provider, FRESH_FIX_LISTENER, Looper.getMainLooper());
            }
        } catch (RuntimeException e) {
            // Any failure to request is only logged; the current read keeps what it found.
            Timber.w(e, "No location update requested from %s", provider);
        }
    }

    /**
     * The listener is static so a pending update holds no reference to a GoogleService or its
     * context. It only logs.
     */
    private static final LocationListener FRESH_FIX_LISTENER = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Timber.d("Fresh location from %s", location.getProvider());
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

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }
}
