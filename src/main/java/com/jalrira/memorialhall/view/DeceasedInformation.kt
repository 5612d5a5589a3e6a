/*
 * Implements a form view for a deceased person's details, built on LinearLayout. On construction
 * it inflates its layout, copies the burial-form, burial-position and death-cause lists from
 * Constan, binds the rows, and attaches a picker popup to each row. Each popup callback writes the
 * choice into a private field and marks its row as filled. The setX methods restore saved values
 * into the same fields and rows, and getInformation packs the fields into a
 * MemorialRequestData.Person. Burial form, burial area and burial position depend on one another:
 * changing the form or the area resets the position and refilters buryShowList.
 */
package com.jalrira.memorialhall.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.jalrira.base.Constan
import com.jalrira.base.data.Buryform
import com.jalrira.base.data.Buryposition
import com.jalrira.base.data.Dateform
import com.jalrira.base.data.Deathcause
import com.jalrira.base.data.MemorialRequestData
import com.jalrira.base.data.Odrelation
import com.jalrira.base.data.Region
import com.jalrira.base.data.RegionPlace
import com.jalrira.base.util.DateUtil
import com.jalrira.base.util.GlideUtil
import com.jalrira.base.util.ScreenUtil
import com.jalrira.base.widget.ItemLabelView
import com.jalrira.base.widget.popup.SelectAddressPopupWindow
import com.jalrira.base.widget.popup.SelectAshesPopupWindow
import com.jalrira.base.widget.popup.SelectDatePopupWindow
import com.jalrira.memorialhall.R
import com.jalrira.network.log.LogUtil

class DeceasedInformation @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttr: Int = -1
) : LinearLayout(context, attributeSet, defAttr) {

    /**
     * Each popup is built once in initPopupWindow and reused for every tap. The fields stay null
     * only until init finishes.
     */
    private var selectBornDate: SelectDatePopupWindow? = null
    private var selectDieDate: SelectDatePopupWindow? = null
    private var selectRelationShip: ConfirmPopupSelectRelationship? = null
    private var selectDieReason: SelectAshesPopupWindow<Deathcause>? = null
    private var selectBurialPos: SelectAshesPopupWindow<Buryposition>? = null
    private var selectBurial: SelectAshesPopupWindow<Buryform>? = null
    private var selectBurialArea: SelectAddressPopupWindow? = null
    private var selectBornArea: SelectAddressPopupWindow? = null

    /**
     * These views are assigned by findViews during init. Reading one before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ivAvatar: ImageView
    private lateinit var ilName: ItemLabelView
    private lateinit var rgSex: RadioGroup
    private lateinit var ilBornArea: ItemLabelView
    private lateinit var ilBurialArea: ItemLabelView
    private lateinit var ilDieReason: ItemLabelView
    private lateinit var ilBornDate: ItemLabelView
    private lateinit var ilDieDate: ItemLabelView
    private lateinit var ilBurial: ItemLabelView
    private lateinit var ilRelationShip: ItemLabelView
    private lateinit var ilBurialAddress: ItemLabelView


    /**
     * Birth and burial places stay null until a popup pick or setBornPlace/setBuryPlace fills
     * them. While null, getInformation sends null region keys.
     */
    private var bornPlace: RegionPlace? = null
    private var burialPlace: RegionPlace? = null
    private var burialPos: Buryposition? = null

    /**
     * buryShowList holds only the entries of buryAllList whose form and area match the current
     * burial form and area. addShowBuryListData clears and refills this same list object, the one
     * handed to selectBurialPos.
     */
    private val buryShowList = ArrayList<Buryposition>()
    private val buryAllList = ArrayList<Buryposition>()
    /**
     * photoPath is public so the host can store an uploaded avatar path; setAvatar also writes it.
     * getInformation sends it unchanged.
     */
    var photoPath = ""
    /**
     * Dates are kept as yyyy-MM-dd strings. Empty means "not chosen", which turns off the
     * cross-check between the born and death pickers.
     */
    private var bornDate = ""
    private var dieDate = ""

    /**
     * Gates the burial-address tap. It is set only by updateIlBurialAddressUI and setBuryForm.
     */
    private var burialPosCanSelect = false

    private var relationShipData: Odrelation? = null

    private var dieReason: Deathcause? = null

    private val dieReasonList = ArrayList<Deathcause>()

    private val burialList = ArrayList<Buryform>()

    private var burial: Buryform? = null

    private var dateType = 0 //0-阳历；1-阴历

    private val dateTypeList = mutableListOf(
        Dateform(0, "阳历"),
        Dateform(1, "阴历")
    )

    /**
     * Avatar taps are forwarded to the host through this callback; the view itself does not pick
     * images.
     */
    interface OnAvatarClickListener {
        fun onClick(view: DeceasedInformation)
    }

    private var avatarClickListener: OnAvatarClickListener? = null

    fun setOnAvatarClick(listener: OnAvatarClickListener) {
        this.avatarClickListener = listener
    }

    init {
        initViews()
    }

    private fun initViews() {
        // The layout is inflated into this view itself, so the findViewById calls below search the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_creatememorial, this)
        // readyData must run before initPopupWindow, because the death-cause and burial-form
        // popups are built with the lists it fills. findViews must also come before
        // initPopupWindow, since the listeners there touch the lateinit rows.
        readyData()
        findViews()
        initPopupWindow()
    }

    private fun findViews() {
        ilName = findViewById(R.id.il_name)
        rgSex = findViewById(R.id.rg_sex)
        ivAvatar = findViewById(R.id.iv_avatar)
        ilBornDate = findViewById(R.id.il_date_born)
        ilDieDate = findViewById(R.id.il_date_die)
        ilBornArea = findViewById(R.id.il_born_area)
        ilBurial = findViewById(R.id.il_burial)
        ilBurialAddress = findViewById(R.id.il_burial_address)
        ilBurialArea = findViewById(R.id.il_burial_area)
        ilDieReason = findViewById(R.id.il_die_reason)
        ilRelationShip = findViewById(R.id.il_relationship)
    }

    private fun readyData() {
        // A missing position list leaves buryAllList empty with no toast, unlike the two lists
        // below. In that case no burial position can ever be shown.
        Constan.buryPosition?.let {
            buryAllList.addAll(it)
        }
        Constan.buryform?.let {
            burialList.addAll(it)
        } ?: ToastUtils.show("获取安葬形式列表出错，请退出重试")
        Constan.deathcause?.let {
            dieReasonList.addAll(it)
        } ?: ToastUtils.show("获取逝世原因列表出错，请退出重试")

    }

    private fun initPopupWindow() {
        // The born-date picker opens at the default date given here. The death-date picker below
        // gets no start date.
        selectBornDate = SelectDatePopupWindow(
            context, "2000-01-01",
            object : SelectDatePopupWindow.OnSelectDatePopupWindowListener {
                override fun onPick(birth: String): Boolean {
                    // With hyphens removed, a fixed-width date becomes a sortable number. For
                    // example, "1950-03-07" becomes 19500307, which is less than 20000101, so
                    // plain Long comparison follows calendar order.
                    val date = birth.replace("-", "").toLong()
                    val today = DateUtil.currentYMD().replace("-", "").toLong()
                    // A rejected date returns false to the popup and leaves bornDate and the row
                    // unchanged.
                    if (date > today) {
                        ToastUtils.show("出生日期不得大于今天")
                        return false
                    }
                    // The death-date check applies only once a death date exists. A birth date
                    // equal to the death date passes.
                    if (!TextUtils.isEmpty(dieDate) && date > dieDate.replace("-", "").toLong()) {
                        ToastUtils.show("出生日期不得大于于逝世日期")
                        return false
                    }
                    bornDate = birth
                    ilBornDate.setNextText(bornDate)
                    ilBornDate.setNextResult(true)
                    return true
                }

            })
        ilBornDate.setOnClickListener {
            selectBornDate?.show()
        }
        selectDieDate = SelectDatePopupWindow(
            context,
            object : SelectDatePopupWindow.OnSelectDatePopupWindowListener {
                override fun onPick(dead: String): Boolean {
                    val date = dead.replace("-", "").toLong()
                    val today = DateUtil.currentYMD().replace("-", "").toLong()
                    if (date > today) {
                        ToastUtils.show("逝世日期不得大于今天")
                        return false
                    }
                    // A death date equal to the birth date is accepted, since only strictly
                    // earlier dates are refused.
                    if (!TextUtils.isEmpty(bornDate) && date < bornDate.replace("-", "").toLong()) {
                        ToastUtils.show("逝世日期不得小于于出生日期")
                        return false
                    }
                    dieDate = dead
                    ilDieDate.setNextText(dieDate)
                    ilDieDate.setNextResult(true)
                    return true
                }

            }
        )
        ilDieDate.setOnClickListener {
            selectDieDate?.show()
        }

        selectRelationShip = ConfirmPopupSelectRelationship(context,
            object : ConfirmPopupSelectRelationship.OnSelectRelationShipListener {
                override fun select(currentRelationShipData: Odrelation?) {
                    relationShipData = currentRelationShipData
                    // A null selection still marks the row as filled, but with blank text.
                    ilRelationShip.setNextText(relationShipData?.value ?: "")
                    ilRelationShip.setNextResult(true)
                }

            })
        ilRelationShip.setOnClickListener {
            selectRelationShip?.show()
        }

        selectDieReason = SelectAshesPopupWindow(
            context,
            dieReasonList,
            object : SelectAshesPopupWindow.OnSelectAshes<Deathcause> {
                override fun select(cause: Deathcause, pos: Int) {
                    dieReason = cause
                    ilDieReason.setNextText(cause.value)
                    ilDieReason.setNextResult(true)
                }

                override fun itemForm(item: Deathcause): String {
                    return item.value
                }
            })

        // The position popup gets buryShowList, not buryAllList, so it offers only positions
        // matching the current form and area.
        selectBurialPos = SelectAshesPopupWindow(context, buryShowList,
            object : SelectAshesPopupWindow.OnSelectAshes<Buryposition> {
                override fun select(position: Buryposition, pos: Int) {
                    burialPos = position
                    ilBurialAddress.setNextResult(true)
                    ilBurialAddress.setNextText(position.value)
                }

                override fun itemForm(item: Buryposition): String {
                    return item.value
                }
            })
        ilBurialAddress.setOnClickListener {
            // Taps on the address row open the position list only when the burial form is funeral
            // or cemetery. Otherwise the row acts as free-text input.
            if (burialPosCanSelect) {
                selectBurialPos?.show()
            }
        }
        ilDieReason.setOnClickListener {
            selectDieReason?.show()
        }
        selectBurial = SelectAshesPopupWindow(
            context, burialList,
            object : SelectAshesPopupWindow.OnSelectAshes<Buryform> {
                override fun itemForm(item: Buryform): String {
                    return item.value
                }

                override fun select(form: Buryform, pos: Int) {
                    burial = form
                    // Refiltering runs before updateIlBurialAddressUI. That call then drops any
                    // earlier burialPos, so a position from the old form cannot survive a form
                    // change.
                    addShowBuryListData()
                    ilBurial.setNextText(form.value)
                    ilBurial.setNextResult(true)
                    updateIlBurialAddressUI(burial?.key)
                }

            })
        ilBurial.setOnClickListener {
            selectBurial?.show()
        }

        selectBurialArea = SelectAddressPopupWindow(
            context,
            object : SelectAddressPopupWindow.OnAddressSelect {
                override fun currentPosition(
                    province: Region?,
                    city: Region?,
                    area: Region?
                ) {
                    // Elvis binds tighter than !=, so both sides fall back before comparing. The
                    // address row and position are reset only when the picked area differs from
                    // the stored one. Re-picking the same area keeps the chosen position.
                    if (area?.key ?: "" != burialPlace?.area?.key ?: "") {
                        updateIlBurialAddressUI(burial?.key)
                    }
                    // burialPlace is replaced before addShowBuryListData, so the refilter uses the
                    // new area.
                    burialPlace = RegionPlace(province, city, area)
                    // The three region names are joined with no separator. setBuryPlace, by
                    // contrast, shows a space-separated full name.
                    ilBurialArea.setNextText("${province?.value}${city?.value}${area?.value}")
                    ilBurialArea.setNextResult(true)
                    addShowBuryListData()
                }
            })
        ilBurialArea.setOnClickListener {
            selectBurialArea?.show()
        }

        selectBornArea = SelectAddressPopupWindow(
            context,
            object : SelectAddressPopupWindow.OnAddressSelect {
                override fun currentPosition(
                    province: Region?,
                    city: Region?,
                    area: Region?
                ) {
                    bornPlace = RegionPlace(province, city, area)
                    ilBornArea.setNextText("${province?.value}${city?.value}${area?.value}")
                    ilBornArea.setNextResult(true)
                }
            })
        ilBornArea.setOnClickListener {
            selectBornArea?.show()
        }
        ivAvatar.setOnClickListener { avatarClickListener?.onClick(this) }
    }

    /**
     * The Person fields are positional. The named values sit between runs of nulls, so their order
     * must match the Person constructor exactly. Sex becomes 2 when the female button is checked
     * and 1 otherwise, which includes when neither button is checked.
     */
    fun getInformation(): MemorialRequestData.Person {
        return MemorialRequestData.Person(
            null, null, null, null, null, null, null, null,
            ilName.getNextText(),
            photoPath,
            if (rgSex.checkedRadioButtonId == R.id.rb_sex_female) 2 else 1,
            bornDate,
            dieDate,
            dateType,
            bornPlace?.province?.key,
            bornPlace?.city?.key,
            bornPlace?.area?.key,
            null,
            burial?.key,
            burialPlace?.province?.key,
            burialPlace?.city?.key,
            burialPlace?.area?.key,
            null,
            burialPos?.key,
            ilBurialAddress.getNextText(),
            dieReason?.key,
            null,
            relationShipData?.key,
            null, null, null, null, null, null, null
        )
    }

    /**
     * setAvatarShow only loads the image and leaves photoPath alone; setAvatar does both.
     */
    fun setAvatarShow(path: String) {
        GlideUtil.loadImage(path, ivAvatar)
    }

    fun setName(ddName: String) {
        ilName.setNextText(ddName)
    }

    fun setSex(ddGender: Int?) {
        // Only 2 changes the radio group. Any other value, including null, keeps whatever the
        // layout checked.
        if (ddGender == 2) {
            findViewById<RadioButton>(R.id.rb_sex_female).isChecked = true
        }
    }

    fun setDateType(isLunar:Int?) {
        // A null keeps the current dateType, which starts at 0.
        isLunar?.let {
            dateType = isLunar
        }
    }

    fun setBirthdayDate(ddBirthday:String?) {
        // Restored dates skip the picker's range checks, so a saved pair is shown as it is.
        ddBirthday?.let {
            bornDate = ddBirthday
            ilBornDate.setNextText(bornDate)
            ilBornDate.setNextResult(true)
        }
    }

    fun setDeathDayDate(ddDeathday: String?) {
        ddDeathday?.run {
            dieDate = ddDeathday

            ilDieDate.setNextText(dieDate)
            ilDieDate.setNextResult(true)
        }
    }

    /**
     * The full name must split on single spaces into exactly three parts, such as "P C A". Any
     * other shape leaves bornPlace and the row untouched.
     */
    fun setBornPlace(birthProvid:Int?,birthCityid: Int?,birthAreaid: Int?,birthFullName:String?) {
        if (!TextUtils.isEmpty(birthFullName)) {
            val split = birthFullName?.split(" ")
            if (split?.size == 3) {
                // Each id goes through checkNotNull, so a null id with a valid three-part name
                // throws IllegalStateException. The Region fields other than id and name get
                // placeholder -1 values and empty lists.
                bornPlace = RegionPlace(
                    Region(checkNotNull(birthProvid), split[0], -1, -1, ArrayList(), -1),
                    Region(checkNotNull(birthCityid), split[1], -1, -1, ArrayList(), -1),
                    Region(checkNotNull(birthAreaid), split[2], -1, -1, ArrayList(), -1)
                )

                ilBornArea.setNextText(birthFullName)
                ilBornArea.setNextResult(true)
            }
        }
    }

    fun setAvatar(ddAvatar:String?) {
        // A null avatar leaves both the image and photoPath unchanged.
        ddAvatar?.run {
            setAvatarShow(this)
            photoPath = this
        }
    }

    fun setBuryPlace(buryProvid:Int?, buryCityid:Int?, buryAreaid:Int?, buryFullName:String?) {
        if (!TextUtils.isEmpty(buryFullName)) {
            val split = buryFullName?.split(" ")
            if (split?.size == 3) {
                burialPlace = RegionPlace(
                    Region(checkNotNull(buryProvid), split[0], -1, -1, ArrayList(), -1),
                    Region(checkNotNull(buryCityid), split[1], -1, -1, ArrayList(), -1),
                    Region(checkNotNull(buryAreaid), split[2], -1, -1, ArrayList(), -1)
                )
                // Refiltering here means that when setBuryForm runs afterwards, the position list
                // already matches the restored area.
                addShowBuryListData()
                ilBurialArea.setNextText(buryFullName)
                ilBurialArea.setNextResult(true)
            }
        }
    }

    /**
     * Matches buryForm against burialList keys, and a key not in that list changes nothing. Call
     * setBuryPlace first, so addShowBuryListData can filter positions by the restored area.
     * buryPosId restores the picked position, and buryAddr fills the address row; when it is
     * empty, a prompt is shown instead.
     */
    fun setBuryForm(buryForm:String?,buryPosId:String?,buryAddr:String?) {
        buryForm?.run {
            // The return inside this forEach leaves setBuryForm itself, so only the first form
            // with a matching key is applied.
            burialList.forEach { form ->
                if (form.key == this) {
                    burial = form
                    addShowBuryListData()
                    // The position is looked up in buryAllList, not buryShowList. A saved position
                    // is restored even if it no longer matches the area filter, and an unknown id
                    // gives null.
                    burialPos = buryAllList.find { it.key == buryPosId }
                    burial?.run {
                        ilBurial.setNextText(this.value)
                        ilBurial.setNextResult(true)
                        // Unlike updateIlBurialAddressUI, this branch keeps a saved address as the
                        // row's filled text instead of resetting it to a prompt.
                        when (this.key) {
                            "funeral" -> {
                                if (TextUtils.isEmpty(buryAddr)) {
                                    ilBurialAddress.setNextText("请选择殡仪馆详细地址")
                                    ilBurialAddress.setNextResult(false)
                                } else {
                                    ilBurialAddress.setNextText(checkNotNull(buryAddr))
                                    ilBurialAddress.setNextResult(true)
                                }
                                ilBurialAddress.setNextType(false)
                                burialPosCanSelect = true
                            }
                            "cemetery" -> {
                                if (TextUtils.isEmpty(buryAddr)) {
                                    ilBurialAddress.setNextText("请选择陵园详细地址")
                                    ilBurialAddress.setNextResult(false)
                                } else {
                                    ilBurialAddress.setNextText(checkNotNull(buryAddr))
                                    ilBurialAddress.setNextResult(true)
                                }
                                ilBurialAddress.setNextType(false)
                                burialPosCanSelect = true
                            }
                            else -> {
                                // For other forms, the row switches to free-text mode and is
                                // cleared before the saved address is written back. The
                                // setNextType(true) call before cleanNextContent mirrors
                                // updateIlBurialAddressUI.
                                ilBurialAddress.setInputMargin(ScreenUtil.dpToPx(20))
                                burialPosCanSelect = false
                                if (TextUtils.isEmpty(buryAddr)) {
                                    ilBurialAddress.setNextText("请输入详细地址")
                                    ilBurialAddress.cleanNextContent()
                                    ilBurialAddress.setNextType(true)
                                } else {
                                    ilBurialAddress.setNextText("请输入详细地址")
                                    ilBurialAddress.setNextType(true)
                                    ilBurialAddress.cleanNextContent()
                                    ilBurialAddress.setNextText(checkNotNull(buryAddr))
                                }
                                ilBurialAddress.setInputGravity(Gravity.RIGHT)
                                ilBurialAddress.setInputMargin(ScreenUtil.dpToPx(20))
                            }
                        }
                    }
                    return
                }
            }
        }
    }

    /**
     * Both the key and the display name must match a death-cause entry. A key whose name has since
     * changed is not restored.
     */
    fun setReason(deathCause:String?, deathCauseName:String?) {
        if (!TextUtils.isEmpty(deathCause) && !TextUtils.isEmpty(deathCauseName)) {
            dieReasonList.forEach { cause ->
                if (deathCause == cause.key && deathCauseName == cause.value) {
                    dieReason = cause
                    ilDieReason.setNextText(cause.value)
                    ilDieReason.setNextResult(true)
                    return
                }
            }
        }
    }

    fun setRelationShip(odRelation: String?, odRelationName: String?) {
        if (!TextUtils.isEmpty(odRelation) && !TextUtils.isEmpty(odRelationName)) {
            // The relation list comes from the popup itself, so restoring works only after
            // initPopupWindow has built it, which init guarantees.
            val allData = selectRelationShip?.getAllData()
            allData?.run {
                // As in setReason, the return exits the whole method at the first match. With no
                // match, relationShipData keeps its previous value.
                forEach { relation ->
                    if (odRelation == relation.key && odRelationName == relation.value) {
                        relationShipData = relation
                        ilRelationShip.setNextText(relationShipData?.value ?: "")
                        ilRelationShip.setNextResult(true)
                        return
                    }
                }
            }
        }
    }

    /**
     * Filtering is a linear scan of buryAllList by burial-form key and area id. Every item is
     * logged as JSON along the way.
     */
    private fun getBuryListByPosition(
        type: String,
        area: Region
    ): List<Buryposition> {
        val newList = ArrayList<Buryposition>()
        buryAllList.forEach { item ->
            LogUtil.d("burialList,item" + Gson().toJson(item) + ";area:" + Gson().toJson(area))
            if (item.bury_form == type && area.key == item.areaid) {
                LogUtil.d("burialList" + Gson().toJson(item))
                newList.add(item)
            }
        }
        return newList
    }

    private fun addShowBuryListData() {
        buryShowList.clear()
        LogUtil.d("burialList，burialPlace" + Gson().toJson(burialPlace))
        LogUtil.d("burialList，burial" + Gson().toJson(burial))
        // Positions are listed only for funeral or cemetery forms with a known area. In every
        // other case buryShowList stays empty after the clear.
        if (burialPlace?.area != null && (burial?.key == "funeral" || burial?.key == "cemetery")) {
            buryShowList.addAll(
                getBuryListByPosition(
                    burial?.key ?: "",
                    burialPlace?.area!!
                )
            )
        }
        LogUtil.d("burialList" + Gson().toJson(buryShowList))
    }

    /**
     * The row switches between two modes. Funeral and cemetery pick from the position list
     * (burialPosCanSelect = true). Every other form, including null, turns the row into free-text
     * input and clears what was typed. Either way the picked position is dropped.
     */
    private fun updateIlBurialAddressUI(burialKind: String?) {
        // The position is cleared first, whatever the branch. The branch is chosen from the burial
        // field, so callers must assign burial before calling.
        burialPos = null
        when (burial?.key) {
            "funeral" -> {
                ilBurialAddress.setNextText("请选择殡仪馆详细地址")
                ilBurialAddress.setNextResult(false)
                ilBurialAddress.setNextType(false)
                burialPosCanSelect = true
            }
            "cemetery" -> {
                ilBurialAddress.setNextText("请选择陵园详细地址")
                ilBurialAddress.setNextResult(false)
                ilBurialAddress.setNextType(false)
                burialPosCanSelect = true
            }
            else -> {
                ilBurialAddress.setNextText("请输入详细地址")
                ilBurialAddress.setNextType(true)
                ilBurialAddress.cleanNextContent()
                ilBurialAddress.setInputGravity(Gravity.RIGHT)
                ilBurialAddress.setInputMargin(ScreenUtil.dpToPx(20))
                burialPosCanSelect = false
            }
        }
    }
}
