/* Stand-in for the Baidu location SDK (com.baidu.location, not served by the registry):
 * reports the position Android's LocationManager gives. Own code, written from the app's calls. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER,
            LocationManager.FUSED_PROVIDER,
            LocationManager.PASSIVE_PROVIDER
    };

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    /** Counts starts, so a report posted before stop() is dropped. */
    private int session;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!started) {
                return;
            }
            if (!repeating()) {
                removeUpdates(); // single report wanted
            }
            deliver(new BDLocation(location.getLatitude(), location.getLongitude()));
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The older listener type, reported to like the newer one. */
    public void registerLocationListener(final BDLocationListener listener) {
        registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    /**
     * Reports the newest last known position of the enabled providers at once (posted to the
     * main thread); with none known, one report with the SDK's "no position" values
     * (4.9E-324). Then listens to the providers for later positions: every scan span (or on
     * change in auto notify mode), or until the first position when scan span is below 1000.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        session++;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> enabled = enabledProviders(lm);

        Location best = null;
        for (String provider : enabled) {
            try {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // no permission or unknown provider: nothing from it
            }
        }
        deliver(best != null
                ? new BDLocation(best.getLatitude(), best.getLongitude())
                : new BDLocation(BDLocation.NO_FIX, BDLocation.NO_FIX));

        if (lm == null || (best != null && !repeating())) {
            return; // a single report was wanted and is on its way
        }
        // The passive provider repeats the others, so it is used only when it is the only one.
        boolean othersEnabled = enabled.size() > 1 || (enabled.size() == 1
                && !LocationManager.PASSIVE_PROVIDER.equals(enabled.get(0)));
        long minTime = option.autoNotify ? option.autoNotifyMinTimeMs : Math.max(option.scanSpan, 0);
        float minDistance = option.autoNotify ? option.autoNotifyMinDistanceM : 0f;
        for (String provider : enabled) {
            if (othersEnabled && LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            try {
                lm.requestLocationUpdates(provider, minTime, minDistance, updates, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException ignored) {
                // no permission or unknown provider: no updates from it
            }
        }
    }

    /** Stops listening; reports not yet delivered are dropped. */
    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        removeUpdates();
    }

    public boolean isStarted() {
        return started;
    }

    private boolean repeating() {
        return option.autoNotify || option.scanSpan >= 1000;
    }

    private List<String> enabledProviders(LocationManager lm) {
        List<String> enabled = new ArrayList<>();
        if (lm == null) {
            return enabled;
        }
        for (String provider : PROVIDERS) {
            if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
                continue;
            }
            try {
                if (lm.isProviderEnabled(provider)) {
                    enabled.add(provider);
                }
            } catch (IllegalArgumentException | SecurityException ignored) {
                // provider unknown on this device
            }
        }
        return enabled;
    }

    private void removeUpdates() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(updates);
        }
    }

    private void deliver(final BDLocation location) {
        final int mySession = session;
        mainHandler.post(() -> {
            if (!started || mySession != session) {
                return;
            }
            for (BDAbstractLocationListener l : listeners) {
                l.onReceiveLocation(location);
            }
        });
    }
}
