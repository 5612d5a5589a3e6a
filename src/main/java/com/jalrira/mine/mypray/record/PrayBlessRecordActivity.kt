/*
 * Shows a memorial hall's blessing records as a refreshable, paged list, or in wait mode only the
 * pending ones, using the presenter and model below. Intent extras set the create and wait flags
 * and the memorial, which the presenter reads back through getMemorial and getIsWait before every
 * request. Creators get a floating button that opens a lighting screen for a result and refreshes
 * the list when it reports success. Outside wait mode, creators also get a title-bar entry that
 * reopens this screen in wait mode.
 */
package com.jalrira.mine.mypray.record

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.jalrira.base.activity.list.BaseListActivity
import com.jalrira.base.data.PrayData
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.roompray.BaseRoomPrayActivity
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.mine.R
import com.jalrira.mine.mypray.PrayAdapter
import com.jalrira.mine.riseroom.RiseRoomAdapter

class PrayBlessRecordActivity :
    BaseListActivity<PrayData, PrayAdapter.ViewHolder, PrayBlessRecordModel, PrayBlessRecordActivity, PrayBlessRecordPresenter>(),
    IPrayBlessRecordView,
    BaseRecyclerViewAdapter.OnItemClickListener<PrayData> {

    private var prayAdapter: PrayAdapter? = null
    private var prayButton:ImageView?=null
    /**
     * -1 means no usable memorial was passed; initViews then stops before loading, and the
     * presenter refuses to send a request.
     */
    private var memorialId: Int = -1

    /**
     * Both flags come from intent extras in getIntentData and default to false.
     */
    private var isCreate: Boolean = false
    private var isWait: Boolean = false

    override fun getPresentPresenter(): PrayBlessRecordPresenter {

        return PrayBlessRecordPresenter()
    }

    private var currentMemorialPeople:MemorialPeople?=null
    override fun getViewActivity(): PrayBlessRecordActivity {
        return this
    }

    override fun getModelActivity(): PrayBlessRecordModel {
        return PrayBlessRecordModel()
    }

    override fun isStatusBarDarkFont(): Boolean {
        return false
    }

    override fun getTitleText(): String {
        return if (isWait) "待点亮" else "祈福记录"
    }

    override fun getAdapter(): BaseRecyclerViewAdapter<PrayData, PrayAdapter.ViewHolder> {
        // Non-null only after initViews builds the adapter, so an earlier call throws.
        return prayAdapter!!
    }

    override fun initViews() {
        prayAdapter =
            PrayAdapter(this, RiseRoomAdapter.RiseRoomType.Record, getContentListData())
        // Reads the extras before the base setup, so the flags, the title choice and memorialId
        // are already set when it runs.
        getIntentData()
        super.initViews()
        btTitle?.setTitleColor(ContextCompat.getColor(this, R.color.white))
        btTitle?.setLeftIcon(ContextCompat.getDrawable(this, R.mipmap.icon_back_white))
        // Example: with no memorialInfo extra, memorialId is -1, so a toast is shown and neither
        // the click listener nor the first refresh is set up.
        if (memorialId == -1) {
            showToast("获取纪念馆id失败")
            return
        }
        prayButton?.visibility=if (isCreate) View.VISIBLE else View.GONE

        // The wait-mode entry is offered only to creators on the normal record screen, never
        // inside wait mode itself.
        if (isCreate && !isWait) {
            addRight()
        }
        prayAdapter?.setOnItemClickListener(this)

        presenter?.refresh()
    }

    private fun addRight() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_wait_pray_bless, null)
        // Opens this screen again with wait set to true, so the new instance requests type 0
        // records; the memorial object is forwarded only when one is present.
        view.setOnClickListener {
            if(!isWait){
                val map = mutableMapOf<String, Any>(
                    "memorialId" to memorialId,
                    "wait" to true
                )
                currentMemorialPeople?.let { map["memorialInfo"] = it }
                startActivity(
                    "com.jalrira.mine.mypray.record.record.PrayBlessRecordActivity",
                    map
                )
            }

        }
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Keeps the entry 20 dp from the title bar's right edge, vertically centred.
        params.setMargins(0, 0, ScreenUtil.dpToPx(20), 0)
        params.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL

        view.layoutParams = params
        btTitle?.addView(view)
    }

    private fun getIntentData() {
        isCreate = intent.getBooleanExtra("create", false)
        isWait = intent.getBooleanExtra("wait", false)
        // A missing extra leaves currentMemorialPeople null; the cast assumes that any value
        // present is a MemorialPeople.
        intent.getSerializableExtra("memorialInfo")?.let { currentMemorialPeople = it as MemorialPeople }
        // The id is taken from the memorial object and falls back to -1 when the object or its id
        // is null.
        memorialId=currentMemorialPeople?.id?:-1
    }

    override fun getMemorial(): Int {
        return memorialId
    }

    override fun getIsWait(): Boolean {
        return isWait
    }

    override fun addView(rlParent: RelativeLayout?) {
        super.addView(rlParent)
        // Created here as a 107 by 138 dp image pinned to the bottom-right corner, 50 dp above the
        // bottom; initViews later hides it unless create is set.
        prayButton=ImageView(this)
        val params= RelativeLayout.LayoutParams(
            ScreenUtil.dpToPx(107), ScreenUtil.dpToPx(138)

        )
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.setMargins(0,0,0,ScreenUtil.dpToPx(50))
        prayButton?.layoutParams=params
        prayButton?.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.icon_pray_bless_fun))
        prayButton?.setOnClickListener {
            // The outcome comes back to onActivityResult under the presenter's request code.
            startActivityForResult(
                "com.jalrira.star.LightsPrayActivity", mapOf(
                    "memorialInfo" to currentMemorialPeople
                ),PrayBlessRecordPresenter.KEY.request_code_pray_bless_success
            )

        }
        rlParent?.background =
            ContextCompat.getDrawable(
                this,
                R.mipmap.bg_pray
            )
        rlParent?.addView(prayButton)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data is ignored, even when its result code is OK.
        if(null==data){
            return
        }
        if (resultCode == Activity.RESULT_OK && requestCode == PrayBlessRecordPresenter.KEY.request_code_pray_bless_success) {
            // Only a true rise_result reloads the list, and it reloads from the first page.
            val result = data.getBooleanExtra("rise_result", false)
            if (result) {
                presenter?.refresh()
            }


        }
    }

    override fun initData() {
    }

    /**
     * Opens the detail screen for the tapped record as a lightPray page and passes the record
     * itself.
     */
    override fun click(data: PrayData, pos: Int) {
        startActivity(
            "com.jalrira.mine.RiseRoomDetailActivity", mapOf(
                "rise_pray" to BaseRoomPrayActivity.PageType.lightPray,
                "rise_pray_data" to data
            )
        )
    }
}
