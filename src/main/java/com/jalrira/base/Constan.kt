/*
 * Keeps one shared, lazily fetched dictionary of lookup lists from the server, and builds a
 * standard bottom button. Every list getter except getBgPics reads the cached CommonData; if the
 * whole cache or the wanted list is missing, it returns null at once and starts a background POST
 * naming what it needs. The data therefore appears only on a later call, after the reply has been
 * merged into the cache. The reply handler lays the new keys over the old cache and rewrites the
 * stored make_money flag from the global parameters. getBgPics ignores the cache and returns a
 * fixed local list.
 */
package com.jalrira.base

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalrira.base.data.Bgmusics
import com.jalrira.base.data.Bgpics
import com.jalrira.base.data.Buryform
import com.jalrira.base.data.Buryposition
import com.jalrira.base.data.CommonData
import com.jalrira.base.data.Deathcause
import com.jalrira.base.data.Globalparam
import com.jalrira.base.data.Memorialkind
import com.jalrira.base.data.Odrelation
import com.jalrira.base.data.Region
import com.jalrira.base.util.ScreenUtil
import com.jalrira.network.HttpMethod
import com.jalrira.network.HttpProxy
import com.orhanobut.hawk.Hawk
import java.lang.reflect.Type

object Constan {

    /**
     * Null until the first dictionary reply arrives. Only onData below assigns it, each time with
     * the merged result, and setting it back to null makes the next getter request everything
     * again.
     */
    var commonDict: CommonData? = null
    //公共信息属性
    // 通用
    @get:JvmName("bgPics") val bgPics: List<Bgpics> get() = getBgPics()!!
    @get:JvmName("bgMusics") val bgMusics: List<Bgmusics>? get() = getBgMusics()
    @get:JvmName("odrelation") val odrelation: List<Odrelation>? get() = getOdrelation()
    @get:JvmName("buryPosition") val buryPosition: List<Buryposition>? get() = getBuryPosition()
    @get:JvmName("buryform") val buryform: List<Buryform>? get() = getBuryform()
    @get:JvmName("deathcause") val deathcause: List<Deathcause>? get() = getDeathcause()
    @get:JvmName("region") val region: List<Region>? get() = getRegion()
    @get:JvmName("globalParam") val globalParam: Globalparam? get() = getGlobalParam()

    /**
     * Gives the cache, or null after starting an "all" request. A call made while an earlier
     * request is still pending starts another one.
     */
    fun getCommonData(): CommonData? {
        if (commonDict == null) {
            sendCommonRequest("all")
            return null
        }
        return commonDict
    }

    // 背景音乐
    fun getBgMusics(): List<Bgmusics>? {
        return if (getCommonData() == null) {
            sendCommonRequest("all")
            null
        } else {
            // The cache is present but this key is absent, so it asks for just "bgmusics" and
            // still returns null now. also() passes the list through unchanged.
            commonDict?.bgmusics.also { it ->
                if (it == null) {
                    sendCommonRequest("bgmusics")
                }
            }
        }
    }

    // 全局参数
    fun getGlobalParam(): Globalparam? {
        // Unlike its siblings, this sends no "all" request itself; the one started inside
        // getCommonData covers that case.
        return if (getCommonData() == null) {
            null
        } else {
            commonDict?.globalparam.also {
                if (it == null) {
                    sendCommonRequest("globalparam")
                }
            }
        }
    }

    // 背景图片
    fun getBgPics(): List<Bgpics>? {
        // Built locally from 17 fixed Bgpics values in this order, as a new list on each call, so
        // it never waits on the server.
        return mutableListOf<Bgpics>().apply {
            add(Bgpics.S0001)
            add(Bgpics.S0002)
            add(Bgpics.S0004)
            add(Bgpics.S0006)
            add(Bgpics.S0007)
            add(Bgpics.S0008)
            add(Bgpics.S0009)
            add(Bgpics.S0010)
            add(Bgpics.S0011)
            add(Bgpics.S0014)
            add(Bgpics.S0018)
            add(Bgpics.D0002)
            add(Bgpics.D0003)
            add(Bgpics.D0004)
            add(Bgpics.D0005)
            add(Bgpics.D0006)
            add(Bgpics.D0007)
        }
    }

    // 安葬形式
    fun getBuryform(): List<Buryform>? {
        return if (getCommonData() == null) {
            sendCommonRequest("all")
            null
        } else {
            commonDict?.buryform.also { it ->
                if (it == null) {
                    sendCommonRequest("buryform")
                }
            }
        }
    }

    // 安葬位置
    fun getBuryPosition(): List<Buryposition>? {
        return if (getCommonData() == null) {
            sendCommonRequest("all")
            null
        } else {
            commonDict?.buryposition.also { it ->
                if (it == null) {
                    sendCommonRequest("buryposition")
                }
            }
        }
    }

    // 死亡原因
    fun getDeathcause(): List<Deathcause>? {
        return if (getCommonData() == null) {
            sendCommonRequest("all")
            null
        } else {
            commonDict?.deathcause.also { it ->
                if (it == null) {
                    sendCommonRequest("deathcause")
                }
            }
        }
    }

    // 纪念馆类别
    fun getMemorialKind(): List<Memorialkind>? {
        // No property above exposes this list, so it is reached only by calling this method
        // directly.
        return if (getCommonData() == null) {
            sendCommonRequest("all")
            null
        } else {
            commonDict?.memorialkind.also { it ->
                if (it == null) {
                    sendCommonRequest("memorialkind")
                }
            }
        }
    }

    // 与逝者关系
    fun getOdrelation(): List<Odrelation>? {
        return if (getCommonData() == null) {
            sendCommonRequest("all")
            null
        } else {
            commonDict?.odrelation.also { it ->
                if (it == null) {
                    sendCommonRequest("odrelation")
                }
            }
        }
    }

    // 地区
    fun getRegion(): List<Region>? {
        return if (getCommonData() == null) {
            sendCommonRequest("all")
            null
        } else {
            commonDict?.region.also { it ->
                if (it == null) {
                    sendCommonRequest("region")
                }
            }
        }
    }

    /**
     * Each call runs on a new thread, with "dicts" set to a single key or "all". Nothing here
     * joins duplicate calls, and commonDict is written only when onData runs.
     */
    fun sendCommonRequest(type: String) {
        Thread {
            HttpProxy<Any>()
                .createBuilder()
                .setUrl(GlobalUrl.DICT_DATA)
                .setMethod(HttpMethod.POST)
                .putParams("dicts", type)
                .setCallback(object : BaseApiCallback<CommonData>() {
                    // Tells the callback to parse the reply body as CommonData.
                    override fun getDataType(): Type {
                        return object : TypeToken<CommonData>() {}.type
                    }

                    override fun onData(data: CommonData) {
                        // A reply carries only the requested keys, so its lists are laid over the
                        // cached ones and the others are kept.
                        val old = commonDict
                        // By default Gson leaves null fields out of toJsonTree, so keys absent
                        // from the reply never erase cached ones. Example: the cache holds region
                        // and buryform, and a "region" reply holds only region; region is replaced
                        // and buryform stays.
                        commonDict = if (old == null) data else Gson().run {
                            fromJson(toJsonTree(old).asJsonObject.apply {
                                toJsonTree(data).asJsonObject.entrySet().forEach { add(it.key, it.value) }
                            }, CommonData::class.java)
                        }
                        val globalparam = commonDict?.globalparam
                        // Stores true only when the merged cache has globalparam with earn_money
                        // equal to 1, and false otherwise. For example, earn_money 0 turns an
                        // earlier true into false.
                        Hawk.put(KeyCode.SP_KEY_MAKE_MONEY, commonDict != null && globalparam != null && globalparam.earn_money == 1)
                    }
                })
                .build()
                .execute()
        }.start()
    }

    /**
     * 创建"底部文本"控件
     */
    fun createBottomTextView(context: Context, text: String, click: View.OnClickListener?): TextView {
        // The bt_base style is applied through a themed context, so the view takes its look from
        // that theme.
        return TextView(ContextThemeWrapper(context, R.style.bt_base)).apply {
            setText(text)
            setOnClickListener(click)
        }.also {
            // These params assume a RelativeLayout parent: full width, 48dp tall and pinned to the
            // bottom, with 15dp side margins and a 20dp bottom margin, each converted to pixels by
            // ScreenUtil.
            val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(48))
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            lp.setMargins(ScreenUtil.dpToPx(15), 0, ScreenUtil.dpToPx(15), ScreenUtil.dpToPx(20))
            it.layoutParams = lp
        }
    }
}
