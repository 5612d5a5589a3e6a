/*
 * Shows a memorial hall's offering records in a dialog, with three counters at the top and a list
 * fetched from the server below them. The counters are properties whose setters repaint all three
 * labels, whether they are set one at a time or through notifyTop. refreshList loads the records
 * for memorialId into the list that SacrificeAdapter also holds. It then notifies the adapter on
 * the UI thread and passes the first record to the listener. show can load a background image
 * before the dialog appears.
 */
package com.jalrira

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.jalrira.base.BaseApiCallback
import com.jalrira.base.GlobalUrl
import com.jalrira.base.memorial.RequestListData
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.widget.BaseDialog
import com.jalrira.memorial.R
import com.jalrira.memorial.SacrificeAdapter
import com.jalrira.memorial.SaturaData
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import java.lang.reflect.Type

/**
 * The hall's sacrifice records ("more"): the wreath/candle/incense counters and the saturaLogs list.
 */
class SacrificeDialog(
    val context: Activity,
    val memorialId: Int,
    val listener: SacrificeAdapter.SacrificeListener
) : BaseDialog(context, R.layout.dialog_sacrifice) {
    /**
     * Each setter calls showTop, so setting one counter repaints all three labels, and a counter
     * still null shows 0.
     */
    var wreath: Int? = null
        set(value) { field = value; showTop() }
    var candle: Int? = null
        set(value) { field = value; showTop() }
    var incense: Int? = null
        set(value) { field = value; showTop() }
    /**
     * The adapter gets this same list instance, so refreshList changes it in place instead of
     * replacing it.
     */
    private val list: MutableList<SaturaData> = mutableListOf()
    private val adapter = SacrificeAdapter(context, list, listener)

    init {
        val rvList = contentView?.findViewById<RecyclerView>(R.id.rv_list)
        rvList?.layoutManager = LinearLayoutManager(context)
        rvList?.adapter = adapter
        contentView?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { dismiss() }
    }

    private fun showTop() {
        contentView?.findViewById<TextView>(R.id.tv_bottom_wreath)?.text = "花圈 ${wreath ?: 0}"
        contentView?.findViewById<TextView>(R.id.tv_bottom_candle)?.text = "蜡烛 ${candle ?: 0}"
        contentView?.findViewById<TextView>(R.id.tv_bottom_incense)?.text = "香炉 ${incense ?: 0}"
    }

    /**
     * Each of the three assignments runs showTop, so the labels are redrawn three times and end
     * with all three new values.
     */
    fun notifyTop(wreath: Int, candle: Int, incense: Int) {
        this.wreath = wreath
        this.candle = candle
        this.incense = incense
    }

    fun isCreate(admin: Boolean) {
        adapter.isCreate(admin)
    }

    /**
     * Only the bottom padding takes the given height, and the other three sides are set to 0.
     */
    fun setBottomHeight(height: Int) {
        contentView?.setPadding(0, 0, 0, height)
    }

    /**
     * A null bgUrl leaves the background that the layout already has.
     */
    fun show(bgUrl: String?) {
        if (bgUrl != null) GlideUtil.loadImage(bgUrl, contentView!!.findViewById(R.id.iv_bg))
        super.show()
    }

    fun refreshList() {
        HttpProxy<RequestListData<SaturaData>>()
            .createBuilder()
            .setUrl(GlobalUrl.MEMORIAL_SATURALOGS)
            .setMethod(HttpMethod.GET)
            .putParams("mh_id", memorialId)
            .setCallback(object : BaseApiCallback<RequestListData<SaturaData>>() {
                override fun getDataType(): Type {
                    return object : TypeToken<RequestListData<SaturaData>>() {}.type
                }

                override fun onData(data: RequestListData<SaturaData>) {
                    // The list edits and the adapter notice run on the UI thread. An empty result
                    // only clears the list and skips firstSacSaturaData.
                    context.runOnUiThread {
                        list.clear()
                        list.addAll(data.data)
                        adapter.notifyDataSetChanged()
                        if (list.isNotEmpty()) listener.firstSacSaturaData(list[0])
                    }
                }
            }).build().execute()
    }
}
