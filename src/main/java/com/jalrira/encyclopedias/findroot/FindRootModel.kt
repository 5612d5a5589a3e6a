/*
 * Fetches the ancestor list with a GET request and hands the parsed list to the presenter it is
 * given. RequestAllDataCallback decodes the response as List<SurnamesData> and forwards it to
 * onListData.
 */
package com.jalrira.encyclopedias.findroot

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class FindRootModel:BaseModel() {
    fun requestAllData(findRootPresenter:IFindRootPresenter) {
        HttpProxy<String>().createBuilder().setUrl("https://api.example/api/v1/public/ancestorList")
            .setMethod(HttpMethod.GET)
            .setCallback(RequestAllDataCallback(findRootPresenter)).build().execute()
    }

    private class RequestAllDataCallback(private val findRootPresenter: IFindRootPresenter):BaseApiCallback<List<SurnamesData>>(){
        override fun getDataType(): Type {
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // otherwise drop.
            return object :TypeToken<List<SurnamesData>>(){}.type
        }

        override fun onData(data: List<SurnamesData>) {
            findRootPresenter.onListData(data)
        }
    }
}
