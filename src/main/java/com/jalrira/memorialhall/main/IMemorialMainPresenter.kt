package com.jalrira.memorialhall.main

import com.jalrira.base.memorial.MemorialPeople

/**
 * Callbacks from MemorialMainModel.sendDetailRequest; onMemorialDeleted means the hall no longer exists.
 */
interface IMemorialMainPresenter {
    fun onDetail(data: MemorialPeople)
    fun onMemorialDeleted()
    fun detailComplete()
}
