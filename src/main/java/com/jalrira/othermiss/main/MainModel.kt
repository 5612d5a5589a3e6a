/*
 * Requests the version record from GlobalUrl.VERSION and hands the parsed Version to the
 * presenter, which decides whether an update is offered.
 */
package com.jalrira.othermiss.main

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.base.GlobalUrl
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import com.jalrira.othermiss.data.Version
import java.lang.reflect.Type

class MainModel : BaseModel() {

    fun sendVersionRequest(listener: IMainPresenter) {
        HttpProxy<Version>().createBuilder()
            .setUrl(GlobalUrl.VERSION)
            .setMethod(HttpMethod.GET)
            .setCallback(object : BaseApiCallback<Version>() {
                override fun onData(data: Version) {
                    // No thread switch happens here; MainPresenter posts to the UI thread before
                    // touching the view.
                    listener.versionCheck(data)
                }

                override fun getDataType(): Type {
                    return object : TypeToken<Version>() {}.type
                }
            }).build().execute()
    }
}
