/*
 * Fetches the home page data with a GET request to the index endpoint. The decoded Home object is
 * handed to the presenter passed in. The request is built and executed in one chain, and only the
 * data callback is overridden here.
 */
package com.jalrira.home.main

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.base.data.Home
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import com.jalrira.network.log.LogUtil
import java.lang.reflect.Type

class MainHomeModel : BaseModel() {

    /**
     * 首页api数据
     *
     * @param listener 接口监听
     */
    fun home(listener: IMainHomePresenter) {
        HttpProxy<Home>().createBuilder()
            .setUrl("https://api.example/api/v1/index")
            .setMethod(HttpMethod.GET)
            .setCallback(object : BaseApiCallback<Home>() {
                override fun getDataType(): Type {
                    // The anonymous TypeToken subclass keeps the generic Home type at runtime, so
                    // the response can be parsed into it.
                    return object : TypeToken<Home>() {}.type
                }

                override fun onData(data: Home) {
                    LogUtil.d("model home请求:")
                    // The presenter, not the model, moves this result onto the UI thread.
                    listener.onHomeData(data)
                }
            }).build().execute()
    }
}
