package com.jalrira.home.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.adapter.BaseAdapter
import com.jalrira.home.adapter.HomePublicFestivalHallAdapter

class PublicHallChildClickListener(
    private val hallAdapter: HomePublicFestivalHallAdapter,
    private val fragment: MainHomeFragment
) : BaseAdapter.OnChildClickListener {
    /**
     * Same extras as PublicHallItemClickListener, but without SingleClick, so repeated
     * taps on a child view are not filtered.
     */
    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        map["memorialId"] = hallAdapter.getItem(position).mh_id
        map["memorialType"] = "public"
        fragment.startActivity("com.jalrira.memorialhall.MemorialMemorialMainActivity", map)
    }
}
