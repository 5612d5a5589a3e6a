// Stand-in for me.jessyan.autosize.AutoSizeConfig (AndroidAutoSize library): global adaptation settings.
package me.jessyan.autosize;

import android.app.Application;

import me.jessyan.autosize.unit.UnitsManager;
import me.jessyan.autosize.utils.ScreenUtils;

public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private final UnitsManager mUnitsManager = new UnitsManager();
    private Application mApplication;
    private boolean mExcludeFontScale;
    private float mPrivateFontScale;
    private boolean mLog;
    private boolean mBaseOnWidth = true;
    private boolean mUseDeviceSize;
    private boolean mCustomFragment;
    private onAdaptListener mOnAdaptListener;
    private int mScreenWidth;
    private int mScreenHeight;
    private float mInitFontScale;

    private AutoSizeConfig() {}

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    void init(Application application) {
        mApplication = application;
        int[] size = ScreenUtils.getScreenSize(application);
        mScreenWidth = size[0];
        mScreenHeight = size[1];
        mInitFontScale = application.getResources().getConfiguration().fontScale;
    }

    Application getApplication() {
        return mApplication;
    }

    float getFontScale() {
        if (mPrivateFontScale > 0) return mPrivateFontScale;
        return mExcludeFontScale ? 1f : mInitFontScale;
    }

    public UnitsManager getUnitsManager() {
        return mUnitsManager;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        mExcludeFontScale = excludeFontScale;
        return this;
    }

    public AutoSizeConfig setPrivateFontScale(float privateFontScale) {
        mPrivateFontScale = privateFontScale;
        return this;
    }

    public boolean isLog() {
        return mLog;
    }

    public void setLog(boolean log) {
        mLog = log;
    }

    public boolean isBaseOnWidth() {
        return mBaseOnWidth;
    }

    public void setBaseOnWidth(boolean baseOnWidth) {
        mBaseOnWidth = baseOnWidth;
    }

    public boolean isUseDeviceSize() {
        return mUseDeviceSize;
    }

    public void setUseDeviceSize(boolean useDeviceSize) {
        mUseDeviceSize = useDeviceSize;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        // Only stores the flag, whereas the library then also adapts fragments that implement
        // CustomAdapt.
        mCustomFragment = customFragment;
        return this;
    }

    public onAdaptListener getOnAdaptListener() {
        return mOnAdaptListener;
    }

    public void setOnAdaptListener(onAdaptListener listener) {
        mOnAdaptListener = listener;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    /**
     * Returns the full height whatever setUseDeviceSize says, while the library subtracts the
     * status bar height when device size is not used.
     */
    public int getScreenHeight() {
        return mScreenHeight;
    }
}
