/*
 * Makes the HTTP calls for the apply list screen: a GET that fetches one page of applications for
 * a memorial id, and a PUT that sends a decision on one application. Both report through the
 * IVerifyPresenter passed in, in callbacks rather than return values. isLoadMore is set before the
 * GET and read later by the presenter.
 */
package com.jalrira.familyandfriends.verify

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.activity.list.BaseListModel
import com.jalrira.base.memorial.RequestListData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class VerifyModel :BaseListModel(){
    fun sendRequest(url: String?, memorialId: Int, presenterListener: IVerifyPresenter) {
        // A given url means the next page is being loaded
        isLoadMore = !TextUtils.isEmpty(url);
        HttpProxy<Any>().createBuilder()
                .setUrl(url  ?: "https://api.memorial.example/api/v1/memorialHall/ffgroup/apply")
                .setMethod(HttpMethod.GET)
                .putParams("id", memorialId)
                .setCallback(object : BaseApiCallback<RequestListData<VerifyData>>() {
                    override fun getDataType(): Type {
                        // The anonymous TypeToken subclass keeps the generic
                        // RequestListData<VerifyData> type for deserialization.
                        return object  : TypeToken<RequestListData<VerifyData>>(){}.type
                    }

                    override fun onData(data: RequestListData<VerifyData>) {
                        // The response goes to setNextBaseUrl before the rows reach the presenter.
                        setNextBaseUrl(data,presenterListener)
                        presenterListener.addVerifyData(data.data.toMutableList())
                    }
                })
                .build().execute()
    }

    /**
     * The id is sent as apply_id and the type as apply_flag.
     */
    fun requestAgree(id: Int, type: Int, presenterListener: IVerifyPresenter) {
        HttpProxy<Any>().createBuilder()
                .setUrl("https://api.memorial.example/api/v1/memorialHall/ffgroup/apply")
                .setMethod(HttpMethod.PUT)
                .putParams("apply_id",id)
                .putParams("apply_flag",type)
                .setCallback(object: BaseApiCallback<Any>(){
                    override fun getDataType(): Type {
                        // The response body is not used, so it is parsed as Any.
                        return object  : TypeToken<Any>(){}.type
                    }

                    override fun onData(data: Any) {
                        presenterListener.onOperationSuccess()
                    }

                }).build().execute()
    }
}
