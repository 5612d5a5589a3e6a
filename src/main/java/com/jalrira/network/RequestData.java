package com.jalrira.network;

/**
 * One request parameter; the list keeps order and allows repeated keys.
 */
public class RequestData {
    private final String key;
    private final Object value;

    public RequestData(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
