package com.jalrira.home.main

import android.animation.Animator
import android.animation.ObjectAnimator
import android.widget.ImageView
import android.widget.TextView
import com.jalrira.base.data.Home
import com.jalrira.base.util.GlideUtil
import com.jalrira.home.R
import kotlin.jvm.internal.Ref

/**
 * position is a counter shared with other listeners and read at animation end, not at
 * construction. This listener only displays; it never increments it.
 */
class BlessFlipListener2(
    private val rotationXAnimator2: ObjectAnimator,
    private val fragment: MainHomeFragment,
    private val bless: List<Home.Bles>,
    private val position: Ref.IntRef
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}

    // Starts the second half of the flip and shows the current blessing.
    override fun onAnimationEnd(animation: Animator?) {
        rotationXAnimator2.start()
        // Every lookup uses the same index, so an empty list or an index outside bless throws here
        // first.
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
