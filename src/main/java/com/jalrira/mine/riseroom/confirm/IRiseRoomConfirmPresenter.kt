/*
 * Extends the base presenter with a success notice and a handler for received card data.
 */
package com.jalrira.mine.riseroom.confirm

import com.jalrira.base.IBasePresenter

interface IRiseRoomConfirmPresenter :IBasePresenter{

    fun riseSuccess()

    fun getHasCard(data: HasCard)
}
