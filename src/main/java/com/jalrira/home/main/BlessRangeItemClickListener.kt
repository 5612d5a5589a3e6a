/*
 * Opens a person's home page when a row of the blessing ranking list is tapped. The row's position
 * selects the adapter item, and that item's id is passed to the fragment as the personalId extra.
 */
package com.jalrira.home.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.adapter.BaseAdapter
import com.jalrira.home.adapter.HomeBlessRangeAdapter
import com.jalrira.home.aop.SingleClick

/**
 * 祝福排行榜item点击事件
 *
 * @property blessAdapter 祝福排行榜adapter
 */
class BlessRangeItemClickListener(
    private val blessAdapter: HomeBlessRangeAdapter,
    val fragment: MainHomeFragment,
) : BaseAdapter.OnItemClickListener {
    @SingleClick
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        //获取祝福榜人物id，进入个人主页
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["personalId"] = blessAdapter.getItem(position).id
        // The target activity is given as a class-name string, so renaming or moving that class is
        // not caught at compile time.
        fragment.startActivity("com.jalrira.mine.personalpage.PersonalHomePageActivity", map)
    }
}
