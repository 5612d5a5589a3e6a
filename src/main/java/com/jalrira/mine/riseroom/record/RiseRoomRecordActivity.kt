/*
 * Shows a refreshable, pageable list of rise-room entries for one memorial, in record mode or in
 * wait mode as chosen by intent extras. initViews builds the adapter and reads the extras, then
 * asks its RiseRoomRecordPresenter to refresh. The presenter reads memorialId and the wait flag
 * back through the view interface when it builds each request. Two buttons open child screens
 * under one request code, and a successful rise result from either is handed to this screen's
 * caller before the screen finishes.
 */
package com.jalrira.mine.riseroom.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.jalrira.base.activity.list.BaseListActivity
import com.jalrira.base.data.RiseRoomData
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.roompray.BaseRoomPrayActivity
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.base.BaseRecyclerViewAdapter
import com.jalrira.mine.R
import com.jalrira.mine.riseroom.RiseRoomAdapter

class RiseRoomRecordActivity : BaseListActivity<RiseRoomData,RiseRoomAdapter.ViewHolder,RiseRoomRecordModel,RiseRoomRecordActivity,RiseRoomRecordPresenter>(),
        IRiseRoomRecordView, BaseRecyclerViewAdapter.OnItemClickListener<RiseRoomData> {

    /**
     * -1 marks a missing intent extra; initViews then shows a toast and skips loading.
     */
    private var memorialId: Int = -1
    private var riseRoomAdapter: RiseRoomAdapter? = null
    private var isCreate: Boolean = false
    private var isWait = false
    private var currentMemorialPeople: MemorialPeople? = null
    override fun getModelActivity(): RiseRoomRecordModel {
        return RiseRoomRecordModel()
    }

    override fun getPresentPresenter(): RiseRoomRecordPresenter {
        return RiseRoomRecordPresenter()
    }

    override fun getViewActivity(): RiseRoomRecordActivity {
        return this
    }

    override fun initData() {

    }

    override fun getTitleText(): String {
        return if (isWait)"待升馆" else "升馆记录"
    }

    override fun getAdapter(): BaseRecyclerViewAdapter<RiseRoomData, RiseRoomAdapter.ViewHolder> {
        // Throws if called before initViews creates the adapter, so that construction has to stay
        // ahead of super.initViews.
        return riseRoomAdapter!!
    }

    override fun initViews() {
        riseRoomAdapter= RiseRoomAdapter(this,getContentListData(),RiseRoomAdapter.RiseRoomType.Record)

        // Extras are read before the base setup and before the refresh, since memorialId, isWait
        // and isCreate decide what follows.
        getIntentData()
        super.initViews()
        // Without an id nothing is loaded and no item click listener is set, so the list stays
        // empty.
        if (memorialId==-1){
            showToast("获取纪念馆id失败")
            return
        }
        // The wait-mode shortcut appears only on a record screen opened with create set; a
        // wait-mode screen never shows it, so a wait-mode screen cannot open another copy of
        // itself.
        if (isCreate&&!isWait){
           addRight()
        }
        riseRoomAdapter?.setOnItemClickListener(this)
        getPresenter()?.refresh()
    }

    private fun addRight(){
        val waitRiseRoom=LayoutInflater.from(this).inflate(R.layout.layout_wait_rise_room,null).apply {
            setOnClickListener {
                if (!isWait){
                    val map = mutableMapOf<String, Any?>()
                    map["memorialId"] = memorialId
                    map["wait"] = true
                    currentMemorialPeople?.let { map["memorialInfo"] = it }
                    // Opens this same activity in wait mode.
                    startActivityForResult("com.jalrira.mine.RiseRoomRecordActivity",map,RiseRoomRecordPresenter.KEY.request_code_rise_success)
                }
            }
            // The view wraps its content, is pinned right and centred vertically in btTitle, and
            // sits 20 dp from the right edge.
            val params=FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(0,0,ScreenUtil.dpToPx(20),0)
            params.gravity=Gravity.RIGHT or Gravity.CENTER_VERTICAL
            layoutParams=params
        }
        btTitle?.addView(waitRiseRoom)
    }

    private fun getIntentData() {
        memorialId=intent.getIntExtra("memorialId",-1)
        isCreate= intent.getBooleanExtra("create",false)
        isWait= intent.getBooleanExtra("wait",false)
        // memorialInfo is optional; when present it is cast to MemorialPeople and later forwarded
        // to the child screens.
        val memorialInfo = intent.getSerializableExtra("memorialInfo")
        if (memorialInfo != null) {
            currentMemorialPeople = memorialInfo as MemorialPeople
        }
    }

    override fun addView(rlParent: RelativeLayout?) {
        super.addView(rlParent)
        // A 104 dp square image anchored to the bottom-right of rlParent; tapping it opens the
        // rise screen with the current memorial info, which may be null.
        riseButton= ImageView(this).apply {
            layoutParams=RelativeLayout.LayoutParams(ScreenUtil.dpToPx(104),ScreenUtil.dpToPx(104)).apply {
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            setImageDrawable(ContextCompat.getDrawable(this@RiseRoomRecordActivity,R.mipmap.icon_rise_room_fun))
            setOnClickListener {
                val map = mutableMapOf<String, Any?>()
                map["memorialInfo"] = currentMemorialPeople
                startActivityForResult("com.jalrira.mine.RiseRoomFunActivity",map,RiseRoomRecordPresenter.KEY.request_code_rise_success)
            }
        }
        rlParent?.addView(riseButton)
    }

   private var riseButton:ImageView?=null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both child screens report under request code 412. When one returns OK with rise_result
        // true, the same intent becomes this screen's result and the screen closes. Success
        // therefore climbs from a wait-mode screen through its record screen to whoever opened
        // that one.
        if (data != null&&resultCode== Activity.RESULT_OK) {
            if (requestCode==RiseRoomRecordPresenter.KEY.request_code_rise_success){
                if (data.getBooleanExtra("rise_result",false)){
                    setResult(Activity.RESULT_OK,data)
                    finish()
                }
            }
        }
    }
    override fun getMemorialId(): Int {
        return memorialId
    }
    override fun isWaitMemorial(): Boolean {
        return isWait
    }

    override fun click(data: RiseRoomData, pos: Int) {
        // Opens the detail screen with the riseRoom page type and the tapped item.
        startActivity("com.jalrira.mine.RiseRoomDetailActivity", mutableMapOf<String, Any?>("rise_pray" to BaseRoomPrayActivity.PageType.riseRoom,"rise_pray_data" to data))
    }
}
