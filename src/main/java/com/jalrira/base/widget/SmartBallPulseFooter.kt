package com.jalrira.base.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.footer.BallPulseFooter

class SmartBallPulseFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BallPulseFooter(context, attrs)
