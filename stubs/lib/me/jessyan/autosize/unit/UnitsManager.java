// Stand-in for me.jessyan.autosize (AndroidAutoSize library): design size and the units that follow it.
package me.jessyan.autosize.unit;

public class UnitsManager {

    private float mDesignWidth;
    private float mDesignHeight;
    private boolean mSupportDP = true;
    private boolean mSupportSP = true;
    private Subunits mSupportSubunits = Subunits.NONE;

    /**
     * Stores any width and height, zero and negative included, whereas the library's setDesignSize
     * throws IllegalArgumentException for a value that is not above zero.
     */
    public UnitsManager setDesignSize(float designWidth, float designHeight) {
        mDesignWidth = designWidth;
        mDesignHeight = designHeight;
        return this;
    }

    public float getDesignWidth() {
        return mDesignWidth;
    }

    public float getDesignHeight() {
        return mDesignHeight;
    }

    public UnitsManager setSupportDP(boolean supportDP) {
        mSupportDP = supportDP;
        return this;
    }

    public boolean isSupportDP() {
        return mSupportDP;
    }

    public UnitsManager setSupportSP(boolean supportSP) {
        mSupportSP = supportSP;
        return this;
    }

    public boolean isSupportSP() {
        return mSupportSP;
    }

    /**
     * Keeps a null Subunits as given, whereas the library throws NullPointerException and points
     * to Subunits.NONE instead.
     */
    public UnitsManager setSupportSubunits(Subunits supportSubunits) {
        mSupportSubunits = supportSubunits;
        return this;
    }
}
