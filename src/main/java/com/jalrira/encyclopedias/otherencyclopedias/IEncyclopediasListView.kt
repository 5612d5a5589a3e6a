/*
 * List view contract adding currentKind, the kind string sent with each request.
 */
package com.jalrira.encyclopedias.otherencyclopedias

import com.jalrira.base.activity.list.IBaseListView
import com.jalrira.encyclopedias.adapter.EncyclopediasData

interface IEncyclopediasListView: IBaseListView<EncyclopediasData> {

    fun currentKind():String
}
