/*
 * Checks the form the view holds, hands it to the model, and passes model results back to the
 * view. createClick checks theme, then music, then each first-person field in turn. It checks the
 * second person's fields only when kind is true. The first missing value gets a toast and stops
 * the submit. flag starts at 0, and keepCreate sets it to 1 before submitting again. Nothing in
 * this class sets it back. isFirstAvatar is shared between upLoadAvatar and onUploadFile so the
 * result can be matched to a slot.
 */
package com.jalrira.memorialhall.create

import android.text.TextUtils
import com.luck.picture.lib.entity.LocalMedia
import com.jalrira.base.BasePresenter
import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.memorial.MemorialPeople

class CreateMemorialPresenter : BasePresenter<CreateMemorialModel, CreateMemorialActivity>(),
    ICreateMemorialPresenter {

    private var flag:Int = 0

    /**
     * updateId is null for a new hall and a hall id for an edit. If no view is attached, nothing
     * is checked or sent.
     */
    fun createClick(updateId: Int?) {
        view?.let { view ->
            val firstPerson = view.firstDeadInfo
            val secondPerson = view.secondDeadInfo
            val bgTheme = view.memorialTheme
            if (bgTheme == null) {
                view.showToast("请选纪念馆风格")
                return
            }

            val bgMusic = view.memorialMusic
            if (bgMusic == null) {
                view.showToast("请选纪背景音乐")
                return
            }

            if (TextUtils.isEmpty(firstPerson.dd_name)) {
                view.showToast("请填写第一位逝者姓名")
                return
            }

            if (firstPerson.is_lunar == null) {
                view.showToast("请填写第一位逝者日期类型")
                return
            }

            if (TextUtils.isEmpty(firstPerson.dd_birthday)) {
                view.showToast("请填写第一位逝者出生日期")
                return
            }

            if (TextUtils.isEmpty(firstPerson.dd_deathday)) {
                view.showToast("请填写第一位逝者逝世日期")
                return
            }

            if (TextUtils.isEmpty(firstPerson.od_relation)) {
                view.showToast("请填写第一位与逝者关系")
                return
            }

            // true means two persons. Only then are the second person's fields checked.
            val isDouble = view.kind
            if (isDouble) {
                if (TextUtils.isEmpty(secondPerson.dd_name)) {
                    view.showToast("请填写第二位逝者姓名")
                    return
                }

                if (secondPerson.is_lunar == null) {
                    view.showToast("请填写第二位逝者日期类型")
                    return
                }

                if (TextUtils.isEmpty(secondPerson.dd_birthday)) {
                    view.showToast("请填写第二位逝者出生日期")
                    return
                }

                if (TextUtils.isEmpty(secondPerson.dd_deathday)) {
                    view.showToast("请填写第二位逝者逝世日期")
                    return
                }

                if (TextUtils.isEmpty(secondPerson.od_relation)) {
                    view.showToast("请填写第二位与逝者关系")
                    return
                }
            }

            // secondPerson is passed even for a single hall. The model leaves it out of the
            // request in that case.
            model?.sendCreate(firstPerson, secondPerson, bgMusic, bgTheme, isDouble,flag, updateId, this)
        }
    }

    override fun existed(person: List<MemorialRequestData.Person>) {
        // The view is read again inside the lambda, so a view detached before it runs is skipped.
        view?.runOnUI { view?.tipExisted(person) }
    }

    override fun createSuccess(id: Int) {
        view?.runOnUI { view?.createSuccess(id) }
    }

    override fun onMemorialDetail(data: MemorialPeople) {
        view?.runOnUI { view?.onMemorialDetail(data) }
    }

    override fun onMemorialDeleted() {
        view?.runOnUI { view?.memorialDelete() }
    }


    /**
     * Sets flag to 1, then runs the same checks and submit. The value stays 1 for any later
     * createClick.
     */
    fun keepCreate(updateId: Int?){
        flag = 1
        createClick(updateId)
    }

    fun getMemorialDetail(memorialInfo: MemorialPeople) {
        model?.sendMemorialRequest(memorialInfo.id, this)
    }

    /**
     * Holds the slot given to the most recent upLoadAvatar call. onUploadFile reads it when a
     * result arrives, so the last call made decides which avatar is updated.
     */
    private var isFirstAvatar = false

    fun upLoadAvatar(item: LocalMedia, first: Boolean) {
        isFirstAvatar = first
        model?.upLoadFile(item.cutPath, "mhpavatar", "pic", this)
    }

    /**
     * resource_type is not used. Only the url and the stored slot reach the view.
     */
    override fun onUploadFile(url: String, resource_type: String) {
        view?.runOnUiThread { view?.onAvatarUpload(url, isFirstAvatar) }
    }
}
