/*
 * Sends a GET for the blessing summary and log through HttpProxy. BaseApiCallback parses the
 * response as MyBlessData, and onData forwards it to the listener's blessData.
 */
package com.jalrira.mine.blessing.my

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy

import java.lang.reflect.Type

class MyBlessingModel : BaseModel() {
    fun sendRequestBlessList(listener: IMyBlessingPresenter) {
        HttpProxy<Any>().createBuilder().setUrl(
            "https://app.example/api/v1/mine/actLogs"
        ).setMethod(HttpMethod.GET).setCallback(object :
            BaseApiCallback<MyBlessData>() {
                override fun getDataType(): Type {
                    // An anonymous TypeToken subclass keeps the full generic type, so Gson can
                    // build the nested RequestListData<BlessData>.
                    return object : TypeToken<MyBlessData>() {}.type
                }

                override fun onData(data: MyBlessData) {
                    listener.blessData(data)
                }
            }).build().execute()
    }
}
