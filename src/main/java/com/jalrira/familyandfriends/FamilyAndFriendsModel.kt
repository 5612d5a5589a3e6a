/*
 * Sends the family-and-friends group requests through HttpProxy. sendFfgroupRequest GETs one page
 * of a memorial's members. exit sends a PUT to the same endpoint to change a membership. Both
 * report back only through IFamilyAndFriendsPresenter callbacks.
 */
package com.jalrira.familyandfriends

import android.text.TextUtils
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.activity.list.BaseListModel
import com.jalrira.base.memorial.RequestListData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class FamilyAndFriendsModel : BaseListModel() {


    fun sendFfgroupRequest(memorialId: Int, url: String?, presenter: IFamilyAndFriendsPresenter) {
        // A non-empty url is a follow-up page and marks this load as load-more. A null url fetches
        // the base endpoint as a fresh load.
        setLoadMore(!TextUtils.isEmpty(url))
        HttpProxy<Any>().createBuilder().setUrl(url ?:  "https://api.memorial-app.example/api/v1/memorialHall/ffgroup").setMethod(HttpMethod.GET).putParams("mh_id", memorialId)
            .setCallback(object : BaseApiCallback<RequestListData<FamilyAndFriendsData>>() {

                override fun getDataType(): Type {
                    // The anonymous TypeToken subclass keeps the generic argument, so the body
                    // parses into RequestListData of FamilyAndFriendsData.
                    return object : TypeToken<RequestListData<FamilyAndFriendsData>>() {}.type
                }

                override fun onData(data: RequestListData<FamilyAndFriendsData>) {
                    presenter.getFFGroupData(data)
                    // Runs only after the presenter has received the page.
                    setNextBaseUrl(data, presenter)
                }

            }).build().execute()
    }

    /**
     * type goes out unchanged as the request's type parameter (the fragment sets kickOut or quit)
     * and id goes out as group_id.
     */
    fun exit(id: Int, type: String ,iFamilyAndFriendsPresenter: IFamilyAndFriendsPresenter) {
        HttpProxy<Any>().createBuilder().setUrl("https://api.memorial-app.example/api/v1/memorialHall/ffgroup").setMethod(HttpMethod.PUT)
            .putParams("type", type)
            .putParams("group_id", id)
            .setCallback(object : BaseApiCallback<Any>() {
                override fun getDataType(): Type {
                    return object : TypeToken<Any>() {}.type
                }

                // The body is ignored. Only a successful response triggers operationSuccess.
                override fun onData(data: Any) {
                    iFamilyAndFriendsPresenter.operationSuccess()
                }

            }).build().execute()
    }
}
