/*
 * Sends profile edits, third-party unbinding and account deletion as POST requests built through
 * HttpProxy, and reports each success to a presenter. Every method uses the same chain: it sets
 * the URL and method, adds parameters, attaches a BaseApiCallback, then builds and executes. Only
 * onData is overridden, so the presenter hears about success alone, and any other outcome is left
 * to BaseApiCallback.
 */
package com.jalrira.mine.personal

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class PersonalInformationModel: BaseModel() {

    /**
     * Posts the field name under "type" and the value under a key equal to that same name. For
     * example, type "nickname" with value "Ann" sends type=nickname and nickname=Ann. A null value
     * is handed to putParams unchanged.
     */
    fun sendModifyRequest(type:String,value:String?,informationPresenter: IPersonInfoPresenter){
        HttpProxy<Any>().createBuilder()
            .setUrl("https://app.example/api/v1/mine/user")
            .setMethod(HttpMethod.POST)
            .putParams("type",type)
            .putParams(type,value)
            .setCallback(object : BaseApiCallback<Any>(){
                // The response body is never read, so it is parsed only as Any.
                override fun getDataType(): Type = object : TypeToken<Any>(){}.type
                override fun onData(data: Any) {
                    informationPresenter.modifySuccess()
                }
            })
            .build()
            .execute()
    }

    /**
     * Takes the concrete presenter rather than IPersonInfoPresenter. The request carries nothing
     * beyond type=unbind.
     */
    fun unbind(informationPresenter: PersonalInformationPresenter) {
        HttpProxy<Any>().createBuilder()
            .setUrl("https://app.example/api/v1/mine/thirdBind")
            .setMethod(HttpMethod.POST)
            .putParams("type","unbind")
            .setCallback(object : BaseApiCallback<Any>(){
                override fun getDataType(): Type = object : TypeToken<Any>() { }.type
                override fun onData(data: Any) {
                    informationPresenter.unbindSuccess()
                }
            })
            .build()
            .execute()
    }

    /**
     * Any of the three region ids may be null, and each is passed to putParams as it is.
     */
    fun sendModifyNative(province: Int?, city: Int?, area: Int?, informationPresenter: IPersonInfoPresenter) {
        HttpProxy<Any>().createBuilder()
            .setUrl("https://app.example/api/v1/mine/user")
            .setMethod(HttpMethod.POST)
            .putParams("type","native")
            .putParams("province_id",province)
            .putParams("city_id",city)
            .putParams("area_id",area)
            .setCallback(object : BaseApiCallback<Any>(){
                override fun getDataType(): Type = object : TypeToken<Any>(){}.type
                override fun onData(data: Any) {
                    informationPresenter.modifySuccess()
                }
            })
            .build()
            .execute()
    }

    // Account deletion is filed through the report endpoint with the kind "deluser"
    fun sendCancelAccount(id:Int,informationPresenter: IPersonInfoPresenter) {
        HttpProxy<Any>().createBuilder()
            .setUrl("https://app.example/api/v1/memorialHall/report")
            .setMethod(HttpMethod.POST)
            .putParams("mh_id",id)
            .putParams("rpt_kind","deluser")
            .setCallback(object : BaseApiCallback<Any>(){
                override fun getDataType(): Type = object : TypeToken<Any>(){}.type
                override fun onData(data: Any) {
                    informationPresenter.cancelAccountSuccess()
                }
            })
            .build()
            .execute()
    }
}
