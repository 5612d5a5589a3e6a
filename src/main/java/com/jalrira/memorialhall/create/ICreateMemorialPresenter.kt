/*
 * Callbacks through which the model reports existing persons, a new hall id, hall detail and a
 * deleted hall.
 */
package com.jalrira.memorialhall.create

import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.memorial.MemorialPeople

interface ICreateMemorialPresenter {
    //存在
    fun existed(person: List<MemorialRequestData.Person>)

    //添加成功
    fun createSuccess(id: Int)

    fun onMemorialDetail(data: MemorialPeople)

    fun onMemorialDeleted()
}
