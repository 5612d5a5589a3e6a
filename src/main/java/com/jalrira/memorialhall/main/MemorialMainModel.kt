/*
 * Sends the memorial hall's network requests through HttpProxy builders: a POST that follows a
 * hall and a GET that loads hall details. The focus response is discarded. Detail data, a
 * deleted-hall failure and request completion go back to the IMemorialMainPresenter passed in.
 */
package com.jalrira.memorialhall.main

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import com.jalrira.network.OtherException
import java.lang.reflect.Type

class MemorialMainModel:BaseModel() {
    /**
     * Fire and forget: only the id is sent, success data is dropped, and failures get
     * BaseApiCallback's default onFailed.
     */
    fun sendFocusRequest(id:Int){
        HttpProxy<Any>().createBuilder()
            .setUrl("https://memorial.example/api/v1/mine/focus")
            .setMethod(HttpMethod.POST)
            .putParams("id",id)
            .setCallback(object :BaseApiCallback<Any>(){
                // An anonymous TypeToken subclass keeps the generic type available at runtime
                // despite erasure.
                override fun getDataType(): Type =object :TypeToken<Any>(){}.type
                override fun onData(data: Any) {
                    // The focus response carries nothing to handle
                }
            }).build().execute()
    }

    /**
     * The listener gets onDetail on success, onMemorialDeleted for a missing hall, and
     * detailComplete from onComplete.
     */
    fun sendDetailRequest(id: Int,listener:IMemorialMainPresenter) {
        HttpProxy<Any>().createBuilder()
            .setUrl("https://memorial.example/api/v1/memorialHall/detail")
            .setMethod(HttpMethod.GET)
            .putParams("id",id)
            .setCallback(object :BaseApiCallback<MemorialPeople>(){
                // The response body is described as MemorialPeople, which is what onData receives.
                override fun getDataType(): Type = object :TypeToken<MemorialPeople>(){}.type
                override fun onData(data: MemorialPeople) {
                    listener.onDetail(data)
                }

                // Only an OtherException with exactly this message counts as a deleted hall and
                // goes to onMemorialDeleted; every other failure falls back to the default handling.
                override fun onFailed(e: Exception) {
                    if(e is OtherException){
                        if(e.message == "数据不存在"){
                            listener.onMemorialDeleted()
                        }else{
                            super.onFailed(e)
                        }
                    }else{
                        super.onFailed(e)
                    }
                }

                // Completion is passed to the listener, and the presenter relays it to the view.
                override fun onComplete() {
                    listener.detailComplete()
                }
            }).build().execute()
    }
}
