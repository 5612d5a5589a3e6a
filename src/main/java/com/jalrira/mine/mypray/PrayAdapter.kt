/*
 * Binds PrayData records into item_pray rows for a RecyclerView. riseType decides how each row's
 * picture and title look. Record rows show the user's round avatar and nickname. All other types,
 * such as Mine used by MyPrayFragment, show a taller picture of the mh and its title. The content,
 * time and bless-kind label are filled the same way for every type.
 */
package com.jalrira.mine.mypray

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalrira.base.data.PrayData
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.util.MemorialUtil
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.mine.R
import com.jalrira.mine.riseroom.RiseRoomAdapter

class PrayAdapter(context: Context, val riseType: RiseRoomAdapter.RiseRoomType, listdata: List<PrayData>) : BaseRecyclerViewAdapter<PrayData, PrayAdapter.ViewHolder>(context, listdata) {

    override fun setItemLayout(): Int {
        return R.layout.item_pray
    }

    override fun setItemData(holder: ViewHolder, data: PrayData, position: Int) {
        // This cast requires iv_avatar to sit inside a RelativeLayout in item_pray. Otherwise it
        // throws. The params are changed in place.
        val params: RelativeLayout.LayoutParams = holder.ivAvatar.layoutParams as RelativeLayout.LayoutParams
        // Both branches set width and height, so a recycled holder always gets the size for the
        // current type. Record rows are 41×41 dp, and other rows are 42 dp wide by 56 dp tall.
        if(riseType == RiseRoomAdapter.RiseRoomType.Record) {
            params.height = ScreenUtil.dpToPx(41)
            params.width = ScreenUtil.dpToPx(41)
            GlideUtil.loadRoundImage(data.user.avatar, holder.ivAvatar)
            holder.tvName.text = data.user.nickname
        }else{
            params.height = ScreenUtil.dpToPx(56)
            params.width = ScreenUtil.dpToPx(42)
            // A null mh_pic is passed to the loader as an empty string.
            GlideUtil.loadImage(data.mh.mh_pic ?: "", holder.ivAvatar, ScreenUtil.dpToPx(10))
            holder.tvName.text = data.mh.mh_title
        }
        // The text reads "<nickname> prays for <mh title>" in every mode.
        holder.tvContent.text = "${data.user.nickname}为${data.mh.mh_title}祈福"
        holder.tvTime.text = data.start_date
        // The type image is set only when getPrayBlessLabelByType returns a resource for this
        // bless kind.
        MemorialUtil.getPrayBlessLabelByType(data.bless_kind.value)?.let { holder.ivTypeMark.setImageResource(it) }
    }

    override fun onSetViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Each child view is looked up once, when the holder is created, and then reused on every
     * bind.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
        val ivTypeMark: ImageView = view.findViewById(R.id.iv_type)
    }

}
