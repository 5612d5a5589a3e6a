/*
 * Coordinates the memorial main screen: it builds the bottom tab list and asks MemorialMainModel
 * for hall details and focus changes. As the model's listener, it posts each detail callback
 * through view.runOnUI before calling the view. Every model and view access is null-safe, so a
 * missing model or view turns calls into no-ops.
 */
package com.jalrira.memorialhall.main

import android.content.Context
import com.jalrira.base.BasePresenter
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.widget.BottomTabView
import com.jalrira.memorialhall.R

class MemorialMainPresenter: BasePresenter<MemorialMainModel,MemorialMemorialMainActivity>(),IMemorialMainPresenter {
    object KEY{
        /**
         * Request code that tags detail data handed to the view's onDataCallBack.
         */
        const val request_code_detail = 1882
    }

    fun getTabData(context: Context, isPrivate: Boolean) {
        val data = mutableListOf<BottomTabView.BottomTabViewData>()
        data.add(BottomTabView.BottomTabViewData(context.resources.getString(R.string.main_tab_memorial),R.drawable.main_bottom_memorial))
        data.add(BottomTabView.BottomTabViewData(context.resources.getString(R.string.main_tab_life),R.drawable.main_bottom_life))
        data.add(BottomTabView.BottomTabViewData(context.resources.getString(R.string.main_tab_gallery),R.drawable.main_bottom_gallery))
        data.add(BottomTabView.BottomTabViewData(context.resources.getString(R.string.main_tab_mourning),R.drawable.main_bottom_mourning))
        // The family tab is added only when isPrivate is true, giving five tabs instead of four.
        if(isPrivate) {
            data.add(BottomTabView.BottomTabViewData(context.resources.getString(R.string.main_tab_family),R.drawable.main_bottom_familyandfriends))
        }
        view?.addBottomTabData(data)
    }

    fun changeFocus(id:Int,focus:Boolean){
        model?.sendFocusRequest(id)
    }

    fun getDetailData(id: Int) {
        model?.sendDetailRequest(id,this)
    }

    /**
     * View updates are posted through runOnUI rather than made directly inside the network
     * callback.
     */
    override fun onDetail(data: MemorialPeople) {
        // The view is null-checked again inside the posted block, since it may be gone by the time
        // the block runs.
        view?.runOnUI {
            view?.onDataCallBack(KEY.request_code_detail,data)
        }
    }

    override fun onMemorialDeleted() {
        view?.runOnUI {
            view?.onMemorialDelete()
        }
    }

    override fun detailComplete() {
        view?.runOnUI {
            view?.onDetailComplete()
        }
    }
}
