/*
 * Three no-argument success callbacks (modify, unbind, account cancellation); no result data is
 * passed to implementers.
 */
package com.jalrira.mine.personal

interface IPersonInfoPresenter {

    fun modifySuccess()

    fun unbindSuccess()

    fun cancelAccountSuccess()

}
