/*
 * Holds the five top-level fragments for the activity's lifetime and routes events to them. The
 * presenter's tab data fills the BottomTabView, and tab taps switch the pager. Login changes reach
 * the fragments that implement IBaseView, article lists go to EncyclopediasFragment, and listed
 * activity results refresh MineFragment. The LoginHelper registration made in initData is undone
 * in onDestroy.
 */
package com.jalrira.othermiss.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.IBaseView
import com.jalrira.base.LoginHelper
import com.jalrira.base.MainFragmentAdapter
import com.jalrira.base.activity.login.LoginData
import com.jalrira.base.data.Home
import com.jalrira.base.dialog.ConfirmDialog
import com.jalrira.base.widget.BottomTabView
import com.jalrira.base.widget.NoScrollViewPager
import com.jalrira.encyclopedias.EncyclopediasFragment
import com.jalrira.home.HomeFragment
import com.jalrira.message.MessageFragment
import com.jalrira.home.main.MainHomeFragment
import com.jalrira.mine.MineFragment
import com.jalrira.mine.MinePresenter
import com.jalrira.othermiss.R
import com.jalrira.star.StarFragment

/**
 * Main screen: bottom tabs over the top-level fragments, version check, login changes passed to the fragments.
 */
class MainActivity : BaseMVPActivity<MainModel, MainActivity, MainPresenter>(), IMainView,
    MainHomeFragment.MainHomeFragmentDataListener {

    /**
     * One page per tab of MainPresenter.getTabData, in the same order (首页, 百科, 祈福, 消息, 我的).
     */
    private val fragments: List<Fragment> = listOf(HomeFragment(this), EncyclopediasFragment(), StarFragment(), MessageFragment(), MineFragment())

    override val context: Context
        get() = this

    override fun getContentView() = R.layout.activity_main

    override fun initModel() = MainModel()

    override fun initPresenter() = MainPresenter()

    override fun initView() = this

    override fun initData() {
        LoginHelper.register(this)
    }

    override fun initViews() {
        val pager = findViewById<NoScrollViewPager>(R.id.vp_content)
        pager.adapter = MainFragmentAdapter(supportFragmentManager, fragments)
        // Keeps every page's fragment attached instead of only the neighbours, so switching tabs
        // does not rebuild them.
        pager.offscreenPageLimit = fragments.size
        findViewById<BottomTabView>(R.id.bt_tab).setOnItemSelectListener(object : BottomTabView.OnItemSelectListener {
            override fun selected(index: Int) {
                // The tab index is used directly as the page index, which relies on both lists
                // sharing one order.
                pager.currentItem = index
            }
        })
        getPresenter()?.getTabData()
        getPresenter()?.checkVersion()
    }

    override fun addBottomTabData(data: List<BottomTabView.BottomTabViewData>) {
        findViewById<BottomTabView>(R.id.bt_tab).setRadioButton(data)
    }

    override fun hasNewVersion(versionUrl: String, flag: Boolean, tips: String, versionName: String) {
        val dialog = ConfirmDialog(this, "发现新版本 $versionName\n$tips") {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(versionUrl)))
        }
        // A forced update cannot be dismissed with Back or an outside tap. The confirm action
        // opens versionUrl in whatever app handles the link.
        dialog.setCancelable(!flag)
        dialog.show()
    }

    override fun onLoginSuccess(data: LoginData) {
        // An empty token saves nothing and does not signal a login.
        if (data.access_token.isNotEmpty()) {
            LoginHelper.saveUserToken(data.access_token)
            LoginHelper.onLogin()
        }
    }

    override fun onLoginChange(isLogin: Boolean) {
        // Fragments that are not IBaseView are skipped silently by the safe cast.
        fragments.forEach { (it as? IBaseView)?.onLoginChange(isLogin) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Person-info results count only when the returned Intent carries isModify true; a null
        // Intent counts as false.
        val personInfoModified = requestCode == MineFragment.KEY.REQUEST_CODE_PERSONINFO && data?.getBooleanExtra("isModify", false) == true
        // The other listed request codes refresh the user info whatever the result code or data.
        if (personInfoModified || requestCode in listOf(6534, MinePresenter.RequestCode.request_code_coupon, MinePresenter.RequestCode.request_code_bless)) {
            fragments.filterIsInstance<MineFragment>().forEach { it.refreshUserInfo() }
        }
    }

    override fun articleList(articleList: List<Home.Article>) {
        // Passes a mutable copy, leaving the caller's list untouched.
        fragments.filterIsInstance<EncyclopediasFragment>().forEach { it.articleList(articleList.toMutableList()) }
    }

    override fun onDestroy() {
        LoginHelper.unRegister(this)
        super.onDestroy()
    }
}
