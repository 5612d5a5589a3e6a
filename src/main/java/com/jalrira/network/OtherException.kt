/*
 * An open base runtime exception whose message is the supplied content string.
 */
package com.jalrira.network

open class OtherException(content:String) : RuntimeException(content)
