/*
 * Lamp-lighting prayer screen built on the shared room-prayer activity. It supplies the model,
 * presenter, page type, title, button text and voice type, and adds a radio group with wish,
 * festival and care options. Changing the option switches between the festival list and the date
 * row, then refreshes the mark icon. When the base asks for the current selection,
 * getCurrentFestival builds prayer data from the chosen date or festival, or shows a toast and
 * returns null.
 */
package com.jalrira.lightpray

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView

import com.jalrira.base.adapter.FestivalAdapter
import com.jalrira.base.data.RisePrayType
import com.jalrira.base.roompray.BaseRoomPrayActivity
import com.jalrira.base.util.MemorialUtil
import com.jalrira.star.R

class LightsPrayActivity : BaseRoomPrayActivity<LightsPrayModel, LightsPrayActivity, LightsPrayPresenter>(), ILightPrayView, RadioGroup.OnCheckedChangeListener {
    //为心愿和关怀添加的
    private var swSecret: Switch? = null
    /**
     * Created in getRadioGroupLayout. changeMark and getCurrentFestival read its checked id, so
     * before it exists they fall back to wish and to null.
     */
    private var prayBlessRadioGroup: RadioGroup? = null
    private var llSecret: LinearLayout? = null
    override fun initPresenter(): LightsPrayPresenter {
        return LightsPrayPresenter()
    }

    override fun initModel(): LightsPrayModel {
        return LightsPrayModel()
    }

    override fun getRadioGroupLayout(): RadioGroup {
        prayBlessRadioGroup = LayoutInflater.from(this).inflate(R.layout.activity_light_pray, null) as RadioGroup
        prayBlessRadioGroup?.setOnCheckedChangeListener(this)
        // The listener is set first, so this preselection already runs onCheckedChanged. Any view
        // that is still null there is skipped by the ?. calls.
        prayBlessRadioGroup?.findViewById<RadioButton>(R.id.rb_care)?.isChecked = true
        // Not null, because it was assigned two lines above.
        return prayBlessRadioGroup!!
    }

    override fun initViews() {
        super<BaseRoomPrayActivity>.initViews()
        ilMemorial?.visibility = View.VISIBLE
        itemLab?.visibility = View.VISIBLE
        festivalAdapter?.resetDatas(holidayData)
        // The memorial picker stays visible only when no memorial person is already set. Otherwise
        // it is hidden.
        if (currentMemorialPeople == null) {
            ilMemorial?.visibility = View.VISIBLE
        } else {
            ilMemorial?.visibility = View.GONE
        }
        llSecret = findViewById(R.id.ll_secret)
        swSecret = findViewById(R.id.sw_secret)
        llSecret?.visibility = View.VISIBLE
        // Brings the mark icon in line with the preselected care option.
        changeMark()
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // The base hook runs first, and then the visibility specific to this page. Wish and care
        // show the date row and hide the festival list. Festival does the reverse and disables the
        // date.
        onRadioGroupChanged(group, checkedId)
        when (checkedId) {
            R.id.rb_wish -> {
                rvFestivalRecyclerView?.visibility = View.GONE
                enableDate(true)
                itemLab?.visibility = View.VISIBLE
            }
            R.id.rb_festival -> {
                rvFestivalRecyclerView?.visibility = View.VISIBLE
                festivalAdapter?.resetDatas(holidayData)
                itemLab?.visibility = View.GONE
                enableDate(false)
            }
            R.id.rb_care -> {
                rvFestivalRecyclerView?.visibility = View.GONE
                enableDate(true)
                itemLab?.visibility = View.VISIBLE
            }
        }
        changeMark()
    }

    /**
     *  备注    选择点灯类型
     ***/
    private fun changeMark() {
        // No checked button (id -1) falls to the else branch, as rb_wish does, so both give wish.
        val type = when (prayBlessRadioGroup?.checkedRadioButtonId) {
            R.id.rb_festival -> {
                RisePrayType.festival
            }
            R.id.rb_care -> {
                RisePrayType.care
            }
            else -> {
                RisePrayType.wish
            }
        }
        // The icon changes only when the type has a value and MemorialUtil returns a resource.
        // Otherwise ivMark keeps its previous image.
        if (!TextUtils.isEmpty(type.value)) {
            MemorialUtil.getPrayBlessLabelByType(type.value)?.let {
                ivMark?.setImageResource(it)
            }
        }
    }

    /**
     *  备注    获取当前操作类型
     ***/
    override fun getOptionType(): BaseRoomPrayActivity.PageType {
        return BaseRoomPrayActivity.PageType.lightPray
    }

    /**
     *  备注    获取当前选中类型的祈福数据，未选择日期时提示并返回 null
     ***/

    override fun getCurrentFestival(): FestivalAdapter.FestivalData? {
        when (prayBlessRadioGroup?.checkedRadioButtonId) {
            R.id.rb_wish -> {
                // The label's next text holds the chosen date. Null text, or text still containing
                // "请" (the prompt shown before a date is picked), triggers the toast, and the
                // inner return exits the whole function with null.
                return if (itemLab == null || itemLab?.getNextText() == null) {
                    showToast("请选择祈福日日期")
                    return null
                } else if (itemLab?.getNextText()?.contains("请") == true) {
                    showToast("请选择祈福日日期")
                    return null
                } else {
                    // The chosen date becomes the fourth constructor argument.
                    FestivalAdapter.FestivalData(RisePrayType.wish, "", "", itemLab!!.getNextText()!!, false)
                }

            }
            R.id.rb_festival -> {
                // The festival choice comes from the base's getFestivalSelect over holidayData.
                return getFestivalSelect(holidayData)

            }
            R.id.rb_care -> {
                return if (itemLab == null || itemLab?.getNextText() == null) {
                    showToast("请选择祈福日日期")
                    return null
                } else if (itemLab?.getNextText()?.contains("请") == true) {
                    showToast("请选择祈福日日期")
                    return null
                } else {
                    FestivalAdapter.FestivalData(RisePrayType.care, "", "", itemLab!!.getNextText()!!, false)

                }

            }
        }
        // Reached only when no listed button is checked.
        return null
    }

    override fun getFunTitle(): String {
        return "点灯祈福"
    }

    /**
     * tvOption is not used; the button text is always the same.
     */
    override fun getOptions(tvOption: TextView): String {
        return "立即点亮"
    }

    override fun getVoiceType(): String {
        return "mhbless"
    }

    override fun initView(): LightsPrayActivity {
        return this
    }

    override fun initData() {
    }

}
