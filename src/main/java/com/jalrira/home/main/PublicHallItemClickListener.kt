/*
 * Opens the memorial hall screen when a public festival hall row is tapped. It sends that row's
 * mh_id as memorialId to the activity named by class string.
 */
package com.jalrira.home.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.adapter.BaseAdapter
import com.jalrira.home.adapter.HomePublicFestivalHallAdapter
import com.jalrira.home.aop.SingleClick

class PublicHallItemClickListener(
    private val hallAdapter: HomePublicFestivalHallAdapter,
    private val fragment: MainHomeFragment
) : BaseAdapter.OnItemClickListener {
    // Repeated clicks are filtered out by the SingleClick aspect.
    @SingleClick
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        map["memorialId"] = hallAdapter.getItem(position).mh_id
        // The type is a constant, so every row opens in public mode.
        map["memorialType"] = "public"
        fragment.startActivity("com.jalrira.memorialhall.MemorialMemorialMainActivity", map)
    }
}
