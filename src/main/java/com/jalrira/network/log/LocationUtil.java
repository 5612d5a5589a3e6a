package com.jalrira.network.log;

/**
 * Last known position sent with every request; no device location is read, values are only stored.
 */
public class LocationUtil {
    public static double latitude;
    public static double longitude;
}
