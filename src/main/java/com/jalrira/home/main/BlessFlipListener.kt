/*
 * Runs at the end of the first half of a two-stage card flip. It starts the second animator and
 * fills the blessing card's hall name, message, user name and avatar from the entry at the shared
 * index. The index lives in an IntRef held elsewhere, and this listener only reads it and never
 * advances it.
 */
package com.jalrira.home.main

import android.animation.Animator
import android.animation.ObjectAnimator
import android.widget.ImageView
import android.widget.TextView
import com.jalrira.base.data.Home
import com.jalrira.base.util.GlideUtil
import com.jalrira.home.R
import kotlin.jvm.internal.Ref

class BlessFlipListener(
    private val secondHalfAnimator: ObjectAnimator,
    private val fragment: MainHomeFragment,
    private val bless: List<Home.Bles>,
    private val position: Ref.IntRef
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}

    // Starts the second half of the flip and shows the current blessing.
    override fun onAnimationEnd(animation: Animator?) {
        secondHalfAnimator.start()
        // The index is read at the moment the first half ends, so the card shows whatever entry
        // the holder points to then. That index must lie within bless, or the lookup throws. Each
        // view lookup uses !!, so it throws if the fragment has no view or the id is missing.
        fragment.view?.findViewById<TextView?>(R.id.tv_bless_hall_name)!!.text =
            bless[position.element].mh.mh_title
        fragment.tvBlessMsg.text = bless[position.element].text_msg
        fragment.tvBlessMsg.invalidate()
        fragment.view?.findViewById<TextView?>(R.id.tv_bless_user)!!.text =
            bless[position.element].user.nickname
        GlideUtil.loadRoundImage(
            bless[position.element].user.avatar,
            fragment.view?.findViewById<ImageView>(R.id.img_bless_user)!!
        )
    }

    override fun onAnimationCancel(animation: Animator?) {}

    override fun onAnimationRepeat(animation: Animator?) {}
}
