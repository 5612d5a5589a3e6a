// Stand-in for me.jessyan.autosize (AndroidAutoSize library): the extra unit chosen for layouts.
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
