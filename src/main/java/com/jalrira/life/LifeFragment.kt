/*
 * Shows the life stories of one memorial's people as a banner carousel, with an about panel for
 * the selected person. load must set the memorial id before initViews runs, because initViews asks
 * the presenter for the list and the presenter refuses the default -1. The list arrives in
 * onDataCallBack, which builds the banner and ties page changes to currentSelector. Editing opens
 * InputActivity for a result. The returned text is written into the local Person, shown, and
 * passed to the presenter, whose success comes back under the modify code.
 */
package com.jalrira.life

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.jalrira.base.BaseFragment
import com.jalrira.base.InputActivity
import com.jalrira.base.data.MemorialRequestData.Person
import com.jalrira.life.adapter.BannerLifeAdapter
import com.zhpan.bannerview.BannerViewPager

class LifeFragment : BaseFragment<LifeModel, LifeFragment, LifePresenter>(), ILifeView,
    View.OnClickListener {
    private lateinit var bannerLife: BannerViewPager<Person>
    private lateinit var llEmpty: View
    private lateinit var tvAboutTitle: TextView
    private lateinit var tvAboutContent: TextView
    private var tvModify: TextView? = null
    /**
     * -1 means load has not been called yet.
     */
    private var memorialId = -1
    /**
     * Only read when the banner adapter is built, so a change after the list arrives has no effect
     * on it.
     */
    private var memorialIsPrivate = false
    /**
     * Null until the first list callback.
     */
    private var persons: MutableList<Person>? = null
    /**
     * Index into persons of the banner page shown. Editing, saving and the about text all read
     * this entry.
     */
    var currentSelector = 0

    override fun initPresenter(): LifePresenter {
        return LifePresenter()
    }

    override fun initModel(): LifeModel {
        return LifeModel()
    }

    override fun getContentId(): Int {
        return R.layout.fragment_life
    }

    override fun initViews(view: View) {
        super.initViews(view)
        findViews(view)
        bannerLife = view.findViewById(R.id.banner_life)
        // The request is sent on each view creation, using whatever id load last set.
        getPresenter()?.getLifeStoryData(memorialId)
    }

    private fun findViews(view: View) {
        tvAboutTitle = view.findViewById(R.id.tv_about_title)
        tvModify = view.findViewById(R.id.tv_modify)
        tvAboutContent = view.findViewById(R.id.tv_about_content)
        llEmpty = view.findViewById(R.id.ll_empty)
        tvModify?.setOnClickListener(this)
    }

    fun load(memorialId: Int, isPrivate: Boolean) {
        this.memorialId = memorialId
        memorialIsPrivate = isPrivate
    }

    override fun initView(): LifeFragment {
        return this
    }

    override fun onDataCallBack(code: Int, objects: Any?) {
        when (code) {
            LifePresenter.KEY.LIFE_REQUEST_CODE -> {
                // Unchecked cast; the presenter sends a MutableList<Person> under this code.
                persons = objects as MutableList<Person>
                updateAboutUI()
                requireActivity().runOnUiThread {
                    bannerLife.setAdapter(BannerLifeAdapter(memorialIsPrivate))
                        .setAutoPlay(false)
                        .setPageMargin(20)
                        .setScrollDuration(800)
                        .setRevealWidth(30, 30)
                        .setPageStyle(8)
                        .create(persons)
                    // A new page callback is registered each time a list arrives, and each one
                    // keeps currentSelector in step with the visible page.
                    bannerLife.registerOnPageChangeCallback(object :
                        ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            currentSelector = position
                            updateAboutUI()
                        }
                    })
                }
            }

            LifePresenter.KEY.LIFE_REQUEST_CODE_MODIFY -> {
                showToast("修改成功")
            }
        }

    }

    private fun updateAboutUI() {
        val person =
            persons?.get(currentSelector)
        tvAboutTitle.text = "关于${person?.dd_name}"
        // A null or empty story shows the empty placeholder and hides the content text.
        if (person?.life_stroy == null || person?.life_stroy == "") {
            llEmpty.visibility = View.VISIBLE
            tvAboutContent.visibility = View.GONE
        } else {
            llEmpty.visibility = View.GONE
            tvAboutContent.visibility = View.VISIBLE
            tvAboutContent.text = person?.life_stroy
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_modify -> {
                val map = mutableMapOf<String, Any>()
                // The current story is prefilled, or an empty string if it has none, with a
                // 3000-character limit.
                map[InputActivity.KEY_INPUT_CONTENT] = persons?.get(currentSelector)?.life_stroy ?: ""
                map[InputActivity.KEY_INPUT_TITLE] = "编辑生平"
                map[InputActivity.KEY_INPUT_LIMIT] = 3000
                // Starts the activity by class name with the EDIT request code, and
                // onActivityResult picks up the reply.
                startActivityForResult("com.jalrira.base.InputActivity", map, LifePresenter.KEY.LIFE_REQUEST_CODE_EDIT)
            }
        }
    }

    /**
     * Has no effect while tvModify is null, that is, before findViews has run.
     */
    fun isCreate(admin: Boolean) {
        tvModify?.visibility = if (admin) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, a result with no data or any other request code is ignored.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == LifePresenter.KEY.LIFE_REQUEST_CODE_EDIT) {
            val inputContent = data.getStringExtra(InputActivity.KEY_INPUT_CONTENT)
            // The local Person and the panel change before the presenter checks or sends the text,
            // so they show the new text whatever the request does.
            persons?.get(currentSelector)?.let {
                it.life_stroy = inputContent
                updateAboutUI()
                getPresenter()?.modifyLife(it, inputContent)
            }

        }
    }
}
