/*
 * Base for network callbacks. Subclasses supply the response Type through getDataType and receive
 * parsed results in onData. Failures are turned into a toast here, and an UnLoginException also
 * signs the user out.
 */
package com.jalrira.base

import android.text.TextUtils
import com.hjq.toast.ToastUtils
import com.jalrira.network.ApiCallback
import com.jalrira.network.OtherException
import com.jalrira.network.UnLoginException
import java.lang.reflect.Type
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * 可处理异常的一个回调模版
 */
abstract class BaseApiCallback<T> : ApiCallback<T> {
    override fun onFailed(e: Exception) {
        var errorText = ""
        // Known exception types use their message or a fixed text. Any other exception falls back
        // to a message naming its class. A null or empty message shows no toast.
        if (e is UnLoginException) {
            errorText = e.message ?: ""
            LoginHelper.signOut(true)
        } else if (e is OtherException) {
            errorText = e.message ?: ""
        } else if (e is SSLPeerUnverifiedException) {
            errorText = "证书出错"
        } else {
            errorText = "请求失败：" + e.javaClass
        }
        if (!TextUtils.isEmpty(errorText)) {
            ToastUtils.show(errorText)
        }
    }

    override fun onComplete() {}
    override fun onNext(data: T) {
        onData(data)
    }

    override fun getType(): Type {
        return getDataType()
    }

    abstract fun getDataType(): Type

    /**
     * 成功返回的数据
     */
    abstract fun onData(data: T)
}
