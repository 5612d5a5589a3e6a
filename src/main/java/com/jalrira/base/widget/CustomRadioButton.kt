/*
 * A plain AppCompatRadioButton with the two view constructors and no behaviour of its own.
 */
package com.jalrira.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

class CustomRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatRadioButton(context, attrs)
