package com.jalrira.base.widget.calendar;

/**
 * Implemented by views that can turn a debug mode on or off.
 */
public interface IDebug {

    /**
     * set debugger mode
     *
     * @param debug whether to debug
     */
    void setDebug(boolean debug);
}
