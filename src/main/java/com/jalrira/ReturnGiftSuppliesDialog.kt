/*
 * Extends SuppliesListDialog with a header showing a user's avatar and name above a horizontal
 * list of memorials to choose from. Item clicks from the base list are passed to the listener
 * given at construction. showDialog and getSelectMemorialData depend on addTopView having run,
 * because they read ivAvatar and memorialList with !!. showDialog refills the list the adapter
 * reads, and the caller reads the choice back with getSelectMemorialData.
 */
package com.jalrira

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.adapter.MemorialSuppliesAdapter
import com.jalrira.base.data.Props
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.util.GlideUtil
import com.jalrira.memorial.R
import com.jalrira.memorial.SaturaData

class ReturnGiftSuppliesDialog(val context: Activity, val listener: SuppliesReturnGiftListener) :
    SuppliesListDialog(context, object : SuppliesListDialog.SuppliesItemClick {
        override fun click(data: Props) {
            listener.onGiftItemClick(data)
        }
    }) {

    var ivAvatar: ImageView? = null
    var tvName: TextView? = null
    var rvMemorial: RecyclerView? = null
    private var memorialAdapter: MemorialSuppliesAdapter? = null
    private var memorialList: MutableList<MemorialPeople>? = null


    // Creates the list once and gives that instance to the adapter; later updates mutate it in
    // place so the adapter keeps seeing current data. The header goes at index 0 of llTop, above
    // existing children.
    override fun addTopView(context: Context, llTop: LinearLayout?) {
        memorialList = ArrayList()
        val topView = LayoutInflater.from(context).inflate(R.layout.layout_supplies_return_gift, null)
        ivAvatar = topView.findViewById(R.id.iv_avatar)
        tvName = topView.findViewById(R.id.tv_name)
        rvMemorial = topView.findViewById(R.id.rv_memorial_list)
        memorialAdapter = MemorialSuppliesAdapter(context, memorialList!!)
        rvMemorial?.adapter = memorialAdapter
        rvMemorial?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        llTop?.addView(topView, 0)
    }

    // Shows the dialog first, then fills the header and replaces the memorial entries;
    // runOnUiThread runs the notify immediately when already on the UI thread.
    fun showDialog(currentReturnGiftSaturaData: SaturaData, memorials: List<MemorialPeople>) {
        super.show()
        GlideUtil.loadRoundImage(currentReturnGiftSaturaData.avatar, ivAvatar!!)
        tvName?.text = "${currentReturnGiftSaturaData.nickname}创建的纪念馆，请选择"
        memorialList?.clear()
        memorialList?.addAll(memorials)
        context.runOnUiThread {
            memorialAdapter?.notifyDataSetChanged()
        }
    }

    // Returns the first entry with selected set, or null when none is selected or the list is
    // empty.
    fun getSelectMemorialData(): MemorialPeople? {
        for (data in memorialList!!) {
            if (data.selected) {
                return data
            }
        }
        return null
    }

    interface SuppliesReturnGiftListener {
        fun onGiftItemClick(data: Props?)
    }
}
