/*
 * Issues the memorial screen's network calls through the HttpProxy builder and reports each parsed
 * result to the IMemorialPresenter passed in with the call. Each request sets its URL, params and
 * method, attaches a BaseApiCallback whose TypeToken names the generic response type, then runs
 * with build().execute(). Only successful results are forwarded from onData; the presenter decides
 * what reaches the view.
 */
package com.jalrira.memorial

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.base.data.RiseRoomData
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.memorial.RequestListData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class MemorialModel : BaseModel() {
    fun sendRightOperate(
        rightProps: MemorialPresenter.RightProps,
        memorialId: Int,
        propsId: String,
        memorialPresenter: IMemorialPresenter
    ) {
        // Posts the chosen item for the hall; the response body is ignored, and the original
        // rightProps is echoed back so the presenter can tell which action succeeded.
        HttpProxy<Any>()
            .createBuilder()
            .setUrl("https://api.memorial.example/api/v1/items")
            .putParams("item_id", propsId)
            .putParams("if_pkg", 2)
            .putParams("mhid", memorialId)
            .setMethod(HttpMethod.POST)
            .setCallback(object : BaseApiCallback<Any>() {
                override fun getDataType(): Type {
                    return object : TypeToken<Any>() {}.type
                }

                override fun onData(data: Any) {
                    memorialPresenter.operateSuccess(rightProps)
                }
            })
            .build()
            .execute()
    }

    /**
     * 请求流光数据
     */
    fun sendRiseRequest(memorialId: Int, memorialPresenter: IMemorialPresenter) {
        HttpProxy<RequestListData<RiseRoomData>>()
            .createBuilder()
            .setUrl("https://api.memorial.example/api/v1/memorialHall/uplogs")
            .setMethod(HttpMethod.GET)
            .putParams("type", 1)
            .putParams("mh_id",memorialId)
            .setCallback(object : BaseApiCallback<RequestListData<RiseRoomData>>() {
                override fun getDataType(): Type {
                    // The anonymous TypeToken subclass keeps the full generic type at runtime,
                    // which Gson needs to parse nested generics like
                    // RequestListData<RiseRoomData>.
                    return object : TypeToken<RequestListData<RiseRoomData>>() {}.type
                }

                override fun onData(data: RequestListData<RiseRoomData>) {
                    memorialPresenter.leftRiseRoomList(data)
                }
            }).build().execute()
    }


    /**
     * 请求用户祈福信息
     */
    fun sendUserMemorialList(userId: Int, memorialPresenter: IMemorialPresenter) {
        // The loading indicator is shown before the request; onComplete below calls showLoading
        // again without a message once the call ends.
        memorialPresenter.showLoading("加载中...")
        HttpProxy<RequestListData<MemorialPeople>>()
            .createBuilder()
            .setUrl("https://api.memorial.example/api/v1/public/user/memorialHal")
            .setMethod(HttpMethod.GET)
            .putParams("user_id",userId)
            .setCallback(object : BaseApiCallback<RequestListData<MemorialPeople>>() {
                override fun getDataType(): Type {
                    return object : TypeToken<RequestListData<MemorialPeople>>() {}.type
                }

                override fun onData(data: RequestListData<MemorialPeople>) {
                    // Only the inner data list is passed on, not the RequestListData wrapper.
                    memorialPresenter.returnGiftUserMemorialList(data.data)
                }

                override fun onComplete() {
                    super.onComplete()
                    memorialPresenter.showLoading()
                }
            }).build().execute()
    }
}
