/*
 * A generic response envelope that pairs a message and an error code with typed data.
 */
package com.jalrira.network

class BaseData<T>(val message: String, val errcode:Int, val data:T)
