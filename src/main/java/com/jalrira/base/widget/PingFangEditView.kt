/*
 * An AppCompatEditText that uses a hint text size while empty and an input text size once it has
 * text, and hides the soft keyboard whenever it loses focus. initViews reads both sizes, applies
 * the hint size and adds a watcher that reapplies the right size after every change. It then
 * installs the focus handler by assigning a null listener through the overridden setter. Because
 * that setter wraps whatever listener is passed in, keyboard hiding stays in place when callers
 * later set their own focus listener.
 */
package com.jalrira.base.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatEditText

import com.jalrira.base.R

class PingFangEditView : AppCompatEditText {
    enum class PingFangType {
        routine,//常规
        mediumBlack,//中粗体
        mediumCoarse,//中黑体
        din
    }

    /**
     * Both sizes are in pixels; when the attribute is absent the default is read as 16 px, not 16
     * sp.
     */
    private var inputTextSize = 16
    private var hintTextSize = 16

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
        android.R.attr.editTextStyle
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context, attrs)
    }

    private fun initViews(
        context: Context,
        attrs: AttributeSet?
    ) {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.PingFangEditView, 0, 0)
        inputTextSize = styledAttributes.getDimensionPixelSize(R.styleable.PingFangEditView_input_textSize, inputTextSize)
        hintTextSize = styledAttributes.getDimensionPixelSize(
            R.styleable.PingFangEditView_hint_textSize,
            hintTextSize
        )
        styledAttributes.recycle()
        // Applies the hint size first because the field starts empty.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize.toFloat())
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null or empty text uses hintTextSize and any other text uses inputTextSize;
                // deleting the last character, for example, switches back to the hint size.
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    if (s == null || s.toString() == "") hintTextSize.toFloat() else inputTextSize.toFloat()
                )
            }
        })
        // Goes through the overridden setter below, which installs the keyboard-hiding wrapper
        // even when there is no caller listener.
        onFocusChangeListener = null
    }

    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
        // The wrapper hides the keyboard when focus is lost and then forwards the event to the
        // caller's listener, if there is one.
        super.setOnFocusChangeListener(
            OnFocusChangeListener { v, hasFocus ->
                //隐藏键盘
                if (!hasFocus) {
                    val imm =
                        context
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        v?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
                l?.onFocusChange(
                    v,
                    hasFocus
                )
            }
        )
    }

    fun setTypeface(type: PingFangType, hintType: PingFangType) {
    }


}
