/*
 * Binds each rise-room record to a list row in one of two layouts, chosen once at construction.
 * Record rows show the user's avatar at 41x41 dp with the nickname and start date. Mine rows show
 * the record's picture at 42x56 dp with its title. Every row then gets a countdown label and time:
 * the start countdown while countdown_start is not "-1", an ended state when both countdowns are
 * "-1", and otherwise the end countdown. The formatted time is split on colons and handed to the
 * NewItemTimeView.
 */
package com.jalrira.mine.riseroom

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalrira.base.data.RiseRoomData
import com.jalrira.base.util.DateUtil
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.util.MemorialUtil
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.NewItemTimeView
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.mine.R

class RiseRoomAdapter(context: Context, listData: MutableList<RiseRoomData>,
                      private val riseRoomType:RiseRoomType): BaseRecyclerViewAdapter<RiseRoomData,RiseRoomAdapter.ViewHolder>(context, listData) {


    enum class RiseRoomType{
        Record,Mine
    }

    override fun setItemLayout(): Int {
        return R.layout.item_riseroom
    }

    override fun setItemData(holder: ViewHolder, data: RiseRoomData, position: Int) {
        // The layout params are edited in place, and the cast assumes the avatar sits in a
        // RelativeLayout. Both branches set width and height, so a recycled row never keeps the
        // other mode's size.
        val layoutParams =
            (holder.ivAvatar.layoutParams as RelativeLayout.LayoutParams)
        if(riseRoomType==RiseRoomType.Record) {
            layoutParams.height = ScreenUtil.dpToPx(41)
            layoutParams.width = ScreenUtil.dpToPx(41)
            GlideUtil.loadRoundImage(data.user?.avatar?:"",holder.ivAvatar)
            holder.tvName.text = data.user?.nickname
            holder.tvDate.text = data.start_date
        }else{
            layoutParams.height = ScreenUtil.dpToPx(56)
            layoutParams.width = ScreenUtil.dpToPx(42)
            GlideUtil.loadImage(
                data.mh?.mh_pic ?: "",
                holder.ivAvatar,
                ScreenUtil.dpToPx(10)
            )
            holder.tvName.text = data.mh?.mh_title
        }

        var time:String
        var timeFlag:String
        var isOver = false
        // Countdown fields are strings in which "-1" marks a phase with no time left. For example,
        // countdown_start "-1" with countdown_end "3600" skips the first two branches and formats
        // 3600 as the end countdown. A non-numeric value makes toInt throw.
        if(data.countdown_start != "-1"){
            time = DateUtil.formatDateTime(data.countdown_start.toInt())
            timeFlag = "距升馆开始"
        }else if(data.countdown_end == "-1"){
            time = "0:0:0"
            timeFlag = "升馆已结束"
            isOver = true
        }else{
            time = DateUtil.formatDateTime(data.countdown_end.toInt())
            timeFlag = "距升馆结束"
        }
        // Sets the date for both modes, since the Mine branch above does not.
        holder.tvDate.text = data.start_date
        holder.tvTimeFlag.text = timeFlag
        // The type label is set only when the lookup for up_tags.value returns a drawable.
        MemorialUtil.getRiseRoomLabelByType(data.up_tags.value)?.let { holder.ivType.setImageResource(it) }
        // Only colon-separated text is split. For example, "0:0:0" becomes the three parts "0",
        // "0" and "0".
        if(time.contains(":")){
            val arr = time.split(":")
            holder.tvTime.setContent(arr)
        }
        // Runs for every row, so a recycled view has its ended flag cleared as well as set.
        holder.tvTime.setIsOver(isOver)
    }

    override fun onSetViewHolder(view: View): ViewHolder {
       return ViewHolder(view)
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only writes to them.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {

        val ivAvatar = view.findViewById<ImageView>(R.id.iv_avatar)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvDate = view.findViewById<TextView>(R.id.tv_date)
        val ivType = view.findViewById<ImageView>(R.id.iv_type)
        val tvTimeFlag = view.findViewById<TextView>(R.id.tv_time_flag)
        val tvTime = view.findViewById<NewItemTimeView>(R.id.it_time)
    }
}
