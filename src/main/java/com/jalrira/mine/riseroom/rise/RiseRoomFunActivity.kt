/*
 * Drives a room-raising screen whose top radio group picks the occasion: birthday, holiday,
 * anniversary or death day. Birthday and death-day rows are built in initViews from the current
 * memorial's persons and swapped into the shared festival adapter when their tab is checked.
 * Holiday rows come from getHolidayData, and the anniversary tab hides the list in favour of a
 * free date field. Each tab change, and the end of initViews, calls changeMark to set the label
 * image for the checked tab. getCurrentFestival reads the same checked id to return the chosen
 * entry, or null.
 */
package com.jalrira.mine.riseroom.rise

import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.jalrira.base.adapter.FestivalAdapter
import com.jalrira.base.data.RisePrayType
import com.jalrira.base.roompray.BaseRoomPrayActivity
import com.jalrira.base.util.MemorialUtil
import com.jalrira.mine.R

class RiseRoomFunActivity
    : BaseRoomPrayActivity<RiseRoomFunModel, RiseRoomFunActivity, RiseRoomFunPresenter>(), IRiseRoomFunView,
    RadioGroup.OnCheckedChangeListener {
    override fun initPresenter(): RiseRoomFunPresenter {
        return RiseRoomFunPresenter()
    }

    override fun initModel(): RiseRoomFunModel {
        return RiseRoomFunModel()
    }

    override fun initData() {}
    override fun initViews() {
        super.initViews()
        // Each person yields one birthday row here and one death-day row below, with the last
        // argument true only for index 0, the first person. Missing dates become empty strings.
        // When getCurrentMemorialPeople() returns null, both lists stay empty.
        getCurrentMemorialPeople()?.let { memorial ->
            memorial.persons.forEachIndexed { index, data ->
                birthdayData.add(FestivalAdapter.FestivalData(
                    RisePrayType.birthday,
                    "生日",
                    data.dd_birthday_lunar_string ?: "",
                    data.dd_birthday ?: "",
                    index == 0
                ))
            }
            // Puts the birthday rows into the shared adapter. Date editing stays as the checked
            // anniversary tab set it; the birthday tab disables it when chosen.
            getFestivalAdapter()?.resetDatas(birthdayData)

            memorial.persons.forEachIndexed { index, data ->
                sacrificeData.add(FestivalAdapter.FestivalData(
                    RisePrayType.death,
                    "祭日",
                    data.dd_deathday_lunar_string ?: "",
                    data.dd_deathday ?: "",
                    index == 0
                ))
            }
        }


        // Runs here as well as on every tab change, so the label matches the tab that is checked
        // when the screen opens.
        changeMark()
    }

    override fun initView(): RiseRoomFunActivity {
        return this
    }


    override fun getRadioGroupLayout(): RadioGroup {
        // topTitleRadioGroup is lateinit, so changeMark and getCurrentFestival throw until this
        // assignment has run.
        topTitleRadioGroup = LayoutInflater.from(this).inflate(R.layout.activity_riseroom_fun, null) as RadioGroup
        topTitleRadioGroup.setOnCheckedChangeListener(this)
        // The listener is attached before this check, so checking rb_commemorate already runs
        // onCheckedChanged and the screen opens on the anniversary tab with its date field shown.
        topTitleRadioGroup.findViewById<RadioButton>(R.id.rb_commemorate).isChecked = true
        return topTitleRadioGroup
    }

    private val birthdayData = mutableListOf<FestivalAdapter.FestivalData>()

    private val sacrificeData = mutableListOf<FestivalAdapter.FestivalData>()

    private lateinit var topTitleRadioGroup: RadioGroup
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        super.onRadioGroupChanged(group, checkedId)
        // Each branch sets which of the other-festival area and the festival recycler is visible,
        // loads that tab's rows and sets whether the date can be edited. An unknown id gets only
        // the base handling and changeMark.
        if (checkedId == R.id.rb_brithday) {
            showOtherFestival(false)
            showFestivalRecycler(true)
            showBirthDayList()
        } else if (checkedId == R.id.rb_holiday) {
            showOtherFestival(false)
            showFestivalRecycler(true)
            getFestivalAdapter()?.resetDatas(getHolidayData())
            enableDate(false)
        } else if (checkedId == R.id.rb_commemorate) {
            showOtherFestival(true)
            showFestivalRecycler(false)
            getTvFestivalDate()?.text = "请填写纪念日日期"
            enableDate(true)
        } else if (checkedId == R.id.rb_sacrifice) {
            showOtherFestival(false)
            showFestivalRecycler(true)
            getFestivalAdapter()?.resetDatas(sacrificeData)
            enableDate(false)
        }
        changeMark()
    }

    // Maps the checked tab to a RisePrayType, falling back to birthday when no known button is
    // checked. It then looks up that type's label through MemorialUtil and parses it with toInt()
    // as the image resource for getIvMark(). A null label leaves the image unchanged.
    private fun changeMark() {
        var markType = RisePrayType.birthday

        when (topTitleRadioGroup.checkedRadioButtonId) {
            R.id.rb_brithday -> {
                markType = RisePrayType.birthday
            }
            R.id.rb_holiday -> {
                markType = RisePrayType.festival
            }
            R.id.rb_commemorate -> {
                markType = RisePrayType.anniversary
            }
            R.id.rb_sacrifice -> {
                markType = RisePrayType.death
            }
        }
        if (!TextUtils.isEmpty(markType.value)) {
            MemorialUtil.getRiseRoomLabelByType(markType.value)?.let {
                getIvMark()?.setImageResource(it.toInt())
            }
        }
    }

    // Loads the birthday rows and turns date editing off, the same as the holiday and death-day
    // branches do.
    private fun showBirthDayList() {
        getFestivalAdapter()?.resetDatas(birthdayData)
        enableDate(false)
    }


    override fun getOptionType(): PageType {
        return PageType.riseRoom
    }

    // For list tabs, returns the row getFestivalSelect picks from that tab's list, with holiday
    // rows fetched again through getHolidayData. For the anniversary tab, it builds a new row from
    // the date field. Any other id yields null.
    override fun getCurrentFestival(): FestivalAdapter.FestivalData? {
        when (topTitleRadioGroup.checkedRadioButtonId) {
            R.id.rb_brithday -> {
                return getFestivalSelect(birthdayData)
            }
            R.id.rb_holiday -> {
                return getFestivalSelect(getHolidayData())
            }
            R.id.rb_commemorate -> {
                val date = getTvFestivalDate()?.text.toString()
                // The date field still shows its prompt text, so no date was chosen yet
                if (date.contains("请")) {
                    showToast("请填写纪念日日期")
                    return null
                }
                // The anniversary row carries only its type and the field text; the name and lunar
                // strings are empty and the flag is false.
                return FestivalAdapter.FestivalData(RisePrayType.anniversary, "", "", date, false)
            }

            R.id.rb_sacrifice -> {
                return getFestivalSelect(sacrificeData)
            }
            else -> return null
        }
    }

    override fun getFunTitle(): String {
        return "升馆"
    }

    override fun getOptions(tvOption: TextView): String {
        return "立即升馆"
    }

    override fun getVoiceType(): String {
        return "mhup"
    }
}
