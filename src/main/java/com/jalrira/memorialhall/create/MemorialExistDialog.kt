/*
 * Shows the persons reported as already existing in a horizontal list, with a create button and a
 * cancel button. The adapter is built once from the given list in init. show refreshes it each
 * time before display. Create only calls the listener and does not dismiss the dialog itself.
 * Cancel only dismisses. The view lookups use safe calls, so a missing view leaves its list or
 * button unset without an error.
 */
package com.jalrira.memorialhall.create

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.adapter.FrequentMemorialAdapter
import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.widget.BaseDialog
import com.jalrira.base.widget.PingFangTextView
import com.jalrira.memorialhall.R

class MemorialExistDialog(
    context: Context,
    personExistList: List<MemorialRequestData.Person>,
    listener:OnMemorialExistListener
) : BaseDialog(context, R.layout.dialog_memorial_exist) {

    private var adapter:FrequentMemorialAdapter? = null

    private var rvContent: RecyclerView? = null

    private var tvCreate:PingFangTextView? = null

    private var tvCancel:PingFangTextView? = null

    init {
        adapter = FrequentMemorialAdapter(context,personExistList)
        rvContent = contentView?.findViewById(R.id.rv_content)
        tvCreate = contentView?.findViewById(R.id.tv_create)
        tvCancel = contentView?.findViewById(R.id.tv_cancel)

        rvContent?.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        rvContent?.adapter = adapter

        tvCreate?.setOnClickListener { listener.clickCreate() }
        tvCancel?.setOnClickListener { dismiss() }
    }

    /**
     * Refreshes the list before every display, so changes to the list passed in appear when the
     * dialog is shown again.
     */
    override fun show() {
        adapter?.notifyDataSetChanged()
        super.show()
    }

    interface OnMemorialExistListener{
        fun clickCreate()
    }

}
