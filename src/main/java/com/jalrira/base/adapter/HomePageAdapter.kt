package com.jalrira.base.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager adapter over the home pages, keyed by page index; a page keeps its view when it leaves the screen, since its
 * timers run until the page is destroyed.
 */
class HomePageAdapter(fm: FragmentManager, private val fragments: Map<Int, Fragment>?) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment = fragments!![position]!!

    override fun getCount(): Int = fragments?.size ?: 0

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
}
