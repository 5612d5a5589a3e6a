package com.jalrira.base.widget.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @description : 列表的BaseViewHolder
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
