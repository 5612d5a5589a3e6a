/*
 * Presenter contract adding listCallBack, which the list model calls with each parsed page after
 * recording the next-page URL.
 */
package com.jalrira.encyclopedias.otherencyclopedias

import com.jalrira.base.activity.list.IBaseListPresenter
import com.jalrira.base.memorial.RequestListData
import com.jalrira.encyclopedias.adapter.EncyclopediasData

interface IEncyclopediasListPresenter: IBaseListPresenter {

    fun listCallBack(data: RequestListData<EncyclopediasData>)


}
