/*
 * Builds an activity from a row of generated radio-button tabs over a NoScrollViewPager, with one
 * tab and one page for each entry from getFragments. initViews fills the fragment list and the
 * RadioGroup in the same pass, so tab index and page index match. It then links the checked tab to
 * the pager by subtracting a per-instance base id from the checked button's id. Subclasses supply
 * model, view and presenter through three abstract getters that the MVP init hooks forward to.
 */
package com.jalrira.base

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.jalrira.base.widget.CustomRadioButton
import com.jalrira.base.widget.NoScrollViewPager
import java.util.Random

abstract class BaseViewPagerActivity<M : BaseModel, V : IBaseView, P : BasePresenter<M, V>> :
        BaseMVPActivity<M, V, P>() {
    override fun getContentView(): Int {
        return R.layout.activity_select_viewpager
    }

    override fun initPresenter(): P {
        return getPresentPresenter()
    }

    override fun initModel(): M {
        return getModelActivity()
    }

    override fun initView(): V {
        return getViewActivity()
    }

    abstract fun getViewActivity(): V

    abstract fun getModelActivity(): M

    abstract fun getPresentPresenter(): P

    override fun initViews() {
        super.initViews()
        llParent = findViewById(R.id.ll_parent)
        val rgSelect = findViewById<RadioGroup>(R.id.rg_select)
        // Button ids are baseID + index, so with baseID = B the third entry's button gets id B +
        // 2, and the listener below maps it back to page 2.
        getFragments().onEachIndexed { index, selectViewData ->
            fragmentList.add(selectViewData.fragment)
            rgSelect.addView(getRadioButton(selectViewData.title, index))
        }
        findViewById<NoScrollViewPager>(R.id.vp_content)
            .apply {
                adapter = MainFragmentAdapter(supportFragmentManager, fragmentList)
            }
        // The limit equals the page count, so every page stays alive while switching tabs.
        findViewById<NoScrollViewPager>(R.id.vp_content).offscreenPageLimit = fragmentList.size
        findViewById<RadioGroup>(R.id.rg_select)
            .setOnCheckedChangeListener { radioGroup, i ->
                radioGroup.findViewById<View>(i).apply {
                    this@BaseViewPagerActivity.findViewById<NoScrollViewPager>(R.id.vp_content).currentItem =
                        id - baseID
                }
            }
    }

    /**
     * Adds a random 0 to 99 to a resource id to form this instance's first button id. Although
     * declared after initViews, it is initialised with the object, before initViews runs.
     */
    private val baseID = R.id.base_select_radio_group + Random().nextInt(100)
    private fun getRadioButton(title: String, index: Int): CustomRadioButton {
        return CustomRadioButton(this).apply {
            id = baseID + index
            text = title
            // A width of 0 with weight 1 shares the group's space equally among all tabs.
            layoutParams = RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            gravity = Gravity.CENTER
            buttonDrawable = null
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    this@BaseViewPagerActivity,
                    R.drawable.selector_viewpager_title
                ), null, null, null
            )
            // The change listener is attached only after all buttons exist, so this initial check
            // does not move the pager, which starts on page 0 anyway.
            if (index == 0) {
                isChecked = true
            }
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textSize = 18f
            setTextColor(
                ContextCompat.getColorStateList(
                    this@BaseViewPagerActivity,
                    R.color.tab_text_color
                )
            )
        }
    }

    /**
     * Assigned in initViews and null before it runs.
     */
    var llParent: LinearLayout? = null
    private val fragmentList = mutableListOf<Fragment>()
    abstract fun getFragments(): List<SelectViewPagerData>
    data class SelectViewPagerData(val fragment: Fragment, val title: String)
}
