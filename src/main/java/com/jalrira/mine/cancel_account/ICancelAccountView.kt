/*
 * View contract for the account-cancellation screen, with no members beyond IBaseView.
 */
package com.jalrira.mine.cancel_account

import com.jalrira.base.IBaseView

interface ICancelAccountView:IBaseView{
}
