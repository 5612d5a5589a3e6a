/*
 * Sets up a three-tab home screen, with a MagicIndicator title bar bound to a ViewPager whose
 * pages are built per index and handed to HomePageAdapter. initViews looks up the views, wires the
 * search and create-memorial buttons and fills mDataList with the tab titles. It then calls
 * initFragmentList, initMagic and initAdapter in that order, because the adapter needs the
 * finished page map and the indicator needs vp. Article lists arriving through articleList are
 * passed on to an optional listener supplied at construction.
 */
package com.jalrira.home

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.jalrira.base.BaseFragment
import com.jalrira.base.adapter.HomePageAdapter
import com.jalrira.base.data.Home
import com.jalrira.base.widget.ScaleTransitionPagerTitleView
import com.jalrira.home.main.MainHomeFragment
import com.jalrira.home.main.MainHomeFragment.MainHomeFragmentDataListener
import com.jalrira.home.publicmemorial.PublicMemorialFragment
import com.jalrira.home.publicmemorial.PublicMemorialListFragment
import com.jalrira.network.log.LogUtil

import java.util.ArrayList
import java.util.LinkedHashMap

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Serves as the view for HomePresenter and as the data listener handed to MainHomeFragment on the
 * first page.
 */
class HomeFragment : BaseFragment<HomeModel, HomeFragment, HomePresenter>, IHomeView,
    MainHomeFragment.MainHomeFragmentDataListener {
    override fun initPresenter(): HomePresenter {
        return HomePresenter()
    }

    override fun initModel(): HomeModel {
        return HomeModel()
    }

    override fun getContentId(): Int {
        return R.layout.fragment_home
    }

    var mDataList: ArrayList<String> = ArrayList()
    /**
     * Page fragments keyed by tab index 0 to 2; the map is created in initViews, and the safe
     * calls in initFragmentList would do nothing while it is still null.
     */
    var baseFragmentMap: LinkedHashMap<Int, Fragment>? = null
    var myViewPagerAdapter: HomePageAdapter? = null
    var magic: MagicIndicator? = null
    var vp: ViewPager? = null
    /**
     * Receives the article lists forwarded by articleList; stays null when the no-argument
     * constructor is used.
     */
    var listener: MainHomeFragmentDataListener? = null

    constructor() {

    }

    constructor(listener: MainHomeFragmentDataListener) {
        this.listener = listener
    }

    override fun initViews(view: View) {
        super.initViews(view)
        LogUtil.d("homeFragment Init");
        baseFragmentMap = LinkedHashMap<Int, Fragment>()
        view.let {
            magic = it.findViewById(R.id.magic)
            val llSearch = it.findViewById<LinearLayout>(R.id.ll_search)
            val llAddMemorial = it.findViewById<RelativeLayout>(R.id.ll_add_memorial)
            llSearch.setOnClickListener {
                startActivity("com.jalrira.home.search.SearchActivity")
            }
            llAddMemorial.setOnClickListener {
                // The create-memorial screen is opened for a result, tagged with request code 4091
                // from HomePresenter.KEY.
                startActivityForResult(
                    "com.jalrira.memorialhall.CreateMemorialActivity",
                    HomePresenter.KEY.request_code
                )
            }
            vp = it.findViewById(R.id.vp)
        }

        // These titles set the page count, and indices 0, 1 and 2 line up with the pages created
        // in initFragmentList.
        mDataList.add("首页")
        mDataList.add("公祭馆")
        mDataList.add("亲友馆")
        initFragmentList()
        initMagic()
        initAdapter()
    }

    private fun initFragmentList() {
        // Walks every title index and keeps any existing entry; an index beyond 2 yields null and
        // gets no page, so the map never holds more than three.
        for (i in 0..mDataList.size - 1) {
            var baseFragment: Fragment? = baseFragmentMap?.get(i)
            if (baseFragment == null) {
                //如果列表中没有该页面，则创建一个加入列表
                baseFragment = when (i) {
                    0 -> {
                        // Passing this makes the home fragment the first page's data listener.
                        MainHomeFragment(this)
                    }
                    1 -> {
                        PublicMemorialFragment()
                    }
                    2 -> {
                        PublicMemorialListFragment("private", "")
                    }
                    else -> null
                }
            }
            if (baseFragment != null)
                baseFragmentMap?.put(i, baseFragment)
        }

    }

    private fun initMagic() {
        // magic and vp were looked up in initViews; the !! throws if the layout lacks either view.
        magic!!.setBackgroundColor(Color.TRANSPARENT)
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.mMaxTextSize = 18f
                simplePagerTitleView.text = mDataList.get(index)
                simplePagerTitleView.isSelectBig = true
                // Unselected titles are white, and the selected one takes top_bg, the same color
                // as the indicator line.
                simplePagerTitleView.normalColor =
                    ContextCompat.getColor(requireContext(), R.color.white)
                simplePagerTitleView.textSize = 15f
                simplePagerTitleView.gravityType = 0
                simplePagerTitleView.selectedColor =
                    ContextCompat.getColor(requireContext(), R.color.top_bg)
                // Tapping a title moves the pager to that index; swipes reach the indicator
                // through the bind call below.
                simplePagerTitleView.setOnClickListener {
                    vp!!.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                val indicator = LinePagerIndicator(context!!)
                // MODE_EXACTLY draws the line at lineWidth, here 18 dp converted to pixels, with a
                // height and corner radius of 3 dp.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 18.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                // This top padding is 10 raw pixels, not converted from dp like the sizes above.
                indicator.setPadding(0, 10, 0, 0)
                indicator.endInterpolator = DecelerateInterpolator(1.0f)
                indicator.setColors(
                    ContextCompat.getColor(
                        requireContext(), R.color.top_bg
                    ),
                )

                return indicator
            }
        }
        magic!!.navigator = commonNavigator
        ViewPagerHelper.bind(magic!!, vp!!)
    }

    private fun initAdapter() {
        // The pages are nested in this fragment, so childFragmentManager manages them;
        // baseFragmentMap must already be filled at this point.
        myViewPagerAdapter = HomePageAdapter(childFragmentManager, baseFragmentMap)
        vp!!.adapter = myViewPagerAdapter
    }

    /**
     * Data callbacks are ignored here.
     */
    override fun onDataCallBack(code: Int, objects: Any?) {
    }

    override fun articleList(list: List<Home.Article>) {
        // Forwards only when a listener was given to the second constructor; otherwise the list is
        // dropped.
        if (listener != null) {
            listener?.articleList(list)
        }
    }

    /**
     * Returns this fragment as the view type the base class is parameterized on.
     */
    override fun initView(): HomeFragment {
        return this
    }

}
