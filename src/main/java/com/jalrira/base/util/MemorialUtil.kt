/*
 * Turns memorial records into display values: it finds background entries in Constan.bgPics by
 * key, maps type strings to R.mipmap drawable ids, and formats date strings by their leading year.
 * The object keeps no state of its own. Each background lookup scans Constan.bgPics in list order
 * and returns the first entry whose key matches, or null.
 */
package com.jalrira.base.util

import android.graphics.PointF
import android.text.TextUtils
import com.jalrira.base.Constan
import com.jalrira.base.R
import com.jalrira.base.data.Bgpics

object MemorialUtil {
    /**
     * Takes the first four characters of each date, so "1950-03-02" and "2020-06-01" give
     * "1950~2020". A non-null date shorter than four characters throws; a missing date leaves its
     * side empty.
     */
    fun birthAndDeadDate(birth: String?, dead: String?): String {
        return "${birth?.subSequence(0, 4) ?: ""}~${dead?.subSequence(0, 4) ?: ""}"
    }

    /**
     * An empty or null memorialNo returns null before any scan, and so does a key that no entry
     * has.
     */
    fun getMemorialPic(memorialNo:String?): Bgpics? {
        if(TextUtils.isEmpty(memorialNo))
            return null
        else {
            for (pic in Constan.bgPics){
                if(pic.key == memorialNo) {
                    return pic
                }
            }
        }
        return null
    }

    fun getMemorialBg(memorialNo: String?):Int? {
        return getMemorialPic(memorialNo)?.bg_url
    }

    /**
     * Any other type, null included, gives null, so callers must be ready to show no icon; the two
     * label lookups below follow the same rule.
     */
    fun getMarkByType(type:String?):Int? {
        return when (type){
            "death"->R.mipmap.icon_mark_death
            "birthday"->R.mipmap.icon_mark_brithday
            "anniversary"->R.mipmap.icon_mark_anniversaries
            "festival"->R.mipmap.icon_mark_festival
            else -> null
        }
    }

    fun getRiseRoomLabelByType(type:String?):Int? {
        return when (type){
            "death"->R.mipmap.icon_riseroom_death_label
            "birthday"->R.mipmap.icon_riseroom_brithday_label
            "anniversary"->R.mipmap.icon_riseroom_anniversaries_label
            "festival"->R.mipmap.icon_riseroom_festival_label
            else -> null
        }
    }

    fun getPrayBlessLabelByType(type:String?):Int? {
        return when (type){
            "wish"->R.mipmap.icon_pray_wish_label
            "care"->R.mipmap.icon_pray_care_label
            "festival"->R.mipmap.icon_pray_festival_label
            else -> null
        }
    }

    /**
     * Only the exact string "double" gives true; null and every other value give false.
     */
    fun getDoubleHal(kind:String?):Boolean {
        return kind == "double"
    }

    fun getAge(birthday:String?,deathday:String?):String{
        // Both dates must be non-null and at least five characters long, or the result is "". Only
        // the years are subtracted: "1950-03-02" and "2020-06-01" give "70岁", whatever the months
        // are. If the first four characters are not digits, toInt throws NumberFormatException.
        return if(birthday==null||deathday==null || birthday.length<5||deathday.length<5) ""
        else {
            val startYear = birthday.subSequence(0,4).toString().toInt()
            val deathYear = deathday.subSequence(0,4).toString().toInt()
            (deathYear-startYear).toString()+"岁"
        }
    }

    fun getLifeTime(time: String?): String {
        if(time=="" || time==null)
            return ""
        else{
            val parts = time.split("-")
            // The string must split into exactly six parts, and the first and fourth are kept:
            // "1950-03-02-2020-06-01" gives "1950-2020". Any other count of parts gives "".
            return if(parts.size == 6)
                "${parts[0]}-${parts[3]}"
            else
                ""
        }
    }

    /**
     * 获取头像xy位置
     */
    fun getAvatarPos(mhBgNo:String?):List<PointF>? {
        // Returns null when no entry has this key or the entry has no otherInfo.
        return Constan.bgPics.find { it.key == mhBgNo }?.otherInfo?.avatarPos
    }

    /**
     * 获取头像wh
     */
    fun getAvatarWH(mhBgNo:String?):List<PointF>? {
        return Constan.bgPics.find { it.key == mhBgNo }?.otherInfo?.avatarWH
    }

    /**
     * 获取底图
     */
    fun getBgUrl(mhBgNo:String): Int? {
        // Unlike getMemorialBg, this does no empty check, so an empty key is searched like any
        // other.
        return Constan.bgPics.find { it.key == mhBgNo }?.bg_url
    }

    fun getMale(gender:Int):Boolean{
        // A gender of 2 gives true; every other value gives false.
        return gender == 2
    }
}
