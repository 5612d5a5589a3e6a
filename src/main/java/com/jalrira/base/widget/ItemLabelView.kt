/*
 * A form row that shows a label with an optional required mark, plus either a read-only value text
 * with an arrow or an editable field, with optional top and bottom divider lines. The constructor
 * reads the XML attributes into fields, inflates the row layout into this view, binds the child
 * views and then calls setAttributes, which pushes every field onto the children. The child views
 * are lateinit, so no method that touches them may run before inflation. changeNextType decides
 * which of the two value views is visible and resets the arrow, and setNextText and getNextText
 * then follow whichever view is visible. When a maximum length is set, this view also acts as the
 * edit field's TextWatcher and cuts input down to that length.
 */
package com.jalrira.base.widget

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.hjq.toast.ToastUtils
import com.jalrira.base.R

/**
 * 通用item ：
 */
class ItemLabelView : LinearLayout, TextWatcher {
    /**1 是否显示箭头
     *  0 显示，4不展示占位  8不展示
     */
    private var itemArrowType: ItemArrowType? = null
    private lateinit var ivArrow: ImageView

    /**2 是否是必填
     * false，不显示，true，显示
     */
    private var itemRequire: Boolean = false

    private lateinit var tvNameRequiredItemTextView: RequiredItemTextView

    /** 3最大字数
     * -1 为不设置
     */
    private var itemNextInputMax = -1


    /** 4是否显示底部线
     * false，不显示，true，显示
     */
    private var itemBottomLine = false
    private lateinit var vBottomLine: View

    /** 5是否显示顶部线
     * false，不显示，true，显示
     */
    private var itemTopLine = false
    private lateinit var vTopLine: View

    /** 6是输入框还是选择框
     * false，选择框，true，输入框
     */
    private var itemInput = false

    /**
     * 设置的名字
     */
    private var nameTextStr = ""

    /**
     * 设置值或提示
     */
    private var nextTextStr = ""

    private lateinit var tvNextTextView: PingFangTextView

    private lateinit var etNextEditTextView: PingFangEditView


    constructor(context: Context) : this(context, null)
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(
        context,
        attrs,
        -1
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

        val styledAttrs = context.obtainStyledAttributes(
            attrs,
            R.styleable.ItemLabelView
        )

        // Maps the integer attribute onto the enum using the same numbers as View.VISIBLE,
        // INVISIBLE and GONE: 0 or a missing attribute gives VISIBLE, 4 gives INVISIBLE, and any
        // other value, such as 8, gives GONE. setAttributes later runs changeNextType, which
        // replaces this value with VISIBLE or INVISIBLE depending on item_input.
        when(styledAttrs.getInt(R.styleable.ItemLabelView_item_arrow, 0)){
            0-> itemArrowType = ItemArrowType.VISIBLE
            4->itemArrowType = ItemArrowType.INVISIBLE
            else->itemArrowType = ItemArrowType.GONE
        }

        itemRequire = styledAttrs.getBoolean(R.styleable.ItemLabelView_item_require, false)
        itemNextInputMax = styledAttrs.getInt(R.styleable.ItemLabelView_item_next_length, itemNextInputMax)
        // Unlike the other flags, the bottom line is shown when the attribute is absent.
        itemBottomLine =  styledAttrs.getBoolean(R.styleable.ItemLabelView_item_bottom_line, true)
        itemTopLine =  styledAttrs.getBoolean(R.styleable.ItemLabelView_item_top_line, false)
        itemInput =  styledAttrs.getBoolean(R.styleable.ItemLabelView_item_input, false)
        nameTextStr = styledAttrs.getString(R.styleable.ItemLabelView_item_name)?:""
        nextTextStr = styledAttrs.getString(R.styleable.ItemLabelView_item_next)?:""

        // The typed array is recycled only after every attribute has been copied into a field,
        // because it must not be read after recycle.
        styledAttrs.recycle()
        //需要导入控件布局
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_label_view, this)
        vTopLine = view.findViewById(R.id.v_top_line)
        vBottomLine = view.findViewById(R.id.v_bottom_line)
        tvNameRequiredItemTextView = view.findViewById(R.id.tv_name)
        tvNextTextView = view.findViewById(R.id.tv_next)
        ivArrow = view.findViewById(R.id.iv_arrow)
        etNextEditTextView = view.findViewById(R.id.et_next)
        // Must run after every lateinit view is bound, since it writes to all of them.
        setAttributes()

    }

    /**
     * changeNextType overwrites the arrow type, so a value set here survives only if setNextType
     * is not called afterwards.
     */
    fun setItemArrowShow(type: ItemArrowType) {
        itemArrowType = type
        arrowUI()
    }

    fun setNextInputContent(str: String) {
    }


    private fun setAttributes() {
        // The watcher is attached only when a limit is configured, so onTextChanged never compares
        // against -1. The same number is also passed to the field as its maximum line count.
        if (itemNextInputMax != -1) {
            etNextEditTextView.addTextChangedListener(this)
            etNextEditTextView.setMaxLines(itemNextInputMax)
        }
        tvNameRequiredItemTextView.setRequired( itemRequire)
        tvNameRequiredItemTextView.text = nameTextStr
        vTopLine.visibility = if (itemTopLine) VISIBLE else GONE
        vBottomLine.visibility = if (itemBottomLine) VISIBLE else GONE
        //input区域
        changeNextType()
        arrowUI()
        // Starts the value text in the 12sp hint style; callers switch to the 16sp result style
        // with setNextResult(true).
        setNextResult(false)
        etNextEditTextView.setTypeface(
            PingFangEditView.PingFangType.mediumBlack,
            PingFangEditView.PingFangType.routine
        )
    }

    /**
     * 动态设置input 效果
     */
    fun setNextType(type: Boolean) {
        itemInput = type
        changeNextType()
    }

    /**
     * 清除input 点击外部提交的数据
     */
    fun cleanNextContent() {
        if (itemInput){
            etNextEditTextView.setText("")
        }
    }

    /**
     * 设置input 区域的自定义右边距距离
     */
    fun setInputMargin(marginRight: Int) {
        if (itemInput){
            // Replaces all four paddings, so the field's left, top and bottom padding become 0.
            etNextEditTextView.setPadding(0,0,marginRight,0)
        }

    }

    private fun changeNextType() {
        // In input mode the stored text becomes the field's hint and the arrow keeps its space
        // while hidden; in selector mode the stored text is shown as the value and the arrow is
        // shown.
        if (itemInput) {
            etNextEditTextView.visibility = VISIBLE
            etNextEditTextView.hint = nextTextStr
            tvNextTextView.visibility = GONE
            itemArrowType = ItemArrowType.INVISIBLE
        } else {
            tvNextTextView.visibility = VISIBLE
            etNextEditTextView.visibility = GONE
            tvNextTextView.text = nextTextStr
            itemArrowType = ItemArrowType.VISIBLE
        }
        arrowUI()
    }

    private fun arrowUI() {
        when (itemArrowType) {
            ItemArrowType.VISIBLE -> ivArrow.visibility = VISIBLE
            ItemArrowType.INVISIBLE -> ivArrow.visibility = INVISIBLE
            else -> ivArrow.visibility = GONE
        }
    }

    fun setNextText(nextStr: String) {
        nextTextStr = nextStr
        // Writes to whichever value view changeNextType made visible; in input mode this sets the
        // field's actual text, not its hint.
        if (tvNextTextView.visibility == VISIBLE) {
            tvNextTextView.text = nextTextStr
        } else if (etNextEditTextView.visibility == VISIBLE) {
            etNextEditTextView.setText(nextTextStr)
        }
    }

    /**
     * 设置结果或提示
     */
    fun setNextResult(isResult: Boolean) {
        if (isResult) {
            tvNextTextView.setTextColor(ContextCompat.getColor(context, R.color.color_gary_01))
            tvNextTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            tvNextTextView.setTypeface(PingFangTextView.PingFangType.mediumBlack)
        } else {
            tvNextTextView.setTextColor(ContextCompat.getColor(context, R.color.color_gary_03))
            tvNextTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            tvNextTextView.setTypeface(PingFangTextView.PingFangType.routine)
        }
    }

    fun setNameText(nameStr: String) {
        nameTextStr = nameStr
        tvNameRequiredItemTextView.text = nameStr
    }

    fun getNextText(): String? {
        // In input mode returns the trimmed typed text, which may be empty. Otherwise the stored
        // text is returned, except that any text containing the character 请 is treated as a prompt
        // and yields null; a stored value of "A" returns "A".
        return if (etNextEditTextView.visibility == VISIBLE) {
            etNextEditTextView.text.toString().trim()
        } else if (nextTextStr.contains("请")) {
            null
        } else {
            nextTextStr
        }
    }

    fun setInputGravity(gravity: Int) {
        if (itemInput) {
            etNextEditTextView.gravity = gravity
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val editable = etNextEditTextView.text!!
        val len = editable.length
        // Truncation runs only when the text exceeds the limit. The setText call below fires this
        // callback again, but the text then has exactly itemNextInputMax characters, so the branch
        // is skipped and the recursion stops.
        if (len > itemNextInputMax) {
            // The cursor position is read before setText replaces the content.
            val selEndIndex: Int = Selection.getSelectionEnd(editable)
            val str: String = editable.toString()
            //截取新字符串
            val newStr = str.substring(0, itemNextInputMax)
            etNextEditTextView.setText(newStr)
            val newEditable = etNextEditTextView.text!!
            //新字符串的长度
            val newLen = newEditable.length
            //旧光标位置超过字符串长度
            val newSelEndIndex: Int = if (selEndIndex > newLen) {
                newEditable.length
            } else {
                selEndIndex
            }
            //设置新光标所在的位置
            Selection.setSelection(newEditable, newSelEndIndex)
            ToastUtils.show("最多可输入" + itemNextInputMax + "个字符")
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
    }

    //1 是否显示箭头
    //  0 显示，4不展示占位  8不展示 默认
    enum class ItemArrowType {
        VISIBLE, //0
        INVISIBLE, //4
        GONE //8
    }
}
