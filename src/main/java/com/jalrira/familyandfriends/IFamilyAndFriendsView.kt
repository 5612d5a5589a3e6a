/*
 * List view contract that also supplies the memorial id that requests are scoped to.
 */
package com.jalrira.familyandfriends

import com.jalrira.base.activity.list.IBaseListView

interface IFamilyAndFriendsView : IBaseListView<FamilyAndFriendsData> {
    fun getMemorialId(): Int
}
