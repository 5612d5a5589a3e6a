/*
 * A horizontal three-column province, city and district picker built from the shared region tree.
 * Construction lays out three weighted wheels, loads the province names and fills the city and
 * district wheels from the first province. Selecting a province refills both lower wheels from
 * that province's sub list. Selecting a city refills the district wheel from mCityList, which
 * holds the current province's cities and is also read by the getters.
 */
package com.jalrira.base.widget.calendar

import android.content.Context
import android.content.res.AssetManager
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.hjq.toast.ToastUtils
import com.jalrira.base.Constan
import com.jalrira.base.R
import com.jalrira.base.data.Region

class WheelAreaPicker(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private lateinit var mContext: Context
    private lateinit var mAssetManager: AssetManager
    private lateinit var mWPArea : WheelPicker
    private lateinit var mWPProvince : WheelPicker
    private lateinit var mWPCity : WheelPicker
    private lateinit var mProvinceName : MutableList<String>//所有省
    private var mCityList: List<Region>? = null//当前省的所有城市列表
    private lateinit var  mCityName: MutableList<String>//当前省的所有城市
    private lateinit var  mWheelParams: LinearLayout.LayoutParams
    private val mProvinceList: List<Region>


    /**
     * Order matters: initWheelPicker reads mWheelParams, and loading province data needs both the
     * wheels and mProvinceList.
     */
    init {
        initLayoutParams()
        initView(context)
        this.mProvinceList = getRegionList()
        obtainProvinceData()
        addListenerToWheelPicker()
    }



    private fun initLayoutParams() {
        mWheelParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT).apply {
            setMargins(5,5,5,5)
        }
    }
    private fun initView(context: Context) {
        setOrientation(LinearLayout.HORIZONTAL)
        mContext = context
        this.mAssetManager = context.assets
        mProvinceName = mutableListOf()
        this.mCityName = mutableListOf()

        mWPProvince = WheelPicker(context)
        mWPCity = WheelPicker(context)
        mWPArea = WheelPicker(context)

        initWheelPicker(mWPProvince,1.0f)
        initWheelPicker(mWPCity,1.5f)
        initWheelPicker(mWPArea,1.5f)
    }

    private fun initWheelPicker(wheelPicker:WheelPicker,weight:Float) {
        // The shared params object is changed for each wheel and then copied, so each wheel keeps
        // its own weight. With zero base width, the weights 1.0, 1.5 and 1.5 split the row 1 : 1.5
        // : 1.5.
        mWheelParams.weight = weight
        wheelPicker.layoutParams = LinearLayout.LayoutParams(mWheelParams)
        wheelPicker.apply {
            setVisibleItemCount(5)
            setItemSpace(dip2px(this@WheelAreaPicker.context, 50f))
            setIndicator(true)
            setIndicatorColor(ContextCompat.getColor(this@WheelAreaPicker.context, R.color.scroll_line))
            setIndicatorSize(3)
            setAtmospheric(false)
            setItemAlign(0)
            setSelectedItemTextColor(ContextCompat.getColor(this@WheelAreaPicker.context, R.color.main_bottom_normal))
            setItemTextColor(ContextCompat.getColor(this@WheelAreaPicker.context, R.color.color_gary_03))
            setItemTextSize(dip2px(mContext, 16f))
            this@WheelAreaPicker.addView(this)
        }
    }

    private fun obtainProvinceData() {
        for (region in mProvinceList) {
            mProvinceName.add(region.value)
        }
        mWPProvince.setData(mProvinceName)
        // Position 0 seeds the lower wheels. With an empty province list, the size check in
        // setCityAndAreaData falls back to empty lists.
        setCityAndAreaData(0)
    }

    private fun addListenerToWheelPicker() {
        mWPProvince.setOnItemSelectedListener { picker, data, position ->
            mCityList = mProvinceList[position].sub
            setCityAndAreaData(position)
        }

        // Reads the city list set by the last province change, so a city position indexes into the
        // current province's cities.
        mWPCity.setOnItemSelectedListener { picker, data, position ->
            val cityAreaNameList = mutableListOf<String>()
            for (region in mCityList!![position].sub) {
                cityAreaNameList.add(region.value)
            }
            mWPArea.setData(cityAreaNameList)
        }
    }

    private fun setCityAndAreaData(position: Int) {
        mCityList = if (mProvinceList.size > position) {
            mProvinceList[position].sub
        } else {
            ArrayList()
        }

        mCityName.clear()

        mCityList?.forEach {
            mCityName.add(it.value)
        }
        mWPCity.setData(mCityName)
        // Both lower wheels are reset to index 0, and the districts are taken from the first city
        // to match that reset.
        mWPCity.setSelectedItemPosition(0)

        val cityAreaName = mutableListOf<String>()
        val cityAreas = mCityList?.run {
            if (this.size>0){
                this[0].sub
            }else{
                ArrayList()
            }
        }
        cityAreas?.forEach {
            cityAreaName.add(it.value)
        }
        mWPArea.setData(cityAreaName)
        mWPArea.setSelectedItemPosition(0)
    }

    /**
     * 获取城市数据
     */
    private fun getRegionList(): List<Region> = Constan.region ?: mutableListOf<Region>().also {
        // Without region data, the picker is built with empty wheels and shows a toast instead.
        ToastUtils.show("获取地区列表为空，请退出重试")
    }
    //获取省级名称
    fun getProvince():Region{
       return mProvinceList[mWPProvince.currentItemPosition]
    }
    //获取市级名称
    fun getCity():Region{
        return mCityList!![mWPCity.currentItemPosition]
    }
    //获取区级名称
    fun getArea():Region{
        // Resolves the district through the currently selected city of the current province.
        return mCityList!![mWPCity.currentItemPosition].sub[mWPArea.currentItemPosition]
    }

    /**
     * Rounds dp to pixels: 16dp at density 2.0 gives 16 * 2 + 0.5 = 32.5, truncated to 32.
     */
    private fun dip2px(context: Context, dpValue: Float) = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

}
