/*
 * Extends IBaseView with three no-argument success callbacks for data, unbinding and account
 * cancellation.
 */
package com.jalrira.mine.personal

import com.jalrira.base.IBaseView

interface IPersonInformationView: IBaseView {
    fun onDataSuccessed()

    fun unBindSuccessed()

    fun cancelAccountSuccess()
}
