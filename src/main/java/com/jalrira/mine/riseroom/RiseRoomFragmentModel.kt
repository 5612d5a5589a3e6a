/*
 * Fetches one page of rise-room records over GET with the type filter and passes it to the
 * presenter. A null URL requests the first page from the fixed endpoint and turns load-more off. A
 * non-empty URL is treated as a following page and turns it on.
 */
package com.jalrira.mine.riseroom

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.activity.list.BaseListModel
import com.jalrira.base.data.RiseRoomData
import com.jalrira.base.memorial.RequestListData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class RiseRoomFragmentModel: BaseListModel(){

    fun sendRequestList(url:String?,type:Int,iRiseRoomPresenter: IRiseRoomPresenter){
        setLoadMore(!TextUtils.isEmpty(url))
        HttpProxy<Any>()
            .createBuilder()
            .setUrl(url?:"https://app.example/api/v1/mine/uplogs")
            .setMethod(HttpMethod.GET)
            .putParams("type",type)
            .setCallback(object : BaseApiCallback<RequestListData<RiseRoomData>>(){
                override fun getDataType(): Type {
                    return object : TypeToken<RequestListData<RiseRoomData>>() {}.type
                }

                override fun onData(data: RequestListData<RiseRoomData>) {
                    // The response goes to setNextBaseUrl before the presenter callback, so the
                    // next-page state is updated before the list is shown.
                    setNextBaseUrl(data,iRiseRoomPresenter)
                    iRiseRoomPresenter.onRiseList(data)
                }

            })
            .build()
            .execute()
    }

}
