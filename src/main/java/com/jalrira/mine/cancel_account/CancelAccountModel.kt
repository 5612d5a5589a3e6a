/*
 * Model for the account-cancellation screen; it adds nothing to BaseModel.
 */
package com.jalrira.mine.cancel_account

import com.jalrira.base.BaseModel

class CancelAccountModel: BaseModel() {
}
