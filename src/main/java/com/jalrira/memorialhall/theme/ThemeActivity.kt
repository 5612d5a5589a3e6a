/*
 * Shows a three-column grid of background themes and returns the chosen one to the caller.
 * initViews builds the adapter, fills it from the shared Constan.bgPics list filtered by the
 * SELECT_TYPE extra, and marks the SELECT_DATA extra as the current pick. Tapping a cell opens the
 * detail screen for a result. A RESULT_OK reply from that screen replaces the pick and closes this
 * one. finish is the one place that writes the pick back under SELECT_THEME, so the pick reaches
 * the caller however the screen closes.
 */
package com.jalrira.memorialhall.theme

import android.content.Intent
import android.text.TextUtils
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.jalrira.base.Constan
import com.jalrira.base.activity.list.BaseListActivity
import com.jalrira.base.data.Bgpics
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.memorialhall.R

/**
 *    @desc : 选择主题背景
 */
class ThemeActivity :
    BaseListActivity<Bgpics, ThemeAdapter.ViewHolder, ThemeModel, ThemeActivity, ThemePresenter>(),
    IThemeView {

    /**
     * Intent extra keys and the request code shared by this screen, its caller and the detail
     * screen.
     */
    object KEY {
        val SELECT_THEME = "key_select_theme"
        val SELECT_DATA = "key_select_data"
        val SELECT_TYPE = "key_select_type"

        val REQUEST_CODE_DETAIL = 31
    }

    /**
     * The current pick. It stays null when neither the caller nor the detail screen supplied one,
     * and then finish sets no result.
     */
    private var bgPic: Bgpics? = null
    private var themeAdapter: ThemeAdapter? = null
    override fun getModelActivity(): ThemeModel {
        return ThemeModel()
    }

    override fun getViewActivity(): ThemeActivity {
        return this@ThemeActivity
    }

    override fun getPresentPresenter(): ThemePresenter {
        return ThemePresenter()
    }

    override fun getTitleText(): String {
        return "主题背景"
    }

    override fun getAdapter(): BaseRecyclerViewAdapter<Bgpics, ThemeAdapter.ViewHolder> {
        // themeAdapter is non-null only after initViews assigns it, so nothing may call this
        // earlier.
        return this.themeAdapter!!
    }

    /**
     * Passed to the adapter in initViews and filled in getDatas.
     */
    private val listData = mutableListOf<Bgpics>()

    override fun initData() {

    }

    override fun initViews() {
        // Assigned before super.initViews so that getAdapter has a value if the base class asks
        // for it there.
        this.themeAdapter = ThemeAdapter(this, listData)
        super.initViews()
        getDatas()
        getRvContent()?.layoutManager = GridLayoutManager(this, 3)
        getRvContent()?.setPadding(ScreenUtil.dpToPx(20), 0, ScreenUtil.dpToPx(20), 0)
        getRvContent()?.addItemDecoration(ThemeItemDecoration())
        themeAdapter?.setOnItemClickListener(object :
                BaseRecyclerViewAdapter.OnItemClickListener<Bgpics> {
                override fun click(data: Bgpics, pos: Int) {
                    // The tapped item goes to the detail screen under bg_pic. Its reply comes back
                    // in onActivityResult with REQUEST_CODE_DETAIL.
                    var map = mutableMapOf<String, Any>()
                    map["bg_pic"] = data
                    startActivityForResult(
                        "com.jalrira.memorialhall.ThemeDetailActivity",
                        map, KEY.REQUEST_CODE_DETAIL
                    )
                }
            })
        getBtTitle()?.setLineVisible(true)
    }

    private fun getDatas() {
        val data = intent.getSerializableExtra(KEY.SELECT_DATA)
        val selectType = intent.getStringExtra(KEY.SELECT_TYPE)
        Constan.bgPics.forEach {
            // Keeps only themes whose mh_kind value equals the requested type, leaving out keys
            // S0001 and S0002. A missing type extra is null, so it matches no entry with a
            // non-null value.
            if (selectType == it.mh_kind.value && !TextUtils.equals(it.key,"S0001") && !TextUtils.equals(it.key,"S0002"))
                listData.add(it)
        }
        themeAdapter?.notifyDataSetChanged()
        // The cast assumes the caller sent a Bgpics. This same pick is returned by finish even if
        // the user changes nothing.
        if (data != null) {
            bgPic = data as Bgpics
            themeAdapter?.setSelectBgPic(bgPic!!)
        }
    }

    override fun onRefreshData(listData: List<Bgpics>) {
    }

    override fun onLoadMoreData(listData: List<Bgpics>) {
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == KEY.REQUEST_CODE_DETAIL) {
                // The detail screen's reply replaces the pick and this screen closes at once, so
                // finish hands the pick straight to the caller.
                bgPic = data.getSerializableExtra("bg_back") as Bgpics
                themeAdapter?.setSelectBgPic(bgPic!!)
                finish()
            }
        }
    }

    override fun addView(rlParent: RelativeLayout?) {//1.设置当前布局的背景
        rlParent?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.color_white
            )
        )
    }

    override fun finish() {
        // Without a pick, this method sets no result, so the caller gets no RESULT_OK from here.
        if (bgPic != null) {
            val intent = Intent()
            intent.putExtra(KEY.SELECT_THEME, bgPic)
            setResult(RESULT_OK, intent)
        }
        super.finish()
    }

}
