// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). No location service:
// the device's position is the one a run sets in `current` (null: no fix can be had). A started
// client answers each requestLocation() on the main thread with a copy of it, to every
// registered listener.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** the position a run sets; null: the fix fails (TypeCriteriaException) */
    public static volatile BDLocation current;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation set = current;
                BDLocation fix = set == null ? new BDLocation() : new BDLocation(set.getLatitude(), set.getLongitude());
                if (set != null) {
                    fix.setLocType(set.getLocType());
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
                if (option.scanSpan > 0) {
                    handler.postDelayed(this, option.scanSpan);
                }
            }
        });
        return 0;
    }
}
