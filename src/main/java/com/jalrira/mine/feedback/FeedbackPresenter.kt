/*
 * Checks the feedback form, hands valid input to the model, and reacts to success by toasting and
 * closing the screen.
 */
package com.jalrira.mine.feedback

import com.jalrira.base.BasePresenter

class FeedbackPresenter: BasePresenter<FeedBackModel, FeedbackActivity>(), IFeedBackPresenter {

    fun submit() {
        val inputContent = view?.getInputContent()
        val inputPhone = view?.getInputPhone()
        // The content is checked before the phone, so at most one toast appears per tap, and
        // nothing is sent unless both fields are non-empty.
        if (inputContent == null || inputContent == "") {
            view?.showToast("请输入反馈内容")
            return
        }
        if (inputPhone == null || inputPhone == "") {
            view?.showToast("请输入联系电话")
            return
        }
        model?.sendRequest(inputContent, inputPhone, this)
    }

    override fun onRequestSuccess() {
        // The success message and finish are posted together to the UI thread, so the toast is
        // shown before the activity closes.
        view?.runOnUI {
            view?.showToast("反馈成功")
            view?.finish()
        }
    }

}
