/*
 * One grid entry: drawable resource id, label and row click handler.
 */
package com.jalrira.mine

import android.view.View

data class ExpandData(
    val logo: Int,
    val funName: String,
    val clickListener: View.OnClickListener)
