/*
 * Callback for one request: a parsed result or a failure, then onComplete; getType drives the
 * parsing.
 */
package com.jalrira.network;

import java.lang.reflect.Type;

public interface ApiCallback<T> {
    Type getType();

    void onNext(T response);

    void onFailed(Exception e);

    void onComplete();
}
