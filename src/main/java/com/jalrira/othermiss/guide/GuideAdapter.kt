/*
 * Shows a list of drawable resource ids as pages, binding the id at each position to an image item
 * inflated from guide_item.
 */
package com.jalrira.othermiss.guide

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.jalrira.base.adapter.AppAdapter
import com.jalrira.othermiss.R

class GuideAdapter(context: Context) : AppAdapter<Int>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<Int>.AppViewHolder(R.layout.guide_item) {
        /**
         * The root view of guide_item must be an ImageView, or this cast throws on first bind;
         * lazy resolves it once per holder.
         */
        private val imageView: ImageView by lazy { itemView as ImageView }

        override fun onBindView(position: Int) {
            imageView.setImageResource(getItem(position))
        }

    }
}
