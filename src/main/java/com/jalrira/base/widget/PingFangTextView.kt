/*
 * An AppCompatTextView base class that RequiredItemTextView extends; its one- and two-argument
 * constructors forward to the three-argument one with null attributes and a style attribute of -1.
 */
package com.jalrira.base.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

open class PingFangTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatTextView(
    context,
    attrs,
    defStyleAttr
) {
    enum class PingFangType {
        routine,//常规
        mediumBlack,//中粗体
        mediumCoarse,//中黑体
    }

    constructor(
        context: Context
    ) : this(
        context,
        null
    )

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(
        context,
        attrs,
        -1
    )


    fun setTypeface(tf: PingFangType) {
    }


}
