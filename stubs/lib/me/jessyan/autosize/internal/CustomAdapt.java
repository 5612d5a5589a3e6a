// Stand-in for me.jessyan.autosize (AndroidAutoSize library): an Activity's own adaptation basis.
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
