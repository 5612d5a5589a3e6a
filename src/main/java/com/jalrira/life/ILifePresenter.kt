/*
 * Callbacks through which LifeModel reports results back to its presenter.
 */
package com.jalrira.life

import com.jalrira.base.data.MemorialRequestData.Person

interface ILifePresenter {
    fun lifeStoryData(data: MutableList<Person>)
    fun modifySuccess()
}
