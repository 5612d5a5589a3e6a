/*
 * Verbs passed to the request builder's setMethod.
 */
package com.jalrira.network;

public enum HttpMethod {
    GET, POST, PUT, DELETE
}
