/*
 * Callback the model uses to hand the fetched props list back.
 */
package com.jalrira.mine.blessing.recharge

import com.jalrira.base.data.PropsSelector
import com.jalrira.base.memorial.RequestListData

interface IRechargeFuPresenter {
    fun getPropsList(data: RequestListData<PropsSelector>)
}
