// Stand-in for me.jessyan.autosize.AutoSize (AndroidAutoSize library): scales each Activity's density so the design size fills the screen.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CustomAdapt;
import me.jessyan.autosize.unit.UnitsManager;

public final class AutoSize {

    private AutoSize() {}

    public static void initCompatMultiProcess(Context context) {
        checkAndInit((Application) context.getApplicationContext());
    }

    public static void checkAndInit(Application application) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.getApplication() == application) return;
        config.init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                autoConvertDensity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                autoConvertDensity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /**
     * Adapts every activity with no check for the library's CancelAdapt marker, which in the
     * library restores the system density instead.
     */
    private static void autoConvertDensity(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        onAdaptListener listener = config.getOnAdaptListener();
        if (listener != null) listener.onAdaptBefore(activity, activity);
        boolean baseOnWidth = config.isBaseOnWidth();
        float sizeInDp = 0;
        if (activity instanceof CustomAdapt) {
            baseOnWidth = ((CustomAdapt) activity).isBaseOnWidth();
            sizeInDp = ((CustomAdapt) activity).getSizeInDp();
        }
        UnitsManager units = config.getUnitsManager();
        if (sizeInDp <= 0) {
            sizeInDp = baseOnWidth ? units.getDesignWidth() : units.getDesignHeight();
        }
        if (sizeInDp > 0) {
            float density = (baseOnWidth ? config.getScreenWidth() : config.getScreenHeight()) / sizeInDp;
            apply(activity.getResources().getDisplayMetrics(), density, units, config.getFontScale());
            apply(activity.getApplication().getResources().getDisplayMetrics(), density, units, config.getFontScale());
        }
        if (listener != null) listener.onAdaptAfter(activity, activity);
    }

    /**
     * Leaves xdpi alone, so pt, in and mm subunits are not scaled, as they are in the library when
     * enabled.
     */
    private static void apply(DisplayMetrics metrics, float density, UnitsManager units, float fontScale) {
        if (units.isSupportDP()) {
            metrics.density = density;
            metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        }
        if (units.isSupportSP()) {
            metrics.scaledDensity = density * fontScale;
        }
    }
}
