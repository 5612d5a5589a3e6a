/*
 * Drives a rotating article ticker built from flip animations. Each time the first half ends, this
 * listener starts the second half and moves the shared index on by one, wrapping at the end. If
 * the new article has a title, it shows that title and rebinds the container's tap to open that
 * article's URL in a web page activity. The IntRef position is the only state carried between
 * calls, and it is advanced before any view is touched.
 */
package com.jalrira.home.main

import android.animation.Animator
import android.animation.ObjectAnimator
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalrira.base.data.Home
import com.jalrira.base.widget.popup.BottomWeChatSharePopupWindow
import com.jalrira.home.R
import kotlin.jvm.internal.Ref

class EncyclopediasFlipListener(
    private val secondHalfAnimator: ObjectAnimator,
    private val position: Ref.IntRef,
    private val size: Int,
    private val articleList: List<Home.Article>,
    private val fragment: MainHomeFragment
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}

    override fun onAnimationEnd(animation: Animator?) {
        secondHalfAnimator.start()
        // Advance to the next article, wrapping around at the end.
        position.element++
        if (position.element == size) {
            // With size 3, index 2 becomes 3, equals size and resets to 0. size must not exceed
            // articleList's length, or the index can pass the end of the list.
            position.element = 0
        }
        // With a null title the index has still moved on, but the old text and old click target
        // stay in place.
        if (null != articleList[position.element].title) {
            fragment.view?.findViewById<TextView?>(R.id.tv_encyclopedias)!!.text =
                articleList[position.element].title
            // The tap opens the article shown now, not the one the shared position reaches later.
            val shown = position.element
            // Setting a new listener replaces the previous one, so only the latest titled article
            // is reachable by tapping.
            fragment.view?.findViewById<RelativeLayout?>(R.id.rl_encyclopedias)!!
                .setOnClickListener {
                    val map: MutableMap<String, Any?> = LinkedHashMap()
                    map["web_url"] = articleList[shown].url
                    // Share data is attached only when both wxtitle and wxdesc are non-empty;
                    // otherwise the page opens with just the URL.
                    if (!articleList[shown].wxtitle.isNullOrEmpty() && !articleList[shown].wxdesc.isNullOrEmpty()) {
                        map["web_data"] = BottomWeChatSharePopupWindow.ShareData(
                            articleList[shown].wxtitle!!,
                            articleList[shown].wxdesc!!,
                            articleList[shown].url,
                            articleList[shown].wxpic
                        )
                    }
                    fragment.startActivity(
                        "com.jalrira.base.activity.WebViewActivity",
                        map
                    )
                }
        }
    }

    override fun onAnimationCancel(animation: Animator?) {}

    override fun onAnimationRepeat(animation: Animator?) {}
}
