/*
 * Shows one memorial hall, lets a visitor make offerings, and plays an animation for each
 * offering. The host must call load() before the view is built, because initViews and setRightFun
 * read memorialId and memorialType. Later, show() supplies the hall data, and showUI lays out the
 * deceased and computes the effect offsets. A click on an offering starts its animation and calls
 * presenter.sendOperate. The presenter answers through onDataCallBack, keyed by request code,
 * which updates the bottom counters, the ranking dialog and the return-gift views. A few fields,
 * sacrificeIcon and the ivReturnTemp/tvReturnTemp pair, carry context from a click to the callback
 * that answers it.
 */
package com.jalrira.memorial

import android.animation.Animator
import android.content.Intent
import android.graphics.PointF
import android.view.View
import android.view.animation.Animation
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.jalrira.ReturnGiftSuppliesDialog
import com.jalrira.SacrificeDialog
import com.jalrira.SuppliesDialog
import com.jalrira.base.AnimationUtil
import com.jalrira.base.BaseFragment
import com.jalrira.base.LoginHelper
import com.jalrira.base.data.Bgpics
import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.data.Props
import com.jalrira.base.data.RiseRoomData
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.roompray.BaseRoomPrayActivity
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.util.MemorialUtil
import com.jalrira.base.util.MusicPlayer
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.memorial.MemorialPresenter.RightProps
import com.jalrira.network.log.LogUtil

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MemorialFragment : BaseFragment<MemorialModel, MemorialFragment, MemorialPresenter>(), IMemorialView,
    View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, SacrificeAdapter.SacrificeListener,
    BaseRecyclerViewAdapter.OnItemClickListener<RiseRoomData>, SuppliesDialog.SuppliesListener,
    ReturnGiftSuppliesDialog.SuppliesReturnGiftListener {
    /**
     * Set by showReturnGiftDialog and read when the return-gift memorial list arrives, so that
     * list is paired with the sacrificer who was clicked.
     */
    private var currentReturnGiftSaturaData: SaturaData? = null
    /**
     * Stays -1 until load() is called; initViews checks this before building the ranking dialog
     * and requesting data.
     */
    private var memorialId = -1 //纪念馆的id
    /**
     * Compared only with "private" and "public". Any other value, including the empty default,
     * hides the private-only entries and sends a null item id.
     */
    private var memorialType = "" //纪念馆的类型  public公众  private私人
    private var currentMemorialPeople: MemorialPeople? = null

    /**
     * Created only in initViews when memorialId is set, so every use goes through ?. and does
     * nothing otherwise.
     */
    private var dialog: SacrificeDialog? = null

    private var scBg: ScrollView? = null
    private var cbMusic: CheckBox? = null
    private var ivHead: ImageView? = null
    private var tvName: TextView? = null
    private var tvContent: TextView? = null
    private var llReturn: LinearLayout? = null
    private var tvReturn: TextView? = null

    /**
     * ivReturnTemp and tvReturnTemp hold the views to mark as returned when a ReturnGift operation
     * succeeds. They are set either from the header row or from a row inside the ranking dialog.
     */
    private var ivReturn: ImageView? = null
    private var tvReturnTemp: TextView? = null

    private var ivReturnTemp: ImageView? = null

    private var giftAdapter: GiftAdapter? = null
    /**
     * The first sacrificer shown in the header. It stays null until firstSacSaturaData runs, and
     * until then the avatar and return-gift clicks do nothing.
     */
    private var firstSaturaData: SaturaData? = null

    private var ivLeftRiseRoom: ImageView? = null
    private var tvLeftRiseRoom: TextView? = null

    private var ivLeftRiseLook: ImageView? = null

    private var ivPray: ImageView? = null

    /**
     * The same list instance is handed to GiftAdapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private val giftList: MutableList<Props> = ArrayList()

    /**
     * Shared with RiseRoomLeftAdapter by reference; onDataCallBack replaces its contents in place.
     */
    private var riseLeftList: MutableList<RiseRoomData> = ArrayList()
    private var rvLeftList: RecyclerView? = null
    private var riseRoomLeftAdapter: RiseRoomLeftAdapter? = null

    private var rlRiseRoom: RelativeLayout? = null
    private var rlParent: RelativeLayout? = null
    private var tvMore: TextView? = null

    private var tvSingleLife: TextView? = null
    private var tvDoubleLife: TextView? = null
    private var tvSingleName: TextView? = null
    private var tvDoubleName: TextView? = null
    private var ivSingleAvatar: ImageView? = null
    private var ivDoubleAvatar: ImageView? = null

    //各种效果
    private var ivEffectHuoPen: LottieAnimationView? = null //祭拜
    private var ivEffectWreathLeft: ImageView? = null //花圈

    private var ivEffectWreathRight: ImageView? = null
    private var ivEffectCandleLeft: LottieAnimationView? = null //蜡烛

    private var ivEffectCandleRight: LottieAnimationView? = null
    private var ivEffectIncense: LottieAnimationView? = null //香炉
    private var ivEffectTomb: LottieAnimationView? = null //扫墓
    private var ivEffectProps: ImageView? = null

    /**
     * tombY, incenseY and candleY are pixel offsets set in showUI; they stay 0 if an effect runs
     * before show().
     */
    private var tombY = 0f //扫墓的y
    private var incenseY = 0f //香炉的y
    private var candleY = 0f //蜡烛的y
    private var candleX = 0f //蜡烛X
    /**
     * The admin flag from isCreate(). It is passed to the record activities and gates the
     * return-gift row.
     */
    private var isCreate = false
    /**
     * These four flags are set when an effect first plays and are never reset here. Each effect
     * therefore animates at most once per fragment, while every click still sends its operation.
     */
    private var effectWreathShow = false
    private var effectCandleShow = false
    private var effectIncenseShow = false
    private var effectTombShow = false
    private var suppliesListDialog: SuppliesDialog? = null //供品列表
    private var returnGiftDialog: ReturnGiftSuppliesDialog? = null

    /**
     * Icon of the last sacrifice item chosen; the Sacrifice success branch reads it to pick the
     * image that falls.
     */
    private var sacrificeIcon: String? = ""
    override fun initPresenter(): MemorialPresenter {
        return MemorialPresenter()
    }

    override fun initModel(): MemorialModel {
        return MemorialModel()
    }

    override fun getContentId(): Int {
        return R.layout.fragment_memorial
    }

    /**
     * Binds every view, wires the listeners and dialogs, then loads data when an id is known.
     * setRightFun runs after ivPray is found because it sets ivPray's visibility.
     */
    override fun initViews(view: View) {
        super.initViews(view)
        initAvatarView(view)
        //祭拜相关
        val layoutSacrifice = view.findViewById<View>(R.id.layout_sacrifice)

        //祷告
        ivPray = view.findViewById(R.id.iv_pray)
        //纪念馆立愿
        rvLeftList = view.findViewById(R.id.rv_left_list)
        rlParent = view.findViewById(R.id.rl_parent)
        tvMore = view.findViewById(R.id.tv_more)
        tvMore?.setOnClickListener(this)


        //背景音乐
        cbMusic = view.findViewById(R.id.cb_music)
        //bg
        scBg = view.findViewById(R.id.sc_bg)
        // Consumes every touch, so the user cannot scroll the background; it only moves if the
        // code moves it.
        scBg?.setOnTouchListener { _, _ -> true }
        initLeftRiseView(view)
        initSacrificeView(layoutSacrifice)
        setEffects(view)
        // Reads memorialType, so load() must already have run at this point.
        setRightFun(view)
        cbMusic?.setOnCheckedChangeListener(this)
        ivPray?.setOnClickListener(this)

        //供品列表弹框
        suppliesListDialog = SuppliesDialog(requireContext(), this)
        //返赠列表弹框
        returnGiftDialog = ReturnGiftSuppliesDialog(requireActivity(), this)
        // The adapter gets the riseLeftList instance itself, which is why the list callback can
        // update it in place and then call notifyDataSetChanged.
        riseRoomLeftAdapter = RiseRoomLeftAdapter(requireContext(), riseLeftList)
        riseRoomLeftAdapter?.setOnItemClickListener(this)
        rvLeftList?.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        rvLeftList?.adapter = riseRoomLeftAdapter
        //加载数据
        if (memorialId != -1) {
            // SacrificeDialog needs a real memorial id, so it is built only inside this branch.
            // The rise list and the ranking load only here too.
            dialog = SacrificeDialog(requireActivity(), memorialId, this)
            presenter?.loadRiseListData(memorialId) //加载立愿数据
            dialog?.refreshList() //加载排行榜
        } else showToast("纪念馆id获取出错")
    }

    /**
     * These three indicator views start with the layout's visibility; the rise-list callback shows
     * them or hides them.
     */
    private fun initLeftRiseView(view: View) {
        ivLeftRiseRoom = view.findViewById(R.id.iv_left_riseing)
        tvLeftRiseRoom = view.findViewById(R.id.tv_left_riseing_falg)
        ivLeftRiseLook = view.findViewById(R.id.iv_left_look)
        ivLeftRiseLook?.setOnClickListener(this)
    }

    private fun initAvatarView(view: View) {
        ivSingleAvatar = view.findViewById(R.id.iv_avatar_single)
        ivDoubleAvatar = view.findViewById(R.id.iv_avatar_double)
        tvSingleName = view.findViewById(R.id.tv_name_single)
        tvDoubleName = view.findViewById(R.id.tv_name_double)
        tvSingleLife = view.findViewById(R.id.tv_life_single)
        tvDoubleLife = view.findViewById(R.id.tv_life_double)
    }

    /**
     * Only binds the effect views; each show*Animation method makes its own view visible.
     */
    private fun setEffects(view: View) {
        ivEffectWreathLeft = view.findViewById(R.id.iv_effect_wreath_left)
        ivEffectWreathRight = view.findViewById(R.id.iv_effect_wreath_right)
        ivEffectHuoPen = view.findViewById(R.id.iv_effect_huopen)
        ivEffectCandleLeft = view.findViewById(R.id.iv_effect_candle_left)
        ivEffectCandleRight = view.findViewById(R.id.iv_effect_candle_right)
        ivEffectIncense = view.findViewById(R.id.iv_effect_incense)
        ivEffectTomb = view.findViewById(R.id.iv_effect_tomb)
        ivEffectProps = view.findViewById(R.id.iv_props)
    }

    /**
     * Every right-hand offering entry routes to onClick. findViewById is used without a null check
     * here, so the layout must contain each of these ids.
     */
    private fun setRightFun(view: View) {
        val rlWreath = view.findViewById<RelativeLayout>(R.id.rl_right_wreath)
        rlWreath.setOnClickListener(this)
        val rlCandle = view.findViewById<RelativeLayout>(R.id.rl_right_candle)
        rlCandle.setOnClickListener(this)
        val rlIncense = view.findViewById<RelativeLayout>(R.id.rl_right_incense)
        rlIncense.setOnClickListener(this)
        val rlTombs = view.findViewById<RelativeLayout>(R.id.rl_right_tombs)
        rlTombs.setOnClickListener(this)
        val rlSacrifice = view.findViewById<RelativeLayout>(R.id.rl_right_sacrifice)
        rlSacrifice.setOnClickListener(this)
        rlRiseRoom = view.findViewById(R.id.rl_right_rise_room)
        rlRiseRoom?.setOnClickListener(this)
        //设置私人纪念馆和公共纪念馆的功能显示情况
        rlSacrifice.visibility = if (memorialType == "private") View.VISIBLE else View.GONE
        // Sacrifice, rise room and pray appear only for "private" halls; "public" halls get the
        // wreath, candle, incense and tomb entries only.
        rlRiseRoom?.visibility = if (memorialType == "private") View.VISIBLE else View.GONE
        ivPray?.visibility = if (memorialType == "private") View.VISIBLE else View.GONE
    }

    /**
     * Binds the first-sacrifice header and its horizontal gift strip, which giftList feeds.
     */
    private fun initSacrificeView(sacrifice: View) {
        tvName = sacrifice.findViewById(R.id.tv_name)
        ivHead = sacrifice.findViewById(R.id.iv_head)
        llReturn = sacrifice.findViewById(R.id.ll_return_gift)
        tvReturn = sacrifice.findViewById(R.id.tv_return_gift)
        ivReturn = sacrifice.findViewById(R.id.iv_return_gift)
        tvContent = sacrifice.findViewById(R.id.tv_tip)
        val rvGift = sacrifice.findViewById<RecyclerView>(R.id.rv_gift)
        rvGift.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        giftAdapter = GiftAdapter(requireContext(), giftList)
        rvGift.adapter = giftAdapter
        // Does nothing until firstSacSaturaData has stored a sacrificer.
        ivHead?.setOnClickListener {
            if (firstSaturaData != null) jumpToPersonHomePage(firstSaturaData!!.user_id)
        }
        // Requests that sacrificer's memorials, then marks the header icon and text as the views
        // to update when the return gift succeeds.
        llReturn?.setOnClickListener {
            if (firstSaturaData != null) {
                showReturnGiftDialog(firstSaturaData!!)
                ivReturnTemp = ivReturn
                tvReturnTemp = tvReturn
            }
        }
    }

    /**
     * Dispatches presenter results by request code. Each branch casts the payload to the type that
     * code carries.
     */
    override fun onDataCallBack(code: Int, objects: Any?) {
        when (code) {
            // REQUEST_CODE_LEFT_RISE_LIST carries the rise list. The cast and !! throw if the payload is null or of
            // another type. An empty list hides the left rise-room indicator.
            MemorialPresenter.REQUEST_CODE_LEFT_RISE_LIST -> {
                riseLeftList.clear()
                // The cast and the !! throw if the payload is null or of another type; an empty
                // list hides the left rise-room indicator.
                riseLeftList.addAll((objects as MutableList<RiseRoomData>?)!!)
                riseRoomLeftAdapter?.notifyDataSetChanged()
                if (riseLeftList.size > 0) {
                    ivLeftRiseRoom?.visibility = View.VISIBLE
                    tvLeftRiseRoom?.visibility = View.VISIBLE
                    ivLeftRiseLook?.visibility = View.VISIBLE
                } else {
                    ivLeftRiseRoom?.visibility = View.GONE
                    tvLeftRiseRoom?.visibility = View.GONE
                    ivLeftRiseLook?.visibility = View.GONE
                }
            }
            // The payload is the RightProps whose operation succeeded; any other payload type
            // throws here.
            MemorialPresenter.REQUEST_CODE_OPERATE -> {
                when (objects as RightProps) {
                    RightProps.Wreath -> {
                        dialog?.apply {
                            // The dialog's wreath count treats null as 0, so the first success
                            // gives 1.
                            this.wreath = (this.wreath ?: 0) + 1
                        }
                        var tvBottomWreath = view?.findViewById<TextView>(R.id.tv_bottom_wreath)
                        // The bottom counter's text is the running value: "12" becomes "13". This
                        // needs the text to parse as an integer, as the value show() wrote there
                        // does when times is present.
                        var count = tvBottomWreath?.text.toString().toInt() + 1
                        tvBottomWreath?.text = count.toString()
                        dialog?.refreshList()
                    }
                    RightProps.Candle -> {
                        dialog?.apply {
                            this.candle = (this.candle ?: 0) + 1
                        }
                        var tvBottomCandle = view?.findViewById<TextView>(R.id.tv_bottom_candle)
                        var count = tvBottomCandle?.text.toString().toInt() + 1
                        tvBottomCandle?.text = count.toString()
                        dialog?.refreshList()
                    }
                    RightProps.Incense -> {
                        dialog?.apply {
                            this.incense = (this.incense ?: 0) + 1
                        }
                        var tvBottomIncense = view?.findViewById<TextView>(R.id.tv_bottom_incense)
                        var count = tvBottomIncense?.text.toString().toInt() + 1
                        tvBottomIncense?.text = count.toString()
                        dialog?.refreshList()
                    }
                    // Tomb sweeping has no bottom counter, so only the ranking is reloaded.
                    RightProps.Tombs -> {
                        dialog?.refreshList()
                    }
                    RightProps.Sacrifice -> {
                        // A successful sacrifice reloads the ranking and then drops the chosen
                        // item's icon onto the altar.
                        dialog?.refreshList()
                        // sacrificeIcon was set by onItemClick just before the request. An item
                        // with no icon gives "", which is passed on to the image loader.
                        showPropsAnimation(sacrificeIcon!!)
                    }
                    // Marks whichever icon and text were stored last, from the header or a dialog
                    // row, as returned, and closes the return dialog.
                    RightProps.ReturnGift -> {
                        ivReturnTemp?.setImageResource(R.mipmap.icon_return_gift_ed)
                        tvReturnTemp?.text = requireContext().resources.getString(R.string.return_gift_ed)
                        returnGiftDialog?.dismiss()
                    }
                }
            }
            // The payload is the sacrificer's own memorial list; an empty list only shows a toast.
            MemorialPresenter.REQUEST_CODE_RETURN_GIFT_MEMORIAL_LIST -> {
                //回赠纪念馆列表信息
                when {
                    (objects as MutableList<*>).size <= 0 -> showToast("改用户还没有创建纪念馆")
                    else -> {
                        // Runs only while a sacrificer is stored. It closes the ranking dialog so
                        // the return-gift dialog can open with that list.
                        currentReturnGiftSaturaData?.let {
                            dialog?.dismiss()
                            returnGiftDialog?.showDialog(currentReturnGiftSaturaData!!, objects as List<MemorialPeople>)
                        }
                    }
                }
            }
        }
    }


    /**
     * Renders the hall from currentMemorialPeople and must run after show() has stored it. Each
     * step tolerates missing data by skipping it, except the bottom counters, which write "null"
     * when times is absent.
     */
    private fun showUI() {
        // Layout positions for the avatars, names and effects come from the background number; a
        // null result leaves the views where the XML puts them.
        var bgpics = MemorialUtil.getMemorialPic(currentMemorialPeople?.mh_bg_no)
        // The background image changes only when the background info exists and MemorialUtil
        // returns a resource for the number.
        if (currentMemorialPeople?.mh_bg_no_info != null) {
            val bgResId = MemorialUtil.getMemorialBg(currentMemorialPeople?.mh_bg_no)
            if (bgResId != null)
                view!!.findViewById<ImageView>(R.id.iv_bg).setImageResource(bgResId)
        }

        // A "single" hall needs at least one person, and a "double" hall needs at least two.
        // Otherwise no person is drawn; any other kind draws none.
        if (currentMemorialPeople?.mh_kind == "single") {
            if ((currentMemorialPeople?.persons?.size ?: 0) > 0) {
                setSingleInfo(bgpics, currentMemorialPeople?.persons!![0])
            }
        } else if (currentMemorialPeople?.mh_kind == "double") {
            if ((currentMemorialPeople?.persons?.size ?: 0) > 1) {
                setSingleInfo(bgpics, currentMemorialPeople?.persons!![0])
                setDoubleInfo(bgpics, currentMemorialPeople?.persons!![1])
            }
        }
        //底部蜡烛、香炉、花圈的次数
        view!!.findViewById<TextView>(R.id.tv_bottom_candle).text =
            currentMemorialPeople?.candle?.times.toString()
        view!!.findViewById<TextView>(R.id.tv_bottom_incense).text =
            currentMemorialPeople?.incense?.times.toString()
        view!!.findViewById<TextView>(R.id.tv_bottom_wreath).text =
            currentMemorialPeople?.wreath?.times.toString()
        var pics = bgpics?.otherInfo

        // The effect heights come from the background's layout data in dp and are converted to px.
        // Without that data, fixed heights of 427, 345 and 414 dp are used.
        if (pics != null) {
            candleY = ScreenUtil.dpToPx(requireContext(), pics.candle).toFloat()
            incenseY = ScreenUtil.dpToPx(requireContext(), pics.xiagnlu).toFloat()
            tombY = ScreenUtil.dpToPx(requireContext(), pics.saoba).toFloat()
        } else {
            candleY = ScreenUtil.dpToPx(requireContext(), 427F).toFloat()
            incenseY = ScreenUtil.dpToPx(requireContext(), 345F).toFloat()
            tombY = ScreenUtil.dpToPx(requireContext(), 414F).toFloat()
        }
        // The candles' horizontal inset from each screen edge; it is the same for every
        // background.
        candleX = ScreenUtil.dpToPx(104).toFloat()
        // Music starts only after the layout is done, and only if the hall has music info.
        playBgMusic()
    }

    /**
     * 设置单人
     */
    private fun setSingleInfo(bgpics: Bgpics?, person: MemorialRequestData.Person) {
        // A null avatar URL reaches GlideUtil as an empty string. Slot 0 of the background's
        // layout arrays is the single or left person.
        ivSingleAvatar?.visibility = View.VISIBLE
        GlideUtil.loadImage(person.dd_avatar ?: "", ivSingleAvatar!!)
        tvSingleName?.text = person.dd_name
        tvSingleLife?.text = MemorialUtil.getLifeTime("${person.dd_birthday}-${person.dd_deathday}")

        bgpics?.apply {
            setPersonViews(
                ivSingleAvatar!!, tvSingleName!!, tvSingleLife!!, otherInfo.avatarWH[0],
                otherInfo.avatarPos[0], otherInfo.namePos[0], otherInfo.lifePos[0], otherInfo.color
            )
        }
    }

    /**
     * 设置双人
     */
    private fun setDoubleInfo(bgpics: Bgpics?, person: MemorialRequestData.Person) {
        // Uses slot 1 of the same layout arrays, so those arrays must hold at least two entries
        // for double halls.
        ivDoubleAvatar?.visibility = View.VISIBLE
        GlideUtil.loadImage(person.dd_avatar ?: "", ivDoubleAvatar!!)
        tvDoubleName?.text = person.dd_name
        tvDoubleLife?.text = MemorialUtil.getLifeTime("${person.dd_birthday}-${person.dd_deathday}")
        bgpics?.apply {
            setPersonViews(
                ivDoubleAvatar!!, tvDoubleName!!, tvDoubleLife!!,
                otherInfo.avatarWH[1], otherInfo.avatarPos[1], otherInfo.namePos[1], otherInfo.lifePos[1],
                otherInfo.color
            )
        }
    }

    /**
     * Sizes and moves the avatar, then places the name and life-span texts in the background's
     * color.
     */
    private fun setPersonViews(
        ivAvatar: ImageView,
        tvName: TextView,
        tvLife: TextView,
        avatarWH: PointF,
        avatarPos: PointF,
        namePos: PointF,
        lifePos: PointF,
        color: Int
    ) {
        setAvatarWH(ivAvatar, avatarWH)
        setViewPos(ivAvatar, avatarPos)
        setTextViewPos(tvName, namePos, color)
        setTextViewPos(tvLife, lifePos, color)
    }

    private fun setAvatarWH(view: View, point: PointF) {
        // The cast throws unless the avatar sits in a RelativeLayout; width and height arrive in
        // dp.
        val params = view.layoutParams as RelativeLayout.LayoutParams
        params.width = ScreenUtil.dpToPx(context, point.x)
        params.height = ScreenUtil.dpToPx(context, point.y)
        view.layoutParams = params
    }


    private fun setTextViewPos(view: TextView, pos: PointF, color: Int) {
        // Posted because the view's width is only known after layout. pos.x is treated as the
        // text's center, so half the width, run through ScreenUtil.pxToDp, is subtracted before
        // placement.
        view.post {
            view.setTextColor(ContextCompat.getColor(requireContext(), color))
            setViewPos(
                view,
                pos.x - ScreenUtil.pxToDp(view.width / 2),
                pos.y
            )
        }
    }

    private fun setViewPos(view: View, pos: PointF) {
        setViewPos(view, pos.x, pos.y)
    }

    /**
     * Positions by translation in dp; the view's layout slot does not change, so the offsets are
     * relative to where the XML puts it.
     */
    private fun setViewPos(view: View, x: Float, y: Float) {
        view.translationX = ScreenUtil.dpToPx(context, x).toFloat()
        view.translationY = ScreenUtil.dpToPx(context, y).toFloat()
    }


    private fun playBgMusic() {
        // With no music info nothing plays, and any music already playing keeps going.
        currentMemorialPeople?.mh_music_no_info?.apply {
            MusicPlayer.getInstance().play(music_url)
        }
    }

    override fun onPause() {
        super.onPause()
        // Music stops on every pause; nothing here restarts it on resume.
        MusicPlayer.getInstance().stop()
    }

    override fun onClick(v: View?) {
        if (v != null) {
            var itemId: String? = null
            when (v.id) {
                // Opens the pray record screen by class name and passes the hall id, the admin
                // flag and the hall data.
                R.id.iv_pray -> {
                    startActivity(
                        "com.jalrira.mine.mypray.record.record.PrayBlessRecordActivity",
                        mapOf(
                            "memorialId" to memorialId,
                            "create" to isCreate,
                            "wait" to false,
                            "memorialInfo" to currentMemorialPeople,
                        )
                    )
                }
                R.id.tv_more -> {
                    dialog?.show(currentMemorialPeople?.mh_bg_no_info?.bg_url)
                }
                // Both entries open the rise-room record for a result; onActivityResult reloads
                // the left list when that page reports success.
                R.id.iv_left_look, R.id.rl_right_rise_room -> {
                    startActivityForResult(
                        "com.jalrira.mine.RiseRoomRecordActivity", mapOf(
                            "memorialId" to memorialId,
                            "create" to isCreate,
                            "wait" to false,
                            "memorialInfo" to currentMemorialPeople,
                        ), MemorialPresenter.REQUEST_CODE_LEFT_RISE_SUCCESS
                    )
                }
                // The wreath animation plays only on the first click, but each click sends a
                // wreath operation. The bottom counter moves only when that operation succeeds.
                R.id.rl_right_wreath -> {
                    if (!effectWreathShow) showWreathAnimation()
                    //花圈
                    itemId = null
                    // The operation code depends on the memorial type. itemId stays null when the
                    // type is neither "private" nor "public".
                    if (memorialType == "private") {
                        itemId = "A010001"
                    } else if (memorialType == "public") {
                        itemId = "A000001"
                    }
                    presenter?.sendOperate(RightProps.Wreath, memorialId, itemId)
                }
                R.id.rl_right_candle -> {
                    if (!effectCandleShow) showCandleAnimation()
                    //蜡烛
                    itemId = null
                    if (memorialType == "private") {
                        itemId = "A010002"
                    } else if (memorialType == "public") {
                        itemId = "A000002"
                    }
                    presenter?.sendOperate(RightProps.Candle, memorialId, itemId)
                }
                R.id.rl_right_incense -> {
                    if (!effectIncenseShow) showIncenseAnimation()
                    //香炉
                    itemId = null
                    if (memorialType == "private") {
                        itemId = "A010003"
                    } else if (memorialType == "public") {
                        itemId = "A000003"
                    }
                    presenter?.sendOperate(RightProps.Incense, memorialId, itemId)
                }
                R.id.rl_right_tombs -> {
                    if (!effectTombShow) showTombsAnimation()
                    //扫墓
                    itemId = null
                    if (memorialType == "private") {
                        itemId = "A010004"
                    } else if (memorialType == "public") {
                        itemId = "A000004"
                    }
                    presenter?.sendOperate(RightProps.Tombs, memorialId, itemId)
                }
                // Only opens the supplies list; no operation is sent until an item is picked in
                // onItemClick.
                R.id.rl_right_sacrifice -> {
                    showHuoPenAnimation()
                }

            }
        }
    }


    /**
     * 祭拜动画
     */
    private fun showHuoPenAnimation() {
        // Unlike the other effects, the fire basin has no show-once flag, so it replays on every
        // click at a fixed 487 dp.
        ivEffectHuoPen?.visibility = View.VISIBLE
        ivEffectHuoPen?.translationY = ScreenUtil.dpToPx(487).toFloat()
        ivEffectHuoPen?.setAnimation("huopen.json")
        ivEffectHuoPen?.playAnimation()
        suppliesListDialog?.show()
    }

    /**
     * 扫墓
     */
    private fun showTombsAnimation() {
        // The flag is set before anything plays, so a second click is ignored even while the first
        // run is in progress.
        effectTombShow = true
        ivEffectTomb?.translationY = tombY
        ivEffectTomb?.visibility = View.VISIBLE
        ivEffectTomb?.setAnimation("saomu.json")
        // A repeat count of 1 plays the Lottie file twice before the end listener hides the view.
        ivEffectTomb?.repeatCount = 1
        ivEffectTomb?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                ivEffectTomb?.visibility = View.GONE
                //播放完毕后回复

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
        ivEffectTomb?.playAnimation()
    }

    /**
     * 香炉效果
     */
    private fun showIncenseAnimation() {
        // Posted so width and height are measured. The x start and end values are equal and center
        // the view: with a screen 1080 px wide and a view 200 px wide, x is 540 - 100 = 440. The y
        // value goes from minus the view's height to incenseY over 3000 ms.
        effectIncenseShow = true
        ivEffectIncense?.visibility = View.VISIBLE
        ivEffectIncense?.post {
            AnimationUtil.translate(
                ivEffectIncense!!,
                (ScreenUtil.getScreenWidth() / 2F - (ivEffectIncense?.width ?: 0) / 2),
                (ScreenUtil.getScreenWidth() / 2F - (ivEffectIncense?.width ?: 0) / 2),
                -(ivEffectIncense?.height?.toFloat() ?: 0f),
                incenseY,
                3000,
                object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        // A static image shows while the burner falls; the Lottie smoke replaces
                        // it once the fall ends.
                        ivEffectIncense?.setImageResource(R.mipmap.icon_xianglu)
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        ivEffectIncense?.setAnimation("xianglu.json")
                        ivEffectIncense?.playAnimation()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }
                }
            )
        }


    }

    /**
     * 花圈效果
     */
    private fun showWreathAnimation() {
        // The left wreath slides in from just past the left edge to x 0, and the right one from
        // the right edge to the screen width minus its own width. Both move over 1000 ms at a
        // fixed 436 dp.
        effectWreathShow = true
        ivEffectWreathLeft?.visibility = View.VISIBLE
        ivEffectWreathLeft?.post {
            AnimationUtil.translate(
                ivEffectWreathLeft!!,
                -(ivEffectWreathLeft?.width?.toFloat() ?: 0f),
                0F,
                ScreenUtil.dpToPx(436).toFloat(),
                 ScreenUtil.dpToPx(436).toFloat(),
                1000,
                object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                    }

                    override fun onAnimationStart(animation: Animation?) {
                        ivEffectWreathLeft?.setImageResource(R.mipmap.icon_effect_wreath_left)
                    }
                }
            )

        }
        ivEffectWreathRight?.visibility = View.VISIBLE
        ivEffectWreathRight?.post {
            AnimationUtil.translate(
                ivEffectWreathRight!!,
                (ScreenUtil.getScreenWidth().toFloat()),
                ScreenUtil.getScreenWidth().toFloat() - (ivEffectWreathRight?.width?.toFloat() ?: 0f),
                ScreenUtil.dpToPx(436).toFloat(),
                ScreenUtil.dpToPx(436).toFloat(),
                1000,
                object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        ivEffectWreathRight?.setImageResource(R.mipmap.icon_effect_wreath_right)
                    }

                    override fun onAnimationEnd(animation: Animation?) {


                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }
                }
            )
        }
    }

    /**
     * Forwards to the ranking dialog; this does nothing if the dialog was never built.
     */
    fun setBottomHeight(height: Int) {
        dialog?.setBottomHeight(height)
    }


    /**
     * Must be called before the view is created, since initViews and setRightFun read both values.
     */
    fun load(memorialId: Int, memorialType: String) {
        this.memorialId = memorialId
        this.memorialType = memorialType
    }

    /**
     * Stores the admin flag, passes it to the dialog, and re-evaluates whether the header
     * return-gift row is shown.
     */
    fun isCreate(admin: Boolean, inGroup: Boolean) {
        isCreate = admin
        dialog?.isCreate(admin)
        showReturnGift()
    }

    private fun showReturnGift() {
        // Does nothing until a first sacrificer exists. firstSacSaturaData calls this again, so
        // either order of the two calls ends in the same state.
        firstSaturaData?.apply {
            // Shown only to the hall's admin, and only when the first sacrificer is someone else.
            // INVISIBLE keeps the row's space in the layout.
            llReturn?.visibility = if (isCreate && !LoginHelper.isSelf(user_id)) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onVipClick() {
        startActivity("com.jalrira.memorialhall.MemberActivity");
    }

    /**
     * 礼物列表点击事件
     */
    override fun onItemClick(data: Props?) {
        // The icon is saved before the request because the Sacrifice success callback reads
        // sacrificeIcon to pick the image that falls.
        suppliesListDialog?.dismiss()
        sacrificeIcon = data?.item_icon ?: ""
        // A null item sends a null item id and leaves an empty icon.
        presenter?.sendOperate(RightProps.Sacrifice, memorialId, data?.item_id)
    }

    /**
     * 礼物的动画效果
     */
    private fun showPropsAnimation(icon: String) {

        // The icon loads first. The view then falls from above the screen to 494 dp, horizontally
        // centered, over 3000 ms, and stays visible about 3 seconds before it hides.
        GlideUtil.loadImage(icon, ivEffectProps!!)
        ivEffectProps?.visibility = View.VISIBLE
        ivEffectProps?.post {
            AnimationUtil.translate(
                ivEffectProps!!,
                (ScreenUtil.getScreenWidth() / 2F - (ivEffectProps?.width ?: 0) / 2),
                (ScreenUtil.getScreenWidth() / 2F - (ivEffectProps?.width ?: 0) / 2),
                -((ivEffectProps?.height ?: 0).toFloat()),
                ScreenUtil.dpToPx(
                    requireContext(),
                    494F
                ).toFloat(),
                3000,
                object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        // Raised for the whole fall, so a hide task queued by an earlier fall
                        // leaves the view alone.
                        ivEffectPropsFalling=true
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        ivEffectPropsFalling=false
                        // The delay runs on the pool so the UI thread is not blocked. The view
                        // hides only if no newer fall is running when the wait ends.
                        propsThreadPool.execute {
                            Thread.sleep(3000)
                            runOnUI {
                                //播放完毕后回复
                                if (!ivEffectPropsFalling) {
                                    ivEffectProps?.setAnimation(null)
                                    ivEffectProps?.visibility = View.GONE
                                }
                            }
                        }

                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }
                }
            )

        }
    }

    /**
     * Used only for the delayed hide of the falling item; onDestroy shuts it down.
     */
    val propsThreadPool: ExecutorService = Executors.newFixedThreadPool(5)

    /**
     * Written in the animation callbacks and read in the block posted by runOnUI.
     */
    var ivEffectPropsFalling:Boolean=false
    /**
     * 蜡烛效果
     */
    private fun showCandleAnimation() {
        // Both candles load the same Lottie file. They slide in from the screen edges at height
        // candleY and start burning when the slide ends.
        effectCandleShow = true
        ivEffectCandleLeft?.visibility = View.VISIBLE
        ivEffectCandleRight?.visibility = View.VISIBLE
        ivEffectCandleLeft?.setAnimation("lazhu.json")
        ivEffectCandleRight?.setAnimation("lazhu.json")
        ivEffectCandleLeft?.post {
            AnimationUtil.translate(
                ivEffectCandleLeft!!,
                -(ivEffectCandleLeft?.width?.toFloat() ?: 0f),
                candleX,
                candleY,
                candleY,
                1000,
                object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        ivEffectCandleLeft?.playAnimation()
                    }

                    override fun onAnimationStart(animation: Animation?) {

                    }
                }
            )
        }
        ivEffectCandleRight?.post {
            AnimationUtil.translate(
                ivEffectCandleRight!!,
                (ScreenUtil.getScreenWidth().toFloat()),
                ScreenUtil.getScreenWidth().toFloat() - ((ivEffectCandleRight?.width?.toFloat() ?: 0f) + candleX),
                candleY,
                candleY,
                1000,
                object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        ivEffectCandleRight?.playAnimation()
                    }

                    override fun onAnimationStart(animation: Animation?) {

                    }
                }
            )
        }

    }


    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Checked means muted: checking stops playback, and unchecking starts the hall's music
        // from playBgMusic.
        if (isChecked) {
            MusicPlayer.getInstance().stop()
        } else {
            playBgMusic()
        }
    }

    override fun onDestroy() {
        LogUtil.d("退出页面Fragment")
        // Stops music and the delay pool together with the fragment.
        MusicPlayer.getInstance().stop()
        propsThreadPool.shutdown()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_CODE_LEFT_RISE_SUCCESS is the request code used when opening the rise-room record. The list is reloaded
        // only when that page reports rise_result as true.
        if (requestCode == MemorialPresenter.REQUEST_CODE_LEFT_RISE_SUCCESS && data?.getBooleanExtra("rise_result", false) == true) {
            presenter?.loadRiseListData(memorialId)
        }
    }

    /**
     * 返赠
     */
    override fun returnGift(tv: TextView?, iv: ImageView?, data: SaturaData) {
        // Called from a row in the ranking dialog; that row's icon and text become the views
        // marked on success.
        ivReturnTemp = iv
        tvReturnTemp = tv
        showReturnGiftDialog(data)
    }

    /**
     * 点击头像
     */
    override fun avatarClick(data: SaturaData) {
        jumpToPersonHomePage(data.user_id);
    }

    /**
     * 首祭数据
     */
    override fun firstSacSaturaData(saturaData: SaturaData) {
        // Fills the header and the gift strip from the first sacrifice, then re-evaluates the
        // return-gift row, because the admin flag may have arrived earlier.
        firstSaturaData = saturaData
        giftList.clear()
        giftList.addAll(saturaData.sacrifice_extra)
        giftAdapter?.notifyDataSetChanged()
        tvName?.text = saturaData.nickname
        tvContent?.text = "在" + saturaData.sacrifice_date + "为逝者做以下祭拜"
        GlideUtil.loadRoundImage(saturaData.avatar, ivHead!!)
        showReturnGift()
    }

    /**
     * 点击立愿列表的item 条目
     */
    override fun click(data: RiseRoomData?, pos: Int) {
        // Opens the rise-room detail page in rise-room mode with the clicked entry.
        startActivity(
            "com.jalrira.mine.RiseRoomDetailActivity",
            mapOf("rise_pray" to BaseRoomPrayActivity.PageType.riseRoom,
                "rise_pray_data" to data)
        )
    }

    /**
     * The base class takes this fragment as its view.
     */
    override fun initView(): MemorialFragment {
        return this
    }


    /**
     * 展示纪念馆数据
     */
    fun show(memorialData: MemorialPeople) {
        // Stores the hall first, because showUI reads it. The wreath, candle and incense counts
        // are read without null checks.
        currentMemorialPeople = memorialData
        dialog?.notifyTop(memorialData.wreath.times, memorialData.candle.times, memorialData.incense.times)//通知底部三个礼物个数
        showUI()
    }

    /**
     * 跳转到个人信息页面
     *
     * @param id
     */
    private fun jumpToPersonHomePage(id: Int) {
        // Opens the personal home page for a user id.
        startActivity(
            "com.jalrira.mine.personalpage.PersonalHomePageActivity", mapOf(
                "personalId" to id
            )
        )
    }


    /**
     * 点击返赠礼物列表回调
     */
    override fun onGiftItemClick(data: Props?) {
        // The gift goes to the memorial selected in the return dialog, not to this hall. If none
        // is selected, a toast asks for one.
        if (data == null) return
        returnGiftDialog?.getSelectMemorialData()?.also { memorialPeople ->
            presenter?.sendOperate(
                RightProps.ReturnGift,
                memorialPeople.id, data.item_id
            )
        } ?: showToast("请选择一个纪念馆")
    }

    private fun showReturnGiftDialog(sacrificeData: SaturaData) {
        // This is stored so the REQUEST_CODE_RETURN_GIFT_MEMORIAL_LIST callback knows whose memorial list arrived and can pass that
        // sacrificer to the dialog.
        currentReturnGiftSaturaData = sacrificeData
        // The answer comes back through REQUEST_CODE_RETURN_GIFT_MEMORIAL_LIST in onDataCallBack.
        presenter?.getReturnGiftUserMemorialList(sacrificeData)
    }
}
