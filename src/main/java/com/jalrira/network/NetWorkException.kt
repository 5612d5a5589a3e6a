/*
 * A network failure error, carried as an OtherException with the given message.
 */
package com.jalrira.network

class NetWorkException(msg:String):OtherException(msg)
