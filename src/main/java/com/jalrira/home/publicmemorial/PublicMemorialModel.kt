/*
 * Fetches one page of public memorial halls, filtered by type and optionally by category, and
 * passes it to the presenter. A null or empty url means a first page from the search endpoint; any
 * other url is treated as the next page to load.
 */
package com.jalrira.home.publicmemorial

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.activity.list.BaseListModel
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.memorial.RequestListData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

class PublicMemorialModel: BaseListModel() {

    fun sendRequest(url:String?,type:String,cate:String,listener: IPublicMemorialPresenter){
        // Records whether this request is a next-page fetch; the presenter reads the flag back to
        // choose between appending to the list and replacing it.
        setLoadMore(TextUtils.isEmpty(url).not())
        var builder = HttpProxy<Any>().createBuilder()
            .setUrl(url?.ifEmpty { null }?:"https://memorial-api.example/api/v1/memorialHall/search")
            .setMethod(HttpMethod.GET)
            .putParams("mh_type",type)
        // mh_type is always sent, even when empty, but mh_cate only when it is non-empty.
        if (TextUtils.isEmpty(cate).not()){
            builder.putParams("mh_cate",cate)
        }

        builder.setCallback(object : BaseApiCallback<RequestListData<MemorialPeople>>(){
            override fun getDataType(): Type {
                return object :TypeToken<RequestListData<MemorialPeople>>(){}.type
            }

            override fun onData(data: RequestListData<MemorialPeople>) {
                // Runs before listener.data so that whatever it stores from this page is in place
                // when the presenter handles the data.
                setNextBaseUrl(data,listener)
                listener.data(data)
            }

        }).build().execute()
    }

}
