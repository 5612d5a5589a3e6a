/*
 * Shows the app's home screen and fills it from one Home bean, which the presenter fetches on
 * every resume and on every pull-to-refresh. onDataCallBack casts the result and hands it in turn
 * to the init methods. Each fills one section: a banner, an article card that flips on a timer, a
 * horizontal public-hall list, a rise-hall carousel, a bless card stepped by arrows, and a
 * three-tab ranking list. Sections with no data are hidden. Click handlers share a few fields
 * (index, the bless Ref.IntRef, timer) and open other screens by class name. initViews must run
 * before any data arrives, because the view fields are lateinit.
 */
package com.jalrira.home.main

import android.animation.ObjectAnimator
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import com.jalrira.base.BaseFragment
import com.jalrira.base.data.Home
import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.data.PrayData
import com.jalrira.base.data.RisePrayType
import com.jalrira.base.data.UserInfo
import com.jalrira.base.roompray.BaseRoomPrayActivity
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.widget.VerticalTextView
import com.jalrira.base.widget.popup.BottomWeChatSharePopupWindow
import com.jalrira.home.HomePresenter
import com.jalrira.home.R
import com.jalrira.home.adapter.BannerAdapter
import com.jalrira.home.adapter.BannerRiseHallAdapter
import com.jalrira.home.adapter.HomeBlessRangeAdapter
import com.jalrira.home.adapter.HomeMemorialRangeAdapter
import com.jalrira.home.adapter.HomePublicFestivalHallAdapter
import com.jalrira.home.adapter.HomeRiseHallRangeAdapter
import com.jalrira.network.log.LogUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zhpan.bannerview.BannerViewPager
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * The optional callBack is kept in listener, and it is given the article list on every data load.
 */
class MainHomeFragment(callBack: MainHomeFragmentDataListener?=null) :
    BaseFragment<MainHomeModel, MainHomeFragment, MainHomePresenter>(), IMainHomeView {

    /**
     * Null means no one is told about articles; initEncyclopedias uses a safe call on it.
     */
    private var listener: MainHomeFragmentDataListener?=null
    init {
        listener = callBack
    }
    /**
     * These four views are bound in initViews, and reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var banner: BannerViewPager<String>
    private lateinit var recycler_pubmh: RecyclerView
    private lateinit var recycler_range: RecyclerView
    private lateinit var smart: SmartRefreshLayout

    override fun initPresenter(): MainHomePresenter = MainHomePresenter()

    override fun initModel(): MainHomeModel = MainHomeModel()

    override fun getContentId(): Int = R.layout.fragment_home_main
    /**
     * Public and lateinit, bound in initViews; initBless writes the current bless message into it.
     */
    lateinit var tvBlessMsg: VerticalTextView
    /**
     * A carousel of Home.UpmhX items, built and rebuilt in initRiseHall.
     */
    private lateinit var banner_rise_hall: BannerViewPager<Home.UpmhX>
    /**
     * Index of the selected rise-hall page; the avatar and "to see" click handlers read
     * riseHall[index], and initRiseHall resets it to 0 on each load.
     */
    var index = 0
    /**
     * Binds the views, then sets the refresh layout up so that only pull-down refresh is active.
     */
    override fun initViews(view: View) {
        super.initViews(view)
        banner = view.findViewById(R.id.banner)
        recycler_pubmh = view.findViewById(R.id.recycler_pubmh)
        banner_rise_hall = view.findViewById(R.id.banner_rise_hall)
        recycler_range = view.findViewById(R.id.recycler_range)
        tvBlessMsg = view.findViewById(R.id.tv_bless_msg)
        smart = view.findViewById(R.id.smart)
        LogUtil.d("调用 home请求:")
        // With load-more off, the empty onLoadMore below is never reached through a pull-up
        // gesture.
        smart.setEnableLoadMore(false)
        smart.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The refresh spinner is closed right after the request is issued, not when
                // onDataCallBack later runs.
                getPresenter()?.getHome()
                smart.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
    }

    /**
     * Every resume asks for fresh home data, so coming back from any screen opened here reloads
     * all sections and rebuilds their adapters and listeners.
     */
    override fun onResume() {
        super.onResume()
        getPresenter()?.getHome()
    }


    /**
     * The code value is not checked, and objects is cast straight to Home, so a non-Home value
     * throws ClassCastException. The sections are filled first, then the titles are styled.
     */
    override fun onDataCallBack(code: Int, objects: Any?) {
        val bean = objects as Home
        initBanner(bean)
        initEncyclopedias(bean)
        initPublicFestivalHall(bean)
        initRiseHall(bean)
        initBless(bean)
        initRange(bean)

        // Each title gets one coloured character. Span 0..1 colours index 0 of "公祭馆", and span
        // 2..3 colours index 2 of the other three. SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from
        // spreading to text added at either edge.
        val publicHall = SpannableString("公祭馆")
        val privateHall = SpannableString("今日升馆")
        val todayBless = SpannableString("今日祈福")
        val blessList = SpannableString("福气榜")

        publicHall.setSpan(ForegroundColorSpan(Color.parseColor("#1DFFE2")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privateHall.setSpan(ForegroundColorSpan(Color.parseColor("#1DFFE2")), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        todayBless.setSpan(ForegroundColorSpan(Color.parseColor("#1DFFE2")), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        blessList.setSpan(ForegroundColorSpan(Color.parseColor("#1DFFE2")), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        getView()!!.findViewById<TextView>(R.id.tv_public_festival_hall_name).setText(publicHall)
        getView()!!.findViewById<TextView>(R.id.tv_private_festival_hall_name).setText(privateHall)
        getView()!!.findViewById<TextView>(R.id.tv_today_bless_name).setText(todayBless)
        getView()!!.findViewById<TextView>(R.id.tv_bless_list_name).setText(blessList)
        // Opens the create-memorial screen for a result, keyed by HomePresenter.KEY.request_code.
        getView()!!.findViewById<ImageView>(R.id.img_add_memorial_mine).setOnClickListener{
            startActivityForResult("com.jalrira.memorialhall.CreateMemorialActivity",HomePresenter.KEY.request_code)
        }
    }


    /**
     * Three adapters are built anew on each load, one per ranking (sacrifice, bless, upmh), each
     * with its own item click listener. One RecyclerView shows them: a tab tap swaps which adapter
     * is attached, and the data given by setData stays with each adapter.
     */
    private fun initRange(bean: Home) {
        var memorialRangeAdapter = HomeMemorialRangeAdapter(requireContext())
        var blessRangeAdapter = HomeBlessRangeAdapter(requireContext())
        var riseHallRangeAdapter = HomeRiseHallRangeAdapter(requireContext())
        memorialRangeAdapter.setData(bean.range.sacrifice.range)
        blessRangeAdapter.setData(bean.range.bless.range)
        riseHallRangeAdapter.setData(bean.range.upmh.range)
        memorialRangeAdapter.setOnItemClickListener(
            MemorialRangeItemClickListener(
                memorialRangeAdapter,
                this
            )
        )
        blessRangeAdapter.setOnItemClickListener(
            BlessRangeItemClickListener(
                blessRangeAdapter,
                this
            )
        )
        riseHallRangeAdapter.setOnItemClickListener(RiseHallRangeItemClickListener(riseHallRangeAdapter,this))
        // The memorial ranking is attached first, and the callOnClick at the end selects the same
        // tab.
        recycler_range.adapter = memorialRangeAdapter
        val layoutManager = RangeLayoutManager(context)
        // RangeLayoutManager is built with context, which can be null when the fragment is
        // detached.
        recycler_range.layoutManager = layoutManager


        // Each tab handler follows one pattern. The tapped tab gets text colour #ff373c5c and its
        // own background (ic_left, ic_right or ic_center). The other two get white text and a
        // transparent background. Then its adapter is attached.
        getView()!!.findViewById<RelativeLayout>(R.id.ll_memorial).setOnClickListener {
            getView()!!.findViewById<TextView>(R.id.tv_memorial_range).setTextColor(Color.parseColor("#ff373c5c"))
            getView()!!.findViewById<TextView>(R.id.tv_bless_range).setTextColor(Color.parseColor("#ffffffff"))
            getView()!!.findViewById<TextView>(R.id.tv_rise_hall_range).setTextColor(Color.parseColor("#ffffffff"))
            getView()!!.findViewById<RelativeLayout>(R.id.ll_memorial).background = ContextCompat.getDrawable(requireContext(), R.mipmap.ic_left)
            getView()!!.findViewById<RelativeLayout>(R.id.ll_bless_range).background = ContextCompat.getDrawable(requireContext(), R.color.transparent)
            getView()!!.findViewById<RelativeLayout>(R.id.ll_rise_hall_range).background = ContextCompat.getDrawable(requireContext(), R.color.transparent)
            recycler_range.adapter = memorialRangeAdapter
        }
        getView()!!.findViewById<RelativeLayout>(R.id.ll_bless_range).setOnClickListener {
            getView()!!.findViewById<TextView>(R.id.tv_bless_range).setTextColor(Color.parseColor("#ff373c5c"))
            getView()!!.findViewById<TextView>(R.id.tv_memorial_range).setTextColor(Color.parseColor("#ffffffff"))
            getView()!!.findViewById<TextView>(R.id.tv_rise_hall_range).setTextColor(Color.parseColor("#ffffffff"))
            getView()!!.findViewById<RelativeLayout>(R.id.ll_bless_range).background = ContextCompat.getDrawable(requireContext(), R.mipmap.ic_right)
            getView()!!.findViewById<RelativeLayout>(R.id.ll_memorial).background = ContextCompat.getDrawable(requireContext(), R.color.transparent)
            getView()!!.findViewById<RelativeLayout>(R.id.ll_rise_hall_range).background= ContextCompat.getDrawable(requireContext(), R.color.transparent)
            recycler_range.adapter = blessRangeAdapter
        }
        getView()!!.findViewById<RelativeLayout>(R.id.ll_rise_hall_range).setOnClickListener {
            getView()!!.findViewById<TextView>(R.id.tv_rise_hall_range).setTextColor(Color.parseColor("#ff373c5c"))
            getView()!!.findViewById<TextView>(R.id.tv_bless_range).setTextColor(Color.parseColor("#ffffffff"))
            getView()!!.findViewById<TextView>(R.id.tv_memorial_range).setTextColor(Color.parseColor("#ffffffff"))
            getView()!!.findViewById<RelativeLayout>(R.id.ll_rise_hall_range).background = ContextCompat.getDrawable(requireContext(), R.mipmap.ic_center)
            getView()!!.findViewById<RelativeLayout>(R.id.ll_bless_range).background = ContextCompat.getDrawable(requireContext(), R.color.transparent)
            getView()!!.findViewById<RelativeLayout>(R.id.ll_memorial).background = ContextCompat.getDrawable(requireContext(), R.color.transparent)
            recycler_range.adapter = riseHallRangeAdapter
        }

        // Runs the memorial handler in code, so after every load the tab styling matches the
        // attached adapter and the selection goes back to the memorial tab.
        getView()!!.findViewById<RelativeLayout>(R.id.ll_memorial).callOnClick()
    }

    /**
     * These three are filled when the bless card is tapped and passed on inside PrayData. They
     * keep their values between taps, so a bless_kind matching none of the three cases leaves
     * pray_type as it was.
     */
    var user: UserInfo? = null
    var pray_type: RisePrayType? = null
    var rise_mh: MemorialRequestData.Person? = null



    /**
     * Shows one entry of bean.bless at a time. A null or empty list hides rl_today_bless instead.
     */
    private fun initBless(bean: Home) {
        val blessList = bean.bless
        if (blessList != null && bean.bless.size > 0) {
            // IntRef starts at 0 and is one mutable box shared by the arrow, avatar and card
            // handlers and by the flip listeners, so all of them see the same current entry.
            val position = Ref.IntRef()
            val size = blessList.size
            // The first entry is drawn directly here; later entries are reached only through the
            // flip listeners.
            getView()!!.findViewById<TextView>(R.id.tv_bless_hall_name).setText(blessList[position.element].mh.mh_title)
            tvBlessMsg.setText(blessList[position.element].text_msg)
            tvBlessMsg.invalidate()
            getView()!!.findViewById<TextView>(R.id.tv_bless_user).setText(blessList[position.element].user.nickname)
            // The avatar is loaded as a circle, with app_logo as the fallback drawable.
            GlideUtil.loadCircle(
                context,
                blessList[position.element].user.avatar,
                getView()!!.findViewById(R.id.img_bless_user),
                ContextCompat.getDrawable(requireContext(), R.mipmap.app_logo)
            )

            // Both arrows move forward and wrap. With size 3 the index goes 0→1→2→0, because on
            // reaching 3 it is reset to 0. This arrow turns the card 0→90 degrees so it stands
            // edge-on, and BlessFlipListener receives the return animator (90→0), the list and the
            // shared index.
            getView()!!.findViewById<ImageView>(R.id.img_left).setOnClickListener {
                position.element++
                if (position.element == size) {
                    position.element = 0
                }
                LogUtil.d(position.element.toString())
                val animatorX =
                    ObjectAnimator.ofFloat(getView()?.findViewById(R.id.img_bless_card), "rotationY", 0F, 90F)
                val animatorY =
                    ObjectAnimator.ofFloat(getView()?.findViewById(R.id.img_bless_card), "rotationY", 90F, 0F)
                // 更改相机，处理随rotation 改变 view界限问题
                val dDistance = resources.displayMetrics.density * 10000;
                getView()!!.findViewById<RelativeLayout>(R.id.img_bless_card).cameraDistance = dDistance;
                animatorX.duration = 2000
                animatorY.duration = 2000
                animatorX.start()
                // The listener is attached after start(); the turn lasts 2000 ms, so callbacks
                // from the end of the run still reach it. Every tap makes a new animator pair,
                // including taps during a flip.
                animatorX.addListener(BlessFlipListener(animatorY, this, blessList, position))


            }
            // Same as the left arrow, but the card turns the other way (0→-90 and -90→0) and
            // BlessFlipListener2 handles the end.
            getView()!!.findViewById<ImageView>(R.id.img_right).setOnClickListener {
                position.element++
                if (position.element == size) {
                    position.element = 0
                }
                LogUtil.d(position.element.toString())
                val animatorX =
                    ObjectAnimator.ofFloat(getView()?.findViewById(R.id.img_bless_card), "rotationY", 0F, -90F)
                val animatorY =
                    ObjectAnimator.ofFloat(getView()?.findViewById(R.id.img_bless_card), "rotationY", -90F, 0F)
                // 更改相机，处理随rotation 改变 view界限问题
                val dDistance = resources.displayMetrics.density * 10000;
                getView()!!.findViewById<RelativeLayout>(R.id.img_bless_card).cameraDistance = dDistance;
                animatorX.duration = 2000
                animatorY.duration = 2000
                animatorX.start()
                animatorX.addListener(BlessFlipListener2(animatorY, this, blessList, position))


            }
            // Opens the personal page of opt_uid for whichever entry the shared index points at
            // when tapped.
            getView()!!.findViewById<ImageView>(R.id.img_bless_user).setOnClickListener {
                var map: MutableMap<String, Any> = mutableMapOf()
                map.put("personalId", blessList[position.element].opt_uid)
                startActivity("com.jalrira.mine.personalpage.PersonalHomePageActivity", map)
            }
            // Turns the current bless entry into a PrayData and opens the detail screen in
            // lightPray mode. Three bless_kind values map to RisePrayType. The hall Person gets
            // only id, title, picture and date from mh, and every other field is blank or 0.
            getView()!!.findViewById<RelativeLayout>(R.id.img_bless_card).setOnClickListener {
                val map: MutableMap<String, Any> = mutableMapOf()
                val blessBean = blessList[position.element]
                if (blessBean.bless_kind == "care") {
                    pray_type = RisePrayType.care
                } else if (blessBean.bless_kind == "death") {
                    pray_type = RisePrayType.death
                } else if (blessBean.bless_kind == "wish") {
                    pray_type = RisePrayType.wish
                }
                val blessUser = blessBean.user
                val hallData = blessBean.mh
                rise_mh = MemorialRequestData.Person(
                    hallData.id,
                    hallData.mh_title,
                    "",
                    0,
                    "",
                    hallData.mh_pic,
                    hallData.mh_date,
                    0,
                    "",
                    "",
                    0,
                    "",
                    "",
                    0,
                    0,
                    0,
                    0,
                    "",
                    "",
                    0,
                    0,
                    0,
                    "", "", "", "", "", "", "", "", "", "", "", "", ""
                )
                // UserInfo gets only id, nickname and avatar from the bless user; the rest are
                // fixed values, including 2 and two -1 entries.
                user = UserInfo(
                    blessUser.id,
                    blessUser.nickname,
                    "",
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    "",
                    blessUser.avatar,
                    2,
                    0,
                    0,
                    0,
                    "",
                    "",
                    "",
                    "",
                    "",
                    -1,
                    0,
                    -1,
                )
                // The !! on pray_type, rise_mh and user all rely on the assignments just above in
                // this same handler.
                var data = PrayData(
                    blessBean.id,
                    blessBean.mh_id,
                    blessBean.opt_uid,
                    "",
                    blessBean.start_date,
                    pray_type!!,
                    blessBean.voice_msg,
                    blessBean.text_msg,
                    blessBean.created_at,
                    rise_mh!!,
                    user!!
                )

                // The detail screen receives the page type under "rise_pray" and the built data
                // under "rise_pray_data".
                map.put("rise_pray", BaseRoomPrayActivity.PageType.lightPray)
                map.put("rise_pray_data", data)
                startActivity("com.jalrira.mine.RiseRoomDetailActivity", map)
            }
            // Opens the light-pray screen with no extras.
            getView()!!.findViewById<LinearLayout>(R.id.ll_bless_me).setOnClickListener {
                startActivity("com.jalrira.star.LightsPrayActivity")
            }
        }else{
            // Only the bless section is hidden; the other sections are handled separately.
            getView()!!.findViewById<RelativeLayout>(R.id.rl_today_bless).visibility= View.GONE
        }
    }

    /**
     * Fills the rise-hall carousel from bean.upmh, and for the selected item shows its tag images,
     * message, user, hall title and date range. A null or empty list hides rl_today_rise_hall.
     */
    private fun initRiseHall(bean: Home) {
        var riseHall = bean.upmh
        if(riseHall!= null && bean.upmh.size>0){
            var riseHallList = ArrayList<String>()
            for (item in riseHall) {
                riseHallList.add(item.mh_pic)
            }
            LogUtil.d("banner_rise_hall.size():" + riseHallList.size)
            // The carousel gets the UpmhX list itself, with no auto-play, a 70 px page margin and
            // 210 px of neighbour pages showing on each side.
            banner_rise_hall.setAdapter(BannerRiseHallAdapter(4))
            banner_rise_hall.setAutoPlay(false).setPageMargin(70).setScrollDuration(800)
                .setRevealWidth(210, 210).setPageStyle(8).create(riseHall)

            // Before any page is selected, item 0 fills the detail views. The branches map up_tags
            // to a header and type image; a tag outside the four leaves the images as they were.
            var bean = riseHall[0]
            when (bean.up_tags) {
                "anniversary"-> {
                    getView()!!.findViewById<ImageView>(R.id.img_rise_hall_header).setImageResource(R.mipmap.ic_rise_hall_header_anniversary)
                    getView()!!.findViewById<ImageView>(R.id.img_rise_hall_type).setImageResource(R.mipmap.ic_rise_hall_mailer_anniversary)
                }
                "death"-> {
                    getView()!!.findViewById<ImageView>(R.id.img_rise_hall_header).setImageResource(R.mipmap.ic_rise_hall_header_death)
                    getView()!!.findViewById<ImageView>(R.id.img_rise_hall_type).setImageResource(R.mipmap.ic_rise_hall_mailer_death)
                }
                "festival"-> {
                    getView()!!.findViewById<ImageView>(R.id.img_rise_hall_header).setImageResource(R.mipmap.ic_rise_hall_header_festival)
                    getView()!!.findViewById<ImageView>(R.id.img_rise_hall_type).setImageResource(R.mipmap.ic_rise_hall_mailer_festival)
                }
                "birthday"-> {
                    getView()!!.findViewById<ImageView>(R.id.img_rise_hall_header).setImageResource(R.mipmap.ic_rise_hall_header_birthday)
                    getView()!!.findViewById<ImageView>(R.id.img_rise_hall_type).setImageResource(R.mipmap.ic_rise_hall_mailer_birthday)
                }
            }
            getView()!!.findViewById<TextView>(R.id.tv_rise_hall_content).text = bean.text_msg
            getView()!!.findViewById<TextView>(R.id.tv_rise_hall_user).text = bean.nickname

            GlideUtil.loadRoundImage(bean.avatar, getView()!!.findViewById<ImageView>(R.id.img_rise_hall_user))
            getView()!!.findViewById<TextView>(R.id.tv_name_rise_hall).text = bean.mh_title
            // mh_date is split on "-" and parts 0 and 3 are shown; "1-2-3-4" shows "1~4". A date
            // with fewer than four parts throws IndexOutOfBoundsException.
            var dateParts = bean.mh_date.split("-")
            getView()!!.findViewById<TextView>(R.id.tv_date_rise_hall).text = dateParts[0] + "~" + dateParts[3]
            index=0
            // Runs the same fill as above for the newly selected page and records its position in
            // index for the click handlers.
            banner_rise_hall.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    index = position
                    var bean = riseHall.get(position)

                    when (bean.up_tags) {
                        "anniversary"-> {
                            getView()!!.findViewById<ImageView>(R.id.img_rise_hall_header).setImageResource(R.mipmap.ic_rise_hall_header_anniversary)
                            getView()!!.findViewById<ImageView>(R.id.img_rise_hall_type).setImageResource(R.mipmap.ic_rise_hall_mailer_anniversary)
                        }
                        "death"-> {
                            getView()!!.findViewById<ImageView>(R.id.img_rise_hall_header).setImageResource(R.mipmap.ic_rise_hall_header_death)
                            getView()!!.findViewById<ImageView>(R.id.img_rise_hall_type).setImageResource(R.mipmap.ic_rise_hall_mailer_death)
                        }
                        "festival"-> {
                            getView()!!.findViewById<ImageView>(R.id.img_rise_hall_header).setImageResource(R.mipmap.ic_rise_hall_header_festival)
                            getView()!!.findViewById<ImageView>(R.id.img_rise_hall_type).setImageResource(R.mipmap.ic_rise_hall_mailer_festival)
                        }
                        "birthday"-> {
                            getView()!!.findViewById<ImageView>(R.id.img_rise_hall_header).setImageResource(R.mipmap.ic_rise_hall_header_birthday)
                            getView()!!.findViewById<ImageView>(R.id.img_rise_hall_type).setImageResource(R.mipmap.ic_rise_hall_mailer_birthday)
                        }
                    }
                    getView()!!.findViewById<TextView>(R.id.tv_rise_hall_content).text = bean.text_msg
                    getView()!!.findViewById<TextView>(R.id.tv_rise_hall_user).text = bean.nickname
                    GlideUtil.loadRoundImage(bean.avatar, getView()!!.findViewById<ImageView>(R.id.img_rise_hall_user))

                    getView()!!.findViewById<TextView>(R.id.tv_name_rise_hall).text = bean.mh_title
                    var dateParts = bean.mh_date.split("-")
                    getView()!!.findViewById<TextView>(R.id.tv_date_rise_hall).text =
                        dateParts[0] + "~" + dateParts[3]
                }
            })
            // Uses index, so the opened page belongs to the item on screen.
            getView()!!.findViewById<ImageView>(R.id.img_rise_hall_user).setOnClickListener {
                val map: MutableMap<String, Any> = mutableMapOf()
                map.put("personalId", riseHall[index].opt_uid)
                startActivity("com.jalrira.mine.personalpage.PersonalHomePageActivity", map)
            }
            // Opens the memorial hall of the current item, always with memorialType "private".
            getView()!!.findViewById<LinearLayout>(R.id.ll_to_see).setOnClickListener {
                val map: MutableMap<String, Any> = mutableMapOf()
                map.put("memorialId", riseHall[index].mh_id)
                map.put("memorialType", "private")
                startActivity("com.jalrira.memorialhall.MemorialMemorialMainActivity", map)
            }
        }else{
            getView()!!.findViewById<RelativeLayout>(R.id.rl_today_rise_hall).visibility= View.GONE
        }

    }

    /**
     * Fills the horizontal public-hall list from bean.pubmh. A null or empty list hides
     * rl_public_hall.
     */
    private fun initPublicFestivalHall(bean: Home) {
        var list = bean.pubmh


        if (list != null && list.size > 0) {
            val homePublicHallAdapter = HomePublicFestivalHallAdapter(requireContext())
            homePublicHallAdapter.addData(list)
            val linearLayoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            recycler_pubmh.layoutManager = linearLayoutManager
            (recycler_pubmh.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false;
            homePublicHallAdapter.setOnItemClickListener(
                PublicHallItemClickListener(
                    homePublicHallAdapter,
                    this
                )
            )
            // Taps on the child view with id img go to a separate listener from taps on the whole
            // item.
            homePublicHallAdapter.setOnChildClickListener(
                R.id.img,
                PublicHallChildClickListener(
                    homePublicHallAdapter,
                    this
                )
            )
            recycler_pubmh.adapter = homePublicHallAdapter
        }else{
            getView()!!.findViewById<RelativeLayout>(R.id.rl_public_hall).visibility= View.GONE
        }
    }

    /**
     * At most one article timer runs: initEncyclopedias cancels the old one before making a new
     * one, and onDestroy cancels the last.
     */
    var timer: Timer? = null

    /**
     * Hands the article list to listener, then shows the first title and starts a Timer that flips
     * the article card every 4000 ms. The timer thread does no view work; each tick passes the
     * animation to runOnUI. The card turns on rotationX, 0→90 in 1000 ms, and
     * EncyclopediasFlipListener receives the 90→0 animator, the shared index, the size and the
     * list.
     */
    private fun initEncyclopedias(bean: Home) {
        var articleList = bean.article
        // The listener is told before the empty check, so it hears about an empty list too.
        listener?.articleList(articleList)
        val position = Ref.IntRef()
        val size = articleList.size
        // With no articles the flip of the earlier list is stopped and none is started.
        if (size == 0) {
            timer?.cancel()
            return
        }
        // The delay is 0, so the first flip starts right away, while this first title is still
        // shown.
        getView()!!.findViewById<TextView>(R.id.tv_encyclopedias).text = articleList[position.element].title
        val timerTask = object : TimerTask() {
            override fun run() {

                runOnUI {

                    val animatorX =
                        ObjectAnimator.ofFloat(getView()?.findViewById(R.id.rl_encyclopedias), "rotationX", 0.0f, 90.0f)
                    val animatorY =
                        ObjectAnimator.ofFloat(getView()?.findViewById(R.id.rl_encyclopedias), "rotationX", 90f, 0.0f)

                    // With a density of 2 the camera distance is 20000.
                    val dDistance = resources.displayMetrics.density * 10000;
                    getView()!!.findViewById<RelativeLayout>(R.id.rl_encyclopedias).cameraDistance = dDistance;
                    animatorX.duration = 1000
                    animatorY.duration = 1000
                    animatorX.start()

                    animatorX.addListener(
                        EncyclopediasFlipListener(
                            animatorY,
                            position,
                            size,
                            articleList,
                            this@MainHomeFragment
                        )
                    )
                }

            }
        }
        // A cancelled Timer cannot be scheduled again, so a new one is made. Cancelling first
        // keeps repeated loads from stacking flips.
        timer?.cancel()
        timer = Timer()
        timer!!.schedule(timerTask, 0, 4000)
    }

    /**
     * Collects the banner image urls and sets the banner up, bound to the fragment lifecycle. A
     * page tap is routed by jump_kind, and unknown kinds do nothing.
     */
    private fun initBanner(bean: Home) {
        var list = bean.banner
        val listUrl: ArrayList<String> = arrayListOf()
        // With an empty list the range 0..-1 is empty, so no urls are added.
        for (i in 0..list.size - 1) {
            listUrl.add(list.get(i).url)
        }
        banner.setLifecycleRegistry(lifecycle)
            .setAdapter(BannerAdapter(banner.context, banner.resources.getDimensionPixelOffset(R.dimen.dp_10)))
            .setPageMargin(resources.getDimensionPixelOffset(R.dimen.dp_10))
            .setScrollDuration(800).setRevealWidth(10, 10)
            .setPageStyle(8).setOnPageClickListener { view, position ->
                val bannerBean = list.get(position)
                when (bannerBean.jump_kind) {
                    "pray" -> {
                        startActivity("com.jalrira.star.LightsPrayActivity")
                    }
                    "h5" -> {
                        val jumpObjs: Home.Banner.JumpObjs = bannerBean.jump_objs
                        var map: MutableMap<String, Any> =  mutableMapOf()
                        map.put("web_url",jumpObjs.url)
                        // Share data is attached only when both the title and the description are
                        // non-empty; wxpic goes in as it is.
                        if(!TextUtils.isEmpty(bannerBean.wxtitle) &&!TextUtils.isEmpty(bannerBean.wxdesc)){
                            map.put(
                                "web_data",
                                    BottomWeChatSharePopupWindow.ShareData(
                                        bannerBean.wxtitle!!,bannerBean.wxdesc!!,
                                        jumpObjs.url,bannerBean.wxpic)
                                )
                        }


                        //跳转的h5界面

                        startActivity("com.jalrira.base.activity.WebViewActivity", map)
                    }
                    "mh" -> {
                        // Opens the hall named by mh_id and mh_type from the banner's jump object.
                        var jumpObjs: Home.Banner.JumpObjs = bannerBean.jump_objs
                        //跳转到 对应详情界面
                        val map: MutableMap<String, Any?> = mutableMapOf()
                        map.put("memorialId", jumpObjs.mh_id)
                        map.put("memorialType", jumpObjs.mh_type)
                        startActivity("com.jalrira.memorialhall.MemorialMemorialMainActivity", map)

                    }
                    "mh_create" -> {
                        //跳转到创建 纪念馆界面
                        startActivity("com.jalrira.memorialhall.CreateMemorialActivity")
                    }
                    "make_money" -> {
                        startActivity("com.jalrira.mine.personalpage.MakeMoneyActivity")
                    }
                }

            }
            .create(listUrl)
    }
    /**
     * Stops the article timer, so it posts no more flips once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    /**
     * Implemented by whoever passes callBack; it is called once per data load with bean.article.
     */
    interface MainHomeFragmentDataListener {
        fun articleList(articleList: List<Home.Article>)
    }

    /**
     * BaseFragment's view type is this fragment itself, so it returns this.
     */
    override fun initView(): MainHomeFragment {
        return this
    }


}
