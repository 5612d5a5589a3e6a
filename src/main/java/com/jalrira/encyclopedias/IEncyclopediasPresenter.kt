/*
 * Contract the model uses to hand a fetched article list back.
 */
package com.jalrira.encyclopedias

import com.jalrira.adapter.EncyclopediasData
import com.jalrira.base.memorial.RequestListData

interface IEncyclopediasPresenter {

    fun returnArticle(listData: RequestListData<EncyclopediasData>)
}
