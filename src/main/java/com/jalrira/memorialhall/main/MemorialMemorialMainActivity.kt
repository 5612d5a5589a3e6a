/*
 * Shows one memorial as a view pager of tab fragments. A bottom tab bar switches the pages, and
 * the title bar is restyled for each tab. initViews reads the memorial id and type from the
 * launching intent and builds the fragment list, adding the family page only for "private". It
 * then wires the pager and tabs, asks the presenter for tab data and, when an id is present, for
 * detail data while telling each fragment to load. The presenter answers through onDataCallBack,
 * which stores the detail, sets up the share popup and passes ownership flags to the fragments via
 * setOwnerId. The collect, share and report icons go through onClick, and the report popup's item
 * callback opens ReportActivity.
 */
package com.jalrira.memorialhall.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.jalrira.base.ActivityManager
import com.jalrira.base.AnimationUtil
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.LoginHelper
import com.jalrira.base.MainFragmentAdapter
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.widget.BottomTabView
import com.jalrira.base.widget.NoScrollViewPager
import com.jalrira.base.widget.PingFangTextView
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.base.widget.popup.BottomWeChatSharePopupWindow
import com.jalrira.base.widget.popup.SelectPopupWindow
import com.jalrira.familyandfriends.FamilyAndFriendsFragment
import com.jalrira.gallery.GalleryFragment
import com.jalrira.grief.GriefFragment
import com.jalrira.grief.GriefPresenter
import com.jalrira.life.LifeFragment
import com.jalrira.life.LifePresenter
import com.jalrira.memorial.MemorialFragment
import com.jalrira.memorial.MemorialPresenter
import com.jalrira.memorialhall.R

import me.jessyan.autosize.internal.CustomAdapt

class MemorialMemorialMainActivity : BaseMVPActivity<MemorialMainModel, MemorialMemorialMainActivity, MemorialMainPresenter>(), IMemorialMainView, GalleryFragment.CallBackValue, View.OnClickListener, CustomAdapt, BaseRecyclerViewAdapter.OnItemClickListener<SelectPopupWindow.SelectData> {
    /**
     * Stays -1 when the intent carries no id; then no detail request is made and no fragment is
     * told to load.
     */
    private var memorialId = -1
    /**
     * Only the value "private" matters here: it adds the family page, selects private tab data and
     * can reveal the report icon.
     */
    private var memorialType = ""
    /**
     * Filled from the detail's share_link, or empty when the detail has none, and handed to the
     * share popup.
     */
    var link = ""

    private var memorialData: MemorialPeople? = null


    /**
     * The pager's own layout params, kept so changeTitle can add or remove the BELOW rule against
     * the title bar on each tab change.
     */
    var titleLayoutParams: RelativeLayout.LayoutParams? = null

    /**
     * Position in this list is the pager index and the index changeTitle switches on, so the
     * insertion order in initViews fixes which tab is which.
     */
    private var mFragments: MutableList<Fragment> = mutableListOf()

    private val memorialFragment = MemorialFragment()
    private val lifeFragment = LifeFragment()
    /**
     * Receives this activity as its CallBackValue, which is how gallery counts reach showGallery.
     */
    private val galleryFragment = GalleryFragment(this)
    private val griefFragment = GriefFragment()
    /**
     * Created only for private memorials, so every call on it uses a safe call and does nothing
     * otherwise.
     */
    private var familyAndFriendsFragment: FamilyAndFriendsFragment? = null
    /**
     * Set from the detail's is_focus, then flipped locally on every collect tap.
     */
    private var isFocus = false
    private var isAdmin = false
    private var shareDialog: BottomWeChatSharePopupWindow? = null
    private var bottomSelectPopup: SelectPopupWindow? = null

    override fun getContentView() = R.layout.activity_memorialhallmain

    override fun initData() {
    }

    override fun initViews() {
        memorialId = intent.getIntExtra("memorialId", -1)
        memorialType = intent.getStringExtra("memorialType") ?: ""
        shareDialog = BottomWeChatSharePopupWindow(this)
        bottomSelectPopup = SelectPopupWindow(
                listContent = mutableListOf(SelectPopupWindow.SelectData(showText = "举报")),
                context = this,
                listener = this
        )

        mFragments.add(memorialFragment)
        mFragments.add(lifeFragment)
        mFragments.add(galleryFragment)
        mFragments.add(griefFragment)
        if (memorialType == "private") {
            familyAndFriendsFragment = FamilyAndFriendsFragment()
            mFragments.add(familyAndFriendsFragment!!)
        }
        // Posted so the tab bar has been laid out; read directly here its height could still be
        // zero.
        findViewById<BottomTabView>(R.id.bt_tab).post {
            (mFragments[0] as? MemorialFragment)?.setBottomHeight(findViewById<BottomTabView>(R.id.bt_tab).height)
        }
        AnimationUtil.rotationAnimation(findViewById(R.id.iv_load_cycle))
        titleLayoutParams = findViewById<NoScrollViewPager>(R.id.vp_content).layoutParams as RelativeLayout.LayoutParams
        findViewById<NoScrollViewPager>(R.id.vp_content).adapter = MainFragmentAdapter(supportFragmentManager, mFragments)
        // The pager starts at index 0, so this applies the first tab's styling before any tab is
        // selected.
        changeTitle()
        // A limit equal to the page count keeps every page alive, so switching tabs does not
        // rebuild fragments that were already loaded.
        findViewById<NoScrollViewPager>(R.id.vp_content).offscreenPageLimit = mFragments.size
        findViewById<BottomTabView>(R.id.bt_tab).setOnItemSelectListener(object : BottomTabView.OnItemSelectListener {
            override fun selected(index: Int) {
                findViewById<NoScrollViewPager>(R.id.vp_content).currentItem = index
                changeTitle()
            }

        })
        // The flag tells the presenter whether to include the family tab; the tabs come back
        // through addBottomTabData.
        getPresenter()?.getTabData(this, memorialType == "private")
        findViewById<ImageView>(R.id.iv_collect).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_report).setOnClickListener(this)
        if (memorialId != -1) {
            getPresenter()?.getDetailData(memorialId)
            // Fragments start loading at once rather than waiting for the detail response;
            // ownership flags arrive later through setOwnerId.
            reloadUI()
        }
    }

    private fun reloadUI() {
        memorialFragment.load(memorialId, memorialType)
        lifeFragment.load(memorialId, memorialType == "private")
        galleryFragment.load(memorialId)
        griefFragment.load(memorialId)
        familyAndFriendsFragment?.load(memorialId)

    }

    /**
     * Only successful results that carry data are forwarded, each to the fragment matching its
     * request code; any other code is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                MemorialPresenter.REQUEST_CODE_LEFT_RISE_SUCCESS -> {
                    memorialFragment.onActivityResult(requestCode, resultCode, data)
                }
                LifePresenter.KEY.LIFE_REQUEST_CODE_EDIT -> {
                    lifeFragment.onActivityResult(requestCode, resultCode, data)
                }
                GriefPresenter.RequestCode.request_code_create_grief -> {
                    griefFragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun initPresenter() = MemorialMainPresenter()

    override fun initModel() = MemorialMainModel()

    override fun addBottomTabData(data: MutableList<BottomTabView.BottomTabViewData>) {
        findViewById<BottomTabView>(R.id.bt_tab).setRadioButton(data)
    }

    /**
     * With isBaseOnWidth false, screen scaling uses a design height of 812 dp instead of width.
     */
    override fun getSizeInDp() = 812f

    override fun isBaseOnWidth() = false

    /**
     * Returns the activity itself as the view the presenter talks to.
     */
    override fun initView() = this

    /**
     * Replaces the pager and tabs with the empty view; its back button exits through
     * ActivityManager rather than just finishing this screen.
     */
    override fun onMemorialDelete() {
        findViewById<BottomTabView>(R.id.bt_tab).visibility = View.GONE
        findViewById<NoScrollViewPager>(R.id.vp_content).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_empty_view).visibility = View.VISIBLE
        getBtTitle()?.setLeftIcon(R.mipmap.icon_back)
        findViewById<LinearLayout>(R.id.ll_main).visibility = View.GONE
        findViewById<TextView>(R.id.tv_back)
                .setOnClickListener { ActivityManager.getInstance().exit() }
    }

    override fun onDetailComplete() {
        AnimationUtil.stopAnimation(findViewById(R.id.iv_load_cycle))
        findViewById<RelativeLayout>(R.id.rl_load).visibility = View.GONE
    }

    /**
     * Only the detail response is handled; the cast expects a MemorialPeople and any other code is
     * ignored.
     */
    override fun onDataCallBack(code: Int, objects: Any?) {
        when (code) {
            MemorialMainPresenter.KEY.request_code_detail -> {
                memorialData = objects as MemorialPeople
                // After the cast on the previous line, objects is smart-cast, so share_link can be
                // read directly; null becomes an empty link.
                link = objects.share_link ?: ""
                shareDialog?.setShareInfo("分享纪念馆", "咫尺相慰再无难，追思寄感在彼念。", link, "https://assets.example/default/logo.png")
                memorialData?.apply {
                    memorialFragment.show(this)
                    setOwnerId(this.owner_uid, this.is_in, this.is_focus)
                }
            }
        }
    }

    /**
     * Resets to defaults and then overrides them per page index. Index 1 gives the life title, a
     * white bar and the plain back icon, with the pager below the bar. Index 0 drops the BELOW
     * rule so the pager runs under a transparent bar and uses the icon_back_bg icon. Indexes with
     * no branch keep the defaults.
     */
    private fun changeTitle() {
        val viewPagerIndex = findViewById<NoScrollViewPager>(R.id.vp_content).currentItem
        findViewById<LinearLayout>(R.id.ll_gallery).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_main).visibility = View.GONE
        var title = ""
        var backGroundColor = R.color.transparent
        var backIcon = R.mipmap.icon_back
        titleLayoutParams?.addRule(RelativeLayout.BELOW, R.id.bt_title)
        when (viewPagerIndex) {
            0 -> {
                backIcon = R.mipmap.icon_back_bg
                titleLayoutParams?.removeRule(RelativeLayout.BELOW)
                findViewById<LinearLayout>(R.id.ll_main).visibility = View.VISIBLE
            }
            1 -> {
                title = getString(R.string.main_tab_life)
                backGroundColor = R.color.white
            }
            2 -> {
                backGroundColor = R.color.white
                findViewById<LinearLayout>(R.id.ll_gallery).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_main).visibility = View.GONE
            }
            3 -> {
                backGroundColor = R.color.color_bg
                title = getString(R.string.main_tab_mourning)
            }
            4 -> {
                backGroundColor = R.color.color_bg
                title = getString(R.string.main_tab_family)
            }
        }
        getBtTitle()?.setLeftIcon(backIcon)
        getBtTitle()?.setTitle(title)
        getBtTitle()?.setBackgroundColor(ContextCompat.getColor(this, backGroundColor))
    }

    override fun showGallery(photo: Int, video: Int) {
        // Formats the photo and video counts from the gallery fragment into the gallery_num
        // string.
        findViewById<PingFangTextView>(R.id.tv_vice).text = getString(R.string.gallery_num, photo, video)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_collect -> {
                // The icon flips before the presenter call, so it shows the new state whatever the
                // request's outcome.
                isFocus = !isFocus
                getPresenter()?.changeFocus(memorialId, isFocus)
                changeCollectionUI()
            }
            R.id.iv_share -> {
                shareDialog?.show()
            }
            R.id.iv_report -> {
                bottomSelectPopup?.show()
            }
        }
    }

    /**
     * is_in and is_focus use 1 for true. Admin means the owner id matches the logged-in user; an
     * admin gets no collect icon, and every fragment learns whether it may create content.
     */
    fun setOwnerId(userId: Int, isIn: Int, focus: Int) {
        val isInMemorial = isIn == 1
        isFocus = focus == 1
        isAdmin = LoginHelper.isSelf(userId)
        memorialFragment.isCreate(isAdmin, isInMemorial)
        lifeFragment.isCreate(isAdmin)
        galleryFragment.isCreate(isAdmin)
        griefFragment.isCreate(isAdmin)
        familyAndFriendsFragment?.isCreate(isAdmin, isInMemorial)
        findViewById<ImageView>(R.id.iv_collect).visibility = if (isAdmin) View.GONE else View.VISIBLE
        // The report icon is only ever made visible here, for private memorials the user is not
        // in; nothing in this class hides it again.
        if (memorialType == "private" && !isInMemorial) {
            findViewById<ImageView>(R.id.iv_report).visibility = View.VISIBLE
        }
        changeCollectionUI()
    }

    private fun changeCollectionUI() {
        findViewById<ImageView>(R.id.iv_collect).setImageResource(if (isFocus) R.mipmap.icon_collection else R.mipmap.icon_uncollection)
    }

    /**
     * The popup has a single entry, so the chosen item and position are ignored and the memorial
     * id is passed as "memorialInfo".
     */
    override fun click(data: SelectPopupWindow.SelectData?, pos: Int) {
        val value = mutableMapOf<String, Any>()
        value["memorialInfo"] = memorialId
        startActivity("com.jalrira.memorialhall.report.ReportActivity", value)
    }

    override fun onDestroy() {
        // The share popup is released before the activity's own teardown runs.
        shareDialog?.onDestroy()
        super.onDestroy()
    }
}
