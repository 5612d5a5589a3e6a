/*
 * A base model for prayer-room screens that loads the holiday list with a GET request and passes
 * the parsed FestivalData list to an IBaseRoomPrayPresenter. The class is open so subclasses can
 * add their own requests. The TypeToken gives Gson the element type of the list, which erased
 * generics cannot supply.
 */
package com.jalrira.base.roompray

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.base.adapter.FestivalAdapter
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

open class BaseRoomPrayModel:BaseModel() {

        fun sendHolidayRequest(listener: IBaseRoomPrayPresenter) {
            HttpProxy<Any>()
                .createBuilder()
                .setUrl("https://api.memorial.example/api/v1/public/getHolidays")
                .setMethod(HttpMethod.GET)
                .setCallback(object : BaseApiCallback<List<FestivalAdapter.FestivalData>>() {
                    override fun getDataType(): Type {
                        return object : TypeToken<List<FestivalAdapter.FestivalData>>() {}.type;
                    }

                    // The list is passed on unchanged; the presenter handles selection and type
                    // marking.
                    override fun onData(data: List<FestivalAdapter.FestivalData>) {
                        listener.holidayList(data)

                    }
                })
                .build()
                .execute()
        }
}
