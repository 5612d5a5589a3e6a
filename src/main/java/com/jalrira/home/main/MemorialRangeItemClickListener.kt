/*
 * Opens a personal home page when a memorial range item is tapped. It passes the tapped item's id
 * as personalId to the fragment's startActivity, which names its target activity by class string.
 */
package com.jalrira.home.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.adapter.BaseAdapter
import com.jalrira.home.adapter.HomeMemorialRangeAdapter
import com.jalrira.home.aop.SingleClick

class MemorialRangeItemClickListener(
    private val memorialAdapter: HomeMemorialRangeAdapter,
    private val fragment: MainHomeFragment
) : BaseAdapter.OnItemClickListener {
    // Repeated clicks are filtered out by the SingleClick aspect.
    @SingleClick
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        // position indexes the adapter's current items, so the id belongs to the row that was
        // tapped.
        map["personalId"] = memorialAdapter.getItem(position).id
        fragment.startActivity("com.jalrira.mine.personalpage.PersonalHomePageActivity", map)
    }
}
