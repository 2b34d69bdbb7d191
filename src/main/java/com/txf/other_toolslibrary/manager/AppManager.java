package com.txf.other_toolslibrary.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities (the base activity adds itself in onCreate and removes itself in
 * onDestroy) so that a screen can close others by class.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** Finishes every live instance of cls. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() == cls) {
                mActivities.remove(activity);
                activity.finish();
            }
        }
    }
}
