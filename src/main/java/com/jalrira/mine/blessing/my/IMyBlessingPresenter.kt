/*
 * Callback through which the model hands parsed MyBlessData to the presenter.
 */
package com.jalrira.mine.blessing.my

interface IMyBlessingPresenter {
    fun blessData(data: MyBlessData)
}
