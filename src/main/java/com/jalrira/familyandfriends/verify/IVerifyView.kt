/*
 * Lets the presenter read the memorial id and trigger a list reload after an operation.
 */
package com.jalrira.familyandfriends.verify

import com.jalrira.base.IBaseView

interface IVerifyView : IBaseView {

    fun getMemorialId(): Int

    fun operationSuccess()
}
