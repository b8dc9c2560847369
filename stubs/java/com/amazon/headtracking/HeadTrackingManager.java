// Stand-in for the device's head-tracking service: one manager per activity keeps its listeners
// and hands them the device's events.
package com.amazon.headtracking;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class HeadTrackingManager {
    private static final Map<Activity, HeadTrackingManager> sManagers =
            new WeakHashMap<Activity, HeadTrackingManager>();
    private final Map<HeadTrackingListener, HeadTrackingListenerConfiguration> mListeners =
            new LinkedHashMap<HeadTrackingListener, HeadTrackingListenerConfiguration>();

    public static synchronized HeadTrackingManager createInstance(Activity activity) {
        HeadTrackingManager manager = sManagers.get(activity);
        if (manager == null) {
            manager = new HeadTrackingManager();
            sManagers.put(activity, manager);
        }
        return manager;
    }

    public synchronized void registerListener(HeadTrackingListener listener,
            HeadTrackingListenerConfiguration configuration) {
        mListeners.put(listener, configuration);
    }

    public synchronized void unregisterListener(HeadTrackingListener listener) {
        mListeners.remove(listener);
    }

    public synchronized boolean isRegistered(HeadTrackingListener listener) {
        return mListeners.containsKey(listener);
    }

    /**
     * The device reports a head position to every registered listener.
     */
    public void deliver(HeadTrackingEvent event) {
        List<HeadTrackingListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<HeadTrackingListener>(mListeners.keySet());
        }
        for (HeadTrackingListener listener : listeners) {
            listener.onHeadTrackingEvent(event);
        }
    }
}
