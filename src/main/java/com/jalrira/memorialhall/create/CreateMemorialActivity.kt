/*
 * Screen for creating or editing a memorial hall for one or two deceased people, acting as the
 * view in a model-view-presenter trio. When an existing hall arrives in the intent extra, the
 * presenter loads its detail, and onMemorialDetail fills both person panels, the background music
 * and the theme. Avatar picks go through the picture selector and are uploaded by the presenter.
 * Each upload comes back through onAvatarUpload into the panel that asked for it. Theme and music
 * are picked in other activities and returned through onActivityResult. On submit the presenter
 * reads the form through the property getters and answers with createSuccess, tipExisted or
 * memorialDelete.
 */
package com.jalrira.memorialhall.create

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import androidx.core.content.ContextCompat
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.jalrira.base.BaseMVPActivity
import com.jalrira.base.Constan
import com.jalrira.base.data.Bgmusics
import com.jalrira.base.data.Bgpics
import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.memorial.MemorialPeople
import com.jalrira.base.util.GlideEngine
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.PingFangTextView
import com.jalrira.bgmusic.BackGroundMusicActivity
import com.jalrira.memorialhall.R
import com.jalrira.memorialhall.theme.ThemeActivity
import com.jalrira.memorialhall.view.DeceasedInformation
import kotlinx.android.synthetic.main.activity_creatememorial.*

class CreateMemorialActivity : BaseMVPActivity<CreateMemorialModel, CreateMemorialActivity, CreateMemorialPresenter>(), ICreateMemorialView, View.OnClickListener, DeceasedInformation.OnAvatarClickListener, MemorialExistDialog.OnMemorialExistListener {

    // Refilled in place by tipExisted; this same list object is handed to existDialog when it is
    // built in initViews.
    private val personExistList = mutableListOf<MemorialRequestData.Person>()
    private var existDialog: MemorialExistDialog? = null
    // Request codes that onActivityResult uses to tell a returned theme from a returned music
    // pick.
    private val REQUEST_CODE_SELECTTHEME = 23
    private val REQUEST_CODE_SELECTMUSIC = 24

    // Latest selector picks for the first and second avatar, created empty in initViews.
    private var individualImg: MutableList<LocalMedia>? = null
    private var doubleImg: MutableList<LocalMedia>? = null
    // Set only when an existing hall is being edited; its id goes to the presenter on submit, and
    // its presence picks the success text in createSuccess.
    private var memorialInfo: MemorialPeople? = null

    override fun initPresenter(): CreateMemorialPresenter {
        return CreateMemorialPresenter()
    }

    override fun initModel(): CreateMemorialModel {
        return CreateMemorialModel()
    }

    override fun getContentView(): Int {
        return R.layout.activity_creatememorial
    }

    override fun initData() {
    }

    override fun initView(): CreateMemorialActivity {
        return this
    }

    override fun initViews() {
        super.initViews()
        individualImg = mutableListOf()
        doubleImg = mutableListOf()
        // A missing extra gives null, which leaves the screen in create mode.
        memorialInfo = intent.getSerializableExtra("memorialInfo") as MemorialPeople?
        memorialInfo?.let {
            setData(it)
        }

        // Built once and reused for every tipExisted call, with this activity as its listener.
        existDialog = MemorialExistDialog(this, personExistList, this)

        di_individual.setOnAvatarClick(this)
        di_double.setOnAvatarClick(this)

        // Switching between single and double clears the theme, because the theme screen is opened
        // with the current hall type, so a chosen theme belongs to one type.
        rg_room_num.setOnCheckedChangeListener { _, id ->
            clearTheme()
            if (id == R.id.rv_individual) {
                di_double.visibility = View.GONE
            } else if (id == R.id.rb_double) {
                di_double.visibility = View.VISIBLE
            }
        }

        ll_theme.setOnClickListener(this)
        tv_create.setOnClickListener(this)
        ll_music_bg.setOnClickListener(this)
    }

    // Resets the tile to its add placeholder, so memorialTheme returns null until a new theme is
    // picked.
    private fun clearTheme() {
        currentTheme = null
        iv_theme_logo.setImageResource(R.mipmap.icon_add_style)
        tv_theme_recommend.text = ""
        tv_theme_name.text = ""
    }

    private fun setData(memorialPeople: MemorialPeople) {
        presenter?.getMemorialDetail(memorialPeople)

    }


    // Switches the button and title to edit mode and fills the form from a loaded hall. Checking
    // rb_double fires the listener set in initViews, which shows or hides the second panel and
    // clears the theme, so the theme must be applied after this step. A person count other than
    // one or two leaves both panels unfilled.
    override fun onMemorialDetail(data: MemorialPeople) {
        tv_create.text = "修改"
        btTitle?.setTitle("修改纪念馆")
        rb_double.isChecked = data.mh_kind == "double"
        when (data.persons.size) {
            1 -> {
                setPersonInfo(di_individual, data.persons[0])
            }
            2 -> {
                setPersonInfo(di_individual, data.persons[0])
                setPersonInfo(di_double, data.persons[1])
            }
        }

        // Music and theme are matched by key against the lists cached in Constan; with no match,
        // the current choice stays as it was.
        Constan.bgMusics?.firstOrNull { it.key == data.mh_music_no }?.let {
            currentMusic = it
            setBgMusicUI(it)
        }
        Constan.bgPics.firstOrNull { it.key == data.mh_bg_no }?.let {
            currentTheme = it
            setThemeUI(it)
        }
    }

    // Null does nothing; otherwise it shows the cover and restyles the name text, replacing the
    // placeholder look.
    private fun setBgMusicUI(music: Bgmusics?) {
        music?.let {
            iv_music_logo.visibility = View.VISIBLE
            GlideUtil.loadImage(it.music_cover, iv_music_logo, 8)
            tv_music_name.text = it.value
            tv_music_name.setTypeface(PingFangTextView.PingFangType.mediumBlack)
            tv_music_name.setTextSize(14f)
            tv_music_name.setTextColor(ContextCompat.getColor(this, R.color.black))
        }
    }

    // Copies each field of a person into a panel. A null name becomes empty, and birth place,
    // burial, cause and relation each pass both their ids and their display names.
    private fun setPersonInfo(information: DeceasedInformation, deceasedDetailInfo: MemorialRequestData.Person) {
        information.setName(deceasedDetailInfo.dd_name ?: "")
        information.setSex(deceasedDetailInfo.dd_gender)
        information.setAvatar(deceasedDetailInfo.dd_avatar)
        information.setDateType(deceasedDetailInfo.is_lunar)

        information.setBirthdayDate(deceasedDetailInfo.dd_birthday)
        information.setDeathDayDate(deceasedDetailInfo.dd_deathday)
        information.setBornPlace(deceasedDetailInfo.birth_provid, deceasedDetailInfo.birth_cityid, deceasedDetailInfo.birth_areaid, deceasedDetailInfo.birth_full_name)

        information.setBuryForm(deceasedDetailInfo.bury_form, deceasedDetailInfo.bury_pos_id, deceasedDetailInfo.bury_addr)
        information.setBuryPlace(deceasedDetailInfo.bury_provid, deceasedDetailInfo.bury_cityid, deceasedDetailInfo.bury_areaid, deceasedDetailInfo.bury_full_name)

        information.setReason(deceasedDetailInfo.death_cause, deceasedDetailInfo.death_cause_name)
        information.setRelationShip(deceasedDetailInfo.od_relation, deceasedDetailInfo.od_relation_name)
    }

    // Opens the picker for a single cropped, compressed image at a 3:4 ratio. The tapped panel
    // chooses the callback: di_individual uploads for the first person, and any other panel
    // uploads for the second.
    override fun onClick(view: DeceasedInformation) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(com.jalrira.gallery.R.style.picture_default_style)
                .isWithVideoImage(false)
                .maxSelectNum(1)
                .isSingleDirectReturn(true)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isEnableCrop(true)
                .withAspectRatio(3, 4)
                .isCompress(true)
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isEnablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .forResult(if (view == di_individual) ImageCallback() else DoubleImageCallback())

    }

    // Set from the loaded hall or from onActivityResult, cleared by clearTheme, and read back by
    // memorialTheme and memorialMusic.
    private var currentTheme: Bgpics? = null
    private var currentMusic: Bgmusics? = null

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_create -> {
                // Passes the edited hall's id, or null when creating.
                presenter?.createClick(memorialInfo?.id)
            }

            R.id.ll_theme -> {
                // The theme screen gets the current theme plus "double" or "single", depending on
                // whether the second panel is visible.
                startActivityForResult("com.jalrira.memorialhall.ThemeActivity", mutableMapOf(Pair(ThemeActivity.KEY.SELECT_DATA, currentTheme), Pair(ThemeActivity.KEY.SELECT_TYPE, if (di_double.visibility == View.VISIBLE) "double" else "single")), REQUEST_CODE_SELECTTHEME)
            }
            R.id.ll_music_bg -> {
                startActivityForResult("com.jalrira.bgmusic.BackGroundMusicActivity", REQUEST_CODE_SELECTMUSIC)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or data-less results are ignored, so the previous choice is kept.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_SELECTMUSIC) {
                currentMusic = data.getSerializableExtra(BackGroundMusicActivity.KEY.SELECT_BGMUSIC) as Bgmusics
                setBgMusicUI(currentMusic)
            } else if (requestCode == REQUEST_CODE_SELECTTHEME) {
                currentTheme = data.getSerializableExtra(ThemeActivity.KEY.SELECT_THEME) as Bgpics
                setThemeUI(currentTheme)
            }
        }
    }

    private fun setThemeUI(theme: Bgpics?) {
        theme?.let {
            GlideUtil.loadImage(it.bg_url, iv_theme_logo, ScreenUtil.dpToPx(8))
            tv_theme_recommend.text = it.bg_desc
            tv_theme_name.text = it.value
        }
    }

    // These getters read the form live each time they are accessed; kind is true only when the
    // double button is checked.
    override val kind: Boolean get() {
        return rg_room_num.checkedRadioButtonId == R.id.rb_double
    }

    override val firstDeadInfo: MemorialRequestData.Person get() {
        return di_individual.getInformation()
    }

    // Returns the second panel's data whether or not that panel is visible.
    override val secondDeadInfo: MemorialRequestData.Person get() {
        return di_double.getInformation()
    }

    override val memorialTheme: Bgpics? get() {
        return currentTheme
    }

    override val memorialMusic: Bgmusics? get() {
        return currentMusic
    }

    // The toast text depends on whether memorialInfo is set; the returned id is put in the result
    // intent before the screen closes.
    override fun createSuccess(id: Int) {
        val s = if (memorialInfo == null) {
            "创建"
        } else {
            "修改"
        }
        showToast(s + "成功")
        val intent = Intent()
        // The caller receives the hall id from the create or edit response.
        intent.putExtra("create_status", id)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Replaces the list's contents instead of the list itself, then shows the dialog built in
    // initViews.
    override fun tipExisted(person: List<MemorialRequestData.Person>) {
        personExistList.clear()
        personExistList.addAll(person)

        existDialog?.show()
    }

    // Receives first-person picks and uploads the first item of the kept list with isFirst set to
    // true.
    inner class ImageCallback : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: MutableList<LocalMedia>?) {
            result!!.forEach {
                // only the latest selection is kept, so the newly picked image is uploaded
                individualImg?.clear()
                individualImg?.addAll(result)
                if (individualImg != null && individualImg!!.isNotEmpty()) {
                    presenter?.upLoadAvatar(individualImg!![0], true)
                }
            }
        }

        override fun onCancel() {
        }
    }

    // Routes an uploaded avatar URL to the panel chosen by isFirst, shows it there and stores it
    // as photoPath.
    override fun onAvatarUpload(url: String, isFirst: Boolean) {
        val information = if (isFirst) {
            di_individual
        } else {
            di_double
        }
        information.setAvatarShow(url)
        information.photoPath = url
    }

    // Same as ImageCallback but for the second panel, uploading with isFirst set to false.
    inner class DoubleImageCallback : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: MutableList<LocalMedia>?) {
            result!!.forEach {
                // only the latest selection is kept, so the newly picked image is uploaded
                doubleImg?.clear()
                doubleImg?.addAll(result)
                if (doubleImg != null && doubleImg!!.isNotEmpty()) {
                    presenter?.upLoadAvatar(doubleImg!![0], false)
                }
            }
        }

        override fun onCancel() {
        }
    }

    // Runs when the hall no longer exists: shows a toast and closes without setting a result.
    override fun memorialDelete() {
        showToast("纪念馆不存在")
        finish()
    }

    // Continues creation after the exist dialog, passing the same id that the create button
    // passes.
    override fun clickCreate() {
        presenter?.keepCreate(memorialInfo?.id)
    }
}
