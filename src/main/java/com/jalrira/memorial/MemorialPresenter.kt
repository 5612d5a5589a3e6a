/*
 * Relays actions from MemorialFragment to MemorialModel and turns each model result into an
 * onDataCallBack on the fragment, tagged with a request code from the companion object. Every
 * callback runs inside runOnUI and looks up the view again inside the block, so a detached view
 * simply receives nothing.
 */
package com.jalrira.memorial

import android.view.View
import com.jalrira.base.BasePresenter
import com.jalrira.base.data.RiseRoomData
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.memorial.RequestListData

class MemorialPresenter : BasePresenter<MemorialModel, MemorialFragment>(), IMemorialPresenter {


    /**
     * Codes the fragment matches in onDataCallBack to know what kind of payload it received.
     */
    companion object{
        const val REQUEST_CODE_OPERATE  = 2234
        const val REQUEST_CODE_LEFT_RISE_LIST = 2236
        const val REQUEST_CODE_LEFT_RISE_SUCCESS = 2237
        const val REQUEST_CODE_RETURN_GIFT_MEMORIAL_LIST = 2238
    }

    data class RightFun(val id: Int, val str: Int, val icon: Int, val listener: View.OnClickListener)

    //右侧功能显示
    enum class RightProps{
        Wreath,
        Candle,
        Incense,
        Tombs,
        Sacrifice,
        ReturnGift
    }

    override fun operateSuccess(rightProps: RightProps) {
        getView()?.runOnUI {
            getView()?.onDataCallBack(REQUEST_CODE_OPERATE,rightProps)
        }
    }

    override fun leftRiseRoomList(data: RequestListData<RiseRoomData>) {
        val riseList = ArrayList<RiseRoomData>()
        // Keeps at most the first three entries: five uplogs yield indices 0 to 2, while two
        // uplogs are both kept.
        if (data.data.size > 3) {
            data.data.forEachIndexed { index, item ->
                if (index < 3) {
                    riseList.add(item)
                }
            }
        }else{
            riseList.addAll(data.data)
        }
        getView()?.runOnUI {
            getView()?.onDataCallBack(REQUEST_CODE_LEFT_RISE_LIST, riseList)
        }
    }

    override fun returnGiftUserMemorialList(data: List<MemorialPeople>) {
        getView()?.runOnUI {
            getView()?.onDataCallBack(REQUEST_CODE_RETURN_GIFT_MEMORIAL_LIST,data)
        }
    }



    fun sendOperate(rightProps: RightProps, id: Int,  propsId: String?) {
        // A missing item id stops here with a toast, so the model never posts without item_id.
        if (propsId == null){

            getView()?.showToast("道具id出错")
            return
        }
        getModel()?.sendRightOperate(rightProps, id, propsId, this)
    }

    fun loadRiseListData(memorialId: Int) {
        getModel()?.sendRiseRequest(memorialId, this)
    }


    /**
     * Requests the halls that belong to sacrificeData.user_id.
     */
    fun getReturnGiftUserMemorialList(sacrificeData: SaturaData) {
        getModel()?.sendUserMemorialList(sacrificeData.user_id, this)

    }

}
