/*
 * Builds a fragment that pairs a RadioGroup of generated tab buttons with a NoScrollViewPager, one
 * tab and one page for each getFragments entry. Pages are managed by childFragmentManager, so they
 * are nested inside this fragment. The checked tab's id minus a per-instance base id selects the
 * page. The MVP init hooks forward to three abstract getters that subclasses implement.
 */
package com.jalrira.base

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.jalrira.base.widget.CustomRadioButton
import com.jalrira.base.widget.NoScrollViewPager
import java.util.Random

abstract class BaseViewPagerFragment<M, V, P : BasePresenter<M, V>> : BaseFragment<M, V, P>()
        where M : BaseModel, V : IBaseView {
    var viewPager: NoScrollViewPager? = null
    override fun getContentId(): Int {
        return R.layout.fragment_select_viewpager
    }

    override fun initViews(view: View) {
        super.initViews(view)
        val fragments: List<SelectViewPagerData> = getFragments()
        val rgSelect = view.findViewById<RadioGroup>(R.id.rg_select)
        // Kept in a field so subclasses can reach the pager after initViews; before that it is
        // null.
        viewPager = view.findViewById(R.id.vp_content)
        // Adding each fragment and its button in the same pass keeps page index equal to tab
        // index, e.g. entry 1 becomes page 1 behind button baseID + 1.
        fragments.onEachIndexed { index, selectViewData ->
            fragmentList.add(selectViewData.fragment)
            rgSelect.addView(getRadioButton(selectViewData.title, index))
        }
        viewPager?.adapter =
            MainFragmentAdapter(childFragmentManager, fragmentList)
        // Matching the page count keeps every nested page alive rather than recreating it on tab
        // switches.
        viewPager?.offscreenPageLimit = fragmentList.size
        rgSelect.setOnCheckedChangeListener { radioGroup, i ->
            radioGroup.findViewById<View>(i).apply {
                viewPager?.currentItem =
                    id - baseID
            }
        }
    }

    /**
     * Adds a random 0 to 99 to a resource id to form this instance's first button id, and is set
     * when the object is constructed.
     */
    private val baseID = R.id.base_select_radio_group + Random().nextInt(100)
    private fun getRadioButton(title: String, index: Int): CustomRadioButton {
        // Requires the fragment to be attached, since the context comes from activity here and in
        // the drawable and colour lookups below.
        return CustomRadioButton(activity as Context).apply {
            id = baseID + index
            text = title
            layoutParams =
                RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            gravity = Gravity.CENTER
            buttonDrawable = null
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(activity!!, R.drawable.selector_viewpager_title),
                null,
                null,
                null
            )
            if (index == 0) {
                isChecked = true
            }
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textSize = 18f
            setTextColor(
                ContextCompat.getColorStateList(
                    activity!!,
                    R.color.tab_text_color
                )
            )
        }
    }

    /**
     * Pages in tab order, indexed the same as the generated buttons.
     */
    private val fragmentList = mutableListOf<Fragment>()
    abstract fun getFragments(): List<SelectViewPagerData>
    data class SelectViewPagerData(val fragment: Fragment, val title: String)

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
}
