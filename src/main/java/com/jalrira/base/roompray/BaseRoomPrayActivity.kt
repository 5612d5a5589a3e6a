/*
 * Runs a memorial-hall request screen for the riseRoom or lightPray page types. Subclasses supply
 * the page type, title, option radio group, option text and current festival; this class binds the
 * layout, the hold-to-talk recorder, the festival and date pickers, and the hand-off to a
 * confirmation screen. initViews reads the hall from the intent, asks the presenter for
 * permissions and holidays, binds views, fixes pageType, then builds the pickers and fills the
 * header. That order matters because setUI and the pickers read pageType and views bound earlier.
 * Typed text, hall choice and confirmation come back through onActivityResult, keyed by the
 * request codes in key.
 */
package com.jalrira.base.roompray

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.AudioFormat
import android.os.CountDownTimer
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.InputActivity
import com.jalrira.base.LoginHelper
import com.jalrira.base.R
import com.jalrira.base.adapter.FestivalAdapter
import com.jalrira.base.adapter.FestivalAdapter.FestivalData
import com.jalrira.base.adapter.FestivalAdapter.FestivalItemDecoration
import com.jalrira.base.aop.Permissions
import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.util.DateUtil
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.util.MemorialUtil
import com.jalrira.base.util.MusicPlayer
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.ItemLabelView
import com.jalrira.base.widget.PingFangTextView
import com.jalrira.base.widget.popup.SelectDatePopupWindow
import com.jalrira.network.log.LogUtil
import com.orhanobut.hawk.Hawk
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener
import java.io.File
import java.io.Serializable
import java.util.Locale

/**
 * The presenter type is nullable, so every presenter call goes through ?. and is skipped when
 * there is none. The activity is its own festival-item listener (clickIt), click listener
 * (onClick) and IBaseRoomPrayView.
 */
abstract class BaseRoomPrayActivity<M : BaseRoomPrayModel, V : IBaseRoomPrayView, P : BaseRoomPrayPresenter<M, V>?> :
    BaseMVPActivity<M, V, P>(), FestivalAdapter.OnFestivalItemSelectListener, View.OnClickListener,
    IBaseRoomPrayView {

    /**
     * Picker opened from itemLab; an accepted date is written into itemLab and the content date
     * line.
     */
    private var selectDatePopupWindow: SelectDatePopupWindow? = null
    /**
     * The getter is renamed on the JVM so the explicit getFestivalAdapter below can exist without
     * a signature clash; both return this same field.
     */
    @get:JvmName("festivalAdapter") var festivalAdapter: FestivalAdapter? = null
    fun getFestivalAdapter() = festivalAdapter
    /**
     * Second picker, opened from tvFestivalDate; an accepted date goes to the content date line
     * and tvFestivalDate, whose text is turned black.
     */
    private var selectAnniversaryDate: SelectDatePopupWindow? = null
    var rvFestivalRecyclerView: RecyclerView? = null
    var titleRadioGroup: RadioGroup? = null
    var tvOption: TextView? = null
    /**
     * Same JVM getter renaming as festivalAdapter, so getTvFestivalDate can coexist with the
     * property.
     */
    @get:JvmName("tvFestivalDate") var tvFestivalDate: TextView? = null
    fun getTvFestivalDate() = tvFestivalDate
    var vFestivalDateLine: View? = null
    /**
     * Gates the itemLab click: the date picker opens only while this is true, and enableDate sets
     * it.
     */
    var itemLabEnable: Boolean = false
    var ivAudio: ImageView? = null
    /**
     * Same JVM getter renaming, letting getIvMark coexist with the property.
     */
    @get:JvmName("ivMark") var ivMark: ImageView? = null
    fun getIvMark() = ivMark
    private var tvName: PingFangTextView? = null
    var tvContent: TextView? = null
    var tvContentDate: TextView? = null
    var tvNameRiseFlag: TextView? = null
    var llAudio: LinearLayout? = null
    var itemLab: ItemLabelView? = null
    var ilMemorial: ItemLabelView? = null

    /**
     * One shared recorder instance; initRecord configures it, and the touch listener and lifecycle
     * methods start and stop it.
     */
    val recordManager = RecordManager.getInstance()
    /**
     * Seconds counted by countDownTimer while a recording runs. It is reset to 0 when the recorder
     * enters RECORDING and when the timer finishes, and the result listener checks it against the
     * 5 to 180 range.
     */
    var count = 0
    var recordFile: File? = null

    /**
     * Set in initViews from getOptionType before initAllView and setUI read it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var pageType: PageType
    /**
     * Filled only by onDataCallBack with the presenter's holiday list; the explicit getter beside
     * it works because of the JVM name.
     */
    @get:JvmName("holidayData") val holidayData: MutableList<FestivalData> = ArrayList()
    fun getHolidayData() = holidayData

    /**
     * 祝愿类型
     *
     */
    enum class PageType(val pageName: String, val hasCardType: String, val requestUrl: String) :
        Serializable {
        riseRoom(
            "升馆",
            "uphall",
            "https://memorial-hall.example/api/v1/memorialHall/uplogs"
        ),
        lightPray(
            "祈福",
            "blessing",
            "https://memorial-hall.example/api/v1/memorialHall/blessings"
        );

        /**
         * These three getters return the constructor values unchanged.
         */
        val cardType: String get() = hasCardType

        val pageNameStr: String get() = pageName

        val requestUrlStr: String get() = requestUrl
    }

    override fun getContentView(): Int {
        return R.layout.activity_base_roompray
    }

    override fun initViews() {
        super.initViews()
        // The cast is to a nullable type, so a missing extra leaves the hall null; setUI then
        // skips the hall header, and the option button asks for a hall.
        currentMemorialPeople =
            intent.getSerializableExtra("memorialInfo") as MemorialPeople?
        LogUtil.d("纪念馆详情$currentMemorialPeople")
        selectAnniversaryDate =
            SelectDatePopupWindow(this, object : SelectDatePopupWindow.OnSelectDatePopupWindowListener {
                override fun onPick(date: String): Boolean {
                    if (DateUtil.date(date).toLong() < DateUtil.date(DateUtil.currentYMD()).toLong()) {
                        showToast("纪念日日期不得小于今天")
                        return false
                    } else {
                        setContentDate(date)
                        tvFestivalDate?.text = date
                        tvFestivalDate?.setTextColor(ContextCompat.getColor(this@BaseRoomPrayActivity, R.color.black))
                    }
                    return true
                }
            })
        // Both presenter calls run before any view is bound; the holiday result only reaches
        // holidayData through onDataCallBack, which touches no views.
        presenter?.verifyPermissions(this)
        presenter?.getHolidays()
        findViews()
        pageType = getOptionType()
        val map: MutableMap<String, Any> = LinkedHashMap()
        // The explanation screen receives the page type under the image_url key.
        map["image_url"] = pageType
        if (pageType == PageType.riseRoom) {
            // The explanation screen is opened while the stored flag is true, and true is the
            // default when the key has never been written; each page type has its own flag.
            val showFlag = Hawk.get("rise_room_tip", true)
            if (showFlag) {
                startActivity("com.jalrira.base.roompray.OpreationExplainActivity", map)
            }
        } else {
            val showFlag = Hawk.get("pray_tip", true)
            if (showFlag) {
                startActivity("com.jalrira.base.roompray.OpreationExplainActivity", map)
            }
        }
        initAllView()
        setUI()
    }


    override fun showPlayUI(isPlaying: Boolean) {
        // Requires ivAudio to hold an AnimationDrawable. Stopping also selects frame 0, so the
        // icon rests on its first frame instead of wherever the animation paused.
        val drawable = ivAudio?.drawable as AnimationDrawable
        if (isPlaying) {
            drawable.start()
        } else {
            drawable.selectDrawable(0)
            drawable.stop()
        }
    }

    private fun setUI() {
        tvNameRiseFlag?.text = getString(R.string.people_reserve, pageType.pageName)
        // tvOption must already be bound by findViews, hence the !!.
        tvOption?.text = getOptions(tvOption!!)
        btTitle?.setTitle(getFunTitle())
        // Both the avatar and the nickname use !!, so this needs a logged-in user whose avatar and
        // nickname are non-null.
        GlideUtil.loadCircle(
            this,
            LoginHelper.getUserInfo()!!.avatar!!,
            findViewById(R.id.iv_photo_rise),
            getDrawable(R.mipmap.app_logo)!!
        )
        findViewById<PingFangTextView>(R.id.tv_name_rise).text =
            LoginHelper.getUserInfo()!!.nickname!!
        if (currentMemorialPeople != null) {
            // Loading is posted to the view's message queue, so the banner load runs after the
            // current layout pass. It reads the first person's avatar and needs persons to be
            // non-empty.
            findViewById<ImageView>(R.id.iv_photo_rise).post {
                GlideUtil.loadBanner(
                    this@BaseRoomPrayActivity,
                    currentMemorialPeople!!.persons!![0].dd_avatar!!,
                    findViewById(R.id.iv_photo), 6
                )
            }
            // The double tag is shown only when MemorialUtil.getDoubleHal accepts the hall's
            // mh_kind.
            findViewById<ImageView>(R.id.iv_double_tag).visibility =
                if (MemorialUtil.getDoubleHal(currentMemorialPeople?.mh_kind))
                    View.VISIBLE
                else
                    View.GONE
            val currentPerson = currentMemorialPeople!!.persons!![0]
            tvName?.text = currentPerson.dd_name
            findViewById<PingFangTextView>(R.id.tv_life).text =
                (MemorialUtil.birthAndDeadDate(
                    currentPerson.dd_birthday,
                    currentPerson.dd_deathday
                ))
        }
        val currentFestivalStr =
            getString(R.string.day_reserve, pageType.pageName)

        itemLab?.setNameText(currentFestivalStr)
        // Kept in a field so enableDate can put the prompt back when the date becomes selectable
        // again.
        itemTipStr = "请选择$currentFestivalStr"
        itemLab?.setNextText(itemTipStr)
    }

    private fun findViews() {
        rvFestivalRecyclerView = findViewById(R.id.rv_festival)
        tvOption = findViewById(R.id.tv_option)
        val bottomView = findViewById<View>(R.id.layout_pray_bottom)
        // The bottom views are bound before the top ones; initBottomViews also configures the
        // recorder through initRecord.
        initBottomViews(bottomView)
        val topView = findViewById<View>(R.id.layout_pray_top)
        initTopViews(topView)
        tvFestivalDate = findViewById(R.id.tv_festival_date)
        tvFestivalDate?.setOnClickListener(this)
        vFestivalDateLine = findViewById(R.id.v_festival_date_line)
        ivMark = findViewById(R.id.iv_tag)
    }

    var itemTipStr: String = ""

    /**
     * 初始化所有控件
     *
     */
    private fun initAllView() {
        titleRadioGroup = getRadioGroupLayout()
        // Inserted at index 0 so the subclass's radio group comes first in ll_fun_parent.
        findViewById<LinearLayout>(R.id.ll_fun_parent).addView(titleRadioGroup, 0)
        // The adapter is built on festivalListDatas, which is a separate list from holidayData.
        festivalAdapter = FestivalAdapter(this, festivalListDatas)
        //设置选择监听
        festivalAdapter?.setOnFestivalListener(this)
        selectDatePopupWindow = SelectDatePopupWindow(this,
            object : SelectDatePopupWindow.OnSelectDatePopupWindowListener {
                override fun onPick(date: String): Boolean {
                    // Rejects a date earlier than today, with a toast and false. The comparison
                    // converts the picked date and today's date through DateUtil.date before
                    // comparing them. An accepted date returns true.
                    if (DateUtil.date(date).toLong() < DateUtil.date(DateUtil.currentYMD()).toLong()) {
                        showToast("${pageType.pageName}日日期不得小于今天")
                        return false
                    } else {
                        setItemLabText(date, true, true)
                        setContentDate(date)
                    }
                    return true
                }
            })
        //初始化recycle
        rvFestivalRecyclerView?.addItemDecoration(FestivalItemDecoration())
        // Three columns, with vertical scrolling turned off so the grid never scrolls on its own.
        rvFestivalRecyclerView?.layoutManager =
            object : GridLayoutManager(this, 3) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        rvFestivalRecyclerView?.adapter = festivalAdapter
        //点击日期项弹出日期选择
        itemLab?.setOnClickListener {
            if (itemLabEnable) {
                selectDatePopupWindow?.show()
            }
        }
        //播放录音
        llAudio?.setOnClickListener {
            presenter?.playAudio()
        }
    }

    private fun initTopViews(topView: View) {
        tvName = topView.findViewById(R.id.tv_name)
        tvContent = topView.findViewById(R.id.tv_content)
        tvContentDate = topView.findViewById(R.id.tv_date)
        tvNameRiseFlag = topView.findViewById(R.id.tv_name_rise_flag)
        llAudio = topView.findViewById(R.id.ll_audio)
        ivAudio = topView.findViewById(R.id.iv_voice)
        topView.findViewById<ImageView>(R.id.iv_example).visibility = View.VISIBLE
        llAudio?.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Stopping on resume and on stop means a recording left running by a held button does not
        // continue across leaving or returning to the screen; on stop the timer counting it ends too.
        recordManager.stop()
    }

    override fun onStop() {
        super.onStop()
        recordManager.stop()
        countDownTimer.cancel()
    }

    override fun onPause() {
        MusicPlayer.getInstance().stop()
        super.onPause()
    }

    @Permissions(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.MANAGE_EXTERNAL_STORAGE
    )
    private fun initBottomViews(bottomView: View) {
        // itemLab is looked up on the whole activity, while the other views are looked up inside
        // bottomView.
        itemLab = findViewById(R.id.il_date)
        ilMemorial = bottomView.findViewById(R.id.il_memorial)
        val tvOption = bottomView.findViewById<TextView>(R.id.tv_option)
        val csInput = bottomView.findViewById<ConstraintLayout>(R.id.cs_input)
        val csVoice = bottomView.findViewById<ConstraintLayout>(R.id.cs_voice)
        val tvVoice = bottomView.findViewById<TextView>(R.id.tv_voice)
        initRecord()
        // Returning true for every event consumes the gesture, so the UP or CANCEL that follows
        // DOWN reaches this listener. DOWN starts both the recorder and the timer; UP or CANCEL
        // stops both and restores the label.
        csVoice.setOnTouchListener { _, event ->
            LogUtil.d("setOnTouchListener,action;" + event?.action)
            if (event?.action == MotionEvent.ACTION_DOWN) {
                // 手指按下
                tvVoice.text = "录音中"
                recordManager.start()
                countDownTimer.start()
            } else if (event?.action == MotionEvent.ACTION_CANCEL || event?.action == MotionEvent.ACTION_UP) {
                tvVoice.text = "按住说话"
                recordManager.stop()
                countDownTimer.cancel()
            }
            true
        }
        csInput.setOnClickListener(this)
        tvOption.setOnClickListener(this)
        ilMemorial?.setOnClickListener(this)
    }


    /**
     * 180000 ms with a 1000 ms interval gives about one tick per second for up to three minutes.
     * Each tick adds one to count and shows it in tv_audio. The timer is created at construction,
     * so it exists before any touch.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(180000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            count++
            findViewById<PingFangTextView>(R.id.tv_audio).text = count.toString()
        }

        override fun onFinish() {
            // Time is up: the recording ends here and is handed on before count resets.
            recordManager.stop()
            count = 0
        }

    }

    /**
     * Recordings are WAV files at 16000 Hz with 16-bit PCM encoding; each change is applied to the
     * manager's current recordConfig.
     */
    fun initRecord() {
        recordManager.init(application, false)
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV)
        recordManager
            .changeRecordConfig(recordManager.recordConfig.setSampleRate(16000))
        recordManager
            .changeRecordConfig(recordManager.recordConfig.setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT))

        // Files go to a Record folder under the first external files directory returned for
        // DIRECTORY_DCIM.
        recordManager.changeRecordDir(
            String.format(
                Locale.getDefault(),
                "%s/Record/",
                ContextCompat.getExternalFilesDirs(this, Environment.DIRECTORY_DCIM)[0].absolutePath
            )
        )
        recordManager.setRecordStateListener(object : RecordStateListener {
            override fun onStateChange(state: RecordHelper.RecordState) {
                when (state) {
                    RecordHelper.RecordState.RECORDING -> {
                        // Resetting count here makes each recording's length start from zero, even
                        // if the timer ticked before the recorder reported RECORDING.
                        count = 0
                    }
                    else -> {
                    }
                }
            }

            override fun onError(error: String) {
                Log.d("TAG", "onError %s" + error)
            }
        })

        // Only a recording whose count is within the 5 to 180 range is handed to the presenter.
        // For example, releasing after 3 ticks gives count 3, which shows "0" and a toast;
        // releasing after 12 ticks passes the file on. The out-of-range branches keep nothing.
        recordManager.setRecordResultListener { result ->
            if (count < 5) {
                findViewById<PingFangTextView>(R.id.tv_audio).text = "0"
                showToast("录音时间不能小于" + 5 + "秒")
            } else if (count > 180) {
                findViewById<PingFangTextView>(R.id.tv_audio).text = "0"
                showToast("录音时间不能大于" + 30 + "秒")
            } else {
                presenter?.setAudioFile(result)
            }
        }
    }


    /**
     * The checked button becomes 30 dp tall, top-aligned, at 16 sp; every other RadioButton
     * becomes 27 dp, bottom-aligned, at 12 sp. The params are assigned back so the new size takes
     * effect. A null or empty group changes nothing, and children that are not RadioButtons are
     * skipped.
     */
    protected fun onRadioGroupChanged(group: RadioGroup?, checkedId: Int) {
        val childCount = group?.childCount ?: 0
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view = group?.getChildAt(i)
                if (view is RadioButton) {
                    val params = view.layoutParams as RadioGroup.LayoutParams?
                    val radioTextSize: Float
                    if (view.id == checkedId) {
                        params?.height = ScreenUtil.dpToPx(30)
                        params?.gravity = Gravity.TOP
                        radioTextSize = 16f
                    } else {
                        params?.height = ScreenUtil.dpToPx(27)
                        params?.gravity = Gravity.BOTTOM
                        radioTextSize = 12f
                    }
                    view.textSize = radioTextSize
                    view.layoutParams = params
                }
            }
        }

    }


    /**
     * The string constants are extra keys for the confirmation screen; the numbers are the request
     * codes matched in onActivityResult.
     */
    object key {
        const val PAGE_TYPE = "PAGE_TYPE"
        const val FESTIVAL_DATA = "FESTIVAL_DATA"
        const val EXTRA_VOICE = "EXTRA_VOICE"
        const val EXTRA_MSG = "EXTRA_MSG"
        const val SELECT_INPUT_CONTENT = 221
        const val SELECT_MEMORIAL = 222
        const val CONFIRM_RISE = 401
    }

    private val festivalListDatas: MutableList<FestivalData> = ArrayList()
    /**
     * Text returned from the input screen; it stays empty until then and is checked together with
     * the voice URL before confirming.
     */
    private var inputContent: String = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are cancelled or carry no intent are ignored entirely, so earlier
        // selections stay as they were.
        if (data != null && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                key.SELECT_INPUT_CONTENT -> {
                    val resultStr = data.getStringExtra(InputActivity.KEY_INPUT_CONTENT)
                    // A null extra leaves the previous text in place.
                    if (resultStr != null) {
                        inputContent = resultStr
                        tvContent?.text = inputContent
                    }
                }
                key.SELECT_MEMORIAL -> {
                    // Non-null cast: a successful result must carry the hall under the memorial
                    // key.
                    currentMemorialPeople =
                        data.getSerializableExtra("memorial") as MemorialPeople
                    LogUtil.d(currentMemorialPeople.toString())
                    // When persons is present, the first person is shown and then persons is
                    // replaced by that person carrying the hall's avatar.
                    if (currentMemorialPeople!!.persons != null) {
                        val currentPerson = currentMemorialPeople!!.persons!![0]
                        tvName?.text = currentPerson.dd_name
                        findViewById<PingFangTextView>(R.id.tv_life).text =
                            MemorialUtil.birthAndDeadDate(
                                currentPerson.dd_birthday,
                                currentPerson.dd_deathday
                            )
                        currentMemorialPeople?.persons = mutableListOf(
                            currentPerson.copy(dd_avatar = currentMemorialPeople?.avatar)
                        )
                    } else {
                        // mh_date 依次包含生日与忌日的年、月、日
                        val dateStr = currentMemorialPeople?.mh_date
                        // Needs at least six dash-separated parts. Given parts a-b-c-d-e-f, the
                        // birthday becomes a-b-c and the deathday d-e-f. This synthesized single
                        // person then feeds the name and life line, just as a real first person
                        // does.
                        val dateParts = dateStr!!.split("-")
                        currentMemorialPeople?.persons = mutableListOf(
                            MemorialRequestData.Person(
                                id = currentMemorialPeople?.id,
                                name = currentMemorialPeople!!.mh_title,
                                dd_id = currentMemorialPeople?.id,
                                dd_name = currentMemorialPeople?.mh_title,
                                dd_avatar = currentMemorialPeople?.mh_pic,
                                dd_birthday = dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2],
                                dd_deathday = dateParts[3] + "-" + dateParts[4] + "-" + dateParts[5],
                            )
                        )
                        tvName?.text = currentMemorialPeople?.persons?.get(0)?.dd_name
                        findViewById<PingFangTextView>(R.id.tv_life).text =
                            MemorialUtil.birthAndDeadDate(
                                currentMemorialPeople?.persons?.get(0)?.dd_birthday,
                                currentMemorialPeople?.persons?.get(0)?.dd_deathday
                            )
                    }
                    // In both branches the banner is loaded from the hall's mh_pic, and it needs
                    // mh_pic to be non-null.
                    findViewById<ImageView>(R.id.iv_photo_rise).post {
                        GlideUtil.loadBanner(
                            this@BaseRoomPrayActivity,
                            currentMemorialPeople!!.mh_pic!!,
                            findViewById(R.id.iv_photo), 6
                        )
                    }
                    // Shows the hall title on the memorial row and marks it as chosen.
                    ilMemorial?.let {
                        it.setNextText(currentMemorialPeople!!.mh_title)
                        it.setNextResult(true)
                    }
                }
                key.CONFIRM_RISE -> {
                    // Only a confirmed result passes the data back and closes this screen. A false
                    // or missing flag keeps the screen open.
                    if (data.getBooleanExtra("rise_result", false)) {
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * A tapped festival puts "date name" on the content date line, and puts the date alone on
     * itemLab with the arrow invisible.
     */
    override fun clickIt(data: FestivalData?) {
        setContentDate(data?.date + " " + data?.name)
        setItemLabText(data?.date ?: "", false, true)
    }

    @get:JvmName("currentMemorialPeople") var currentMemorialPeople: MemorialPeople? = null
    fun getCurrentMemorialPeople() = currentMemorialPeople


    /**
     * Returns the first entry whose select flag is set, or null when the list is empty or nothing
     * is selected.
     */
    fun getFestivalSelect(list: List<FestivalData>): FestivalData? {
        for (festivalData in list) {
            if (festivalData.select)
                return festivalData
        }
        return null
    }

    /**
     * Enabling shows the arrow, puts the prompt back with result false, and clears the content
     * date. Disabling hides the arrow with GONE and restores the adapter's selected festival if
     * there is one. With no selection, the current text stays.
     */
    fun enableDate(enable: Boolean) {
        itemLabEnable = enable
        itemLab?.setItemArrowShow(if (enable) ItemLabelView.ItemArrowType.VISIBLE else ItemLabelView.ItemArrowType.GONE)
        if (itemLabEnable) {
            setItemLabText(itemTipStr, true, false)
            setContentDate("")
        } else {
            festivalAdapter?.getSelectedData()?.let {
                setItemLabText(it.date, false, true)
                setContentDate(it.date + " " + it.name)
            }
        }
    }

    override fun onDataCallBack(code: Int, objects: Any?) {
        when (code) {
            BaseRoomPrayPresenter.KEY.holidayList -> {
                // The unchecked cast expects a list of FestivalData. addAll appends, so a second
                // delivery adds its entries after the earlier ones.
                holidayData.addAll(objects as MutableList<FestivalData>)
            }
        }
    }

    private fun setItemLabText(text: String, showArrow: Boolean, result: Boolean) {
        itemLab?.let {
            it.setNextText(text)
            it.setNextResult(result)
            // A hidden arrow here is INVISIBLE, which keeps its space, while enableDate uses GONE
            // for the disabled state.
            it.setItemArrowShow(if (showArrow) ItemLabelView.ItemArrowType.VISIBLE else ItemLabelView.ItemArrowType.INVISIBLE)

        }
    }

    private fun setContentDate(text: String) {
        tvContentDate?.text = text
    }

    fun showFestivalRecycler(isShow: Boolean) {
        rvFestivalRecyclerView?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun showOtherFestival(isShow: Boolean) {
        // The date text and its divider line are shown or hidden together.
        tvFestivalDate?.visibility = if (isShow) View.VISIBLE else View.GONE
        vFestivalDateLine?.visibility = if (isShow) View.VISIBLE else View.GONE
    }


    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                // The checks run in order: a hall must be chosen, the subclass must return a
                // current festival (null returns silently), and there must be typed text or a
                // voice URL. Only then are page type, hall, festival, voice URL and text sent to
                // the confirmation screen under CONFIRM_RISE.
                R.id.tv_option -> {
                    if (currentMemorialPeople == null) {
                        showToast("请选择纪念馆")
                        return
                    }
                    val currentFestival = getCurrentFestival() ?: return
                    val audioUrl = presenter?.getVoiceUrl()
                    if (TextUtils.isEmpty(inputContent) && TextUtils.isEmpty(audioUrl)) {
                        showToast("请点击录音按钮开始录制语音")
                        return
                    }
                    val map: MutableMap<String, Any?> = LinkedHashMap()
                    map[key.PAGE_TYPE] = pageType
                    map["memorialInfo"] = currentMemorialPeople!!
                    map[key.FESTIVAL_DATA] = currentFestival
                    map[key.EXTRA_VOICE] = audioUrl
                    map[key.EXTRA_MSG] = inputContent
                    startActivityForResult(
                        "com.jalrira.mine.RiseRoomConfirmActivity",
                        map,
                        key.CONFIRM_RISE
                    )
                }
                R.id.cs_input -> {
                    // The returned text arrives in onActivityResult under SELECT_INPUT_CONTENT.
                    startActivityForResult("com.jalrira.base.InputActivity", key.SELECT_INPUT_CONTENT)
                    return
                }
                R.id.il_memorial -> {
                    // The chosen hall comes back under SELECT_MEMORIAL and replaces
                    // currentMemorialPeople there.
                    startActivityForResult("com.jalrira.star.SelectMemorialActivity", key.SELECT_MEMORIAL)
                }
                R.id.tv_festival_date -> {
                    // Opens the second picker, whose result goes to tvFestivalDate.
                    selectAnniversaryDate?.show()
                }
                else -> {}
            }
        }
    }

    /**
     * setUI uses this as the screen title. getRadioGroupLayout is inserted into ll_fun_parent,
     * getCurrentFestival is read when confirming, and getOptionType fixes pageType.
     */
    abstract fun getFunTitle(): String
    abstract fun getRadioGroupLayout(): RadioGroup
    abstract fun getCurrentFestival(): FestivalData?
    abstract fun getOptionType(): PageType
    /**
     * Receives the bound option view and returns its label, which setUI writes into it.
     */
    abstract fun getOptions(tvOption: TextView): String


}
