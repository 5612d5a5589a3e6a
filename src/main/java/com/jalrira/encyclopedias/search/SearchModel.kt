/*
 * Sends a title search for surname entries as a GET request and passes the parsed list to the
 * presenter callback.
 */
package com.jalrira.encyclopedias.search

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.encyclopedias.findroot.SurnamesData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy

import java.lang.reflect.Type

class SearchModel : BaseModel() {

    fun sendSearchRequest(text: String,listener: ISearchPresenter) {
        HttpProxy<Any>().createBuilder()
            .setUrl("https://api.example/api/v1/public/ancestorList")
            .setMethod(HttpMethod.GET)
            .putParams("title",text)
            .setCallback(object : BaseApiCallback<List<SurnamesData>>() {
                override fun getDataType(): Type {
                    // The body is parsed as a mutable list of SurnamesData, which satisfies the
                    // List type that onData expects.
                    return object : TypeToken<MutableList<SurnamesData>>() {}.type
                }

                override fun onData(data: List<SurnamesData>) {
                    listener.searchResult(data)
                }
            }).build().execute()
    }
}
