/*
 * Presenter for the account-cancellation screen; it adds nothing to BasePresenter.
 */
package com.jalrira.mine.cancel_account

import com.jalrira.base.BasePresenter

class CancelAccountPresenter : BasePresenter<CancelAccountModel, CancelAccountActivity>() {
}
