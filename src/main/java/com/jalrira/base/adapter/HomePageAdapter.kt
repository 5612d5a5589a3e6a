package com.jalrira.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager adapter over the home pages, keyed by page index.
 */
class HomePageAdapter(fm: FragmentManager, private val fragments: Map<Int, Fragment>?) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment = fragments!![position]!!

    override fun getCount(): Int = fragments?.size ?: 0
}
