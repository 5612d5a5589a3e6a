/*
 * Sends the join application as a POST that carries the memorial id, relation key and real name,
 * and notifies the presenter when the call yields data.
 */
package com.jalrira.familyandfriends.join

import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.BaseModel
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class JoinGroupModel : BaseModel(){
    fun sendJoinRequest(memorialId: Int, key: String, realName: String, listener: IJoinGroupPresenter) {
        HttpProxy<Any>().createBuilder()
            .setUrl("https://memorial.example/api/v1/memorialHall/ffgroup/apply")
            .setMethod(HttpMethod.POST)
            .putParams("mh_id", memorialId)
            .putParams("od_relation", key)
            .putParams("realname", realName)
            .setCallback(object : BaseApiCallback<Any>(){
                override fun getDataType(): Type {
                    // The response is typed as Any and never read; only its arrival matters.
                    return object: TypeToken<Any>(){}.type
                }

                override fun onData(data: Any) {
                    // The presenter moves this onto the UI thread before touching the activity.
                    listener.joinGroupSuccess()
                }
            }).build().execute()
    }
}
