/*
 * An OkHttp interceptor that adds HttpConfig's common headers to every outgoing request before
 * passing it down the chain.
 */
package com.jalrira.network

import android.text.TextUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class HttpConfigInterceptor : Interceptor {
    @kotlin.jvm.Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // 获取request
        val request = chain.request()
        // 获取request的创建者builder
        val builder = request.newBuilder()
        // 从HttpConfig中获取公共请求头，跳过空值
        val headParams = HttpConfig.getHeadParams()
        val iterator: MutableIterator<Map.Entry<String, String>> = headParams.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            val value = entry.value
            if (TextUtils.isEmpty(value)) {
                continue
            }
            // addHeader appends rather than replaces, so a header the request already has gains a
            // second value with the same name.
            builder.addHeader(key, value)
        }
        // The rebuilt request, not the original one, is sent on.
        return chain.proceed(builder.build())
    }

}
