/*
 * Builds and sends the request that creates or updates a memorial hall, and fetches one hall's
 * detail. Results go back through ICreateMemorialPresenter callbacks. sendCreate turns the form
 * data into a MemorialRequestData body and posts it. The response then leads to either an
 * existing-persons report or the new hall id. sendMemorialRequest loads the detail and reports it.
 * A failure with one specific message becomes a deleted-hall callback.
 */
package com.jalrira.memorialhall.create

import com.jalrira.base.BaseModel
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.data.Bgmusics
import com.jalrira.base.data.Bgpics
import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import com.jalrira.network.OtherException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CreateMemorialModel : BaseModel() {

    /**
     * secondDeadInfo is always required but only sent when isDouble is true. flag is passed
     * unchanged into the query string of whichever URL is chosen.
     */
    fun sendCreate(
        firstDeadInfo: MemorialRequestData.Person,
        secondDeadInfo: MemorialRequestData.Person,
        bgMusic: Bgmusics,
        bgPics: Bgpics,
        isDouble: Boolean,
        flag: Int,
        updateId: Int?,//更新纪念馆时传递纪念馆ID，新建时为null
        presenterListener: ICreateMemorialPresenter
    ) {

        // The list order is fixed: the first person is always at index 0, and the second follows
        // only for a double hall.
        val persons = ArrayList<MemorialRequestData.Person>()
        persons.add(firstDeadInfo)
        if (isDouble)
            persons.add(secondDeadInfo)

        // The hall type string follows isDouble, so a single hall carries exactly one person in
        // the list.
        val requestData = MemorialRequestData(
            updateId,
            if (isDouble) "double" else "single",
            bgPics.key,
            bgMusic.key, persons, null
        )
        // A null updateId posts to create and a non-null one posts to update. The same flag query
        // value goes to both.
        HttpProxy<Any>().createBuilder()
            .setUrl(if (updateId == null) "https://memorial.example/api/v1/memorialHall/create?flag=$flag" else "https://memorial.example/api/v1/memorialHall/update?flag=$flag")
            .setMethod(HttpMethod.POST).putData(requestData).setCallback(object :
                BaseApiCallback<MemorialRequestData>() {
                override fun getDataType(): Type {
                    return object : TypeToken<MemorialRequestData>() {}.type
                }

                override fun onData(data: MemorialRequestData) {
                    // A non-empty persons list in the response takes priority. existed is called
                    // and the return skips the success check, even if hall_id is also set.
                    data.persons?.apply {
                        if (this.size > 0) {
                            presenterListener.existed(this)
                            return
                        }
                    }

                    // A null hall_id counts as 0, so a null, 0 or negative id triggers neither
                    // callback. For example, hall_id 12 calls createSuccess(12).
                    if ((data.hall_id ?: 0) > 0)
                        presenterListener.createSuccess(data.hall_id!!)
                }


            }).build().execute()
    }

    //获取纪念馆信息
    fun sendMemorialRequest(
        id: Int,
        listener: ICreateMemorialPresenter,
    ) {
        HttpProxy<Any>().createBuilder()
            .setUrl("https://memorial.example/api/v1/memorialHall/detail").setMethod(HttpMethod.GET)
            .putParams("id", id).setCallback(object :
                BaseApiCallback<MemorialPeople>() {

                override fun getDataType(): Type {
                    return object : TypeToken<MemorialPeople>() {}.type
                }

                override fun onData(data: MemorialPeople) {
                    listener.onMemorialDetail(data)
                }

                override fun onFailed(e: Exception) {
                    // Only an OtherException whose message matches this exact text is reported as
                    // a deleted hall. Every other failure goes to the base handling.
                    if (e is OtherException) {
                        if (e.message.equals("数据不存在"))
                            listener.onMemorialDeleted()
                        else
                            super.onFailed(e)

                    } else
                        super.onFailed(e)
                }
            })
            .build()
            .execute()
    }
}
