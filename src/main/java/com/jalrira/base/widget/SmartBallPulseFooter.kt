package com.jalrira.base.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.footer.BallPulseFooter

/**
 * The app's list footer: the ball-pulse footer, which also stands at the end of a list that has no more data.
 */
class SmartBallPulseFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BallPulseFooter(context, attrs) {
    override fun setNoMoreData(noMoreData: Boolean) = true
}
