/*
 * Presenter contract: the model delivers a fetched page through getFFGroupData, and
 * operationSuccess follows a successful operation.
 */
package com.jalrira.familyandfriends

import com.jalrira.base.activity.list.IBaseListPresenter
import com.jalrira.base.memorial.RequestListData

interface IFamilyAndFriendsPresenter : IBaseListPresenter{
    fun getFFGroupData(data :RequestListData<FamilyAndFriendsData>)
    fun operationSuccess()
}
