/*
 * Sits between LifeFragment and LifeModel. It checks ids and text before calling the model and
 * turns model callbacks into onDataCallBack codes inside runOnUI. REQUEST_CODE carries the list,
 * MODIFY signals a save and EDIT is the fragment's activity request code.
 */
package com.jalrira.life

import android.text.TextUtils
import com.jalrira.base.BasePresenter
import com.jalrira.base.data.MemorialRequestData.Person

class LifePresenter() : BasePresenter<LifeModel, LifeFragment>(), ILifePresenter {

    object KEY {
        const val LIFE_REQUEST_CODE = 0xDD
        const val LIFE_REQUEST_CODE_MODIFY = 0xDE
        const val LIFE_REQUEST_CODE_EDIT = 0x371
    }

    fun getLifeStoryData(memorialId: Int) {
        // -1 is the fragment's default when load was never called.
        if (memorialId == -1) {
            getView()?.showToast("纪念馆id获取失败")
            return
        }
        getModel()?.sendRequest(memorialId, this)
    }

    override fun lifeStoryData(data: MutableList<Person>) {
        getView()?.runOnUI {
            getView()?.onDataCallBack(KEY.LIFE_REQUEST_CODE, data)
        }
    }

    override fun modifySuccess() {
        getView()?.runOnUI {
            getView()?.onDataCallBack(KEY.LIFE_REQUEST_CODE_MODIFY, true)
        }
    }

    fun modifyLife(person: Person, inputContent: String?) {
        // Parsed as (person.id ?: -1) == -1, so a null id is rejected too.
        if (person.id ?: -1 == -1) {
            getView()?.showToast("生平id获取错误")
            return
        }
        if (TextUtils.isEmpty(inputContent)) {
            getView()?.showToast("生平内容不能为空")
            return
        }
        // Both !! come after checks that rule out a null id and null or empty text.
        getModel()?.sendModifyRequest(person.id!!, inputContent!!, this)
    }
}
