/*
 * Opens a person's home page when a row of the rich ranking list is tapped. The tapped position
 * picks the adapter item, and its id goes to the fragment as the personalId extra.
 */
package com.jalrira.home.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.adapter.BaseAdapter
import com.jalrira.home.adapter.HomeRiseHallRangeAdapter
import com.jalrira.home.aop.SingleClick

/**
 * 铜臭排行榜item点击事件
 *
 * @property riseHallAdapter 铜臭排行榜adapter
 * @property fragment 主要的fragment
 */
class RiseHallRangeItemClickListener(
    val riseHallAdapter: HomeRiseHallRangeAdapter,
    val fragment: MainHomeFragment,
) : BaseAdapter.OnItemClickListener {
    @SingleClick
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        //获取富豪榜人物id，进入个人主页
        val map: MutableMap<String, Any> = LinkedHashMap()
        // The position comes straight from the click callback and indexes the adapter's current
        // data.
        map["personalId"] = riseHallAdapter.getItem(position).id
        // The class-name string is not checked at compile time.
        fragment.startActivity("com.jalrira.mine.personalpage.PersonalHomePageActivity", map)
    }

}
