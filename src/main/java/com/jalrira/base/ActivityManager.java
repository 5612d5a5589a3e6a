package com.jalrira.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so exit() can close the screens above the main screen, the first one still open.
 */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void exit() {
        boolean main = true;
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                if (!main) activity.finish();
                main = false;
            }
        }
    }
}
