/*
 * Tracks open activities in a set owned by one shared instance. Callers register each activity
 * when it starts and remove it when it ends, then call finishAll to finish every activity still in
 * the set.
 */
package app.common;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the open activities so that they can all be finished at once.
 */

public class ActivityCollector {
    public static ActivityCollector sInstance;
    public Set<Activity> activities;
    /**
     * Synchronized so that concurrent first calls end up sharing a single instance.
     */
    public static synchronized ActivityCollector getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityCollector();
        }
        return sInstance;
    }
    public void addActivity(Activity activity) {
        // The set is created on the first add, so remove and finishAll do nothing until an
        // activity has been registered.
        if (activities == null) {
            activities = new HashSet<>();
        }
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }

    public void finishAll() {
        if (activities != null) {
            synchronized (activities) {
                for (Activity activity : activities) {
                    activity.finish();
                }
            }
        }
    }
}
