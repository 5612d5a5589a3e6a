/*
 * Lists SurnamesData entries and shows a letter header above the first entry of each initial
 * letter. A row's section is the character code of its upper-cased first letter, and
 * getPositionForSection scans listData for the first entry with that code. Headers come out right
 * only when entries with the same letter are next to each other. Each bind does a linear scan, so
 * binding one row costs time in proportion to the list size.
 */
package com.jalrira.encyclopedias

import android.content.Context
import android.view.View
import android.widget.TextView
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.encyclopedias.findroot.SurnamesData
import java.util.Locale

class FindRootAdapter(
    context: Context, private val listData: MutableList<SurnamesData>
) : BaseRecyclerViewAdapter<SurnamesData, FindRootAdapter.ViewHolder>(
    context, listData
) {


    override fun setItemLayout(): Int = R.layout.item_contact

    override fun setItemData(holder: ViewHolder
                             , data: SurnamesData
                             , position: Int) {

        // Show the letter header only on the first item of its section
        if (position == getPositionForSection(getSectionForPosition(data))) {
            holder.tvItemFirst.visibility = View.VISIBLE
            holder.tvItemFirst.text = data.first
        } else {
            holder.tvItemFirst.visibility = View.GONE
        }
        holder.tvItemName.text = data.title
    }

    override fun onSetViewHolder(view: View): ViewHolder =
        ViewHolder(view)

    private fun getSectionForPosition(data: SurnamesData): Int {
        // Section key is the character code of first's upper-cased initial letter, as
        // getPositionForSection compares it. first must not be empty.
        return data.first.uppercase(Locale.getDefault())[0].toInt()
    }

    /**
     * Returns the index of the first entry whose upper-cased first character code equals section,
     * or -1 when none match or the list is empty; with first values "a", "A", "b", section 65
     * gives 0.
     */
    fun getPositionForSection(section: Int): Int {
        val count = listData.size
        if (count > 0) {
            for (i in 0 until count) {
                val sortStr = listData[i].first.uppercase(Locale.getDefault())
                val mFirstHeader = sortStr[0].toInt()
                if (mFirstHeader == section) {
                    return i
                }
            }
            return -1
        }
        return -1
    }

    /**
     * tvItemFirst shows the letter header and tvItemName the entry title, both found in
     * item_contact.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView){
        val tvItemName: TextView = itemView.findViewById(R.id.tv_city_name)
        val tvItemFirst: TextView = itemView.findViewById(R.id.tv_catagory)
    }
}
