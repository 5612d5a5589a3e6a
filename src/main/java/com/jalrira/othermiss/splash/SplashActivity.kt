/*
 * Chooses at launch between the guide pages and MainActivity using the flag read by
 * SPUtil.isFirst(). The enter button writes that flag before leaving.
 */
package com.jalrira.othermiss.splash

import android.content.Intent
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.util.SPUtil
import com.jalrira.othermiss.R
import com.jalrira.othermiss.guide.GuideAdapter
import com.jalrira.othermiss.main.MainActivity

/**
 * Launcher: on the first run shows the guide pages until the user goes on, then opens the main screen.
 */
class SplashActivity : BaseMVPActivity<SplashModel, SplashActivity, SplashPresenter>(), ISplashView {

    override fun getContentView() = R.layout.activity_splash

    override fun initModel() = SplashModel()

    override fun initPresenter() = SplashPresenter()

    override fun initView() = this

    override fun initData() {
    }

    override fun initViews() {
        if (SPUtil.isFirst()) {
            // When the flag reads true, the guide is skipped entirely and the views below are
            // never set up.
            toMain()
            return
        }
        findViewById<ViewPager2>(R.id.vp_guide).adapter = GuideAdapter(this).apply {
            setData(listOf(R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3))
        }
        findViewById<TextView>(R.id.tv_enter).setOnClickListener {
            SPUtil.isFirst(true)
            toMain()
        }
    }

    private fun toMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the launcher from the back stack, so Back from the main screen does
        // not return here.
        finish()
    }
}
