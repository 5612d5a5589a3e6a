/*
 * A dialog that reads a redemption code and hands it to ExchangeListener when the confirm button
 * is tapped, and clears the field when it closes.
 */
package com.jalrira.memorialhall.coupon

import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.jalrira.base.widget.BaseDialog
import com.jalrira.memorialhall.R

class ExchangeDialog(context: Context,listener: ExchangeListener) : BaseDialog(context,R.layout.dialog_exchange) {
    interface ExchangeListener{
        fun exchange(input:String)
    }

    private var etInput:EditText? = null

    init {
        etInput = contentView?.findViewById(R.id.et_input)
        contentView?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            val input = etInput?.text.toString()
            // Empty input shows a toast and returns without calling the listener.
            if (TextUtils.isEmpty(input)){
                ToastUtils.show("请输入兑换码")
                return@setOnClickListener
            }
            // The dialog does not close itself, so the listener decides when to dismiss it.
            listener.exchange(input)
        }
    }

    override fun dismiss() {
        // Clears the field so the next time this dialog opens, the old code is gone.
        etInput?.setText("")
        super.dismiss()
    }
}
