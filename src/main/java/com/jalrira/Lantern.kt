/*
 * Animates a field of rising Lottie lanterns over a star background, limiting how many show at
 * once and how often each size appears. The outer view keeps lanternList. addLantern rolls a size
 * and a type, then checks a per-size cooldown and cap. addLanternView builds a LanternItem whose
 * listener records spawn times, removes the item once it leaves the top and schedules the next
 * check. onDraw calls change on every item and invalidates, so lanterns move one step per frame.
 * Spawns come from five delayed checks at construction, a thread that posts checks while attached,
 * and a check after each dismissal.
 */
package com.jalrira

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.jalrira.base.aop.SingleClick
import com.jalrira.base.util.ScreenUtil
import com.jalrira.star.R
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

class Lantern @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Handles no messages and is only used to post. It is bound to the looper of the thread that
     * builds this view.
     */
    private val uiHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }

    }
    private var listener: LanternListener? = null
    /**
     * Caps random spawns through checkLantern only; addSelfLantern does not consult it.
     */
    private val lanternMaxNum = 8//同屏显示的萌灯最大数量
    /**
     * Epoch-millisecond times of the last lantern added per size, stamped by the item listener's
     * add. addLantern skips a size whose stamp is under 3000 ms old. They start at 0, so the first
     * lantern of each size always passes.
     */
    private var lastLarge = 0L
    private var lastMiddle = 0L
    private var lastSmall = 0L
    /**
     * dismiss removes items while onDraw iterates them. Copy-on-write lets each forEach walk a
     * snapshot without a ConcurrentModificationException.
     */
    private val lanternList = CopyOnWriteArrayList<LanternItem>()
    /**
     * Set on each attach and interrupted on detach; a reattach creates a new thread and overwrites
     * this reference.
     */
    private var looperThread:Thread? = null
    /**
     * Lets addLantern roll a Self lantern, and only for Large size with no Self lantern already in
     * lanternList.
     */
    private var canAddSelf = false

    init {
        initViews(context)
    }

    fun setLanternListener(listener: LanternListener) {
        this.listener = listener
    }

    /**
     * Bounds of the per-frame rise in pixels; max is exclusive in Random.nextInt, so fast yields 6
     * or 7, middle 3 to 5 and slow 1 or 2.
     */
    enum class LanternSpeed(val max: Int, val min: Int) {
        fast(8, 6),
        middle(6, 3),
        slow(3, 1);
    }

    /**
     * width and height are dp values converted with ScreenUtil.dpToPx; maxNum caps lanterns of
     * that size in lanternList, and 3 + 3 + 2 equals lanternMaxNum.
     */
    enum class LanternSize(
        val width: Int,
        val height: Int,
        val speed: LanternSpeed,
        val maxNum: Int
    ) {
        Small(65, 85, LanternSpeed.fast, 3),
        Middle(118, 155, LanternSpeed.middle, 3),
        Large(209, 270, LanternSpeed.slow, 2);

        val lanternWidth: Int
            get() =
                width

        val lanternHeight: Int
            get() {
                return height
            }

        /**
         * Rolls a new value on every read, so each call to change moves by its own random step.
         */
        val lanternSpeed: Int
            get() =
                Random.nextInt(speed.min, speed.max)

    }

    /**
     * json is the Lottie asset name the item passes to setAnimation.
     */
    enum class LanternType(val blessKind: String, val json: String) {
        Care("care", "care_lantern.json"),
        Festival("festival", "festival_lantern.json"),
        Wish("wish", "wish_lantern.json"),
        Self("self", "self_lantern.json");

        val lanternJson: String
            get() {
                return json
            }
        val lanternBlessKind: String
            get() {
                return blessKind
            }
    }

    /**
     * One looping Lottie lantern that moves up on each change call and reports add, dismiss and
     * click through its own LanternListener.
     */
    class LanternItem : LottieAnimationView, OnClickListener {
        private var lanternListener: LanternListener? = null
        var lanternType: LanternType = LanternType.Care
            private set
        var lanternSize: LanternSize = LanternSize.Small
            private set

        constructor(
            context: Context, attrs: AttributeSet?, defStyleAttr: Int,
            type: LanternType,
            size: LanternSize,
            listener: LanternListener
        ) : super(context, attrs, defStyleAttr) {
            initViews(context, type, size, listener)
        }

        constructor(
            context: Context, type: LanternType,
            size: LanternSize,
            listener: LanternListener
        ) : this(context, null, -1, type, size, listener)


        /**
         * listener.add runs during construction, so the outer view stamps the spawn time before
         * addView is posted. The item starts at screen-height translation, just below view, at a
         * random x that keeps its full width on screen: a 1080 px width minus a 195 px lantern
         * gives x in 0 until 885.
         */
        private fun initViews(
            context: Context,
            type: LanternType,
            size: LanternSize,
            listener: LanternListener
        ) {
            lanternListener = listener
            lanternType = type
            lanternSize = size
            layoutParams = LayoutParams(
                ScreenUtil.dpToPx(size.width),
                ScreenUtil.dpToPx(size.height)
            )

            lanternListener?.add(this)
            loop(true)
            setAnimation(lanternType.lanternJson)
            playAnimation()
            translationY = ScreenUtil.getScreenHeight().toFloat()
            translationX =
                Random.nextInt(ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(size.width)).toFloat()
            setOnClickListener(this)
        }

        /**
         * Dismisses once the top edge is more than one lantern height above the screen top,
         * meaning the lantern is fully out of view. dismiss drops it from lanternList, so later
         * frames stop calling change on it.
         */
        fun change() {
            translationY = translationY - lanternSize.lanternSpeed
            if (translationY < -ScreenUtil.dpToPx(lanternSize.lanternHeight)) {
                lanternListener?.dismiss(this)
            }
        }

        /**
         * Private contract between an item and the Lantern that built it; separate from the outer
         * LanternListener of the same method name.
         */
        interface LanternListener {
            fun dismiss(lantern: LanternItem)
            fun add(lantern: LanternItem)
            fun click(lanternItem: LanternItem)
        }

        @SingleClick
        override fun onClick(v: View) {
            lanternListener?.click(this)
        }
    }

    /**
     * Receives clicks on any lantern once set with setLanternListener; clicks are dropped while it
     * is unset.
     */
    interface LanternListener {
        fun click(lanternItem: LanternItem)
    }

    private fun initViews(context: Context) {
        background = ContextCompat.getDrawable(context, R.mipmap.star_bg)
        addDefaultLantern()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // While attached, this thread asks the UI thread every 2 seconds to try to add a lantern,
        // so checkLantern and the lantern views only run on the UI thread.
        looperThread = Thread {
            try {
                while (true) {
                    Thread.sleep(2000)
                    uiHandler.post { checkLantern() }
                }
            } catch (e: InterruptedException) {
                // Detached: the loop ends.
            }
        }
        looperThread?.start()
    }

    override fun onDetachedFromWindow() {
        looperThread?.interrupt()
        super.onDetachedFromWindow()
    }

    private fun addDefaultLantern() {
        // Five attempts at 500 to 1999 ms; ones that land within 3000 ms of a same-size spawn are
        // refused, so fewer than five lanterns may appear.
        for (i in 1..5) {
            val delay = Random.nextLong(500, 2000)
            uiHandler.postDelayed({
                checkLantern()
            }, delay)
        }
    }

    /**
     * Returns an empty 56 by 91 dp ImageView with this layout's LayoutParams; it is not added to
     * any parent here.
     */
    fun meteorImg(): ImageView {
        val meteor = ImageView(getContext())
        val layoutParams = LayoutParams(ScreenUtil.dpToPx(56), ScreenUtil.dpToPx(91))
        meteor.layoutParams = layoutParams
        return meteor
    }

    /**
     * Checks the total count of tracked items, including ones whose addView is still pending.
     */
    fun checkLantern() {
        if (lanternList.size < lanternMaxNum)
            addLantern()
    }

    /**
     * Both overloads count over a snapshot of lanternList; they feed the per-size cap and the
     * single-Self rule.
     */
    fun getLanternNum(size: LanternSize): Int {
        var num = 0
        lanternList.forEach {
            if (it.lanternSize == size) {
                num++
            }
        }
        return num
    }

    fun getLanternNum(type: LanternType): Int {
        var num = 0
        lanternList.forEach {
            if (it.lanternType == type) {
                num++
            }
        }
        return num
    }

    private fun addLantern() {
        // Size odds are Small 1/2, Middle 1/4, Large 1/4.
        val size: LanternSize = if (Random.nextBoolean()) {
            LanternSize.Small
        } else if (Random.nextBoolean()) {
            LanternSize.Middle
        } else {
            LanternSize.Large
        }
        // A Large added at t=10000 blocks further Large lanterns until t=13000, while Small and
        // Middle keep their own timers.
        val delay = when (size) {
            LanternSize.Large -> lastLarge
            LanternSize.Middle -> lastMiddle
            LanternSize.Small -> lastSmall
        }
        if (System.currentTimeMillis() - delay < 3000) return
        if (getLanternNum(size) >= size.maxNum) return
        // With canAddSelf set, a roll is Large and passes the coin flip one time in eight.
        // Otherwise the type odds are Care 1/2, Festival 1/4 and Wish 1/4.
        if (canAddSelf && size == LanternSize.Large && Random.nextBoolean() && getLanternNum(LanternType.Self) < 1) {
            addLanternView(LanternType.Self, size)
        } else {
            addLanternView(if (Random.nextBoolean()) {
                LanternType.Care
            } else if (Random.nextBoolean()) {
                LanternType.Festival
            } else {
                LanternType.Wish
            }, size)
        }
    }

    /**
     * Adds to lanternList at once so counts include the item, while the view joins the layout on a
     * later post. The item constructor has already stamped its size's spawn time through add.
     */
    private fun addLanternView(
        type: LanternType,
        size: LanternSize
    ) {
        val item = LanternItem(
            context,
            type,
            size,
            object : LanternItem.LanternListener {
                override fun add(lantern: LanternItem) {
                    when (lantern.lanternSize) {
                        LanternSize.Large -> lastLarge = System.currentTimeMillis()
                        LanternSize.Middle -> lastMiddle = System.currentTimeMillis()
                        LanternSize.Small -> lastSmall = System.currentTimeMillis()
                    }
                }

                override fun dismiss(item: LanternItem) {
                    // removeViewInLayout removes the child without requesting a layout pass. A
                    // fresh check follows 1000 to 2999 ms later so the field refills.
                    removeViewInLayout(item)
                    lanternList.remove(item)
                    val delay = Random.nextLong(1000, 3000)
                    uiHandler.postDelayed({
                        checkLantern()
                    }, delay)
                }

                override fun click(item: LanternItem) {
                    listener?.click(item)
                }
            })
        lanternList.add(item)
        // The view is attached in a later UI-thread turn. Index 0 keeps newer lanterns behind
        // older ones.
        post {
            addView(item, 0)
        }
    }

    /**
     * invalidate inside onDraw asks for another frame, so movement continues every frame while
     * visible and its pace follows the frame rate.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        moveLanterns()
        invalidate()
    }

    private fun moveLanterns() {
        lanternList.forEach {
            it.change()
        }
    }

    /**
     * Adds a Large Self lantern directly, bypassing the total cap, the per-size cap, the cooldown
     * and canAddSelf.
     */
    fun addSelfLantern(){
        addLanternView(LanternType.Self, LanternSize.Large)
    }

    fun setCanSelf(self: Boolean) {
        canAddSelf = self
    }
}
