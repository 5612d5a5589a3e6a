/*
 * Hands out a new, unconfigured HttpRequest.Builder on each call.
 */
package com.jalrira.network;

public class HttpProxy<B> {

    public HttpRequest.Builder<B> createBuilder() {
        return new HttpRequest.Builder<>();
    }
}
