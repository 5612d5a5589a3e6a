/*
 * A fixed-message OtherException signalling that account verification failed and the user must log
 * in again.
 */
package com.jalrira.network

class UnLoginException:OtherException("账号验证失败，请重新登录")
