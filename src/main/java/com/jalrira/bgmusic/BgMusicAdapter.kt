/*
 * Binds Bgmusics items to rows showing a cover, a name and a play or playing icon, and forwards
 * taps to an OnBgMusicItemListener. The isPlay flag on each item is the only playback state kept
 * here: the adapter flips it and redraws, while the listener does the real playing and stopping.
 * Tapping a row stops music before the selection is reported.
 */
package com.jalrira.bgmusic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalrira.base.data.Bgmusics
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.base.BaseViewHolder
import com.jalrira.memorial.R

class BgMusicAdapter(
    context: Context,
    val listData: MutableList<Bgmusics>
) : BaseRecyclerViewAdapter<Bgmusics, BgMusicAdapter.ViewHolder>(context, listData) {

    /**
     * Stays null until setOnBgMusicItemListener is called; every callback goes through ?., so taps
     * before then only change icons.
     */
    private var bgMusicItemListener: OnBgMusicItemListener? = null

    fun setOnBgMusicItemListener(listener: OnBgMusicItemListener) {
        this.bgMusicItemListener = listener
    }

    override fun setItemLayout(): Int =
        R.layout.item_bg_music

    override fun setItemData(
        holder: ViewHolder, data: Bgmusics, position: Int
    ) {

        GlideUtil.loadImage(data.music_cover, holder.ivAvatar, 10)
        holder.tvName.text = data.value
        holder.ivPlay.setImageDrawable(
            ContextCompat.getDrawable(
                mContext,
                if (data.isPlay) R.mipmap.icon_bgmusic_playing
                else R.mipmap.icon_bgmusic_play
            )
        )
        holder.itemView.setOnClickListener {
            bgMusicItemListener?.stopMusic()
            bgMusicItemListener?.itemClick(data)
        }
        holder.ivPlay.setOnClickListener {
            // Tapping the icon of the playing item clears its flag and redraws just that row.
            if (data.isPlay) {
                data.isPlay = false
                notifyItemChanged(position)
                bgMusicItemListener?.stopMusic()
            } else {
                // Only the tapped item stays marked as playing
                listData.forEach {
                    it.isPlay = it == data
                }
                // The whole list is redrawn because the previously playing row, wherever it is,
                // must switch back to the play icon.
                notifyDataSetChanged()
                // stop is called before play, so the previous track is stopped before the new url
                // is started.
                bgMusicItemListener?.stopMusic()
                bgMusicItemListener?.playMusic(data.music_url)
            }
        }
    }

    override fun onSetViewHolder(view: View): ViewHolder =
        ViewHolder(view)

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val ivPlay: ImageView = itemView.findViewById(R.id.iv_play)
    }

    interface OnBgMusicItemListener {
        fun stopMusic()
        fun playMusic(url: String)
        fun itemClick(itemData: Bgmusics)
    }
}
